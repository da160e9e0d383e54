package com.telmezo.android.radio.analytics;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.classic.spi.ThrowableProxy;
import ch.qos.logback.core.filter.Filter;
import ch.qos.logback.core.spi.FilterReply;

import com.telmezo.data.http.HttpError;

import java.io.InterruptedIOException;

/**
 * None of these filters ever returns ACCEPT, only DENY or NEUTRAL. Chained together, an event must
 * therefore pass every one of them.
 */
abstract public class AnalyticsExceptionFilterBuilder {

    /**
     * Allow only events logged at WARN level or above
     *
     * @return new instance of the filter
     */
    public static Filter<ILoggingEvent> createMinLevelFilter() {
        return new ExceptionLevelFilter();
    }


    /**
     * Filter only exceptions, and block logs without thrown exceptions
     *
     * @return new instance of the filter
     */
    public static Filter<ILoggingEvent> createExceptionFilter() {
        return new ExceptionFilter();
    }

    public static Filter<ILoggingEvent> createErrorTypeFilter() {
        return new ExceptionTypeFilter();
    }


    /**
     * A Logback {@link Filter} which only ignores exceptions event that we're not interested to.
     */
    private static class ExceptionTypeFilter extends Filter<ILoggingEvent> {

        @Override
        public FilterReply decide(ILoggingEvent event) {
            // When there is no throwable, instanceof is false, so the event falls through to
            // NEUTRAL. Only ThrowableProxy exposes the original Throwable for the type checks.
            if (event.getThrowableProxy() instanceof ThrowableProxy) {
                ThrowableProxy proxy = (ThrowableProxy) event.getThrowableProxy();

                // HTTP errors from api
                if (proxy.getThrowable() instanceof HttpError) {
                    return FilterReply.DENY;
                }

                // Interrupted I/O (e.g. socket timeouts)
                if (proxy.getThrowable() instanceof InterruptedIOException) {
                    return FilterReply.DENY;
                }
            }
            // NEUTRAL leaves the decision to the next filter in the chain.
            return FilterReply.NEUTRAL;
        }
    }

    /**
     * A Logback {@link Filter} which only allows logs with some exceptions.
     */
    private static class ExceptionFilter extends Filter<ILoggingEvent> {

        @Override
        public FilterReply decide(ILoggingEvent event) {
            if (event.getThrowableProxy() == null) {
                // Logs without an attached exception never pass this filter.
                return FilterReply.DENY;
            }
            return FilterReply.NEUTRAL;
        }
    }

    /**
     * A Logback {@link Filter} which only allows logs at WARN level or above.
     */
    private static class ExceptionLevelFilter extends Filter<ILoggingEvent> {

        @Override
        public FilterReply decide(ILoggingEvent event) {
            // WARN and ERROR stay NEUTRAL, and lower levels are denied.
            if (event.getLevel().isGreaterOrEqual(Level.WARN)) {
                return FilterReply.NEUTRAL;
            }
            return FilterReply.DENY;
        }
    }

}
