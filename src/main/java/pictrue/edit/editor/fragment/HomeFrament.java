/*
 * Home screen with a looping cover carousel and a three-column grid of tabs, both leading to the
 * camera screen. A tap on either one stores a pending position and type in two fields and then
 * calls showAd. Later, onAdFinished reads those fields and asks for storage and camera
 * permissions. Only after that does it start CameraActivity, passing the fields as the pos and
 * type extras. A pendingPosition of -1 means nothing is waiting.
 */
package pictrue.edit.editor.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import pictrue.edit.editor.activty.CameraActivity;
import pictrue.edit.editor.activty.SettingActivity;
import pictrue.edit.editor.ad.AdFragment;
import pictrue.edit.editor.adapter.CoverAdapter;
import pictrue.edit.editor.adapter.TabAdapter;
import pictrue.edit.editor.util.PermissionHelper;
import pictrue.edit.editor.entity.ImageModel;
import pictrue.edit.editor.entity.TabModel;
import pictrue.edit.editor.view.RecyclerCoverFlow;
import pictrue.edit.inine.R;
import pictrue.edit.inine.decoration.GridSpacingItemDecoration;

public class HomeFrament extends AdFragment {

    @BindView(R.id.vrclow)
    RecyclerCoverFlow coverFlow;

    @BindView(R.id.list)
    RecyclerView tabList;

    @BindView(R.id.mine)
    QMUIAlphaImageButton mine;

    private CoverAdapter coverAdapter;
    private TabAdapter tabAdapter;

    /**
     * -1 means no camera launch is pending. onGranted checks only this field before starting
     * CameraActivity and resets it afterwards.
     */
    private int pendingPosition = -1;
    private int pendingType = -1;

    /**
     * Cover taps always use type 10 and add 22 to the position, so the first cover (position 0)
     * sends pos 22 and type 10.
     */
    private void onCoverItemClick(BaseQuickAdapter adapter, View view, int position) {
        pendingType = 10;
        pendingPosition = position + 22;
        showAd();
    }

    private void onMineClick(View view) {
        startActivity(new Intent(activity, SettingActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_ui;
    }

    @Override
    protected void initView() {
        coverAdapter = new CoverAdapter(ImageModel.getData());
        coverFlow.setAdapter(coverAdapter);
        coverFlow.setLoop();
        // Clicks are reported only for the child view with id user inside each cover item, not for
        // taps on the rest of the item.
        coverAdapter.addChildClickViewIds(R.id.user);
        coverAdapter.setOnItemChildClickListener((adapter, view, i) -> onCoverItemClick(adapter, view,i));
        tabList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // The span count of 3 here must match the GridLayoutManager above. Spacing is 10dp
        // horizontally and vertically, converted to pixels for the current screen density.
        tabList.addItemDecoration(new GridSpacingItemDecoration(3, QMUIDisplayHelper.dp2px(getContext(), 10), QMUIDisplayHelper.dp2px(getContext(), 10)));
        tabAdapter = new TabAdapter(TabModel.getData());
        tabList.setAdapter(tabAdapter);
        tabAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Tab taps send the tab's own position as type and add 30 to it for pos. For
                // example, the third tab (position 2) gives type 2 and pos 32.
                pendingType = position;
                pendingPosition = position + 30;
                showAd();
            }
        });
        mine.setOnClickListener(view -> onMineClick(view));
    }

    // Opens the camera screen chosen before the ad, once the permissions are granted
    @Override
    protected void onAdFinished() {
        // Posting through the button puts the permission request on the UI thread's queue, so it
        // runs after onAdFinished has returned.
        mine.post(new Runnable() {
            @Override
            public void run() {
                PermissionHelper.requestPermissions(requireActivity(), new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        if (pendingPosition != -1) {
                            Intent intent = new Intent(getContext(), CameraActivity.class);
                            intent.putExtra("pos", pendingPosition);
                            intent.putExtra("type", pendingType);
                            startActivity(intent);
                        }
                        // Reset even when nothing was pending, so a later grant cannot reopen the
                        // camera. pendingType is left as is because both click handlers always set
                        // it together with pendingPosition.
                        pendingPosition = -1;
                    }
                }, "android.permission.MANAGE_EXTERNAL_STORAGE", "android.permission.CAMERA");
            }
        });
    }

}
