package pictrue.edit.editor.activty;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import pictrue.edit.editor.ad.BaseAdActivity;
import pictrue.edit.editor.entity.DataModel;
import pictrue.edit.editor.view.ProgressWebView;
import pictrue.edit.inine.R;

public class ArticleDetailActivity extends BaseAdActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.webView)
    ProgressWebView webView;
    @BindView(R.id.bannerView)
    ViewGroup bannerView;
    @BindView(R.id.bannerView2)
    FrameLayout bannerView2;

    @Override
    protected int getLayoutId() {
        return R.layout.web_ui;
    }

    @Override
    protected void initViews() {
        topBar.r(R.mipmap.back_white_icon, R.id.topbar_right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The starting intent must carry a DataModel under "model"; without it model is null and
        // reading its title throws.
        DataModel model = (DataModel) getIntent().getSerializableExtra("model");
        topBar.w(model.title);
        // Banner shows in these two containers from the web_ui layout.
        showBanner(bannerView, bannerView2);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binding happens after super.onCreate has set the content view.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


}
