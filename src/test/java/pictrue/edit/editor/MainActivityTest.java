/*
 * Robolectric tests that drive MainActivity through its two pager fragments, home (page 0) and
 * tools (page 1). The helpers tap a view, run the main looper and return the next started screen.
 * pick() also answers the media picker that a tool opens, with one picture at /sdcard/a.png or
 * with a cancel. The tests cover the home lists and empty banners, the bottom tabs, camera
 * launches with their pos and type extras, the permission request before home taps, and which
 * editor screen each tool opens with which extras.
 */
package pictrue.edit.editor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.quexin.pickmedialib.MediaModel;
import com.quexin.pickmedialib.PickerMediaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import pictrue.edit.editor.activty.*;
import pictrue.edit.inine.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The all-files access permission, which home taps request together with the camera
     * permission.
     */
    private static final String STORAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";
    /**
     * Each test gets a new activity set up through resume, because JUnit makes a new instance for
     * each test method.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    // a view of page 0 (home) or 1 (tools)
    private View view(int page, int id) {
        // Fragments are indexed in the fragment manager's order, which these tests take to be home
        // and then tools.
        return activity.getSupportFragmentManager().getFragments().get(page).getView().findViewById(id);
    }

    // runs the main looper and returns the screen then started, null for none
    private Intent started() {
        // Idling first runs any posted work, so a screen started from a post is seen too.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private Intent tap(View view) {
        // Clearing first makes the result show only what this tap started.
        shadowOf(activity).clearNextStartedActivities();
        view.performClick();
        return started();
    }

    // taps the tool, answers its picker with one picture (or cancels it) and returns the screen then started
    private Intent pick(int tool, int resultCode) {
        tap(view(1, tool));
        // The tool must start the picker for a result, and its intent is needed to send the answer
        // back.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertStarted(PickerMediaActivity.class, picker);
        // Clears the picker's start, so started() sees only the screen that the answer opens.
        shadowOf(activity).clearNextStartedActivities();
        shadowOf(activity).receiveResult(picker, resultCode,
                new Intent().putExtra("data", new ArrayList<>(List.of(new MediaModel("/sdcard/a.png")))));
        return started();
    }

    private static void assertStarted(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    private static List<Integer> posAndType(Intent camera) {
        // -1 marks an absent extra, so a missing pos reads as -1.
        return List.of(camera.getIntExtra("pos", -1), camera.getIntExtra("type", -1));
    }

    private static int icon(View view) {
        // Robolectric records the resource id that the drawable was loaded from.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void homeShowsLoopingCoversToolGridAndEmptyBanners() {
        RecyclerView covers = (RecyclerView) view(0, R.id.vrclow), grid = (RecyclerView) view(0, R.id.list);
        // An item count of Integer.MAX_VALUE makes the covers repeat without end. The first
        // visible child has an adapter position above 0, so the list does not start at item 0, yet
        // it still shows cover1.
        assertEquals(Integer.MAX_VALUE, covers.getAdapter().getItemCount());
        assertTrue(covers.getChildAdapterPosition(covers.getChildAt(0)) > 0);
        assertEquals(R.mipmap.cover1, icon(covers.getChildAt(0)));
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // The sixth grid item, index 5, must carry the 自拍 title.
        assertEquals("自拍", ((TextView) grid.getChildAt(5).findViewById(R.id.tv_item)).getText().toString());
        // Summing both child counts checks that both banner containers are empty.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.bannerView)).getChildCount()
                + ((ViewGroup) activity.findViewById(R.id.bannerView2)).getChildCount());
    }

    @Test
    public void bottomTabsSwitchPagesWithOneIconSelected() {
        QMUIViewPager pager = activity.findViewById(R.id.pager);
        View tab1 = activity.findViewById(R.id.tab1), tab2 = activity.findViewById(R.id.tab2);
        tap(tab2);
        // Tab 2 moves the pager to page 1 and swaps the icons, so only tab 2 shows its selected
        // image.
        assertEquals(List.of(1, R.mipmap.tab1_nor, R.mipmap.tab2_sel), List.of(pager.getCurrentItem(), icon(tab1), icon(tab2)));
        tap(tab1);
        assertEquals(List.of(0, R.mipmap.tab1_sel, R.mipmap.tab2_nor), List.of(pager.getCurrentItem(), icon(tab1), icon(tab2)));
    }

    @Test
    public void cameraButtonOpensTheCameraOnceAfterTheAd() {
        Intent camera = tap(activity.findViewById(R.id.camera));
        assertStarted(CameraActivity.class, camera);
        // The camera button sends no pos (-1) and type 10.
        assertEquals(List.of(-1, 10), posAndType(camera));
        // Calling the activity's hook again afterwards must start nothing, so one request opens
        // the camera only once.
        activity.openCameraIfRequested();
        assertNull(started());
    }

    @Test
    public void homeTapsOpenTheCameraOnceAllowedAndMineOpensSettings() {
        RecyclerView covers = (RecyclerView) view(0, R.id.vrclow);
        // Without the permissions, a cover tap starts the system permission request instead of the
        // camera.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", tap(covers.getChildAt(1)).getAction());
        assertArrayEquals(new String[]{STORAGE, "android.permission.CAMERA"},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // the request dismissed with no answer opens nothing
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[0], new int[0]);
        assertNull(started());
        // Granting on the application shadow lets the next tap go straight to the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE, "android.permission.CAMERA");
        Intent camera = tap(covers.getChildAt(1));
        assertStarted(CameraActivity.class, camera);
        assertEquals(List.of(23, 10), posAndType(camera));
        // The second cover gives pos 23 and type 10; the third grid item gives pos 32 and type 2.
        assertEquals(List.of(32, 2), posAndType(tap(((RecyclerView) view(0, R.id.list)).getChildAt(2))));
        assertStarted(SettingActivity.class, tap(view(0, R.id.mine)));
    }

    @Test
    public void toolsPickAPictureForTheirScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // Parallel arrays: tool i must open screens[i]. Rotate and mirror both open
        // PsRotateActivity and are told apart by their type extra.
        int[] tools = {R.id.masaike, R.id.tuya, R.id.rotate, R.id.lvjing, R.id.wenzi, R.id.mirror, R.id.clip, R.id.edit};
        Class<?>[] screens = {PsMosaicActivity.class, PsGraffitiActivity.class, PsRotateActivity.class, PsFilterActivity.class,
                PsTxtActivity.class, PsRotateActivity.class, PsCropActivity.class, PictureEditActivity.class};
        for (int i = 0; i < tools.length; i++) {
            Intent screen = pick(tools[i], Activity.RESULT_OK);
            assertStarted(screens[i], screen);
            // Only the general editor, index 7, gets the path under PICTURE; the other screens get
            // it under Picture.
            assertEquals("/sdcard/a.png", screen.getStringExtra(i == 7 ? "PICTURE" : "Picture"));
            // Worked: i = 2 (rotate) expects type 0, i = 5 (mirror) expects type 1, and every
            // other tool sends no type (-1).
            assertEquals(i == 2 ? 0 : i == 5 ? 1 : -1, screen.getIntExtra("type", -1));
        }
        // A cancelled picker answer starts no screen.
        assertNull(pick(R.id.masaike, Activity.RESULT_CANCELED));
        // The puzzle tool opens the template screen directly, without a picker.
        assertStarted(JigsawModelActivity.class, tap(view(1, R.id.puzzle)));
        assertStarted(SettingActivity.class, tap(view(1, R.id.mine)));
    }
}
