/*
 * Shares one Pusher websocket among any number of Rx subscribers, opening it on the first
 * subscription and closing it once no channel is left. Each observe call yields an Observable
 * whose subscribe step, run on a single-thread scheduler, connects, creates the channel, counts
 * the subscriber and binds a listener; disposal undoes these in reverse order on the same thread.
 * Connection-state changes are passed to a main-thread worker, which schedules a delayed reconnect
 * after a disconnect unless the network state is NONE. A network event moving away from NONE also
 * schedules one.
 */
package com.telmezo.chat.realtime;

import com.pusher.client.Pusher;
import com.pusher.client.PusherOptions;
import com.pusher.client.channel.Channel;
import com.pusher.client.channel.SubscriptionEventListener;
import com.pusher.client.connection.ConnectionEventListener;
import com.pusher.client.connection.ConnectionState;
import com.pusher.client.connection.ConnectionStateChange;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.events.EventQueues;
import com.telmezo.data.events.NetworkStateChangeEvent;
import com.telmezo.data.network.NetworkService;
import com.telmezo.data.rx.DefaultAction;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.DefaultRunnable;
import com.telmezo.data.rx.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Scheduler;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Connects and disconnects automatically, without the need of disconnected
 * method because it is based on observables and will automatically handle the
 * connection lifecycle
 */
public class RealtimeClient {
  private final Logger _logger = LoggerFactory.getLogger(RealtimeClient.class);

  private final String _pusherAppKey;
  /**
   * Maps a channel name to the Channel returned by Pusher subscribe; entries are removed only by
   * _destroyChannelIfNeeded.
   */
  private final HashMap _channels;
  /**
   * Maps a channel name to an Integer count of live subscriptions on that channel.
   */
  private final HashMap _subscribers;

  private final Scheduler _scheduler;
  private final Scheduler.Worker _ioWorker;
  private final Scheduler.Worker _mainThreadWorker;

  private Pusher _pusher;
  private NetworkService.State _networkState;

  public RealtimeClient(String pusherAppKey, EventBus eventBus, NetworkService.State initialNetworkState) {
    _pusherAppKey = pusherAppKey;
    _channels = new HashMap<>();
    _subscribers = new HashMap<>();
    // The single-thread executor runs both subscribe and teardown work, so these unsynchronised
    // maps and _pusher are changed from one thread.
    _scheduler = RxSchedulers.from(Executors.newSingleThreadExecutor());
    _ioWorker = _scheduler.createWorker();
    _mainThreadWorker = RxSchedulers.mainThread().createWorker();
    _networkState = initialNetworkState;

    eventBus
        .queue(EventQueues.NETWORK_STATE_CHANGE)
        .observeOn(_scheduler)
        .subscribe(new HandleNetworkStateChange());
  }

  public Observable observe(final String channelName, final String eventName) {
    _logger.debug("Subscribe to: " + channelName + "." + eventName);

    // One listener per observe call, shared by the subscribe and dispose steps so that unbind
    // removes the same instance that was bound.
    final PusherListener listener = new PusherListener();

    return Observable
        .create(new ObservableOnSubscribe() {
          @Override
          public void subscribe(final ObservableEmitter emitter) {
            // The emitter is set before binding so that events arriving right after bind reach
            // this subscriber.
            listener.setSubscriber(emitter);

            // Order matters: _createChannelIfNeeded calls _pusher.subscribe, so the connection
            // must exist first, and _bindToChannel silently does nothing for a channel that was
            // not created.
            _connectIfNeeded();
            _createChannelIfNeeded(channelName);
            _incrementSubscribers(channelName);
            _bindToChannel(channelName, eventName, listener);
          }
        })
        .subscribeOn(_scheduler)
        .doOnDispose(new DefaultAction() {
          @Override
          public void _run() {
            // Teardown is moved onto the same single thread as subscribe, so the map updates never
            // overlap.
            _ioWorker.schedule(new DefaultRunnable() {
              @Override
              public void _run() {
                // Clearing the emitter first makes any event still in flight get dropped in
                // onEvent instead of reaching a disposed emitter.
                listener.setSubscriber(null);

                _unbindFromChannel(channelName, eventName, listener);
                // Example: with two observers on one channel the count goes 2 to 1 and the channel
                // stays; the second disposal gives 0, the channel is unsubscribed and removed, and
                // if no channel remains the socket disconnects.
                _decrementSubscribers(channelName);
                _destroyChannelIfNeeded(channelName);
                _disconnectIfNeeded();
              }
            });
          }
        });
  }

  /**
   * Connect to the websocket if needed
   */
  private void _connectIfNeeded() {
    if (_pusher != null)
      return;

    _logger.debug("Connect");

    _pusher = new Pusher(_pusherAppKey, new PusherOptions()
        .setEncrypted(true));

    _pusher.connect(new PusherHandler(), ConnectionState.ALL);
  }

  private void _disconnectIfNeeded() {
    if (_pusher == null) return;
    // Stays connected while any channel is still in the map.
    if (_channels.size() > 0) return;

    if (_pusher != null) {
      _logger.debug("Disconnect");

      _pusher.disconnect();
      _pusher = null;
    }
  }

  private void _createChannelIfNeeded(String channelName) {
    if (_channels.containsKey(channelName))
      return;

    _logger.debug("Create channel: " + channelName);

    _channels.put(channelName, _pusher.subscribe(channelName));
  }

  private void _destroyChannelIfNeeded(String channelName) {
    // Destroys only once the count has dropped to zero or below; an absent key means there is
    // nothing to remove.
    if (!_subscribers.containsKey(channelName) || (Integer)_subscribers.get(channelName) > 0)
      return;

    _logger.debug("Destroy channel: " + channelName);

    _pusher.unsubscribe(channelName);
    _channels.remove(channelName);
    _subscribers.remove(channelName);
  }

  protected void _incrementSubscribers(String channelName) {
    if (_subscribers.containsKey(channelName)) {
      _subscribers.put(channelName, (Integer)_subscribers.get(channelName) + 1);
    }
    else {
      // First subscriber on this channel.
      _subscribers.put(channelName, 1);
    }
  }

  protected void _decrementSubscribers(String channelName) {
    if (_subscribers.containsKey(channelName)) {
      // Decrementing a channel with no entry does nothing.
      _subscribers.put(channelName, (Integer)_subscribers.get(channelName) - 1);
    }
  }

  protected void _bindToChannel(String channelName, String eventName, PusherListener listener) {
    if (!_channels.containsKey(channelName))
      return;

    ((Channel)_channels.get(channelName))
        .bind(eventName, listener);
  }

  protected void _unbindFromChannel(String channelName, String eventName, PusherListener listener) {
    if (!_channels.containsKey(channelName))
      return;

    ((Channel)_channels.get(channelName))
        .unbind(eventName, listener);
  }

  private void _scheduleReconnection() {
    if (_pusher == null) return;

    // Fixed 2000 ms wait before the reconnect attempt.
    final long delay  = 2000;

    _logger.debug("Reconnecting in " + delay + "ms");

    // ReconnectTask checks the state again when it runs, because during the wait the connection
    // may have recovered or been torn down.
    _mainThreadWorker.schedule(new ReconnectTask(), delay, TimeUnit.MILLISECONDS);
  }

  private void _onConnectionStateChange(ConnectionStateChange change) {
    _logger.debug("Event changed : " + change.getPreviousState() + " -> " + change.getCurrentState());

    // Don't do anything unless disconnected
    if (change.getCurrentState() != ConnectionState.DISCONNECTED) return;

    // No reconnect while the network is NONE; HandleNetworkStateChange schedules one when the
    // network comes back.
    if (_networkState != NetworkService.State.NONE) {
      _scheduleReconnection();
    }
  }

  private class ReconnectTask extends DefaultRunnable {
    @Override
    protected void _run() {
      // A null _pusher means the last subscriber left during the delay, so there is nothing to
      // reconnect.
      if (_pusher == null) return;

      if (_pusher.getConnection().getState() != ConnectionState.DISCONNECTED) {
        return;
      }

      _logger.debug("Reconnecting");
      _pusher.connect();
    }
  }

  private class HandleNetworkStateChange extends DefaultConsumer<NetworkStateChangeEvent> {
    @Override
    protected void _accept(NetworkStateChangeEvent event) {
      // Ensure to reconnect if network state previously was NONE and now
      // is not NONE (network just started)
      boolean shouldReconnect = (_networkState == NetworkService.State.NONE && event.getState() != NetworkService.State.NONE);

      // Stored even when no reconnect is needed, so that the next DISCONNECTED change sees the
      // current network state.
      _networkState = event.getState();

      if (shouldReconnect) {
        _scheduleReconnection();
      }
    }
  }

  private class PusherHandler implements ConnectionEventListener {
    @Override
    public void onConnectionStateChange(ConnectionStateChange change) {
      // Pusher reports state changes from its own thread; the handling is moved to the main-thread
      // worker, which also runs ReconnectTask.
      _mainThreadWorker
          .schedule(new DefaultRunnable() {
            @Override
            public void _run() {
              _onConnectionStateChange(change);
            }
          });
    }

    @Override
    public void onError(String message, String code, Exception e) {
      // Errors are only logged; reconnection depends only on the DISCONNECTED state change.
      _logger.warn("onError code: " + code + ", message: " + message + ", exception: " + (e != null ? e.getMessage() : null));
    }
  }

  public static class PusherListener implements SubscriptionEventListener {
    private ObservableEmitter _subscriber;

    public void setSubscriber(ObservableEmitter emitter) {
      _subscriber = emitter;
    }

    @Override
    public void onEvent(String channel, String event, String data) {
      // Read once into a local so that a setSubscriber(null) between the check and onNext cannot
      // cause a NullPointerException.
      ObservableEmitter subscriber = _subscriber;
      if (subscriber == null) return;

      subscriber.onNext(new Event(channel, event, data));
    }
  }

  /**
   * Immutable payload of one Pusher event; only the data is exposed through a getter.
   */
  public static class Event {
    private final String _channel;
    private final String _name;
    private final String _data;

    public Event(String channel, String name, String data) {
      _channel = channel;
      _name = name;
      _data = data;
    }

    public String getData() {
      return _data;
    }
  }
}
