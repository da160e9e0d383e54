package com.telmezo.android.radio.auth.facebook;

import com.facebook.AccessToken;
import com.telmezo.data.util.ArrayUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class FacebookUtil {
	
	/**
	 * Any permission listed here counts as publish. Every other permission is treated as read.
	 */
	private static final String[] PUBLISH_PERMISSIONS = new String[] {
		"publish_actions",
		"ads_management",
		"create_event",
		"rsvp_event",
		"manage_friendlists",
		"manage_notifications",
		"manage_pages"
	};
	
	/**
	 * Return the Facebook image URL to load a profile picture based on user id.
	 */
	public static String getImageUrl(String id) {
		// The id is inserted as is. For example, id "123" gives
		// .../123/picture?width=400&height=400.
		return "https://graph.facebook.com/"+ id +"/picture?width=400&height=400";
	}
	
	/**
	 * Filter out and return only read permissions from permissions.
	 */
	public static List getReadPermissions(List permissions, List additionalPermissions) {
		List result = new ArrayList();
	
		// permissions must be non-null because it is iterated directly. Only additionalPermissions
		// may be null.
		result.addAll(fiterPermissions(permissions, false));
		if (additionalPermissions != null) {
			result.addAll(fiterPermissions(additionalPermissions, false));
		}
		
		return result;
	} 
	
	/**
	 * Filter out and return only publish permissions from permissions.
	 */
	public static List getPublishPermissions(List permissions, List additionalPermissions) {
		List result = new ArrayList();
		
		// Same null rules as the read variant. Duplicates across the two lists are kept, since
		// addAll does no deduplication.
		result.addAll(fiterPermissions(permissions, true));
		if (additionalPermissions != null) {
			result.addAll(fiterPermissions(additionalPermissions, true));
		}
		
		return result;
	}
	
	/**
	 * Return the missing FB permissions with respect to the current access token. 
	 */
	public static List getMissingPermissions(AccessToken accessToken, List permissions) {
		
		// Without a valid token with initialized permissions, all requested permissions are returned
		if (accessToken == null || accessToken.isExpired() || accessToken.getPermissions() == null) {
			// Returns the caller's own list instance, not a filtered copy.
			return permissions;
		}
		
		List missingPermissions = new ArrayList();
		
		// Elements are cast to String, so a non-String entry throws ClassCastException.
		for (String permission : (List<String>) permissions) {
			if (!accessToken.getPermissions().contains(permission)) {
				missingPermissions.add(permission);
			}
		}
		
		return missingPermissions;
	}
	
	/**
	 * Filter permissions list and return only read or publish permissions.
	 */
	public static List fiterPermissions(List permissions, boolean published) {
		List result = new ArrayList();
		
		for (Object permission : permissions) {
			// The cast makes a non-String element throw ClassCastException.
			boolean isPublishPermission = ArrayUtil.contains(PUBLISH_PERMISSIONS, (String)permission);

			// With ["email","publish_actions"], published=true yields ["publish_actions"] and
			// false yields ["email"].
			if (isPublishPermission == published) {
				result.add(permission);
			}
		}
		
		return result;
	}
}
