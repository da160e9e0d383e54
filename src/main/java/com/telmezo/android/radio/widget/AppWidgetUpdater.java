package com.telmezo.android.radio.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.telmezo.android.R;
import com.telmezo.android.radio.deeplinking.DeeplinkActivity;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.imageloader.ImageLoader;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Base for widget renderers. Subclasses build RemoteViews and push them through apply(), and the
 * helpers here share one context and one image loader.
 */
public abstract class AppWidgetUpdater {

    private Context _context;
    private ImageLoader _imageLoader;
    private int _imageSize;


    /**
     * Class constructor.
     */
    public AppWidgetUpdater(Context context, ImageLoader imageLoader) {
        _context = context;
        _imageLoader = imageLoader;
        // Read once in pixels. Every WidgetTarget requests bitmaps at this square size.
        _imageSize = context.getResources().getDimensionPixelSize(R.dimen.widget_image_size);
    }

    /**
     * Get an Observable which will retrieve the image from the given URL.
     *
     * @param imageUrl
     * @return
     */
    protected Observable fetchImage(final String imageUrl) {
        // Emits at most one Bitmap and then completes. It errors if the load fails, and completes
        // with no item if the load is cleared first.
        return Observable.create(new ObservableOnSubscribe() {
            public void subscribe(final ObservableEmitter emitter) {
                _imageLoader.loadThumbnailBitmap(_context, imageUrl, R.drawable.placeholder_episode_cover, new WidgetTarget(emitter));
            }
        }).subscribeOn(RxSchedulers.mainThread());
    }

    /**
     * Create a pending intent for a given route configured on the application router.
     *
     * @param route
     * @param requestCode
     * @param query
     * @return
     */
    protected PendingIntent createPendingIntent(String route, int requestCode, String query) {
        // Deep link built from resources plus the query. For example, query "/show/42" gives
        // "<app_scheme>://<telmezo_base_url>/show/42".
        Uri uri = Uri.parse(
            _context.getResources().getString(R.string.app_scheme)
            + "://"
            + _context.getResources().getString(R.string.telmezo_base_url)
            + query
        );

        Intent activityIntent = new Intent(_context, DeeplinkActivity.class);
        activityIntent.setData(uri);

        Uri referrer = Uri.parse(route + "://com.telmezo.android");
        activityIntent.putExtra(Intent.EXTRA_REFERRER, referrer);

        // Callers pass a distinct request code per clickable slot, so FLAG_UPDATE_CURRENT does not
        // rewrite another slot's intent. FLAG_IMMUTABLE sets the mutability that Android 12+
        // requires.
        return PendingIntent.getActivity(_context, requestCode, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Apply the given remote views.
     * @param appWidgetId
     * @param remoteViews
     */
    protected void apply(int appWidgetId, RemoteViews remoteViews) {
        // Replaces the whole widget layout, so each RemoteViews passed in must describe every view
        // state.
        AppWidgetManager.getInstance(_context).updateAppWidget(appWidgetId, remoteViews);
    }

    /**
     * Get the resources.
     *
     * @return
     */
    protected Resources getResources() {
        return _context.getResources();
    }

    /**
     * Get the widget options.
     *
     * @param appWidgetId
     * @return
     */
    protected Bundle getWidgetOptions(int appWidgetId) {
        return AppWidgetManager.getInstance(_context).getAppWidgetOptions(appWidgetId);
    }

    /**
     * Update the widgets identified by the given IDs.
     *
     * @param appWidgetIds
     * @return
     */
    public abstract Completable update(int[] appWidgetIds);

    /**
     * Glide target forwarding the loaded bitmap to the emitter.
     */
    private class WidgetTarget extends CustomTarget {
        private ObservableEmitter _subscriber;

        public WidgetTarget(ObservableEmitter subscriber) {
            // Both dimensions equal _imageSize, so Glide decodes a square bitmap at widget size.
            super(_imageSize, _imageSize);
            _subscriber = subscriber;
        }

        @Override
        public void onLoadCleared(Drawable placeholder) {
            // Completing without an item means no bitmap for this URL. Callers treat it like a
            // missing image.
            _subscriber.onComplete();
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            // A failure becomes an error so callers can substitute their own fallback.
            _subscriber.onError(new IllegalStateException());
        }

        @Override
        public void onResourceReady(Object resource, Transition transition) {
            _subscriber.onNext((Bitmap) resource);
            _subscriber.onComplete();
        }
    }

}
