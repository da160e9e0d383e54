/*
 * Runs a sign-in or sign-up with a Twitter account and keeps one shared UI state in step with it.
 * initAuth or onStartSignIn starts TwitterAuthClient.authorize; on success the callback stores the
 * token and profile, refreshes the state and calls onContinueSignIn, which hands the token to
 * userManager. The server's answer comes back later over the event bus, filtered to the TWITTER
 * channel and handled on the main thread. Every step edits the same MutableStateFlow with copy,
 * changing only its own fields. initAuth must run before onStartSignIn because it sets
 * activityRef, and clearDisposables ends the bus subscription.
 */
package com.telmezo.android.radio.auth.thirdparty.twitter

import android.content.Context

import com.telmezo.android.radio.Application
import com.telmezo.android.radio.auth.AuthActivity
import com.telmezo.android.radio.auth.JustChannelStateChangeEvent
import com.telmezo.android.radio.auth.thirdparty.AuthThirdPartyFlow
import com.telmezo.android.radio.auth.thirdparty.AuthThirdPartyUIState
import com.telmezo.android.radio.config.RadioAppConfig
import com.telmezo.data.events.AuthStateChangeEvent
import com.telmezo.data.events.EventQueues
import com.telmezo.data.rx.RxSchedulers

import io.reactivex.disposables.Disposable

import java.lang.ref.WeakReference

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

import twitter4j.AccessToken
import twitter4j.v1.User

class AuthTwitterFlow(private val uiState: MutableStateFlow<AuthThirdPartyUIState>, private val isSignUp: Boolean) : AuthThirdPartyFlow() {

    @Inject
    lateinit var appConfig: RadioAppConfig

    @Inject
    lateinit var bus: com.telmezo.data.bus.EventBus

    @Inject
    lateinit var userManager: com.telmezo.data.managers.UserManager

    /**
     * Held weakly so this flow does not keep a closed activity alive; it is lateinit, so reading
     * it before initAuth throws.
     */
    private lateinit var activityRef: WeakReference<AuthActivity>

    // Twitter authentication params
    private val twitterApi: TwitterAuthClient
    /**
     * Stops initAuth from opening a second authorization while one is pending; both callback paths
     * reset it.
     */
    var authenticating = false
    private var twitterToken: AccessToken? = null
    private var twitterUserId: Long = 0
    private var twitterUsername: String? = null
    private var twitterPictureUrl: String? = null
    private var authSubscription: Disposable? = null

    init {
        // Must come first: the client built next reads appConfig, and the subscription reads bus.
        Application.injector().inject(this)

        twitterApi = TwitterAuthClient(appConfig)

        authSubscription = bus.queue(EventQueues.AUTH_STATUS_CHANGE)
            .filter(JustChannelStateChangeEvent(AuthStateChangeEvent.Channel.TWITTER))
            .observeOn(RxSchedulers.mainThread())
            .subscribe(HandleAuthTwitterResult())
    }

    fun setLoading(loading: Boolean) {
        uiState.update {
            it.copy(isLoading = loading)
        }
    }

    override suspend fun initAuth(activity: AuthActivity) {
        activityRef = WeakReference(activity)

        setLoading(true)

        // Shows whatever account data is already held, so with no token yet the login button is
        // shown and continue is hidden.
        updateTwitterSignInData()


        // Start the authorization only if none is already in progress
        if (!authenticating) {
            authenticating = true
            twitterApi.authorize(activity, TwitterSessionCallback())
        }
    }

    override fun clearDisposables() {
        authSubscription?.dispose()
    }

    override suspend fun onStartSignIn(activity: AuthActivity) {
        // Uses the stored activity, not the parameter, and skips the authenticating check that
        // initAuth makes; if the activity is gone nothing happens.
        activityRef.get()?.let {
            setLoading(true)

            authenticating = true
            twitterApi.authorize(it, TwitterSessionCallback());
        }
    }

    override fun onContinueSignIn(context: Context): Boolean {
        // Stops only when the terms are shown and not agreed; it flags an error and leaves loading
        // as it was.
        if (uiState.value.showTos && uiState.value.tosAgreed == false) {
            uiState.update { it.copy(showTosAgreedError = true) }
            return false
        }

        setLoading(true)
        // The token is read through safe calls, so before a grant both values are null; the result
        // arrives through the bus, not a return value.
        userManager.authenticateWithTwitter(twitterToken?.token, twitterToken?.tokenSecret, uiState.value.tosAgreed)

        return true
    }

    override suspend fun changeUser(context: Context) {
    }

    private fun updateTwitterSignInData() {

        uiState.update {
            it.copy(
                accountName = twitterUsername ?: "",
                accountProfilePictureUrl = twitterPictureUrl,
                showLoginButton = twitterToken == null,
                showContinueButton = twitterToken != null,
            )
        }


    }

    /**
     * On sign-up the terms are shown first, so the onContinueSignIn call at the end stops at the
     * agreement check until the user agrees; on sign-in it proceeds at once.
     */
    private fun onAuthTokenGranted(token: AccessToken, username: String, userId: Long, pictureUrl: String) {
        twitterToken = token
        twitterUserId = userId
        twitterUsername = username
        twitterPictureUrl = pictureUrl

        uiState.update {
            it.copy(
                showTos = isSignUp,
            )
        }

        updateTwitterSignInData()
        setLoading(false)

        activityRef.get()?.let {
            onContinueSignIn(it)
        }

    }

    private inner class TwitterSessionCallback : TwitterAuthClient.Callback {

        override fun onSuccess(token: AccessToken, user: User) {
            authenticating = false

            onAuthTokenGranted(token, user.name, user.id, user.originalProfileImageURLHttps)
        }

        /**
         * A failure only clears the guard and loading; any stored token and the buttons stay as
         * they were.
         */
        override fun onFailure(e: java.lang.Exception?) {
            authenticating = false
            setLoading(false)
        }

    }

    private inner class HandleAuthTwitterResult : com.telmezo.data.rx.DefaultConsumer<AuthStateChangeEvent>() {

        protected override fun _accept(event: AuthStateChangeEvent) {
            when (event.state) {
                AuthStateChangeEvent.State.AUTH_FAILURE -> {
                    val error: Throwable? = event.error

                    if (error is com.telmezo.data.http.HttpError) {
                        // On a failed precondition the ToS are shown
                        if (error.isPreconditionFailed) {
                            uiState.update {
                                it.copy(showTos = true)
                            }


                            updateTwitterSignInData()
                        }
                    }
                    setLoading(false)
                }
                else -> return
            }
        }

    }
}
