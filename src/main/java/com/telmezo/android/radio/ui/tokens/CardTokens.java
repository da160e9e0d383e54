package com.telmezo.android.radio.ui.tokens;

import androidx.compose.foundation.layout.PaddingValues;

public final class CardTokens {
    public static final CardTokens INSTANCE = new CardTokens();
    /**
     * Card insets reuse the padding scale, so changing PaddingTokens also changes every card
     * inset.
     */
    private final static PaddingValues smallInsets = PaddingTokens.INSTANCE.getPaddingMedium();
    private final static PaddingValues mediumInsets = PaddingTokens.INSTANCE.getPaddingLarge();

    private CardTokens() {
    }

    public final PaddingValues getSmallInsets() {
        return smallInsets;
    }

    public final PaddingValues getMediumInsets() {
        return mediumInsets;
    }
}
