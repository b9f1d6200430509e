/*
 * Shows either the privacy policy or the user agreement in a WebView, chosen by the "type" extra
 * passed through start. Type 0 fetches the policy from the server and falls back to a bundled
 * asset page on a non-200 code, missing or empty content, or an error. Any other type loads the
 * bundled agreement asset directly. After every page load a WebViewClient calls JavaScript
 * functions in the page to insert the company and app names. Views are injected by the binding
 * class.
 */
package pictrue.edit.inine.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.observers.DefaultObserver;
import rxhttp.wrapper.param.RxHttp;

import pictrue.edit.inine.R;
import pictrue.edit.inine.common.LoadingActivity;
import pictrue.edit.inine.entity.PolicyModel;

public class PrivacyActivity extends LoadingActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.webView)
    WebView webView;

    /**
     * Pass 0 for the privacy policy and any other value for the user agreement.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent( context, PrivacyActivity.class);
        intent.putExtra( "type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.privacy_ui;
    }

    @Override
    protected void init() {
        int type = getIntent().getIntExtra( "type", 0);
        WebSettings settings = webView.getSettings();
        // JavaScript has to be enabled for the evaluateJavascript calls made after each page
        // finishes loading.
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName( "UTF-8");
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every finished load, including the asset fallbacks. The page must
                // define setCompany and textModify, and the returned values are ignored.
                webView.evaluateJavascript( "setCompany('" + getString(R.string.companyname) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
                webView.evaluateJavascript( "textModify('" + getString(R.string.app_name) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
                // The extra notice is injected only when the channel resource equals this value.
                if ("vivo".equals(getString(R.string.channel))){
                    webView.evaluateJavascript( "setNotice('为向您提供更便携、更准确的信息展示、搜索及推送服务，我们会根据您的设备信息和您的浏览使用信息，提取您的偏好特征，并基于特征标签产出间接人群画像，用于展示、推送信息和可能的商业广告。穿山甲有可能会启用定向推送向用户推送广告，用户可以在我的-个性化推荐-关闭个性化推荐。')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {

                        }
                    });
                }
            }
        });
        if (type == 0){
            topBar.setTitle( "隐私政策");
            loadPolicy();
        }else{
            topBar.setTitle( "用户协议");
            webView.loadUrl("file:///android_asset/user_agreement.html");
        }
        topBar.addLeftBackImageButton().setOnClickListener(this::onBackClick);
    }

    private void loadPolicy() {
        showLoading( "加载中...");
        // RxLife ties the request to this activity and delivers results on the main thread, so the
        // callbacks can touch the WebView directly.
        RxHttp.get("api/getPolicy")
                .add("umengid", "pictrue.edit.inine")
                .asClass(PolicyModel.class).to(RxLife.toMain(this))
                .subscribe(new DefaultObserver<PolicyModel>() {
                    @Override
                    public void onComplete() {
                        hideLoading();
                    }

                    @Override
                    public void onNext(PolicyModel data) {
                        hideLoading();
                        if (data.code == 200 && data.obj != null && !TextUtils.isEmpty(data.obj.privContent)) {
                            // The server content is passed through Html.fromHtml and reduced to a
                            // plain string, and that string is then loaded as HTML with no base
                            // URL.
                            String policy = Html.fromHtml(data.obj.privContent).toString();
                            webView.loadDataWithBaseURL(null, policy, "text/html", "UTF-8", null);
                        } else {
                            webView.loadUrl("file:///android_asset/privacy_policy.html");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any request or parsing failure shows the bundled policy instead.
                        hideLoading();
                        webView.loadUrl("file:///android_asset/privacy_policy.html");
                    }
                });
    }

    private void onBackClick(View v) {
        finish();
    }

}
