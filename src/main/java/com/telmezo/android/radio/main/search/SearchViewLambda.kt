/*
 * Keeps composable lambdas as singleton instances, each wrapped by composableLambdaInstance under
 * its own integer key with tracking off. SearchViewLambda emits no UI: it either skips its group
 * or just records start and end trace events.
 */
package com.telmezo.android.radio.main.search

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal object SearchViewLambda:Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Nothing changed since the last composition: skip the (empty) content
        if (changed and 3 == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // Start and end are each guarded, so trace events are emitted only while tracing is
        // active.
        if (isTraceInProgress()) {
            traceEventStart(80987088, changed, -1,
                "com.telmezo.android.radio.main.search.ComposableSingletons\$SearchViewKt.lambda\$80987088.<anonymous> (SearchView.kt:238)")
        }
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}

object `ComposableSingletons$SearchViewKt` {
    internal val `lambda$_11537593`: Function2<Composer, Int, Any?> =
        composableLambdaInstance(-11537593, false, `ComposableSingletons$SearchViewKt$1`)
    /**
     * Uses the same key, 80987088, as the trace event in SearchViewLambda.
     */
    internal val `lambda$80987088`: Function2<Composer, Int, Any?> =
        composableLambdaInstance(80987088, false, SearchViewLambda)
    internal val `lambda$556227512`: Function2<Composer, Int, Any?> =
        composableLambdaInstance(556227512, false, `ComposableSingletons$SearchViewKt$lambda$556227512$1`)
    private val `lambda$_720333581`: Function2<Composer, Int, Any?> =
        composableLambdaInstance(-720333581, false, `ComposableSingletons$SearchViewKt$2`)
}
