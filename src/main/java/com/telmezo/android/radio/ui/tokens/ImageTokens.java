package com.telmezo.android.radio.ui.tokens;

import androidx.compose.ui.unit.Dp;

/**
 * Image size steps in dp (48, 80, 96, 160), returned as plain floats. They do not follow the
 * doubling spacing scale.
 */
public final class ImageTokens {
    public static final ImageTokens INSTANCE = new ImageTokens();
    private final static float imageSizeExtraSmall = Dp.constructor_impl(48);
    private final static float imageSizeSmall = Dp.constructor_impl(80);
    private final static float imageSizeMedium = Dp.constructor_impl(96);
    private final static float imageSizeLarge = Dp.constructor_impl(160);

    private ImageTokens() {
    }

    public final float getImageSizeExtraSmall_D9Ej5fM() {
        return imageSizeExtraSmall;
    }

    public final float getImageSizeSmall_D9Ej5fM() {
        return imageSizeSmall;
    }

    public final float getImageSizeMedium_D9Ej5fM() {
        return imageSizeMedium;
    }

    public final float getImageSizeLarge_D9Ej5fM() {
        return imageSizeLarge;
    }
}
