// Stand-in for com.google.firebase:firebase-dynamic-links (PendingDynamicLinkData), which no
// registry serves. The app reads the deep link a dynamic link points to (getLink).
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class PendingDynamicLinkData {
    private final Uri _link;

    public PendingDynamicLinkData(Uri link) {
        _link = link;
    }

    public Uri getLink() {
        return _link;
    }
}
