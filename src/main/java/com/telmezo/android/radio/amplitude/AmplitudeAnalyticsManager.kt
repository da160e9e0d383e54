/*
 * Sends analytics for sign-in, logout, logged-user changes, UTM attribution and episode-builder
 * actions to Amplitude through an AmplitudeClient. When enabled, construction initializes the
 * client, subscribes to the auth-status and logged-user bus queues on the main thread, and pushes
 * the starting user's properties. When disabled, nothing reaches the client. The episode-builder
 * callbacks build small parameter maps and route them through logEvent, which adds the shared
 * application property before handing the map to the client.
 */
package com.telmezo.android.radio.amplitude

import com.telmezo.android.radio.Application
import com.telmezo.android.radio.create.audiobuilder.ComposableEpisodeAnalytics
import com.telmezo.android.radio.create.audiobuilder.analyticsDescription
import com.telmezo.android.radio.create.audiobuilder.analyticsId
import com.telmezo.android.radio.create.models.ComposableSegment
import com.telmezo.android.radio.create.models.templates.ComposableEpisodeTemplate
import com.telmezo.data.analytics.AnalyticsUtil
import com.telmezo.data.bus.EventBus
import com.telmezo.data.events.AuthStateChangeEvent
import com.telmezo.data.events.EventQueues
import com.telmezo.data.events.LoggedUserUpdatedEvent
import com.telmezo.data.models.User
import com.telmezo.data.rx.DefaultConsumer
import com.telmezo.data.rx.RxSchedulers
import java.io.Serializable
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Analytics manager listening to auth and logged user events and reporting them to Amplitude.
 */
class AmplitudeAnalyticsManager(apiKey: String, private val enabled: Boolean, private var client: AmplitudeClient, bus: EventBus, user: User?) : ComposableEpisodeAnalytics {

    /**
     * Convenience constructor that wires in AmplitudeClientVendor, the client backed by the
     * Amplitude SDK. The primary constructor accepts any AmplitudeClient.
     */
    constructor(application: Application, bus: EventBus, apiKey: String, enabled: Boolean, user: User?)
            : this(apiKey, enabled, AmplitudeClientVendor(application), bus, user)


    /**
     * Subscriptions are made only when enabled, so a disabled manager never listens to the bus.
     * The client is initialized before the first trackUserData call, so the user id and identify
     * calls go to an initialized instance.
     */
    init {
        if (enabled) {
            client.initialize(apiKey)

            // Manage authentication state changes
            bus.queue(EventQueues.AUTH_STATUS_CHANGE)
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe(HandleAuthStateChange())

            // Manage logged user updates
            bus.queue(EventQueues.LOGGED_USER_UPDATE)
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe { event: LoggedUserUpdatedEvent -> trackUserData(event.user) }

            // Track initial user info (if user is logged in)
            trackUserData(user)
        }
    }

    /**
     * Log an event to Amplitude.
     */
    fun logEvent(name: String, params: Map<String, Any?>?) {
        if (!enabled) return

        LOGGER.debug("Log event. Name: {}. Params: {}", name, params)

        // A null params becomes an empty map, so the merge always has a map to work with. For
        // example, logEvent("user_login", null) sends only {"application": "Radio"}.
        val params2 = params ?: java.util.HashMap()
        // With Map plus, entries from the right-hand map win on duplicate keys, so a caller
        // passing its own "application" key overrides the default.
        val finalParams = DEFAULT_PROPERTIES + params2
        client.logEvent(name, finalParams)
    }

    /**
     * Track user info.
     */
    fun trackUserData(user: User?) {
        if (!enabled) return

        if (user != null) {
            client.setUserId(AnalyticsUtil.createUserId(user))

            // Regular props overwrite the stored value on every call. setOnce props keep the first
            // value Amplitude recorded, so signup_date is not replaced by later updates.
            val props: MutableMap<String, Any?> = HashMap()
            val setOnceProps: MutableMap<String, Any?> = HashMap()

            props["plan"] = user.plan
            props["available_storage"] = AnalyticsUtil.getAmplitudeAvailableStorage(user)

            setOnceProps["signup_date"] = AnalyticsUtil.formatAmplitudeTimestamp(user.createdAtDate)

            client.setUserProperties(props, setOnceProps)
        }
        else {
            // Unset userId and anonymize deviceId
            client.setUserId(null)
            // Regenerating the device id stops events sent after logout from sharing a device id
            // with the previous user's events.
            client.regenerateDeviceId()
        }
    }

    /**
     * Track UTM properties for current user (if available).
     */
    fun trackUserUtmProperties(medium: String, source: String, campaign: String) {
        if (!enabled) return

        // The utm_* properties always hold the latest attribution. The initial_utm_* set-once
        // copies keep the first values ever sent for this user.
        val props: MutableMap<String, Any?> = HashMap()
        val setOnceProps: MutableMap<String, Any?> = HashMap()
        props["utm_medium"] = medium
        props["utm_source"] = source
        props["utm_campaign"] = campaign
        setOnceProps["initial_utm_medium"] = medium
        setOnceProps["initial_utm_source"] = source
        setOnceProps["initial_utm_campaign"] = campaign

        client.setUserProperties(props, setOnceProps)
    }

    override fun trackEpisodeCreated(id: String, template: ComposableEpisodeTemplate) {
        logEvent("radio_creation_draft_created", mapOf(
                "draft_id" to id,
                "template_id" to template.analyticsId()
        ))
    }

    override fun trackEpisodeDeleted(id: String) {
        logEvent("radio_creation_draft_deleted", mapOf("draft_id" to id))
    }

    override fun trackEpisodePublished(id: String, layout: String, episodeId: Int?, episodeTitle: String?, podcastId: Int?, podcastTitle: String?) {
        // The values are typed Serializable so both String and Int fit in one map. Optional
        // arguments are added only when non-null, so missing values are left out instead of being
        // sent as null.
        val params: MutableMap<String, Serializable> = mutableMapOf(
                "draft_id" to id,
                "draft_layout" to layout
        )

        if (null != episodeId) {
            params["episode_id"] = episodeId
        }
        if (null != episodeTitle) {
            params["episode_title"] = episodeTitle
        }
        if (null != podcastId) {
            params["podcast_id"] = podcastId
        }
        if (null != podcastTitle) {
            params["podcast_title"] = podcastTitle
        }

        logEvent("radio_creation_draft_published", params)
    }

    override fun trackSectionCreated(episodeId: String) {
        logEvent("radio_creation_section_created", mapOf("draft_id" to episodeId))
    }

    override fun trackSectionDeleted(episodeId: String) {
        logEvent("radio_creation_section_deleted", mapOf("draft_id" to episodeId))
    }

    override fun trackSegmentCreated(episodeId: String, type: ComposableSegment.SegmentType) {
        logEvent("radio_creation_segment_created", mapOf(
                "draft_id" to episodeId,
                "file_source" to type.analyticsDescription()
        ))
    }

    override fun trackSegmentDeleted(episodeId: String) {
        logEvent("radio_creation_segment_deleted", mapOf("draft_id" to episodeId))
    }

    /**
     * AuthStateChangeEvent handler.
     */
    private inner class HandleAuthStateChange : DefaultConsumer<AuthStateChangeEvent>() {
        /**
         * On success, the user is identified first, so the following user_account_create and
         * user_login events carry the new user id.
         */
        override fun _accept(event: AuthStateChangeEvent) {
            when (event.state) {
                AuthStateChangeEvent.State.AUTH_SUCCESS -> {
                    val user = event.user
                    trackUserData(user)

                    // ... on signup ...
                    if (event.isSignup) {
                        val channel = event.channel

                        logEvent("user_account_create", mapOf(
                                "social_platform" to socialPlatformFromChannel(channel)
                        ))
                    }

                    // ... on auth success ...
                    logEvent("user_login", null)
                }
                // Logout clears the identity. All other states are ignored.
                AuthStateChangeEvent.State.LOGOUT -> trackUserData(null)
                else -> {}
            }
        }

        /**
         * The when has no else branch, so adding a Channel value breaks compilation until it is
         * mapped here. CREDENTIALS and SIGNUP both report the same platform.
         */
        fun socialPlatformFromChannel(channel: AuthStateChangeEvent.Channel): String {
            return when (channel) {
                AuthStateChangeEvent.Channel.CREDENTIALS, AuthStateChangeEvent.Channel.SIGNUP -> "Telmezo"
                AuthStateChangeEvent.Channel.FACEBOOK -> "Facebook"
                AuthStateChangeEvent.Channel.TWITTER -> "Twitter"
                AuthStateChangeEvent.Channel.GOOGLE -> "Google"
            }
        }
    }

    companion object {
        private val LOGGER: Logger = LoggerFactory.getLogger(AmplitudeAnalyticsManager::class.java)
        /**
         * This property is merged into every event that logEvent sends.
         */
        private val DEFAULT_PROPERTIES = mapOf("application" to "Radio")
    }

}
