/*
 * Navigation destinations form a serializable sealed class, so each destination and its arguments
 * can be encoded with kotlinx.serialization and matched exhaustively in a when. Data objects carry
 * no arguments, while data classes carry the ids or flags a destination needs. The routes fall
 * into sign-in, content-creation and developer groups.
 */
package com.telmezo.android.radio.navigation

import kotlinx.serialization.Serializable

@Serializable
sealed class Route {

    @Serializable
    data object AuthLoginScreen : Route()

    @Serializable
    data object AuthSignUpScreen : Route()

    /**
     * isSignUp is the only value, so the same provider route is used with true or false;
     * AuthFacebook and AuthTwitter follow the same pattern.
     */
    @Serializable
    data class AuthGoogle(val isSignUp: Boolean) : Route()

    @Serializable
    data class AuthFacebook(val isSignUp: Boolean) : Route()

    @Serializable
    data class AuthTwitter(val isSignUp: Boolean) : Route()


    @Serializable
    data object CreatePublishEpisodeCheckpoints : Route()

    @Serializable
    data object CreateSections : Route()

    /**
     * sectionId here, and segmentId below, are plain Strings; nothing in this class checks that
     * they are non-empty.
     */
    @Serializable
    data class CreateSegment(val sectionId: String) : Route()

    @Serializable
    data class CreateSegmentEdit(val segmentId: String) : Route()

    /**
     * As a data class, CreatePublishEpisode(true) is not equal to CreatePublishEpisode(false), so
     * the flag alone makes them two separate destinations.
     */
    @Serializable
    data class CreatePublishEpisode(val debugMode: Boolean) : Route()


    /**
     * Every route from here to the end is an argument-free data object with a single instance,
     * which is equal only to itself.
     */
    @Serializable
    data object DeveloperScreen : Route()

    @Serializable
    data object DeveloperScreenBadges : Route()

    @Serializable
    data object DeveloperScreenBanners : Route()

    @Serializable
    data object DeveloperScreenButtons : Route()

    @Serializable
    data object DeveloperScreenCards : Route()

    @Serializable
    data object DeveloperScreenColors : Route()

    @Serializable
    data object DeveloperScreenDSFonts : Route()

    @Serializable
    data object DeveloperScreenFonts : Route()

    @Serializable
    data object DeveloperScreenIcons : Route()

    @Serializable
    data object DeveloperScreenImageSizes : Route()

    @Serializable
    data object DeveloperScreenRadius : Route()

    @Serializable
    data object DeveloperScreenSpacings : Route()

    @Serializable
    data object DeveloperScreenTextFields : Route()

    @Serializable
    data object DeveloperScreenUICarousel : Route()

    @Serializable
    data object DeveloperScreenUIEpisodeItemBadges : Route()

    @Serializable
    data object DeveloperScreenUIShowHeader : Route()

    @Serializable
    data object DeveloperScreenUIEpisodeViews : Route()

    @Serializable
    data object DeveloperScreenAnimProperties : Route()

    @Serializable
    data object DeveloperScreenAnimSpringProperties : Route()

    @Serializable
    data object DeveloperScreenAnimTransitions : Route()

    @Serializable
    data object DeveloperScreenAnimTransitionsExpandH : Route()

    @Serializable
    data object DeveloperScreenAnimTransitionsExpandV : Route()

    @Serializable
    data object DeveloperScreenAnimTransitionsFade : Route()

    @Serializable
    data object DeveloperScreenAnimTransitionsFadeSlide : Route()

    @Serializable
    data object DeveloperScreenAnimTransitionsScale : Route()

    @Serializable
    data object DeveloperScreenAnimTransitionsSlideH : Route()

    @Serializable
    data object DeveloperScreenAnimTransitionsSlideV : Route()

    @Serializable
    data object DeveloperScreenAnimVectorDrawables : Route()

    @Serializable
    data object DeveloperScreenAnimVisibility : Route()

    @Serializable
    data object DeveloperScreenAnimDraggableList : Route()

    @Serializable
    data object DeveloperScreenAnimSharedElement : Route()
}
