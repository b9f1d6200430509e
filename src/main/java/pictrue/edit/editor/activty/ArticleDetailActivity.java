/*
 * Displays one article passed in as a serialized DataModel. start puts the model into the intent
 * under "model", and initViews reads it back from there. It then sets the title, renders the
 * model's HTML content in the web view and shows the banner in two containers. A back button in
 * the top bar finishes the activity.
 */
package pictrue.edit.editor.activty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import pictrue.edit.editor.ad.BaseAdActivity;
import pictrue.edit.editor.view.ProgressWebView;
import pictrue.edit.inine.R;
import pictrue.edit.inine.entity.DataModel;

public class ArticleDetailActivity extends BaseAdActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.webView)
    ProgressWebView webView;
    @BindView(R.id.bannerView)
    ViewGroup bannerView;
    @BindView(R.id.bannerView2)
    FrameLayout bannerView2;

    /**
     * The "model" key must match the one initViews reads back.
     */
    public static void start(Context context, DataModel model) {
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        intent.putExtra("model", model);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.web_ui;
    }

    @Override
    protected void initViews() {
        topBar.addLeftImageButton(R.mipmap.back_white_icon, R.id.topbar_right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // getSerializableExtra returns null when the extra is absent, and then the title access
        // below throws. start() is the path that supplies the extra.
        DataModel model = (DataModel) getIntent().getSerializableExtra("model");
        topBar.setTitle(model.title);
        // With no base URL, relative links and resources in the content have no site to resolve
        // against. The string is read as UTF-8 HTML.
        webView.loadDataWithBaseURL(null, model.content, "text/html", "UTF-8", null);
        showBanner(bannerView, bannerView2);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


}
