package com.telmezo.data.rx;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer whose callbacks are optional: subclasses override only the _onX hooks they need;
 * errors that no hook handles are logged.
 */
public class DefaultObserver<T> implements Observer<T>, Disposable {
    private static final Logger LOGGER = LoggerFactory.getLogger(DefaultObserver.class);

    private Disposable _upstream;

    @Override
    public void onSubscribe(Disposable d) {
        _upstream = d;
    }

    /** Callers keep the observer returned by subscribeWith to stop it later. */
    @Override
    public void dispose() {
        if (_upstream != null) _upstream.dispose();
    }

    @Override
    public boolean isDisposed() {
        return _upstream != null && _upstream.isDisposed();
    }

    @Override
    public final void onNext(T t) {
        _onNext(t);
    }

    @Override
    public final void onError(Throwable e) {
        _onError(e);
    }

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
