package com.telmezo.android.radio.firebase.crashlytics;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.classic.spi.ThrowableProxy;
import ch.qos.logback.core.AppenderBase;
import ch.qos.logback.core.filter.Filter;
import ch.qos.logback.core.spi.FilterReply;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Logback appender that turns each event into a Crashlytics log line, uploaded only with the next
 * crash report. An attached exception is also recorded as a separate report.
 */
public class FirebaseCrashlyticsLogsAppender extends AppenderBase<ILoggingEvent> {

    /**
     * Events before start or after stop are dropped. stop clears this before calling super.stop.
     */
    private boolean _started;
    private final MessageFormatter _formatter = new MessageFormatter();

    @Override
    public String getName() {
        return "FirebaseCrashlyticsLogsAppender";
    }

    @Override
    public void start() {
        super.start();
        _started = true;
    }

    @Override
    public void stop() {
        _started = false;
        super.stop();
    }

    @Override
    protected void append(ILoggingEvent event) {
        if (!_started) {
            return;
        }

        // Record a log. These will be sent along with the next crash
        FirebaseCrashlytics.getInstance().log(_formatter.formatEventMessage(event));

        // In case of an exception, attach its stacktrace
        if (event.getThrowableProxy() != null && event.getThrowableProxy() instanceof ThrowableProxy) {
            // Only the ThrowableProxy implementation exposes the original Throwable; events with
            // other proxy types are logged without recording an exception.
            ThrowableProxy throwableProxy = (ThrowableProxy) event.getThrowableProxy();
            FirebaseCrashlytics.getInstance().recordException(throwableProxy.getThrowable());
        }
    }

    /**
     * Create a new filter to include only INFO logs levels or more. We want to discard the DEBUG logging verbosity,
     * otherwise we would send too many data.
     */
    public static Filter createMinLevelFilter() {
        return new Filter() {
            @Override
            public FilterReply decide(Object o) {
                // Logback passes an Object here; the cast assumes this filter is only attached to
                // appenders of logging events.
                return decide((ILoggingEvent) o);
            }

            public FilterReply decide(ILoggingEvent event) {
                if (!event.getLevel().isGreaterOrEqual(Level.INFO)) {
                    return FilterReply.DENY;
                }
                // NEUTRAL rather than ACCEPT, so any later filters still get to decide on INFO and
                // above.
                return FilterReply.NEUTRAL;
            }
        };
    }

    /**
     * This formatter is responsible to make the logs more readable, given Crashlytics has limitations
     * on how it displays long log messages.
     */
    private class MessageFormatter {
        /**
         * The greedy group strips only the last numeric part, e.g. "pool-3-thread-7" becomes
         * "pool-3-thread".
         */
        private final Pattern NUMBER_SUFFIX_PATTERN = Pattern.compile("(.*)-(\\d+)");
        /**
         * Not anchored: everything before the first "SyncHandler-" is dropped, e.g.
         * "SyncHandler-abc-2" becomes "sh-abc" after the suffix step.
         */
        private final Pattern SYNCHANDLER_PATTERN = Pattern.compile("(SyncHandler)-(.+)");

        /**
         * This helper removes the unique incremental id suffix, which is added
         * to every thread name by default.
         */
        private String formatThread(String thread) {
            if (thread == null) {
                return null;
            }

            try {
                // Handle "camel-databinding-1" case (convert to "camel-databinding")
                Matcher suffixMatcher = NUMBER_SUFFIX_PATTERN.matcher(thread);
                if (suffixMatcher.find()) {
                    thread = suffixMatcher.group(1);
                }

                // Handle special Sync handler
                Matcher synchandlerMatcher = SYNCHANDLER_PATTERN.matcher(thread);
                if (synchandlerMatcher.find()) {
                    thread = "sh-" + synchandlerMatcher.group(2);
                }

                // Handle RxCachedThreadScheduler
                if ("RxCachedThreadScheduler".equals(thread)) {
                    thread = "io";
                }

            } catch (Exception e) {
                // This must never break the process, so exception is swallowed
                e.printStackTrace();
            }

            return thread;
        }

        private String formatLevel(Level level) {
            return "[" + level.toString() + "]";
        }

        private String formatMessage(String message) {
            return message != null ? message : "";
        }

        /**
         * Builds e.g. "[INFO] - [main] text"; the thread part is left out when the name is null.
         * Returns null for a null event or on any failure.
         */
        public String formatEventMessage(ILoggingEvent event) {
            if (event == null) {
                return null;
            }

            try {
                String level = formatLevel(event.getLevel());
                String thread = formatThread(event.getThreadName());
                String message = formatMessage(event.getFormattedMessage());

                return String.format(
                    "%s - %s%s",
                    level,
                    thread != null ? "[" + thread + "] " : "",
                    message
                );

            } catch (Exception e) {
                // This must never break the process, so exception is swallowed
                e.printStackTrace();
            }

            return null;
        }
    }
}
