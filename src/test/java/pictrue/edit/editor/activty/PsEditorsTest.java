/*
 * Tests the stand-alone graffiti, filter, text and crop screens one at a time. Each opens its
 * screen through the Launcher with a 40×30 picture whose pixels encode their own coordinates, acts
 * on the views, then presses ✓ and checks the bitmap handed over through ThisUtils.saveBitmap. The
 * save screen itself never runs; its RESULT_OK is fed back so the editor finishes. Edits drawn as
 * layers are checked through the bitmap's shadow description rather than its pixels.
 */
package pictrue.edit.editor.activty;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.zero.magicshow.core.widget.MagicImageView;
import com.zero.magicshow.stickers.StickerView;
import com.zero.magicshow.stickers.TextSticker;
import com.zero.magicshow.widget.GraffitiView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import pictrue.edit.editor.utils.ThisUtils;
import pictrue.edit.inine.R;

@RunWith(RobolectricTestRunner.class)
public class PsEditorsTest {

    private final Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
    private String path;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // every pixel has its own colour
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 30; y++) {
                // Red holds x and green holds y, so a pixel's value tells where in the source it
                // came from; the crop offsets below rely on this.
                picture.setPixel(x, y, 0xFF000000 | x << 16 | y << 8);
            }
        }
        path = new File(RuntimeEnvironment.getApplication().getCacheDir(), "in.png").getPath();
        try (FileOutputStream out = new FileOutputStream(path)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    // the screen that Tab2Frament's start call opens
    private void open(PsBaseActivity.Launcher launcher, Class<? extends Activity> type, String picture) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // launcher is the screen's companion. It starts the screen from the host, and the intent
        // it fired is the one the screen is built from.
        launcher.start(host, picture);
        activity = Robolectric.buildActivity(type, shadowOf(host).getNextStartedActivity()).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private void click(View view) {
        view.performClick();
        idle();
    }

    private void tap(int position) {
        click(((RecyclerView) view(R.id.recycler)).findViewHolderForAdapterPosition(position).itemView);
    }

    private static void drag(View view, float x, float y) {
        // Every drag starts at (5,5), so a move to (15,8) shifts by 10 across and 3 down.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
    }

    // ✓ hands the picture to the save screen, whose RESULT_OK closes the editor
    private Bitmap save() {
        click(view(R.id.top_bar_right_image));
        // The editor must have started the save screen for a result. Answering RESULT_OK is what
        // finishes the editor, and saveBitmap holds what it handed over.
        Intent save = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PsSaveActivity.class.getName(), save.getComponent().getClassName());
        shadowOf(activity).receiveResult(save, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        return ThisUtils.saveBitmap;
    }

    // legacy graphics draw no lines, text or stretched bitmaps into pixels: the description tells that a layer the
    // view's size was stretched over the whole picture
    private void assertLayered(View layer) {
        Bitmap saved = save();
        // Expects a layer of the view's own width and height drawn at (0,0) and scaled to 40×30.
        // The bottom-right pixel must still be the source's, so the picture kept its size under
        // the layer.
        assertEquals("Bitmap (" + layer.getWidth() + " x " + layer.getHeight() + ") at (0,0) with height=30 and width=40",
                shadowOf(saved).getDescription());
        assertEquals(picture.getPixel(39, 29), saved.getPixel(39, 29));
    }

    @Test
    public void graffitiDrawsWithTheChosenToolAndWidthAndIsSavedOnThePicture() {
        open(PsGraffitiActivity.Companion, PsGraffitiActivity.class, path);
        GraffitiView graffiti = view(R.id.graffiti_view);
        SeekBar size = view(R.id.sb_graffiti_size);
        click(view(R.id.qib_graffiti_eraser));
        assertEquals(25, size.getProgress());
        size.setProgress(0);
        // Progress 0 gives eraser width 5, and progress 15 gives pen width 20: here each width is
        // progress plus 5. The eraser starts at 25 and the pen keeps its 5.
        assertEquals(5, graffiti.getEraserWidth(), 0);
        click(view(R.id.qib_graffiti));
        assertEquals(5, size.getProgress());
        size.setProgress(15);
        assertEquals(20, graffiti.getGraffitiWidth(), 0);
        tap(2);
        drag(graffiti, 50, 50);
        assertTrue(graffiti.hasDrawing());
        assertLayered(graffiti);
    }

    @Test
    public void filterShowsThePickedFilterOriginalTakesItOffAndTheFilteredPictureIsSaved() {
        open(PsFilterActivity.Companion, PsFilterActivity.class, path);
        MagicImageView magic = view(R.id.magic_image);
        tap(0);
        // Filter 0 changes the bottom-right pixel, and original restores the exact source pixel.
        // Filter 4 is the one saved.
        assertEquals(0xFF1D1D1D, magic.getBitmap().getPixel(39, 29));
        click(view(R.id.tv_original));
        assertEquals(picture.getPixel(39, 29), magic.getBitmap().getPixel(39, 29));
        tap(4);
        assertEquals(0xFFD8E2FF, save().getPixel(39, 29));
    }

    @Test
    public void textIsAddedInTheChosenColourMovedAndSavedOnThePicture() {
        open(PsTxtActivity.Companion, PsTxtActivity.class, path);
        // Colour item 2, chosen before typing, is red on the new sticker. Item 5 later recolours
        // the current sticker green.
        tap(2);
        ((EditText) view(R.id.et_content)).setText("Hi");
        click(view(R.id.qib_txt_done));
        StickerView stickers = view(R.id.sticker_view);
        TextSticker text = (TextSticker) stickers.getCurrentSticker();
        assertEquals("Hi", text.getText().toString());
        assertEquals(Color.RED, text.getColor());
        tap(5);
        assertEquals(Color.GREEN, text.getColor());
        drag(text, 15, 8);
        // A drag from (5,5) to (15,8) moves the sticker view 10 to the right.
        assertEquals(10, text.getTranslationX(), 0);
        assertLayered(stickers);
    }

    @Test
    public void cropShowsTheLargestCentredAreaOfTheRatioAndSavesIt() {
        open(PsCropActivity.Companion, PsCropActivity.class, path);
        RadioGroup ratios = view(R.id.rg_crop);
        // Ratio 1 makes the picture frame square and crops the 40×30 picture to its centred 30×30.
        // Shown column 0 is source column 5, since (40 − 30) / 2 = 5.
        click(ratios.getChildAt(1));
        assertEquals(view(R.id.fl_picture).getWidth(), view(R.id.fl_picture).getHeight());
        Bitmap shown = ((MagicImageView) view(R.id.magic_image)).getBitmap();
        assertEquals(30, shown.getWidth());
        assertEquals(picture.getPixel(5, 29), shown.getPixel(0, 29));
        // Choosing ratio 4 and then ratio 0 returns to the full 40×30 area, leaving 0 as the only
        // checked button.
        click(ratios.getChildAt(4));
        click(ratios.getChildAt(0));
        shown = ((MagicImageView) view(R.id.magic_image)).getBitmap();
        assertEquals(40 * 30, shown.getWidth() * shown.getHeight());
        assertEquals(ratios.getChildAt(0).getId(), ratios.getCheckedRadioButtonId());
        assertFalse(((RadioButton) ratios.getChildAt(4)).isChecked());
        click(ratios.getChildAt(4));
        Bitmap saved = save();
        // Ratio 4 saves 23 rows whose first is source row 3, so of the 7 rows cut, 3 come from the
        // top and 4 from the bottom.
        assertEquals(23, saved.getHeight());
        assertEquals(picture.getPixel(39, 3), saved.getPixel(39, 0));
    }

    @Test
    public void anEditorClosesAtOnceOnABadPictureAndOnCancel() {
        // as on a device, a file that isn't a picture decodes to null
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // With invalid data disallowed, the missing file decodes to null, and the screen finishes
        // at once with the error toast.
        open(PsCropActivity.Companion, PsCropActivity.class, "/missing.png");
        assertTrue(activity.isFinishing());
        assertEquals("图片错误", ShadowToast.getTextOfLatestToast());

        open(PsCropActivity.Companion, PsCropActivity.class, path);
        // The top bar's left image cancels and finishes without a save.
        click(view(R.id.top_bar_left_image));
        assertTrue(activity.isFinishing());
    }
}
