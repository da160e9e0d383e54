package com.telmezo.android.radio.extensions

import android.content.Context

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

/**
 * Returns true if Google Play Services is available or the error (if any) can be resolved.
 */
fun GoogleApiAvailability.isGooglePlayServicesAvailableWithResolution(context: Context): Boolean {
    val code = this.isGooglePlayServicesAvailable(context)

    // A user-resolvable error still counts as available, because the user can be prompted to fix
    // it.
    return code == ConnectionResult.SUCCESS || this.isUserResolvableError(code)
}
