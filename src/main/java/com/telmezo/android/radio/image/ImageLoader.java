/*
 * Turns image requests into Glide loads whose URL is chosen per request. For URLs matching the CDN
 * pattern, getUrl rewrites the address to a resized transformation sized from the target's width
 * and height; other URLs pass through unchanged. Each public load method wraps the url in a size
 * model (thumbnail, full width or banner) and hands it to one of three request builders that use
 * this loader. A per-URL cache, restored from a file at construction, records the largest
 * transformation requested while online. Each enlargement signals a subject that, at most once
 * every five seconds, writes a snapshot of the cache back to that file on the io scheduler.
 */
package com.telmezo.android.radio.image;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.graphics.Palette;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.palette.PaletteBitmap;
import com.bumptech.glide.integration.palette.PaletteBitmapTranscoder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.telmezo.android.radio.image.models.BannerImage;
import com.telmezo.android.radio.image.models.FullwidthImage;
import com.telmezo.android.radio.image.models.ThumbnailImage;
import com.telmezo.data.network.NetworkService;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.data.util.LruCache;
import com.telmezo.data.util.SerializationUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImageLoader extends BaseGlideUrlLoader<ImageModel> {

    private static final Logger LOGGER = LoggerFactory.getLogger(ImageLoader.class);
    /**
     * The pattern is unanchored and getUrl uses find(), so any URL containing a match counts as a
     * CDN image and is eligible for rewriting and caching.
     */
    private static final Pattern CLOUDINARY_PATTERN = Pattern.compile("https?://(?:cdn-one|cdn-two)\\.cloudfront\\.net/(?:images|explore)\\.imagehost(?:-beta)?\\.example/.+");

    private final File _cacheFile;
    /**
     * Keyed by original URL. Shared between getUrl, which reads and enlarges entries, and
     * DumpCache, which snapshots it for writing.
     */
    private final LruCache<String, UrlTransformation> _urlCache;
    private final NetworkService _network;
    /**
     * Signals only that _urlCache grew; the emitted objects carry no data.
     */
    private final PublishSubject<Object> _dumpCacheSubject;

    public ImageLoader(Context context, NetworkService network, File cacheFile) {
        // No Glide model cache is passed, so Glide asks getUrl for every load rather than reusing
        // a resolved URL.
        super(context, null);

        _cacheFile = cacheFile;
        _network = network;
        // This runs before the subject below is created, so an overriding _restoreUrlCache must
        // not rely on _dumpCacheSubject.
        _urlCache = _restoreUrlCache(cacheFile);
        _dumpCacheSubject = PublishSubject.create();

        // sample keeps only the latest signal in each five second window, so twenty cache
        // enlargements inside one window produce a single file write at its end, with DumpCache
        // run on the main thread.
        _dumpCacheSubject.sample(5, TimeUnit.SECONDS).observeOn(RxSchedulers.mainThread()).subscribe(new DumpCache());
    }

    /**
     * The thumbnail overloads differ only in placeholder and callback, passing 0 and null to
     * _loadImage when these are absent.
     */
    public void loadThumbnail(@NonNull Context context, @Nullable String url, @NonNull ImageView imageView) {
        _loadImage(context, new ThumbnailImage(url), imageView, 0, null);
    }

    public void loadThumbnail(@NonNull Context context, @Nullable String url, @NonNull ImageView imageView, @DrawableRes int placeholder) {
        _loadImage(context, new ThumbnailImage(url), imageView, placeholder, null);
    }

    public void loadThumbnail(@NonNull Context context, @Nullable String url, @NonNull ImageView imageView, ImageLoaderCallback callback) {
        _loadImage(context, new ThumbnailImage(url), imageView, 0, callback);
    }

    /**
     * Delivers a Bitmap to the caller's target rather than a view; the caller can cancel it with
     * clear(Target).
     */
    public void loadThumbnailBitmap(@NonNull Context context, @Nullable String url, @NonNull Target target) {
        _loadImageBitmap(context, new ThumbnailImage(url), 0, target);
    }

    public void loadThumbnailBitmap(@NonNull Context context, @Nullable String url, @DrawableRes int placeholder, @NonNull Target target) {
        _loadImageBitmap(context, new ThumbnailImage(url), placeholder, target);
    }

    public void loadFullwidth(@NonNull Context context, @Nullable String url, @NonNull ImageView imageView) {
        _loadImage(context, new FullwidthImage(url), imageView, 0, null);
    }

    public void loadFullwidth(@NonNull Context context, @Nullable String url, @NonNull ImageView imageView, @DrawableRes int placeholder) {
        _loadImage(context, new FullwidthImage(url), imageView, placeholder, null);
    }

    public void loadFullwidth(@NonNull Context context, @Nullable String url, @NonNull ImageView imageView, ImageLoaderCallback callback) {
        _loadImage(context, new FullwidthImage(url), imageView, 0, callback);
    }

    /**
     * Uses thumbnail sizing, so the palette is computed from a small image.
     */
    public void loadPalette(@NonNull Context context, @Nullable String url, ImageLoaderPaletteCallback callback) {
        _loadImagePalette(context, new ThumbnailImage(url), callback);
    }

    /**
     * A non-null url fades the new image in over the animated view, then loads it into the static
     * view and empties the overlay, so the next call starts from an empty overlay. A null
     * url fades out the current image and leaves both views empty.
     */
    public void loadFullWidthAnimated(@NonNull final Context context, @Nullable final String url, @NonNull final ImageView imageViewStatic, @NonNull final ImageView imageViewAnimated) {
        if (url != null) {
            loadFullwidth(context, url, imageViewAnimated, new ImageLoaderCallback() {
                @Override
                public void onSuccess() {
                    // Runs once the overlay's request has set its image, so the 300 ms fade starts
                    // from a loaded picture.
                    AlphaAnimation fade = new AlphaAnimation(0.0f, 1.0f);
                    fade.setDuration(300);
                    fade.setAnimationListener(new Animation.AnimationListener() {
                        public void onAnimationStart(Animation animation) {}
                        public void onAnimationRepeat(Animation animation) {}
                        public void onAnimationEnd(Animation animation) {
                            // The static view loads the image with its own request, and the overlay
                            // is cleared only once the static view shows it, so no frame shows neither.
                            loadFullwidth(context, url, imageViewStatic, new ImageLoaderCallback() {
                                @Override
                                public void onSuccess() {
                                    imageViewAnimated.setImageDrawable(null);
                                }
                            });
                        }
                    });
                    imageViewAnimated.startAnimation(fade);
                }
            });

        } else {
            // Moves the current image onto the overlay before emptying the static view, so the
            // fade-out has something to animate.
            imageViewAnimated.setImageDrawable(imageViewStatic.getDrawable());
            imageViewStatic.setImageDrawable(null);

            AlphaAnimation fade = new AlphaAnimation(1.0f, 0.0f);
            fade.setDuration(300);
            fade.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {}
                public void onAnimationRepeat(Animation animation) {}
                public void onAnimationEnd(Animation animation) {
                    imageViewAnimated.setImageDrawable(null);
                }
            });
            imageViewAnimated.startAnimation(fade);
        }
    }

    public void loadBanner(@NonNull Context context, @Nullable String url, @NonNull ImageView imageView, ImageLoaderCallback callback) {
        _loadImage(context, new BannerImage(url), imageView, 0, callback);
    }

    /**
     * Bypasses this loader and both Glide caches, so each call decodes the file afresh and no URL
     * transformation applies.
     */
    public void loadImageFile(@NonNull Context context, @NonNull File file, @NonNull final ImageView imageView) {
        Glide.with(context)
                .load(file)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * Cancels any pending Glide request for the view before blanking it, so a late result cannot
     * repaint it; null is ignored.
     */
    public void clear(@Nullable ImageView imageView) {
        if (imageView == null) {
            return;
        }

        Glide.clear(imageView);
        imageView.setImageDrawable(null);
    }

    public void clear(@Nullable Target target) {
        if (target == null) {
            return;
        }

        Glide.clear(target);
    }

    @Override
    protected String getUrl(ImageModel model, int width, int height) {
        String originalUrl = model.getOriginalUrl();

        if (originalUrl == null) {
            // A null original URL yields null, so getTransformedUrl is only ever reached with a
            // non-null URL.
            return null;
        }

        // Do not cache image transformation if is not a Cloudinary image
        if (!CLOUDINARY_PATTERN.matcher(originalUrl).find()) {
            return originalUrl;
        }

        UrlTransformation transformedUrl = _urlCache.get(originalUrl);
        // Computed before the network check because the offline branch falls back to it when
        // nothing is cached.
        UrlTransformation newUrl = model.getTransformedUrl(width, height);

        // No network no party
        if (_network.getState() == NetworkService.State.NONE) {
            return transformedUrl != null ? transformedUrl.url : newUrl.url;
        }

        // The requested image is of a higher resolution than the one previously cached (or none)
        // so replace it with the new resolution and dump cache
        if (transformedUrl == null || newUrl.dimension > transformedUrl.dimension) {
            _urlCache.put(originalUrl, newUrl);
            // Only enlargements signal a write; repeat or smaller requests leave the file
            // untouched.
            _dumpCacheSubject.onNext(new Object());
        }

        return newUrl.url;
    }

    @SuppressWarnings("unchecked")
    private void _loadImage(@NonNull Context context, @NonNull ImageModel model, @NonNull final ImageView imageView, @DrawableRes int placeholder, final ImageLoaderCallback callback) {
        DrawableRequestBuilder request = Glide.with(context)
                .using(this)
                .load(model)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(placeholder)
                .crossFade();

        // The request goes into a custom target rather than the view itself, so cropping is
        // requested here to match views set to CENTER_CROP; other scale types get the uncropped
        // image.
        if (imageView.getScaleType() == ImageView.ScaleType.CENTER_CROP) {
            request.centerCrop();
        }

        request.into(new GlideDrawableImageViewTarget(imageView) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                // super sets the drawable, via setResource below, before the callback is told.
                super.onResourceReady(resource, animation);

                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            protected void setResource(GlideDrawable resource) {
                // Clickable image views get a ripple effect drawn over the image
                if (view.hasOnClickListeners() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The listener check runs as each image arrives, so a listener added later
                    // affects only later loads. The ripple wraps the image as its content with no
                    // mask.
                    view.setImageDrawable(new RippleDrawable(
                            ColorStateList.valueOf(ContextCompat.getColor(view.getContext(), com.telmezo.android.R.color.material_white_opacity_54)),
                            resource, null));
                } else {
                    view.setImageDrawable(resource);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void _loadImagePalette(@NonNull Context context, @NonNull ImageModel model, final ImageLoaderPaletteCallback callback) {
        Glide.with(context)
                .using(this)
                .load(model)
                .asBitmap()
                .transcode(new PaletteBitmapTranscoder(context), PaletteBitmap.class)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new SimpleTarget<PaletteBitmap>() {
                    @Override
                    public void onLoadFailed (Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        // On failure the callback still gets a call, with a null palette, so
                        // callers need not wait for an answer that never comes.
                        callback.onSuccess(null);
                    }

                    @Override
                    public void onResourceReady(PaletteBitmap resource, GlideAnimation<? super PaletteBitmap> anim) {
                        callback.onSuccess(resource.palette);
                    }
                });
    }

    @SuppressWarnings("unchecked")
    private void _loadImageBitmap(@NonNull Context context, @NonNull ImageModel model, @DrawableRes int placeholder, @NonNull Target target) {
        Glide.with(context)
                .using(this)
                .load(model)
                .asBitmap()
                .placeholder(placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(target);
    }

    @SuppressWarnings("unchecked")
    protected LruCache<String, UrlTransformation> _restoreUrlCache(File cacheFile) {
        long start = System.currentTimeMillis();
        LinkedHashMap<String, UrlTransformation> snapshot = null;

        try {
            snapshot = (LinkedHashMap<String, UrlTransformation>) SerializationUtil.deserializeFromFile(cacheFile);
        } catch (Exception e) {}

        LruCache<String, UrlTransformation> cache = new LruCache<>(snapshot, 500);

        LOGGER.debug("Restored url cache. Size: " + cache.size() + ", elapsed time: " + (System.currentTimeMillis() - start) + "ms");

        return cache;
    }

    /**
     * Runs on the main thread for each sampled signal. It takes a snapshot of the cache there,
     * then writes that snapshot to _cacheFile on the io scheduler.
     */
    private class DumpCache extends DefaultConsumer<Object> {

        @Override
        protected void _accept(Object event) {
            final LinkedHashMap<String, UrlTransformation> cache = _urlCache.snapshot();

            Observable.create(new ObservableOnSubscribe<Void>() {
                    @Override
                    public void subscribe(ObservableEmitter<Void> emitter) {
                        try {
                            // An IOException is dropped; nothing retries until a later enlargement
                            // triggers another dump.
                            SerializationUtil.serializeToFile(cache, _cacheFile);
                        } catch (IOException e) {}

                    }}).
                    subscribeOn(RxSchedulers.io()).
                    subscribe();
        }
    }

    /**
     * Called only once an image has been set; no method reports failure.
     */
    public interface ImageLoaderCallback {
        void onSuccess();
    }

    /**
     * Receives null when loading fails.
     */
    public interface ImageLoaderPaletteCallback {
        void onSuccess(Palette palette);
    }

    /**
     * Stored inside the cache file. With no explicit serialVersionUID, changing this class's
     * fields changes the computed id, so older files fail to deserialize and the restore falls
     * back to a null snapshot.
     */
    static class UrlTransformation implements Serializable {
        /**
         * The threshold size the url was built for; getUrl compares these values to decide which
         * entry to keep.
         */
        public final int dimension;
        public final String url;

        public UrlTransformation(int dimension, String url) {
            this.dimension = dimension;
            this.url = url;
        }
    }
}
