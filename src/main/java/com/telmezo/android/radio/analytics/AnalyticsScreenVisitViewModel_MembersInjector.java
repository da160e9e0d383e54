/*
 * Sets the amplitude field of an AnalyticsScreenVisitViewModel by direct assignment; being
 * abstract, the class is used only through its static method.
 */
package com.telmezo.android.radio.analytics;

import com.telmezo.android.radio.amplitude.AmplitudeAnalyticsManager;

import dagger.MembersInjector;

public abstract class AnalyticsScreenVisitViewModel_MembersInjector implements MembersInjector<AnalyticsScreenVisitViewModel> {
  public static void injectAmplitude(AnalyticsScreenVisitViewModel instance,
      AmplitudeAnalyticsManager amplitude) {
    instance.amplitude = amplitude;
  }
}
