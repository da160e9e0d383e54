package com.telmezo.android.radio.ui.tokens;

import androidx.compose.ui.unit.Dp;

/**
 * Base spacing scale in dp, where each step doubles the one before (2, 4, 8, 16, 32). Padding and
 * corner tokens are built from it.
 */
public final class DimensionTokens {
    public static final DimensionTokens INSTANCE = new DimensionTokens();
    private final static float extraSmall = Dp.constructor_impl(2);
    private final static float small = Dp.constructor_impl(4);
    private final static float medium = Dp.constructor_impl(8);
    private final static float large = Dp.constructor_impl(16);
    private final static float extraLarge = Dp.constructor_impl(32);

    private DimensionTokens() {
    }

    public final float getExtraSmall_D9Ej5fM() {
        return extraSmall;
    }

    public final float getSmall_D9Ej5fM() {
        return small;
    }

    public final float getMedium_D9Ej5fM() {
        return medium;
    }

    public final float getLarge_D9Ej5fM() {
        return large;
    }

    public final float getExtraLarge_D9Ej5fM() {
        return extraLarge;
    }
}
