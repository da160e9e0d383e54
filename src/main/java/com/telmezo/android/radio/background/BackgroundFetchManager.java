/*
 * Keeps a periodic background fetch going. On each application-started event it reads the stored
 * last-fetch time, fetches at once if a fetch is overdue, and sets a repeating alarm whose
 * broadcast reaches BackgroundFetchReceiver, which calls performFetch.
 */
package com.telmezo.android.radio.background;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.events.ApplicationStartedEvent;
import com.telmezo.data.events.BackgroundFetchEvent;
import com.telmezo.data.events.EventQueues;
import com.telmezo.data.managers.PreferencesManager;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.data.util.FormatUtil;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BackgroundFetchManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(BackgroundFetchManager.class);
    // 4 hours
    private static final long BACKGROUND_FETCH_INTERVAL = 14400000L;
    private final EventBus _bus;
    private final Context _context;
    private final PreferencesManager _preferences;
    private final AlarmManager _alarmManager;

    public BackgroundFetchManager(Context context, EventBus bus, PreferencesManager preferences) {
        _context = context;
        _bus = bus;
        _preferences = preferences;
        _alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Each application-started event is handled on the main thread and leads to a call to
        // scheduleFetch.
        _bus.queue(EventQueues.APPLICATION_STARTED).observeOn(RxSchedulers.mainThread()).subscribe(new HandleApplicationStarted());
    }

    public void scheduleFetch() {
        long lastFetch = this._preferences.getLastBackgroundFetchTimestamp();
        long millisNow = new Date().getTime();
        LOGGER.debug("Last background fetch: " + (lastFetch > 0 ? FormatUtil.formatISODateTimeLocal(new Date(lastFetch)) : "never"));

        // On a first run with no stored time, it only records the current time and does not fetch.
        if (lastFetch <= 0) {
            this._preferences.setLastBackgroundFetchTimestamp(new Date().getTime());
        } else if (lastFetch + BACKGROUND_FETCH_INTERVAL <= millisNow) {
            this.performFetch();
        }

        long nextFetch = lastFetch + BACKGROUND_FETCH_INTERVAL;

        // Example: a last fetch 1 h ago puts the alarm 3 h from now. A last fetch 5 h ago, or none
        // at all, puts it at now plus 4 h.
        if (nextFetch <= millisNow) {
            nextFetch = millisNow + BACKGROUND_FETCH_INTERVAL;
        }

        LOGGER.info("Background fetch scheduled for: " + FormatUtil.formatISODateTimeLocal(new Date(nextFetch)));
        Intent intent = new Intent(this._context, BackgroundFetchReceiver.class);
        // The fixed request code 30 with FLAG_UPDATE_CURRENT matches the same PendingIntent on
        // every call, so the alarm replaces the earlier one rather than adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(_context, 30, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        _alarmManager.setInexactRepeating(AlarmManager.RTC, nextFetch, BACKGROUND_FETCH_INTERVAL, pendingIntent);
    }

    public void performFetch() {
        LOGGER.info("Background fetch triggered");
        this._preferences.setLastBackgroundFetchTimestamp(new Date().getTime());
        this._bus.publish(EventQueues.BACKGROUND_FETCH, new BackgroundFetchEvent());
    }

    private class HandleApplicationStarted extends DefaultConsumer<ApplicationStartedEvent> {
        protected void _accept(ApplicationStartedEvent event) {
            scheduleFetch();
        }
    }
}
