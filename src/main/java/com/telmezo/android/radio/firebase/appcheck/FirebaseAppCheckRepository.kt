package com.telmezo.android.radio.firebase.appcheck

import android.content.Context
import com.google.firebase.appcheck.FirebaseAppCheck
import com.telmezo.android.R
import com.telmezo.data.http.HttpError
import com.telmezo.data.repositories.AppCheckRepository
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.net.HttpURLConnection
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * The context is only used once, to build the error message.
 */
class FirebaseAppCheckRepository(context: Context) : AppCheckRepository {
    /**
     * Logger.
     */
    private val logger: Logger = LoggerFactory.getLogger(FirebaseAppCheckRepository::class.java)

    /**
     * User-level error when an App Check token can't be retrieved.
     */
    private val userError: HttpError = HttpError(HttpURLConnection.HTTP_FORBIDDEN, context.getString(R.string.firebase_appcheck_generic_error))

    /**
     * Emits one token then completes, or fails with userError (HTTP 403) on any failure. The
     * underlying cause is only logged, never passed downstream.
     */
    override fun fetchSecurityToken(): Observable<String> {
        // Create observable
        return Observable.create(object : ObservableOnSubscribe<String> {
            // Each subscription sends a new token request. Task listeners added without an
            // executor run on the main thread, so emissions arrive there.
            override fun subscribe(emitter: ObservableEmitter<String>) {
                // Request app check
                // Note: the token is not forcing it to be refreshed
                FirebaseAppCheck.getInstance().getAppCheckToken(false)
                    .addOnFailureListener { errorResponse ->
                        // Log error details
                        logger.warn("Unable to retrieve App Check token: $errorResponse", errorResponse)

                        // Emit a user-level error
                        emitter.onError(userError)
                    }.addOnSuccessListener { response ->
                        // Emit token
                        emitter.onNext(response.token)
                        emitter.onComplete()
                    }
            }
        })
    }
}
