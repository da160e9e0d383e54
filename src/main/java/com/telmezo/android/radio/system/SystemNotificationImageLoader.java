/*
 * Loads a thumbnail for one notification id and, once it arrives or fails, sets it as the large
 * icon on a supplied NotificationCompat.Builder and posts the notification under the stored tag.
 * The object is itself the Glide CustomTarget handed to ImageLoader, so load starts a request
 * whose result lands in onResourceReady or onLoadFailed. The _loading flag and _lastImageUrl
 * together decide whether a new request starts and whether a callback may post. getLastImage lets
 * callers reuse the latest bitmap, with the default image as a fallback.
 */
package com.telmezo.android.radio.system;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.telmezo.android.R;
import com.telmezo.data.util.ObjectUtil;
import com.telmezo.imageloader.ImageLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SystemNotificationImageLoader extends CustomTarget<Bitmap> {

    private static final Logger LOGGER = LoggerFactory.getLogger(SystemNotificationImageLoader.class);

    private final Context _context;
    private final ImageLoader _imageLoader;
    private final NotificationManagerCompat _manager;
    private final int _notificationId;

    private final Bitmap _defaultImage;
    private String _notificationTag;

    private Bitmap _lastImage;
    private String _lastImageUrl;
    private boolean _loading;
    private NotificationCompat.Builder _builder;

    /**
     * Width and height both come from R.dimen.notification_image_size, so the request asks for a
     * square bitmap of that pixel size.
     */
    public SystemNotificationImageLoader(Context context, ImageLoader imageLoader, NotificationManagerCompat manager, int notificationId, Bitmap defaultImage) {
        super(
            context.getResources().getDimensionPixelSize(R.dimen.notification_image_size),
            context.getResources().getDimensionPixelSize(R.dimen.notification_image_size));

        _context = context;
        _imageLoader = imageLoader;
        _manager = manager;
        _notificationId = notificationId;

        _defaultImage = defaultImage;
        _lastImage = defaultImage;
        _lastImageUrl = null;
        _loading = false;
    }

    public void load(String imageUrl, NotificationCompat.Builder builder) {
        load(null, imageUrl, builder);
    }

    public void load(String notificationTag, String imageUrl, NotificationCompat.Builder builder) {
        // A repeated URL never restarts the request. If that load is still pending, only the
        // builder is swapped, so the eventual callback posts the newest notification content.
        if(ObjectUtil.safeEquals(_lastImageUrl, imageUrl)) {
            if(_loading) {
                _builder = builder;
            }
            return;
        }

        // The previous request on this same target is cleared before the new one starts, and the
        // tag, URL and builder are all replaced together.
        _imageLoader.clear(_context, this);
        _notificationTag = notificationTag;
        _loading = true;
        _lastImageUrl = imageUrl;
        _builder = builder;

        _imageLoader.loadThumbnailBitmap(_context, imageUrl, this);
    }

    /**
     * After cancel a late callback can still update _lastImage, but with _loading false it posts
     * nothing. The builder is nulled as well.
     */
    public void cancel()
    {
        _builder = null;
        _loading = false;
        _imageLoader.clear(_context, this);
    }

    /**
     * A recycled bitmap cannot be drawn, so the loader falls back to the default image and forgets
     * the URL. Because the URL is forgotten, the next load of that URL fetches again instead of
     * being skipped as a repeat.
     */
    public Bitmap getLastImage() {

        if(_lastImage != null && _lastImage.isRecycled()) {
            _lastImage  = _defaultImage;
            _lastImageUrl = null;
        }

        return _lastImage;
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        // After a clear, getLastImage returns null until a later load succeeds or fails.
        _lastImage = null;
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        // The default image is stored as the last image even when nothing is pending. Only a
        // pending load goes on to post it.
        Bitmap image = _lastImage = _defaultImage;
        if(!_loading) {
            return;
        }

        _loading = false;

        // Send notification
        _builder.setLargeIcon(image);

        // Without the POST_NOTIFICATIONS permission only an error is logged. _loading is already
        // false, so the same URL will not be retried by load.
        if (ContextCompat.checkSelfPermission(_context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            LOGGER.error("Failed to get POST_NOTIFICATIONS permission");
        }
        else {
            _manager.notify(_notificationTag, _notificationId, _builder.build());
        }
    }

    @Override
    public void onResourceReady(@NonNull Bitmap image, @Nullable Transition transition) {
        // The last image is updated on every delivery. Posting still requires a pending load, as
        // in onLoadFailed.
        _lastImage = image;
        if(!_loading) {
            return;
        }

        _loading = false;

        // Send notification
        _builder.setLargeIcon(image);

        if (ContextCompat.checkSelfPermission(_context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            LOGGER.error("Failed to get POST_NOTIFICATIONS permission");
        }
        else {
            _manager.notify(_notificationTag, _notificationId, _builder.build());
        }
    }
}
