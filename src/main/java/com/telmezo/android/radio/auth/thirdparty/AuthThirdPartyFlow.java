package com.telmezo.android.radio.auth.thirdparty;

import android.content.Context;

import com.telmezo.android.radio.auth.AuthActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Base class that any flow implementing an authentication flow with
 * a third party must extend.
 */
public abstract class AuthThirdPartyFlow {

    // ==============================================
    // Methods
    // ==============================================

    /**
     * Perform the auth initialization.
     */
    public abstract Object initAuth(AuthActivity activity, Continuation<? super Unit> $completion);

    /**
     * Called when the user starts the sign in process.
     */
    public abstract Object onStartSignIn(AuthActivity activity, Continuation<? super Unit> $completion);

    /**
     * Called to continue the sign in with the third party.
     */
    public abstract boolean onContinueSignIn(Context context);

    /**
     * Clear the (optional) auth disposables.
     */
    public abstract void clearDisposables();

    /**
     * Called when the user wants to change the logged in third party user.
     */
    public abstract Object changeUser(Context context, Continuation<? super Unit> $completion);
}
