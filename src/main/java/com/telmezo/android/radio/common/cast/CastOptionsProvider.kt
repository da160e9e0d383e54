/*
 * Returns the Cast options the framework reads when its context starts; only the receiver
 * application id is set, and every other option keeps the builder's default.
 */
package com.telmezo.android.radio.common.cast

import android.content.Context
import com.google.android.gms.cast.CastMediaControlIntent
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider

/**
 * Cast options named in the manifest, which CastContext needs before CastSessionMonitor and the
 * cast button can use it. The app names no receiver of its own, so the default media receiver plays.
 */
class CastOptionsProvider : OptionsProvider {
    override fun getCastOptions(context: Context): CastOptions =
        CastOptions.Builder()
            .setReceiverApplicationId(CastMediaControlIntent.DEFAULT_MEDIA_RECEIVER_APPLICATION_ID)
            .build()

    /**
     * Null adds no session providers beyond the Cast one the framework creates itself.
     */
    override fun getAdditionalSessionProviders(context: Context): List<SessionProvider>? = null
}
