/*
 * A base for scheduled work: the final run wraps _run and logs any Exception as a warning, so one
 * failing task does not throw out of run. Errors that are not Exceptions still propagate.
 */
package com.telmezo.data.rx;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runnable for schedulers and workers whose failures are logged instead of killing the worker.
 */
public abstract class DefaultRunnable implements Runnable {
    private static final Logger LOGGER = LoggerFactory.getLogger(DefaultRunnable.class);

    @Override
    public final void run() {
        try {
            _run();
        }
        catch (Exception e) {
            LOGGER.warn("Runnable failed", e);
        }
    }

    protected abstract void _run() throws Exception;
}
