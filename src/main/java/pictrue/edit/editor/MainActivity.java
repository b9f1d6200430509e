/*
 * Runs the two-tab home screen: a pager that cannot be swiped holds the home fragment and the
 * second-tab fragment, two bottom image tabs switch pages and swap their icons, and a camera
 * button sits beside them. initViews builds the pager first and then, unless ads are disabled,
 * requests ad permission and shows the banner. A camera tap does not open the camera directly. It
 * sets a flag and calls showAd, and the openCameraIfRequested hook later reads that flag, launches
 * CameraActivity and clears it.
 */
package pictrue.edit.editor;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUIViewPager;

import java.util.ArrayList;
import java.util.List;

import pictrue.edit.editor.activty.CameraActivity;
import pictrue.edit.editor.ad.AdConfig;
import pictrue.edit.editor.ad.AdBannerManager;
import pictrue.edit.editor.ad.AdPermissionHelper;
import pictrue.edit.editor.ad.BaseAdActivity;
import pictrue.edit.editor.base.BaseFragment;
import pictrue.edit.editor.fragment.HomeFrament;
import pictrue.edit.editor.fragment.Tab2Frament;
import pictrue.edit.inine.R;

public class MainActivity extends BaseAdActivity {


    //和viewpage结合使用的adapter
    private class FragmentAdapter extends FragmentPagerAdapter {

        /**
         * Held by reference, not copied. List order fixes page indices, so position 0 is the home
         * tab and 1 the second tab.
         */
        private List<BaseFragment> fragments;

        public FragmentAdapter(FragmentManager fm, List<BaseFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // No bounds check: position must be below getCount().
            return this.fragments.get(position);
        }


    }

    /**
     * Filled by initFragments. Its order must match the indices 0 and 1 that onClick passes to the
     * pager.
     */
    private ArrayList<BaseFragment> fragments;


    /**
     * Bound fields are package-private so MainActivity_ViewBinding can assign them directly.
     */
    @BindView(R.id.pager)
    QMUIViewPager viewPager;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;
    @BindView(R.id.tab1)
    ImageView tab1;
    @BindView(R.id.tab2)
    ImageView tab2;

    private void initFragments() {
        fragments = new ArrayList<>();
        fragments.add(new HomeFrament());
        fragments.add(new Tab2Frament());
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
        // With swiping off, pages change only through tab clicks, which are also the only place
        // the tab icons are updated.
        viewPager.setSwipeable(false);
    }

    private void initBanner() {
        // An early return here skips the permission request and the banner entirely.
        if (AdConfig.adDisabled) return;
        AdPermissionHelper.getAdManager().requestPermissionIfNecessary(this);
        AdBannerManager bannerManager = AdBannerManager.getInstance();
        bannerManager.attach(this);
        bannerManager.setEnabled(false);
        // bannerView2 has no bound field, so it is looked up directly and passed with the bound
        // container.
        showBanner(bannerView, (ViewGroup) findViewById(R.id.bannerView2));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        // The pager is built before the banner, so the ad early return never leaves the pager
        // without an adapter.
        initFragments();
        initBanner();
    }


    // 1 once the camera button was pressed, reset after the check below
    private int pendingCameraAction = -1;

    @Override
    protected void openCameraIfRequested() {
        super.openCameraIfRequested();
        // Posted to tab1's queue instead of run inline, so the check runs after the base hook
        // returns and after work already queued on the UI thread.
        tab1.post(new Runnable() {
            @Override
            public void run() {
                // Example: a camera tap sets 1, so the next run starts CameraActivity with type
                // 10. A run without a tap sees -1 and does nothing. The flag is cleared either
                // way, so one tap opens the camera at most once.
                if (pendingCameraAction == 1) {
                    Intent intent = new Intent(context, CameraActivity.class);
                    intent.putExtra("type", 10);
                    startActivity(intent);
                }
                pendingCameraAction = -1;
            }
        });
    }

    @OnClick({R.id.tab1, R.id.tab2, R.id.camera})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.camera:
                // The flag is set before showAd so it is already in place whenever the hook reads
                // it.
                pendingCameraAction = 1;
                showAd();
                break;
            case R.id.tab1:
                // The false argument skips the page animation. Each tab branch sets both icons so
                // exactly one tab shows as selected.
                viewPager.setCurrentItem(0, false);
                tab1.setImageResource(R.mipmap.tab1_sel);
                tab2.setImageResource(R.mipmap.tab2_nor);
                break;
            case R.id.tab2:
                viewPager.setCurrentItem(1, false);
                tab1.setImageResource(R.mipmap.tab1_nor);
                tab2.setImageResource(R.mipmap.tab2_sel);
                break;
        }
    }
}
