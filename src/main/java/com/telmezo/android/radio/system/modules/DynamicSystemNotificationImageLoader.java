/*
 * Creates on demand and caches one SystemNotificationImageLoader per notification id, all sharing
 * the same context, image loader, manager and default image. Both load and getLastImage go through
 * _getLoader, so the first call for an id creates its loader and later calls reuse it. Loaders are
 * never removed from the cache.
 */
package com.telmezo.android.radio.system.modules;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.telmezo.android.radio.system.SystemNotificationImageLoader;
import com.telmezo.imageloader.ImageLoader;

/**
 * Keeps one SystemNotificationImageLoader per notification id, for a dynamic number of notifications.
 */
public class DynamicSystemNotificationImageLoader {

    private final Context _context;
    private final ImageLoader _imageLoader;
    private final NotificationManagerCompat _manager;

    private final Bitmap _defaultImage;
    private final SparseArray<SystemNotificationImageLoader> _loaders;

    public DynamicSystemNotificationImageLoader(Context context, ImageLoader imageLoader, NotificationManagerCompat manager, Bitmap defaultImage) {
        _context = context;
        _imageLoader = imageLoader;
        _manager = manager;
        _defaultImage = defaultImage;

        _loaders = new SparseArray<>();
    }

    private SystemNotificationImageLoader _getLoader(int notificationId)
    {
        // Synchronizing on this makes lookup and insert one step, so concurrent callers asking for
        // a new id share a single loader.
        synchronized (this) {
            SystemNotificationImageLoader loader = _loaders.get(notificationId);
            if (loader == null) {
                loader = new SystemNotificationImageLoader(_context, _imageLoader, _manager, notificationId, _defaultImage);
                _loaders.put(notificationId, loader);
            }

            return loader;
        }
    }

    public void load(int notificationId, String imageUrl, NotificationCompat.Builder builder)
    {
        // Uses the two-argument load, so these notifications are posted with a null tag.
        _getLoader(notificationId).load(imageUrl, builder);
    }

    public Bitmap getLastImage(int notificationId)
    {
        return _getLoader(notificationId).getLastImage();
    }
}
