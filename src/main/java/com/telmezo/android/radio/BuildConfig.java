package com.telmezo.android.radio;

public final class BuildConfig {
  public static final String ADS_PROVIDER = null;
}
