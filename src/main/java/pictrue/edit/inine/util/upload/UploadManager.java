/*
 * One shared instance holds one OkHttpClient. upload() resolves the file name against the
 * upload_base_url string resource and sends the file body with an asynchronous PUT as
 * application/octet-stream. The answer is posted to the main looper: the resolved URL on a 2xx
 * status, and onFailure on a network error or any other status.
 */
package pictrue.edit.inine.util.upload;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import pictrue.edit.inine.App;
import pictrue.edit.inine.R;

/**
 * Uploads a file with an HTTP PUT to its name under the upload_base_url setting and answers, on the main thread,
 * the URL it then has.
 */
public class UploadManager {
    private static final UploadManager instance = new UploadManager();
    private final OkHttpClient client = new OkHttpClient();

    public static UploadManager getInstance() {
        return instance;
    }

    public void upload(String path, UploadCallback callback) {
        File file = new File(path);
        // resolve follows URL reference rules. A base ending in /up/ gives .../up/a.jpg, but a
        // base ending in /up gives .../a.jpg, because the last segment is replaced.
        HttpUrl url = HttpUrl.get(App.getContext().getString(R.string.upload_base_url)).resolve(file.getName());
        Handler main = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder().url(url)
                .put(RequestBody.create(file, MediaType.get("application/octet-stream"))).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(callback::onFailure);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body is never read, so it is closed at once to free the connection;
                // isSuccessful still works from the status code.
                response.close();
                main.post(response.isSuccessful() ? () -> callback.onSuccess(url.toString()) : callback::onFailure);
            }
        });
    }
}
