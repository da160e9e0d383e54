/*
 * Colour filter that recolours a drawable by multiplying each channel, with no colour added.
 */
package com.telmezo.android.radio.util;

import android.graphics.LightingColorFilter;

/**
 * Turns a drawable drawn in one colour into another: each channel of the source colour is scaled
 * to the matching channel of the target (white stays as it is scaled; the source colour becomes the
 * target).
 */
public class BlenderColorFilter extends LightingColorFilter {

    public BlenderColorFilter(int sourceColor, int targetColor) {
        super(_multiplier(sourceColor, targetColor), 0);
    }

    /**
     * The multiplier's alpha is always opaque. Each RGB channel is computed on its own and shifted
     * back into place.
     */
    private static int _multiplier(int source, int target) {
        return 0xFF000000
                | (_channel(source >> 16, target >> 16) << 16)
                | (_channel(source >> 8, target >> 8) << 8)
                | _channel(source, target);
    }

    private static int _channel(int source, int target) {
        int s = source & 0xFF;
        int t = target & 0xFF;
        // Each multiplier channel is target*255/source, capped at 255. Source 0x80 and target 0x40
        // give 127, so 0x80 draws as about 0x3F. A zero source channel takes the target value.
        return s == 0 ? t : Math.min(255, t * 255 / s);
    }
}
