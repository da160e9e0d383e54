/*
 * Holds single shared composable lambda instances for the developer typography screen. Each one
 * wraps a DeveloperTypographyScreenLambda function, so callers can reuse one object rather than
 * build a new lambda.
 */
package com.telmezo.android.radio.developer.sections.design

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

object ComposableSingletons {
    // Cached composable lambdas of the developer typography screen, keyed by their Compose group keys
    object DeveloperTypographyScreenKt {
        /**
         * Each instance ignores its Int argument and passes only the Composer to its target. The
         * false flag marks the lambda as untracked.
         */
        internal val `lambda$_1020222149`: Function2<Composer, Int, Any?> =
            composableLambdaInstance(-1020222149, false, { it: Composer, _: Int -> DeveloperTypographyScreenLambda1(it) })

        internal val `lambda$1215377916`: Function2<Composer, Int, Any?> =
            composableLambdaInstance(1215377916, false, { it: Composer, _: Int -> DeveloperTypographyScreenLambda5(it) })

        /**
         * This three-argument form forwards both its leading value and the Composer.
         */
        internal val `lambda$_1960882166`: Function3<Any?, Composer, Int, Any?> =
            composableLambdaInstance(-1960882166, false, { it: Any?, it1: Composer, _: Int -> DeveloperTypographyScreenLambda3(it, it1) })

        internal val `lambda$_215080523`: Function2<Composer, Int, Any?> =
            composableLambdaInstance(-215080523, false, { it: Composer, _: Int -> DeveloperTypographyScreenLambda4(it) })

        /**
         * Private, so only code inside DeveloperTypographyScreenKt can reach this instance.
         */
        private val `lambda$_1678594448`: Function2<Composer, Int, Any?> =
            composableLambdaInstance(-1678594448, false, { it: Composer, _: Int -> DeveloperTypographyScreenLambda2(it) })
    }
}
