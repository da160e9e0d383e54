/*
 * Tracks which output currently plays audio and publishes a route change event on the bus whenever
 * the detected route differs from the stored one. The constructor detects the route once and then
 * listens to cast session state events and system media router callbacks for live audio. Each of
 * these re-runs the same detection instead of reading the route from the event. Detection checks
 * for an active cast session, then Bluetooth A2DP, then a wired headset, and falls back to the
 * built-in speaker.
 */
package com.telmezo.playback.route;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaRouter;

import com.telmezo.data.bus.EventBus;
import com.telmezo.events.AudioRouteChangeEvent;
import com.telmezo.events.CastSessionStateChangeEvent;
import com.telmezo.events.ListeningEventQueues;
import com.telmezo.playback.cast.CastSessionMonitor;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.RxSchedulers;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Monitor for audio route changes. 
 * 
 * An audio route is current playback route that the device is using to produce audio. 
 */
public class AudioRouteMonitor {
	private static final Logger LOGGER = LoggerFactory.getLogger(AudioRouteMonitor.class);

	public static enum Route {
		BUILTIN_SPEAKER,
		WIRED_HEADSET,
		BLUETOOTH_HEADSET,
		CHROMECAST
	}

	private final Context _context;
	private final EventBus _bus;
	private final CastSessionMonitor _castMonitor;
	private final AudioManager _audio;

	/**
	 * Null until the constructor's first detection.
	 */
	private Route _currentRoute;

	public AudioRouteMonitor(Context context, EventBus bus, CastSessionMonitor monitor) {
		_context = context;
		_bus = bus;
		_castMonitor = monitor;
		_audio = (AudioManager) _context.getSystemService(Context.AUDIO_SERVICE);

		// Detecting before registering ensures a route is set and announced before any change
		// callback can arrive.
		_detectCurrentRoute();
		_registerForChanges();
	}

	public Route getCurrentRoute() {
		return _currentRoute;
	}

	/**
	 * At construction the stored route is null, so the first call always logs and publishes, with
	 * null as the previous route; repeating the same route publishes nothing.
	 */
	private void _updateRoute(Route route) {
		if(_currentRoute == route) {
			return;
		}

		Route previousRoute = _currentRoute;

		_currentRoute = route;

		LOGGER.info(String.format("audio route changed from %s to %s", previousRoute, route));

		_bus.publish(
			ListeningEventQueues.AUDIO_ROUTE_CHANGE,
			AudioRouteChangeEvent.changed(route)
		);
	}

	/**
	 * Order sets priority: with a cast session active and Bluetooth connected, the result is
	 * CHROMECAST.
	 */
	private void _detectCurrentRoute() {
		if(_castMonitor.isSessionActive()) {
			_updateRoute(Route.CHROMECAST);
		}
		else if(_audio.isBluetoothA2dpOn()) {
			_updateRoute(Route.BLUETOOTH_HEADSET);
		}
		else if(_audio.isWiredHeadsetOn()) {
			_updateRoute(Route.WIRED_HEADSET);
		}
		else {
			_updateRoute(Route.BUILTIN_SPEAKER);
		}
	}

	private void _registerForChanges() {
		// Cast events are handled on the main thread, and the event content is ignored.
		_bus.queue(ListeningEventQueues.CAST_SESSION_STATE_CHANGE)
			.observeOn(RxSchedulers.mainThread())
			.subscribe(new DefaultConsumer<CastSessionStateChangeEvent>() {
				@Override
				protected void _accept(CastSessionStateChangeEvent event) {
		            _detectCurrentRoute();
				}
			});

		MediaRouter mediaRouter = (MediaRouter) _context.getSystemService(Context.MEDIA_ROUTER_SERVICE);
		// Only selection, unselection and route changes trigger detection; the other callbacks are
		// deliberately empty.
		mediaRouter.addCallback(MediaRouter.ROUTE_TYPE_LIVE_AUDIO, new MediaRouter.Callback() {
			@Override
			public void onRouteSelected(MediaRouter router, int type, MediaRouter.RouteInfo route) {
				_detectCurrentRoute();
			}

			@Override
			public void onRouteUnselected(MediaRouter router, int type, MediaRouter.RouteInfo route) {
				_detectCurrentRoute();
			}

			@Override
			public void onRouteChanged(MediaRouter router, MediaRouter.RouteInfo route) {
				_detectCurrentRoute();
			}

			@Override
			public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo routeInfo) {}

			@Override
			public void onRouteGrouped(MediaRouter mediaRouter, MediaRouter.RouteInfo routeInfo, MediaRouter.RouteGroup routeGroup, int i) {}

			@Override
			public void onRouteRemoved(MediaRouter mediaRouter, MediaRouter.RouteInfo routeInfo) {}

			@Override
			public void onRouteUngrouped(MediaRouter mediaRouter, MediaRouter.RouteInfo routeInfo, MediaRouter.RouteGroup routeGroup) {}

			@Override
			public void onRouteVolumeChanged(MediaRouter mediaRouter, MediaRouter.RouteInfo routeInfo) {}
		});
	}
}
