/*
 * Event wrapping one NetworkService.State value. It has no factory method, so publishers call the
 * constructor directly.
 */
package com.telmezo.data.events;

import com.telmezo.data.network.NetworkService;

public class NetworkStateChangeEvent {
    private final NetworkService.State _state;

    public NetworkStateChangeEvent(NetworkService.State state) {
        _state = state;
    }

    public NetworkService.State getState() {
        return _state;
    }
}
