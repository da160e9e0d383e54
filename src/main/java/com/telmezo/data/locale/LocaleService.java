package com.telmezo.data.locale;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.events.CountryChangeEvent;
import com.telmezo.data.events.EventQueues;
import com.telmezo.data.events.LanguageChangeEvent;
import com.telmezo.data.events.PreferenceChangeEvent;
import com.telmezo.data.managers.PreferencesManager;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.data.util.ArrayUtil;
import com.telmezo.data.util.ObjectUtil;
import com.telmezo.data.util.StringUtil;

import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Resolves the device country and culture and the contents country and language, keeps the last
 * result of each in preferences, and publishes a bus event when a value changes (culture is stored
 * but never published).
 */
public class LocaleService {


  // Logging

  private static final Logger  LOGGER = LoggerFactory.getLogger(LocaleService.class); // NOSONAR


  // Constants

  private static final Locale   DEFAULT_LOCALE      = Locale.US;
  private static final Locale[] AVAILABLE_LOCALES   = new Locale[] {
    DEFAULT_LOCALE,
    Locale.ITALY,
    new Locale("es", "ES"),
    new Locale("pt", "BR"),
  };


  // Internal dependencies

  private final Context            _context;
  private final EventBus           _bus;
  private final PreferencesManager _preferences;


  // Internal state

  private String _deviceCountry;
  private String _deviceCulture;
  private String _contentsCountry;
  private String _contentsLanguage;


  /**
   * Constructor
   *
   * @param context
   * @param bus
   * @param preferences
   */
  @SuppressLint("CheckResult")
  public LocaleService(Context context, EventBus bus, PreferencesManager preferences) {
    // Initialize members
    _context     = context;
    _preferences = preferences;
    _bus         = bus;

    // Seeded from the values saved by the previous run, so the first check() publishes only what
    // differs from last time; on a first install these are null and every resolved value counts as
    // a change.
    _deviceCountry    = preferences.getDeviceLastCountry();
    _contentsCountry  = preferences.getContentsLastCountry();
    _contentsLanguage = preferences.getContentsLastLanguage();
    _deviceCulture    = preferences.getDeviceLastCulture();

    // Make the first check when starting
    check();

    // Listen to preference changes
    bus.queue(EventQueues.PREFERENCE_CHANGE)
      .observeOn(RxSchedulers.mainThread())
      .subscribe(new HandlePreferenceChange());
  }

  @NonNull
  public String getCulture() {
    return _deviceCulture;
  }

  public String getContentsCountry() {
    return _contentsCountry;
  }

  public String getDeviceCountry() {
    return _deviceCountry;
  }

  public String getContentsLanguage() {
    return _contentsLanguage;
  }

  /**
   * Check locale-related status and fire events according to changes
   */
  public void check() {
    _checkContentsLanguage();
    _checkContentsCountry();
    _checkDeviceCountry();
    _checkDeviceCulture();
  }

  /**
   * Check contents language and fire events according to changes
   */
  private void _checkContentsLanguage() {
    // Get the current contents language using the following precedence criteria:
    // 1. A manually set value from preferences
    // 2. Get automatically from device language setting

    String language = _preferences.getContentsLanguage();
    if (StringUtil.isEmpty(language)) {
      language = _getLanguageFromLocale();
    }

    // Check if changed
    if (language.equals(_contentsLanguage)) {
      return;
    }

    // Update language
    LOGGER.info("Contents language changed from " + _contentsLanguage + " to " + language);

    _contentsLanguage = language;

    _preferences.setContentsLastLanguage(language);

    // Publishes event about changed language
    _bus.publish(EventQueues.LOCALE_CONTENTS_LANGUAGE_CHANGE, LanguageChangeEvent.create(language));
  }

  /**
   * Check contents country and fire events according to changes
   */
  private void _checkContentsCountry() {
    // Get the current contents country using the following precedence criteria:
    // 1. A manually set value from preferences
    // 2. The most recent detection of the country from telephony
    // 3. Get automatically from device locale setting

    String country = _preferences.getContentsCountry();
    if (StringUtil.isEmpty(country)) {
      // Telephony is preferred over the locale; when the network gives no country, the previously
      // stored contents country is reused before falling back to the locale.
      country = _getCountryFromTelephony(_preferences.getContentsLastCountry());
    }

    // The locale country can be an empty string; it is then kept in memory, but the stored last
    // country is removed, so after a restart the value differs from null again and the event is
    // republished.
    if (StringUtil.isEmpty(country)) {
      country = _getCountryFromLocale();
    }

    // Check if changed
    if (country.equals(_contentsCountry)) {
      return;
    }

    // Update country
    LOGGER.info("Contents country changed from " + _contentsCountry + " to " + country);

    _contentsCountry = country;

    _preferences.setContentsLastCountry(country);

    // Publishes event about changed country
    _bus.publish(EventQueues.LOCALE_CONTENTS_COUNTRY_CHANGE, CountryChangeEvent.create(country));
  }

  /**
   * Check device country and fire events according to changes
   */
  private void _checkDeviceCountry() {
    // Get the current device country using the following precedence criteria:
    // 1. The most recent detection of the country from telephony

    String country = _getCountryFromTelephony(_preferences.getDeviceLastCountry());

    // Check if changed
    if (ObjectUtil.safeEquals(country, _deviceCountry)) {
      return;
    }

    // Update country
    LOGGER.info("Device country changed from " + _deviceCountry + " to " + country);

    _deviceCountry = country;

    _preferences.setDeviceLastCountry(country);

    // Publishes event about changed country
    _bus.publish(EventQueues.LOCALE_DEVICE_COUNTRY_CHANGE, CountryChangeEvent.create(country));
  }

  /**
   * Check device culture and store it according to changes
   */
  private void _checkDeviceCulture() {
    // Get the device culture
    String culture = _getSupportedCultureFromLocale();

    // Check if changed
    if (culture.equals(_deviceCulture)) {
      return;
    }

    // Update culture
    LOGGER.info("Device culture changed from " + _deviceCulture + " to " + culture);

    _deviceCulture = culture;

    _preferences.setDeviceLastCulture(culture);
  }

  /**
   * Maps the device locale onto AVAILABLE_LOCALES, for example pt_PT to pt_BR by language, de_IT
   * to it_IT by country, and fr_CA to the en_US default; the result is in Locale.toString() form,
   * such as "en_US".
   */
  @NonNull
  private String _getSupportedCultureFromLocale() {
    // Get device locale
    Locale locale = _context.getResources().getConfiguration().locale;
    if (locale == null) {
      return DEFAULT_LOCALE.toString();
    }

    // Get supported locale falling back in order to:
    // 1. try to match the locale.
    // 2. try to match the language.
    // 3. try to match the country
    // 4. fallback to default
    if (ArrayUtil.contains(AVAILABLE_LOCALES, locale)) {
      return locale.toString();
    }

    // Array order decides ties, so the first supported locale with a matching language or country
    // wins.
    for (Locale supportedLocale : AVAILABLE_LOCALES) {
      if (supportedLocale.getLanguage().equals(locale.getLanguage())) {
        return supportedLocale.toString();
      }
    }

    for (Locale supportedLocale : AVAILABLE_LOCALES) {
      if (supportedLocale.getCountry().equals(locale.getCountry())) {
        return supportedLocale.toString();
      }
    }

    return DEFAULT_LOCALE.toString();
  }

  private String _getCountryFromLocale() {
    return _context.getResources().getConfiguration().locale.getCountry();
  }

  private String _getLanguageFromLocale() {
    return _context.getResources().getConfiguration().locale.getLanguage();
  }

  /**
   * Returns null when there is no telephony service, no phone radio or a CDMA phone; returns
   * defaultValue when the network reports no country; otherwise returns the ISO code in upper
   * case.
   */
  private String _getCountryFromTelephony(String defaultValue) {
    // The network country is not read without a phone radio or on CDMA networks

    TelephonyManager tm = (TelephonyManager) _context.getSystemService(Context.TELEPHONY_SERVICE);
    if (tm == null || tm.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE || tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
      return null;
    }

    String country = tm.getNetworkCountryIso();
    if (StringUtil.isEmpty(country)) {
      return defaultValue;
    }

    // Locale.ENGLISH keeps the result independent of the device language: under a Turkish default
    // locale "it" would upper-case to "İT" instead of "IT".
    return country.toUpperCase(Locale.ENGLISH);
  }

  // noinspection MissingRequiredTypeParameter
  private class HandlePreferenceChange extends DefaultConsumer {

    /**
     * Assumes the PREFERENCE_CHANGE queue only carries PreferenceChangeEvent; any other type
     * throws ClassCastException.
     */
    @Override
    protected void _accept(Object event) {
      _accept((PreferenceChangeEvent) event);
    }

    protected void _accept(PreferenceChangeEvent event) {
      // Key names must match those PreferencesManager publishes; only user-set contents values
      // trigger a re-check, while device country and culture are only refreshed by check().
      if ("spContentsCountry".equals(event.getName())) {
        _checkContentsCountry();
      } else if ("spContentsLanguage".equals(event.getName())) {
        _checkContentsLanguage();
      }
    }

  }

}
