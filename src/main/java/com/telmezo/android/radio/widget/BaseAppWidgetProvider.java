/*
 * Base for the app's widget providers. It injects AppWidgetsManager on every broadcast and
 * forwards update and option-change callbacks to it, passing its own runtime class so the manager
 * can pick the matching updater. Enable and disable events are logged and passed to hooks that
 * subclasses may override.
 */
package com.telmezo.android.radio.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.os.Bundle;

import com.telmezo.android.radio.Application;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseAppWidgetProvider extends AppWidgetProvider {

    /**
     * Logger instance.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(BaseAppWidgetProvider.class);

    @Inject
    AppWidgetsManager _manager;


    /**
     * Class constructor.
     */
    public BaseAppWidgetProvider() {
        super();
        // The system creates a fresh provider for each broadcast; injection runs in onReceive,
        // before any callback uses _manager.
    }

    @Override
    public void onReceive(Context context, android.content.Intent intent) {
        // Must run before super.onReceive, which dispatches to onUpdate and the other callbacks
        // that read _manager.
        Application.injector().inject(this);
        super.onReceive(context, intent);
    }

    @Override
    public void onEnabled(Context context) {
        LOGGER.info("Widget ENABLED");
        _onEnabled(context);
    }

    @Override
    public void onDisabled(Context context) {
        LOGGER.info("Widget DISABLED");

        _onDisabled(context);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        LOGGER.info("Widget UPDATE");
        // getClass() is the concrete subclass, such as SingleWidgetProvider, whose name
        // createUpdater matches.
        _manager.update(context, getClass(), appWidgetIds);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        LOGGER.info("Widget OPTIONS CHANGED");
        // A resize or other option change refreshes just that one widget, so the fader is
        // recomputed against its new width.
        _manager.update(context, getClass(), new int[] { appWidgetId });
    }

    protected void _onEnabled(Context context) {
    }

    protected void _onDisabled(Context context) {
    }
}
