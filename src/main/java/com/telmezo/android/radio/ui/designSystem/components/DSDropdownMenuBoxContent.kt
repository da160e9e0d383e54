/*
 * Renders a read-only text field that anchors an exposed dropdown, with the menu of values beneath
 * it. Both read one shared expanded state, which drives the trailing icon and whether the menu is
 * shown.
 */
package com.telmezo.android.radio.ui.designSystem.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.MenuAnchorType
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

/**
 * A null selection means nothing is chosen and shows an empty field, while a null placeholder
 * gives an empty label.
 */
@Composable
fun <T : Any> ExposedDropdownMenuBoxScope.DSDropdownMenuBoxContent(
    selection: T?,
    format: (T) -> String,
    placeholder: String?,
    enabled: Boolean,
    isError: Boolean,
    expanded: MutableState<Boolean>,
    values: List<T>,
    onSelectionChange: (T) -> Unit,
) {
    // The TextField is the anchor of the Material [ExposedDropdownMenuBox].
    DSTextField(
        modifier = Modifier.menuAnchor(enabled = enabled, type = MenuAnchorType.PrimaryNotEditable),
        value = selection?.let(format) ?: "",
        onValueChange = {},
        readOnly = true,
        enabled = enabled,
        label = placeholder ?: "",
        trailingIcon = { DSDropdownMenuTrailingIcon(expanded) },
        isError = isError,
    )

    // Dismissing the menu only collapses it and leaves the selection unchanged.
    ExposedDropdownMenu(
        expanded = expanded.value,
        onDismissRequest = { expanded.value = false },
        modifier = Modifier.fillMaxWidth(),
    ) {
        // The same expanded state is passed to the items, so they can read or change whether the
        // menu is open.
        DSDropdownMenuItems(values, onSelectionChange, format, expanded)
    }
}
