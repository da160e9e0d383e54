/*
 * Hosts the login navigation graph and closes itself once the user is authenticated. That happens
 * either when the user is found already logged in on resume or when an auth-success event arrives
 * on the bus. The activity result defaults to 3 and is switched to 2 before each finish. The bus
 * subscription lives until onDestroy clears it.
 */
package com.telmezo.android.radio.auth

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.internal.StabilityInferred
import com.telmezo.android.radio.common.BaseActivity
import com.telmezo.android.radio.events.ApplicationEventQueues
import com.telmezo.android.radio.events.actions.UserActionLoginEvent
import com.telmezo.android.radio.navigation.Route
import com.telmezo.android.radio.navigation.TelmezoNavGraph
import com.telmezo.data.events.AuthStateChangeEvent
import com.telmezo.data.events.EventQueues
import com.telmezo.data.rx.DefaultConsumer
import com.telmezo.data.rx.RxSchedulers
import io.reactivex.disposables.CompositeDisposable

@StabilityInferred(parameters = 0)
class AuthActivity : BaseActivity() {
    private val disposables: CompositeDisposable by lazy { CompositeDisposable() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent { TelmezoNavGraph(route = Route.AuthLoginScreen) }

        // Events are observed on the main thread so that setResult and finish run there.
        disposables.add(_bus.queue(EventQueues.AUTH_STATUS_CHANGE)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(HandleAuthStateChange()))

        setResult(3, intent) // reset result by default, until a successful auth is complete.
    }

    override fun onResume() {
        super.onResume()

        // If the user is already authenticated, we just close this activity
        if (_userManager.isUserLogged) {
            // The result is set before finish so the caller receives 2 rather than the default 3.
            setResult(2, intent)
            finish()
        }
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    companion object

    /**
     * Reacts only to AUTH_SUCCESS, from any channel, and republishes that event's channel as a
     * login user action; every other state leaves the activity open.
     */
    private inner class HandleAuthStateChange : DefaultConsumer<AuthStateChangeEvent>() {
        protected override fun _accept(event: AuthStateChangeEvent) {
            if (event.state != AuthStateChangeEvent.State.AUTH_SUCCESS) return

            setResult(2, intent)

            // Auth succeeded, so forward that event (with this context) as a user action
            _bus.publish(ApplicationEventQueues.USER_ACTION_LOGIN, UserActionLoginEvent.create(
                event.channel
            ))

            finish()
        }
    }
}
