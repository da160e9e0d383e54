/*
 * Base type for queued jobs that run as observables on behalf of an optional user and API token.
 * Subclasses supply the name, key, payload and the execute and undo logic; the base class keeps
 * the user and token, gives a no-op abort, and decides which failures are worth retrying.
 */
package com.telmezo.data.queues.jobs;

import com.telmezo.data.api.ApiToken;
import com.telmezo.data.http.HttpError;
import com.telmezo.data.models.User;

import io.reactivex.Observable;

import org.json.JSONObject;

public abstract class Job {

    // ----------------------------------------------------------------------------
    // Private attributes
    // ----------------------------------------------------------------------------

    private final User _user;
    private final ApiToken _token;

    // ----------------------------------------------------------------------------
    // Constructor(s)
    // ----------------------------------------------------------------------------

    public Job() {
        // Jobs built this way have no user or token, so getUserId returns 0 and getApiToken
        // returns null.
        this(null, null);
    }

    public Job(User user, ApiToken token) {
        this._user = user;
        this._token = token;
    }

    // ----------------------------------------------------------------------------
    // Getter(s)
    // ----------------------------------------------------------------------------

    public abstract String getName();

    public abstract String getKey();

    public int getUserId() {
        // 0 stands for "no user" and is passed on as the user id, for example to the repository
        // calls of AbstractApplyRemoteJob.
        return _user != null ? _user.getUserId() : 0;
    }

    public User getUser() {
        return _user;
    }

    public ApiToken getApiToken() {
        return _token;
    }

    // ----------------------------------------------------------------------------
    // Abstract method(s)
    // ----------------------------------------------------------------------------

    public abstract Observable execute();

    public abstract Observable undo();

    /**
     * Default abort does nothing and completes at once; canAbort below reports false to match.
     */
    public Observable abort() {
        return Observable.empty();
    }

    public abstract boolean shouldRetry(Throwable e);

    public boolean canAbort() {
        return false;
    }

    /**
     * JSON form of the job; AbstractApplyRemoteJob, for instance, writes its full flag into it
     * through _flagToPayload.
     */
    public abstract JSONObject toPayload();

    public abstract String getOppositeName();

    // ----------------------------------------------------------------------------
    // Protected method(s)
    // ----------------------------------------------------------------------------

    protected boolean _isApiRecoverableError(Throwable e) {
        if (!(e instanceof HttpError)) {
            return false;
        }

        HttpError httpError = (HttpError) e;

        // Only failures that may pass on their own count: a server-side error, a network failure
        // or status 429 (too many requests). Any error that is not an HttpError is never retried.
        return httpError.isServerError() || httpError.isNetworkError() || httpError.getStatusCode() == 429;
    }
}
