/*
 * Reusable Compose dialog pieces: a Material alert dialog with optional slots, plus surface-only
 * bodies for picking one item, picking a number on a slider, confirming with a checkbox and
 * entering one line of text. The radio, slider, checkbox and text bodies keep the user's pending
 * value in local Compose state and pass it to the caller only when a button is pressed, while the
 * plain selection list reports each tap at once. The checkbox and text-field variants wrap their
 * body in a platform Dialog window and hand the drawing to private helpers further down. The other
 * bodies draw only a Surface, so the caller decides what hosts them. None of them hides itself:
 * the dialog closes when the caller stops composing it in response to a callback.
 */
package com.telmezo.android.radio.ui.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.AlertDialogDefaults
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.telmezo.android.radio.ui.tokens.DimensionTokens
import kotlin.ranges.ClosedFloatingPointRange

/**
 * Thin wrapper over Material3 AlertDialog that shows the icon, title, text and dismiss button only
 * when their arguments are non-null; the confirm button is always there, and both buttons use the
 * secondary colour. Pressing confirm only calls onConfirmation, so the caller must also stop
 * showing the dialog there.
 */
@Composable
fun TelmezoAlertDialog(
    vector: ImageVector? = null,
    iconContentDescription: String? = null,
    dialogTitle: String? = null,
    dialogText: String? = null,
    confirmButtonText: String,
    dismissButtonText: String? = null,
    onDismissRequest: () -> Unit,
    onConfirmation: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            TextButton(
                onClick = onConfirmation,
                colors =
                    ButtonDefaults.textButtonColors(
                        contentColor = MaterialTheme.colorScheme.secondary,
                    ),
            ) {
                Text(confirmButtonText)
            }
        },
        dismissButton =
            if (dismissButtonText != null) {
                {
                    // Reuses onDismissRequest, so this button, a back press and a tap outside all
                    // go through one callback.
                    TextButton(
                        onClick = onDismissRequest,
                        colors =
                            ButtonDefaults.textButtonColors(
                                contentColor = MaterialTheme.colorScheme.secondary,
                            ),
                    ) {
                        Text(dismissButtonText)
                    }
                }
            } else {
                // A null slot makes AlertDialog leave out the dismiss button, so only the confirm
                // button is drawn.
                null
            },
        icon =
            if (vector != null) {
                {
                    // iconContentDescription is read only here, so it has no effect when vector is
                    // null.
                    Icon(
                        imageVector = vector,
                        contentDescription = iconContentDescription,
                    )
                }
            } else {
                null
            },
        title =
            if (dialogTitle != null) {
                {
                    Text(
                        dialogTitle,
                    )
                }
            } else {
                null
            },
        text =
            if (dialogText != null) {
                {
                    Text(
                        dialogText,
                    )
                }
            } else {
                null
            },
    )
}

/**
 * Radio-button list whose choice is committed only on Ok: the pending index starts at selectedItem
 * and changes with each tap, while Cancel calls onDismiss without reporting it. The hint is drawn
 * only when it is non-empty.
 */
@Composable
fun SingleChoiceDialogContent(
    title: String,
    items: Array<String>,
    hint: String = "",
    selectedItem: Int,
    onDismiss: () -> Unit,
    onConfirm: (Int) -> Unit,
) {
    // remember has no key, so a new selectedItem passed while this stays composed does not reset
    // the pending choice, and the choice is not kept across configuration changes. An index
    // outside items leaves every radio button unselected.
    var state by remember { mutableStateOf(selectedItem) }
    Surface(
        modifier =
            Modifier
                .wrapContentWidth()
                .wrapContentHeight(),
        shape = MaterialTheme.shapes.large,
        tonalElevation = AlertDialogDefaults.TonalElevation,
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
        ) {
            Text(
                text = title,
                modifier = Modifier.padding(8.dp),
                style = MaterialTheme.typography.titleLarge,
            )
            Spacer(Modifier.height(16.dp))
            // weight with fill = false lets the list take only the height it needs, but it shrinks
            // and scrolls when the items outgrow the space, so the title and buttons stay on
            // screen.
            Column(
                modifier =
                    Modifier
                        .verticalScroll(rememberScrollState())
                        .weight(weight = 1f, fill = false),
            ) {
                // Rows and radio buttons all read the same state through these lambdas, so a tap
                // on one row redraws every radio button with the new selection.
                val isSelectedItem: (Int) -> Boolean = { index -> state == index }
                val onChangeState: (Int) -> Unit = { index -> state = index }
                items.forEachIndexed { index, filterName ->
                    Row(
                        modifier =
                            Modifier
                                .selectable(
                                    selected = isSelectedItem(index),
                                    onClick = { onChangeState(index) },
                                    role = Role.RadioButton,
                                ).padding(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // With onClick null the radio button is not a touch target of its own, so
                        // the row's selectable modifier gives the only click target and
                        // accessibility node.
                        RadioButton(
                            selected = isSelectedItem(index),
                            onClick = null,
                            // selection is handled by the enclosing row
                            colors =
                                RadioButtonDefaults.colors(
                                    selectedColor = MaterialTheme.colorScheme.secondary,
                                ),
                        )

                        Text(
                            text = filterName,
                            modifier =
                                Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 4.dp),
                        )
                    }
                }
            }
            // An empty hint, the default, draws nothing; any other string is shown as small
            // outline-coloured text.
            if (hint.length > 0) {
                Text(
                    text = hint,
                    modifier = Modifier.padding(16.dp),
                    color = MaterialTheme.colorScheme.outline,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            Spacer(Modifier.height(24.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                TextButton(onClick = onDismiss) { Text("Cancel") }
                // Sends the pending index. For example, with selectedItem 0, tapping the third row
                // and then Ok delivers 2.
                TextButton(onClick = { onConfirm(state) }) { Text("Ok") }
            }
        }
    }
}

/**
 * List of text buttons with no pending state and no cancel button: tapping an item at once calls
 * onSelect with its position, so the first item gives 0. Closing the surrounding window is left to
 * the caller.
 */
@Composable
fun SingleSelectionDialogContent(
    title: String,
    items: List<String>,
    hint: String? = null,
    onSelect: (Int) -> Unit,
) {
    Surface(
        modifier =
            Modifier
                .wrapContentWidth()
                .wrapContentHeight(),
        shape = MaterialTheme.shapes.large,
        tonalElevation = AlertDialogDefaults.TonalElevation,
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(DimensionTokens.large),
            modifier = Modifier.padding(DimensionTokens.large),
        ) {
            Text(
                text = title,
                style = MaterialTheme.typography.titleLarge,
            )
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()),
            ) {
                items.forEachIndexed { index, item ->
                    TextButton(
                        onClick = {
                            onSelect(index)
                        },
                    ) {
                        Text(item)
                    }
                }
            }
            // Here the hint is tested for null, not for emptiness as in the other bodies, so an
            // empty string still adds a Text.
            if (hint != null) {
                Text(
                    text = hint,
                    color = MaterialTheme.colorScheme.outline,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}

/**
 * Slider picker that keeps the pending value locally and reports it only on Ok; Cancel calls
 * onDismiss and drops it.
 */
@Composable
fun SliderDialogContent(
    title: String,
    hint: String = "",
    value: Float,
    valueRange: ClosedFloatingPointRange<Float>,
    steps: Int,
    onDismiss: () -> Unit,
    onConfirm: (Float) -> Unit,
) {
    // Set once from value. As with the radio list, later changes to value do not move the slider
    // while it stays composed.
    var state by remember { mutableFloatStateOf(value) }
    Surface(
        modifier =
            Modifier
                .wrapContentWidth()
                .wrapContentHeight(),
        shape = MaterialTheme.shapes.large,
        tonalElevation = AlertDialogDefaults.TonalElevation,
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
        ) {
            Text(
                text = title,
                modifier = Modifier.padding(8.dp),
                style = MaterialTheme.typography.titleLarge,
            )
            Spacer(Modifier.height(16.dp))
            Row(
                modifier = Modifier.padding(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The label truncates toward zero, so 3.7 reads as 3, yet Ok sends the float as it
                // is, not truncated.
                Text("${state.toInt()}")
                // steps counts the stops between the two ends. With valueRange 0f..10f and steps =
                // 4 the interval is 10 / (4 + 1) = 2, so the thumb snaps to 0, 2, 4, 6, 8 and 10;
                // steps = 0 gives a continuous slider.
                Slider(
                    modifier = Modifier.padding(start = 8.dp),
                    value = state,
                    onValueChange = { state = it },
                    colors =
                        SliderDefaults.colors(
                            thumbColor = MaterialTheme.colorScheme.secondary,
                        ),
                    valueRange = valueRange,
                    steps = steps,
                )
            }
            if (hint.length > 0) {
                Text(
                    text = hint,
                    modifier = Modifier.padding(16.dp),
                    color = MaterialTheme.colorScheme.outline,
                    style = MaterialTheme.typography.bodySmall,
                )
            }

            Spacer(Modifier.height(24.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                TextButton(onClick = onDismiss) { Text("Cancel") }
                TextButton(onClick = { onConfirm(state) }) { Text("Ok") }
            }
        }
    }
}

/**
 * Confirmation in its own Dialog window with an opt-in checkbox. The box starts unchecked each
 * time the dialog enters composition, and both buttons report its current state, while
 * onDismissRequest (back press or a tap outside) reports nothing. The button labels default to the
 * platform's OK and Cancel strings.
 */
@Composable
fun SingleCheckboxDialogContent(
    titleRes: Int,
    messageRes: Int,
    checkboxTextRes: Int,
    confirmTextRes: Int = android.R.string.ok,
    cancelTextRes: Int = android.R.string.cancel,
    onConfirm: (checked: Boolean) -> Unit,
    onCancel: (checked: Boolean) -> Unit,
    onDismissRequest: () -> Unit,
) {
    // Destructuring yields the current value and its setter, which the body uses for both the row
    // and the checkbox. remember is used rather than rememberSaveable, so the tick is lost on a
    // configuration change.
    val (checked, setChecked) = remember { mutableStateOf(false) }
    Dialog(
        onDismissRequest = onDismissRequest,
    ) {
        // The arguments are positional and their order differs from the helper's declaration, so a
        // change to either parameter list must be matched here.
        singleCheckboxDialogContent2(
            titleRes,
            checkboxTextRes,
            checked,
            setChecked,
            messageRes,
            onCancel,
            cancelTextRes,
            confirmTextRes,
            onConfirm,
        )
    }
}

/**
 * Dialog window holding a single-line text field. The text typed is passed to onConfirm or
 * onCancel, while onDismissRequest receives nothing.
 */
@Composable
fun SingleTextFieldDialogContent(
    title: String,
    hint: String? = null,
    supportingText: String? = null,
    initialText: String? = "",
    options: KeyboardOptions = KeyboardOptions.Default,
    actions: KeyboardActions = KeyboardActions.Default,
    confirmButtonString: String,
    cancelButtonString: String,
    onConfirm: (String) -> Unit,
    onCancel: (String) -> Unit,
    onDismissRequest: () -> Unit,
) {
    // Nothing here writes this state; it only sets the starting text for the body, whose own saved
    // state holds the edits, so this value stays at initialText.
    var state by rememberSaveable { mutableStateOf(initialText) }
    Dialog(
        onDismissRequest = onDismissRequest,
    ) {
        // state goes in as the body's initialText, which the body reads only when it first creates
        // its saved text.
        singleTextFieldDialogContent1(
            title,
            state,
            options,
            actions,
            hint,
            supportingText,
            onCancel,
            onConfirm,
            cancelButtonString,
            confirmButtonString,
        )
    }
}

/**
 * The body of SingleCheckboxDialogContent: title, message, the checkbox and the two buttons, which
 * hand back the value.
 */
@Composable
private fun singleCheckboxDialogContent2(
    titleRes: Int,
    checkboxTextRes: Int,
    checked: Boolean,
    setChecked: (Boolean) -> Unit,
    messageRes: Int,
    onCancel: (checked: Boolean) -> Unit,
    cancelTextRes: Int,
    confirmTextRes: Int,
    onConfirm: (checked: Boolean) -> Unit,
) {
    Surface(shape = MaterialTheme.shapes.large, tonalElevation = AlertDialogDefaults.TonalElevation) {
        Column(modifier = Modifier.padding(DimensionTokens.large)) {
            Text(text = stringResource(titleRes), style = MaterialTheme.typography.titleLarge)
            Spacer(Modifier.height(DimensionTokens.large))
            Text(text = stringResource(messageRes))
            // The whole row is one selectable toggle, so tapping the label also flips the box; the
            // Checkbox keeps its own handler, so a tap on it calls setChecked with the negated
            // value.
            Row(
                modifier = Modifier.selectable(selected = checked, role = Role.Checkbox, onClick = { setChecked(!checked) }),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Checkbox(checked = checked, onCheckedChange = setChecked)
                Text(text = stringResource(checkboxTextRes))
            }
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                // Both buttons send the current tick, so the caller can tell a cancel with the box
                // checked from one without it.
                TextButton(onClick = { onCancel(checked) }) { Text(stringResource(cancelTextRes)) }
                TextButton(onClick = { onConfirm(checked) }) { Text(stringResource(confirmTextRes)) }
            }
        }
    }
}

/**
 * The body of SingleTextFieldDialogContent: title, the text field seeded with the given text, and
 * the two buttons, which hand back the text typed.
 */
@Composable
private fun singleTextFieldDialogContent1(
    title: String,
    initialText: String?,
    options: KeyboardOptions,
    actions: KeyboardActions,
    hint: String?,
    supportingText: String?,
    onCancel: (String) -> Unit,
    onConfirm: (String) -> Unit,
    cancelButtonString: String,
    confirmButtonString: String,
) {
    // A null initialText gives an empty field, and rememberSaveable keeps the typing across
    // configuration changes.
    var text by rememberSaveable { mutableStateOf(initialText.orEmpty()) }
    Surface(shape = MaterialTheme.shapes.large, tonalElevation = AlertDialogDefaults.TonalElevation) {
        Column(modifier = Modifier.padding(DimensionTokens.large)) {
            Text(text = title, style = MaterialTheme.typography.titleLarge)
            Spacer(Modifier.height(DimensionTokens.large))
            OutlinedTextField(
                value = text,
                onValueChange = { text = it },
                placeholder = hint?.let { { Text(it) } },
                supportingText = supportingText?.let { { Text(it) } },
                keyboardOptions = options,
                keyboardActions = actions,
                singleLine = true,
            )
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                // Each button sends the edited text rather than the initial text, even on cancel.
                TextButton(onClick = { onCancel(text) }) { Text(cancelButtonString) }
                TextButton(onClick = { onConfirm(text) }) { Text(confirmButtonString) }
            }
        }
    }
}
