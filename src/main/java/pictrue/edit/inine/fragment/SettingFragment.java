/*
 * Settings screen with three rows: privacy and policy both open PrivacyActivity, with 0 and 1
 * respectively, and feedback opens FeedbackActivity.
 */
package pictrue.edit.inine.fragment;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import pictrue.edit.editor.activty.FeedbackActivity;
import pictrue.edit.inine.R;
import pictrue.edit.inine.activity.PrivacyActivity;
import pictrue.edit.inine.base.BaseFragment;

public class SettingFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_ui;
    }

    /**
     * Nothing to prepare here; clicks arrive through the binding class.
     */
    @Override
    protected void init() {

    }

    @OnClick({R.id.feedback, R.id.policy, R.id.layoutPrivacy})
    public void viewClick(View view) {
        // Ids outside the three cases fall through the switch and do nothing.
        switch (view.getId()) {
            case R.id.layoutPrivacy:
                PrivacyActivity.start(getContext(), 0);
                break;
            case R.id.policy:
                PrivacyActivity.start(getContext(), 1);
                break;
            case R.id.feedback:
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
        }
    }
}
