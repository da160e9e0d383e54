/*
 * Gathers RxJava schedulers behind static methods, so callers get the Android main thread, I/O, a
 * single shared thread, computation or a given Executor from one class.
 */
package com.telmezo.data.rx;

import java.util.concurrent.Executor;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The schedulers the app subscribes and observes on, in one place.
 */
public abstract class RxSchedulers {
    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }

    public static Scheduler io() {
        return Schedulers.io();
    }

    public static Scheduler single() {
        return Schedulers.single();
    }

    public static Scheduler computation() {
        return Schedulers.computation();
    }

    /**
     * Wraps the executor as a Scheduler, so work runs on the executor's own threads.
     */
    public static Scheduler from(Executor executor) {
        return Schedulers.from(executor);
    }
}
