/*
 * Hosts fragments in a bare AppCompatActivity and checks their top bar titles. For TestFragment,
 * it checks that each of four picker buttons starts the media picker for the right MediaStore
 * collection and item limit. It then checks that a tip describing the returned selection is shown.
 * The serialized picker parameter is read by reflection, and results are fed back through the
 * activity shadow's receiveResult.
 */
package pictrue.edit.editor.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.MediaModel;
import com.quexin.pickmedialib.PickerMediaParameter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import pictrue.edit.inine.R;

@RunWith(RobolectricTestRunner.class)
public class HostedFragmentsTest {

    /**
     * Adds the fragment synchronously and drains the main looper, so work posted during view
     * creation is done before callers look up views.
     */
    private static Activity host(Fragment fragment) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    /**
     * The top bar id is passed in because TestFragment's layout uses R.id.topBar while the other
     * two use R.id.topbar.
     */
    private static String title(Activity host, int topBar) {
        return ((QMUITopBarLayout) host.findViewById(topBar)).getTopBar().getTitleView().getText().toString();
    }

    // a field of the picker parameter the button handed on
    private static Object parameter(Intent picker, String name) throws Exception {
        // The value is read from the declared field itself, so the check sees exactly what the
        // intent carries without relying on accessors.
        Field field = PickerMediaParameter.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(picker.getSerializableExtra("parameter"));
    }

    @Test
    public void wallpaperAndQuotePagesShowTheirTitles() {
        assertEquals("壁纸", title(host(new Tab3Frament()), R.id.topbar));
        assertEquals("语录", title(host(new Tab4Fragment()), R.id.topbar));
    }

    @Test
    public void pickerButtonsAskForTheirMediaAndTellWhatWasPicked() throws Exception {
        Activity host = host(new TestFragment());
        assertEquals("图片编辑", title(host, R.id.topBar));
        int[] buttons = {R.id.btnPicture, R.id.btnPictures, R.id.btnVideo, R.id.btnAudio};
        String pictures = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString();
        String[] media = {pictures, pictures, MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString(),
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.toString()};
        // The single-picture button's tip is the picked path itself; the other tips give a count,
        // which is 2 because two models are returned for those buttons.
        String[] tips = {"/sdcard/a.png", "选择了2张图片", "选择了2个视频", "选择了2个音频"};
        List<MediaModel> picked = List.of(new MediaModel("/sdcard/a.png"), new MediaModel("/sdcard/b.mp4"));
        for (int i = 0; i < buttons.length; i++) {
            host.findViewById(buttons[i]).performClick();
            Intent picker = shadowOf(host).getNextStartedActivityForResult().intent;
            assertEquals(media[i], parameter(picker, "collection"));
            // Only the first button limits the picker to 1 item; the other three allow up to 9.
            assertEquals(i == 0 ? 1 : 9, parameter(picker, "max"));
            shadowOf(host).receiveResult(picker, Activity.RESULT_OK,
                    new Intent().putExtra("data", new ArrayList<>(picked.subList(0, i == 0 ? 1 : 2))));
            shadowOf(Looper.getMainLooper()).idle();
            // The tip text is looked up in the most recently shown dialog by QMUI's tip content
            // id.
            TextView tip = ShadowDialog.getLatestDialog().findViewById(com.qmuiteam.qmui.R.id.qmui_tip_content_id);
            assertEquals(tips[i], tip.getText().toString());
        }
    }
}
