/*
 * Stand-in for RxLife's lifecycle-bound Observable (not served): subscribe(observer) hands the observer the
 * Observable's results on the main thread, and nothing once the owner is destroyed.
 */
package com.rxjava.rxlife;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public final class ObservableLife<T> {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Observable<T> upstream;
    private final LifecycleOwner owner;

    ObservableLife(Observable<T> upstream, LifecycleOwner owner) {
        this.upstream = upstream;
        this.owner = owner;
    }

    public void subscribe(Observer<? super T> observer) {
        upstream.subscribe(new Observer<T>() {
            @Override
            public void onSubscribe(Disposable d) {
                observer.onSubscribe(d);
            }

            @Override
            public void onNext(T data) {
                deliver(() -> observer.onNext(data));
            }

            @Override
            public void onError(Throwable e) {
                deliver(() -> observer.onError(e));
            }

            @Override
            public void onComplete() {
                deliver(observer::onComplete);
            }
        });
    }

    /**
     * This stub never disposes the upstream. It only drops results posted after the owner is
     * destroyed, unlike RxLife, which disposes the subscription when the owner is destroyed.
     */
    private void deliver(Runnable result) {
        main.post(() -> {
            if (owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                result.run();
            }
        });
    }
}
