/*
 * Builds the app's themed Compose buttons: four text-button styles, three icon-only button styles,
 * an image button for social login, and a modifier that connects a field to autofill. Each text
 * button wraps a Material Button or OutlinedButton with colors from ExtendedTheme. Its content
 * padding, icon gap and text style all come from the same nullable ButtonSize, and a Row places an
 * optional icon on one side of the label. Each icon-button style has an ImageVector overload and a
 * composable-slot overload, with the button sized by iconButtonSize and vector icons by
 * iconButtonContentSize. Beyond the theme's color sets, being disabled only changes how the border
 * is drawn.
 */
package com.telmezo.android.radio.ui.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedIconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.autofill.AutofillNode
import androidx.compose.ui.autofill.AutofillType
import androidx.compose.ui.composed
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalAutofill
import androidx.compose.ui.platform.LocalAutofillTree
import androidx.compose.ui.unit.dp

import com.telmezo.android.radio.ui.theme.ExtendedTheme
import com.telmezo.android.radio.ui.tokens.ButtonTokens.ButtonSize
import com.telmezo.android.radio.ui.tokens.buttonContentPadding
import com.telmezo.android.radio.ui.tokens.buttonIconPadding
import com.telmezo.android.radio.ui.tokens.iconButtonContentSize
import com.telmezo.android.radio.ui.tokens.iconButtonSize
import com.telmezo.android.radio.ui.tokens.DimensionTokens

/**
 * Primary button with border, transparent when disabled
*/
@Composable
fun PrimaryButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    enabled: Boolean = true,
    size: ButtonSize? = ButtonSize.Medium,
    text: String,
    icon: ImageVector? = null,
    isIconOnRight: Boolean = false
) {
    // Padding, icon gap and text style below are all looked up from this one size, so a single
    // ButtonSize keeps the three consistent; a null size is passed unchanged to each helper.
    val padding = buttonContentPadding(size)

    // The 1.dp minimum height sits outside the Material Button, whose own minimum is applied with
    // defaultMinSize; that default only takes effect when the incoming minimum is zero, so any
    // nonzero value here lets the height follow padding and text instead. The border stroke is
    // transparent while disabled, so a disabled button shows no visible outline.
    Button(
        onClick = onClick,
        modifier = modifier.defaultMinSize(minHeight = 1.dp),
        enabled = enabled,
        colors = ExtendedTheme.colors.buttonPrimaryColors,
        border = BorderStroke(
            1.dp,
            if (enabled) ExtendedTheme.colors.buttonPrimaryBorderColor
            else Color.Transparent
        ),
        contentPadding = padding
    ) {
        // spacedBy inserts the gap only between children, so when icon is null the Text is the
        // sole child and no gap appears.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(buttonIconPadding(size))
        ) {
            // At most one of the two icon branches runs: with an icon and isIconOnRight false it
            // precedes the label, with isIconOnRight true it follows, and a null icon skips both.
            // The icon has no content description because the label beside it already names the
            // action.
            if (!isIconOnRight && icon != null) {
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier.size(DimensionTokens.large)
                )
            }
            // Text style is picked from the same size as the padding, so a larger size changes
            // font and spacing together.
            Text(
                text = text,
                style = ExtendedTheme.typography.getButtonTextStyle(size)
            )
            if (isIconOnRight && icon != null) {
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier.size(DimensionTokens.large)
                )
            }
        }
    }
}

/**
 * Secondary button
 * Uses the same structure as Primary but with different colors
 */
@Composable
fun SecondaryButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    enabled: Boolean = true,
    size: ButtonSize? = ButtonSize.Medium,
    text: String,
    icon: ImageVector? = null,
    isIconOnRight: Boolean = false
) {
    // Layout is identical to PrimaryButton; only the color set and border color differ, so any
    // structural change has to be repeated in all four text buttons.
    val padding = buttonContentPadding(size)

    Button(
        onClick = onClick,
        modifier = modifier.defaultMinSize(minHeight = 1.dp),
        enabled = enabled,
        colors = ExtendedTheme.colors.buttonSecondaryColors,
        border = BorderStroke(
            1.dp,
            if (enabled) ExtendedTheme.colors.buttonSecondaryBorderColor
            else Color.Transparent
        ),
        contentPadding = padding
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(buttonIconPadding(size))
        ) {
            if (!isIconOnRight && icon != null) {
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier.size(DimensionTokens.large)
                )
            }
            Text(
                text = text,
                style = ExtendedTheme.typography.getButtonTextStyle(size)
            )
            if (isIconOnRight && icon != null) {
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier.size(DimensionTokens.large)
                )
            }
        }
    }
}

/**
 * Danger button
 * Uses the same structure as Primary but with danger colors
 */
@Composable
fun DangerButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    enabled: Boolean = true,
    size: ButtonSize? = ButtonSize.Medium,
    text: String,
    icon: ImageVector? = null,
    isIconOnRight: Boolean = false
) {
    // Same structure again, using the danger color set and danger border color.
    val padding = buttonContentPadding(size)

    Button(
        onClick = onClick,
        modifier = modifier.defaultMinSize(minHeight = 1.dp),
        enabled = enabled,
        colors = ExtendedTheme.colors.buttonDangerColors,
        border = BorderStroke(
            1.dp,
            if (enabled) ExtendedTheme.colors.buttonDangerBorderColor
            else Color.Transparent
        ),
        contentPadding = padding
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(buttonIconPadding(size))
        ) {
            if (!isIconOnRight && icon != null) {
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier.size(DimensionTokens.large)
                )
            }
            Text(
                text = text,
                style = ExtendedTheme.typography.getButtonTextStyle(size)
            )
            if (isIconOnRight && icon != null) {
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier.size(DimensionTokens.large)
                )
            }
        }
    }
}

/**
 * Tertiary button based on OutlinedButton, with a border faded when disabled
 */
@Composable
fun TertiaryButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    enabled: Boolean = true,
    size: ButtonSize? = ButtonSize.Medium,
    text: String,
    icon: ImageVector? = null,
    isIconOnRight: Boolean = false
) {
    val padding = buttonContentPadding(size)

    // Unlike the other three text buttons, the disabled border keeps its theme color and is faded
    // with copy(alpha): enabled draws it at alpha 1f, disabled at 0.3f, so an opaque border
    // becomes 30% opaque instead of vanishing.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier.defaultMinSize(minHeight = 1.dp),
        enabled = enabled,
        colors = ExtendedTheme.colors.buttonTertiaryColors,
        border = BorderStroke(
            1.dp,
            ExtendedTheme.colors.buttonTertiaryBorderColor.copy(alpha = if (enabled) 1f else 0.3f)
        ),
        contentPadding = padding
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(buttonIconPadding(size))
        ) {
            if (!isIconOnRight && icon != null) {
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier.size(DimensionTokens.large)
                )
            }
            Text(
                text = text,
                style = ExtendedTheme.typography.getButtonTextStyle(size)
            )
            if (isIconOnRight && icon != null) {
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier.size(DimensionTokens.large)
                )
            }
        }
    }
}

/**
 * Danger IconButton with danger colors
 */
@Composable
fun DangerIconButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    enabled: Boolean = true,
    size: ButtonSize? = ButtonSize.Medium,
    icon: @Composable () -> Unit
) {
    // The caller's icon is drawn as given, so its size is the caller's choice; only the button
    // itself is fixed to iconButtonSize(size). The border fades to alpha 0.3f when disabled, as in
    // the tertiary styles.
    OutlinedIconButton(
        onClick = onClick,
        modifier = modifier.size(iconButtonSize(size)),
        enabled = enabled,
        colors = ExtendedTheme.colors.iconButtonDangerColors,
        border = BorderStroke(
            1.dp,
            ExtendedTheme.colors.iconButtonDangerBorderColor.copy(alpha = if (enabled) 1f else 0.3f)
        )
    ) {
        icon()
    }
}

/**
 * Primary IconButton with ImageVector icon
 */
@Composable
fun PrimaryIconButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    enabled: Boolean = true,
    size: ButtonSize? = ButtonSize.Medium,
    icon: ImageVector
) {
    // The theme colors are read once and used for both the fill colors and the border.
    val scheme = ExtendedTheme.colors
    OutlinedIconButton(
        onClick = onClick,
        modifier = modifier.size(iconButtonSize(size)),
        enabled = enabled,
        colors = scheme.iconButtonPrimaryColors,
        border = BorderStroke(
            1.dp,
            if (enabled) scheme.iconButtonPrimaryBorderColor else Color.Transparent
        )
    ) {
        // The glyph is sized with iconButtonContentSize, separate from the outer iconButtonSize,
        // so one size value scales both the button and its icon.
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(iconButtonContentSize(size))
        )
    }
}

/**
 * Primary IconButton with composable icon content
 */
@Composable
fun PrimaryIconButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    enabled: Boolean = true,
    size: ButtonSize? = ButtonSize.Medium,
    icon: @Composable () -> Unit
) {
    val scheme = ExtendedTheme.colors

    // This overload is chosen when the icon argument is a composable lambda rather than an
    // ImageVector; the lambda controls its own size.
    OutlinedIconButton(
        onClick = onClick,
        modifier = modifier.size(iconButtonSize(size)),
        enabled = enabled,
        colors = scheme.iconButtonPrimaryColors,
        border = BorderStroke(
            1.dp,
            if (enabled) scheme.iconButtonPrimaryBorderColor else Color.Transparent
        )
    ) {
        icon()
    }
}

/**
 * Secondary IconButton with ImageVector icon
 */
@Composable
fun SecondaryIconButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    enabled: Boolean = true,
    size: ButtonSize? = ButtonSize.Medium,
    icon: ImageVector
) {
    val scheme = ExtendedTheme.colors

    OutlinedIconButton(
        onClick = onClick,
        modifier = modifier.size(iconButtonSize(size)),
        enabled = enabled,
        colors = scheme.iconButtonSecondaryColors,
        border = BorderStroke(
            1.dp,
            if (enabled) scheme.iconButtonSecondaryBorderColor else Color.Transparent
        )
    ) {
        // Vector icon sized from the same size as the button, as in PrimaryIconButton.
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(iconButtonContentSize(size))
        )
    }
}

/**
 * Secondary IconButton with composable icon content
 */
@Composable
fun SecondaryIconButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    enabled: Boolean = true,
    size: ButtonSize? = ButtonSize.Medium,
    icon: @Composable () -> Unit
) {
    val scheme = ExtendedTheme.colors

    OutlinedIconButton(
        onClick = onClick,
        modifier = modifier.size(iconButtonSize(size)),
        enabled = enabled,
        colors = scheme.iconButtonSecondaryColors,
        border = BorderStroke(
            1.dp,
            if (enabled) scheme.iconButtonSecondaryBorderColor else Color.Transparent
        )
    ) {
        icon()
    }
}

/**
 * Tertiary IconButton with ImageVector icon
 */
@Composable
fun TertiaryIconButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    enabled: Boolean = true,
    size: ButtonSize? = ButtonSize.Medium,
    icon: ImageVector
) {
    val scheme = ExtendedTheme.colors

    // Tertiary icon buttons keep a faded border when disabled (alpha 0.3f) instead of the
    // transparent border used by the primary and secondary styles.
    OutlinedIconButton(
        onClick = onClick,
        modifier = modifier.size(iconButtonSize(size)),
        enabled = enabled,
        colors = scheme.iconButtonTertiaryColors,
        border = BorderStroke(
            1.dp,
            scheme.iconButtonTertiaryBorderColor.copy(alpha = if (enabled) 1f else 0.3f)
        )
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(iconButtonContentSize(size))
        )
    }
}

/**
 * Tertiary IconButton with composable icon content
 */
@Composable
fun TertiaryIconButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    enabled: Boolean = true,
    size: ButtonSize? = ButtonSize.Medium,
    icon: @Composable () -> Unit
) {
    val scheme = ExtendedTheme.colors

    OutlinedIconButton(
        onClick = onClick,
        modifier = modifier.size(iconButtonSize(size)),
        enabled = enabled,
        colors = scheme.iconButtonTertiaryColors,
        border = BorderStroke(
            1.dp,
            scheme.iconButtonTertiaryBorderColor.copy(alpha = if (enabled) 1f else 0.3f)
        )
    ) {
        icon()
    }
}

/**
 * Danger IconButton with ImageVector icon
 */
@Composable
fun DangerIconButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    enabled: Boolean = true,
    size: ButtonSize? = ButtonSize.Medium,
    icon: ImageVector
) {
    // Delegates to the slot overload: the icon argument here is a @Composable () -> Unit, so
    // Kotlin resolves the call to the other DangerIconButton rather than to this one. The wrapped
    // Icon uses iconButtonContentSize(size), matching the vector overloads of the other styles.
    DangerIconButton(
        modifier = modifier,
        onClick = onClick,
        enabled = enabled,
        size = size,
        icon = {
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(iconButtonContentSize(size))
            )
        }
    )
}

/**
 * Clickable image inside a rounded gray border, used for social login
 */
@Composable
fun SocialLoginButton(
    painter: Painter,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Modifier order matters: the border is drawn around the full bounds, padding then insets the
    // image from it, and clickable is applied after padding, so only the inner image area responds
    // to taps.
    Image(
        painter = painter,
        contentDescription = null,
        modifier = modifier
            .border(1.dp, Color.Gray, RoundedCornerShape(DimensionTokens.medium))
            .padding(DimensionTokens.large)
            .clickable { onClick() }
    )
}

/**
 * Compose extension for autofill modifier
 */
fun Modifier.autofill(
    autofillTypes: List<AutofillType>,
    onFill: (String) -> Unit
): Modifier = composed {
    // LocalAutofill may provide null; the focus handler below then skips autofill entirely.
    val autofill = LocalAutofill.current
    val autofillNode = AutofillNode(
        autofillTypes = autofillTypes,
        onFill = onFill
    )
    // Registers the node in the composition's autofill tree so the autofill service can deliver
    // values to onFill.
    LocalAutofillTree.current += autofillNode

    // The node's bounding box is updated to window coordinates on every layout pass, which gives
    // the autofill service the field's on-screen position.
    this.onGloballyPositioned { coordinates ->
        autofillNode.boundingBox = coordinates.boundsInWindow()
    }.onFocusChanged { focusState ->
        autofill?.run {
            // Gaining focus asks the service to offer values for this node, and losing focus
            // cancels that request, so a suggestion is only pending while the field is focused.
            if (focusState.isFocused) {
                requestAutofillForNode(autofillNode)
            } else {
                cancelAutofillForNode(autofillNode)
            }
        }
    }
}
