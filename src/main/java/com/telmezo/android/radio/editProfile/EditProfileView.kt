/*
 * Compose UI for editing a user profile, wired to an EditProfileViewModel. EditProfileScreen
 * collects the view model's uiState with lifecycle awareness and passes it to EditProfileView, a
 * stateless composable that draws the picture picker and the full-name and description fields.
 * Every user edit goes back up as an EditProfileViewAction through model.handle, so data flows one
 * way: state comes down and actions go up. One-off events arrive on a separate uiActions flow and
 * are shown as toasts. Leaving the screen while there are unsaved changes first goes through a
 * confirmation dialog.
 */
package com.telmezo.android.radio.editProfile

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.CircularProgressIndicator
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder
import com.telmezo.android.R
import com.telmezo.android.radio.analytics.AnalyticsScreenVisitEffect
import com.telmezo.android.radio.ui.tokens.DimensionTokens
import com.telmezo.android.radio.ui.views.TelmezoAlertDialog
import kotlinx.coroutines.flow.collectLatest
import androidx.compose.runtime.LaunchedEffect

/**
 * Screen-level host. It owns the dialog flag, the event collection, the top bar with its back and
 * save buttons, and the dialog. The form itself is drawn by EditProfileView.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EditProfileScreen(model: EditProfileViewModel = viewModel()) {

    // Used as the LaunchedEffect key, so the event collector restarts if the lifecycle owner
    // changes.
    val lifecycleOwner = LocalLifecycleOwner.current
    // Held with remember, not rememberSaveable, so an open dialog survives recomposition but is
    // not restored after a configuration change.
    var showUnsavedDialog by remember { mutableStateOf(false) }

    // The cast requires this composable to be hosted directly in an EditProfileActivity. In any
    // other context it throws ClassCastException. The activity supplies both the toast context and
    // the back dispatcher.
    val activity = LocalView.current.context as EditProfileActivity

    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED. Reading
    // uiState triggers recomposition when a new state is emitted.
    val uiState by model.uiState.collectAsStateWithLifecycle()
    val softwareKeyboardController = LocalSoftwareKeyboardController.current

    LaunchedEffect(lifecycleOwner) {
        // CREATED keeps collecting while the screen is stopped, not only while it is visible.
        // collectLatest cancels the handling of an action as soon as a newer one arrives.
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
            model.uiActions.collectLatest { action ->
                when (action) {
                    EditProfileUIAction.ShowErrorToast -> {
                        // The action carries no text. The message is read from the current uiState
                        // through the delegate at handling time. If editError is null, the action
                        // is dropped without showing a toast.
                        val toastText = uiState.editError ?: return@collectLatest
                        val toast = Toast.makeText(activity, toastText, Toast.LENGTH_SHORT)
                        toast.show()
                    }
                }
            }
        }
    }

    // Reports a visit to this screen under the "user-editor" name.
    AnalyticsScreenVisitEffect("user-editor")

    Scaffold(topBar = {
        TopAppBar(title = {
            Text(text = stringResource(id = R.string.app_name))
        }, navigationIcon = {

            IconButton(onClick = {
                if (model.hasUnsavedChanges()) {
                    // Unsaved edits open the confirmation dialog instead of leaving.
                    showUnsavedDialog = true
                } else {
                    // With nothing to lose, this goes through the dispatcher just like the system
                    // back gesture.
                    activity.onBackPressedDispatcher.onBackPressed()
                }
            }) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
            }
        }, actions = {

            if (uiState.isLoading) {
                // While a save is running, the spinner replaces the save button, so a second save
                // cannot be started from the top bar.
                CircularProgressIndicator(modifier = Modifier.width(DimensionTokens.extraLarge))
            } else {
                // The keyboard is hidden before the save is dispatched, so it does not cover the
                // progress or the result toast.
                IconButton(onClick = {
                    softwareKeyboardController?.hide()
                    model.handle(EditProfileViewAction.SaveUserDetails)
                }) {
                    Icon(Icons.Default.Check, contentDescription = null)
                }
            }
        }, colors = TopAppBarDefaults.topAppBarColors().copy(containerColor = MaterialTheme.colorScheme.background))
    }) { padding ->
        EditProfileView(uiState = uiState, handler = model::handle, modifier = Modifier.padding(padding))
    }

    // Cancelling resets the flag. Confirming leaves through the back dispatcher, without checking
    // hasUnsavedChanges again.
    if (showUnsavedDialog) {
        val confirmFinishMessage = stringResource(id = R.string.confirm_finish_message)
        val yesButton = stringResource(id = R.string.confirm_finish_yes)
        val cancelButton = stringResource(id = android.R.string.cancel)

        TelmezoAlertDialog(dialogText = confirmFinishMessage, confirmButtonText = yesButton, dismissButtonText = cancelButton, onDismissRequest = { showUnsavedDialog = false }, onConfirmation = {
            activity.onBackPressedDispatcher.onBackPressed()
        })
    }
}

/**
 * Stateless form. It renders only what uiState holds and reports every change through handler, so
 * it can be reused or previewed with any state and callback.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun EditProfileView(
    uiState: EditProfileUIState,
    handler: (EditProfileViewAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Moves focus from the full-name field to the description on Next, and clears focus on Done.
    val focusManager = LocalFocusManager.current
    val softwareKeyboardController = LocalSoftwareKeyboardController.current

    // Uses the padding passed in by the Scaffold through modifier, then adds its own large inner
    // padding.
    Column(
        verticalArrangement = Arrangement.spacedBy(DimensionTokens.medium),
        horizontalAlignment = Alignment.Start,
        modifier = modifier
            .fillMaxSize()
            .padding(DimensionTokens.large)
    ) {

        // --------------------------------------------------------
        // Profile picture
        // --------------------------------------------------------

        Row(
            horizontalArrangement = Arrangement.spacedBy(DimensionTokens.medium),
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.clickable {
                // The row stays clickable during loading, so this check is what stops a new
                // picture pick while a save is in progress.
                if (!uiState.isLoading) {
                    handler(EditProfileViewAction.UpdateProfilePicture)
                }
            }
        ) {

            Icon(Icons.Default.CameraAlt, contentDescription = "null")

            // A locally selected URI takes precedence over the stored URL, so a newly picked
            // picture previews before it is saved. The placeholder drawable is shown while Glide
            // loads.
            GlideImage(
                model = uiState.selectedProfilePictureUri ?: uiState.profilePictureUrl,
                contentDescription = null,
                modifier = Modifier
                    .size(140.dp)
                    .clip(CircleShape)
                    .border(2.dp, Color.White, CircleShape)
                    .background(MaterialTheme.colorScheme.secondary),
                contentScale = ContentScale.Crop,
                loading = placeholder(R.drawable.profile_picture_placeholder)
            )

            // The weighted spacer pushes the action label to the end of the row.
            Spacer(modifier = Modifier.weight(1f))

            Text(stringResource(R.string.edit_profile_picture_action))
        }

        // --------------------------------------------------------
        // Fullname
        // --------------------------------------------------------

        OutlinedTextField(
            value = uiState.fullname,
            modifier = Modifier.fillMaxWidth(),
            enabled = !uiState.isLoading,
            onValueChange = {
                handler(EditProfileViewAction.UpdateFullname(it.take(uiState.fullnameMaxLegth)))
            },
            placeholder = {
                Text(stringResource(R.string.edit_profile_fullname_placeholder))
            },
            supportingText = {
                Row(verticalAlignment = Alignment.Top) {

                    // Validation error
                    uiState.fullnameError?.let {
                        // The error is shown on the left. The counter is pushed to the right by
                        // the weighted spacer, even when there is no error.
                        Text(
                            text = it,
                            color = MaterialTheme.colorScheme.error
                        )
                    }

                    // Counter
                    Spacer(modifier = Modifier.weight(1f))
                    // Input is cut with take before it reaches the handler, so the length never
                    // exceeds the limit. For example, with fullnameMaxLegth 50, pasting 60
                    // characters keeps the first 50 and the counter reads "50 / 50".
                    Text(text = uiState.fullname.length.toString() + " / " + uiState.fullnameMaxLegth.toString(), textAlign = TextAlign.End)
                }
            },
            isError = uiState.fullnameError != null,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
            keyboardActions = KeyboardActions(onNext = {
                focusManager.moveFocus(FocusDirection.Down)
            }),
        )

        // --------------------------------------------------------
        // Description
        // --------------------------------------------------------

        OutlinedTextField(
            value = uiState.description,
            modifier = Modifier.fillMaxWidth(),
            enabled = !uiState.isLoading,
            onValueChange = {
                handler(EditProfileViewAction.UpdateBiography(it.take(uiState.descriptionMaxLegth)))
            },
            placeholder = {
                Text(stringResource(R.string.edit_profile_description_placeholder))
            },
            supportingText = {
                Row(verticalAlignment = Alignment.Top) {
                    // Same layout as the full-name field: the validation text sits on the left,
                    // and isError below turns the field outline red when it is present.
                    uiState.descriptionError?.let {
                        Text(
                            text = it,
                            color = MaterialTheme.colorScheme.error
                        )
                    }

                    // Counter
                    Spacer(modifier = Modifier.weight(1f))
                    // Counts characters of the already truncated description against
                    // descriptionMaxLegth. The take in onValueChange keeps this at most equal to
                    // the limit.
                    Text(text = uiState.description.length.toString() + " / " + uiState.descriptionMaxLegth.toString(), textAlign = TextAlign.End)
                }
            },
            isError = uiState.descriptionError != null,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = {
                softwareKeyboardController?.hide()
                focusManager.clearFocus()
                handler(EditProfileViewAction.SaveUserDetails)
            })
        )
    }
}
