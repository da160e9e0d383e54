/*
 * Full-width model: uses the square_limited transformation and matches the target's larger side
 * against thresholds 320, 480 and 720 with MathUtil.atLeastOrHigher.
 */
package com.telmezo.imageloader.models;

import com.telmezo.data.util.MathUtil;

public class FullwidthImage extends ImageModel {

    private static final int[] ALL_THRESHOLDS = {320, 480, 720};

    public FullwidthImage(String url) {
        super(url, "square_limited");
    }

    @Override
    protected int _getThreshold(int currentDimension) {
        return MathUtil.atLeastOrHigher(currentDimension, ALL_THRESHOLDS);
    }
}
