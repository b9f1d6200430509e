/*
 * Exercises the camera and text screens. PhotographActivity is tested in return mode (flash,
 * camera switch, returning a captured JPEG path) and in translate mode (language pickers and swap,
 * then starting TranslatePictureActivity). TranslatePictureActivity is checked for showing the
 * picture, its text and the translation, and DistinguishActivity for showing the text it was
 * given. The JpegCamera shadow records the flash mode and answers takePicture with a real 40x30
 * JPEG. Polling helpers drain the main looper while background work replies.
 */
package pictrue.edit.inine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import pictrue.edit.inine.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhotographOcrTest.JpegCamera.class)
public class PhotographOcrTest {

    /** The host's camera, handing takePicture a real 40x30 JPEG instead of an empty one. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        /**
         * Static so the test can read the last flash mode without holding the shadow instance.
         */
        static String flashMode;

        @Implementation
        protected void setParameters(Camera.Parameters parameters) {
            // Calling super keeps ShadowCamera's stored parameters, so later getParameters calls
            // still see what the activity set.
            super.setParameters(parameters);
            flashMode = parameters.getFlashMode();
        }

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap().compress(Bitmap.CompressFormat.JPEG, 90, out);
            // Only the jpeg callback is called, synchronously and with a null camera; the shutter
            // and raw callbacks are never invoked.
            jpeg.onPictureTaken(out.toByteArray(), null);
        }
    }

    @Test
    public void returnModeTogglesFlashSwitchesCameraAndReturnsTheTappedJpeg() {
        // Registering two camera infos gives the activity ids 0 and 1, so a switch can open camera
        // 1.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowCamera.addCameraInfo(1, new Camera.CameraInfo());
        PhotographActivity activity = Robolectric.buildActivity(PhotographActivity.class).setup().get();
        // With no TYPE extra, the rlPhotograph view starts hidden; this is the return mode checked
        // by this test.
        assertEquals(View.GONE, activity.findViewById(R.id.rlPhotograph).getVisibility());
        ImageButton flash = activity.findViewById(R.id.qibFlash);
        // The first tap sets torch mode and the torch icon; the second tap sets FLASH_MODE_OFF.
        flash.performClick();
        assertEquals(R.mipmap.ic_photograph_flash_t, shadowOf(flash.getDrawable()).getCreatedFromResId());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, JpegCamera.flashMode);
        flash.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, JpegCamera.flashMode);
        activity.findViewById(R.id.qibSwitchCamera).performClick();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());

        // Tapping the preview takes the picture; because the shadow answers synchronously, the
        // activity has already set its result and is finishing on the next line.
        activity.findViewById(R.id.textureView).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Decoding the file at picturePath back to 40x30 shows that the shadow's JPEG bytes are
        // what was saved.
        Bitmap saved = BitmapFactory.decodeFile(shadowOf(activity).getResultIntent().getStringExtra("picturePath"));
        assertEquals(40, saved.getWidth());
        assertEquals(30, saved.getHeight());
    }

    @Test
    public void translateModePicksAndSwapsLanguagesButNeverSwapsAuto() {
        // A TYPE extra of 1 opens the activity in translate mode.
        PhotographActivity activity = Robolectric.buildActivity(PhotographActivity.class, new Intent().putExtra("TYPE", 1)).setup().get();
        TextView from = activity.findViewById(R.id.qtvLanguage1);
        TextView to = activity.findViewById(R.id.qtvLanguage2);
        View swap = activity.findViewById(R.id.qibSwap);
        // Swapping while the source is automatic detection leaves both labels unchanged.
        swap.performClick();
        assertEquals("自动检测", from.getText().toString());
        assertEquals("英语", to.getText().toString());
        // Picks index 2 in the source dialog and index 0 in the target dialog. After the swap, the
        // labels read "中文" and "英语", and the intent carries "zh" and "en".
        pick(from, 2);
        pick(to, 0);
        swap.performClick();
        assertEquals("中文", from.getText().toString());
        assertEquals("英语", to.getText().toString());

        // In translate mode, tapping the preview starts TranslatePictureActivity with the language
        // codes and finishes this activity instead of returning a result.
        activity.findViewById(R.id.textureView).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TranslatePictureActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("zh", next.getStringExtra("from"));
        assertEquals("en", next.getStringExtra("to"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void translationShowsThePictureItsTextAndTheTranslation() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TranslatePictureActivity.INSTANCE.start(host, picture("menu.png"), "auto", "ja");
        // The intent fired by start is replayed into a new controller, so the activity receives
        // exactly the extras start put in.
        TranslatePictureActivity activity = Robolectric.buildActivity(TranslatePictureActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        TextView translation = activity.findViewById(R.id.tvTranslation);
        // The text and its translation arrive through a worker thread, so the test polls until the
        // translation view has content.
        await(() -> translation.length() > 0);
        assertEquals("general menu.png 40x30", ((TextView) activity.findViewById(R.id.tvSource)).getText().toString());
        // "auto" was passed as the source, but the translation line shows the resolved pair en→ja
        // in front of the recognised text.
        assertEquals("[en→ja] general menu.png 40x30", translation.getText().toString());
        assertEquals(40, ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.ivPicture)).getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void distinguishShowsTheText() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DistinguishActivity.Companion.start(host, "识别的文字");
        Activity activity = Robolectric.buildActivity(DistinguishActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("识别的文字", ((TextView) activity.findViewById(R.id.tvText)).getText().toString());
    }

    private static Bitmap bitmap() {
        // A white 40x30 bitmap with one black pixel at (20, 15); its size is what the tests check
        // after decoding.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFFFFFFF);
        bitmap.setPixel(20, 15, 0xFF000000);
        return bitmap;
    }

    private static String picture(String name) throws IOException {
        // Written to the app's cache directory, so the activity under test can read it by path.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** Lets the worker thread answer, then runs what it posted to the main thread. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Runs at most 500 rounds of 10 ms, about 5 seconds. It returns quietly on timeout and
        // leaves the caller's assertion to fail.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Taps a language label, then the dialog's item at index. */
    private static void pick(View label, int index) {
        label.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<View> items = new ArrayList<>();
        // Menu items are gathered in depth-first child order, which is the order the index refers
        // to.
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), items);
        items.get(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void collect(View view, List<View> items) {
        // A menu item view is added without looking into its children; leaf views of other types
        // are skipped.
        if (view instanceof QMUIDialogMenuItemView) {
            items.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), items);
            }
        }
    }
}
