/*
 * Opens the app's own store listing so the user can rate it. It first tries a market: URI, which a
 * store app handles. When no activity accepts that intent, it falls back to the same listing as a
 * web page.
 */
package com.telmezo.data.managers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.telmezo.data.bus.EventBus;

/**
 * Lets the user rate the app. Stand-in for the Play in-app review (its library is not part of the
 * build): the app's store page is opened instead.
 */
public class AppReviewManager {
    private final EventBus _bus;
    private final Context _context;
    private final PreferencesManager _preferences;

    public AppReviewManager(EventBus bus, Context context, PreferencesManager preferences) {
        _bus = bus;
        _context = context;
        _preferences = preferences;
    }

    public void openPlayStoreReview(Activity activity) {
        // The package name of the running app identifies its store listing in both URIs.
        String packageName = _context.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            // If nothing can open the web URL either, this second startActivity throws
            // ActivityNotFoundException to the caller.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
