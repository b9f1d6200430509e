/*
 * Stand-in for the HTTP library's request builder (RxHttp; not served): h adds a header, v a
 * parameter (a query parameter of a GET, a field of a JSON body), b(type) makes the OkHttp request
 * whose reply Gson parses into type.
 */
package j.f.i;

import com.google.gson.Gson;
import com.rxjava.rxlife.f_2;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public final class a0 {
    private final HttpUrl url;
    private final boolean json;
    private final Headers.Builder headers = new Headers.Builder();
    private final Map<String, Object> params = new LinkedHashMap<>();

    a0(HttpUrl url, boolean json) {
        this.url = url;
        this.json = json;
    }

    public a0 h(String name, String value) {
        headers.add(name, value);
        return this;
    }

    public a0 v(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public <T> f_2<T> b(Class<T> type) {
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
        return new f_2<>(request.build(), type);
    }
}
