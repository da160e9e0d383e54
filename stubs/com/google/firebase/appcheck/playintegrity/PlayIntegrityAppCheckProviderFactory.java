// Stand-in for com.google.firebase:firebase-appcheck-playintegrity
// (PlayIntegrityAppCheckProviderFactory), which no registry serves. The app installs its shared
// instance into FirebaseAppCheck.
package com.google.firebase.appcheck.playintegrity;

import com.google.firebase.appcheck.AppCheckProviderFactory;

public class PlayIntegrityAppCheckProviderFactory implements AppCheckProviderFactory {
    private static final PlayIntegrityAppCheckProviderFactory _instance = new PlayIntegrityAppCheckProviderFactory();

    public static PlayIntegrityAppCheckProviderFactory getInstance() {
        return _instance;
    }
}
