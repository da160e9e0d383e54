/*
 * Draws the default filled delete icon with no content description. The composable body is held in
 * a single shared INSTANCE, which ComposableSingletons$EpisodeQueueItemViewKt wraps in a lambda.
 */
package com.telmezo.android.radio.player.playlist;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.DeleteKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class ComposableSingletons$EpisodeQueueItemViewKt$1 implements Function2 {
    public static final ComposableSingletons$EpisodeQueueItemViewKt$1 INSTANCE = new ComposableSingletons$EpisodeQueueItemViewKt$1();

    ComposableSingletons$EpisodeQueueItemViewKt$1() {
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        this.invoke((Composer)composer, ((Number)changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        // The body is skipped only when the composer is skipping and the low two bits of changed
        // equal 2. Otherwise the icon is drawn, with trace start and end calls around it while
        // tracing is active.
        if (!composer.getSkipping() || (changed & 3) != 2) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1706116250, changed, -1, "com.telmezo.android.radio.player.playlist.ComposableSingletons$EpisodeQueueItemViewKt.lambda$-1706116250.<anonymous> (EpisodeQueueItemView.kt:128)");
            }

            IconKt.Icon_ww6aTOc(DeleteKt.getDelete(Icons.INSTANCE.getDefault()), (String)null, null, 0L, composer, 48, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }

        } else {
            composer.skipToGroupEnd();
        }
    }
}
