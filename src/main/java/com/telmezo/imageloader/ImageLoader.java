/*
 * Gives screens one object for Glide requests. Each method starts from Glide.with(context), so the
 * request is tied to that context's lifecycle. The thumbnail methods target either an ImageView or
 * a caller-owned Target. The full-width method adapts Glide's target callbacks to
 * BitmapLoaderCallback. clear releases a target that one of these methods filled. When Glide
 * builds the request, it reaches ImageModelLoader through the factory that GlideModule prepends.
 */
package com.telmezo.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.telmezo.imageloader.models.FullwidthImage;
import com.telmezo.imageloader.models.ImageModel;
import com.telmezo.imageloader.models.ThumbnailImage;

import java.io.InputStream;

/**
 * Loads images with Glide. Each URL is wrapped in an ImageModel (thumbnail or full width), and the
 * ImageModelLoader turns the model into the CDN URL sized for the target. The loader is registered
 * with Glide through the GlideModule named in the manifest, so Compose GlideImage(model) calls use
 * it too.
 */
public class ImageLoader {

    /**
     * Receives the result of _loadFullwidthBitmap: onSuccess gets the decoded bitmap, and
     * onFailure is called when Glide reports that the load failed.
     */
    public interface BitmapLoaderCallback {
        void onSuccess(Bitmap bitmap);

        void onFailure();
    }

    public void loadThumbnail(@NonNull Context context, @Nullable String url, @NonNull ImageView imageView) {
        Glide.with(context).load(new ThumbnailImage(url)).into(imageView);
    }

    /**
     * The same drawable is used while loading and on error, so a failed load, including one for a
     * null url, leaves the placeholder in the view rather than nothing.
     */
    public void loadThumbnail(@NonNull Context context, @Nullable String url, @NonNull ImageView imageView, @DrawableRes int placeholder) {
        Glide.with(context).load(new ThumbnailImage(url)).placeholder(placeholder).error(placeholder).into(imageView);
    }

    /**
     * Delivers a decoded Bitmap to the caller's own target instead of a view; clear releases that
     * target later.
     */
    public void loadThumbnailBitmap(@NonNull Context context, @Nullable String url, @NonNull Target<Bitmap> target) {
        Glide.with(context).asBitmap().load(new ThumbnailImage(url)).into(target);
    }

    public void loadThumbnailBitmap(@NonNull Context context, @Nullable String url, @DrawableRes int placeholder, @NonNull Target<Bitmap> target) {
        Glide.with(context).asBitmap().load(new ThumbnailImage(url)).placeholder(placeholder).error(placeholder).into(target);
    }

    /**
     * Loads the full width image as a bitmap; the callback gets the bitmap or a failure.
     */
    public void _loadFullwidthBitmap(@NonNull Context context, @Nullable String url, @DrawableRes int placeholder, @NonNull final BitmapLoaderCallback callback) {
        // The no-argument CustomTarget asks for Target.SIZE_ORIGINAL, so getUrl receives that
        // value as both width and height for this load.
        Glide.with(context).asBitmap().load(new FullwidthImage(url)).placeholder(placeholder).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // Glide calls this on the main thread, so the callback runs there too.
                callback.onSuccess(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                callback.onFailure();
            }

            // This target keeps no reference to the bitmap, so there is nothing to drop when the
            // load is cleared.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /**
     * Cancels any pending load into the target and frees the resources Glide holds for it.
     */
    public void clear(@NonNull Context context, @NonNull Target<?> target) {
        Glide.with(context).clear(target);
    }

    /**
     * Glide model loader: the URL of an ImageModel transformed for the target size.
     */
    public static class ImageModelLoader extends BaseGlideUrlLoader<ImageModel> {

        public ImageModelLoader(ModelLoader<GlideUrl, InputStream> concreteLoader) {
            super(concreteLoader);
        }

        /**
         * BaseGlideUrlLoader calls this with the target's width and height; the returned string
         * becomes the GlideUrl that the wrapped concrete loader fetches.
         */
        @Override
        protected String getUrl(ImageModel model, int width, int height, Options options) {
            return model.getTransformedUrl(width, height).getUrl();
        }

        /**
         * Glide skips this loader for models without an original URL, so no transformed URL is
         * ever built from null.
         */
        @Override
        public boolean handles(@NonNull ImageModel model) {
            return model.getOriginalUrl() != null;
        }
    }

    /**
     * Registers the ImageModelLoader; named in the manifest (meta-data value "GlideModule").
     */
    @SuppressWarnings("deprecation")
    public static class GlideModule implements com.bumptech.glide.module.GlideModule {

        /**
         * Left empty, so Glide's default configuration stays in place.
         */
        @Override
        public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        }

        @Override
        public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
            // prepend puts this factory ahead of any registered earlier for ImageModel, so Glide
            // tries ImageModelLoader first.
            registry.prepend(ImageModel.class, InputStream.class, new ModelLoaderFactory<ImageModel, InputStream>() {
                @NonNull
                @Override
                public ModelLoader<ImageModel, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
                    // multiFactory supplies whatever loader is registered for GlideUrl streams,
                    // and that loader does the network fetch of the transformed URL.
                    return new ImageModelLoader(multiFactory.build(GlideUrl.class, InputStream.class));
                }

                // The factory holds no resources, so there is nothing to release.
                @Override
                public void teardown() {
                }
            });
        }
    }
}
