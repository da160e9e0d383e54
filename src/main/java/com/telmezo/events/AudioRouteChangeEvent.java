/*
 * Event carrying the active audio route, built only through changed() since the constructor is
 * private; the route is exposed only by toString.
 */
package com.telmezo.events;

import com.telmezo.playback.route.AudioRouteMonitor;

public class AudioRouteChangeEvent
{
    private final AudioRouteMonitor.Route _route;

    private AudioRouteChangeEvent(AudioRouteMonitor.Route route)
    {
        _route = route;
    }

    public String toString()
    {
        return "{ AudioRouteChangeEvent " + "active: " + _route + " }";
    }

    public static AudioRouteChangeEvent changed(AudioRouteMonitor.Route route) {
        return new AudioRouteChangeEvent(route);
    }
}
