/*
 * A themed text field that stacks an optional label, an optional description, the input and a
 * footer row in one column. The input is a BasicTextField whose decoration box reuses the Material
 * outlined decoration and container, with theme colors swapped in. One interaction source is
 * shared by the input, the decoration and the container, so text color, fill and border all follow
 * the same focus state. Edits are cut to maxLength before they reach the caller, and the footer
 * shows an error message on the left and the remaining character count on the right.
 */
package com.telmezo.android.radio.ui.designSystem.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.VisualTransformation
import com.telmezo.android.R
import com.telmezo.android.radio.ui.theme.ExtendedTheme
import com.telmezo.android.radio.ui.tokens.DimensionTokens
import com.telmezo.android.radio.ui.tokens.PaddingTokens
import com.telmezo.android.radio.ui.tokens.RoundedCornerTokens

/**
 * The caller owns value and must feed each onValueChange result back in, or the field will not
 * change. maxLines defaults from singleLine: 1 when single-line, otherwise unbounded. When
 * maxLength is set, each edit is cut with take, so pasting "abcdefg" with maxLength 5 reports
 * "abcde". A maxLength of 0 turns every edit into an empty string, and a negative one makes take
 * throw.
 */
@Composable
fun DSTextField(
    modifier: Modifier = Modifier,
    value: String,
    onValueChange: (String) -> Unit,
    required: Boolean = false,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    label: String? = null,
    description: String? = null,
    placeholder: String? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    supportingText: String? = null,
    isError: Boolean = false,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    singleLine: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    minLines: Int = 1,
    maxLength: Int? = null,
    interactionSource: MutableInteractionSource? = null
) {
    val theme = ExtendedTheme

    // Create an interaction source to track focus state
    val focusInteractionSource = interactionSource ?: remember { MutableInteractionSource() }
    // A caller-supplied source is reused as is, so the caller sees the same focus events.
    // isFocused is read below to pick the text color.
    val isFocused by focusInteractionSource.collectIsFocusedAsState()

    // Material's default outlined colors are copied and only the container and indicator slots are
    // replaced. The unfocused fill depends on content: an empty value uses the inactive background
    // and any text switches it to the filled background.
    val colors = OutlinedTextFieldDefaults.colors().copy(
        focusedContainerColor = theme.colors.textFieldBackgroundActiveColor,
        unfocusedContainerColor = if (value.isEmpty()) {
            theme.colors.textFieldBackgroundInactiveColor
        } else {
            theme.colors.textFieldBackgroundFilledColor
        },
        disabledContainerColor = theme.colors.textFieldBackgroundDisabledColor,
        errorContainerColor = theme.colors.textFieldBackgroundErrorColor,
        cursorColor = theme.colors.textFieldForegroundActiveColor,
        focusedIndicatorColor = theme.colors.textFieldBorderActiveColor,
        unfocusedIndicatorColor = if (value.isEmpty()) {
            theme.colors.textFieldBorderFilledColor
        } else {
            theme.colors.textFieldBorderInactiveColor
        },
        disabledIndicatorColor = theme.colors.textFieldBorderDisabledColor,
        errorIndicatorColor = theme.colors.textFieldBorderErrorColor
    )


    // Every child (label row, description, field and footer) is separated by the same extraSmall
    // gap.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(DimensionTokens.extraSmall),
        horizontalAlignment = Alignment.Start,
    ) {

        label?.let { label ->
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = label,
                    style = theme.typography.bodySmall
                )
                // The asterisk only appears inside the label row, so required has no visible
                // effect when label is null.
                if (required) {
                    Text(
                        text = "*",
                        color = theme.colors.textDanger,
                        style = theme.typography.bodySmall
                    )
                }
            }
        }

        // This takes its style from MaterialTheme typography, not from the extended theme, with
        // the weight forced to normal.
        description?.let { description ->
            Text(
                text = description,
                style = MaterialTheme.typography.labelSmall,
                fontWeight = FontWeight.Normal
            )
        }

        // Determine the text color based on state
        val textColor = when {
            // Order matters here: disabled wins over everything, and focus wins over error. A
            // focused field with isError true still draws in the active color and only shows the
            // error color once it loses focus.
            !enabled -> theme.colors.textFieldForegroundDisabledColor
            isFocused -> theme.colors.textFieldForegroundActiveColor
            isError -> theme.colors.textFieldForegroundErrorColor
            else -> theme.colors.textFieldForegroundFilledColor
        }

        // TextField
        BasicTextField(
            value = value,
            onValueChange = { newValue ->
                val limitedValue = maxLength?.let { newValue.take(it) } ?: newValue
                onValueChange(limitedValue)
            },
            enabled = enabled,
            readOnly = readOnly,
            textStyle = TextStyle(color = textColor),
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = singleLine,
            maxLines = maxLines,
            minLines = minLines,
            visualTransformation = visualTransformation,
            interactionSource = focusInteractionSource,
            cursorBrush = SolidColor(theme.colors.textFieldForegroundActiveColor),
            modifier = Modifier.fillMaxWidth(),
            decorationBox = { innerTextField ->

                OutlinedTextFieldDefaults.DecorationBox(
                    value = value,
                    innerTextField = {
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.SpaceBetween
                        ) {
                            // The inner text comes first and the trailing slot after it, with
                            // SpaceBetween separating them. A caller's trailingIcon always
                            // replaces the built-in clear button.
                            innerTextField()
                            if (trailingIcon != null) {
                                trailingIcon()
                            } else if (value.isNotEmpty() && enabled) {
                                // The clear button shows only when there is no custom trailing
                                // icon, the value is non-empty and the field is enabled. Its click
                                // calls onValueChange("") directly, outside the maxLength filter,
                                // which an empty string never exceeds.
                                Icon(
                                    ImageVector.vectorResource(R.drawable.cross_outline_16),
                                    contentDescription = null,
                                    modifier = Modifier.clickable { onValueChange("") }
                                )
                            }
                        }
                    },
                    enabled = enabled,
                    singleLine = singleLine,
                    visualTransformation = visualTransformation,
                    interactionSource = focusInteractionSource,
                    isError = isError,
                    placeholder = {
                        if (placeholder != null) {
                            // This Text renders only when placeholder is non-null. The outlined
                            // decoration box shows the placeholder slot only while value is empty.
                            Text(
                                text = placeholder,
                                style = theme.typography.bodyMedium,
                                color = theme.colors.textFieldForegroundInactiveColor
                            )
                        }
                    },
                    colors = colors,
                    contentPadding = PaddingTokens.paddingSquishMedium,
                    container = {
                        OutlinedTextFieldDefaults.Container(
                            enabled = enabled,
                            isError = isError,
                            interactionSource = focusInteractionSource,
                            colors = colors,
                            shape = RoundedCornerTokens.medium
                        )
                    }
                )
            }

        )

        // The footer row is always laid out, even when it has neither an error message nor a
        // counter.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            //supportingText: error message go left
            if (isError && supportingText != null) {
                // The supporting text appears only while isError is true. When the field is not in
                // error, a non-null supportingText is not shown at all.
                Text(
                    text = supportingText,
                    color = theme.colors.textDanger,
                    style = theme.typography.bodySmall,
                )
            }

            // The weighted spacer takes all leftover width, which pushes the counter to the right
            // edge whether or not an error message is present.
            Spacer(modifier = Modifier.weight(1f))

            //maxLength: remaining chars go right
            maxLength?.let { maxLength ->
                Text(
                    text = "${maxLength - value.length}",
                    style = theme.typography.bodySmall,
                )
            }
        }
    }
}
