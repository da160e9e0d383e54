/*
 * Tracks whether the device has no network, a wifi-like one or a mobile one. The constructor reads
 * the state once, then registers a connectivity broadcast receiver that reads it again on each
 * broadcast. _update stores and publishes only real changes, so listeners get one event per
 * transition. getState and isConnected return the cached value, while isAirplaneModeEnabled reads
 * the system setting on every call.
 */
package com.telmezo.data.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.events.EventQueues;
import com.telmezo.data.events.NetworkStateChangeEvent;

/**
 * Knows the active network (none, wifi, mobile) and publishes NETWORK_STATE_CHANGE when it changes.
 */
public class NetworkService {

    public enum State {
        NONE, WIFI, MOBILE
    }

    private final Context _context;
    private final EventBus _bus;
    /**
     * Cached state, written only by the constructor and by _update.
     */
    private State _state;

    public NetworkService(Context context, EventBus bus) {
        _context = context;
        _bus = bus;
        // The state is read before the receiver is registered, so getState is valid before the
        // first broadcast arrives.
        _state = _readState();

        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                _update();
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public State getState() {
        return _state;
    }

    public boolean isAirplaneModeEnabled() {
        // A missing setting counts as off, through the default of 0.
        return android.provider.Settings.Global.getInt(_context.getContentResolver(), android.provider.Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    public boolean isConnected() {
        return _state != State.NONE;
    }

    private void _update() {
        State state = _readState();
        // For example, WIFI followed by another WIFI broadcast publishes nothing, and WIFI to NONE
        // publishes NONE once.
        if (state != _state) {
            _state = state;
            _bus.publish(EventQueues.NETWORK_STATE_CHANGE, new NetworkStateChangeEvent(state));
        }
    }

    private State _readState() {
        ConnectivityManager manager = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity manager is treated as having no network.
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnected()) {
            return State.NONE;
        }
        // Ethernet counts as WIFI, and every other connected type counts as MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET ? State.WIFI : State.MOBILE;
    }
}
