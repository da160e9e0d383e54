/*
 * Thumbnail model: uses the same square_limited transformation as full width, but matches the
 * larger side against 80, 160 and 320 with MathUtil.closest.
 */
package com.telmezo.imageloader.models;

import com.telmezo.data.util.MathUtil;

public class ThumbnailImage extends ImageModel {

    private static final int[] ALL_THRESHOLDS = {80, 160, 320};

    public ThumbnailImage(String url) {
        super(url, "square_limited");
    }

    @Override
    protected int _getThreshold(int currentDimension) {
        return MathUtil.closest(currentDimension, ALL_THRESHOLDS);
    }
}
