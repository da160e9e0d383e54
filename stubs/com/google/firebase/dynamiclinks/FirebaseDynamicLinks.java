// Stand-in for com.google.firebase:firebase-dynamic-links (FirebaseDynamicLinks), which no registry
// serves. Written from DeeplinkActivity: getDynamicLink(intent) with success / failure listeners.
// The links this app makes are long links carrying the target in their "link" query parameter
// (see DynamicLink.kt; a short link is the same URI), so the target is read from the intent's data
// here. A link without it completes with null, and the caller then handles the URI itself.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {
    private static FirebaseDynamicLinks _instance;

    public static synchronized FirebaseDynamicLinks getInstance() {
        if (_instance == null) {
            _instance = new FirebaseDynamicLinks();
        }
        return _instance;
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri uri = intent != null ? intent.getData() : null;
        String link = uri != null && uri.isHierarchical() ? uri.getQueryParameter("link") : null;

        if (link == null || link.isEmpty()) {
            return Tasks.forResult(null);
        }
        return Tasks.forResult(new PendingDynamicLinkData(Uri.parse(link)));
    }
}
