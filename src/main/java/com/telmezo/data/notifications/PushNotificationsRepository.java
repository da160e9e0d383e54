/*
 * Exposes local storage for push notifications and their remote sync route as RxJava Observables,
 * in the shape SyncableRepository requires. Local reads and writes run only when subscribed and
 * report failures through onError; progress is stored under the "push_notifications" key in the
 * revisions table, but its value is the last notification id rather than a revision. Update,
 * delete and truncate return Observable.empty(), which completes at once without touching the
 * database.
 */
package com.telmezo.data.notifications;

import com.telmezo.data.api.ApiClient;
import com.telmezo.data.api.ApiResponseEntityParser;
import com.telmezo.data.api.ApiResponseJsonParser;
import com.telmezo.data.api.ApiToken;
import com.telmezo.data.database.DatabaseManager;
import com.telmezo.data.database.tables.PushNotifications;
import com.telmezo.data.database.tables.Revisions;
import com.telmezo.data.models.PushNotification;
import com.telmezo.data.models.SyncResult;
import com.telmezo.data.parsers.PushNotificationJsonParser;
import com.telmezo.data.sync.SyncableModel;
import com.telmezo.data.sync.SyncableRepository;
import com.telmezo.data.util.ObjectUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Handle local and remote sync of PushNotification model.
 */
public class PushNotificationsRepository implements SyncableRepository {

    // Api connector
    private final ApiClient _api;

    // Database manager
    private final DatabaseManager _database;

    /**
     * The casts throw ClassCastException at call time for any model other than PushNotification.
     */
    @Override
    public Observable insertIntoDatabase(int userId, SyncableModel model) {
        return insertIntoDatabase(userId, (PushNotification) model);
    }

    @Override
    public Observable updateIntoDatabase(int userId, SyncableModel model) {
        return updateIntoDatabase(userId, (PushNotification) model);
    }

    public PushNotificationsRepository(ApiClient api, DatabaseManager database) {
        _api = api;
        _database = database;
    }

    /**
     * Check if the table has structural changes.
     */
    public boolean hasStructuralChanges() {
        // Uses the same "push_notifications" key that names the row in the revisions table.
        return _database.hasChanged("push_notifications");
    }

    /**
     * Get the push notifications revision of the local database.
     */
    @Override
    public Observable getRevision(final int userId) {
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter emitter) {
                try {
                    Revisions table = _database.getTable(Revisions.class);
                    // The stored value is the last id written by saveRevision, which getChanges
                    // sends back as last_id.
                    emitter.onNext(table.getRevision("push_notifications", userId));
                    emitter.onComplete();

                } catch(Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }

    /**
     * Save the push notifications revision of the local database.
     */
    @Override
    public Observable saveRevision(final int userId, final long lastId) {
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter emitter) {
                try {
                    Revisions table = _database.getTable(Revisions.class);
                    // Only completion is emitted; the lastId is stored as this user's revision
                    // value.
                    table.saveRevision("push_notifications", userId, lastId);
                    emitter.onComplete();

                } catch(Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }

    /**
     * Fetch the changes from the remote API since the specified last id.
     * If the last id is 0, it is not sent.
     */
    @Override
    public Observable getChanges(final int userId, final long lastId, final ApiToken apiToken) {
        final HashMap<String, String> params;

        // Zero or below sends only user_id. For example, a stored 0 gives user_id alone, while 731
        // adds last_id=731.
        if (lastId > 0) {
            params = ObjectUtil.mapStrings(
                    "user_id", userId,
                    "last_id", lastId
            );

        } else {
            params = ObjectUtil.mapStrings(
                    "user_id", userId
            );
        }

        return _api.request(new ApiClient.RequestBuilder()
                .get()
                .route("push_notifications_sync")
                .urlParams(params)
                .auth(apiToken)
                .background(true)
                .parser(new ApiResponseEntityParser(new ApiResponseJsonParser<SyncResult>() {
                    @Override
                    public SyncResult parse(JSONObject response) {
                        // The SyncResult is built with explicit field names "last_notification_id"
                        // and "notifications" and with PushNotificationJsonParser.PARSER, so a
                        // different response shape from the server would need changes here.
                        return SyncResult.createFromJson("last_notification_id", "notifications", response, PushNotificationJsonParser.PARSER);
                    }
                }, "sync")));
    }

    /**
     * Fetch a notification from the local database.
     */
    @Override
    public Observable getFromDatabase(final int userId, final int pushNotificationId) {
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter emitter) {
                try {
                    PushNotifications table = _database.getTable(PushNotifications.class);

                    // When no row matches, the Observable completes without an item rather than
                    // emitting null.
                    PushNotification notification = table.getNotification(userId, pushNotificationId);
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
     * Insert the model into the database.
     */
    public Observable insertIntoDatabase(final int userId, final PushNotification pushNotification) {
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter emitter) {
                try {
                    PushNotifications table = _database.getTable(PushNotifications.class);
                    // A null result gives empty completion; PushNotificationsManager relies on
                    // this to publish an event only for a push that was stored.
                    PushNotification notification = table.insert(userId, pushNotification);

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
     * Not supported. Update a model of the database.
     */
    public Observable updateIntoDatabase(final int userId, final PushNotification pushNotification) {
        // Completes at once with no item and no database access, so sync updates routed through
        // this repository change nothing.
        return Observable.empty();
    }

    /**
     * Not supported. Delete the push notification from the database
     */
    @Override
    public Observable deleteFromDatabase(final int userId, final int remoteId) {
        // Returns an empty Observable, so deletions sent by the sync engine leave local rows in
        // place.
        return Observable.empty();
    }

    /**
     * Not supported. Truncate the database table and reset the revision for the
     * specified user.
     */
    @Override
    public Observable truncate(final int userId) {
        // Neither rows nor the stored last id are reset, so the next getChanges still sends the
        // previous last_id.
        return Observable.empty();
    }

    /**
     * Trim the push notifications on the local database to the specified number of rows.
     */
    public Observable trim(final int rows) {
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter emitter) {
                try {
                    PushNotifications table = _database.getTable(PushNotifications.class);
                    // Takes no user id, and only completion is emitted once the table's trim
                    // returns.
                    table.trim(rows);
                    emitter.onComplete();

                } catch(Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }

}
