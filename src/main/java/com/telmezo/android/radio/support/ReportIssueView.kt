/*
 * Builds the report-issue screen, where the user writes a message and, if the state asks for it,
 * an email address, then sends them. ReportIssueScreen binds a ReportIssueViewModel to the hosting
 * ReportIssueActivity, collects its uiState and puts the back and send actions in the top bar.
 * ReportIssueView holds no state of its own: it draws the fields from ReportIssueUIState and
 * passes every edit and send back through callbacks. Sending can start from the top-bar button or
 * from the keyboard's Done key on the message field, and both end in model.sendMessage(activity).
 */
package com.telmezo.android.radio.support

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.telmezo.android.radio.R
import com.telmezo.android.radio.ui.tokens.DimensionTokens

/**
 * The screen must be hosted directly by a ReportIssueActivity, because both the default view model
 * factory and the activity lookup cast the view's context to that type and throw
 * ClassCastException otherwise.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReportIssueScreen(
    model: ReportIssueViewModel = viewModel(factory = ReportIssueViewModelFactory(LocalView.current.context as ReportIssueActivity))
) {
    val activity = LocalView.current.context as ReportIssueActivity
    // Keyed on the activity, so attach runs once when the screen enters composition and runs again
    // only if the hosting activity instance changes, not on every recomposition.
    LaunchedEffect(activity) { model.attach(activity) }

    // Collects only while the lifecycle is at least STARTED, so state is not gathered while the
    // screen is in the background.
    val uiState by model.uiState.collectAsStateWithLifecycle()

    // The title slot is empty on purpose, which leaves only the back and send actions in the bar.
    Scaffold(topBar = {
        TopAppBar(
            title = { },
            navigationIcon = {
                IconButton(onClick = {
                    activity.onBackPressedDispatcher.onBackPressed()
                }) {
                    // Goes through the dispatcher, so this button gets the same handling as the
                    // system back gesture.
                    Icon(
                        Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = stringResource(id = R.string.go_back)
                    )
                }
            },
            actions = {
                IconButton(onClick = {
                    model.sendMessage(activity)
                }) {
                    // Sends the same way as the keyboard Done action on the message field.
                    Icon(
                        painter = painterResource(id = R.drawable.baseline_send_24),
                        contentDescription = stringResource(
                            id = R.string.report_issue_send_message_action
                        )
                    )
                }
            },
            colors = TopAppBarDefaults.topAppBarColors().copy(
                containerColor = MaterialTheme.colorScheme.background
            )
        )
    }) { paddingValues ->
        ReportIssueView(
            uiState = uiState,
            updateEmail = remember(model) { model::updateEmail },
            updateMessage = remember(model) { model::updateMessage },
            sendMessage = { model.sendMessage(activity) },
            modifier = Modifier.padding(paddingValues)
        )
    }
}

/**
 * Takes all data from uiState and reports every change through the callbacks, so the caller owns
 * the whole form state.
 */
@Composable
fun ReportIssueView(
    uiState: ReportIssueUIState,
    updateEmail: (String) -> Unit,
    updateMessage: (String) -> Unit,
    sendMessage: () -> Unit,
    modifier: Modifier = Modifier
) {
    val focusManager = LocalFocusManager.current

    // Each requester is remembered, so focus targets keep the same identity across recompositions.
    val emailFocusRequester = remember {
        FocusRequester()
    }
    val messageFocusRequester = remember {
        FocusRequester()
    }

    // Keyed on Unit, so this runs only once, after the first composition, and reads requiresEmail
    // as it was then. The requester is attached by that time, and later changes to requiresEmail
    // do not move focus again.
    LaunchedEffect(key1 = Unit) {
        if (uiState.requiresEmail) {
            emailFocusRequester.requestFocus()
        } else {
            messageFocusRequester.requestFocus()
        }
    }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = DimensionTokens.large, vertical = DimensionTokens.medium),
        verticalArrangement = Arrangement.spacedBy(DimensionTokens.small),
        horizontalAlignment = Alignment.Start
    ) {
        // With no email required, this field is not composed, so the effect above focuses the
        // message field instead.
        if (uiState.requiresEmail) {
            // Disabled while isLoading, so input cannot change during a send. The error text and
            // the red outline both follow emailError being non-null.
            OutlinedTextField(
                value = uiState.email,
                onValueChange = updateEmail,
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(emailFocusRequester),
                enabled = uiState.isLoading.not(),
                label = {
                    Text(text = stringResource(id = R.string.report_issue_email_label))
                },
                supportingText = {
                    uiState.emailError?.let { errorMessage ->
                        Text(text = errorMessage, color = MaterialTheme.colorScheme.error)
                    }
                },
                isError = uiState.emailError != null,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Email,
                    imeAction = ImeAction.Next
                ),
                keyboardActions = KeyboardActions(onNext = {
                    focusManager.moveFocus(FocusDirection.Down)
                }),
                singleLine = true
            )
        }

        // Multi-line, with no singleLine set. The Done key clears focus, which hides the keyboard,
        // before it calls sendMessage.
        OutlinedTextField(
            value = uiState.message,
            onValueChange = updateMessage,
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(messageFocusRequester),
            enabled = uiState.isLoading.not(),
            label = {
                Text(text = stringResource(id = R.string.report_issue_message_label))
            },
            supportingText = {
                uiState.messageError?.let { errorMessage ->
                    Text(text = errorMessage, color = MaterialTheme.colorScheme.error)
                }
            },
            isError = uiState.messageError != null,
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Sentences,
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions(onDone = {
                focusManager.clearFocus()
                sendMessage()
            })
        )
    }
}
