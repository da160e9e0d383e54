/*
 * Declares an empty interface, so implementers must provide no methods.
 */
package com.telmezo.data.crashreporting;

public interface CrashReporter {
}
