/*
 * Settings screen with a feedback entry, two privacy pages and a personalized-recommendation
 * toggle. The toggle's icon is set from AdPermissionHelper's stored flag when the view is built.
 * It is flipped together with that flag in viewClick, which handles every click the binder routes
 * here by view id.
 */
package pictrue.edit.editor.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import pictrue.edit.editor.ad.AdPermissionHelper;
import pictrue.edit.editor.activty.FeedbackActivity;
import pictrue.edit.editor.base.BaseFragment;
import pictrue.edit.inine.R;
import pictrue.edit.inine.activity.PrivacyActivity;

public class SettingFragment extends BaseFragment {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @BindView(R.id.qib_user_notice)
    ImageView qib_user_notice;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_ui;
    }

    @Override
    protected void initView() {
        //设置顶部TitleBar的标题内容
        topBar.setTitle("我的");

        // The icon is chosen from the stored flag each time the view is built, so it shows the
        // current saved value rather than a fixed default.
        if (AdPermissionHelper.isPersonalizedEnabled()) {
            qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
        } else {
            qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
        }
        // The toggle is shown only when the channel string resource equals vivo. For any other
        // channel it is GONE, so it also takes no layout space.
        if ("vivo".equals(getString(R.string.channel))) {
            qib_user_notice.setVisibility(View.VISIBLE);
        } else {
            qib_user_notice.setVisibility(View.GONE);
        }
    }

    @OnClick
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.feedback:
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            case R.id.layoutPrivacy:
                // Both privacy entries open PrivacyActivity and differ only in the second
                // argument: 0 here and 1 for the policy entry.
                PrivacyActivity.start(getContext(), 0);
                break;
            case R.id.policy:
                PrivacyActivity.start(getContext(), 1);
                break;
            case R.id.qib_user_notice:
                // Reads the current flag and writes its opposite. It then switches the icon to
                // match the new state and shows a toast saying recommendations were turned off or
                // on.
                if (AdPermissionHelper.isPersonalizedEnabled()) {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
                    AdPermissionHelper.setPersonalizedEnabled(false);
                    Toast.makeText(getActivity(), "个性化推荐已关闭", Toast.LENGTH_SHORT).show();

                } else {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
                    AdPermissionHelper.setPersonalizedEnabled(true);
                    Toast.makeText(getActivity(), "个性化推荐已开启", Toast.LENGTH_SHORT).show();

                }
                break;
            default:
                break;
        }
    }
}
