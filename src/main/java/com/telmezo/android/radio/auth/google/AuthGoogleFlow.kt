package com.telmezo.android.radio.auth.google

import android.content.Intent

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import com.telmezo.android.radio.Application
import com.telmezo.android.radio.auth.AuthActivity
import com.telmezo.android.radio.auth.AuthThirdPartyFlow
import com.telmezo.android.radio.auth.AuthThirdPartyUIState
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

import io.reactivex.disposables.Disposable

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Drives Google sign-in in steps. First the Google account arrives, then step 3 exchanges its
 * server auth code for an access token, then step 4 logs in with that token. The account and
 * accessToken fields track progress and are mirrored into uiState.
 */
class AuthGoogleFlow(
    private val uiState: MutableStateFlow<AuthThirdPartyUIState>,
    private val isSignUp: Boolean
) : AuthThirdPartyFlow() {
    // Logging
    private val logger: Logger = LoggerFactory.getLogger(javaClass)

    // Global dependencies
    @Inject
    lateinit var bus: EventBus

    @Inject
    lateinit var config: RadioAppConfig

    @Inject
    lateinit var userManager: UserManager

    @Inject
    lateinit var userRepository: UserRepository

    // Authentication
    private var accessToken: String? = null
    private var account: GoogleSignInAccount? = null

    // Subscriptions
    private var authSubscription: Disposable? = null
    private var exchangeSubscription: Disposable? = null

    init {
        // Injection must run here, before initAuth reads config, bus and the repositories.
        Application.injector().inject(this)
    }

    override fun clearDisposables() {
        authSubscription?.dispose()
        exchangeSubscription?.dispose()
    }

    fun setLoading(value: Boolean) {
        uiState.update { currentState ->
            currentState.copy(isLoading = value)
        }
    }

    // Google sign-in client
    private lateinit var googleSignInClient: GoogleSignInClient

    override fun initAuth(activity: AuthActivity) {
        buildGoogleApi(activity)

        // Start from a blank state with no account or token, so only the access button shows. The
        // TOS is shown only when signing up.
        updateGoogleSignInData(
            account = null,
            accessToken = null,
            showTos = isSignUp
        )

        // Handle auth status
        authSubscription = bus.queue(EventQueues.AUTH_STATUS_CHANGE)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(
                HandleAuthStatusChange()
            )
    }

    fun getSignInIntent(): Intent {
        return googleSignInClient.signInIntent
    }

    override fun onStartSignIn() {
        // We do nothing here
    }

    /**
     * Each call advances one step from the current fields. It returns false only when no Google
     * account is known yet.
     */
    override fun onContinueSignIn(): Boolean {
        when {
            account != null && accessToken != null -> {
                // With both the account and the access token we can authenticate
                // using the Telmezo login API
                startLoginStep4()
            }

            // This also retries the exchange after a failed step 3, which leaves accessToken null.
            account != null -> {
                // After the google sign-in we need to exchange the server code for an access token
                startLoginStep3()
            }

            else -> {
                return false
            }
        }

        return true
    }

    override fun changeUser() {
        setLoading(true)
        // The stored account and token are not cleared here.
        googleSignInClient.signOut()
    }

    /**
     * Handle the on google connect success
     */
    fun onGoogleConnectSuccess(account: GoogleSignInAccount) {
        // Update the state
        updateGoogleSignInData(
            account = account,
            accessToken = null,
            showTos = isSignUp
        )

        // We asked to get the server-side auth code. We can proceed with the next step, exchanging
        // the code with programmatic credentials
        if (account.serverAuthCode != null) {
            // Without a server auth code the state keeps the account with no token. The access
            // button then stays visible.
            startLoginStep3()
        }
    }

    /**
     * Handle the on google connect failed
     */
    fun onGoogleConnectFailed(throwable: Exception?) {
        // This only logs. Loading is not reset and the sign-in state is unchanged.
        logger.error("Connection error, error code: ${throwable?.localizedMessage}")
    }

    /**
     * Handle the on google connect cancel
     */
    fun onGoogleConnectCancel() {
        setLoading(false)
    }

    /**
     * Build the google API client
     */
    private fun buildGoogleApi(activity: AuthActivity) {
        // The server auth code is what step 3 exchanges, so it must be requested with the
        // backend's client id. Passing true forces a code that can yield a refresh token.
        val builder = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestScopes(
                Scope("profile"),
                Scope("email"),
                Scope("openid"),
            )
            .requestProfile()
            .requestServerAuthCode(config.googleClientId, true)

        googleSignInClient = GoogleSignIn.getClient(
            activity,
            builder.build()
        )
    }

    /**
     * Start the login step 3.
     * The third step of the authentication process consists in exchanging the server code
     * with programmatic credentials using the Telmezo backend.
     */
    private fun startLoginStep3() {
        setLoading(true)

        // The exchange runs on the io scheduler. Results come back on the main thread because they
        // write the fields and uiState.
        exchangeSubscription = userRepository.exchangeGoogleCode(
            account?.serverAuthCode
        )
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribeWith(object : DefaultObserver<ApiToken>() {
                // The token is stored with the current account, which turns on the send button.
                // Step 4 is not started automatically.
                override fun _onNext(apiToken: ApiToken) {
                    setLoading(false)

                    // Update the state
                    updateGoogleSignInData(
                        account = account,
                        accessToken = apiToken.accessToken,
                        showTos = isSignUp
                    )
                }

                // The token is reset to null so the access button shows again. The next continue
                // then retries step 3.
                override fun _onError(throwable: Throwable) {
                    logger.error(
                        "Unable to exchange code",
                        throwable
                    )

                    setLoading(false)

                    // Update the state
                    updateGoogleSignInData(
                        account = account,
                        accessToken = null,
                        showTos = isSignUp
                    )
                }
            })
    }

    /**
     * Start the login step 4.
     */
    private fun startLoginStep4() {
        // The send button should be disabled if the TOS must be shown but not agreed
        if (uiState.value.showTos && !uiState.value.tosAgreed) return

        // Of the code shown, only the auth-failure handler below turns loading off again.
        setLoading(true)

        userManager.authenticateWithGoogle(
            accessToken,
            uiState.value.tosAgreed
        )
    }

    /**
     * Update the sign-in data
     */
    private fun updateGoogleSignInData(
        account: GoogleSignInAccount?,
        accessToken: String?,
        showTos: Boolean,
    ) {
        // The fields must change together with uiState, because onContinueSignIn decides the next
        // step from them.
        this.account = account
        this.accessToken = accessToken

        // The access button stays visible until both the account and the access token are available
        val showAccessButton = !(account != null && accessToken != null)

        // Send and change-user are the exact inverse of the access button. For example, an account
        // with a null token shows access and hides send.
        uiState.update { currentState ->
            currentState.copy(
                accountName = account?.displayName ?: "",
                accountProfilePictureUrl = account?.photoUrl?.toString(),
                showLoginButton = showAccessButton,
                showContinueButton = !showAccessButton,
                showChangeUserButton = !showAccessButton,
                showTos = showTos
            )
        }
    }

    /**
     * A precondition-failed error forces the TOS on even when not signing up. Step 4 then stays
     * blocked until the TOS is agreed.
     */
    private inner class HandleAuthStatusChange : DefaultConsumer<AuthStateChangeEvent>() {
        override fun _accept(event: AuthStateChangeEvent) {
            // Only auth failures are handled here
            if (event.state != AuthStateChangeEvent.State.AUTH_FAILURE) return

            // Toggle the tos if required
            val error = event.error
            if (error is HttpError && error.isPreconditionFailed) {
                uiState.update { currentState ->
                    currentState.copy(
                        showTos = true
                    )
                }
            }

            // Unlock buttons
            setLoading(false)
        }
    }
}
