package com.telmezo.android.radio.intercom

import com.telmezo.android.radio.Application
import com.telmezo.data.models.User

import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.IntercomError
import io.intercom.android.sdk.IntercomStatusCallback
import io.intercom.android.sdk.UserAttributes
import io.intercom.android.sdk.identity.Registration
import io.intercom.android.sdk.push.IntercomPushClient

import org.slf4j.LoggerFactory

/**
 * The Intercom implementation based on the Intercom SDK
 */
class IntercomClientVendor(
    private val application: Application
): IntercomClient {
    private val pushClient = IntercomPushClient()
    /**
     * Null means no identity hash is set before login.
     */
    private var verificationSecret: String? = null

    override fun initialize(apiKey: String, appId: String, verificationSecret: String?) {
        Intercom.initialize(application, apiKey, appId)

        this.verificationSecret = verificationSecret
    }

    override fun registerUser(user: User) {
        // Create the user hash if a verification secret has been set
        createUserHash(user)?.let { userHash ->
            Intercom.client().setUserHash(userHash)
        }

        val registration = createUserRegistrationFromUser(user)

        // Failures are only logged by StatusCallback. Nothing is retried.
        Intercom.client().loginIdentifiedUser(registration, StatusCallback())
    }

    override fun updateUser(user: User) {
        val userAttributes = createUserAttributesFromUser(user)

        Intercom.client().updateUser(userAttributes, StatusCallback())
    }

    override fun unregisterUser() {
        Intercom.client().logout()
    }

    override fun setInAppMessagesVisible(isVisible: Boolean) {
        // The launcher is always hidden whatever isVisible is. Only in-app message visibility
        // follows the flag.
        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE)
        Intercom.client().setInAppMessageVisibility(if (isVisible) {
            Intercom.Visibility.VISIBLE
        } else {
            Intercom.Visibility.GONE
        })
    }

    override fun openMessenger() {
        Intercom.client().present()
    }

    override fun sendFcmToken(token: String) {
        pushClient.sendTokenToIntercom(application, token)
    }

    override fun handlePushMessage(message: Map<*, *>) {
        // Check if the push has been sent by Intercom and thus it's for us to handle
        if (!pushClient.isIntercomPush(message)) {
            return
        }

        pushClient.handlePush(application, message)
    }

    private fun createUserRegistrationFromUser(user: User): Registration {
        // The user ID goes out as its string form. createUserHash hashes the same string, so the
        // two must stay in step.
        return Registration.create()
            .withUserId("${user.userId}")
            .withUserAttributes(createUserAttributesFromUser(user))
    }

    private fun createUserAttributesFromUser(user: User): UserAttributes {
        val userAttributesBuilder = UserAttributes.Builder()
            .withUserId("${user.userId}")
            .withEmail(user.email)
            .withName(user.fullname)
            .withSignedUpAt(user.createdAtDate)

        // Add user signup custom attributes, if any
        user.intercomProperties?.let { properties ->
            for ((key, value) in properties) {
                userAttributesBuilder.withCustomAttribute(key, value)
            }
        }

        return userAttributesBuilder.build()
    }

    /**
     * Create the user hash if a verification secret has been set
     */
    private fun createUserHash(user: User): String? {
        // Return null if no verification secret has been set
        if (verificationSecret == null) {
            return null
        }

        // The secret was checked for null just above. The hashed message must equal the user ID
        // string sent in the registration.
        return IntercomIdentifyHasher.createHash(verificationSecret!!, "${user.userId}")
    }

    /**
     * Intercom callback to get notified about user sign-in/update
     * status response
     */
    private class StatusCallback: IntercomStatusCallback {
        override fun onSuccess() {
            // Ignore
        }

        /**
         * Only the error message is logged. The caller is not told of the failure.
         */
        override fun onFailure(intercomError: IntercomError) {
            LOGGER.error(intercomError.errorMessage)
        }
    }

    companion object {
        private val LOGGER = LoggerFactory.getLogger(IntercomClientVendor::class.java)
    }
}
