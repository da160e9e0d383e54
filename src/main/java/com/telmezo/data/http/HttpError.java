/*
 * Unchecked exception carrying an HTTP status code and an optional message, with predicates that
 * sort codes into network, client, server and specific-status groups. A status of 0 or below means
 * the request never got a response, which is the value HttpClient uses for I/O failures. Two
 * errors are equal when both the status code and the message match.
 */
package com.telmezo.data.http;

public class HttpError extends RuntimeException {
    private final int _statusCode;
    private final String _message;

    public HttpError(int statusCode) {
        this(statusCode, null);
    }

    public HttpError(int statusCode, String message) {
        super("HttpError statusCode: " + statusCode + ", message: " + message);

        _statusCode = statusCode;
        _message = message;
    }

    public int getStatusCode() {
        return _statusCode;
    }

    /**
     * Overrides Throwable.getMessage to return only the raw message, which is null when only a
     * status was given. The formatted text passed to the superclass constructor is not returned
     * here.
     */
    public String getMessage() {
        return _message;
    }

    public boolean isNetworkError() {
        return _statusCode <= 0;
    }

    public boolean isClientError() {
        return _statusCode >= 400 && _statusCode < 500;
    }

    public boolean isUnauthenticatedError() {
        return _statusCode == 401;
    }

    public boolean isUnauthorizedError() {
        return _statusCode == 403;
    }

    public boolean isContentNotFound() {
        return _statusCode == 404;
    }

    public boolean isConflictError() {
        return _statusCode == 409;
    }

    public boolean isPreconditionFailed() {
        return _statusCode == 412;
    }

    public boolean isServerError() {
        return _statusCode >= 500 && _statusCode < 600;
    }

    public boolean isRateLimitError() {
        return _statusCode == 429;
    }

    /**
     * Server errors, network errors and 429 are retriable. For example, 503 and 0 return true,
     * while 404 and 400 return false.
     */
    public boolean isRetriableError() {
        return isServerError() || isNetworkError() || isRateLimitError();
    }

    /**
     * Anything that is not an HttpError, including null, is unequal. HttpError arguments go to the
     * typed overload, which treats two null messages as equal.
     */
    public boolean equals(Object o) {
        if (o instanceof HttpError) {
            return equals((HttpError) o);
        }

        return false;
    }

    public boolean equals(HttpError o) {
        return (o != null) && (_statusCode == o._statusCode) && (((_message == null) && (o._message == null)) || ((_message != null) && _message.equals(o._message)));
    }
}
