/*
 * Stand-in for the HTTP library's request factory (RxHttp's generated class; not served):
 * r(path) is a GET to a path under the base URL setting R.string.policy_base_url, s(url) a POST
 * with a JSON body to a full URL.
 */
package j.f.i;

import okhttp3.HttpUrl;

import pictrue.edit.inine.App;
import pictrue.edit.inine.R;

public final class y {

    public static a0 r(String path) {
        return new a0(HttpUrl.get(App.getContext().getString(R.string.policy_base_url)).resolve(path), false);
    }

    public static a0 s(String url) {
        return new a0(HttpUrl.get(url), true);
    }
}
