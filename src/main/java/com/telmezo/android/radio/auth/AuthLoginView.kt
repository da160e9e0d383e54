/*
 * Builds the email-and-password sign-in screen and routes its input to a view model.
 * AuthLoginScreen reads the model's state flow for rendering and its action flow for one-off
 * toasts, then hands both to the stateless AuthLoginView. The view sends every edit and tap back
 * out through callbacks. Social sign-in buttons do not touch the model at all; they only navigate
 * to their own routes. Nothing here holds state, so the view's look depends only on the
 * AuthLoginUIState it is given.
 */
package com.telmezo.android.radio.auth

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.autofill.AutofillType
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.google.android.gms.common.GoogleApiAvailability
import com.telmezo.android.R
import com.telmezo.android.radio.extensions.isGooglePlayServicesAvailableWithResolution
import com.telmezo.android.radio.navigation.Route
import com.telmezo.android.radio.ui.tokens.DimensionTokens
import com.telmezo.android.radio.ui.views.PasswordOutlinedTextField
import com.telmezo.android.radio.ui.views.PrimaryButton
import com.telmezo.android.radio.ui.views.SocialLoginButton
import com.telmezo.android.radio.ui.views.autofill
import kotlinx.coroutines.flow.collectLatest

/**
 * Connects AuthLoginViewModel to the view and owns the app bar. The model comes from viewModel(),
 * so it outlives recompositions and configuration changes. Login and password recovery get the
 * hosting activity passed in. Email and password edits go straight to the model's update methods.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AuthLoginScreen(
    navController: NavHostController,
    model: AuthLoginViewModel = viewModel()
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // The `as` cast throws ClassCastException unless the composable's context is an AuthActivity,
    // so this screen must be hosted there; the activity serves as both Toast context and back
    // dispatcher.
    val authActivity = LocalView.current.context as AuthActivity

    // Collect the UI state when the lifecycle is in the Started state and stops collection when the lifecycle is Stopped.
    val uiState by model.uiState.collectAsStateWithLifecycle()

    // Collect UI events while the lifecycle is at least CREATED
    LaunchedEffect(lifecycleOwner) {
        // Collection starts once the lifecycle reaches CREATED and is cancelled when it falls
        // below that, so actions are handled for the whole life of the owner. With collectLatest,
        // a newer action cancels the handling of one still in progress.
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
            model.uiActions.collectLatest {
                when (it) {
                    // The toast text is not carried by the action; it is read from uiState when
                    // the action is handled. Because `uiState` is a delegated State, this read
                    // returns the current value, not a value captured at launch. The model must
                    // therefore set authError before it emits ShowErrorToast, and a null authError
                    // shows nothing.
                    AuthLoginUIAction.ShowErrorToast -> uiState.authError?.let { authError ->
                        Toast.makeText(
                            authActivity,
                            authError,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }
    }

    // The back icon calls the activity's back dispatcher, so it takes the same path as a system
    // back press. The scaffold's content padding reaches the view as its modifier, which keeps the
    // form below the top bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("") },
                navigationIcon = {
                    IconButton(onClick = {
                        authActivity.onBackPressedDispatcher.onBackPressed()
                    }) {
                        Icon(
                            painter = painterResource(R.drawable.ic_back_arrow),
                            contentDescription = "Back"
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors().copy(
                    containerColor = MaterialTheme.colorScheme.background
                )
            )
        },
        content = {
            AuthLoginView(
                uiState = uiState,
                navigateTo = { route -> navController.navigate(route) },
                updateEmail = model::updateEmail,
                updatePassword = model::updatePassword,
                login = {
                    model.login(authActivity)
                },
                recoverPassword = { model.recoverPassword(authActivity) },
                modifier = Modifier.padding(it)
            )
        }
    )
}

/**
 * Draws the form purely from uiState and the callbacks, with no state of its own. While isLoading
 * is true, the inputs and text buttons are disabled. Any error text on a field also turns that
 * field into its error style.
 */
@Composable
fun AuthLoginView(
    uiState: AuthLoginUIState,
    navigateTo: (Route) -> Unit,
    updateEmail: (String) -> Unit,
    updatePassword: (String) -> Unit,
    login: () -> Unit,
    recoverPassword: () -> Unit,
    modifier: Modifier = Modifier
) {
    // May be null when no software keyboard controller is available, hence the safe calls further
    // down.
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current

    Column(
        modifier =
            modifier
                .fillMaxWidth()
                .padding(DimensionTokens.large),
        verticalArrangement = Arrangement.spacedBy(DimensionTokens.large),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column {
            // Autofilled values go through updateEmail, the same callback used for typing, so the
            // model sees both paths the same way. The Next key moves focus down to the password
            // field.
            OutlinedTextField(
                value = uiState.email,
                onValueChange = updateEmail,
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .autofill(
                            autofillTypes =
                                listOf(
                                    AutofillType.Username,
                                    AutofillType.EmailAddress
                                ),
                            onFill = updateEmail
                        ),
                enabled = !uiState.isLoading,
                placeholder = { Text("Email") },
                supportingText = { uiState.emailError?.let { Text(it, color = MaterialTheme.colorScheme.error) } },
                isError = uiState.emailError != null,
                keyboardOptions =
                    KeyboardOptions(
                        keyboardType = KeyboardType.Email,
                        imeAction = ImeAction.Next
                    ),
                keyboardActions =
                    KeyboardActions(
                        onNext = { focusManager.moveFocus(FocusDirection.Down) }
                    ),
                singleLine = true
            )
            // The Done key clears focus and then submits the form directly, so typing a password
            // and pressing Done acts like tapping the sign-in button.
            PasswordOutlinedTextField(
                password = uiState.password,
                onPasswordChange = updatePassword,
                enabled = !uiState.isLoading,
                label = { Text("Password") },
                supportingText = { uiState.passwordError?.let { Text(it, color = MaterialTheme.colorScheme.error) } },
                isError = uiState.passwordError != null,
                keyboardOptions =
                    KeyboardOptions(
                        keyboardType = KeyboardType.Password,
                        imeAction = ImeAction.Done
                    ),
                keyboardActions =
                    KeyboardActions(
                        onDone = {
                            focusManager.clearFocus()
                            login()
                        }
                    )
            )
        }
        // Unlike the other controls, this button is never disabled. Instead, clicks are ignored
        // while isLoading is true, so a second tap during a request does not start another login.
        // The keyboard is hidden before login runs.
        PrimaryButton(
            modifier = Modifier.fillMaxWidth().testTag("LoginButton"),
            onClick = {
                if (!uiState.isLoading) {
                    keyboardController?.hide()
                    login()
                }
            },
            text = stringResource(id = R.string.sign_in_action)
        )
        // Recovery runs inside the model with the activity as its argument; this view only
        // switches the button on or off.
        TextButton(
            enabled = !uiState.isLoading,
            onClick = recoverPassword,
            content = { Text("Forgot password?") }
        )
        Text(stringResource(id = R.string.auth_signin_alternatives))
        Row(
            horizontalArrangement = Arrangement.spacedBy(DimensionTokens.medium),
            verticalAlignment = Alignment.Top
        ) {
            // Each social button only navigates. The false passed to each route is forwarded
            // unchanged.
            SocialLoginButton(
                painter = painterResource(R.drawable.ic_facebook),
                onClick = { navigateTo(Route.AuthFacebook(false)) }
            )
            SocialLoginButton(
                painter = painterResource(R.drawable.ic_twitter),
                onClick = { navigateTo(Route.AuthTwitter(false)) }
            )
            // Play Services availability is checked again on every recomposition of this row. The
            // Google button appears only when the extension returns true.
            if (GoogleApiAvailability
                    .getInstance()
                    .isGooglePlayServicesAvailableWithResolution(LocalContext.current)
            ) {
                SocialLoginButton(
                    modifier = Modifier.testTag("LoginWithGoogle"),
                    painter = painterResource(R.drawable.ic_google),
                    onClick = { navigateTo(Route.AuthGoogle(false)) }
                )
            }
        }
        // Hides the keyboard before navigating to sign-up, so it does not stay open over the next
        // screen.
        TextButton(
            modifier = Modifier.testTag("SwitchToSignUpButton"),
            enabled = !uiState.isLoading,
            onClick = {
                keyboardController?.hide()
                navigateTo(Route.AuthSignUpScreen)
            },
            content = { Text("Don't have an account?") }
        )
    }
}
