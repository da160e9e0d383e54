/*
 * An observer base that forwards each final Rx callback to a hook with an empty default. The
 * exception is _onError, which logs a warning so that an unhandled error is still visible.
 */
package com.telmezo.data.rx;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import io.reactivex.observers.DisposableObserver;

/**
 * Observer whose callbacks are optional: subclasses override only the _onX hooks they need;
 * errors that no hook handles are logged. It is a Disposable, so a subscription made with
 * subscribeWith can be kept and disposed.
 */
public class DefaultObserver<T> extends DisposableObserver<T> {
    private static final Logger LOGGER = LoggerFactory.getLogger(DefaultObserver.class);

    @Override
    public final void onNext(T t) {
        _onNext(t);
    }

    @Override
    public final void onError(Throwable e) {
        _onError(e);
    }

    /**
     * Completion is forwarded to _onCompleted, so a subclass method named _onComplete would never
     * be called.
     */
    @Override
    public final void onComplete() {
        _onCompleted();
    }

    protected void _onNext(T t) {
    }

    protected void _onError(Throwable e) {
        LOGGER.warn("Unhandled error", e);
    }

    protected void _onCompleted() {
    }
}
