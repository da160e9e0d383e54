/*
 * Runs a Twitter sign-in on top of the shared auth UI state: the Twitter client authorizes, the
 * returned token and profile are stored and shown, and the flow then asks the user manager to
 * authenticate with the token and its secret. Auth status events for the Twitter channel come back
 * on the main thread, and a precondition failure turns on the terms section so the user must agree
 * before continuing. The authenticating flag stops initAuth from starting a second authorize while
 * one is pending, and both callback results clear it. initAuth must run before onStartSignIn,
 * because it sets the activity reference that onStartSignIn reads.
 */
package com.telmezo.android.radio.auth.twitter

import com.telmezo.android.radio.Application
import com.telmezo.android.radio.auth.AuthActivity
import com.telmezo.android.radio.auth.AuthThirdPartyFlow
import com.telmezo.android.radio.auth.AuthThirdPartyUIState
import com.telmezo.android.radio.auth.JustChannelStateChangeEvent
import com.telmezo.android.radio.auth.thirdparty.twitter.TwitterAuthClient
import com.telmezo.android.radio.config.RadioAppConfig
import com.telmezo.data.bus.EventBus
import com.telmezo.data.events.AuthStateChangeEvent
import com.telmezo.data.events.EventQueues
import com.telmezo.data.http.HttpError
import com.telmezo.data.managers.UserManager
import com.telmezo.data.rx.DefaultConsumer
import com.telmezo.data.rx.RxSchedulers

import io.reactivex.disposables.Disposable

import java.lang.ref.WeakReference

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

import twitter4j.AccessToken
import twitter4j.v1.User

class AuthTwitterFlow(
    private val uiState: MutableStateFlow<AuthThirdPartyUIState>,
    private val isSignUp: Boolean
) : AuthThirdPartyFlow() {
    @Inject
    lateinit var appConfig: RadioAppConfig

    @Inject
    lateinit var bus: EventBus

    @Inject
    lateinit var userManager: UserManager

    // Authentication
    private lateinit var activityRef: WeakReference<AuthActivity>

    // Twitter account
    private var twitterUsername: String? = null
    private var twitterPictureUrl: String? = null
    private var twitterToken: AccessToken? = null
    private var twitterUserId: Long = 0
    /**
     * Set before each authorize call and cleared by either callback result; only initAuth checks
     * it, so onStartSignIn can start a new authorize even while one is pending.
     */
    private var authenticating: Boolean = false

    // Subscriptions
    private var authSubscription: Disposable? = null

    // Api
    private val twitterApi: TwitterAuthClient

    /**
     * Injection must come first, since twitterApi is built from the injected config and the
     * subscription below uses the injected bus. The subscription starts at construction, not in
     * initAuth, and lasts until clearDisposables.
     */
    init {
        Application.injector().inject(this)

        twitterApi = TwitterAuthClient(appConfig)

        // Listen to the auth status
        authSubscription = bus.queue(EventQueues.AUTH_STATUS_CHANGE)
            .filter(
                JustChannelStateChangeEvent(AuthStateChangeEvent.Channel.TWITTER)
            )
            .observeOn(RxSchedulers.mainThread())
            .subscribe(
                HandleAuthTwitterResult(),
            )
    }

    fun setAuthenticating(authenticating: Boolean) {
        this.authenticating = authenticating
    }

    fun setLoading(loading: Boolean) {
        uiState.update { currentState ->
            currentState.copy(
                isLoading = loading
            )
        }
    }

    override fun initAuth(activity: AuthActivity) {
        // Held weakly so the flow does not keep the activity alive; once it is collected,
        // onStartSignIn does nothing.
        activityRef = WeakReference(activity)

        // Lock buttons
        setLoading(true)

        // Reset section
        updateTwitterSignInData()

        // Authorize
        if (!authenticating) {
            authenticating = true
            twitterApi.authorize(activity, TwitterSessionCallback())
        }
    }

    override fun clearDisposables() {
        authSubscription?.dispose()
    }

    override fun onStartSignIn() {
        val activity = activityRef.get()
        if (activity != null) {
            // Lock buttons
            setLoading(true)

            // Authorize
            authenticating = true

            twitterApi.authorize(activity, TwitterSessionCallback())
        }
    }

    override fun changeUser() {
        // Nothing to do
    }

    /**
     * Returns false without changing loading when terms must be shown but are not agreed.
     * Otherwise it sends the token and secret, both null if no token has been granted yet.
     */
    override fun onContinueSignIn(): Boolean {
        // Do not send auth if the Tos must be shown but not agreed
        if (uiState.value.showTos && !uiState.value.tosAgreed) return false

        // Lock buttons
        setLoading(true)

        // Authenticate
        userManager.authenticateWithTwitter(
            twitterToken?.token,
            twitterToken?.tokenSecret,
            uiState.value.tosAgreed
        )

        return true
    }


    /**
     * Reads the stored fields, so the login button shows while no token is held and the continue
     * button once one is; change-user never shows for Twitter.
     */
    private fun updateTwitterSignInData() {
        uiState.update { currentState ->
            currentState.copy(
                accountName = twitterUsername ?: "",
                accountProfilePictureUrl = twitterPictureUrl,
                showLoginButton = (twitterToken == null),
                showContinueButton = (twitterToken != null),
                showChangeUserButton = false,
            )
        }
    }

    private fun onAuthTokenGranted(
        token: AccessToken,
        username: String,
        twitterId: Long,
        photoUrl: String,
    ) {
        // Fields are set before updateTwitterSignInData because that method reads them, not these
        // parameters.
        twitterToken = token
        twitterUserId = twitterId
        twitterUsername = username
        twitterPictureUrl = photoUrl

        // Reset tos
        uiState.update { currentState ->
            currentState.copy(
                showTos = isSignUp
            )
        }

        // Go to next section
        updateTwitterSignInData()

        // Unlock buttons
        setLoading(false)

        // Start login process step 2 automatically
        onContinueSignIn()
    }

    private inner class TwitterSessionCallback : TwitterAuthClient.Callback {
        override fun onSuccess(token: AccessToken, user: User) {
            setAuthenticating(false)

            onAuthTokenGranted(
                token = token,
                username = user.name,
                twitterId = user.id,
                photoUrl = user.originalProfileImageURLHttps,
            )
        }

        /**
         * Any stored token is left unchanged, and the buttons are unlocked so the user can retry.
         */
        override fun onFailure(e: Exception?) {
            setAuthenticating(false)

            // Unlock buttons
            setLoading(false)
        }
    }

    private inner class HandleAuthTwitterResult : DefaultConsumer<AuthStateChangeEvent>() {
        override fun _accept(event: AuthStateChangeEvent) {
            // Only auth failures are handled here
            if (event.state != AuthStateChangeEvent.State.AUTH_FAILURE) return

            // Toggle the tos if required
            val error = event.error
            // A precondition failure from the backend is taken to mean the terms must be accepted;
            // the refresh re-renders the account section from the stored token before loading is
            // cleared.
            if (error is HttpError && error.isPreconditionFailed) {
                uiState.update { currentState ->
                    currentState.copy(
                        showTos = true
                    )
                }

                updateTwitterSignInData()
            }

            // Unlock buttons
            setLoading(false)
        }
    }
}
