/*
 * Robolectric tests for OcrFragment, whose four rows open the camera screen, the media picker, a
 * sheet with an album choice, and the voice screen. Results are fed back through the shadow
 * activity's receiveResult. The tests then wait for either a started DistinguishActivity carrying
 * the recognized text, or a toast. host() must run first, because it sets the host field that
 * every helper reads. The text is not there right after the result is delivered, so recognised()
 * and toast() poll with 10 ms sleeps and looper drains.
 */
package pictrue.edit.inine.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quexin.pickmedialib.MediaModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pictrue.edit.inine.R;
import pictrue.edit.inine.activity.DistinguishActivity;
import pictrue.edit.inine.activity.PhotographActivity;
import pictrue.edit.inine.activity.YuyinActivity;
import pictrue.edit.inine.adapter.ImageIconAdapter;

@RunWith(RobolectricTestRunner.class)
public class OcrFragmentTest {
    /**
     * Set by host() and shared by every helper.
     */
    private AppCompatActivity host;

    @Test
    public void rowsOpenCameraPickerSheetAndVoice() {
        host();
        RecyclerView rows = host.findViewById(R.id.recyclerOcr);
        // The list order is what tap(index) reaches: row 2 shows ic_ocr04 and row 3 shows
        // ic_ocr03.
        assertEquals(List.of(R.mipmap.ic_ocr01, R.mipmap.ic_ocr02, R.mipmap.ic_ocr04, R.mipmap.ic_ocr03),
                ((ImageIconAdapter) rows.getAdapter()).getData());
        assertEquals(PhotographActivity.class.getName(), tap(0).intent.getComponent().getClassName());
        assertEquals("com.quexin.pickmedialib.PickerMediaActivity", tap(1).intent.getComponent().getClassName());
        // Row 2 shows a sheet rather than a screen, so the value tap returns is not used.
        tap(2);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.tvCancel).performClick();
        assertFalse(sheet.isShowing());
        tap(3);
        // peekNextStartedActivity reads the voice screen's intent without removing it.
        assertEquals(YuyinActivity.class.getName(), shadowOf(host).peekNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recognitionShowsTextOrTellsAndStopsAfterFourUses() throws Exception {
        host();
        // The camera screen's answer carries the picture path in "picturePath".
        answer(tap(0), Activity.RESULT_OK, new Intent().putExtra("picturePath", picture("a.png", true)));
        // The tip dialog must show its text at once, before the recognition ends.
        assertEquals("正在识别...", tipText());
        // The expected text follows from the OcrService stub. The mode is "general", the name is
        // a.png, and the size is 40x30, because the black dot differs from pixel (0,0).
        assertEquals("general a.png 40x30", recognised(500));
        answerPicker(tap(1), picture("b.png", false));
        // An all-white picture makes the stub return an empty string, and the fragment answers
        // that with a toast.
        assertEquals("未识别到内容！", toast());
        tap(2);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvAlbum).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        answerPicker(shadowOf(host).getNextStartedActivityForResult(), picture("c.png", true));
        // A picture from the sheet's album choice is read in "accurate" mode.
        assertEquals("accurate c.png 40x30", recognised(500));
        File broken = new File(RuntimeEnvironment.getApplication().getCacheDir(), "d.png");
        kotlin.io.FilesKt.writeBytes(broken, new byte[]{1, 2, 3});
        // With invalid image data disallowed, the three bytes decode to null, so the stub throws
        // an IOException with the message the toast must show.
        org.robolectric.shadows.ShadowBitmapFactory.setAllowInvalidImageData(false);
        answerPicker(tap(1), broken.getPath());
        assertEquals("图片无法识别", toast());
        answerPicker(tap(1), picture("e.png", true));
        // The four earlier attempts, including the empty and the undecodable ones, use up the
        // allowance, so this fifth one is refused.
        assertEquals("免费识别次数已用完！", ShadowToast.getTextOfLatestToast());
        // One try is enough here: it reads the queue once and never rechecks after its single
        // drain.
        assertNull(recognised(1));
    }

    private void host() {
        // Both permissions are granted before the fragment is added, so checks of these
        // permissions succeed without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.CAMERA", "android.permission.MANAGE_EXTERNAL_STORAGE");
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new OcrFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ShadowActivity.IntentForResult tap(int row) {
        RecyclerView rows = host.findViewById(R.id.recyclerOcr);
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // This gives null when the tapped row started nothing for a result.
        return shadowOf(host).getNextStartedActivityForResult();
    }

    private void answer(ShadowActivity.IntentForResult started, int resultCode, Intent data) {
        // Clearing old toasts lets toast() wait for a new one instead of returning an earlier
        // text.
        ShadowToast.reset();
        shadowOf(host).receiveResult(started.intent, resultCode, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void answerPicker(ShadowActivity.IntentForResult started, String path) {
        // The result has the shape PickerMediaContract.parseResult reads: RESULT_OK and an
        // ArrayList of MediaModel under "data".
        answer(started, Activity.RESULT_OK, new Intent().putExtra("data", new ArrayList<>(List.of(new MediaModel(path)))));
    }

    /** The text DistinguishActivity was started with, waiting for the recognizer; null if it was not started. */
    private String recognised(int tries) throws InterruptedException {
        // Each try drains every queued intent and skips other screens, then sleeps 10 ms and
        // drains the looper. For example, 500 tries wait about 5 seconds.
        for (int i = 0; i < tries; i++) {
            for (Intent started; (started = shadowOf(host).getNextStartedActivity()) != null; ) {
                if (started.getComponent().getClassName().equals(DistinguishActivity.class.getName())) {
                    return started.getStringExtra("text");
                }
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return null;
    }

    private static String toast() throws InterruptedException {
        // Waits at most about 5 seconds (500 × 10 ms) and gives null if no toast appears.
        for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    private static String tipText() {
        // The text sits in the QMUI tip dialog's content view, which is the latest dialog shown.
        android.widget.TextView tip = ShadowDialog.getLatestDialog().findViewById(com.qmuiteam.qmui.R.id.qmui_tip_content_id);
        return tip.getText().toString();
    }

    /** A 40x30 picture: one dot on white when marked, else one colour (nothing to read). */
    private static String picture(String name, boolean marked) throws IOException {
        // The 40 by 30 size is what the expected texts end with.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFFFFFFF);
        if (marked) {
            bitmap.setPixel(20, 15, 0xFF000000);
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality value, so the one black pixel survives
            // decoding.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
