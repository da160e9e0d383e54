package com.telmezo.android.radio.ui.tokens;

import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;

/**
 * Corner shapes that share the dimension scale, so corner radii change along with spacing. Each
 * shape rounds all four corners by the same radius.
 */
public final class RoundedCornerTokens {
    public static final RoundedCornerTokens INSTANCE = new RoundedCornerTokens();
    /**
     * Radii run from 2dp for extra small up to 32dp for extra large.
     */
    private final static RoundedCornerShape extraSmall = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(
            DimensionTokens.INSTANCE.getExtraSmall_D9Ej5fM());
    private final static RoundedCornerShape small = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(
            DimensionTokens.INSTANCE.getSmall_D9Ej5fM());
    private final static RoundedCornerShape medium = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(
            DimensionTokens.INSTANCE.getMedium_D9Ej5fM());
    private final static RoundedCornerShape large = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(
            DimensionTokens.INSTANCE.getLarge_D9Ej5fM());
    private final static RoundedCornerShape extraLarge = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(
            DimensionTokens.INSTANCE.getExtraLarge_D9Ej5fM());

    private RoundedCornerTokens() {
    }

    public final RoundedCornerShape getExtraSmall() {
        return extraSmall;
    }

    public final RoundedCornerShape getSmall() {
        return small;
    }

    public final RoundedCornerShape getMedium() {
        return medium;
    }

    public final RoundedCornerShape getLarge() {
        return large;
    }

    public final RoundedCornerShape getExtraLarge() {
        return extraLarge;
    }
}
