/*
 * A base for Rx actions that must not fail outward. The final run wraps the subclass's _run and
 * logs any Exception as a warning, so the stream that invoked it never sees the failure. Errors
 * that are not Exceptions still propagate.
 */
package com.telmezo.data.rx;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import io.reactivex.functions.Action;

/**
 * Action whose failures are logged instead of reaching Rx's global error handler.
 */
public abstract class DefaultAction implements Action {
    private static final Logger LOGGER = LoggerFactory.getLogger(DefaultAction.class);

    @Override
    public final void run() {
        try {
            _run();
        }
        catch (Exception e) {
            LOGGER.warn("Action failed", e);
        }
    }

    protected abstract void _run() throws Exception;
}
