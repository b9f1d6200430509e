/*
 * Robolectric tests for CameraActivity, started with type and pos extras after the camera and
 * storage permissions are granted. The test registers itself on the default EventBus to count
 * RefreshWorkEvent posts. It reads the settings the screen stores in the sp_camear preferences:
 * flash, back camera, countdown, size and filter. Starting the activity again with start() checks
 * that those settings come back. Photos are checked by decoding the file handed to
 * PictureEditActivity and sampling its pixels against the preview colour.
 */
package pictrue.edit.editor.activty;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quexin.pickmedialib.MediaModel;
import com.quexin.pickmedialib.PickerMediaActivity;
import com.zero.magicshow.core.widget.MagicCameraView2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import pictrue.edit.editor.entity.RefreshWorkEvent;
import pictrue.edit.editor.entity.TabModel;
import pictrue.edit.inine.R;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Mode 0 is MODE_PRIVATE; this is the file whose camera settings the tests read back.
     */
    private final SharedPreferences sp = app.getSharedPreferences("sp_camear", 0);
    private CameraActivity activity;
    /**
     * Number of RefreshWorkEvent posts received while this test is registered.
     */
    private int refreshed;

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        // Registering before the first start() means events posted during setup are counted too.
        EventBus.getDefault().register(this);
        // Every test begins with type 10 and no position (-1).
        start(10, -1);
    }

    @After
    public void tearDown() {
        // Unregistering stops this instance from receiving events in later tests on the shared
        // default bus.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onRefresh(RefreshWorkEvent event) {
        refreshed++;
    }

    private void start(int type, int pos) {
        Intent intent = new Intent(app, CameraActivity.class).putExtra("type", type).putExtra("pos", pos);
        activity = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        // setup() runs create through resume; idling then runs whatever work the activity posted.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        idle();
    }

    private int shownResource(int id) {
        return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
    }

    private int previewColor() {
        // The camera view is the first child of fl_camera, and the top-left pixel of its bitmap is
        // taken as the preview colour.
        return ((MagicCameraView2) ((ViewGroup) view(R.id.fl_camera)).getChildAt(0)).getBitmap().getPixel(0, 0);
    }

    // the picture that the editor was opened with, after the camera closed
    private Bitmap edited() {
        Intent editor = shadowOf(activity).getNextStartedActivity();
        // The next started screen must be the editor, and the camera screen must be finishing.
        assertEquals(PictureEditActivity.class.getName(), editor.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The editor gets the photo's path under PICTURE; decoding that file gives the saved
        // pixels.
        return BitmapFactory.decodeFile(editor.getStringExtra("PICTURE"));
    }

    @Test
    public void theShutterSavesThePhotoAndOpensItInTheEditor() {
        assertEquals(R.mipmap.ic_camera_shoot, shownResource(R.id.qib_take_photo));
        click(R.id.qib_take_photo);
        Bitmap photo = edited();
        assertEquals(0xFF3C8CC8, photo.getPixel(0, 0));
        // With the default size the photo is 640 pixels high, within a tolerance of 2.
        assertEquals(640, photo.getHeight(), 2);
        // One photo posts exactly one refresh event.
        assertEquals(1, refreshed);
    }

    @Test
    public void withTheCountdownTheShutterWaitsThreeSeconds() {
        click(R.id.qib_flash);
        assertTrue(view(R.id.qib_flash).isSelected());
        click(R.id.qib_switch_camera);
        // Switching camera turns the flash off and stores camera_is_back as false.
        assertFalse(view(R.id.qib_flash).isSelected());
        assertFalse(sp.getBoolean("camera_is_back", true));
        click(R.id.qtv_countdown);
        // One tap on the countdown sets 3 seconds, stored as camera_count_down.
        assertEquals(3, sp.getInt("camera_count_down", 0));
        // Restarting must show the stored countdown in countdown_view.
        start(10, -1);
        TextView countdown = view(R.id.countdown_view);
        assertEquals("3", countdown.getText().toString());
        click(R.id.qib_take_photo);
        // The shutter is not clickable while the countdown runs.
        assertFalse(view(R.id.qib_take_photo).isClickable());
        // At 2.5 seconds the label reads 1 and no screen has started; one more second passes the
        // 3-second mark and the editor opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("1", countdown.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0xFF3C8CC8, edited().getPixel(0, 0));
    }

    @Test
    public void theChosenSizeIsSavedAndShapesThePreviewAndPhoto() {
        click(R.id.qib_camera_size);
        // the popup's list of sizes
        View actions = shadowOf(app).getLatestPopupWindow().getContentView();
        // Walks down through first children until it reaches the RecyclerView, past whatever
        // wrappers the popup adds.
        while (!(actions instanceof RecyclerView)) {
            actions = ((ViewGroup) actions).getChildAt(0);
        }
        ((RecyclerView) actions).findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        // Choosing the item at position 1 stores size 2.
        assertEquals(2, sp.getInt("camera_size", 0));
        View container = view(R.id.fl_camera_container);
        // Size 2 makes the camera container 4:3 tall: a width of 720 gives 720 * 4 / 3 = 960.
        assertEquals(container.getWidth() * 4 / 3, container.getHeight());
        start(10, -1);
        assertEquals(R.mipmap.ic_camera_size2, shownResource(R.id.qib_camera_size));
        click(R.id.qib_take_photo);
        // After the restart, the size-2 photo is 480 pixels high, within 2.
        assertEquals(480, edited().getHeight(), 2);
    }

    @Test
    public void aTabsFilterIsSavedAndTheChosenFilterOrTheOriginalIsKept() {
        // Type 2 with pos 32 makes the shutter show tab 2's icon, and it stores and applies filter
        // 32.
        start(2, 32);
        assertEquals(TabModel.getData().get(2).img, shownResource(R.id.qib_take_photo));
        assertEquals(32, sp.getInt("camera_filter", -1));
        // The check mark on the original option stays hidden while a filter is active.
        assertEquals(View.GONE, view(R.id.qiv2_filter_original_check).getVisibility());
        assertNotEquals(0xFF3C8CC8, previewColor());
        click(R.id.qib_filter);
        RecyclerView filters = view(R.id.recycler_camera_filter);
        // The holder exists only if the opened panel has laid out position 32, the active filter.
        assertNotNull(filters.findViewHolderForAdapterPosition(32));
        click(R.id.qiv2_filter_original);
        assertEquals(View.VISIBLE, view(R.id.qiv2_filter_original_check).getVisibility());
        // Choosing the original stores -1 and brings the preview back to the unfiltered colour.
        assertEquals(-1, sp.getInt("camera_filter", 0));
        assertEquals(0xFF3C8CC8, previewColor());
        // Scrolls back so that position 0 is laid out and has a holder to click.
        filters.scrollToPosition(0);
        idle();
        filters.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        assertEquals(0, sp.getInt("camera_filter", -1));
        // Filter 0 is stored and changes the preview colour.
        assertEquals(0xFF7B7B7B, previewColor());
        // A touch on the preview hides the filter panel.
        view(R.id.fl_camera).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.GONE, view(R.id.cl_filter).getVisibility());
        start(10, -1);
        click(R.id.qib_take_photo);
        // A restart with type 10 keeps the stored filter 0, and the photo has the same colour as
        // the preview had.
        assertEquals(0xFF7B7B7B, edited().getPixel(0, 0));
    }

    @Test
    public void backClosesTheFilterPanelFirst() {
        click(R.id.qib_filter);
        // The first back hides the open panel and keeps the screen; only the second back finishes
        // it.
        activity.onBackPressed();
        assertEquals(View.GONE, view(R.id.cl_filter).getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPictureFromTheAlbumOpensInTheEditor() {
        click(R.id.qtv_album);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PickerMediaActivity.class.getName(), picker.getComponent().getClassName());
        // Answers the album picker with one picture, which goes straight to the editor.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("data", new ArrayList<>(List.of(new MediaModel("/sdcard/a.png")))));
        idle();
        assertEquals("/sdcard/a.png", shadowOf(activity).getNextStartedActivity().getStringExtra("PICTURE"));
        assertTrue(activity.isFinishing());
    }
}
