/*
 * Stand-in for the HTTP library's request builder (RxHttp's generated class; not served): get(path) is a GET to a
 * path under the base URL setting R.string.policy_base_url, postJson(url) a POST with a JSON body to a full URL;
 * addHeader adds a header, add a parameter (a query parameter of a GET, a field of a JSON body), asClass(type) the
 * Observable that sends the request with OkHttp and parses the reply with Gson into type (an error for a reply that
 * fails or parses to nothing).
 */
package rxhttp.wrapper.param;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import pictrue.edit.inine.App;
import pictrue.edit.inine.R;

public final class RxHttp {
    private static final OkHttpClient client = new OkHttpClient();
    private final HttpUrl url;
    private final boolean json;
    private final Headers.Builder headers = new Headers.Builder();
    private final Map<String, Object> params = new LinkedHashMap<>();

    private RxHttp(HttpUrl url, boolean json) {
        this.url = url;
        this.json = json;
    }

    public static RxHttp get(String path) {
        return new RxHttp(HttpUrl.get(App.getContext().getString(R.string.policy_base_url)).resolve(path), false);
    }

    public static RxHttp postJson(String url) {
        return new RxHttp(HttpUrl.get(url), true);
    }

    public RxHttp addHeader(String name, String value) {
        headers.add(name, value);
        return this;
    }

    public RxHttp add(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public <T> Observable<T> asClass(Class<T> type) {
        Request.Builder request = new Request.Builder().headers(headers.build());
        if (json) {
            request.url(url).post(RequestBody.create(new Gson().toJson(params), MediaType.get("application/json; charset=utf-8")));
        } else {
            HttpUrl.Builder query = url.newBuilder();
            for (Map.Entry<String, Object> param : params.entrySet()) {
                query.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
            }
            request.url(query.build());
        }
        return Observable.fromCallable(() -> {
            try (Response reply = client.newCall(request.build()).execute()) {
                if (!reply.isSuccessful()) {
                    throw new IOException("HTTP " + reply.code());
                }
                T data = new Gson().fromJson(reply.body().string(), type);
                if (data == null) {
                    throw new IOException("empty reply");
                }
                return data;
            }
        }).subscribeOn(Schedulers.io());
    }
}
