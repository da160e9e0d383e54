/*
 * Exposes a Kotlin suspend function to Java, with the result delivered through the Continuation.
 */
package com.telmezo.android.radio.share.content;

import kotlin.coroutines.Continuation;

public interface ShareContentBuilder {

    Object prepareContentIntent(Continuation $completion);
}
