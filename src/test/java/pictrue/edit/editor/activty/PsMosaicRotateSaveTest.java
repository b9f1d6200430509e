/*
 * Tests the mosaic, rotate/mirror and save screens. Each test starts a screen from one host
 * activity through the screen's companion call and builds it from the intent that call left. It
 * then checks pixels, Robolectric's record of how a bitmap was made, and the hand-off through
 * ThisUtils. pictureBitmap carries a picture in and out when no path is given, and saveBitmap
 * carries what the save screen writes. setUp clears pictureBitmap so one test's picture cannot
 * reach another.
 */
package pictrue.edit.editor.activty;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.executor.DirectGlideExecutor;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.zero.magicshow.widget.MosaicView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import pictrue.edit.editor.utils.ThisUtils;
import pictrue.edit.inine.R;

@RunWith(RobolectricTestRunner.class)
public class PsMosaicRotateSaveTest {

    /**
     * started reads the next intent this host fired, so each start call must be paired with
     * exactly one started call.
     */
    private Activity host;

    @Before
    public void setUp() {
        DirectGlideExecutor.init();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        ThisUtils.pictureBitmap = null;
    }

    @After
    public void tearDownGlide() {
        Glide.tearDown();
    }

    // every pixel has its own colour
    private static Bitmap picture(int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                // Red holds x and green holds y, so every source pixel is distinct and can be
                // checked by position.
                bitmap.setPixel(x, y, 0xFF000000 | x << 16 | y << 8);
            }
        }
        return bitmap;
    }

    private static String pictureFile(int w, int h) throws Exception {
        // Always the same cache file, so each call overwrites the previous picture.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "in.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture(w, h).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private <T extends Activity> T started(Class<T> type) {
        // Builds the screen from the host's next started intent, then idles so work posted during
        // loading has run.
        T activity = Robolectric.buildActivity(type, shadowOf(host).getNextStartedActivity()).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void stroke(View view, float x1, float x2, float y) {
        // A down at (x1, y) followed by a move to (x2, y) makes one horizontal stroke in view
        // coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x1, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x2, y, 0));
    }

    private static Bitmap shown(Activity activity) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_picture)).getDrawable()).getBitmap();
    }

    private static String tip() {
        // Reads the text of the latest QMUI tip dialog.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(com.qmuiteam.qmui.R.id.qmui_tip_content_id)).getText().toString();
    }

    private static String title(Activity activity) {
        return ((QMUITopBarLayout) activity.findViewById(R.id.top_bar)).getTopBar().getTitleView().getText().toString();
    }

    @Test
    public void mosaicPixelatesTheStrokeWithTheChosenSizeAndHandsItToTheSaveScreen() throws Exception {
        PsMosaicActivity.Companion.start(host, pictureFile(100, 50));
        PsMosaicActivity activity = started(PsMosaicActivity.class);
        MosaicView mosaic = activity.findViewById(R.id.mosaic);
        // For a 100×50 picture, the mosaic view is half as tall as the frame is wide, within one
        // pixel, keeping the 2:1 shape.
        assertEquals(activity.findViewById(R.id.fl_picture).getWidth() / 2, mosaic.getHeight(), 1);
        SeekBar size = activity.findViewById(R.id.sb_size);
        size.setProgress(30);
        shadowOf(size).getOnSeekBarChangeListener().onStopTrackingTouch(size);
        // Here progress 30 gives a block size of 40.
        assertEquals("40", ((TextView) activity.findViewById(R.id.tv_size)).getText().toString());

        // scale converts view pixels to picture pixels. The stroke runs along view row 1 from x 1
        // to the view x of picture column 60, and a 40-pixel block covers round(40 × scale)
        // picture pixels.
        float scale = 100f / mosaic.getWidth();
        stroke(mosaic, 1, 60 / scale, 1);
        Bitmap edited = mosaic.getImageBitmap();
        int block = Math.round(40 * scale);
        Bitmap original = picture(100, 50);
        // Each picture column 0–59 on the last row of the first block row must hold the source
        // pixel at its block's centre. For example, with a block of 20, column 37 falls in the
        // block starting at 20 and reads source pixel (30, 10).
        for (int x = 0; x < 60; x++) {
            int left = x / block * block;
            assertEquals(original.getPixel(left + block / 2, block / 2), edited.getPixel(x, block - 1));
        }
        // Row block, the first row of the second block row, is untouched at column 50.
        assertEquals(original.getPixel(50, block), edited.getPixel(50, block));

        activity.findViewById(R.id.top_bar_right_image).performClick();
        idle();
        // ✓ hands this very edited bitmap to saveBitmap and starts the save screen for a result.
        assertSame(edited, ThisUtils.saveBitmap);
        Intent save = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PsSaveActivity.class.getName(), save.getComponent().getClassName());
        shadowOf(activity).receiveResult(save, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mosaicUndoesAStrokeClearsAllAndReturnsTheEditedPicture() {
        Bitmap original = picture(60, 60);
        ThisUtils.pictureBitmap = original;
        // A null path makes the screen take ThisUtils.pictureBitmap instead of a file.
        PsMosaicActivity.Companion.start(host, null);
        PsMosaicActivity activity = started(PsMosaicActivity.class);
        MosaicView mosaic = activity.findViewById(R.id.mosaic);

        // A stroke that does not move still pixelates the top-left block, and a second stroke at
        // the bottom edge changes row 59.
        stroke(mosaic, 1, 1, 1);
        int first = mosaic.getImageBitmap().getPixel(0, 0);
        assertNotEquals(original.getPixel(0, 0), first);
        stroke(mosaic, 1, 1, mosaic.getHeight() - 1);
        assertNotEquals(original.getPixel(0, 59), mosaic.getImageBitmap().getPixel(0, 59));
        // Undo removes only the last stroke: the bottom pixel is back, while the top-left keeps
        // the first stroke. Clear then restores the source everywhere.
        activity.findViewById(R.id.qib_undo).performClick();
        assertEquals(original.getPixel(0, 59), mosaic.getImageBitmap().getPixel(0, 59));
        assertEquals(first, mosaic.getImageBitmap().getPixel(0, 0));
        activity.findViewById(R.id.qib_clear).performClick();
        assertEquals(original.getPixel(0, 0), mosaic.getImageBitmap().getPixel(0, 0));

        stroke(mosaic, 1, 1, 1);
        // Opened without a path, ✓ sets RESULT_OK, puts the edited bitmap into pictureBitmap and
        // finishes.
        activity.findViewById(R.id.top_bar_right_image).performClick();
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertSame(mosaic.getImageBitmap(), ThisUtils.pictureBitmap);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mosaicClosesWithoutAPictureAndTellsOfOneItCannotLoad() {
        // An empty path finishes the screen right away. A missing path keeps it open and shows the
        // error tip instead.
        PsMosaicActivity.Companion.start(host, "");
        assertTrue(started(PsMosaicActivity.class).isFinishing());

        PsMosaicActivity.Companion.start(host, "/missing.png");
        assertFalse(started(PsMosaicActivity.class).isFinishing());
        assertEquals("图片错误", tip());
    }

    // legacy graphics keep no pixels of a matrix transform: map a point with the shown bitmap's matrix
    private static float[] mapped(Activity activity, float x, float y) {
        float[] point = {x, y};
        // getCreatedFromMatrix is the matrix the shown bitmap was made with, so mapping a point
        // through it tells where that source point went.
        shadowOf(shown(activity)).getCreatedFromMatrix().mapPoints(point);
        return point;
    }

    @Test
    public void rotateTurnsResetsAndSavesAndMirrorFlipsBothWays() throws Exception {
        String path = pictureFile(4, 2);
        // Type 0 opens rotate mode, with its own title and the mirror buttons hidden.
        PsRotateActivity.Companion.start(host, path, 0);
        PsRotateActivity activity = started(PsRotateActivity.class);
        assertEquals("旋转", title(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.qib_filp_h).getVisibility());
        Bitmap loaded = shown(activity);
        // The bottom-right source pixel survives the load, so the full 4×2 picture is shown.
        assertEquals(picture(4, 2).getPixel(3, 1), loaded.getPixel(3, 1));
        // One rotation turns the 4×2 picture into one 2 wide, made from the loaded bitmap, and
        // maps (1,0) to (0,−1), a quarter turn.
        activity.findViewById(R.id.qib_rotate).performClick();
        assertEquals(2, shown(activity).getWidth());
        assertSame(loaded, shadowOf(shown(activity)).getCreatedFromBitmap());
        assertArrayEquals(new float[]{0, -1}, mapped(activity, 1, 0), 1e-4f);
        // Reset reloads the picture from the file path rather than reversing the matrix.
        activity.findViewById(R.id.qib_reset).performClick();
        assertEquals(path, shadowOf(shown(activity)).getCreatedFromPath());
        activity.findViewById(R.id.qib_rotate).performClick();
        // After a rotation, ✓ puts the shown bitmap in saveBitmap, starts the save screen, sets
        // RESULT_OK and finishes.
        activity.findViewById(R.id.top_bar_right_image).performClick();
        idle();
        assertSame(shown(activity), ThisUtils.saveBitmap);
        assertEquals(PsSaveActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());

        // Type 1 opens mirror mode with rotate hidden. A horizontal flip maps (3,1) to (−3,1); the
        // vertical flip is then made from the flipped bitmap and maps (3,1) to (3,−1), so flips
        // stack one on another.
        PsRotateActivity.Companion.start(host, path, 1);
        activity = started(PsRotateActivity.class);
        assertEquals("镜像", title(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.qib_rotate).getVisibility());
        activity.findViewById(R.id.qib_filp_h).performClick();
        assertArrayEquals(new float[]{-3, 1}, mapped(activity, 3, 1), 1e-4f);
        Bitmap flipped = shown(activity);
        activity.findViewById(R.id.qib_filp_v).performClick();
        assertSame(flipped, shadowOf(shown(activity)).getCreatedFromBitmap());
        assertArrayEquals(new float[]{3, -1}, mapped(activity, 3, 1), 1e-4f);

        // as on a device, a file that isn't a picture decodes to null: the screen tells so and closes
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // Here the unreadable picture is only noticed on the rotate click, which finishes the
        // screen with the error toast.
        PsRotateActivity.Companion.start(host, "/missing.png", 0);
        activity = started(PsRotateActivity.class);
        activity.findViewById(R.id.qib_rotate).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("图片错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveScreenSavesThePictureTellsAndCloses() {
        // Built without an intent, the save screen shows saveBitmap and writes it as the one file
        // in public Pictures, pixels intact. It shows its tip and sets RESULT_OK at once.
        ThisUtils.saveBitmap = picture(8, 6);
        PsSaveActivity activity = Robolectric.buildActivity(PsSaveActivity.class).setup().get();
        assertSame(ThisUtils.saveBitmap, shown(activity));
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, files.length);
        assertEquals(ThisUtils.saveBitmap.getPixel(7, 5), BitmapFactory.decodeFile(files[0].getPath()).getPixel(7, 5));
        assertEquals("已保存到相册", tip());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The screen finishes only after a delay, and 1500 ms of looper time covers it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(activity.isFinishing());
    }
}
