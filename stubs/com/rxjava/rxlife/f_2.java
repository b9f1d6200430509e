/*
 * Stand-in for RxLife's lifecycle-bound request (not served): a(observer) sends the request with
 * OkHttp and hands the observer, on the main thread, the reply parsed by Gson then a(), or
 * onError (also for a reply that parses to nothing); nothing once the owner is destroyed.
 */
package com.rxjava.rxlife;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class f_2<T> {
    private static final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Request request;
    private final Class<T> type;
    private LifecycleOwner owner;

    public f_2(Request request, Class<T> type) {
        this.request = request;
        this.type = type;
    }

    public f_2<T> g(h_2 life) {
        owner = life.owner;
        return this;
    }

    public void a(g.a.a.g.a<T> observer) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(() -> observer.onError(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response reply = response) {
                    if (!reply.isSuccessful()) {
                        throw new IOException("HTTP " + reply.code());
                    }
                    T data = new Gson().fromJson(reply.body().string(), type);
                    if (data == null) {
                        throw new IOException("empty reply");
                    }
                    deliver(() -> {
                        observer.e(data);
                        observer.a();
                    });
                } catch (IOException | RuntimeException e) {
                    deliver(() -> observer.onError(e));
                }
            }
        });
    }

    private void deliver(Runnable result) {
        main.post(() -> {
            if (owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                result.run();
            }
        });
    }
}
