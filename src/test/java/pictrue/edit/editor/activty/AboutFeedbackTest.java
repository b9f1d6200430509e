/*
 * Robolectric tests for the About and Feedback screens. The About test reads the version label and
 * the top-bar title, then checks that the top bar's right button finishes the activity. The
 * Feedback test first submits with only the content filled and expects a tip dialog while the
 * screen stays open. It then fills the phone field and expects the success tip, an emptied content
 * field and a finishing activity.
 */
package pictrue.edit.editor.activty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import pictrue.edit.inine.R;

@RunWith(RobolectricTestRunner.class)
public class AboutFeedbackTest {

    @Test
    public void aboutShowsTitleAndVersionAndBackCloses() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("V1.1", ((TextView) activity.findViewById(R.id.version)).getText().toString());
        QMUITopBarLayout topBar = activity.findViewById(R.id.topbar);
        assertEquals("关于我们", topBar.getTopBar().getTitleView().getText().toString());
        // The right-hand top-bar button is the one that closes this screen.
        activity.findViewById(R.id.topbar_right_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void feedbackNeedsBothFieldsThenSubmitsAndCloses() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText content = activity.findViewById(R.id.etContent);
        content.setText("很好用");
        activity.findViewById(R.id.btnSubmit).performClick();
        // Idling lets the posted tip dialog show before it is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tipShows("请先填写意见或者联系方式"));
        // With a field still empty, the screen must stay open.
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.etphonenum)).setText("13800000000");
        activity.findViewById(R.id.btnSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // re-enables ButterKnife's clicks for the tests after this one
        assertTrue(tipShows("提交成功"));
        // A successful submit empties the content field as well as closing the screen.
        assertEquals("", content.getText().toString());
        assertTrue(activity.isFinishing());
    }

    private static boolean tipShows(String word) {
        // Looks up the text by QMUI's tip content id in the most recent dialog; the check passes
        // only if that dialog is still showing and its text matches exactly.
        TextView tip = ShadowDialog.getLatestDialog().findViewById(com.qmuiteam.qmui.R.id.qmui_tip_content_id);
        return ShadowDialog.getLatestDialog().isShowing() && word.contentEquals(tip.getText());
    }
}
