/*
 * Follows the Cast session lifecycle through a SessionManagerListener, keeps an active flag and
 * the device name, and publishes CAST_SESSION_STATE_CHANGE events on the bus. A started session
 * activates at once with no item or queue, while a resumed one waits for the remote client's first
 * status update and then activates with the decoded current item and queue. The session listener
 * attaches a second listener to the session's RemoteMediaClient and detaches it when the session
 * ends or fails. Every remote client callback logs the remote state at debug level. Without a
 * CastContext nothing is registered and the monitor stays inactive.
 */
package com.telmezo.playback.cast;

import android.content.Context;

import com.google.android.gms.cast.CastStatusCodes;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.telmezo.data.bus.EventBus;
import com.telmezo.events.CastSessionStateChangeEvent;
import com.telmezo.events.ListeningEventQueues;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CastSessionMonitor {

    private static final Logger LOGGER = LoggerFactory.getLogger(CastSessionMonitor.class);

    private final MediaQueueItemFactory _itemFactory;

    private final EventBus _bus;

    private final CastContext _castContext;


    /**
     * Reported by isSessionActive; a start sets it at once, a resume only on the next remote
     * status update.
     */
    private boolean _active;

    /**
     * Set by onSessionResumed and consumed by the first onStatusUpdated after it, which then
     * activates and publishes.
     */
    private boolean _delayedActivation;

    private String _deviceName;

    /**
     * The one client carrying the listener, kept so the listener can later be removed from that
     * same client.
     */
    private RemoteMediaClient _client;

    /**
     * One instance, so removeListener receives the same object that addListener did.
     */
    private final RemoteMediaClient.Listener _remoteMediaClientListener =
            new CastSessionMonitor.OnRemoteMediaClientListener();


    public CastSessionMonitor(Context context, EventBus bus) {
        _itemFactory = new MediaQueueItemFactory.Android(null);
        _delayedActivation = false;
        _bus = bus;

        // Initialize the Cast context
        CastContext context1 = null;

        // Any failure, unchecked errors included, is logged and leaves _castContext null; _init
        // and getRemoteMediaClient then return early and no session is ever reported.
        try {
            context1 = CastContext.getSharedInstance(context.getApplicationContext());
        } catch (Throwable t) {
            LOGGER.error("Unable to get CastContext: " + t.getMessage());
        }

        _castContext = context1;

        _init();
    }

    private void _init() {
        if (_castContext == null) return;

        final SessionManager manager = _castContext.getSessionManager();

        if (manager == null) {
            LOGGER.error("Unable to get valid SessionManager from current CastContext");
            return;
        }

        // Receives only CastSession events; added once, from the constructor.
        manager.addSessionManagerListener(
                new HandleSessionManagerListener(), CastSession.class);
    }

    public boolean isSessionActive() {
        return _active;
    }

    public String getCastDeviceName() {
        return _deviceName;
    }

    private RemoteMediaClient getRemoteMediaClient() {
        if (_castContext == null) return null;

        final CastSession session = _castContext.getSessionManager().getCurrentCastSession();
        // Yields a client only for a connected session, so registerRemoteClient does nothing
        // before connection or after a drop.
        if (session != null && session.isConnected()) {
            return session.getRemoteMediaClient();
        } else {
            LOGGER.warn("Trying to get a RemoteMediaClient when no CastSession is started.");
            return null;
        }
    }

    private void registerRemoteClient() {
        // Returns early when the current client is already held, so the listener is never added
        // twice. A different client replaces the stored one.
        final RemoteMediaClient client = getRemoteMediaClient();
        if (client == null || client == _client) return;

        // Detaches the listener from any previous client before storing the new one.
        unregisterRemoteClient();
        _client = client;
        _client.addListener(_remoteMediaClientListener);
    }

    private void unregisterRemoteClient() {
        if (_client != null) {
            _client.removeListener(_remoteMediaClientListener);
            _client = null;
        }
    }


    /**
     * Each of status, current item and queue prints N/A when the client has not reported it.
     */
    private void printRemoteState() {
        if (_client == null) return;

        // MediaStatus
        final MediaStatus status = _client.getMediaStatus();
        if (status != null) {
            LOGGER.debug("STATUS: " + MediaStatusHelper.getDescription(status));
        } else {
            LOGGER.debug("STATUS: N/A");
        }

        // Current item
        final MediaQueueItem item = _client.getCurrentItem();
        if (item != null) {
            LOGGER.debug("CURRENT: " + MediaQueueItemHelper.getDescription(item));
        } else {
            LOGGER.debug("CURRENT: N/A");
        }

        // Queue items
        final List<MediaQueueItem> items = _client.getMediaStatus() != null ? _client.getMediaStatus().getQueueItems() : null;
        if (items != null) {
            LOGGER.debug("ITEMS: " + _itemFactory.decode(items));
        } else {
            LOGGER.debug("ITEMS: N/A");
        }
    }

    private class HandleSessionManagerListener implements SessionManagerListener<CastSession> {
        @Override
        public void onSessionStarting(CastSession session) {
            LOGGER.info("CastSession onSessionStarting");
        }

        @Override
        public void onSessionStarted(CastSession session, String sessionId) {
            LOGGER.info("CastSession onSessionStarted: sessionId " + sessionId);

            // The client is attached before the event goes out; the activation carries a null item
            // and queue.
            registerRemoteClient();

            // Set session active and device name
            _active = true;
            _deviceName = session.getCastDevice().getFriendlyName();

            _bus.publish(
                    ListeningEventQueues.CAST_SESSION_STATE_CHANGE,
                    CastSessionStateChangeEvent.activate(null, null)
            );
        }

        @Override
        public void onSessionStartFailed(CastSession session, int errorCode) {
            LOGGER.warn("CastSession onSessionStartFailed: error " + CastStatusCodes.getStatusCodeString(errorCode));

            // A failed start clears the state but publishes no event.
            unregisterRemoteClient();

            _active = false;
            _deviceName = null;
        }

        @Override
        public void onSessionEnding(CastSession session) {
            LOGGER.info("CastSession onSessionEnding");
        }

        @Override
        public void onSessionEnded(CastSession session, int error) {
            LOGGER.warn("CastSession onSessionEnded: error " + CastStatusCodes.getStatusCodeString(error));

            unregisterRemoteClient();

            _active = false;
            _deviceName = null;

            _bus.publish(
                    ListeningEventQueues.CAST_SESSION_STATE_CHANGE,
                    CastSessionStateChangeEvent.deactivate()
            );
        }

        @Override
        public void onSessionResuming(CastSession session, String s) {
            LOGGER.info("CastSession onSessionResuming: sessionId " + s);
        }

        @Override
        public void onSessionResumed(CastSession session, boolean wasSuspended) {
            LOGGER.info("CastSession onSessionResumed: wasSuspended " + wasSuspended);

            // Store device name
            _deviceName = session.getCastDevice().getFriendlyName();

            _delayedActivation = true;

            registerRemoteClient();
        }

        @Override
        public void onSessionResumeFailed(CastSession session, int error) {
            LOGGER.warn("CastSession onSessionResumeFailed: error " + CastStatusCodes.getStatusCodeString(error));

            // Like a failed start, a failed resume publishes no event.
            _active = false;
            _deviceName = null;

            unregisterRemoteClient();
        }

        @Override
        public void onSessionSuspended(CastSession session, int reason) {
            // Codes other than the two below are logged as Unknown.
            String reasonS = "Unknown";

            switch (reason) {
                case 1: // service disconnected
                    reasonS = "Service Disconnected";
                    break;

                case 2: // network lost
                    reasonS = "Network Lost";
                    break;
            }

            LOGGER.info("CastSession onSessionSuspended: reason " + reasonS);


            // Publishes deactivate but leaves _active, _deviceName and the registered client
            // unchanged.
            _bus.publish(
                    ListeningEventQueues.CAST_SESSION_STATE_CHANGE,
                    CastSessionStateChangeEvent.deactivate()
            );
        }
    }



    private class OnRemoteMediaClientListener implements RemoteMediaClient.Listener {
        @Override
        public void onPreloadStatusUpdated() {
            LOGGER.debug("onPreloadStatusUpdated()");

            printRemoteState();
        }

        @Override
        public void onStatusUpdated() {
            LOGGER.debug("onStatusUpdated()");

            printRemoteState();

            // Activate delayed activation
            if (_delayedActivation) {
                // Cleared before publishing, so each resume produces one activation event; later
                // updates only log.
                _delayedActivation = false;
                _active = true;

                // The queue is decoded only when a media status exists, otherwise null is sent.
                _bus.publish(
                        ListeningEventQueues.CAST_SESSION_STATE_CHANGE,
                        CastSessionStateChangeEvent.activate(
                                _itemFactory.decode(_client.getCurrentItem()),
                                _client.getMediaStatus() != null ? _itemFactory.decode(_client.getMediaStatus().getQueueItems()) : null
                        )
                );
            }
        }

        @Override
        public void onMetadataUpdated() {
            LOGGER.debug("onMetadataUpdated()");

            printRemoteState();
        }

        @Override
        public void onQueueStatusUpdated() {
            LOGGER.debug("onQueueStatusUpdated()");

            printRemoteState();
        }

        @Override
        public void onSendingRemoteMediaRequest() {
            // Don't care
        }

        @Override
        public void onAdBreakStatusUpdated() {
            // Don't care
        }
    }
}
