/*
 * Keeps the home-screen widgets in step with the user's played and offline episodes. The
 * constructor subscribes to both change queues on the event bus. HandleChanges turns each
 * debounced change into update(context, class). That method looks up the widget IDs, asks
 * createUpdater for the matching AppWidgetUpdater and subscribes to its Completable, logging the
 * outcome. Widget providers call the same update methods directly.
 */
package com.telmezo.android.radio.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;

import com.telmezo.android.radio.widget.single.SingleWidgetProvider;
import com.telmezo.android.radio.widget.single.SingleWidgetUpdater;
import com.telmezo.collections.history.PlayedEpisodesRepository;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.rx.DefaultCompletableObserver;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.data.util.ObjectUtil;
import com.telmezo.events.UserCollectionEventQueues;
import com.telmezo.imageloader.ImageLoader;
import com.telmezo.offline.OfflineEpisodesRepository;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppWidgetsManager {

    /**
     * Logger instance.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(AppWidgetsManager.class);

    /**
     * Android context instance.
     */
    private Context _context;
    /**
     * Collaborators handed on to each SingleWidgetUpdater that createUpdater builds; _bus is used
     * only in the constructor.
     */
    private EventBus _bus;
    private UserManager _userManager;
    private OfflineEpisodesRepository _offlineRepository;
    private PlayedEpisodesRepository _playsRepository;
    private ImageLoader _imageLoader;


    /**
     * Public constructor.
     *
     * @param context Android context instance.
     */
    public AppWidgetsManager(
        Context context,
        EventBus bus,
        UserManager userManager,
        PlayedEpisodesRepository playsRepository,
        OfflineEpisodesRepository offlineRepository,
        ImageLoader imageLoader
    ) {
        _context = context;
        _bus = bus;
        _userManager = userManager;
        _offlineRepository = offlineRepository;
        _playsRepository = playsRepository;
        _imageLoader = imageLoader;

        // Both queues merge into one stream and debounce on the main-thread scheduler, so a burst
        // of changes yields a single refresh 2000 ms after the last one; for example, events at 0,
        // 500 and 1200 ms produce one update at 3200 ms.
        Observable.merge(
            _bus.queue(UserCollectionEventQueues.PLAYED_EPISODE_STATE_CHANGE),
            _bus.queue(UserCollectionEventQueues.OFFLINE_EPISODE_STATE_CHANGE)
        ).debounce(2000, TimeUnit.MILLISECONDS, RxSchedulers.mainThread())
        .observeOn(RxSchedulers.mainThread())
        .subscribe(new HandleChanges());
    }

    /**
     * Create the widget updater.
     *
     * @param context
     * @param className
     * @return
     */
    public AppWidgetUpdater createUpdater(Context context, String className) {
        //
        // App widget (single)
        //

        if (ObjectUtil.safeEquals(className, SingleWidgetProvider.class.getName())) {
            // A fresh updater is built on each call, using the caller's context rather than
            // _context.
            return new SingleWidgetUpdater(context, _userManager, _playsRepository, _offlineRepository, _imageLoader);
        }

        // Any other provider class has no updater, so the three-argument update returns without
        // doing anything.
        return null;
    }

    /**
     * Update all widgets of the given class.
     *
     * @param context
     * @param widgetClass
     */
    public void update(Context context, Class widgetClass) {
        // IDs come from the system for every placed instance of the provider class, which is how
        // HandleChanges refreshes widgets without knowing their IDs.
        int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(
            new ComponentName(context, widgetClass)
        );

        // No placed widgets means nothing to refresh, so no updater is created.
        if (ids == null || ids.length == 0) {
            return;
        }

        update(context, widgetClass, ids);
    }

    /**
     * Update all widgets of the given class identified by the given IDs.
     *
     * @param context
     * @param widgetClass
     * @param ids
     */
    public void update(Context context, Class widgetClass, int[] ids) {
        LOGGER.debug("Trigger widget update");

        AppWidgetUpdater updater = createUpdater(context, widgetClass.getName());

        if (updater == null) {
            return;
        }

        // The Completable is subscribed here, so no work in the updater starts before this point;
        // results are observed on the main thread only for logging.
        updater.update(ids)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new DefaultCompletableObserver() {

                /**
                 * On complete
                 */
                protected void _onComplete() {
                    LOGGER.debug("Updated all widgets");
                }

                /**
                 * On error
                 */
                protected void _onError(Throwable err) {
                    // An error ends in a warning only; each widget keeps whatever it last received
                    // through apply.
                    LOGGER.warn("Unable to update widgets: " + err.getMessage());
                }
            });
    }

    /**
     * Refreshes the widgets when played or offline episodes change.
     */
    private class HandleChanges extends DefaultConsumer {

        @Override
        protected void _accept(Object object) {
            // Every event refreshes only SingleWidgetProvider instances, using the context held
            // since construction.
            update(_context, SingleWidgetProvider.class);
        }
    }

}
