/*
 * A base for Rx consumers: the final accept calls _accept and logs any Exception as a warning, so
 * a failing item does not reach the stream. Errors that are not Exceptions still propagate.
 */
package com.telmezo.data.rx;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import io.reactivex.functions.Consumer;

/**
 * Consumer whose failures are logged instead of reaching Rx's global error handler.
 */
public abstract class DefaultConsumer<T> implements Consumer<T> {
    private static final Logger LOGGER = LoggerFactory.getLogger(DefaultConsumer.class);

    @Override
    public final void accept(T t) {
        try {
            _accept(t);
        }
        catch (Exception e) {
            LOGGER.warn("Consumer failed", e);
        }
    }

    protected abstract void _accept(T t) throws Exception;
}
