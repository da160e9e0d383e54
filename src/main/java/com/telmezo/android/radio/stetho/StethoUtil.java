/*
 * Both hooks do nothing: the OkHttp builder and the Application passed in are left untouched.
 */
package com.telmezo.android.radio.stetho;

import com.telmezo.android.radio.Application;

import okhttp3.OkHttpClient;

public class StethoUtil {

    public static void interceptHttpClient(OkHttpClient.Builder builder) {
        // No-op
    }

    public static void initialize(Application application) {
        // No-op
    }
}
