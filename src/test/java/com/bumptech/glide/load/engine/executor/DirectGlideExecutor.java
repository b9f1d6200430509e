package com.bumptech.glide.load.engine.executor;

import com.google.common.util.concurrent.MoreExecutors;

public final class DirectGlideExecutor {
    private DirectGlideExecutor() {}

    public static GlideExecutor create() {
        return new GlideExecutor(MoreExecutors.newDirectExecutorService());
    }
}
