package com.telmezo.android.radio.ui.tokens;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.PaddingValues;

/**
 * Padding built from DimensionTokens. The plain tokens put one value on all four sides. Each
 * squish token pairs a horizontal value with a vertical value one step smaller.
 */
public final class PaddingTokens {
    public static final PaddingTokens INSTANCE = new PaddingTokens();
    private final static PaddingValues paddingSmall = PaddingKt.PaddingValues_0680j_4(
            DimensionTokens.INSTANCE.getSmall_D9Ej5fM());
    private final static PaddingValues paddingMedium = PaddingKt.PaddingValues_0680j_4(
            DimensionTokens.INSTANCE.getMedium_D9Ej5fM());
    private final static PaddingValues paddingLarge = PaddingKt.PaddingValues_0680j_4(
            DimensionTokens.INSTANCE.getLarge_D9Ej5fM());
    /**
     * Squish small is 4dp left and right and 2dp top and bottom.
     */
    private final static PaddingValues paddingSquishSmall = PaddingKt.PaddingValues_YgX7TsA(
            DimensionTokens.INSTANCE.getSmall_D9Ej5fM(), DimensionTokens.INSTANCE.getExtraSmall_D9Ej5fM());
    private final static PaddingValues paddingSquishMedium = PaddingKt.PaddingValues_YgX7TsA(
            DimensionTokens.INSTANCE.getMedium_D9Ej5fM(), DimensionTokens.INSTANCE.getSmall_D9Ej5fM());
    private final static PaddingValues paddingSquishLarge = PaddingKt.PaddingValues_YgX7TsA(
            DimensionTokens.INSTANCE.getLarge_D9Ej5fM(), DimensionTokens.INSTANCE.getMedium_D9Ej5fM());
    /**
     * Squish extra large is 32dp horizontal and 16dp vertical.
     */
    private final static PaddingValues paddingSquishExtraLarge = PaddingKt.PaddingValues_YgX7TsA(
            DimensionTokens.INSTANCE.getExtraLarge_D9Ej5fM(), DimensionTokens.INSTANCE.getLarge_D9Ej5fM());

    private PaddingTokens() {
    }

    public final PaddingValues getPaddingSmall() {
        return paddingSmall;
    }

    public final PaddingValues getPaddingMedium() {
        return paddingMedium;
    }

    public final PaddingValues getPaddingLarge() {
        return paddingLarge;
    }

    public final PaddingValues getPaddingSquishSmall() {
        return paddingSquishSmall;
    }

    public final PaddingValues getPaddingSquishMedium() {
        return paddingSquishMedium;
    }

    public final PaddingValues getPaddingSquishLarge() {
        return paddingSquishLarge;
    }

    public final PaddingValues getPaddingSquishExtraLarge() {
        return paddingSquishExtraLarge;
    }
}
