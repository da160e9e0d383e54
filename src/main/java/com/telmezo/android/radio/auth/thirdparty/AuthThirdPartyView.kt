/*
 * Draws the third-party (Facebook, Twitter or Google) sign-in and sign-up screen and connects it
 * to AuthThirdPartyViewModel. AuthThirdPartyScreen gets the view model, starts auth once, shows
 * toasts for one-off actions, runs the Google authorization launcher, and hosts the dialog and top
 * bar. AuthThirdPartyView is stateless: it draws only from AuthThirdPartyUIState and sends every
 * user event back through lambdas that the screen binds to view model calls. The view model's
 * uiState is the only state shared by both functions, and each branch of the layout is chosen from
 * its flags.
 */
package com.telmezo.android.radio.auth.thirdparty

import android.app.Activity
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.rounded.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.google.android.gms.auth.api.identity.Identity
import com.telmezo.android.R
import com.telmezo.android.radio.auth.AuthActivity
import com.telmezo.android.radio.auth.thirdparty.AuthThirdPartyUIAction.ShowErrorToast
import com.telmezo.android.radio.auth.thirdparty.AuthThirdPartyViewModel.ThirdParty
import com.telmezo.android.radio.auth.thirdparty.AuthThirdPartyViewModel.ThirdParty.FACEBOOK
import com.telmezo.android.radio.auth.thirdparty.AuthThirdPartyViewModel.ThirdParty.GOOGLE
import com.telmezo.android.radio.auth.thirdparty.AuthThirdPartyViewModel.ThirdParty.TWITTER
import com.telmezo.android.radio.navigation.Route
import com.telmezo.android.radio.image.ThumbnailImage
import com.telmezo.android.radio.ui.tokens.DimensionTokens
import com.telmezo.android.radio.ui.views.PrimaryButton
import kotlinx.coroutines.flow.collectLatest

/**
 * The default viewModel() call uses the factory only when no AuthThirdPartyViewModel exists yet in
 * the current ViewModelStoreOwner. A later composition with a different thirdParty or isSignUp
 * gets the existing instance back, so those values are fixed when the view model is first created.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AuthThirdPartyScreen(
    navController: NavHostController = rememberNavController(),
    thirdParty: ThirdParty,
    isSignUp: Boolean = false,
    viewModel: AuthThirdPartyViewModel = viewModel(
        factory = AuthThirdPartyViewModelFactory(thirdParty, isSignUp)
    ),
) {
    // Used as the key of the action collector below, so collection restarts if a different
    // lifecycle owner is provided.
    val owner = LocalLifecycleOwner.current

    val context = LocalView.current.context
    // The cast throws if this screen is hosted by any activity other than AuthActivity, because
    // the view model's initAuth, the toast and back handling all use it.
    val activity = context as AuthActivity

    // collectAsStateWithLifecycle stops collecting below STARTED, and the by delegate makes every
    // read of uiState recompose with the latest state.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // The launcher must be registered unconditionally during composition. It is created here and
    // only later handed to continueGoogleSignIn, which starts the Google authorization intent
    // through it.
    val googleAuthResultLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {
            // Only RESULT_CANCELED counts as a cancel. Any other result code is handed to the
            // authorization client to parse, and any exception thrown while reading the intent
            // goes to onGoogleConnectFailed instead of crashing the callback.
            if (it.resultCode == Activity.RESULT_CANCELED) {
                viewModel.onGoogleConnectCancel()
            } else try {
                viewModel.onGoogleConnectSuccess(Identity.getAuthorizationClient(activity).getAuthorizationResultFromIntent(it.data))
            } catch (e: Exception) {
                viewModel.onGoogleConnectFailed(e)
            }
        }

    // The Unit key makes this run once while the screen stays in composition. initAuth runs before
    // googleSignInIntent is read. Only GOOGLE opens its account picker on its own; other types
    // wait for a button.
    LaunchedEffect(key1 = Unit) {
        viewModel.initAuth(activity)
    }

    LaunchedEffect(key1 = owner) {
        // Collection starts each time the owner reaches CREATED and is cancelled when it falls
        // below. collectLatest drops unfinished handling of an earlier action when a newer one
        // arrives.
        owner.repeatOnLifecycle(Lifecycle.State.CREATED) {
            viewModel.uiActions.collectLatest { action ->
                when (action) {
                    // ShowErrorToast is the only action handled here. The else branch ignores
                    // every other action without any side effect.
                    ShowErrorToast -> {
                        // Reading the delegated uiState here gets the state's current value when
                        // the action arrives, not the value from first composition. If authError
                        // is null, the action shows nothing.
                        uiState.authError?.let { error ->
                            Toast.makeText(activity, error, Toast.LENGTH_SHORT).show()
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    // The title follows isSignUp, the argument given to the screen, while the labels inside
    // AuthThirdPartyView follow uiState.showTos.
    Scaffold(
        topBar = {
            TopAppBar(title = {
                Text(
                    text = stringResource(
                        if (isSignUp) {
                            R.string.auth_signup_title
                        } else {
                            R.string.sign_in_action
                        }
                    )
                )
            },
                navigationIcon = {
                    IconButton(onClick = {
                        if (!uiState.isLoading) {
                            // The toolbar back button does nothing while a sign-in is in progress.
                            // This check covers only this button, not the system back gesture.
                            activity.onBackPressedDispatcher.onBackPressed()
                        }
                    }) {
                        Icon(
                            imageVector = Icons.Rounded.ArrowBack,
                            contentDescription = stringResource(id = R.string.navigation_drawer_back)
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors().copy(
                    containerColor = MaterialTheme.colorScheme.background
                )
            )
        }
    ) { paddingValues ->
        AuthThirdPartyView(
            uiState = uiState,
            navigateTo = {
                navController.navigate(it)
            },
            startSignIn = {
                viewModel.startSignIn(activity)
            },
            onContinueSignIn = {
                val signIn = viewModel.continueSignIn(activity)
                if (!signIn) {
                    // continueSignIn returns whether the view model handled the continue step
                    // itself. When it returns false and the type is GOOGLE, the authorization UI
                    // is started through googleAuthResultLauncher. For FACEBOOK and TWITTER, a
                    // false result leads to no further step here.
                    when (thirdParty) {
                        GOOGLE -> {
                            viewModel.continueGoogleSignIn(googleAuthResultLauncher)
                        }
                        else -> {} /* NOP */
                    }
                }
            },
            updateTosAgreed = viewModel::updateTosAgreed,
            changeAccount = {
                viewModel.changeUser(activity)
            },
            modifier = Modifier.padding(paddingValues)
        )
    }

    // errorDialogMessage is passed to stringResource, so it must hold a valid string resource id
    // whenever showErrorDialog is true.
    if (uiState.showErrorDialog) {
        // Dismissing the dialog and pressing OK both clear it, so showErrorDialog turns false
        // either way.
        AlertDialog(
            onDismissRequest = { viewModel.clearErrorDialog() },
            confirmButton = {
                TextButton(
                    onClick = { viewModel.clearErrorDialog() }
                ) {
                    Text(text = stringResource(id = R.string.ok_button))
                }
            },
            title = { Text(stringResource(R.string.auth_error_dialog_title)) },
            text = { Text(stringResource(uiState.errorDialogMessage)) }
        )
    }
}

/**
 * Holds no state of its own and reads nothing but uiState, so it can be previewed or tested with a
 * plain state object and no-op lambdas. Buttons and the terms switch only call the given
 * callbacks, and the parent decides what they do.
 */
@Composable
fun AuthThirdPartyView(
    uiState: AuthThirdPartyUIState,
    navigateTo: (Route) -> Unit,
    startSignIn: () -> Unit,
    onContinueSignIn: () -> Unit,
    updateTosAgreed: (Boolean) -> Unit,
    changeAccount: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The controller is read once per composition and used by the screen-switch link to hide the
    // keyboard.
    val controller = LocalSoftwareKeyboardController.current
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(DimensionTokens.large),
        verticalArrangement = Arrangement.spacedBy(DimensionTokens.large),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The provider logo and the account's profile picture are shown side by side.
        Row() {
            Image(
                painter = painterResource(
                    id = when (uiState.authType) {
                        FACEBOOK -> R.drawable.ic_facebook
                        TWITTER -> R.drawable.ic_twitter
                        GOOGLE -> R.drawable.ic_google
                    }
                ),
                modifier = Modifier
                    .border(1.dp, Color.Gray, CircleShape)
                    .padding(20.dp)
                    .clickable { },
                contentDescription = null
            )

            // orEmpty turns a null accountProfilePictureUrl into an empty string, so
            // ThumbnailImage always gets a non-null URL argument.
            ThumbnailImage(
                uiState.accountProfilePictureUrl.orEmpty(),
                "",
                R.drawable.ic_avatar,
                modifier = Modifier
                    .size(64.dp)
                    .clip(CircleShape)
                    .border(2.dp, Color.White, CircleShape)
                    .background(MaterialTheme.colorScheme.secondary)
            )
        }

        // Shown as is, so an empty accountName leaves a blank text line.
        Text(text = uiState.accountName)

        if (uiState.showChangeUserButton) {
            // This button stays visible while loading, only disabled, unlike the buttons below
            // that are hidden.
            TextButton(onClick = changeAccount, enabled = !uiState.isLoading) {
                Text(text = stringResource(id = R.string.auth_switch_user))
            }
        }
        // While loading, the action buttons, terms switch and screen switch link are hidden and
        // the spinner below takes their place.
        if (!uiState.isLoading) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // The label follows showTos. For example, showTos true gives auth_signup_title and
                // false gives sign_in_action. Because showLoginButton and showContinueButton are
                // checked separately, both buttons appear together when both flags are true.
                if (uiState.showLoginButton) {
                    PrimaryButton(
                        modifier = Modifier.fillMaxWidth(),
                        onClick = startSignIn,
                        text = stringResource(
                            if (uiState.showTos) {
                                R.string.auth_signup_title
                            } else {
                                R.string.sign_in_action
                            }
                        )
                    )
                }

                // The continue button uses the reverse check: showTos false gives continue_action,
                // and true gives the sign-up title.
                if (uiState.showContinueButton) {
                    PrimaryButton(
                        modifier = Modifier.fillMaxWidth(),
                        onClick = onContinueSignIn,
                        text = stringResource(
                            if (!uiState.showTos) {
                                R.string.continue_action
                            } else {
                                R.string.auth_signup_title
                            }
                        )
                    )
                }
            }
        }

        // The terms switch only appears in the sign-up flow. The required-terms message depends on
        // showTosAgreedError, not on tosAgreed alone.
        if (!uiState.isLoading && uiState.showTos) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(DimensionTokens.medium)
            ) {
                // The switch only reports changes through updateTosAgreed. Its checked state comes
                // back through uiState.tosAgreed, so it moves only after the view model updates
                // the state. The check icon is drawn only when agreed.
                Switch(checked = uiState.tosAgreed, onCheckedChange = updateTosAgreed, thumbContent = {
                    if (uiState.tosAgreed) {
                        Icon(
                            imageVector = Icons.Filled.Check,
                            contentDescription = null,
                            modifier = Modifier.size(SwitchDefaults.IconSize)
                        )
                    }
                })
                Column {
                    Text(text = stringResource(R.string.auth_telmezo_terms))
                    if (uiState.showTosAgreedError) {
                        Text(
                            text = stringResource(R.string.auth_telmezo_terms_required),
                            color = MaterialTheme.colorScheme.error,
                            style = MaterialTheme.typography.labelMedium
                        )
                    }
                }
            }
        }

        // The link leads to the opposite flow, chosen by showTos and not by the screen's isSignUp.
        // For example, showTos true navigates to AuthLoginScreen with the auth_switch_to_login
        // label, and false navigates to AuthSignUpScreen.
        if (!uiState.isLoading) {
            // The keyboard is hidden before leaving the screen. controller may be null, and the
            // call is skipped then.
            TextButton(onClick = {
                controller?.hide()
                navigateTo(
                    if (uiState.showTos) {
                        Route.AuthLoginScreen
                    } else {
                        Route.AuthSignUpScreen
                    }
                )
            }) {
                Text(
                    text = stringResource(
                        id = if (uiState.showTos) {
                            R.string.auth_switch_to_login
                        } else {
                            R.string.auth_switch_to_signup
                        }
                    ),
                    style = MaterialTheme.typography.titleSmall
                )
            }
        }

        // The spinner is shown exactly when the action buttons, terms switch and link above are
        // hidden, so one of the two is always on screen.
        if (uiState.isLoading) {
            CircularProgressIndicator(
                modifier = Modifier.width(DimensionTokens.extraLarge),
            )
        }
    }
}
