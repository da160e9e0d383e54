/*
 * Declares the steps each outside sign-in flow supplies: setup on an AuthActivity, sign-in,
 * cleanup and user change.
 */
package com.telmezo.android.radio.auth;

public abstract class AuthThirdPartyFlow {

    public abstract void initAuth(AuthActivity activity);
    
    public abstract void onStartSignIn();
    
    public abstract boolean onContinueSignIn();
    
    public abstract void clearDisposables();
    
    public abstract void changeUser();
}
