package com.bumptech.glide.integration.palette;

import android.graphics.Bitmap;

import androidx.palette.graphics.Palette;

/**
 * Class that represents the pair of a bitmap and a Palette
 */
public class PaletteBitmap {
    public final Bitmap bitmap;
    public final Palette palette;

    /**
     * Stores both references as given; neither is checked for null.
     */
    public PaletteBitmap(Bitmap bitmap, Palette palette) {
        this.bitmap = bitmap;
        this.palette = palette;
    }
}
