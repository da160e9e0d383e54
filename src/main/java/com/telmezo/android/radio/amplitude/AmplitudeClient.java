package com.telmezo.android.radio.amplitude;

import java.util.Map;

/**
 * Defines the interface of an Amplitude client for Android.
 */
public interface AmplitudeClient {
  /**
   * Implementations receive the API key here. The interface itself imposes no order among its
   * calls.
   */
  void initialize(String apiKey);

  void regenerateDeviceId();

  void setUserId(String userId);

  void setUserProperties(Map<String, Object> properties, Map<String, Object> options);

  void logEvent(String eventType, Map<String, Object> properties);
}
