/*
 * Shows the account sign-up screen and connects it to its view model. AuthSignUpScreen reads the
 * model's uiState, listens on uiActions to show error toasts, and passes the model's update and
 * signUp methods to AuthSignUpView. AuthSignUpView keeps no form state of its own: each edit goes
 * through a callback to the model, the model produces a new uiState, and the view redraws from it.
 * Sign-up needs the hosting context to be an AuthActivity, because that activity is handed to
 * model.signUp and to the toasts. The Google sign-up option appears only when the Play Services
 * check returns true.
 */
package com.telmezo.android.radio.auth

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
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
import androidx.compose.ui.text.style.TextAlign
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
import com.telmezo.android.radio.ui.views.SwitchView
import com.telmezo.android.radio.ui.views.autofill
import kotlinx.coroutines.flow.collectLatest

/**
 * Builds the screen around AuthSignUpView, using the default view model from viewModel() unless a
 * caller passes one in, for example in a test.
 */
@Composable
fun AuthSignUpScreen(
    navController: NavHostController,
    model: AuthSignUpViewModel = viewModel<AuthSignUpViewModel>()
) {
    // Because this is a delegated property, every read of uiState, including the one inside the
    // effect below, returns the current value of the state.
    val uiState by model.uiState.collectAsStateWithLifecycle()
    val lifecycle = LocalLifecycleOwner.current
    // The context comes from the hosting View and is cast to AuthActivity, and Kotlin's as throws
    // if the screen is hosted by any other context type.
    val context = LocalView.current.context
    val activity = context as AuthActivity
    
    // Handle any UI actions
    
    LaunchedEffect(lifecycle) {
        // Collection restarts each time the lifecycle reaches CREATED and is cancelled when it
        // drops below that state, and the effect restarts if the lifecycle owner changes.
        lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
            // collectLatest cancels the handling of an earlier action if a newer one arrives
            // before the earlier one finishes.
            model.uiActions.collectLatest { uiAction ->
                when (uiAction) {
                    // The toast text is whatever authError holds when the action is handled, so
                    // the model has to set authError before it emits ShowErrorToast. If authError
                    // is null, no toast is shown.
                    AuthSignUpUIAction.ShowErrorToast -> {
                        uiState.authError?.let {
                            Toast.makeText(activity, it, Toast.LENGTH_SHORT)
                                .show()
                        }
                    }
                }
            }
        }
    }
    
    
    // The back icon goes through the activity's back dispatcher rather than the NavHostController,
    // so any back callbacks registered on the activity handle it.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        text = stringResource(R.string.auth_signup_title),
                        style = MaterialTheme.typography.titleMedium
                    )
                },
                navigationIcon = {
                    IconButton(onClick = { activity.onBackPressedDispatcher.onBackPressed() }) {
                        Icon(
                            painter = painterResource(R.drawable.ic_navigate_back_24px),
                            contentDescription = stringResource(R.string.app_back)
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors().copy(
                    containerColor = MaterialTheme.colorScheme.background
                )
            )
        },
    ) { innerPadding ->
        AuthSignUpView(
            uiState  = uiState,
            navigateTo = { route ->
                navController.navigate(route)
            },
            updateFullname = model::updateFullname,
            updateEmail = model::updateEmail,
            updatePassword = model::updatePassword,
            updateConfirmPassword = model::updateConfirmPassword,
            updateTosAgreed = model::updateTosAgreed,
            signUp = {
                model.signUp(activity)
            },
            modifier = Modifier.padding(innerPadding)
        )
    }
    
    
}

/**
 * A stateless form: it draws every field, error and enabled flag from uiState and sends each user
 * action out through the lambdas, which makes it usable in previews and tests without a view
 * model.
 */
@Composable
fun AuthSignUpView(
    uiState: AuthSignUpUIState,
    navigateTo: (route: Route) -> Unit,
    updateFullname: (value: String) -> Unit,
    updateEmail: (value: String) -> Unit,
    updatePassword: (value: String) -> Unit,
    updateConfirmPassword: (value: String) -> Unit,
    updateTosAgreed: (value: Boolean) -> Unit,
    signUp: () -> Unit,
    modifier: Modifier = Modifier
) {
    
    // The controller can be null when no software keyboard is available, which is why the sign-up
    // button calls hide through a null-safe call.
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    
    Column(
        verticalArrangement = Arrangement.spacedBy(DimensionTokens.large),
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier
            .fillMaxWidth()
            .padding(DimensionTokens.large)
    ) {
        // Switches to the login screen, and is disabled while a request is loading so the user
        // can't leave in the middle of a sign-up.
        TextButton(
            onClick = {
                navigateTo(Route.AuthLoginScreen)
            },
            enabled = uiState.isLoading == false,
            modifier = Modifier.testTag("SwitchToLoginButton"),
        ) {
            Text(
                text = stringResource(R.string.login_telmezo_login_action_button),
                style = MaterialTheme.typography.labelMedium,
                color = MaterialTheme.colorScheme.primary,
            )
        }
        
        Text(
            text = stringResource(R.string.login_telmezo_signup_intro),
        )
        
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The name is cut to fullnameMaxLegth on both paths that can change it, typing and
            // autofill. For example, with a limit of 5, pasting "abcdefg" sends "abcde" to
            // updateFullname, so the model never holds a longer value.
            OutlinedTextField(
                value = uiState.fullname,
                onValueChange = {
                    // Enforce max length limit
                    val truncatedFullname = it.take(uiState.fullnameMaxLegth)
                    updateFullname(truncatedFullname)
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .autofill(
                        autofillTypes = listOf(AutofillType.PersonFullName),
                        onFill = { filledValue ->
                            val truncatedFilledValue = filledValue.take(uiState.fullnameMaxLegth)
                            updateFullname(truncatedFilledValue)
                        }
                    ),
                enabled = uiState.isLoading == false,
                placeholder = { Text(stringResource(R.string.login_telmezo_fullname_placeholder)) },
                supportingText = {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                    ) {
                        // The error appears on the left only when fullnameError is set, and the
                        // same value also drives isError for the field outline.
                        uiState.fullnameError?.let {
                            Text(
                                text = it,
                                color = MaterialTheme.colorScheme.error
                            )
                        }
                        
                        // The weighted spacer takes up the remaining width, which pushes the
                        // length counter to the right edge whether or not an error is shown. With
                        // a 12-character name and a limit of 40, the counter reads "12 / 40".
                        Spacer(modifier = Modifier.weight(1f))
                        
                        // Fullname max length counter
                        Text(
                            text = "${uiState.fullname.length} / ${uiState.fullnameMaxLegth}",
                            textAlign = TextAlign.End,
                        )
                    }
                },
                isError = uiState.fullnameError != null,
                keyboardOptions = KeyboardOptions(
                    imeAction = ImeAction.Next
                ),
                keyboardActions = KeyboardActions(
                    onNext = { focusManager.moveFocus(FocusDirection.Down) }
                ),
                singleLine = false,
            )
            
            // Unlike the name field, the email is passed to updateEmail unchanged, with no length
            // limit. The Next action moves focus down to the password field.
            OutlinedTextField(
                value = uiState.email,
                onValueChange = updateEmail,
                modifier = Modifier.fillMaxWidth(),
                enabled = uiState.isLoading == false,
                placeholder = { Text(stringResource(R.string.login_telmezo_email_placeholder)) },
                supportingText = {
                    uiState.emailError?.let {
                        Text(
                            text = it,
                            color = MaterialTheme.colorScheme.error
                        )
                    }
                },
                isError = uiState.emailError != null,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Email,
                    imeAction = ImeAction.Next
                ),
                keyboardActions = KeyboardActions(
                    onNext = { focusManager.moveFocus(FocusDirection.Down) }
                ),
                singleLine = true,
            )
            
            // Password errors come only from passwordError in uiState, so any checking, such as
            // length or strength rules, happens in the model.
            PasswordOutlinedTextField(
                password = uiState.password,
                onPasswordChange = updatePassword,
                enabled = uiState.isLoading == false,
                placeholder = { Text(stringResource(R.string.login_telmezo_password_placeholder)) },
                supportingText = {
                    uiState.passwordError?.let {
                        Text(
                            text = it,
                            color = MaterialTheme.colorScheme.error
                        )
                    }
                },
                isError = uiState.passwordError != null,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Password,
                    imeAction = ImeAction.Next,
                ),
                keyboardActions = KeyboardActions(
                    onNext = {
                        focusManager.moveFocus(FocusDirection.Down)
                    }
                ),
                autofillTypes = emptyList()
            )
            
            // Any mismatch with the password is reported through confirmPasswordError set by the
            // model. The Done key clears focus and then calls signUp, which makes it a second way
            // to submit besides the button.
            PasswordOutlinedTextField(
                password = uiState.confirmPassword,
                onPasswordChange = updateConfirmPassword,
                enabled = uiState.isLoading == false,
                placeholder = { Text(stringResource(R.string.login_telmezo_confirm_password_placeholder)) },
                supportingText = {
                    uiState.confirmPasswordError?.let {
                        Text(
                            text = it,
                            color = MaterialTheme.colorScheme.error
                        )
                    }
                },
                isError = uiState.confirmPasswordError != null,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Password,
                    imeAction = ImeAction.Done
                ),
                keyboardActions = KeyboardActions(
                    onDone = {
                        focusManager.clearFocus()
                        signUp()
                    }
                ),
                autofillTypes = emptyList()
            )
        }
        
        // Disabled while loading, which stops the user from submitting the same sign-up twice
        // through the button. It hides the keyboard before calling signUp so the keyboard doesn't
        // cover the result.
        PrimaryButton(
            text = stringResource(R.string.auth_signup_title),
            modifier = Modifier
                .fillMaxWidth()
                .testTag("SignUpButton"),
            enabled = uiState.isLoading == false,
            onClick = {
                // Hide keyboard
                keyboardController?.hide()
                
                signUp()
            },
        )
        
        // The terms error is controlled by the separate showTosAgreedError flag, not by tosAgreed,
        // so an unchecked switch on its own shows no error until the model sets that flag.
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(DimensionTokens.medium),
        ) {
            SwitchView(
                checked = uiState.tosAgreed,
                onCheckedChange = updateTosAgreed
            )
            
            Column(
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top
            ) {
                Text(
                    text = stringResource(R.string.auth_telmezo_terms),
                )
                
                if (uiState.showTosAgreedError) {
                    Text(
                        text = stringResource(R.string.auth_telmezo_terms_required),
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
            }
        }
        
        // The check runs on every recomposition of this view. When it returns false, both the
        // alternatives text and the Google button are left out.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailableWithResolution(LocalContext.current)) {
            Text(
                text = stringResource(R.string.auth_signup_alternatives),
            )
            
            // Passes isSignUp = true so the Google route can tell this flow apart from a Google
            // login started elsewhere.
            SocialLoginButton(
                painter = painterResource(R.drawable.ic_google),
                onClick = {
                    navigateTo(Route.AuthGoogle(isSignUp = true))
                },
                modifier = Modifier.testTag("SignUpWithGoogle"),
            )
        }
    }
}
