/*
 * Maps an integer onto a fixed ring of 24 color resources and resolves the chosen one to a color
 * value for the given context.
 */
package com.telmezo.android.radio.data;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.telmezo.android.R;

public abstract class ColorPalette {
	
	private static final int[] COLORS = {
		R.color.material_color_1,
		R.color.material_color_2,
		R.color.material_color_3,
		R.color.material_color_4,
		R.color.material_color_5,
		R.color.material_color_6,
		R.color.material_color_7,
		R.color.material_color_8,
		R.color.material_color_9,
		R.color.material_color_10,
		R.color.material_color_11,
		R.color.material_color_12,
		R.color.material_color_13,
		R.color.material_color_14,
		R.color.material_color_15,
		R.color.material_color_16,
		R.color.material_color_17,
		R.color.material_color_18,
		R.color.material_color_19,
		R.color.material_color_20,
		R.color.material_color_21,
		R.color.material_color_22,
		R.color.material_color_23,
		R.color.material_color_24
	};

	public static int getMaterialColor(Context context, int number) {
		// The absolute value folds negatives onto the same slots as their positives and the modulo
		// wraps past the end: 25 gives index 1 (material_color_2), and -3 gives index 3
		// (material_color_4).
		return ContextCompat.getColor(context, COLORS[Math.abs(number) % COLORS.length]);
	}

}
