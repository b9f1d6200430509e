/*
 * Constants that give R.id values plain names, grouped under the layout each comment names, so
 * code can refer to these view ids through one final class.
 */
package pictrue.edit.inine;

public final class ViewIds {

    // activity_photograph
    public static final int rlPhotograph = R.id.rlPhotograph;
    public static final int textureView = R.id.textureView;
    public static final int qibBack = R.id.qibBack;
    public static final int qibFlash = R.id.qibFlash;
    public static final int qibSwitchCamera = R.id.qibSwitchCamera;
    public static final int flBanner1 = R.id.flBanner1;
    public static final int flBanner2 = R.id.flBanner2;
    public static final int qtvLanguage1 = R.id.qtvLanguage1;
    public static final int qtvLanguage2 = R.id.qtvLanguage2;
    public static final int qibSwap = R.id.qibSwap;

    // fragment_ocr
    public static final int recyclerOcr = R.id.recyclerOcr;
    public static final int ivOcr = R.id.ivOcr;

    // dialog_ocr
    public static final int tvCamera = R.id.tvCamera;
    public static final int tvAlbum = R.id.tvAlbum;
    public static final int tvCancel = R.id.tvCancel;

    // fragment_sound_record
    public static final int tvSoundRecordDuration = R.id.tvSoundRecordDuration;
    /**
     * An R.id value like the others; it holds no size or count.
     */
    public static final int length = R.id.length;
    public static final int recordButton = R.id.recordButton;
    public static final int edToText = R.id.edToText;
    /**
     * This is R.id.topBar; the activities look up R.id.topbar, which is a different identifier.
     */
    public static final int topBar = R.id.topBar;
    public static final int leftFrame = R.id.leftFrame;
    public static final int rightFrame = R.id.rightFrame;
}
