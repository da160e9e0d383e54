/*
 * Wraps the local notifications and revisions tables and two remote API routes behind RxJava
 * Observables, so that UI code and a generic sync engine can read, write and fetch notification
 * changes. Local work is deferred: each table lookup and query runs only when the returned
 * Observable is subscribed, emits at most one value and then completes, so the subscriber's
 * scheduler decides the thread. The remote methods build an ApiClient request and return its
 * Observable unchanged. A per-user value stored under the "notifications" key in the revisions
 * table records how far sync has progressed, and getChanges sends it back to the server.
 */
package com.telmezo.data.notifications;

import com.telmezo.data.api.ApiClient;
import com.telmezo.data.api.ApiResponseEntityParser;
import com.telmezo.data.api.ApiResponseJsonParser;
import com.telmezo.data.api.ApiToken;
import com.telmezo.data.database.DatabaseManager;
import com.telmezo.data.database.tables.Notifications;
import com.telmezo.data.database.tables.Revisions;
import com.telmezo.data.models.Notification;
import com.telmezo.data.models.SyncResult;
import com.telmezo.data.models.User;
import com.telmezo.data.parsers.NotificationJsonParser;
import com.telmezo.data.sync.SyncableModel;
import com.telmezo.data.sync.SyncableRepository;
import com.telmezo.data.util.FunctionalUtil;
import com.telmezo.data.util.ObjectUtil;
import com.telmezo.data.util.StringUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Handle local and remote sync of Notification model.
 */
public class NotificationsRepository implements SyncableRepository {

    /**
     * List of all supported notification types.
     */
    public final static Notification.Type[] ALL_SUPPORTED_TYPES = new Notification.Type[] {
            Notification.Type.NEW_EPISODE_MESSAGE,
            Notification.Type.NEW_EPISODE,
            Notification.Type.NEW_POST
    };

    // Api connector
    private final ApiClient _api;

    // Database manager
    private final DatabaseManager _database;

    /**
     * Satisfies the generic SyncableRepository contract by casting to Notification and delegating
     * to the typed overload; the cast runs at call time, so any other SyncableModel type throws
     * ClassCastException before an Observable is even returned.
     */
    @Override
    public Observable insertIntoDatabase(int userId, SyncableModel model) {
        return insertIntoDatabase(userId, (Notification) model);
    }

    /**
     * Same cast-and-delegate pattern as insertIntoDatabase above, with the same ClassCastException
     * for a model that is not a Notification.
     */
    @Override
    public Observable updateIntoDatabase(int userId, SyncableModel model) {
        return updateIntoDatabase(userId, (Notification) model);
    }

    public NotificationsRepository(ApiClient api, DatabaseManager database) {
        _api = api;
        _database = database;
    }

    /**
     * Check if the table has structural changes.
     */
    public boolean hasStructuralChanges() {
        // Uses the same "notifications" key that names this repository's row in the revisions
        // table.
        return _database.hasChanged("notifications");
    }

    /**
     * Fetch a list of notifications.
     */
    public Observable getNotifications(final int userId, final Notification.Type[] types, final int limit) {
        // A null cursor selects the first-page branch of the overload below, so the result starts
        // from the beginning rather than after a given id.
        return getNotifications(userId, types, null, limit);
    }

    /**
     * Fetch a list of notifications, starting after the specified one if given.
     */
    public Observable getNotifications(final int userId, final Notification.Type[] types, final String olderThanNotificationId, final int limit) {
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter emitter) {
                try {
                    Notifications table = _database.getTable(Notifications.class);

                    // A non-null id switches to getNotificationsByLastId, which pages relative to
                    // that id with the same types and limit; null falls through to the plain
                    // query.
                    if (olderThanNotificationId != null) {
                        emitter.onNext(table.getNotificationsByLastId(userId, types, olderThanNotificationId, limit));

                    } else {
                        emitter.onNext(table.getNotifications(userId, types, limit));
                    }

                    // Exactly one list is emitted before completion; errors from getTable or the
                    // query reach the subscriber through onError instead of being thrown.
                    emitter.onComplete();

                } catch(Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }

    /**
     * Get the number of unread notifications.
     */
    public Observable getUnreadCount(final int userId) {
        // Defaults to ALL_SUPPORTED_TYPES, so any Notification.Type not listed in that array is
        // left out of the count.
        return getUnreadCount(userId, ALL_SUPPORTED_TYPES);
    }

    /**
     * Get the number of unread notifications for the specified types.
     */
    public Observable getUnreadCount(final int userId, final Notification.Type[] types) {
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter emitter) {
                try {
                    Notifications table = _database.getTable(Notifications.class);
                    emitter.onNext(table.getUnreadCount(userId, types));
                    emitter.onComplete();

                } catch(Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }

    /**
     * Get the notifications revision of the local database.
     */
    @Override
    public Observable getRevision(final int userId) {
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter emitter) {
                try {
                    Revisions table = _database.getTable(Revisions.class);
                    // Reads the value stored under "notifications" for this user; the sync engine
                    // later hands it to getChanges as the revision argument.
                    emitter.onNext(table.getRevision("notifications", userId));
                    emitter.onComplete();

                } catch(Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }

    /**
     * Save the notifications revision of the local database.
     */
    @Override
    public Observable saveRevision(final int userId, final long revision) {
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter emitter) {
                try {
                    Revisions table = _database.getTable(Revisions.class);
                    // No item is emitted, only completion, so subscribers must react in onComplete
                    // rather than onNext.
                    table.saveRevision("notifications", userId, revision);
                    emitter.onComplete();

                } catch(Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }

    /**
     * Fetch the changes from the remote API since the specified revision.
     * If the revision is 0, the revision is not sent.
     */
    @Override
    public Observable getChanges(final int userId, final long revision, final ApiToken apiToken) {
        final HashMap<String, String> params;

        // A revision of zero or below means no saved progress, so only user_id is sent. For
        // example, after truncate stores 0 the request carries user_id alone, while a stored
        // revision of 42 adds revision=42.
        if (revision > 0) {
            params = ObjectUtil.mapStrings(
                    "user_id", userId,
                    "revision", revision
            );

        } else {
            params = ObjectUtil.mapStrings(
                    "user_id", userId
            );
        }

        // Issues a background GET on the "notifications_sync" route; the JSON parser is wrapped
        // together with the entity name "sync" and builds a SyncResult, using
        // NotificationJsonParser.PARSER for the notifications it contains.
        return _api.request(new ApiClient.RequestBuilder()
                .get()
                .route("notifications_sync")
                .urlParams(params)
                .auth(apiToken)
                .background(true)
                .parser(new ApiResponseEntityParser(new ApiResponseJsonParser<SyncResult>() {
                    @Override
                    public SyncResult parse(JSONObject response) {
                        return SyncResult.createFromJson(response, NotificationJsonParser.PARSER);
                    }
                }, "sync")));
    }

    /**
     * Fetch a notification from the local database.
     */
    @Override
    public Observable getFromDatabase(final int userId, final int notificationId) {
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter emitter) {
                try {
                    Notifications table = _database.getTable(Notifications.class);

                    // The lookup uses the remote id; when no row matches, the Observable completes
                    // without emitting, so callers must handle an empty result rather than expect
                    // null.
                    Notification notification = table.getNotificationByRemoteId(userId, notificationId);
                    if (notification != null) {
                        emitter.onNext(notification);
                    }
                    emitter.onComplete();

                } catch(Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }

    /**
     * Fetch all unread notifications for the specified types.
     */
    public Observable getUnreadNotifications(final int userId, final Notification.Type[] types) {
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter emitter) {
                try {
                    Notifications table = _database.getTable(Notifications.class);
                    emitter.onNext(table.getUnreadNotifications(userId, types));
                    emitter.onComplete();

                } catch(Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }

    /**
     * Mark the notifications as read on the local database.
     */
    public Observable markAsReadDatabase(final int userId, final List<Notification> notifications) {
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter emitter) {
                // Rows are identified by local ids, not remote ids. The mapping sits outside the
                // try, but Observable.create still routes anything thrown here to onError.
                String[] localIds = FunctionalUtil.mapToArray(notifications, new FunctionalUtil.StringMapper<Notification>() {
                    @Override
                    public String getValue(Notification notification) {
                        return notification.getLocalId();
                    }
                });

                try {
                    Notifications table = _database.getTable(Notifications.class);
                    // Whatever the table's markAsRead returns is emitted as the single item.
                    emitter.onNext(table.markAsRead(userId, localIds));
                    emitter.onComplete();

                } catch (Exception error) {
                    emitter.onError(error);
                }
            }
        });
    }

    /**
     * Mark the notifications as read on the remote API.
     */
    public Observable markAsReadApi(User user, ApiToken token, String lastReadId, int[] unreadRemoteIds) {
        // Sends a PUT with user_id in the URL and lastReadId as read_at in the body; the remote
        // ids are joined with commas, so {5, 9, 12} becomes "5,9,12".
        return _api.request(new ApiClient.RequestBuilder()
                .put()
                .route("notifications_mark_read")
                .urlParams(ObjectUtil.mapStrings(
                        "user_id", user.getUserId()
                ))
                .bodyParams(ObjectUtil.mapStrings(
                        "read_at", lastReadId,
                        "notification_ids", StringUtil.implode(unreadRemoteIds, ",")
                ))
                .auth(token));
    }

    /**
     * Insert the model into the database.
     */
    public Observable insertIntoDatabase(final int userId, final Notification model) {
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter emitter) {
                try {
                    Notifications table = _database.getTable(Notifications.class);
                    // The table returns the stored Notification or null; on null the Observable
                    // completes empty, so callers should not assume an item arrives.
                    Notification notification = table.insert(userId, model);

                    if (notification != null) {
                        emitter.onNext(notification);
                    }
                    emitter.onComplete();

                } catch (Exception error) {
                    emitter.onError(error);
                }
            }
        });
    }

    /**
     * Update a model on the database.
     */
    public Observable updateIntoDatabase(final int userId, final Notification model) {
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter emitter) {
                try {
                    Notifications table = _database.getTable(Notifications.class);
                    // As with insert, a null from the table leads to completion without an
                    // emission.
                    Notification notification = table.update(userId, model);

                    if (notification != null) {
                        emitter.onNext(notification);
                    }
                    emitter.onComplete();

                } catch (Exception error) {
                    emitter.onError(error);
                }
            }
        });
    }

    /**
     * Delete the model from the database.
     */
    @Override
    public Observable deleteFromDatabase(final int userId, final int notificationId) {
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter emitter) {
                try {
                    Notifications table = _database.getTable(Notifications.class);
                    // Deletes by remote id and emits the table's result as the single item.
                    emitter.onNext(table.deleteByRemoteId(userId, notificationId));
                    emitter.onComplete();

                } catch(Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }

    /**
     * Reset the database table for the specified user.
     */
    @Override
    public Observable truncate(final int userId) {
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter emitter) {
                // The revision is reset to 0 before the rows are removed, so the next getChanges
                // omits the revision parameter. If clearing the rows then fails, Observable.create
                // passes the error to onError, but the revision stays at 0 while the rows remain.
                Revisions revisions = _database.getTable(Revisions.class);
                revisions.saveRevision("notifications", userId, 0);

                Notifications notifications = _database.getTable(Notifications.class);
                notifications.truncate(userId);

                emitter.onComplete();
            }
        });
    }

    /**
     * Get the number of unseen notifications.
     */
    public Observable<Integer> getUnseenCount(final int userId, final Notification.Type[] types) {
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter emitter) {
                try {
                    Notifications table = _database.getTable(Notifications.class);
                    emitter.onNext(table.getUnseenCount(userId, types));
                    emitter.onComplete();

                } catch(Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }

    /**
     * Fetch all unseen notifications for the specified types.
     */
    public Observable<List<Notification>> getUnseenNotifications(final int userId, final Notification.Type[] types) {
        // Passes a null limit straight to the table query, which the boxed Integer parameter
        // allows.
        return getUnseenNotifications(userId, types, null);
    }

    /**
     * Fetch the unseen notifications for the specified types, up to the given limit.
     */
    public Observable<List<Notification>> getUnseenNotifications(final int userId, final Notification.Type[] types, final Integer limit) {
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter emitter) {
                try {
                    Notifications table = _database.getTable(Notifications.class);
                    emitter.onNext(table.getUnseenNotifications(userId, types, limit));
                    emitter.onComplete();

                } catch(Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }

    /**
     * Mark the notifications as seen
     */
    public Observable markAsSeen(final int userId, final List<Notification> notifications) {
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter emitter) {
                // Uses the same local-id mapping as markAsReadDatabase; only the table call
                // differs.
                String[] localIds = FunctionalUtil.mapToArray(notifications, new FunctionalUtil.StringMapper<Notification>() {
                    @Override
                    public String getValue(Notification notification) {
                        return notification.getLocalId();
                    }
                });

                try {
                    Notifications table = _database.getTable(Notifications.class);
                    emitter.onNext(table.markAsSeen(userId, localIds));
                    emitter.onComplete();

                } catch(Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }

    /**
     * Trim the notifications on the local database to the specified number of rows.
     */
    public Observable trim(final int rows) {
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter emitter) {
                try {
                    Notifications table = _database.getTable(Notifications.class);
                    // Takes no user id, so the row bound is applied to whatever rows the table's
                    // trim selects across users; only completion is emitted.
                    table.trim(rows);
                    emitter.onComplete();

                } catch(Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }

}
