/*
 * Gives composable code access to the app's extended colors and typography by reading composition
 * locals. Each getter opens a replace group with its own fixed key and emits trace start and end
 * events only while tracing is active. It then reads the local through the Composer and closes the
 * group before returning, so start and end stay paired.
 */
package com.telmezo.android.radio.ui.theme;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

public final class ExtendedTheme {
   /**
    * Stateless singleton; the private constructor keeps INSTANCE the only instance.
    */
   public static final ExtendedTheme INSTANCE = new ExtendedTheme();

   private ExtendedTheme() {
   }

   public final ExtendedColors getColors(Composer $composer, int $changed) {
      $composer.startReplaceGroup(-1826673005);
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventStart(-1826673005, $changed, -1, "com.telmezo.android.radio.ui.theme.ExtendedTheme.<get-colors> (ExtendedTheme.kt:465)");
      }

      // Returns the value supplied by the nearest provider of this local above the call site.
      ExtendedColors colors = (ExtendedColors)$composer.consume(ExtendedThemeKt.getLocalExtendedColors());
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventEnd();
      }

      $composer.endReplaceGroup();
      return colors;
   }

   public final ExtendedTypography getTypography(Composer $composer, int $changed) {
      $composer.startReplaceGroup(862129074);
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventStart(862129074, $changed, -1, "com.telmezo.android.radio.ui.theme.ExtendedTheme.<get-typography> (ExtendedTheme.kt:469)");
      }

      ExtendedTypography typography = (ExtendedTypography)$composer.consume(ExtendedThemeKt.getLocalExtendedTypography());
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventEnd();
      }

      $composer.endReplaceGroup();
      return typography;
   }
}
