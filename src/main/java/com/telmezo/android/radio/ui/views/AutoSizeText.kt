package com.telmezo.android.radio.ui.views

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFontFamilyResolver
import androidx.compose.ui.text.Paragraph
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.isUnspecified
import androidx.compose.ui.unit.sp
import androidx.compose.material3.Text
import kotlin.math.absoluteValue
import kotlin.math.ceil

/**
 * This composable function auto-size text content to fit within the size available to the
 * BoxWithConstraints
 */
@Composable
fun AutoSizeText(
        text: String,
        modifier: Modifier = Modifier,
        acceptableError: Dp = 5.dp,
        maxFontSize: TextUnit = TextUnit.Unspecified,
        color: Color = Color.Unspecified,
        fontStyle: FontStyle? = null,
        fontWeight: FontWeight? = null,
        fontFamily: FontFamily? = null,
        letterSpacing: TextUnit = TextUnit.Unspecified,
        textDecoration: TextDecoration? = null,
        textAlign: TextAlign? = null,
        contentAlignment: Alignment? = null,
        lineHeight: TextUnit = TextUnit.Unspecified,
        maxLines: Int = Int.MAX_VALUE,
        onTextLayout: (TextLayoutResult) -> Unit = {},
        style: TextStyle = LocalTextStyle.current,
) {
    // Content alignment derived from textAlign, used when no contentAlignment is given.
    val fallbackContentAlignment =
            when (textAlign) {
                // The box alignment mirrors textAlign, so the sized text sits on the matching
                // side. Null and other values fall back to TopStart.
                TextAlign.Left, TextAlign.Start -> Alignment.TopStart
                TextAlign.Right, TextAlign.End -> Alignment.TopEnd
                TextAlign.Center -> Alignment.Center
                // Justify has no box equivalent, so the text is centred horizontally at the top.
                TextAlign.Justify -> Alignment.TopCenter
                else -> Alignment.TopStart
            }

    // An explicit contentAlignment takes precedence over the alignment derived from textAlign.
    BoxWithConstraints(modifier, contentAlignment ?: fallbackContentAlignment) {
        // Store the current max font size as the initial font size.
        // When maxFontSize is unspecified, 100.sp is used as the starting guess.
        var shrunkFontSize: TextUnit = if (maxFontSize.isUnspecified) 100.sp else maxFontSize

        // Create a paragraph using the current value of shrunkFontSize
        @Composable
        fun calculateIntrinsics(): Paragraph {
            // Use the params to construct a default TextStyle
            val textStyle =
                    TextStyle(
                            color = color,
                            fontSize = shrunkFontSize,
                            fontWeight = fontWeight,
                            fontStyle = fontStyle,
                            fontFamily = fontFamily,
                            letterSpacing = letterSpacing,
                            textDecoration = textDecoration,
                            textAlign = textAlign ?: TextAlign.Left,
                            lineHeight = lineHeight,
                    )

            // Merge the user-supplied [style] with the default TextStyle we just constructed.
            val mergedStyle = style.merge(textStyle)

            // Density converts maxWidth from Dp to pixels. ceil rounds a fractional width up, so
            // 120.4px becomes 121, and the paragraph is never given less room than the box.
            val _density = LocalDensity.current

            // Return the laid out paragraph
            return Paragraph(
                    text = text,
                    style = mergedStyle,
                    constraints = Constraints(maxWidth = ceil(_density.run { maxWidth.toPx() })
                        .toInt()),
                    density = _density,
                    fontFamilyResolver = LocalFontFamilyResolver.current,
                    maxLines = maxLines,
                    ellipsis = false
            )
        }

        // Find the ideal constrained width, taking into account the fact that we have a finite
        // acceptableError
        fun calculateIdealConstrainedWidth(): Dp {
            // An infinite maxWidth is kept as is, because subtracting the error would still leave
            // infinity. check throws IllegalStateException when maxFontSize is also missing, since
            // there is then no finite size to scale from.
            return when {
                // If our constraint is infinity, we need to stay that way. This means that
                // maxFontSize will need to be specified, or we won't have enough information to
                // calculate a ceiling.
                maxWidth == Dp.Infinity -> {
                    // Fail when maxFontSize is missing
                    check(!maxFontSize.isUnspecified) {
                        "maxFontSize must be specified if the target width isn't finite!"
                    }

                    // Just use the current width as the ideal.
                    maxWidth
                }
                // Otherwise, just subtract half of our acceptable error from maxWidth
                else -> maxWidth - acceptableError / 2F
            }
        }

        // Store the set of calculated intrinsics upfront to prep the first loop iteration.
        var paragraph = calculateIntrinsics()

        // The same density converts between Dp and pixels in every width and height comparison
        // below.
        val _density = LocalDensity.current

        // Calculate the ideal width (less any buffer)
        val idealConstrainedWidth = calculateIdealConstrainedWidth()

        when {
            // When maxFontSize is unspecified, 100.sp is only a first guess, so it is always
            // scaled. Otherwise scaling starts only when the text at maxFontSize is wider than the
            // target. The scale factor is target over measured width: a 300px target and 600px
            // text halve 100.sp to 50.sp. The factor can also exceed 1 and grow the font when the
            // text falls short. The loop ends once the width is within acceptableError / 2 of the
            // target.
            maxFontSize.isUnspecified ||
                    idealConstrainedWidth < _density.run { paragraph.minIntrinsicWidth.toDp() } -> {
                // Loop until we reach an acceptably sized string, as determined by the
                // `acceptableError`
                while (
                paragraph.minIntrinsicWidth > 0f &&
                _density.run { (idealConstrainedWidth - paragraph.minIntrinsicWidth.toDp()).toPx()
                    .absoluteValue.toDp() } > acceptableError / 2
                ) {
                    // Reduce the new max font to the ratio of our ideal constraint compared to the actual.
                    // Apply that to the shrinking font to predict an adequate size for the next iteration
                    // of the loop.
                    shrunkFontSize *= _density.run { idealConstrainedWidth.toPx() } / paragraph.minIntrinsicWidth

                    // Recreate the paragraph with the new shrinking font size
                    paragraph = calculateIntrinsics()
                }
            }
        }

        // Keep shrinking until the text fits within the available height and width
        // without exceeding maxLines
        while (
            paragraph.didExceedMaxLines ||
                maxHeight < _density.run { paragraph.height.toDp() } ||
                maxWidth < _density.run { paragraph.minIntrinsicWidth.toDp() }
        ) {
            // Reduce the font size by 5% each step.
            shrunkFontSize *= 0.95f

            // Recreate the paragraph with the new font size
            paragraph = calculateIntrinsics()
        }

        // Neither loop is capped, and the ratio step can raise the size above where it started.
        // When maxFontSize is given, the result is clamped so it never exceeds it. When it is
        // unspecified, no ceiling applies.
        if (!maxFontSize.isUnspecified) {
            if (shrunkFontSize > maxFontSize) {
                shrunkFontSize = maxFontSize
            }
        }

        // Only draw once, after finding the appropriate shrunken font size to use
        Text(
            text = text,
            color = color,
            fontSize = shrunkFontSize,
            fontStyle = fontStyle,
            fontWeight = fontWeight,
            fontFamily = fontFamily,
            letterSpacing = letterSpacing,
            textDecoration = textDecoration,
            textAlign = textAlign,
            lineHeight = lineHeight,
            maxLines = maxLines,
            onTextLayout = onTextLayout,
            style = style
        )
    }
}
