/*
 * Hands out request codes from one counter shared by the whole process.
 */
package com.telmezo.android.radio.util;

import java.util.concurrent.atomic.AtomicInteger;

public class ActivityUtil {

    // Request codes must fit in the lower 16 bits (FragmentActivity checks it)
    private static final AtomicInteger _requestCode = new AtomicInteger(1000);

    /**
     * Returns a request code no other caller in this process gets.
     */
    public static int nextRequestCode() {
        // The increment is atomic, so concurrent callers never share a value; the first code is
        // 1001 and each call adds one.
        return _requestCode.incrementAndGet();
    }
}
