/*
 * Defines the light and dark theme colors once, in a static initializer, as packed long color
 * values, and exposes most of them through static getters. The two primary colors come from fixed
 * ARGB literals passed to Compose's Color factory and are the same in both themes. The accent,
 * background, on-background and surface colors are read from the ColorTokens singleton.
 */
package com.telmezo.android.radio.ui.theme;

import com.telmezo.android.radio.ui.tokens.ColorTokens;

public abstract class ColorKt {
   /**
    * Compose colors are kept in their packed long form rather than as Color objects.
    */
   private static final long md_theme_light_primary;
   private static final long md_theme_light_primary_dark;
   private static final long md_theme_light_accent;
   private static final long md_theme_light_background;
   private static final long md_theme_light_on_background;
   private static final long md_theme_light_surface;
   private static final long md_theme_light_surface_variant;
   private static final long md_theme_dark_primary;
   private static final long md_theme_dark_primary_dark;
   private static final long md_theme_dark_accent;
   private static final long md_theme_dark_background;
   private static final long md_theme_dark_on_background;
   private static final long md_theme_dark_surface;
   private static final long md_theme_dark_surface_variant;

   static {
      md_theme_light_primary = androidx.compose.ui.graphics.ColorKt.Color(4281812815L);
      md_theme_light_primary_dark = androidx.compose.ui.graphics.ColorKt.Color(4280693304L);
      // Each token getter returns a color in the same packed long form as the literals above.
      ColorTokens tokens = ColorTokens.INSTANCE;
      md_theme_light_accent = tokens.getBrandPrimaryLight_0d7_KjU();
      md_theme_light_background = tokens.getCoreNeutral50_0d7_KjU();
      md_theme_light_on_background = tokens.getCoreNeutral950_0d7_KjU();
      md_theme_light_surface = tokens.getCoreNeutral0_0d7_KjU();
      md_theme_light_surface_variant = tokens.getCoreNeutral100_0d7_KjU();
      md_theme_dark_primary = androidx.compose.ui.graphics.ColorKt.Color(4281812815L);
      md_theme_dark_primary_dark = androidx.compose.ui.graphics.ColorKt.Color(4280693304L);
      md_theme_dark_accent = tokens.getBrandPrimaryDark_0d7_KjU();
      // Dark background and on-background reuse the light theme's tokens swapped: Neutral950
      // becomes the background and Neutral0 the color on it.
      md_theme_dark_background = tokens.getCoreNeutral950_0d7_KjU();
      md_theme_dark_on_background = tokens.getCoreNeutral0_0d7_KjU();
      // Dark surfaces use Neutral800 and Neutral900, where light uses Neutral0 and Neutral100.
      md_theme_dark_surface = tokens.getCoreNeutral800_0d7_KjU();
      md_theme_dark_surface_variant = tokens.getCoreNeutral900_0d7_KjU();
   }

   /**
    * Each getter returns the value fixed once by the static block, so every caller sees the same
    * color.
    */
   public static final long getMd_theme_light_primary() {
      return md_theme_light_primary;
   }

   public static final long getMd_theme_light_accent() {
      return md_theme_light_accent;
   }

   public static final long getMd_theme_light_background() {
      return md_theme_light_background;
   }

   public static final long getMd_theme_light_on_background() {
      return md_theme_light_on_background;
   }

   public static final long getMd_theme_light_surface() {
      return md_theme_light_surface;
   }

   public static final long getMd_theme_light_surface_variant() {
      return md_theme_light_surface_variant;
   }

   public static final long getMd_theme_dark_primary() {
      return md_theme_dark_primary;
   }

   public static final long getMd_theme_dark_accent() {
      return md_theme_dark_accent;
   }

   public static final long getMd_theme_dark_background() {
      return md_theme_dark_background;
   }

   public static final long getMd_theme_dark_on_background() {
      return md_theme_dark_on_background;
   }

   public static final long getMd_theme_dark_surface() {
      return md_theme_dark_surface;
   }

   public static final long getMd_theme_dark_surface_variant() {
      return md_theme_dark_surface_variant;
   }
}
