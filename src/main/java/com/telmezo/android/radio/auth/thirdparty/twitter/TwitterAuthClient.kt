/*
 * Runs an OAuth 1.0a sign-in with twitter4j inside a WebView dialog. authorize resets state,
 * fetches a request token on the IO dispatcher, then opens the dialog on the main thread at that
 * token's authorization URL. TwitterWebViewClient watches navigations, and a URL that starts with
 * the configured callback URL makes it exchange the oauth_verifier for an access token and verify
 * the account. The access-token exchange runs on the same oAuthAuthorization that issued the
 * request token, so reset must not be called in between. Each outcome goes to the stored callback,
 * and closing the dialog by other means reports onFailure(null).
 */
package com.telmezo.android.radio.auth.thirdparty.twitter

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.net.Uri
import android.util.Log
import android.view.Window
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.telmezo.data.config.AppConfig

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import twitter4j.AccessToken
import twitter4j.OAuthAuthorization
import twitter4j.Twitter
import twitter4j.v1.User

@SuppressLint("SetJavaScriptEnabled")
class TwitterAuthClient(private val appConfig: AppConfig) {
    var callback: Callback? = null
    /**
     * Assigned only in reset, which authorize calls first; reading it before any reset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var oAuthAuthorization: OAuthAuthorization
    private var authDialog: Dialog? = null
    private val callbackURL = appConfig.twitterCallbackURL

    fun authorize(activity: Activity, callback: Callback) {
        // Runs before the new callback is stored, since reset clears callback and replaces
        // oAuthAuthorization.
        reset()

        this.callback = callback

        GlobalScope.launch(Dispatchers.IO) {
            try {
                // Network call, so it runs on the IO dispatcher; the dialog must then be built on
                // Main.
                val token = oAuthAuthorization.oAuthRequestToken

                withContext(Dispatchers.Main) {
                    openWebviewDialog(activity, token.authorizationURL)
                }
            } catch (e: Exception) {
                Log.e(TAG, "ERROR: $e")
                withContext(Dispatchers.Main) {
                    callback.onFailure(e)
                }
            }
        }
    }

    fun reset() {
        if (authDialog != null && authDialog!!.isShowing) {
            authDialog?.dismiss()
        }
        authDialog = null

        // A fresh instance per flow, so no request token from an earlier attempt is carried over.
        oAuthAuthorization = OAuthAuthorization.newBuilder()
            .oAuthConsumer(appConfig.twitterConsumerKey, appConfig.twitterConsumerSecret)
            .build()
        callback = null
    }

    fun openWebviewDialog(activity: Activity, url: String) {
        val view = WebView(activity)
        view.isVerticalScrollBarEnabled = false
        view.isHorizontalScrollBarEnabled = false
        view.webViewClient = TwitterWebViewClient()
        view.settings.javaScriptEnabled = true
        view.loadUrl(url)

        val dialog = Dialog(activity)
        authDialog = dialog

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(view)
        dialog.setCanceledOnTouchOutside(false)
        // Closing the dialog by any route other than the two URL branches below counts as a
        // cancellation.
        dialog.setOnDismissListener(DoCancelOnDismiss())
        dialog.show()
    }

    inner class DoCancelOnDismiss : DialogInterface.OnDismissListener {
        override fun onDismiss(di: DialogInterface) {
            // A null exception marks a dismissal with no error attached.
            callback?.onFailure(null)
        }
    }

    inner class TwitterWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            val callbackUri = request!!.url

            val url = callbackUri.toString()

            Log.d(TAG, "loading url $url")

            if (url.startsWith(callbackURL)) {
                Log.d(TAG, "Detected callback URL")

                handleCallbackUrl(callbackUri)

                // The listener is removed first so this dismissal does not also send
                // onFailure(null).
                authDialog?.setOnDismissListener(null)
                authDialog?.dismiss()
                return true
            } else if (url.startsWith("https://twitter.com")) {
                authDialog?.setOnDismissListener(null)
                authDialog?.dismiss()
                callback?.onFailure(RuntimeException("Unexpected twitter oauth url"))
            }

            return false
        }

        private fun handleCallbackUrl(uri: Uri) {
            // A missing oauth_verifier becomes an empty string and is still passed to the
            // exchange.
            val oauthVerifier = uri.getQueryParameter("oauth_verifier") ?: ""

            // Launched on Main so the callback is invoked on the main thread; each network step
            // switches to IO.
            GlobalScope.launch(Dispatchers.Main) {
                try {
                    val accessToken = withContext(Dispatchers.IO) {
                        oAuthAuthorization.getOAuthAccessToken(oauthVerifier)
                    }

                    // Consumer credentials plus the new access token, used only to look up the
                    // signed-in user.
                    val twitter: Twitter =
                        Twitter.newBuilder()
                            .prettyDebugEnabled(false)
                            .oAuthConsumer(
                                appConfig.twitterConsumerKey,
                                appConfig.twitterConsumerSecret
                            )
                            .oAuthAccessToken(accessToken)
                            .build()

                    val user = withContext(Dispatchers.IO) { twitter.v1().users().verifyCredentials() }

                    callback?.onSuccess(accessToken, user)
                } catch (e: Exception) {
                    callback?.onFailure(e)
                }

                // Cleared after either outcome so later events cannot report to this caller again.
                callback = null
            }
        }
    }

    /**
     * onSuccess is delivered on the main thread, and onFailure may arrive with null when the
     * dialog was dismissed.
     */
    interface Callback {
        fun onFailure(exception: Exception?)
        fun onSuccess(accessToken: AccessToken, user: User)
    }

    companion object {
        private const val TAG = "TwitterAuthClient"
    }
}
