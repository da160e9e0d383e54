// Stand-in for com.google.firebase:firebase-appcheck (AppCheckProviderFactory), which no registry
// serves. The app only passes one to FirebaseAppCheck.installAppCheckProviderFactory.
package com.google.firebase.appcheck;

/**
 * Unlike the SDK interface, this one declares no create(FirebaseApp) method.
 */
public interface AppCheckProviderFactory {
}
