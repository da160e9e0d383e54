/*
 * Keeps the realtime chat state of one current episode. switchTo subscribes to that episode's
 * added, deleted, blocked-user and unblocked-user streams from EpisodeManager. The handlers update
 * an in-memory buffer of at most 100 messages, newest first, then re-emit the change on this
 * manager's own subjects. While reading is disabled, messages from other users raise an unread
 * counter published as ChatUnreadChange, and the first such message gets "new" metadata. Switching
 * episodes disposes the old streams and resets the buffer and counter.
 */
package com.telmezo.data.managers;

import com.telmezo.data.models.Episode;
import com.telmezo.data.models.EpisodeMessage;
import com.telmezo.data.models.User;
import com.telmezo.data.rx.DefaultObserver;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.data.util.ObjectUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ChatManager {

    private final EpisodeManager _episodeManager;
    private final UserManager _userManager;

    private Episode _episode;

    /**
     * Newest message sits at index 0; HandleNewMessages trims the list back to 100 entries after
     * each insert.
     */
    private final ArrayList<EpisodeMessage> _messages;

    /**
     * PublishSubjects emit only to current subscribers, so events sent before a subscription are
     * not replayed.
     */
    private final PublishSubject<EpisodeMessage> _newMessagesSubject;
    private final PublishSubject<EpisodeMessage> _updatedMessagesSubject;
    private final PublishSubject<EpisodeMessage> _deletedMessagesSubject;
    private final PublishSubject<User> _blockedUserSubject;
    private final PublishSubject<User> _unblockedUserSubject;
    private final PublishSubject<ChatUnreadChange> _unreadChangeSubject;

    private CompositeDisposable _subscription;

    private boolean _canReadMessages;
    /**
     * Armed when reading is disabled and cleared as soon as one message is flagged "new", so at
     * most one incoming message per unreadable period receives the flag.
     */
    private boolean _notifyNewMessages;
    /**
     * Counts other users' messages that arrive while reading is disabled; reset to 0 by switchTo
     * and by setCanReadMessages(true).
     */
    private int _unreadCount;

    public ChatManager(EpisodeManager episodeManager, UserManager userManager) {
        _episodeManager = episodeManager;
        _userManager = userManager;
        _episode = null;
        _messages = new ArrayList<EpisodeMessage>();

        _newMessagesSubject = PublishSubject.create();
        _updatedMessagesSubject = PublishSubject.create();
        _deletedMessagesSubject = PublishSubject.create();
        _blockedUserSubject = PublishSubject.create();
        _unblockedUserSubject = PublishSubject.create();
        _unreadChangeSubject = PublishSubject.create();

        _canReadMessages = false;
        _unreadCount = 0;
    }

    /**
     * Get the number of unread messages of the given episode
     */
    public int getUnreadCount(Episode episode) {
        // Only the current episode has a tracked count; any other episode gets 0.
        return ObjectUtil.safeEquals(episode, _episode) ? _unreadCount : 0;
    }

    /**
     * Change the can read messages status for the current episode
     */
    public void setCanReadMessages(boolean flag) {
        _canReadMessages = flag;

        if (!flag) {
            // Re-arms the marker, and the loop below clears the previous one, so only a single
            // message carries the "new" flag at a time.
            _notifyNewMessages = true;

            // Clear the "new" flag from the first message that has it
            for (EpisodeMessage message: _messages) {
                if (message.getMetadata("new", boolean.class, false)) {
                    message.setMetadata("new", false);
                    _updatedMessagesSubject.onNext(message);
                    break;
                }
            }
        }

        else {
            // Enabling reading clears the counter and publishes a zero count for the current
            // episode; with no episode nothing is published.
            _unreadCount = 0;
            if (_episode != null) {
                _unreadChangeSubject.onNext(new ChatUnreadChange(_episode, 0));
            }
            _notifyNewMessages = false;
        }
    }

    /**
     * Switch to another episode
     */
    public List<EpisodeMessage> switchTo(Episode episode) {
        // Same episode as judged by safeEquals: subscriptions stay, and a copy of the buffer is
        // returned so callers cannot change it.
        if (ObjectUtil.safeEquals(_episode, episode)) {
            return new LinkedList<EpisodeMessage>(_messages);
        }

        // Unsubscribe from old episode
        if (_subscription != null) {
            _subscription.dispose();
            _subscription = null;
        }

        // The old episode is sent a zero count so its observers drop its unread count before the
        // new episode's zero count is sent.
        _messages.clear();
        _unreadCount = 0;
        if (_episode != null) {
            _unreadChangeSubject.onNext(new ChatUnreadChange(_episode, 0));
        }


        // Subscribe to new episode
        _episode = episode;
        _notifyNewMessages = false;

        if (_episode != null) {
            _unreadChangeSubject.onNext(new ChatUnreadChange(_episode, 0));

            // One CompositeDisposable holds all four stream subscriptions so the next switchTo can
            // dispose them together.
            _subscription = new CompositeDisposable(
                _episodeManager.observeRealtimeMessageAdded(episode)
                    .observeOn(RxSchedulers.mainThread())
                    .subscribeWith(new HandleNewMessages()),

                _episodeManager.observeRealtimeMessageDeleted(episode)
                    .observeOn(RxSchedulers.mainThread())
                    .subscribeWith(new HandleDeletedMessages()),

                _episodeManager.observeRealtimeBlockedUser(episode)
                    .observeOn(RxSchedulers.mainThread())
                    .subscribeWith(new HandleBlockedUser()),

                _episodeManager.observeRealtimeUnblockedUser(episode)
                    .observeOn(RxSchedulers.mainThread())
                    .subscribeWith(new HandleUnblockedUser())
            );
        }

        // A newly selected episode starts with an empty list, since its buffer was just cleared
        // and its streams were subscribed only now.
        return new LinkedList<EpisodeMessage>();
    }

    /**
     * Get an observable which gives new messages received from realtime
     */
    public Observable<EpisodeMessage> observeRealtimeMessageAdded() {
        return _newMessagesSubject;
    }

    /**
     * Get an observable which gives updated messages received from realtime
     */
    public Observable<EpisodeMessage> observeRealtimeMessageUpdated() {
        return _updatedMessagesSubject;
    }

    /**
     * Get an observable which gives deleted messages received from realtime
     */
    public Observable<EpisodeMessage> observeRealtimeMessageDeleted() {
        return _deletedMessagesSubject;
    }

    /**
     * Get an observable which get notified about unread messages changes
     */
    public Observable<ChatUnreadChange> observeRealtimeUnreadMessages() {
        return _unreadChangeSubject;
    }

    /**
     * Get an observable which notifies blocked users
     */
    public Observable<User> observeRealtimeBlockedUser() {
        return _blockedUserSubject;
    }

    /**
     * Get an observable which notifies unblocked users
     */
    public Observable<User> observeRealtimeUnblockedUser() {
        return _unblockedUserSubject;
    }

    /**
     * Observer who handles new received messages from realtime
     */
    private class HandleNewMessages extends DefaultObserver<EpisodeMessage> {

        @Override
        protected void _onNext(EpisodeMessage message) {
            // Messages written by the logged user are neither flagged as new nor counted as unread
            boolean isFromLoggedUser = (_userManager.isUserLogged() && _userManager.getLoggedUser().getUserId() == message.getAuthorId());

            // Inserted at the front to keep newest-first order.
            _messages.add(0, message);

            // Only another user's message consumes the armed marker; the logged user's own
            // messages leave it armed.
            if (!isFromLoggedUser && _notifyNewMessages) {
                _notifyNewMessages = false;
                message.setMetadata("new", true);
            }

            // Emitted after the metadata is set, so subscribers see the "new" flag on the message.
            _newMessagesSubject.onNext(message);

            // Example: with reading disabled, three messages from others arrive and publish unread
            // counts 1, 2 and 3; a message from the logged user in between publishes nothing.
            if (!isFromLoggedUser && !_canReadMessages) {
                _unreadCount++;
                _unreadChangeSubject.onNext(new ChatUnreadChange(_episode, _unreadCount));
            }

            // Keep in memory only last N messages
            while (_messages.size() > 100) {
                // Removes from the tail, which holds the oldest message; after the 101st message
                // one removal brings the size back to 100.
                _messages.remove(_messages.size() - 1);
            }
        }
    }

    /**
     * Observer who handles deleted messages from realtime
     */
    private class HandleDeletedMessages extends DefaultObserver<EpisodeMessage> {

        @Override
        protected void _onNext(EpisodeMessage message) {
            // Removes the first buffered element equal to the deleted message by
            // EpisodeMessage.equals; the deletion is forwarded even when nothing matched.
            _messages.remove(message);
            _deletedMessagesSubject.onNext(message);
        }
    }

    /**
     * Observer who handles blocked users from realtime
     */
    private class HandleBlockedUser extends DefaultObserver<User> {

        @Override
        protected void _onNext(User user) {
            // Remove messages from user
            Iterator<EpisodeMessage> it = _messages.iterator();
            // Iterator removal avoids ConcurrentModificationException while dropping every
            // buffered message whose author id equals the blocked user's id.
            while (it.hasNext()) {
                EpisodeMessage message = it.next();

                if (user.getUserId() != message.getAuthorId()) continue;
                it.remove();
            }

            // Subscribers get only the user, not the list of removed messages.
            _blockedUserSubject.onNext(user);
        }
    }

    /**
     * Observer who handles unblocked users from realtime
     */
    private class HandleUnblockedUser extends DefaultObserver<User> {

        @Override
        protected void _onNext(User user) {
            // Unblocking changes no local state; it is only forwarded.
            _unblockedUserSubject.onNext(user);
        }
    }

    /**
     * Unread message counter change
     */
    public static class ChatUnreadChange {

        private final Episode _episode;
        private final int _unread;

        public ChatUnreadChange(Episode episode, int unread) {
            _episode = episode;
            _unread = unread;
        }

        public Episode getEpisode() {
            return _episode;
        }

        public int getUnread() {
            return _unread;
        }

        @Override
        public boolean equals(Object o) {
            // Equal when the episodes match by safeEquals and the counts are the same; null or any
            // other type is unequal.
            if (!(o instanceof ChatUnreadChange)) return false;
            ChatUnreadChange other = (ChatUnreadChange)o;

            return ObjectUtil.safeEquals(_episode, other._episode) &&
                   _unread == other._unread;
        }
    }
}
