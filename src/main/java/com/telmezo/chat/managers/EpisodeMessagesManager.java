/*
 * Each action checks for a logged user, publishes the in-progress state, runs the repository call
 * on the IO scheduler and publishes success or failure on the main thread. The same EpisodeMessage
 * object is changed in place and carried in every event of one action, so listeners can match
 * events to the message they hold. Delete and report also record each state on the message itself,
 * while send only fills in the server id.
 */
package com.telmezo.chat.managers;

import com.telmezo.chat.events.ChatEventQueues;
import com.telmezo.chat.events.EpisodeMessageDeleteStateChangeEvent;
import com.telmezo.chat.events.EpisodeMessageReportStateChangeEvent;
import com.telmezo.chat.events.EpisodeMessageSendStateChangeEvent;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.EpisodeMessage;
import com.telmezo.data.models.User;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.data.rx.DefaultObserver;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.data.util.FormatUtil;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Date;

/**
 * Sends, deletes and reports episode chat messages through the repository. Each step is published
 * on the ChatEventQueues the chat screens listen on; nothing happens without a logged user.
 */
public class EpisodeMessagesManager {

    private final EventBus _bus;
    private final EpisodeRepository _repository;
    private final UserManager _userManager;

    public EpisodeMessagesManager(EventBus bus, EpisodeRepository repository, UserManager userManager) {
        _bus = bus;
        _repository = repository;
        _userManager = userManager;
    }

    /**
     * Post a new message written by the logged user on the given episode.
     */
    public void postMessage(Episode episode, String text) {
        // With no logged user, nothing is built or published.
        final User loggedUser = _userManager.getLoggedUser();
        if (loggedUser == null) return;

        // Message id 0 stands until the API replies; the local id identifies it meanwhile.
        final EpisodeMessage message = new EpisodeMessage(
            0,
            new BigInteger(130, new SecureRandom()).toString(32),
            episode.getEpisodeId(),
            EpisodeMessage.EpisodeType.RECORDED,
            EpisodeMessage.Status.NONE,
            text,
            FormatUtil.formatISODateTimeUTC(new Date()),
            loggedUser.getUserId(),
            loggedUser.getFullname(),
            loggedUser.getSiteUrl(),
            loggedUser.getImageOriginalUrl(),
            true,
            null,
            null);

        // Hands off to the overload below, which checks the user again. The local id built above
        // is 130 random bits written in base 32, at most 26 characters, and the date is the
        // current time in UTC.
        postMessage(message);
    }

    /**
     * Post (or post again) the given message.
     */
    public void postMessage(final EpisodeMessage message) {
        // Also the entry for retries: a failed message can be passed in again with its text and
        // local id unchanged.
        if (_userManager.getLoggedUser() == null) return;

        // SENDING goes out before the request, so listeners see the message before any reply.
        _bus.publish(ChatEventQueues.EPISODE_MESSAGE_SEND_STATE_CHANGE, EpisodeMessageSendStateChangeEvent.sending(message));

        // Only the episode id, the text and the local id reach the repository, and the Episode is
        // built from the id alone.
        _repository.postEpisodeMessage(new Episode(message.getEpisodeId()), message.getText(), message.getLocalId())
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new DefaultObserver<EpisodeMessage>() {
                @Override
                protected void _onNext(EpisodeMessage apiMessage) {
                    // Only the server id is taken from the reply.
                    message.setMessageId(apiMessage.getMessageId());
                    // The event carries the local message, now with its server id, and not the
                    // reply object.
                    _bus.publish(ChatEventQueues.EPISODE_MESSAGE_SEND_STATE_CHANGE, EpisodeMessageSendStateChangeEvent.sent(message));
                }

                @Override
                protected void _onError(Throwable throwable) {
                    // The error goes with the event so listeners can call isUnauthorizedError on
                    // it.
                    _bus.publish(ChatEventQueues.EPISODE_MESSAGE_SEND_STATE_CHANGE, EpisodeMessageSendStateChangeEvent.sendFailure(message, throwable));
                }
            });
    }

    public void deleteMessage(final EpisodeMessage message) {
        if (_userManager.getLoggedUser() == null) return;

        // The status is set before each publish, so the message and its event always agree.
        message.setStatus(EpisodeMessage.Status.DELETING);
        _bus.publish(ChatEventQueues.EPISODE_MESSAGE_DELETE_STATE_CHANGE, EpisodeMessageDeleteStateChangeEvent.deleting(message));

        _repository.deleteEpisodeMessage(message)
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new DefaultObserver<Object>() {
                @Override
                protected void _onCompleted() {
                    message.setStatus(EpisodeMessage.Status.DELETE_SUCCESS);
                    _bus.publish(ChatEventQueues.EPISODE_MESSAGE_DELETE_STATE_CHANGE, EpisodeMessageDeleteStateChangeEvent.deleted(message));
                }

                @Override
                protected void _onError(Throwable throwable) {
                    // On failure the message keeps DELETE_FAILURE, and the error goes only in the
                    // event.
                    message.setStatus(EpisodeMessage.Status.DELETE_FAILURE);
                    _bus.publish(ChatEventQueues.EPISODE_MESSAGE_DELETE_STATE_CHANGE, EpisodeMessageDeleteStateChangeEvent.deleteFailure(message, throwable));
                }
            });
    }

    public void reportMessage(final EpisodeMessage message) {
        if (_userManager.getLoggedUser() == null) return;

        // Same flow as delete: the status is set on the message, then the matching event is
        // published.
        message.setStatus(EpisodeMessage.Status.REPORTING);
        _bus.publish(ChatEventQueues.EPISODE_MESSAGE_REPORT_STATE_CHANGE, EpisodeMessageReportStateChangeEvent.reporting(message));

        _repository.reportEpisodeMessage(message)
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new DefaultObserver<Object>() {
                @Override
                protected void _onCompleted() {
                    // Completion marks REPORT_SUCCESS, and nothing from the reply is read.
                    message.setStatus(EpisodeMessage.Status.REPORT_SUCCESS);
                    _bus.publish(ChatEventQueues.EPISODE_MESSAGE_REPORT_STATE_CHANGE, EpisodeMessageReportStateChangeEvent.reported(message));
                }

                @Override
                protected void _onError(Throwable throwable) {
                    // On failure the message keeps REPORT_FAILURE, and the error goes only in the
                    // event.
                    message.setStatus(EpisodeMessage.Status.REPORT_FAILURE);
                    _bus.publish(ChatEventQueues.EPISODE_MESSAGE_REPORT_STATE_CHANGE, EpisodeMessageReportStateChangeEvent.reportFailure(message, throwable));
                }
            });
    }
}
