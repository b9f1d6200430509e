package com.bumptech.glide.load.engine.executor;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.google.common.util.concurrent.MoreExecutors;

import org.robolectric.RuntimeEnvironment;

public final class DirectGlideExecutor {
    private DirectGlideExecutor() {}

    public static GlideExecutor create() {
        return new GlideExecutor(MoreExecutors.newDirectExecutorService());
    }

    /** Glide runs its jobs on the calling thread and keeps nothing on disk (a picture cached as JPEG would differ). */
    public static void init() {
        Glide.init(RuntimeEnvironment.getApplication(), new GlideBuilder()
                .setSourceExecutor(create()).setDiskCacheExecutor(create()).setDiskCache(() -> null));
    }
}
