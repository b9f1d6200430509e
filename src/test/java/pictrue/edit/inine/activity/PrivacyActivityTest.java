/*
 * Checks PrivacyActivity against a local MockWebServer. Type 0 fetches the policy from the server,
 * unescapes the returned HTML and loads it as data. It falls back to a bundled asset page when the
 * JSON code is not 200, the HTTP reply fails or the body is empty. Type 1 loads the bundled
 * agreement page without any request. After a page finishes, the activity evaluates a setNotice
 * script, and the top bar back button finishes it.
 */
package pictrue.edit.inine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import pictrue.edit.inine.R;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {
    /**
     * JUnit creates one test-class instance per test, so each test gets its own server and its own
     * queue of responses.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void startServer() throws Exception {
        // The port is fixed because the activity builds its URL from a string resource, not from
        // the server object.
        server.start(38543); // the port of R.string.policy_base_url
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void policyShowsServerTextThenPushesNamesAndBackCloses() throws Exception {
        // The policy HTML arrives escaped inside obj.privContent; the page is expected to receive
        // it unescaped.
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"obj\":{\"privContent\":\"&lt;p&gt;服务器政策&lt;/p&gt;\"}}"));
        PrivacyActivity activity = open(0);
        // takeRequest returns the activity's request, confirming both the path and the query it
        // sends.
        assertEquals("/api/getPolicy?umengid=pictrue.edit.inine", server.takeRequest().getPath());
        ShadowWebView web = await(activity);
        assertEquals("<p>服务器政策</p>", web.getLastLoadDataWithBaseURL().data);
        assertEquals("text/html", web.getLastLoadDataWithBaseURL().mimeType);
        assertEquals("隐私政策", title(activity));

        WebView view = activity.findViewById(R.id.webView);
        // Robolectric's WebView loads nothing, so the client's onPageFinished is called directly
        // to reach the script the activity evaluates after a load.
        web.getWebViewClient().onPageFinished(view, "about:blank");
        assertTrue(web.getLastEvaluatedJavascript().startsWith("setNotice('为向您提供"));
        activity.findViewById(com.qmuiteam.qmui.R.id.qmui_topbar_item_left_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void policyFallsBackToBundledPageOnOtherCodeOrError() throws Exception {
        // Three replies for three openings, consumed in order: a JSON code other than 200, an HTTP
        // 404 and an empty body. Each must end on the bundled policy page.
        server.enqueue(new MockResponse().setBody("{\"code\":500}"));
        server.enqueue(new MockResponse().setResponseCode(404));
        server.enqueue(new MockResponse().setBody(""));
        for (int i = 0; i < 3; i++) {
            assertEquals("file:///android_asset/privacy_policy.html", await(open(0)).getLastLoadedUrl());
        }
    }

    @Test
    public void agreementShowsBundledPage() throws Exception {
        PrivacyActivity activity = open(1);
        assertEquals("用户协议", title(activity));
        assertEquals("file:///android_asset/user_agreement.html", shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
        assertTrue(new String(activity.getAssets().open("user_agreement.html").readAllBytes(), "UTF-8").contains("function setNotice"));
        // The agreement never contacts the server, so its request count stays at 0.
        assertEquals(0, server.getRequestCount());
    }

    private static PrivacyActivity open(int type) {
        return Robolectric.buildActivity(PrivacyActivity.class,
                new android.content.Intent().putExtra("type", type)).setup().get();
    }

    private static String title(PrivacyActivity activity) {
        return ((QMUITopBarLayout) activity.findViewById(R.id.topbar)).getTopBar().getTitleView().getText().toString();
    }

    /** Runs the main looper until the page is loaded (the reply arrives on OkHttp's thread). */
    private static ShadowWebView await(PrivacyActivity activity) throws InterruptedException {
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.webView));
        // Up to 500 rounds of 10 ms, about 5 seconds, until either a URL or data has been loaded.
        // The shadow is returned even on timeout.
        for (int i = 0; i < 500 && web.getLastLoadedUrl() == null && web.getLastLoadDataWithBaseURL() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return web;
    }
}
