/*
 * Static setters that Dagger member injection uses on DeeplinkActivity, one for each dependency
 * the activity holds: user and locale services, three repositories, playback, the API client, app
 * config, the event bus and two analytics managers. Each setter writes its argument straight into
 * the matching field, which starts with an underscore. There is no check or copy, so those fields
 * need package or wider visibility, and calling a setter twice keeps only the last value.
 */
package com.telmezo.android.radio.deeplinking;

import com.telmezo.android.radio.amplitude.AmplitudeAnalyticsManager;
import com.telmezo.android.radio.config.RadioAppConfig;
import com.telmezo.android.radio.firebase.analytics.FirebaseAnalyticsManager;
import com.telmezo.data.api.ApiClient;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.locale.LocaleService;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.data.repositories.ShowRepository;
import com.telmezo.data.repositories.UserRepository;
import com.telmezo.playback.PlaybackManager;

import dagger.MembersInjector;

public abstract class DeeplinkActivity_MembersInjector implements MembersInjector<DeeplinkActivity> {

  /**
   * Each method name is inject followed by the field name with its underscore, so renaming a field
   * also means renaming its setter.
   */
  public static void inject_userManager(DeeplinkActivity instance, UserManager userManager) {
    instance._userManager = userManager;
  }

  public static void inject_userRepository(DeeplinkActivity instance, UserRepository userRepository) {
    instance._userRepository = userRepository;
  }

  public static void inject_showRepository(DeeplinkActivity instance, ShowRepository showRepository) {
    instance._showRepository = showRepository;
  }

  public static void inject_episodeRepository(DeeplinkActivity instance, EpisodeRepository episodeRepository) {
    instance._episodeRepository = episodeRepository;
  }

  public static void inject_localeService(DeeplinkActivity instance, LocaleService localeService) {
    instance._localeService = localeService;
  }

  public static void inject_playbackManager(DeeplinkActivity instance, PlaybackManager playbackManager) {
    instance._playbackManager = playbackManager;
  }

  public static void inject_apiClient(DeeplinkActivity instance, ApiClient apiClient) {
    instance._apiClient = apiClient;
  }

  public static void inject_appConfig(DeeplinkActivity instance, RadioAppConfig appConfig) {
    instance._appConfig = appConfig;
  }

  public static void inject_firebaseManager(DeeplinkActivity instance, FirebaseAnalyticsManager firebaseManager) {
    instance._firebaseManager = firebaseManager;
  }

  /**
   * The bus is set like every other dependency; no setter reads another field, so the order of
   * these calls does not matter.
   */
  public static void inject_bus(DeeplinkActivity instance, EventBus bus) {
    instance._bus = bus;
  }

  public static void inject_amplitudeManager(DeeplinkActivity instance, AmplitudeAnalyticsManager amplitudeManager) {
    instance._amplitudeManager = amplitudeManager;
  }
}
