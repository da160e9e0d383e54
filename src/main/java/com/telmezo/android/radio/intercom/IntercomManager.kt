package com.telmezo.android.radio.intercom

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.telmezo.android.radio.Application
import com.telmezo.data.bus.EventBus
import com.telmezo.data.events.AuthStateChangeEvent
import com.telmezo.data.events.EventQueues
import com.telmezo.data.events.LoggedUserUpdatedEvent
import com.telmezo.data.managers.UserManager
import com.telmezo.data.models.User
import com.telmezo.data.rx.DefaultConsumer
import com.telmezo.data.rx.RxSchedulers

import org.slf4j.LoggerFactory

/**
 * The Intercom manager to integrate Intercom app.
 * 
 * @param intercom the Intercom client
 * @param messaging the Firebase messaging used to fetch the FCM token, if any
 * @param bus the event bus
 * @param userManager the user manager
 */
class IntercomManager(
    apiKey: String,
    appId: String,
    verificationSecret: String?,
    private val intercom: IntercomClient,
    messaging: FirebaseMessaging?,
    bus: EventBus,
    private val userManager: UserManager
) {
    /**
     * Internal flag to keep track whether the plugin
     * is active or not
     */
    var isActive = false
        private set

    /**
     * Builds the SDK-backed client and takes the default Firebase instance. The primary
     * constructor accepts both, and a null messaging skips the token fetch.
     */
    constructor(
        apiKey: String,
        appId: String,
        verificationSecret: String?,
        application: Application,
        bus: EventBus,
        userManager: UserManager
    ) : this(
        apiKey,
        appId,
        verificationSecret,
        IntercomClientVendor(application),
        FirebaseMessaging.getInstance(),
        bus,
        userManager
    )

    /**
     * The client is initialized before the subscriptions and the activation check, since
     * activation may register a user through it straight away.
     */
    init {
        // Init Intercom
        intercom.initialize(apiKey, appId, verificationSecret)
        // Set once here. The vendor client keeps the launcher hidden either way.
        intercom.setInAppMessagesVisible(true)

        // Handle authentication state changes
        // to activate/deactivate the integration
        bus.queue(EventQueues.AUTH_STATUS_CHANGE)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(HandleAuthStateChange())

        // Listen for logged user update event
        bus.queue(EventQueues.LOGGED_USER_UPDATE)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(HandleLoggedUserUpdate())

        // Get current state
        updateActivationState();

        // Fetch Android FCM token from Firebase SDK
        messaging?.token?.addOnCompleteListener(object : OnCompleteListener<String?> {
            override fun onComplete(task: Task<String?>) {
                if (task.isSuccessful) {
                    val token = task.result

                    if (token != null) {
                        // This goes to the client directly, not through sendFcmToken, so the token
                        // is sent even while inactive, e.g. before any login.
                        intercom.sendFcmToken(token);
                    }
                }
            }
        })
    }


    /**
     * Activate the plugin. This method can be called to activate the plugin if
     * it was deactivated or if it was never activated manually in the first place.
     */
    fun activate() {
        // Skip if already activated
        if (isActive) {
            return
        }

        LOGGER.debug("Activating Intercom")
        // Set before registering, because registerUser returns early while inactive.
        isActive = true

        // If the user is already authenticated, we update the Intercom
        // user
        userManager.getLoggedUser()?.let {
            registerUser(it)
        }
    }

    /**
     * Deactivate the plugin. This function can be called to disable the plugin manually.
     */
    fun deactivate() {
        // Skip if already not activated
        if (!isActive) {
            return
        }

        LOGGER.debug("Deactivating Intercom")

        // If the user is already authenticated, we unregister the user
        unregisterUser()

        // Cleared only after unregisterUser, which is a no-op once inactive.
        isActive = false
    }

    /**
     * Update the plugin activation state based on the current authenticated user.
     */
    private fun updateActivationState() {
        // Activation mirrors login state. Repeated calls do nothing thanks to the guards in
        // activate and deactivate.
        if (userManager.isUserLogged()) {
            activate()
        } else {
            deactivate()
        }
    }

    /**
     * Update the Intercom logged user with the one registered with user manager
     */
    private fun registerUser(user: User) {
        // Every client call here is dropped while inactive. handlePushMessage is the only
        // exception.
        if (!isActive) {
            return
        }

        intercom.registerUser(user)
    }

    private fun updateUser(user: User) {
        if (!isActive) {
            return
        }

        intercom.updateUser(user)
    }

    /**
     * Unregister the Intercom logged user.
     */
    private fun unregisterUser() {
        if (!isActive) {
            return
        }

        intercom.unregisterUser()
    }

    fun openMessenger() {
        if (!isActive) {
            return
        }

        intercom.openMessenger()
    }

    fun sendFcmToken(token: String) {
        if (!isActive) {
            return
        }

        intercom.sendFcmToken(token)
    }

    /**
     * Handle a data-only push message sent by FCM.
     */
    fun handlePushMessage(message: Map<*, *>) {
        // Processed regardless of the activation state
        intercom.handlePushMessage(message)
    }


    /**
     * Listen to auth state updates:
     *
     *  - Activate the plugin when the user is authenticated
     *  - Deactivate the plugin when the user is not authenticated
     */
    inner class HandleAuthStateChange: DefaultConsumer<AuthStateChangeEvent>() {
        override fun _accept(event: AuthStateChangeEvent) {
            when (event.state) {
                // Other states leave activation unchanged.
                AuthStateChangeEvent.State.AUTH_SUCCESS, AuthStateChangeEvent.State.LOGOUT -> updateActivationState()
                else -> {
                    // Do nothing
                }
            }
        }
    }

    /**
     * Handle the logged user updates to update the Intercom
     * logged user
     */
    inner class HandleLoggedUserUpdate: DefaultConsumer<LoggedUserUpdatedEvent>() {
        override fun _accept(event: LoggedUserUpdatedEvent) {
            // Activation runs first, so a logged-in user who was inactive is registered before the
            // update. If the user is no longer logged in, deactivation makes updateUser return
            // early.
            updateActivationState()

            updateUser(event.user)
        }
    }

    companion object {
        private val LOGGER = LoggerFactory.getLogger(IntercomManager::class.java)
    }
}
