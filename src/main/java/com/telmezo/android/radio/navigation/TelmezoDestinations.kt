/*
 * Builds navigation route strings by appending one argument as a path segment to a fixed base
 * name. The auth bases are internal, so the destination registrations can declare matching
 * "{isSignUp}" patterns. The creation-flow bases are private, so routes to them can be formed only
 * here.
 */
package com.telmezo.android.radio.navigation

object TelmezoDestinations {
    internal const val AuthGoogleDestination = "auth_google"
    internal const val AuthFacebookDestination = "auth_facebook"
    internal const val AuthTwitterDestination = "auth_twitter"

    /**
     * A Boolean interpolates as "true" or "false". For example, true gives "auth_google/true",
     * which NavType.BoolType parses back on arrival.
     */
    fun createAuthGoogleDestination(isSignUp: Boolean): String {
        return "${AuthGoogleDestination}/${isSignUp}"
    }

    fun createAuthFacebookDestination(isSignUp: Boolean): String {
        return "${AuthFacebookDestination}/${isSignUp}"
    }

    fun createAuthTwitterDestination(isSignUp: Boolean): String {
        return "${AuthTwitterDestination}/${isSignUp}"
    }

    // Creation flow
    private const val CreationFlowSectionsDestination = "creation_flow_sections"
    private const val CreationFlowSegmentDestination = "creation_flow_segment"
    private const val CreationFlowSegmentEditDestination = "creation_flow_segment_edit"

    fun createCreationFlowSectionsDestination(isSignUp: Boolean): String {
        return "${CreationFlowSectionsDestination}/${isSignUp}"
    }

    fun createCreationFlowSegmentDestination(sectionId: String): String {
        return "${CreationFlowSegmentDestination}/${sectionId}"
    }

    fun createCreationFlowSegmentEditDestination(segmentId: String): String {
        return "${CreationFlowSegmentEditDestination}/${segmentId}"
    }
}
