/*
 * Sends and deletes chat messages of episodes through the repository, and turns realtime channel
 * events into parsed messages and users. Each send or delete publishes its progress on the event
 * bus: a pending state before the repository call, then success or failure from the repository's
 * callbacks. Deletions also record that state in the message's "status" metadata. The realtime
 * observables subscribe to the episode's channel, parse each event's JSON payload and drop events
 * that fail to parse. Each send or delete first requires a logged user and silently does nothing
 * otherwise.
 */
package com.telmezo.data.managers;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.events.EpisodeMessageDeleteStateChangeEvent;
import com.telmezo.data.events.EpisodeMessageSendStateChangeEvent;
import com.telmezo.data.events.EventQueues;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.EpisodeMessage;
import com.telmezo.data.models.User;
import com.telmezo.data.parsers.EpisodeMessageJsonParser;
import com.telmezo.data.parsers.UserJsonParser;
import com.telmezo.data.realtime.RealtimeClient;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.data.rx.DefaultObserver;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.data.util.FormatUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EpisodeManager {

    static final Logger LOGGER = LoggerFactory.getLogger(EpisodeManager.class);

    final EventBus _bus;
    private final EpisodeRepository _repository;
    private final RealtimeClient _realtime;
    private final UserManager _userManager;

    public EpisodeManager(EventBus bus, EpisodeRepository repository, RealtimeClient realtime, UserManager userManager) {
        this._bus = bus;
        this._repository = repository;
        this._realtime = realtime;
        this._userManager = userManager;
    }

    /**
     * Post a new message on the given episode
     */
    public void postMessage(Episode episode, String text) {
        // Builds a local message from the logged user's profile, with id 0, a fresh local id and
        // the current time formatted as a UTC ISO date-time, then hands it to
        // postMessage(EpisodeMessage); without a logged user nothing is built or sent.
        final User loggedUser = _userManager.getLoggedUser();
        if (loggedUser == null) return;

        final EpisodeMessage message = new EpisodeMessage(0);
        message.setLocalId(_generateLocalId());
        message.setEpisodeId(episode.getEpisodeId());
        message.setText(text);
        message.setCreatedAt(FormatUtil.formatISODateTimeUTC(new Date()));

        message.setAuthorId(loggedUser.getUserId());
        message.setAuthorFullname(loggedUser.getFullname());
        message.setAuthorSiteUrl(loggedUser.getSiteUrl());
        message.setAuthorImageOriginalUrl(loggedUser.getImageOriginalUrl());
        // Marks the message as the logged user's own.
        message.setAuthorOwner(true);

        postMessage(message);
    }

    /**
     * Post a new message
     */
    public void postMessage(final EpisodeMessage message) {
        // Checked again because this overload is public and can be called directly.
        if (_userManager.getLoggedUser() == null) return;

        // The sending event is published before the repository call, so listeners learn of the
        // pending message at once.
        _bus.publish(EventQueues.EPISODE_MESSAGE_SEND_STATE_CHANGE, EpisodeMessageSendStateChangeEvent.sending(message));

        // Only the episode id, text and local id are passed to the repository.
        final Observable<EpisodeMessage> observable = _repository
                .postEpisodeMessage(new Episode(message.getEpisodeId()), message.getText(), message.getLocalId());

        // No observeOn is applied, so the callbacks and the bus publications they make run on the
        // thread on which the repository emits.
        observable.subscribeOn(RxSchedulers.io())
                .subscribe(new DefaultObserver<EpisodeMessage>() {
                    @Override
                    protected void _onNext(EpisodeMessage apiMessage) {
                        // The server's message id is copied into the same local instance, so the
                        // sent event carries the original object with both its local id and the
                        // new message id.
                        message.setMessageId(apiMessage.getMessageId());

                        _bus.publish(EventQueues.EPISODE_MESSAGE_SEND_STATE_CHANGE,
                                EpisodeMessageSendStateChangeEvent.sent(message));
                    }

                    @Override
                    protected void _onError(Throwable throwable) {
                        // The failure event carries the same message instance together with the
                        // throwable.
                        _bus.publish(EventQueues.EPISODE_MESSAGE_SEND_STATE_CHANGE,
                                EpisodeMessageSendStateChangeEvent.sendFailure(message, throwable));
                    }
                });
    }

    /**
     * Delete the given message
     */
    public void deleteMessage(final EpisodeMessage message) {
        if (_userManager.getLoggedUser() == null) return;

        // Status is set in metadata before publishing, so listeners reading the message see
        // DELETING.
        message.setMetadata("status", EpisodeMessage.Status.DELETING);
        _bus.publish(
            EventQueues.EPISODE_MESSAGE_DELETE_STATE_CHANGE,
            EpisodeMessageDeleteStateChangeEvent.deleting(message)
        );

        // Only completion or error of the repository result is used; it carries no items.
        final Observable<Void> completable = _repository.deleteEpisodeMessage(message);

        completable.subscribeOn(RxSchedulers.io()).subscribe(new DefaultObserver<Void>() {
            @Override
            protected void _onCompleted() {
                // Metadata and event move to success together, keeping the message state
                // consistent with what the bus reports.
                message.setMetadata("status", EpisodeMessage.Status.DELETE_SUCCESS);
                _bus.publish(
                        EventQueues.EPISODE_MESSAGE_DELETE_STATE_CHANGE,
                        EpisodeMessageDeleteStateChangeEvent.deleted(message)
                );
            }

            @Override
            protected void _onError(Throwable throwable) {
                // On failure the metadata records DELETE_FAILURE before the failure event is
                // published.
                message.setMetadata("status", EpisodeMessage.Status.DELETE_FAILURE);
                _bus.publish(
                        EventQueues.EPISODE_MESSAGE_DELETE_STATE_CHANGE,
                        EpisodeMessageDeleteStateChangeEvent.deleteFailure(message)
                );
            }
        });

    }

    /**
     * Get an observable which gives new messages received from realtime
     */
    public Observable<EpisodeMessage> observeRealtimeMessageAdded(Episode episode) {
        // Events named message_added on the episode channel are parsed into messages; unparsable
        // ones become empty observables and vanish from the stream.
        return _realtime.observe(_getEpisodeChannelName(episode), "message_added")
                .flatMap(new EpisodeMessageParser(_userManager))
                .filter(new EpisodeMessageFilter());
    }

    /**
     * Get an observable which gives deleted messages received from realtime
     */
    public Observable<EpisodeMessage> observeRealtimeMessageDeleted(Episode episode) {
        return _realtime.observe(_getEpisodeChannelName(episode), "message_deleted")
                .flatMap(new EpisodeMessageParser(_userManager))
                .filter(new EpisodeMessageFilter());
    }

    /**
     * Get an observable which gives blocked users received from realtime
     */
    public Observable<User> observeRealtimeBlockedUser(Episode episode) {
        // Blocked users arrive as user JSON on the episode channel and follow the same
        // parse-and-filter path as messages.
        return _realtime.observe(_getEpisodeChannelName(episode), "user_banned")
                .flatMap(new BlockedUserParser())
                .filter(new BlockedUserFilter());
    }

    /**
     * Get an observable which gives unblocked users received from realtime
     */
    public Observable<User> observeRealtimeUnblockedUser(Episode episode) {
        // Same user parsing and filtering as for blocked users, on a different event name.
        return _realtime.observe(_getEpisodeChannelName(episode), "user_sbanned")
                .flatMap(new BlockedUserParser())
                .filter(new BlockedUserFilter());
    }

    /**
     * Generate the realtime episode channel name
     */
    private String _getEpisodeChannelName(Episode episode) {
        // Example: episode id 42 gives the channel name episode_42.
        return "episode_" + episode.getEpisodeId();
    }

    /**
     * Generate a temporary id, to be used to identify the message
     * in absence of the messageId (ie. for messages not sent yet).
     */
    protected String _generateLocalId() {
        // 130 random bits from SecureRandom written in base 32, five bits per digit, give at most
        // 26 characters; leading zeros make the result shorter.
        return new BigInteger(130, new SecureRandom()).toString(32);
    }

    /**
     * Realtime event parser
     */
    private class EpisodeMessageParser implements Function<RealtimeClient.Event, Observable<EpisodeMessage>> {

        private final UserManager _userManager;

        public EpisodeMessageParser(UserManager userManager) {
            _userManager = userManager;
        }

        @Override
        public Observable<EpisodeMessage> apply(RealtimeClient.Event event) {
            try {
                // event.getData() is parsed as a JSON object; a malformed payload throws
                // JSONException, which is caught below.
                final EpisodeMessage message = EpisodeMessageJsonParser.PARSER.parse(new JSONObject(event.getData()));

                // Nullify local id if the realtime message is not from the logged user
                boolean isFromLoggedUser = (_userManager.isUserLogged() && _userManager.getLoggedUser().getUserId() == message.getAuthorId());
                // With no logged user, every parsed message loses its local id.
                if (!isFromLoggedUser) {
                    message.setLocalId(null);
                }

                return Observable.just(message);
            } catch (JSONException ex) {
                LOGGER.warn("Error while parsing episode message received from pusher: " + ex.getMessage());
                // Returning empty instead of throwing keeps the realtime stream alive after a bad
                // payload; flatMap simply emits nothing for it.
                return Observable.empty();
            }
        }
    }

    /**
     * Realtime event parser
     */
    private class BlockedUserParser implements Function<RealtimeClient.Event, Observable<User>> {

        @Override
        public Observable<User> apply(RealtimeClient.Event event) {
            try {
                return Observable.just(UserJsonParser.PARSER.parse(new JSONObject(event.getData())));
            } catch (JSONException ex) {
                LOGGER.warn("Error while parsing blocked user received from pusher: " + ex.getMessage());
                // As with messages, a bad user payload is logged and skipped without ending the
                // stream.
                return Observable.empty();
            }
        }
    }

    /**
     * Episode message predicate to remove null items
     */
    private class EpisodeMessageFilter implements Predicate<EpisodeMessage> {
        @Override
        public boolean test(EpisodeMessage message) throws Exception {
            return message != null;
        }
    }

    /**
     * Blocked user predicate to remove null items
     */
    private class BlockedUserFilter implements Predicate<User> {
        @Override
        public boolean test(User user) throws Exception {
            return user != null;
        }
    }
}
