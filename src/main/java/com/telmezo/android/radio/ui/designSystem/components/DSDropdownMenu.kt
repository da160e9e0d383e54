/*
 * Builds a titled drop-down field on Material 3's ExposedDropdownMenuBox. The open or closed state
 * lives in a remembered MutableState owned by DSDropdownMenu. That state is passed to the box
 * content, the trailing icon and the item rows, which read and reset it. The caller owns the
 * selection: the field changes only when the caller passes a new selectedItem after
 * onItemSelected.
 */
package com.telmezo.android.radio.ui.designSystem.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.telmezo.android.radio.ui.theme.ExtendedTheme
import com.telmezo.android.radio.ui.tokens.DimensionTokens

/**
 * A titled drop-down field: the read-only field shows the selected item, the menu lists the items,
 * and picking one reports it through onItemSelected. The error text shows while isError is set.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun <T : Any> DSDropdownMenu(
    modifier: Modifier = Modifier,
    isRequired: Boolean = false,
    isEnabled: Boolean = true,
    items: List<T>,
    selectedItem: T?,
    onItemSelected: (T) -> Unit,
    title: String? = null,
    description: String? = null,
    placeholder: String? = null,
    isError: Boolean = false,
    errorText: String? = null,
    selectedLabel: (T) -> String,
) {
    // Remembered per call site, so the menu starts closed and keeps its open state across
    // recompositions.
    val expanded = remember { mutableStateOf(false) }
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(DimensionTokens.small)) {
        if (title != null) {
            // A required field gets a star after its title, so "Country" becomes "Country *".
            Text(text = if (isRequired) "$title *" else title, style = ExtendedTheme.typography.bodyMediumSemi)
        }
        if (description != null) {
            Text(text = description, style = ExtendedTheme.typography.bodySmall, color = ExtendedTheme.colors.textSecondary)
        }
        ExposedDropdownMenuBox(
            expanded = expanded.value,
            onExpandedChange = { if (isEnabled) expanded.value = it },
        ) {
            DSDropdownMenuBoxContent(selectedItem, selectedLabel, placeholder, isEnabled, isError, expanded, items, onItemSelected)
        }
        // Both conditions must hold: isError with a null errorText shows no message.
        if (isError && errorText != null) {
            Text(text = errorText, style = ExtendedTheme.typography.bodySmall, color = ExtendedTheme.colors.textDanger)
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DSDropdownMenuTrailingIcon(expanded: MutableState<Boolean>) {
    // Reads expanded.value, so the arrow turns whenever the shared state changes.
    ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded.value)
}

/**
 * One menu row a value; picking one reports it and closes the menu.
 */
@Composable
fun <T : Any> DSDropdownMenuItems(
    values: List<T>,
    onSelectionChange: (T) -> Unit,
    format: (T) -> String,
    expanded: MutableState<Boolean>,
) {
    // Draws one row per value in list order, and an empty list draws no rows. The callback runs
    // before the menu collapses.
    values.forEach { value ->
        DropdownMenuItem(
            text = { Text(format(value)) },
            onClick = {
                onSelectionChange(value)
                expanded.value = false
            },
        )
    }
}
