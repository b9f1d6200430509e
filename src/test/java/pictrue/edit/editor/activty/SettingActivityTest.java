/*
 * Checks the settings screen under Robolectric. It verifies that SettingActivity shows its title,
 * that its feedback, privacy and agreement rows start the expected activities, and that
 * SettingFragment hosted in a plain AppCompatActivity opens the same screens. It also checks that
 * the personalized-recommendation switch flips a stored choice, which shows up in an icon and a
 * toast. The row checks share helpers that click a view, drain the main looper, then read the next
 * started intent from the activity's shadow.
 */
package pictrue.edit.editor.activty;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import pictrue.edit.editor.ad.AdPermissionHelper;
import pictrue.edit.inine.R;
import pictrue.edit.inine.activity.PrivacyActivity;
import pictrue.edit.inine.fragment.SettingFragment;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void settingsRowsOpenFeedbackPolicyAndAgreement() {
        // setup() takes the activity through create, start and resume, so its views exist and
        // their click listeners are attached before the lookups below.
        Activity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        QMUITopBarLayout topBar = activity.findViewById(R.id.topbar);
        assertEquals("我的", topBar.getTopBar().getTitleView().getText().toString());
        assertRowsOpenScreens(activity);
    }

    @Test
    public void innerSettingFragmentRowsOpenTheSameScreens() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its rows can be found as soon as this
        // line returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SettingFragment()).commitNow();
        assertRowsOpenScreens(host);
    }

    @Test
    public void switchFlipsStoredChoiceIconAndToastAndReopensAsStored() {
        // Starting from a known stored value makes the first icon check deterministic, and the
        // value stored here is what both activity instances below read.
        AdPermissionHelper.setPersonalizedEnabled(false);
        Activity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ImageView notice = activity.findViewById(R.id.qib_user_notice);
        assertEquals(R.mipmap.icon_set_notice_close, shadowOf(notice.getDrawable()).getCreatedFromResId());

        notice.performClick();
        // Idling the main looper runs anything the click posted before the stored choice, icon and
        // toast are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, AdPermissionHelper.isPersonalizedEnabled());
        assertEquals(R.mipmap.icon_set_notice_open, shadowOf(notice.getDrawable()).getCreatedFromResId());
        assertEquals("个性化推荐已开启", ShadowToast.getTextOfLatestToast());

        // A second activity must pick up the stored choice when it is created, so this shows the
        // icon follows what was persisted and not the state of the previous instance.
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        notice = activity.findViewById(R.id.qib_user_notice);
        assertEquals(R.mipmap.icon_set_notice_open, shadowOf(notice.getDrawable()).getCreatedFromResId());
        notice.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, AdPermissionHelper.isPersonalizedEnabled());
        assertEquals(R.mipmap.icon_set_notice_close, shadowOf(notice.getDrawable()).getCreatedFromResId());
        assertEquals("个性化推荐已关闭", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Each getNextStartedActivity call consumes one started intent, so every row is clicked and
     * checked before the next one is clicked.
     */
    private static void assertRowsOpenScreens(Activity activity) {
        click(activity, R.id.feedback);
        assertEquals(FeedbackActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(activity, R.id.layoutPrivacy);
        // The privacy row and the policy row both open PrivacyActivity and differ only in the int
        // extra "type": 0 for this row, 1 for the next.
        assertPrivacyStarted(shadowOf(activity).getNextStartedActivity(), 0);
        click(activity, R.id.policy);
        assertPrivacyStarted(shadowOf(activity).getNextStartedActivity(), 1);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertPrivacyStarted(Intent intent, int type) {
        assertEquals(PrivacyActivity.class.getName(), intent.getComponent().getClassName());
        // The default of -1 makes a missing extra fail against both expected values, 0 and 1.
        assertEquals(type, intent.getIntExtra("type", -1));
    }
}
