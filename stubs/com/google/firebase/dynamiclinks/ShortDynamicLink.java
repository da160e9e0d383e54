// Stand-in for com.google.firebase:firebase-dynamic-links (ShortDynamicLink), which no registry
// serves. FirebaseDynamicLinkUtil reads shortLink and falls back to the long link when it is null.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class ShortDynamicLink {
    private final Uri _shortLink;

    public ShortDynamicLink(Uri shortLink) {
        _shortLink = shortLink;
    }

    public Uri getShortLink() {
        return _shortLink;
    }
}
