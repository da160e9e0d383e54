/*
 * Builds the collaborators of the domain managers, in declaration order, against a fresh
 * ApiStubServer. The server is handed to ApiClientTest before api() and login() run. The token
 * from that login is saved in preferences before QueuesManager and UserManager are built. RxJava's
 * io and single schedulers are replaced with trampoline so that background work runs at once on
 * the calling thread. stop resets the schedulers and stops the server.
 */
package com.telmezo

import android.os.Looper
import com.telmezo.data.api.ApiClientTest
import com.telmezo.data.api.ApiToken
import com.telmezo.data.appstate.AppStateManager
import com.telmezo.data.bus.EventBus
import com.telmezo.data.database.RadioDatabaseManager
import com.telmezo.data.managers.PreferencesManager
import com.telmezo.data.managers.UserManager
import com.telmezo.data.models.User
import com.telmezo.data.network.NetworkService
import com.telmezo.data.queues.QueuesManager
import com.telmezo.data.repositories.UserRepository
import com.telmezo.stubs.server.ApiStubServer
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * What the domain managers are built from, as the app module builds it: one bus, the database, the
 * API client on the stand-in server, the job queues and a user logged in as alice (user 1).
 * Background work runs at once; main-thread work runs on idle().
 */
class DomainTestEnv(storeName: String = "test") {
    val app = RuntimeEnvironment.getApplication()
    /**
     * also assigns the server before the next properties are set up, because api and token below
     * depend on ApiClientTest.server.
     */
    val server: ApiStubServer = ApiStubServer.start(0).also { ApiClientTest.server = it }
    val bus = EventBus()
    val database = RadioDatabaseManager(app, bus)
    val api = ApiClientTest.api()
    val token: ApiToken = ApiClientTest.login("alice@example.com", "alice-pass")
    /**
     * storeName prefixes every SharedPreferences file, so environments with different names keep
     * separate stores.
     */
    val preferences = PreferencesManager(bus, app.getSharedPreferences("${storeName}_p", 0), app.getSharedPreferences("${storeName}_e", 0))
    val network = run {
        // On Wi-Fi, where downloads may run
        val connectivity = app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
        // The Robolectric shadow reports a connected Wi-Fi network before NetworkService is
        // constructed.
        shadowOf(connectivity).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
            android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED))
        NetworkService(app, bus)
    }
    val queues: QueuesManager
    val userManager: UserManager

    init {
        // Set in init, after api and token already exist, so only work scheduled from here on runs
        // on trampoline.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxJavaPlugins.setSingleSchedulerHandler { Schedulers.trampoline() }
        // The token and the logged user must be in preferences before UserManager is built from
        // them below.
        preferences.setApiToken(token.toNewModel())
        preferences.setLoggedUser(User(1).toNewModel())
        queues = QueuesManager(bus, database, network, AppStateManager(bus))
        userManager = UserManager(UserRepository(api, null), bus, api, app.getSharedPreferences("${storeName}_u", 0), preferences, queues, null)
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun stop() {
        server.stop()
        // Restores RxJava's default schedulers, so later tests do not inherit trampoline.
        RxJavaPlugins.reset()
    }
}
