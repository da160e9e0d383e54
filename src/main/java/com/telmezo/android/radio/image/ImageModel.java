/*
 * Holds an image's original URL and a transformation name, and builds the resized CDN URL for a
 * target size. The larger of width and height goes to the subclass's _getThreshold. With
 * square_limited and threshold 320, cloudfront.net/images… becomes
 * cloudfront.net/t_square_limited_320/images….
 */
package com.telmezo.android.radio.image;

import android.support.annotation.Nullable;

public abstract class ImageModel {

    private final String _url;
    private final String _transformation;

    public ImageModel(String url, String transformation) {
        _url = url;
        _transformation = transformation;
    }

    @Nullable
    public String getOriginalUrl() {
        return _url;
    }

    public ImageLoader.UrlTransformation getTransformedUrl(int width, int height) {
        int dimension = _getThreshold(Math.max(width, height));
        String newUrl = _url.replace("cloudfront.net/", "cloudfront.net/t_" + _transformation + "_" + dimension + "/");

        return new ImageLoader.UrlTransformation(dimension, newUrl);
    }

    protected abstract int _getThreshold(int currentDimension);
}
