/*
 * Wraps an OutlinedTextField with a show/hide toggle and an optional autofill modifier. The caller
 * owns the password text and receives each change through onPasswordChange, which is also handed
 * to the autofill modifier. Visibility is the only state held here.
 */
package com.telmezo.android.radio.ui.views

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.autofill.AutofillType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation

/**
 * A single-line password field: the text is masked until the eye icon shows it, and the password
 * autofill service can fill it.
 */
@Composable
fun PasswordOutlinedTextField(
    password: String,
    onPasswordChange: (String) -> Unit,
    modifier: Modifier = Modifier.fillMaxWidth(),
    enabled: Boolean = true,
    label: (@Composable () -> Unit)? = null,
    placeholder: (@Composable () -> Unit)? = null,
    supportingText: (@Composable () -> Unit)? = null,
    isError: Boolean = false,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    autofillTypes: List<AutofillType> = listOf(AutofillType.Password),
) {
    // Saved with rememberSaveable, so the shown or hidden choice survives rotation. The field
    // starts masked.
    var visible by rememberSaveable { mutableStateOf(false) }
    // A caller modifier replaces the default fillMaxWidth, so a caller who wants full width must
    // add it. An empty autofillTypes skips the autofill modifier entirely. Otherwise that modifier
    // is chained after the caller's modifier.
    OutlinedTextField(
        value = password,
        onValueChange = onPasswordChange,
        modifier = if (autofillTypes.isEmpty()) modifier else modifier.autofill(autofillTypes, onPasswordChange),
        enabled = enabled,
        label = label,
        placeholder = placeholder,
        supportingText = supportingText,
        isError = isError,
        visualTransformation = if (visible) VisualTransformation.None else PasswordVisualTransformation(),
        trailingIcon = {
            IconButton(onClick = { visible = !visible }) {
                // The icon shows the action a tap performs: VisibilityOff while the text is shown
                // and Visibility while it is masked. It has no content description.
                Icon(imageVector = if (visible) Icons.Filled.VisibilityOff else Icons.Filled.Visibility, contentDescription = null)
            }
        },
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = true,
    )
}
