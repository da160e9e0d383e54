package com.telmezo.android.radio.auth.thirdparty.facebook;

import com.facebook.AccessToken;
import com.telmezo.data.util.ArrayUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class FacebookUtil {

    // ==============================================
    // Members
    // ==============================================

    private static final String[] PUBLISH_PERMISSIONS = new String[] {
        "publish_actions",
        "ads_management",
        "create_event",
        "rsvp_event",
        "manage_friendlists",
        "manage_notifications",
        "manage_pages"
    };

    // ==============================================
    // Methods
    // ==============================================

    /**
     * Get the profile image URL for the given Facebook user.
     */
    public static String getImageUrl(String userId) {
        // userId is concatenated without escaping, so a null id yields the literal "null" in the
        // path. The size is fixed at 400x400.
        return "https://graph.facebook.com/" + userId + "/picture?width=400&height=400";
    }

    /**
     * Get the read (non publish) permissions contained in the given lists.
     */
    public static List getReadPermissions(List requestedPermissions, List additionalPermissions) {
        List result = new ArrayList();
        // requestedPermissions must not be null; only additionalPermissions may be. Duplicates
        // across the two lists are kept.
        result.addAll(fiterPermissions(requestedPermissions, false));

        if (additionalPermissions != null) {
            result.addAll(fiterPermissions(additionalPermissions, false));
        }

        return result;
    }

    /**
     * Get the publish permissions contained in the given lists.
     */
    public static List getPublishPermissions(List requestedPermissions, List additionalPermissions) {
        List result = new ArrayList();
        result.addAll(fiterPermissions(requestedPermissions, true));

        if (additionalPermissions != null) {
            result.addAll(fiterPermissions(additionalPermissions, true));
        }

        return result;
    }

    /**
     * Get the list of permissions which are missing in an existing access token.
     */
    public static List<String> getMissingPermissions(AccessToken accessToken, List requestedPermissions) {
        // No/expired access token => need permissions
        if (accessToken == null || accessToken.isExpired() || accessToken.getPermissions() == null) {
            // This returns the caller's own list, not a copy, so changes to the result also change
            // the input.
            return requestedPermissions;
        }

        // Check if there are missing permissions
        List result = new ArrayList();

        for (Object permission : requestedPermissions) {
            // Matching uses contains, so entries must equal the token's permission strings
            // exactly.
            if (!accessToken.getPermissions().contains(permission)) {
                result.add(permission);
            }
        }

        return result;
    }

    // ==============================================
    // Helpers
    // ==============================================

    /**
     * Filter a list of permissions, keeping the publish ones or the others.
     */
    public static List fiterPermissions(List permissions, boolean includePublish) {
        List result = new ArrayList();

        for (Object permission : permissions) {
            // Every element is cast to String, and a non-string element throws ClassCastException.
            // For example, with includePublish false, ["email", "publish_actions"] keeps
            // ["email"].
            if (ArrayUtil.contains(PUBLISH_PERMISSIONS, (String)permission) == includePublish) {
                result.add(permission);
            }
        }

        return result;
    }
}
