/*
 * Runs a Google sign-in or sign-up for the auth screen and reports every step by copying new
 * values into the shared UI state flow. It first checks Google Play services, then asks Credential
 * Manager for a Google ID credential so the account can be shown. Next it requests an
 * authorization with offline access and exchanges the server auth code for an API token. Finally
 * it hands that token to the user manager. Repeated onContinueSignIn calls pick the next step from
 * which of authorizationResult and accessToken are set. The authorization task result arrives
 * through the public onGoogleConnect methods, and authentication failures arrive through the event
 * bus queue subscribed in initAuth.
 */
package com.telmezo.android.radio.auth.thirdparty.google

import android.app.Activity
import android.content.Context
import androidx.activity.result.contract.ActivityResultContracts
import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CredentialManager
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.GetCredentialException
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.auth.api.identity.AuthorizationRequest
import com.google.android.gms.auth.api.identity.AuthorizationResult
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.Scope
import com.google.android.gms.tasks.Task
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException
import com.telmezo.android.R
import com.telmezo.android.radio.Application
import com.telmezo.android.radio.auth.AuthActivity
import com.telmezo.android.radio.auth.thirdparty.AuthThirdPartyFlow
import com.telmezo.android.radio.auth.thirdparty.AuthThirdPartyUIState
import com.telmezo.android.radio.config.RadioAppConfig
import com.telmezo.data.api.ApiToken
import com.telmezo.data.bus.EventBus
import com.telmezo.data.events.AuthStateChangeEvent
import com.telmezo.data.events.EventQueues
import com.telmezo.data.http.HttpError
import com.telmezo.data.managers.UserManager
import com.telmezo.data.repositories.UserRepository
import com.telmezo.data.rx.DefaultConsumer
import com.telmezo.data.rx.DefaultObserver
import com.telmezo.data.rx.RxSchedulers
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * isSignUp controls whether the terms of service are shown whenever the signed-in account data is
 * reset or updated.
 */
class AuthGoogleFlow(
    private val uiState: MutableStateFlow<AuthThirdPartyUIState>,
    private val isSignUp: Boolean
) : AuthThirdPartyFlow() {
    private val logger: Logger = LoggerFactory.getLogger(AuthGoogleFlow::class.java)

    /**
     * The lateinit fields below are filled by the injector call in init, so they must not be read
     * before construction finishes.
     */
    @Inject
    lateinit var credentialManager: CredentialManager

    @Inject
    lateinit var userManager: UserManager

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var config: RadioAppConfig

    @Inject
    lateinit var bus: EventBus

    /**
     * Created lazily and emptied by clearDisposables; clear disposes the held subscriptions but
     * still accepts new ones, so the flow can be started again afterwards.
     */
    private val disposables: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    /**
     * Stays null until initRequest runs, and launchSignIn returns without doing anything while it
     * is null.
     */
    private var request: GetCredentialRequest? = null
    /**
     * Set by initAuthorization and reset by clearAuthData; readable outside so its result can be
     * fed back through the onGoogleConnect methods.
     */
    var signInTask: Task<AuthorizationResult>? = null
        private set
    /**
     * Together with accessToken this holds the step state that onContinueSignIn branches on.
     */
    private var authorizationResult: AuthorizationResult? = null
    private var accessToken: String? = null

    init {
        Application.injector().inject(this)
    }

    override fun clearDisposables() = disposables.clear()

    fun setLoading(isLoading: Boolean) {
        uiState.update { currentState ->
            currentState.copy(
                isLoading = isLoading,
            )
        }
    }

    /**
     * The request is built before the Play services check because that check may call launchSignIn
     * at once. The check can suspend until its dialog is resolved, so the bus subscription is
     * added only after that.
     */
    override suspend fun initAuth(activity: AuthActivity) {
        updateGoogleSignInData(null, isSignUp = isSignUp)
        initRequest()
        ensureGooglePlayServicesForSignIn(activity)
        disposables.add(
            bus.queue(EventQueues.AUTH_STATUS_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(HandleAuthStatusChange())
        )
    }

    override suspend fun onStartSignIn(activity: AuthActivity) = ensureGooglePlayServicesForSignIn(activity)

    /**
     * With both values set, it completes sign-in; with no authorization yet, it starts one and
     * returns false; with an authorization but no token, it retries the code exchange. It returns
     * false only when a new task has just been put in signInTask.
     */
    override fun onContinueSignIn(context: Context): Boolean {
        if (authorizationResult != null && accessToken != null) {
            completeSignIn()
        } else if (authorizationResult == null) {
            initAuthorization(context)
            return false
        } else {
            exchangeServerAuthCode()
        }

        return true
    }

    /**
     * Clearing the credential state first lets the credential request offer account choice again
     * instead of reusing the previous account.
     */
    override suspend fun changeUser(context: Context) {
        clearAuthData()
        launchSignIn(context)
    }

    /**
     * A null credential resets the screen to the login button. A non-null one shows the account
     * together with the change-user and continue buttons.
     */
    private fun updateGoogleSignInData(credential: GoogleIdTokenCredential?, isSignUp: Boolean) {
        val userProfile = credential != null
        uiState.update { currentState ->
            currentState.copy(
                showLoginButton = !userProfile,
                accountName = credential?.displayName.orEmpty(),
                accountProfilePictureUrl = credential?.profilePictureUri.toString(),
                showChangeUserButton = userProfile,
                showContinueButton = userProfile,
                showTos = isSignUp,
            )
        }
    }

    /**
     * Resetting all three fields sends the next onContinueSignIn call back to starting a fresh
     * authorization.
     */
    private suspend fun clearAuthData() {
        credentialManager.clearCredentialState(ClearCredentialStateRequest())
        updateGoogleSignInData(null, isSignUp = isSignUp)
        signInTask = null
        authorizationResult = null
        accessToken = null
    }

    /**
     * There are three outcomes: launch sign-in right away, show the Play services resolution
     * dialog, or show the generic Google error dialog.
     */
    private suspend fun ensureGooglePlayServicesForSignIn(activity: AuthActivity) {
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        // Minimum Google Play services version required for sign-in
        val errorCode = googleApiAvailability.isGooglePlayServicesAvailable(
            activity,
            230815045
        )
        if (errorCode == ConnectionResult.SUCCESS) {
            launchSignIn(activity)
        } else if (googleApiAvailability.isUserResolvableError(errorCode)) {
            // This suspends until the dialog returns a result, is dismissed, or could not be
            // shown. Each resume is guarded by isActive because more than one of these callbacks
            // may fire.
            suspendCancellableCoroutine<Unit> { continuation ->
                val activityResultLauncher = activity.activityResultRegistry.register(
                    "GooglePlayServicesErrorResolution",
                    ActivityResultContracts.StartIntentSenderForResult(),
                ) { result ->
                    when (result.resultCode) {
                        Activity.RESULT_OK -> {
                            // The result callback cannot suspend, so sign-in is launched in the
                            // activity's scope and runs after this coroutine has already resumed.
                            activity.lifecycleScope.launch {
                                launchSignIn(activity)
                            }
                        }

                        // Result codes other than OK or CANCELED only resume the coroutine.
                        Activity.RESULT_CANCELED -> {
                            onGoogleConnectCancel()
                        }
                    }
                    if (continuation.isActive) continuation.resume(Unit)
                }
                val shown = googleApiAvailability.showErrorDialogFragment(
                    activity,
                    errorCode,
                    activityResultLauncher,
                ) {
                    if (continuation.isActive) continuation.resume(Unit)
                }
                // When the dialog is not shown, no callback will arrive, so the coroutine is
                // resumed here to keep the caller from waiting forever.
                if (!shown && continuation.isActive) continuation.resume(Unit)
                continuation.invokeOnCancellation {
                    activityResultLauncher.unregister()
                }
            }
        } else {
            // Unknown error
            uiState.update { currentState ->
                currentState.copy(
                    showErrorDialog = true,
                    errorDialogMessage = R.string.auth_login_google_error
                )
            }
        }
    }

    /**
     * Builds a Sign in with Google option for the configured client ID; only this one option is
     * offered.
     */
    private fun initRequest() {
        val clientId = config.googleClientId
        val signInWithGoogleOption: GetSignInWithGoogleOption = GetSignInWithGoogleOption.Builder(clientId)
            .build()

        request = GetCredentialRequest.Builder()
            .addCredentialOption(signInWithGoogleOption)
            .build()
    }

    /**
     * Offline access for the same client ID makes the authorization result carry a server auth
     * code, which exchangeServerAuthCode sends to the backend.
     */
    private fun initAuthorization(context: Context) {
        val requestedScopes = listOf(
            Scope("profile"),
            Scope("email"),
            Scope("openid")
        )

        val authorizationRequest = AuthorizationRequest.builder()
            .setRequestedScopes(requestedScopes)
            .requestOfflineAccess(config.googleClientId)
            .build()

        signInTask = Identity.getAuthorizationClient(context)
            .authorize(authorizationRequest)
    }

    /**
     * A GetCredentialException is only logged, so the UI keeps showing the login button.
     */
    private suspend fun launchSignIn(context: Context) {
        val tempRequest = request ?: return
        try {
            val result = credentialManager.getCredential(
                request = tempRequest,
                context = context,
            )

            handleSignIn(result)
        } catch (e: GetCredentialException) {
            logger.error(e.localizedMessage)
        }
    }

    /**
     * Parse a successful credential response
     */
    private fun handleSignIn(result: GetCredentialResponse) {
        val credential = result.credential
        // Only Google ID token credentials update the UI. Parse failures and other credential
        // types are only logged.
        if (credential.type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL) {
            try {
                // Extract credential from the GetCredentialResponse object
                val googleIdTokenCredential = GoogleIdTokenCredential
                    .createFrom(credential.data)

                updateGoogleSignInData(googleIdTokenCredential, isSignUp = isSignUp)
            } catch (e: GoogleIdTokenParsingException) {
                logger.error("Received an invalid google id token response: $e")
            }
        } else {
            // Catch any unrecognized credential type here.
            logger.error("Unexpected type of credential")
        }
    }

    private fun completeSignIn() {
        // While terms are shown and not agreed, sign-in waits and says why; after agreement, a
        // later onContinueSignIn call goes through here again with the stored token.
        if (uiState.value.showTos && !uiState.value.tosAgreed) {
            uiState.update { it.copy(showTosAgreedError = true) }
            return
        }

        setLoading(true)
        // The agreement flag goes along with the token. Loading is cleared here only through the
        // AUTH_FAILURE handler below.
        userManager.authenticateWithGoogle(
            accessToken,
            uiState.value.tosAgreed
        )
    }

    /**
     * The exchange runs on the io scheduler and its result is handled on the main thread. On
     * error, accessToken stays null, so the next onContinueSignIn call retries the exchange.
     */
    private fun exchangeServerAuthCode() {
        setLoading(true)
        disposables.add(
            userRepository
                .exchangeGoogleCode(authorizationResult?.serverAuthCode)
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribeWith(object : DefaultObserver<ApiToken>() {
                    override fun _onNext(apiToken: ApiToken) {
                        setLoading(false)
                        accessToken = apiToken.accessToken
                        completeSignIn()
                    }

                    override fun _onError(e: Throwable) {
                        setLoading(false)
                        logger.error("Unable to exchange code", e)
                    }
                })
        )
    }

    /**
     * The result is stored even without a server auth code. In that case no exchange starts until
     * the next onContinueSignIn call.
     */
    fun onGoogleConnectSuccess(authorizationResult: AuthorizationResult) {
        this.authorizationResult = authorizationResult
        if (authorizationResult.serverAuthCode != null) {
            exchangeServerAuthCode()
        }
    }

    fun onGoogleConnectFailed(e: Exception?) {
        logger.error("Connection error, error code: " + e?.localizedMessage)
    }

    fun onGoogleConnectCancel() {
        setLoading(false)
    }

    /**
     * Reacts only to AUTH_FAILURE. An HTTP precondition failure switches the terms on, so a later
     * completeSignIn with the stored token waits for agreement. Every failure clears loading.
     */
    private inner class HandleAuthStatusChange : DefaultConsumer<AuthStateChangeEvent>() {
        override fun _accept(event: AuthStateChangeEvent) {
            if (event.state != AuthStateChangeEvent.State.AUTH_FAILURE) return

            val error = event.error
            if (error is HttpError) {
                if (error.isPreconditionFailed) {
                    uiState.update { currentState ->
                        currentState.copy(
                            showTos = true,
                        )
                    }
                }
            }

            setLoading(false)
        }
    }

    companion object
}
