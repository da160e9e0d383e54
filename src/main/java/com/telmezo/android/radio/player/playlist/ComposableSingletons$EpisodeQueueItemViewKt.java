/*
 * Holds one composable lambda, built at class load around the delete-icon body under the same key
 * that body traces with, and hands it out through its getter.
 */
package com.telmezo.android.radio.player.playlist;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$EpisodeQueueItemViewKt {
    public static final ComposableSingletons$EpisodeQueueItemViewKt INSTANCE = new ComposableSingletons$EpisodeQueueItemViewKt();
    private static Function2 _lambda$_1706116250 = ComposableLambdaKt.composableLambdaInstance(-1706116250, false, ComposableSingletons$EpisodeQueueItemViewKt$1.INSTANCE);

    private ComposableSingletons$EpisodeQueueItemViewKt() {
    }

    public final Function2 getLambda$_1706116250$app_prodRelease() {
        return _lambda$_1706116250;
    }
}
