/*
 * A Completable observer base whose final onComplete and onError forward to overridable hooks. By
 * default, completion does nothing and an error is logged as a warning. onSubscribe ignores the
 * Disposable, so a subscription made with this observer cannot be cancelled through it.
 */
package com.telmezo.data.rx;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

/**
 * Completable observer whose callbacks are optional; errors that no hook handles are logged.
 */
public class DefaultCompletableObserver implements CompletableObserver {
    private static final Logger LOGGER = LoggerFactory.getLogger(DefaultCompletableObserver.class);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public final void onComplete() {
        _onComplete();
    }

    @Override
    public final void onError(Throwable e) {
        _onError(e);
    }

    protected void _onComplete() {
    }

    protected void _onError(Throwable e) {
        LOGGER.warn("Unhandled error", e);
    }
}
