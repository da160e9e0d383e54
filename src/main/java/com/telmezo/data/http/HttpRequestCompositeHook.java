/*
 * Combines several request hooks into one and forwards each callback to every wrapped hook in the
 * order the constructor received them.
 */
package com.telmezo.data.http;

import java.util.Arrays;
import java.util.LinkedList;

import okhttp3.Request;

public class HttpRequestCompositeHook implements HttpRequestHook {

    LinkedList _hooks;

    public HttpRequestCompositeHook(HttpRequestHook... hooks) {
        // The varargs array is copied into a LinkedList, so later changes to the caller's array do
        // not affect the hooks.
        _hooks = new LinkedList(Arrays.asList(hooks));
    }

    public void onPreExecute(Request.Builder builder) {
        for (Object obj : _hooks) {
            HttpRequestHook hook = (HttpRequestHook) obj;
            hook.onPreExecute(builder);
        }
    }

    public void onHttpError(HttpError error) {
        for (Object obj : _hooks) {
            HttpRequestHook hook = (HttpRequestHook) obj;
            hook.onHttpError(error);
        }
    }
}
