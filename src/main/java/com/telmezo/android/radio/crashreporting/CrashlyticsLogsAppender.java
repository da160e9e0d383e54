package com.telmezo.android.radio.crashreporting;

import android.util.Log;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.classic.spi.ThrowableProxy;
import ch.qos.logback.core.AppenderBase;
import ch.qos.logback.core.filter.Filter;
import ch.qos.logback.core.spi.FilterReply;

import com.crashlytics.android.Crashlytics;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Logback appender implementation which takes care of routing logs
 * to Crashlytics
 *
 *   Log Level        Priority
 * ---------------  ------------
 *   INFO            android.util.Log.INFO
 *   WARN            android.util.Log.WARN
 *   ERROR           android.util.Log.ERROR
 */
public class CrashlyticsLogsAppender extends AppenderBase<ILoggingEvent> {

    private final MessageFormatter _formatter = new MessageFormatter();

    /**
     * True only between start and stop. append ignores events outside that window.
     */
    private boolean _started;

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
    public String getName() {
        return "CrashlyticsLogsAppender";
    }

    @Override
    protected void append(ILoggingEvent event) {
        if (!_started) return;

        // Levels other than INFO, WARN and ERROR produce no text log, but an attached exception
        // below is still reported.
        switch(event.getLevel().levelInt) {
            case Level.INFO_INT:
                Crashlytics.log(Log.INFO, event.getLoggerName(), _formatter.formatEventMessage(event));
                break;

            case Level.WARN_INT:
                Crashlytics.log(Log.WARN, event.getLoggerName(), _formatter.formatEventMessage(event));
                break;

            case Level.ERROR_INT:
                Crashlytics.log(Log.ERROR, event.getLoggerName(), _formatter.formatEventMessage(event));
                break;
        }

        // Manually report the attached exception
        if (event.getThrowableProxy() != null && event.getThrowableProxy() instanceof ThrowableProxy) {
            Throwable t = ((ThrowableProxy)event.getThrowableProxy()).getThrowable();
            Crashlytics.logException(t);
        }

    }

    /**
     * Internal class wrapping the logic to format a logging event
     * to a text.
     */
    private class MessageFormatter {

        /**
         * Group 1 is greedy, so only the last "-digits" run is cut: "RxCachedThreadScheduler-4"
         * becomes "RxCachedThreadScheduler". Group 1 replaces the whole name, so any text after
         * that run is dropped too.
         */
        private final Pattern NUMBER_SUFFIX_PATTERN = Pattern.compile("(.*)-(\\d+)");
        /**
         * Matched after suffix stripping: "SyncHandler-feed-2" first becomes "SyncHandler-feed",
         * then "sh-feed".
         */
        private final Pattern SYNCHANDLER_PATTERN = Pattern.compile("(SyncHandler)-(.+)");

        /**
         * Format event message to text
         *
         * @param event event to format
         * @return formatted text
         */
        public String formatEventMessage(ILoggingEvent event) {
            // A null event gives a null message. A null thread name or message is handled below.
            if (event == null) return null;

            try {
                String tname = formatThread(event.getThreadName());
                String message = formatMessage(event.getFormattedMessage());

                // Example: thread "RxCachedThreadScheduler-3" and message "done" give "[io] done".
                // Without a thread name the brackets are left out.
                return String.format("%s%s",
                    tname != null ?  "[" + tname + "] " : "",
                    message
                );

            } catch(Exception e) {
                e.printStackTrace();

                // Any formatting failure yields null, and that null is what append passes to
                // Crashlytics.log.
                return null;
            }
        }

        /**
         * Format thread
         *
         * @param tname thread to format
         * @return formatted thread name
         */
        private String formatThread(String tname) {
            if (tname == null) return null;

            try {
                // Strip the numeric suffix from the thread name
                Matcher matcher = NUMBER_SUFFIX_PATTERN.matcher(tname);
                if (matcher.find()) tname = matcher.group(1);

                // Rewrite SyncHandler thread names (sh = sync handler)
                matcher = SYNCHANDLER_PATTERN.matcher(tname);
                if (matcher.find()) tname = "sh-" + matcher.group(2);

                // Rename RxCachedThreadScheduler as "io"
                if ("RxCachedThreadScheduler".equals(tname)) {
                    tname = "io";
                }

            } catch (Exception e) {
                e.printStackTrace();

            }

            return tname;
        }

        /**
         * Format log message. If message is null it returns an empty string
         *
         * @param message message to format
         * @return formatted message as string
         */
        private String formatMessage(String message) {
            return message == null ?  "" : message;
        }

    }

    /**
     * Filter which accept events with result equals or greater
     * than INFO level
     *
     * @return filter instance for CrashlyticsLogsAppender appender
     */
    public static Filter<ILoggingEvent> createMinLevelFilter() {

        return new Filter<ILoggingEvent>() {
            @Override
            public FilterReply decide(ILoggingEvent event) {
                // Events at INFO or above get NEUTRAL, which leaves the decision to later filters.
                // Lower levels are denied before append runs.
                if (!event.getLevel().isGreaterOrEqual(Level.INFO)) {
                    return FilterReply.DENY;
                }

                return FilterReply.NEUTRAL;
            }
        };
    }
}
