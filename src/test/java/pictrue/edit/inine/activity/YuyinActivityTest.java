/*
 * Drives YuyinActivity through record, stop, recognition and storage. Before each test,
 * RECORD_AUDIO and WRITE_EXTERNAL_STORAGE are granted and the activity is opened. Helpers tap the
 * record button and advance the main looper's clock to make a 3 second recording. They then read
 * the text view, the LitePal row for the file path and the "times" value in the "sp" preferences.
 * Cases cover fresh recognition, an unreadable file, a cached result, and a pending task queried
 * from a local server with a signed request. They also cover leaving mid-recording, copying, and a
 * counter already at 5.
 */
package pictrue.edit.inine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import pictrue.edit.inine.App;
import pictrue.edit.inine.R;
import pictrue.edit.inine.entity.ToTextRecordModel;

@RunWith(RobolectricTestRunner.class)
public class YuyinActivityTest {
    /**
     * Kept so a test can drive lifecycle steps such as pause, stop and destroy after setup.
     */
    private ActivityController<YuyinActivity> controller;
    private YuyinActivity activity;

    @Before
    public void open() {
        // Granted before the activity is built, so recording can start on the first tap.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        controller = Robolectric.buildActivity(YuyinActivity.class).setup();
        activity = controller.get();
    }

    @Test
    public void recordStopRecognisesStoresAndShowsText() {
        String path = startRecording();
        assertEquals(R.mipmap.pause_icon, icon());
        stopRecording();
        assertEquals(R.mipmap.start_icon, icon());
        // The display may read 2 or 3 seconds, depending on where the timer's ticks fall within
        // the 3000 ms that stopRecording advances.
        assertTrue(text(R.id.tvSoundRecordDuration).matches("00:00:0[23]"));
        // The arithmetic treats the file as a 44-byte header plus 22050 two-byte samples per
        // second. Three seconds gives 44 + 132300 bytes, and (length - 44) / 44100 gives 3.0.
        assertEquals(3.0, (new File(path).length() - 44) / (22050 * 2.0), 0.05); // seconds of 22050 Hz 16-bit mono
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
        assertEquals("录音时长3.0秒", text(R.id.edToText));
        // In these tests, status 2 goes with finished text, 3 with a failure and 1 with a pending
        // task id.
        assertStored(path, 2, "录音时长3.0秒");
        assertEquals(2, prefs().getInt("times", 0));
    }

    @Test
    public void unreadableRecordingShowsFailureAndStoresStatus3() {
        String path = startRecording();
        // Deleting the file after the stop tap, but before the looper runs what the tap posted,
        // makes reading the recording fail.
        stopRecording(() -> new File(path).delete());
        // Counts every shown dialog holding the failure tip; exactly one means recognition ran
        // once.
        assertEquals(1, shown("转文字失败")); // recognised once
        assertEquals("", text(R.id.edToText));
        assertStored(path, 3, "");
    }

    @Test
    public void storedPathShowsCachedTextWithoutRecognising() {
        String path = startRecording();
        // The row is stored before stop, so the activity finds it by path and shows its text
        // instead of recognising the file again.
        store(path, 2, 0, "早先的文字");
        stopRecording();
        assertEquals("早先的文字", text(R.id.edToText));
        assertStored(path, 2, "早先的文字");
    }

    @Test
    public void storedPendingTaskIsQueriedWithSignedRequest() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            // The port is fixed because the request URL comes from a string resource.
            server.start(38544); // the port of R.string.asr_url
            server.enqueue(new MockResponse().setBody("{\"Response\":{\"Data\":{\"Status\":2,\"Result\":\"任务文字\"}}}"));
            String path = startRecording();
            // Status 1 with task id 7 makes the activity query that task rather than recognise
            // anew; the id reappears in the request body below.
            store(path, 1, 7, "");
            stopRecording();
            // The reply is handled off the main thread, so the test polls for up to about 5
            // seconds while draining the looper.
            for (int i = 0; i < 500 && text(R.id.edToText).isEmpty(); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("任务文字", text(R.id.edToText));
            assertStored(path, 2, "任务文字");

            RecordedRequest request = server.takeRequest();
            String body = request.getBody().readUtf8();
            assertEquals("{\"TaskId\":7}", body);
            assertEquals("DescribeTaskStatus", request.getHeader("X-TC-Action"));
            String time = request.getHeader("X-TC-Timestamp");
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            day.setTimeZone(TimeZone.getTimeZone("UTC"));
            // The credential date is the UTC day of the request's timestamp, which is in seconds.
            String date = day.format(new Date(Long.parseLong(time) * 1000));
            // Rebuilds the canonical request: method, path "/", an empty query, the two signed
            // headers in lower case, their names, and the SHA-256 hex of the body.
            String canonical = "POST\n/\n\ncontent-type:application/json; charset=utf-8\nhost:asr.tencentcloudapi.com\n\n"
                    + "content-type;host\n" + hex(MessageDigest.getInstance("SHA-256").digest(body.getBytes(StandardCharsets.UTF_8)));
            // The string to sign joins the algorithm, the timestamp, the scope
            // date/asr/tc3_request and the hash of the canonical request.
            String toSign = "TC3-HMAC-SHA256\n" + time + "\n" + date + "/asr/tc3_request\n"
                    + hex(MessageDigest.getInstance("SHA-256").digest(canonical.getBytes(StandardCharsets.UTF_8)));
            byte[] key = "TC3YOUR_SECRET_KEY".getBytes(StandardCharsets.UTF_8);
            // Each round keys an HMAC-SHA256 with the previous result: date, then "asr", then
            // "tc3_request" derive the signing key, and the last round over toSign yields the
            // signature itself.
            for (String part : new String[]{date, "asr", "tc3_request", toSign}) {
                key = hmac(key, part);
            }
            // The whole Authorization header must match exactly, including the credential scope
            // and the signed header list.
            assertEquals("TC3-HMAC-SHA256 Credential=YOUR_SECRET_ID/" + date + "/asr/tc3_request, "
                    + "SignedHeaders=content-type;host, Signature=" + hex(key), request.getHeader("Authorization"));
        }
    }

    @Test
    public void leavingWhileRecordingStopsAndSavesTheRecording() {
        String path = startRecording();
        // Advancing the clock by 2000 ms records about 2 seconds before leaving.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // Pausing through destroying while recording must still stop the recorder and finish the
        // file.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // Two seconds at 44100 bytes per second after the 44-byte header.
        assertEquals(2.0, (new File(path).length() - 44) / (22050 * 2.0), 0.05);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
        // No row exists for the path, so leaving the screen saves the file without storing a
        // record.
        assertNull(LitePal.where("path=?", path).findFirst(ToTextRecordModel.class));
    }

    @Test
    public void copyCopiesTheTextOrSaysThereIsNone() {
        QMUITopBarLayout topBar = activity.findViewById(R.id.topBar);
        assertEquals("录音转文字", topBar.getTopBar().getTitleView().getText().toString());
        ArrayList<View> copy = new ArrayList<>();
        // The copy action has no id here, so it is found by its text within the top bar.
        topBar.findViewsWithText(copy, "复制", View.FIND_VIEWS_WITH_TEXT);
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);

        // With the text view empty, copy only shows a toast and leaves the clipboard without a
        // primary clip.
        copy.get(0).performClick();
        assertEquals("没有可以复制的内容！", ShadowToast.getTextOfLatestToast());
        assertNull(clipboard.getPrimaryClip());

        ((TextView) activity.findViewById(R.id.edToText)).setText("一段文字");
        copy.get(0).performClick();
        assertEquals("复制成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("一段文字", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void fifthRecordingClearsTheSharedCounterAndIsNotRecognised() {
        // commit writes synchronously, so the activity reads 5 when the recording stops.
        prefs().edit().putInt("times", 5).commit();
        String path = startRecording();
        stopRecording();
        assertEquals("", text(R.id.edToText));
        // The key is removed rather than incremented, no text is shown and no row is stored.
        assertFalse(prefs().contains("times"));
        assertNull(LitePal.where("path=?", path).findFirst(ToTextRecordModel.class));
    }

    /** Taps record and answers the path of the file the recording writes. */
    private String startRecording() {
        activity.findViewById(R.id.recordButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Expects the record directory to hold only this recording, since listFiles gives no order
        // to pick from among several.
        return App.getContext().getRecordDir().listFiles()[0].getPath();
    }

    /**
     * Advances 3000 ms, taps stop, and runs the given steps before the looper handles what the tap
     * posted.
     */
    private void stopRecording(Runnable... beforeReply) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        activity.findViewById(R.id.recordButton).performClick();
        for (Runnable step : beforeReply) {
            step.run();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void store(String path, int status, long taskId, String text) {
        ToTextRecordModel model = new ToTextRecordModel();
        model.setPath(path);
        model.setStatus(status);
        model.setTaskId(taskId);
        model.setText(text);
        model.saveOrUpdate("id=?", "0");
    }

    private static void assertStored(String path, int status, String text) {
        ToTextRecordModel model = LitePal.where("path=?", path).findFirst(ToTextRecordModel.class);
        assertEquals(status, model.getStatus());
        assertEquals(text, model.getText());
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int icon() {
        return shadowOf(((ImageButton) activity.findViewById(R.id.recordButton)).getDrawable()).getCreatedFromResId();
    }

    /** How many of the dialogs shown hold the tip. */
    private static long shown(String tip) {
        // getShownDialogs covers every dialog shown during the test, not only the latest, so
        // repeats are counted.
        return ShadowDialog.getShownDialogs().stream().filter(dialog -> {
            ArrayList<View> views = new ArrayList<>();
            dialog.getWindow().getDecorView().findViewsWithText(views, tip, View.FIND_VIEWS_WITH_TEXT);
            return !views.isEmpty();
        }).count();
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("sp", Context.MODE_PRIVATE);
    }

    private static byte[] hmac(byte[] key, String message) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return mac.doFinal(message.getBytes(StandardCharsets.UTF_8));
    }

    private static String hex(byte[] bytes) {
        // Pads with leading zeros to two characters per byte, so zero bytes at the front survive
        // the BigInteger conversion; 32 bytes give 64 characters.
        return String.format("%0" + bytes.length * 2 + "x", new BigInteger(1, bytes));
    }
}
