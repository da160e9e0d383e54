/*
 * Supplies a triangular Shape for clipping or backgrounds, built as a generic path outline over
 * the full box.
 */
package com.telmezo.android.radio.ui.views

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

/**
 * The right triangle filling the top-right half of its box (right angle at the top-right corner),
 * as used by corner badges.
 */
class RightTriangleShape : Shape {
    /**
     * layoutDirection and density are not read, so the triangle stays on the right in
     * right-to-left layouts too.
     */
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline =
        Outline.Generic(
            Path().apply {
                moveTo(0f, 0f)
                lineTo(size.width, 0f)
                // For a 40 by 40 box, the points are (0,0), (40,0) and (40,40).
                lineTo(size.width, size.height)
                close()
            }
        )
}
