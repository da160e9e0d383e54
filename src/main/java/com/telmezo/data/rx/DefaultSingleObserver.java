/*
 * A Single observer base with final onSuccess and onError that forward to hooks. By default,
 * success is ignored and an error is logged as a warning. onSubscribe drops the Disposable, so
 * this observer gives no handle for cancelling the subscription.
 */
package com.telmezo.data.rx;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * Single observer whose callbacks are optional; errors that no hook handles are logged.
 */
public class DefaultSingleObserver<T> implements SingleObserver<T> {
    private static final Logger LOGGER = LoggerFactory.getLogger(DefaultSingleObserver.class);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public final void onSuccess(T t) {
        _onSuccess(t);
    }

    @Override
    public final void onError(Throwable e) {
        _onError(e);
    }

    protected void _onSuccess(T t) {
    }

    protected void _onError(Throwable e) {
        LOGGER.warn("Unhandled error", e);
    }
}
