package com.telmezo.android.radio.auth.thirdparty.facebook

import android.content.Context
import android.os.Bundle

import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginBehavior
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.telmezo.android.radio.Application
import com.telmezo.android.radio.auth.AuthActivity
import com.telmezo.android.radio.auth.JustChannelStateChangeEvent
import com.telmezo.android.radio.auth.thirdparty.AuthThirdPartyFlow
import com.telmezo.android.radio.auth.thirdparty.AuthThirdPartyUIState
import com.telmezo.android.radio.config.RadioAppConfig
import com.telmezo.data.bus.EventBus
import com.telmezo.data.events.AuthStateChangeEvent
import com.telmezo.data.events.EventQueues
import com.telmezo.data.http.HttpError
import com.telmezo.data.managers.UserManager
import com.telmezo.data.repositories.UserRepository
import com.telmezo.data.rx.DefaultConsumer
import com.telmezo.data.rx.RxSchedulers

import io.reactivex.disposables.Disposable

import java.lang.ref.WeakReference

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

import org.slf4j.LoggerFactory

class AuthFacebookFlow(
    private val uiState: MutableStateFlow<AuthThirdPartyUIState>,
    private val isSignUp: Boolean
) : AuthThirdPartyFlow() {

    @Inject
    lateinit var appConfig: RadioAppConfig

    @Inject
    lateinit var userManager: UserManager

    @Inject
    lateinit var bus: EventBus

    @Inject
    lateinit var userRepository: UserRepository

    init {
        // Injection has to run in this first init block: the second init block below reads bus,
        // and init blocks and property initializers run in declaration order.
        Application.injector().inject(this)
    }

    private val logger = LoggerFactory.getLogger(AuthFacebookFlow::class.java)

    private val requiredPermissions: List<String> = listOf("public_profile")
    private val optionalPermissions: List<String> = listOf("email")

    private val callbackInstance = FacebookCallbackImpl()
    private var callbackManager: CallbackManager? = null
    private lateinit var activityRef: WeakReference<AuthActivity>
    private var facebookUserId: String? = null
    private var facebookUserName: String? = null
    private var authSubscription: Disposable? = null

    init {
        // The callback manager is passed to every login call. It routes the Facebook result to
        // callbackInstance, an inner class that holds this flow.
        callbackManager = CallbackManager.Factory.create()

        // Register the Facebook callback
        val loginManager = LoginManager.getInstance()
        loginManager.registerCallback(callbackManager, callbackInstance)

        // Force login with a web-based login
        loginManager.setLoginBehavior(LoginBehavior.WEB_ONLY)

        // Show the terms of service when signing up
        uiState.update { it.copy(showTos = isSignUp) }

        // Subscribe to auth state change
        authSubscription = this.bus
            .queue(EventQueues.AUTH_STATUS_CHANGE)
            .filter(JustChannelStateChangeEvent(AuthStateChangeEvent.Channel.FACEBOOK))
            .observeOn(RxSchedulers.mainThread())
            .subscribe(HandleAuthFacebookResult())
    }

    override fun clearDisposables() {
        // Only the event bus subscription is released here.
        authSubscription?.dispose()
    }

    override suspend fun initAuth(activity: AuthActivity) {
        // activityRef is lateinit, so the permission requests in onStartSignIn and
        // onContinueSignIn throw if initAuth has not run first on this instance.
        activityRef = WeakReference(activity)

        // Kick off the login flow. This will step-by-step request the missing Facebook permissions
        // until required ones are granted by the user.
        this.requestReadPermissions(true)
    }

    override suspend fun onStartSignIn(activity: AuthActivity) {
        // Kick off the login flow. This will step-by-step request the missing Facebook permissions
        // until required ones are granted by the user.
        this.requestReadPermissions(true)
    }

    override fun onContinueSignIn(context: Context): Boolean {
        // Continue the login flow by requesting the missing publish permissions
        this.requestPublishPermissions(true)

        // This always reports true. The outcome arrives later through the Facebook callback or the
        // auth event queue.
        return true
    }

    override suspend fun changeUser(context: Context) {
        // "Change user" should be a Facebook logout, followed by a new login/sign-in
        // with request read permissions (no need to pass to publish permissions)
        this.resetFbSession(true)
    }

    /*
    Shows the Facebook user name and image when the user profile is known,
    otherwise the generic sign-in elements.
    */
    private fun updateFacebookSignInData() {
        if (this.facebookUserId != null) {
            // User is logged in to Facebook: show name and generated image
            this.uiState.update {
                it.copy(
                    showLoginButton = false,
                    showContinueButton = true,
                    showChangeUserButton = true,
                    accountName = this.facebookUserName ?: "",
                    accountProfilePictureUrl = FacebookUtil.getImageUrl(this.facebookUserId!!)
                )
            }
        } else {
            // User is not logged in: show generic elements
            this.uiState.update {
                it.copy(
                    showLoginButton = true,
                    showContinueButton = false,
                    showChangeUserButton = false
                )
            }
        }
    }

    /*
    Requests the missing read permissions, or fetches the user profile
    once they are all granted.
    */
    private fun requestReadPermissions(retryOptional: Boolean) {
        logger.info("Requesting read permissions")

        // Show loading spinner
        this.setLoading(true)

        // Get the current token (if any), and map the missing permissions
        val accessToken = AccessToken.getCurrentAccessToken()
        // With retryOptional false, no optional list is passed, so only public_profile is checked
        // and a declined email is not asked for again.
        val missingPermissions = FacebookUtil.getMissingPermissions(
            accessToken, FacebookUtil.getReadPermissions(
                this.requiredPermissions,
                if (retryOptional) this.optionalPermissions else null
            )
        )

        logger.info("Missing read permissions: $missingPermissions")

        if (missingPermissions.isEmpty()) {
            this.fetchUserProfile()
        } else {
            val manager = LoginManager.getInstance()
            // The reference is weak, so a destroyed activity is not kept alive. In that case no
            // login dialog opens and the spinner set above stays on.
            this.activityRef.get()?.let {
                manager.logInWithReadPermissions(it, callbackManager!!, missingPermissions)
            }
        }
    }

    private fun fetchUserProfile() {
        logger.info("Fetching user profile")

        // Show loading spinner
        this.setLoading(true)

        val request = GraphRequest.newMeRequest(
            AccessToken.getCurrentAccessToken()
        ) { obj, response ->
            logger.info("Fetch user profile completed")
            logger.debug("response {}", response)

            // Map of the result values
            this.facebookUserId = obj?.optString("id")
            this.facebookUserName = obj?.optString("name")

            // Hide loading spinner
            this.setLoading(false)

            // Update messages that will show the name of the Facebook user and the action
            // to change them
            this.updateFacebookSignInData()

            // The user fields are cleared or filled before this check, so the UI already shows the
            // generic elements when the profile is missing. The reset then restarts the read step.
            if (response!!.error != null) {
                // Reset Facebook session if failed and go back to the
                // "Sign-in with Facebook button" step
                this.resetFbSession(true)
            }
        }

        // Request parameters
        val parameters = Bundle()
        // Only id and name are requested, matching the two keys read in the callback.
        parameters.putString("fields", "id,name")
        request.parameters = parameters

        // Execute our request
        request.executeAsync()
    }

    private fun requestPublishPermissions(retryOptional: Boolean) {
        logger.info("Requesting publish permissions")

        // Show loading spinner
        this.setLoading(true)

        // Get the current token (if any), and map the missing permissions
        val accessToken = AccessToken.getCurrentAccessToken()
        val missingPermissions = FacebookUtil.getMissingPermissions(
            accessToken, FacebookUtil.getPublishPermissions(
                this.requiredPermissions,
                if (retryOptional) this.optionalPermissions else null
            )
        )

        logger.info("Missing publish permissions: $missingPermissions")

        if (missingPermissions.isEmpty()) {
            this.completeLogin()
        } else {
            val manager = LoginManager.getInstance()
            this.activityRef.get()?.let {
                manager.logInWithPublishPermissions(it, callbackManager!!, missingPermissions)
            }
        }
    }

    private fun resetFbSession(requestReadPermissions: Boolean) {
        // Logout from Facebook and go back to the step where
        // "sign-in with Facebook button is required"
        LoginManager.getInstance().logOut()
        this.facebookUserId = null
        this.facebookUserName = null
        // This restores showTos to the sign-up default, which undoes a showTos forced on by a
        // precondition failure.
        this.uiState.update {
            it.copy(
                showTos = isSignUp,
            )
        }
        this.updateFacebookSignInData()

        // If requested, restart the flow by requesting read permissions
        if (requestReadPermissions) {
            this.requestReadPermissions(true)
        }
    }

    /**
     * Complete the login by sending the Facebook access token to the server
     */
    private fun completeLogin() {
        logger.info("Completing login")

        // Wait for the terms of service to be agreed, if shown, otherwise proceed
        if (this.uiState.value.showTos && !this.uiState.value.tosAgreed) {
            this.setLoading(false)
            this.uiState.update { it.copy(showTosAgreedError = true) }
        } else {
            // Show loading spinner
            this.setLoading(true)

            // Login / sign up with the current Facebook access token
            val token = AccessToken.getCurrentAccessToken()
            // The token can be null when no Facebook session exists. tosAgreed is sent as well, so
            // a sign-up after a precondition failure carries the agreement.
            this.userManager.authenticateWithFacebook(
                token?.token,
                this.uiState.value.tosAgreed
            )
        }
    }

    /**
     * Handles the result of the Facebook login.
     */
    inner class FacebookCallbackImpl : FacebookCallback<LoginResult> {
        /**
         * Fired when the Facebook login is canceled
         */
        override fun onCancel() {
            // On cancel the step stays where it was, and the user can start sign-in again.
            logger.info("Login canceled")

            // Hide loading spinner
            this@AuthFacebookFlow.setLoading(false)
        }

        /**
         * When any error occurs
         */
        override fun onError(error: FacebookException) {
            logger.info("Login error: $error")

            // Reset Facebook session on any error
            this@AuthFacebookFlow.resetFbSession(true)
        }

        /**
         * Whenever successfully (or partially) logged in
         */
        override fun onSuccess(result: LoginResult) {
            logger.info("Login success")

            // A known user id means the profile fetch already ran. So this result comes from the
            // publish step, or from a re-request made after the profile was loaded.
            if (this@AuthFacebookFlow.facebookUserId != null) {
                // The user profile is already known, so proceed with the publish permissions
                this@AuthFacebookFlow.requestPublishPermissions(
                    false
                ) // Don't re-ask for the optional
            } else {
                // The user profile is not known yet, so request the read permissions again
                this@AuthFacebookFlow.requestReadPermissions(false) // Don't re-ask for the optional
            }
        }
    }

    private inner class HandleAuthFacebookResult : DefaultConsumer<AuthStateChangeEvent>() {
        override fun _accept(event: AuthStateChangeEvent) {
            // Only failures are handled here. The FACEBOOK channel filter keeps out events from
            // other providers.
            if (event.state == AuthStateChangeEvent.State.AUTH_FAILURE) {
                // On a failed precondition, show the terms of service
                if (event.error is HttpError &&
                    (event.error as HttpError).isPreconditionFailed()
                ) {
                    this@AuthFacebookFlow.uiState.update {
                        it.copy(
                            showTos = true
                        )
                    }
                    this@AuthFacebookFlow.updateFacebookSignInData()
                }

                // Hide loading spinner
                this@AuthFacebookFlow.setLoading(false)
            }
        }
    }

    fun setLoading(loading: Boolean) {
        this.uiState.update {
            it.copy(
                isLoading = loading
            )
        }
    }
}
