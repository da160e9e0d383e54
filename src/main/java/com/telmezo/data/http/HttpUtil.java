/*
 * True only when the throwable is an HttpError whose status is 0 or below.
 */
package com.telmezo.data.http;

public abstract class HttpUtil {

    public static boolean isNetworkError(Throwable e) {
        if (!(e instanceof HttpError)) {
            return false;
        }

        return ((HttpError) e).isNetworkError();
    }
}
