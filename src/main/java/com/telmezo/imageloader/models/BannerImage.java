/*
 * Banner model: uses the banner_16_9 transformation and matches the target's larger side against
 * thresholds 320, 480 and 720 with MathUtil.atLeastOrHigher.
 */
package com.telmezo.imageloader.models;

import com.telmezo.data.util.MathUtil;

public class BannerImage extends ImageModel {

    private static final int[] ALL_THRESHOLDS = {320, 480, 720};

    public BannerImage(String url) {
        super(url, "banner_16_9");
    }

    @Override
    protected int _getThreshold(int currentDimension) {
        return MathUtil.atLeastOrHigher(currentDimension, ALL_THRESHOLDS);
    }
}
