package com.telmezo.data.managers;

import android.content.SharedPreferences;

import com.telmezo.data.autodownload.AutodownloadAction;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.events.EventQueues;
import com.telmezo.data.events.PreferenceChangeEvent;
import com.telmezo.data.models.ApiTokenModel;
import com.telmezo.data.models.AuthSSO;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.Show;
import com.telmezo.data.models.UserCollection;
import com.telmezo.data.models.UserModel;
import com.telmezo.data.parsers.ApiTokenModelJsonParser;
import com.telmezo.data.parsers.AuthSSOJsonParser;
import com.telmezo.data.parsers.EpisodeJsonParser;
import com.telmezo.data.parsers.ShowJsonParser;
import com.telmezo.data.parsers.UserCollectionJsonParser;
import com.telmezo.data.parsers.UserModelJsonParser;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.data.storage.StorageType;
import com.telmezo.data.util.JsonUtil;
import com.telmezo.data.util.ObjectUtil;
import com.telmezo.data.util.StringUtil;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wraps a plain and an encrypted SharedPreferences. Setters of user-facing settings publish
 * PREFERENCE_CHANGE carrying the key name; "last" values, sync timestamps, tokens and user data
 * publish nothing.
 */
public class PreferencesManager {

  // Logging

  private static final Logger LOGGER = LoggerFactory.getLogger(PreferencesManager.class); // NOSONAR


  // Internal members

  protected final EventBus          _bus;
  protected final SharedPreferences _preferences;
  protected final SharedPreferences _encryptedPreferences;


  public PreferencesManager(
    EventBus bus,
    SharedPreferences preferences,
    SharedPreferences encryptedPreferences
  ) {
    _bus                  = bus;
    _preferences          = preferences;
    _encryptedPreferences = encryptedPreferences;

    // Remove unused preferences
    _preferences.edit()
      .remove("spAdsConfig")
      .remove("spAdsConfigLastCheck")
      .remove("spAdsConfigLastCountry")
      .remove("spAdsAdvertisingId")
      .remove("spPlaybackPersistencyEpisode")
      .remove("spPlaybackPersistencyContainer")
      .apply();
  }

  /**
   * Get install UUID
   *
   * @return
   */
  public String getInstallUUID() {
    return _preferences.getString("installUUID", null);
  }

  /**
   * Set the install UUID
   *
   * @param uuid
   */
  public void setInstallUUID(String uuid, long timestamp) {
    _preferences.edit()
      .putString("installUUID", uuid)
      .putLong("installUUIDLastRefresh", timestamp)
      .apply();
  }

  public void refreshInstallUUIDIfNeeded() {
    // Refresh the install UUID if it's 30 days old or older
    long now = RxSchedulers.mainThread().now(TimeUnit.MILLISECONDS);
    // 2592000000 ms is 30 × 24 × 60 × 60 × 1000, or 30 days. With no stored refresh time the
    // default 0 is used, so the first call always generates a UUID.
    if (_preferences.getLong("installUUIDLastRefresh", 0) + 2592000000L <= now) {
      setInstallUUID(UUID.randomUUID().toString(), now);
    }
  }

  /**
   * Get the install timestamp
   *
   * @return
   */
  public long getInstallTimestamp() {
    return _preferences.getLong("installTimestamp", 0);
  }

  /**
   * Set the install timestamp
   *
   * @param ts
   */
  public void setInstallTimestamp(long ts) {
    _preferences.edit().putLong("installTimestamp", ts).apply();
  }

  public String getMainPageTabSelection() {
    return _preferences.getString("spMainActivityTabSelectionV2", null);
  }

  public void setMainPageTabSelection(String selection) {
    _preferences.edit()
      .putString("spMainActivityTabSelectionV2", selection)
      .apply();
  }

  public StorageType getPreferredStorage() {
    // Parse and return storage type from enum name
    try{
      String enumValue = _preferences.getString("spOfflineStorageV2", null);

      if (enumValue == null) {
        return null;
      }

      // valueOf throws for a name with no matching constant; the catch removes the key, so later
      // reads return null instead of failing again.
      return StorageType.valueOf(enumValue);
    } catch (Exception ex) {
      // Something went wrong with the parsing of the storage type, so we just remove it.
      _preferences.edit().remove("spOfflineStorageV2").apply();
      return null;
    }
  }

  public void setPreferredStorage(StorageType storage) {
    // Passing null clears the preference and still publishes the change event.
    if (storage == null) {
      _preferences.edit().remove("spOfflineStorageV2").apply();
    } else {
      _preferences
        .edit()
        .putString("spOfflineStorageV2", storage.name())
        .apply();
    }

    _bus.publish(EventQueues.PREFERENCE_CHANGE, PreferenceChangeEvent.create("spOfflineStorageV2"));
  }

  public int getParallelDownloadsWifi() {
    return _preferences.getInt("spParallelDownloadsWifi", 2);
  }

  public int getParallelDownloadsMobile() {
    return _preferences.getInt("spParallelDownloadsCellular", 0);
  }

  public boolean canDownloadOverMobileNetworks() {
    // Reads the same key as getParallelDownloadsMobile; any positive count enables mobile
    // downloads.
    return _preferences.getInt("spParallelDownloadsCellular", 0) > 0;
  }

  /**
   * Negative values are clamped, so -3 is stored as 0, which canDownloadOverMobileNetworks reads
   * as disabled.
   */
  public void setParallelDownloadsMobile(int value) {
    _preferences
      .edit()
      .putInt("spParallelDownloadsCellular", Math.max(0, value))
      .apply();

    _bus.publish(EventQueues.PREFERENCE_CHANGE, PreferenceChangeEvent.create("spParallelDownloadsCellular"));
  }

  public boolean isNewEpisodeNotificationEnabled() {
    return _preferences.getBoolean("spNotificationNewEpisode", true);
  }

  public void setNewEpisodeNotificationEnabled(boolean enabled) {
    _preferences
      .edit()
      .putBoolean("spNotificationNewEpisode", enabled)
      .apply();

    _bus.publish(EventQueues.PREFERENCE_CHANGE, PreferenceChangeEvent.create("spNotificationNewEpisode"));
  }

  public boolean shouldDisplayFavoritesInfo() {
    return _preferences.getBoolean("spFavoritesShowInfo", true);
  }

  public void setShouldDisplayFavoritesInfo(boolean enabled) {
    _preferences
      .edit()
      .putBoolean("spFavoritesShowInfo", enabled)
      .apply();

    _bus.publish(EventQueues.PREFERENCE_CHANGE, PreferenceChangeEvent.create("spFavoritesShowInfo"));
  }

  public boolean isPlaybackContinuousEnabled() {
    return _preferences.getBoolean("spPlaybackContinuous", true);
  }

  public void setPlaybackContinuousEnabled(boolean enabled) {
    _preferences
      .edit()
      .putBoolean("spPlaybackContinuous", enabled)
      .apply();

    _bus.publish(EventQueues.PREFERENCE_CHANGE, PreferenceChangeEvent.create("spPlaybackContinuous"));
  }

  public float getPlaybackSpeed() {
    return _preferences.getFloat("spPlaybackSpeed", 1.0F);
  }

  public void setPlaybackSpeed(float speed) {
    _preferences
      .edit()
      .putFloat("spPlaybackSpeed", speed)
      .apply();

    _bus.publish(EventQueues.PREFERENCE_CHANGE, PreferenceChangeEvent.create("spPlaybackSpeed"));
  }

  public int getGeneralTheme() {
    // -1 is returned while no theme has been stored.
    return _preferences.getInt("spGeneralTheme", -1);
  }

  public void setGeneralTheme(int theme) {
    // An unchanged theme skips the write; this setter never publishes an event.
    if (ObjectUtil.safeEquals(theme, _preferences.getInt("spGeneralTheme", -1))) {
      return;
    }

    _preferences
            .edit()
            .putInt("spGeneralTheme", theme)
            .apply();
  }

  public int getLastVersionDisplayedWhatsNewScreen() {
    return _preferences.getInt("spLastVersionDisplayedWhatsNew", 0);
  }

  public void setLastVersionDisplayedWhatsNewScreen(int version) {
    _preferences
            .edit()
            .putInt("spLastVersionDisplayedWhatsNew", version)
            .apply();
  }

  /**
   * Get the user configured contents country
   *
   * @return
   */
  public String getContentsCountry() {
    return _preferences.getString("spContentsCountry", null);
  }

  /**
   * Set the user configured contents country
   *
   * @param userCountry
   */
  public void setContentsCountry(String userCountry) {
    // An unchanged value returns early, with no write and no event, so listeners such as
    // LocaleService only re-check on real changes.
    if (ObjectUtil.safeEquals(userCountry, _preferences.getString("spContentsCountry", null))) {
      return;
    }

    // An empty or null value removes the key, so the getter returns null rather than an empty
    // string.
    if (StringUtil.isEmpty(userCountry)) {
      _preferences.edit()
        .remove("spContentsCountry")
        .apply();
    } else {
      _preferences.edit()
        .putString("spContentsCountry", userCountry)
        .apply();
    }

    _bus.publish(EventQueues.PREFERENCE_CHANGE, PreferenceChangeEvent.create("spContentsCountry"));
  }

  /**
   * Get the last country being used for contents
   *
   * @return
   */
  public String getContentsLastCountry() {
    return _preferences.getString("spContentsLastCountry", null);
  }

  /**
   * Set the last country being used for contents
   *
   * @param detectedCountry
   */
  public void setContentsLastCountry(String detectedCountry) {
    // Written by the locale logic itself and publishes no event; an empty value removes the key.
    if (ObjectUtil.safeEquals(detectedCountry, _preferences.getString("spContentsLastCountry", null))) {
      return;
    }

    if (StringUtil.isEmpty(detectedCountry)) {
      _preferences.edit()
        .remove("spContentsLastCountry")
        .apply();
    } else {
      // Update on preferences
      _preferences.edit()
        .putString("spContentsLastCountry", detectedCountry)
        .apply();
    }
  }

  /**
   * Get the last device country as previously cached
   *
   * @return
   */
  public String getDeviceLastCountry() {
    return _preferences.getString("spDeviceLastCountry", null);
  }

  /**
   * Set the device last country
   *
   * @param detectedCountry
   */
  public void setDeviceLastCountry(String detectedCountry) {
    if (ObjectUtil.safeEquals(detectedCountry, _preferences.getString("spDeviceLastCountry", null))) {
      return;
    }

    if (StringUtil.isEmpty(detectedCountry)) {
      _preferences.edit()
        .remove("spDeviceLastCountry")
        .apply();
    } else {
      // Update on preferences
      _preferences.edit()
        .putString("spDeviceLastCountry", detectedCountry)
        .apply();
    }
  }

  /**
   * Get the last device culture as previously cached
   *
   * @return
   */
  public String getDeviceLastCulture() {
    return _preferences.getString("spDeviceLastCulture", null);
  }

  /**
   * Set the device last culture
   *
   * @param detectedCulture
   */
  public void setDeviceLastCulture(String detectedCulture) {
    if (ObjectUtil.safeEquals(detectedCulture, _preferences.getString("spDeviceLastCulture", null))) {
      return;
    }

    if (StringUtil.isEmpty(detectedCulture)) {
      _preferences.edit()
        .remove("spDeviceLastCulture")
        .apply();
    } else {
      // Update on preferences
      _preferences.edit()
        .putString("spDeviceLastCulture", detectedCulture)
        .apply();
    }
  }

  /**
   * Get the user configured contents language
   *
   * @return
   */
  public String getContentsLanguage() {
    return _preferences.getString("spContentsLanguage", null);
  }

  /**
   * Set the user configured contents language
   *
   * @param userLanguage
   */
  public void setContentsLanguage(String userLanguage) {
    if (ObjectUtil.safeEquals(userLanguage, _preferences.getString("spContentsLanguage", null))) {
      return;
    }

    if (StringUtil.isEmpty(userLanguage)) {
      _preferences.edit()
        .remove("spContentsLanguage")
        .apply();
    } else {
      _preferences.edit()
        .putString("spContentsLanguage", userLanguage)
        .apply();
    }

    _bus.publish(EventQueues.PREFERENCE_CHANGE, PreferenceChangeEvent.create("spContentsLanguage"));
  }

  /**
   * Get the last language being used for contents
   *
   * @return
   */
  public String getContentsLastLanguage() {
    return _preferences.getString("spContentsLastLanguage", null);
  }

  /**
   * Set the last language being used for contents
   *
   * @param detectedLanguage
   */
  public void setContentsLastLanguage(String detectedLanguage) {
    if (ObjectUtil.safeEquals(detectedLanguage, _preferences.getString("spContentsLastLanguage", null))) {
      return;
    }

    if (StringUtil.isEmpty(detectedLanguage)) {
      _preferences.edit()
        .remove("spContentsLastLanguage")
        .apply();
    } else {
      // Update on preferences
      _preferences.edit()
        .putString("spContentsLastLanguage", detectedLanguage)
        .apply();
    }
  }

  /**
   * Get the number of local episodes for which should be active the auto-download.
   *
   * @return
   */
  public int getAutodownloadLocalEpisodes() {
    return _preferences.getInt("spAutodownloadLocalEpisodes", 1);
  }

  /**
   * Set the number of local episodes for which should be active the auto-download.
   *
   * @param p
   */
  public void setAutodownloadLocalEpisodes(int p) {
    // An unchanged count is neither written nor published.
    if (p == _preferences.getInt("spAutodownloadLocalEpisodes", 1)) {
      return;
    }

    _preferences
      .edit()
      .putInt("spAutodownloadLocalEpisodes", p)
      .apply();

    _bus.publish(EventQueues.PREFERENCE_CHANGE, PreferenceChangeEvent.create("spAutodownloadLocalEpisodes"));
  }

  /**
   * Get the action to execute on episode auto-download events.
   *
   * @return
   */
  public AutodownloadAction getAutodownloadAction() {
    try {
      // A missing key reads as ASK_USER; a stored name with no matching constant is removed and
      // also reads as ASK_USER.
      String enumValue = _preferences.getString("spAutodownloadAction", AutodownloadAction.ASK_USER.name());
      return AutodownloadAction.valueOf(enumValue);
    } catch (Exception ex) {
      // Something went wrong with the parsing of the auto-download action type, so we just remove it.
      _preferences.edit().remove("spAutodownloadAction").apply();
      return AutodownloadAction.ASK_USER;
    }
  }

  /**
   * Set the action to execute on episode auto-download events.
   *
   * @param p
   */
  public void setAutodownloadAction(AutodownloadAction p) {
    // Compares against the effective value, so storing ASK_USER when the key is absent is a no-op.
    // getAutodownloadAction never returns null, so a null argument always proceeds, removes the
    // key, and reads back as ASK_USER.
    if (p == getAutodownloadAction()) {
      return;
    }

    if (p == null) {
      // commit() writes synchronously and blocks the calling thread, unlike the apply() used by
      // most other setters.
      _preferences.edit().remove("spAutodownloadAction").commit();
    } else {
      _preferences
        .edit()
        .putString("spAutodownloadAction", p.name())
        .commit();
    }

    _bus.publish(EventQueues.PREFERENCE_CHANGE, PreferenceChangeEvent.create("spAutodownloadAction"));
  }

  /**
   * Set the last sync of push notifications
   *
   * @param now
   */
  public void setLastSyncPushNotifications(long now) {
    // Sync timestamps are written with commit() and publish no event; the getters return 0 until
    // the first write.
    _preferences
      .edit()
      .putLong("spLastSyncPushNotifications", now)
      .commit();
  }

  /**
   * Get the last sync of push notifications
   *
   * @return
   */
  public long getLastSyncPushNotifications() {
    return _preferences.getLong("spLastSyncPushNotifications", 0);
  }

  /**
   * Set the last sync of played episodes
   *
   * @param now
   */
  public void setLastSyncPlayedEpisodes(long now) {
    _preferences
      .edit()
      .putLong("spLastSyncPlays", now)
      .commit();
  }

  /**
   * Get the last sync of played episodes
   *
   * @return
   */
  public long getLastSyncPlayedEpisodes() {
    return _preferences.getLong("spLastSyncPlays", 0);
  }

  /**
   * Set the last sync of liked episodes
   *
   * @param now
   */
  public void setLastSyncLikedEpisodes(long now) {
    _preferences
      .edit()
      .putLong("spLastSyncLikes", now)
      .commit();
  }

  /**
   * Get the last sync of liked episodes
   *
   * @return
   */
  public long getLastSyncLikedEpisodes() {
    return _preferences.getLong("spLastSyncLikes", 0);
  }

  /**
   * Set the last sync of favorites
   *
   * @param now
   */
  public void setLastSyncFavorites(long now) {
    _preferences
      .edit()
      .putLong("spLastSyncFavorites", now)
      .commit();
  }

  /**
   * Get the last sync of favorites
   *
   * @return
   */
  public long getLastSyncFavorites() {
    return _preferences.getLong("spLastSyncFavorites", 0);
  }

  /**
   * Set the last sync of channels
   *
   * @param now
   */
  public void setLastSyncChannels(long now) {
    _preferences
      .edit()
      .putLong("spLastSyncChannels", now)
      .commit();
  }

  /**
   * Get the last sync of channels
   *
   * @return
   */
  public long getLastSyncChannels() {
    return _preferences.getLong("spLastSyncChannels", 0);
  }

  /**
   * Set the last sync of notifications
   *
   * @param now
   */
  public void setLastSyncNotifications(long now) {
    _preferences
      .edit()
      .putLong("spLastSyncNotifications", now)
      .commit();
  }

  /**
   * Get the last sync of notifications
   *
   * @return
   */
  public long getLastSyncNotifications() {
    return _preferences.getLong("spLastSyncNotifications", 0);
  }

  /**
   * Set the last sync of supported shows
   *
   * @param now
   */
  public void setLastSyncSupportedShows(long now) {
    _preferences
      .edit()
      .putLong("spLastSyncSupportedShows", now)
      .commit();
  }

  /**
   * Get the last sync of supported shows
   *
   * @return
   */
  public long getLastSyncSupportedShows() {
    return _preferences.getLong("spLastSyncSupportedShows", 0);
  }

  /**
   * Set the last sync of audio library assets
   *
   * @param now
   */
  public void setLastSyncAudioLibraryAssets(long now) {
    _preferences
      .edit()
      .putLong("spLastSyncAudioLibraryAssets", now)
      .commit();
  }

  /**
   * Get the last sync of audio library assets
   *
   * @return
   */
  public long getLastSyncAudioLibraryAssets() {
    return _preferences.getLong("spLastSyncAudioLibraryAssets", 0);
  }

  /**
   * Set the last sync of owned shows
   *
   * @param now
   */
  public void setLastSyncOwnedShows(long now) {
    _preferences
      .edit()
      .putLong("spLastSyncOwnedShows", now)
      .commit();
  }

  /**
   * Get the last sync of owned shows
   *
   * @return
   */
  public long getLastSyncOwnedShows() {
    return _preferences.getLong("spLastSyncOwnedShows", 0);
  }

  /**
   * Set the last sync of bookmarked episodes
   *
   * @param now
   */
  public void setLastSyncBookmarkedEpisodes(long now) {
    _preferences
      .edit()
      .putLong("spLastSyncBookmarks", now)
      .commit();
  }

  /**
   * Get the last sync of bookmarks
   *
   * @return
   */
  public long getLastSyncBookmarkedEpisodes() {
    return _preferences.getLong("spLastSyncBookmarks", 0);
  }

  /**
   * Set the last background fetch timestamp
   *
   * @param now
   */
  public void setLastBackgroundFetchTimestamp(long now) {
    _preferences
      .edit()
      .putLong("spLastBackgroundFetch", now)
      .commit();
  }

  /**
   * Get the last background fetch timestamp
   *
   * @return
   */
  public long getLastBackgroundFetchTimestamp() {
    return _preferences.getLong("spLastBackgroundFetch", 0);
  }

  /**
   * Get the last time the user opened the releases playlist
   *
   * @return
   */
  public long getLastReleasesPlaylistOpening() {
    return _preferences.getLong("spLastReleasesPlaylistOpen", 0);
  }

  /**
   * Set the last time the user opened the releases playlist
   *
   * @param ts
   */
  public void setLastReleasesPlaylistOpening(long ts) {
    // Unlike the sync timestamps, this timestamp publishes a change event after the synchronous
    // write.
    _preferences
      .edit()
      .putLong("spLastReleasesPlaylistOpen", ts)
      .commit();

    _bus.publish(EventQueues.PREFERENCE_CHANGE, PreferenceChangeEvent.create("spLastReleasesPlaylistOpen"));
  }

  /**
   * Get the app review skipping information
   *
   * @return
   */
  public long getAppReviewSkip() {
    // No setter for this key exists in this class; it reads 0 while unset.
    return _preferences.getLong("spAppReviewSkip", 0);
  }

  /**
   * Get whether user has already been asked notifications permission
   *
   * @return
   */
  public boolean getAskedNotificationsPermission() {
    return _preferences.getBoolean("spNotificationsPermissionAsked", false);
  }

  /**
   * Set whether user has already been asked notifications permission
   *
   * @param asked
   */
  public void setAskedNotificationsPermission(boolean asked) {
    // Persist into preferences
    _preferences
      .edit()
      .putBoolean("spNotificationsPermissionAsked", asked)
      .commit();

    // Broadcast event
    _bus.publish(EventQueues.PREFERENCE_CHANGE, PreferenceChangeEvent.create("spNotificationsPermissionAsked"));
  }

  /**
   * Get the playback authorization temporary token.
   *
   * @return
   */
  public AuthSSO getPlaybackAuthSSOToken() {
    // Kept in the plain preferences file, unlike the user and API token, which are kept in the
    // encrypted one.
    return JsonUtil.safeJsonDecode(_preferences.getString("spPlaybackAuthSSOToken", null), AuthSSOJsonParser.DECODER);
  }

  /**
   * Set the playback authorization temporary token.
   *
   * @param ssoToken
   */
  public void setPlaybackAuthSSOToken(AuthSSO ssoToken) {
    // Persist to preferences or remove
    if (ssoToken != null) {
      _preferences.edit()
        .putString("spPlaybackAuthSSOToken", JsonUtil.safeJsonEncode(ssoToken, AuthSSOJsonParser.ENCODER))
        .apply();
    } else {
      _preferences.edit()
        .remove("spPlaybackAuthSSOToken")
        .apply();
    }
  }

  /**
   * Get whether the user explicitly opted-out from targeted advertising
   *
   * @return
   */
  public boolean getUsPrivacyOptoutFromTargetedAdvertising() {
    // Reads false until a value has been stored.
    return _preferences.getBoolean("spConsent-USPrivacyOptOutFromTargetedAdvertising", false);
  }

  /**
   * Store whether the user explicitly opted-out from targeted advertising
   *
   * @param optOutFromTargetedAdvertising
   */
  public void setUsPrivacyOptoutFromTargetedAdvertising(boolean optOutFromTargetedAdvertising) {
    _preferences.edit()
      .putBoolean("spConsent-USPrivacyOptOutFromTargetedAdvertising", optOutFromTargetedAdvertising)
      .commit();
  }

  /**
   * Get the (JSON) data for the composable episode object.
   *
   * @return
   */
  public String getComposableEpisodeData() {
    // Stored and returned as a raw JSON string; this class does not parse it.
    return _preferences.getString("spComposableEpisode", null);
  }

  /**
   * Set the (JSON) data for the composable episode object.
   *
   * @param composableEpisodeData
   */
  public void setComposableEpisodeData(String composableEpisodeData) {
    // Persist to preferences or remove
    if (composableEpisodeData != null) {
      _preferences.edit()
        .putString("spComposableEpisode", composableEpisodeData)
        .apply();
    } else {
      _preferences.edit()
        .remove("spComposableEpisode")
        .apply();
    }
  }

  /**
   * Set the logged user information. This method stores data into encrypted preferences.
   *
   * @param user
   */
  public void setLoggedUser(UserModel user) {
    // A null user removes the key from the encrypted preferences.
    if (user != null) {
      _encryptedPreferences.edit()
        .putString("spLoggedUser", JsonUtil.safeJsonEncode(user, UserModelJsonParser.ENCODER))
        .apply();
    } else {
      _encryptedPreferences.edit()
        .remove("spLoggedUser")
        .apply();
    }
  }

  /*
   * Get the logged user.
   *
   * @return
   */
  public UserModel getLoggedUser() {
    return JsonUtil.safeJsonDecode(_encryptedPreferences.getString("spLoggedUser", null), UserModelJsonParser.DECODER);
  }

  /**
   * Store the last time logged user data was fetched (in ms).
   *
   * @param ts
   */
  public void setLoggedUserLastSync(Long ts) {
    // Boxed so that null can clear the value; after clearing, the getter returns 0.
    if (ts != null) {
      _encryptedPreferences.edit()
        .putLong("spLoggedUserLastSync", ts)
        .apply();
    } else {
      _encryptedPreferences.edit()
        .remove("spLoggedUserLastSync")
        .apply();
    }
  }

  /**
   * Get the last time logged user data was fetched (in ms).
   *
   * @return
   */
  public long getLoggedUserLastSync() {
    return _encryptedPreferences.getLong("spLoggedUserLastSync", 0);
  }

  /**
   * Set the API token that should be used to authenticate all requests toward the API.
   * This method stores data into encrypted preferences.
   *
   * @param token
   */
  public void setApiToken(ApiTokenModel token) {
    // A null token removes the key from the encrypted preferences.
    if (token != null) {
      _encryptedPreferences.edit()
        .putString("spApiToken", JsonUtil.safeJsonEncode(token, ApiTokenModelJsonParser.ENCODER))
        .apply();
    } else {
      _encryptedPreferences.edit()
        .remove("spApiToken")
        .apply();
    }
  }

  /**
   * Get the API token.
   *
   * @return
   */
  public ApiTokenModel getApiToken() {
    return JsonUtil.safeJsonDecode(_encryptedPreferences.getString("spApiToken", null), ApiTokenModelJsonParser.DECODER);
  }

  /**
   * Get the episode playing when the app last stopped, if any.
   */
  public Episode getPlaybackLastEpisode() {
    return JsonUtil.safeJsonDecode(_preferences.getString("spPlaybackLastEpisode", null), EpisodeJsonParser.DECODER);
  }

  public void setPlaybackLastEpisode(Episode episode) {
    if (episode != null) {
      _preferences.edit().putString("spPlaybackLastEpisode", JsonUtil.safeJsonEncode(episode, EpisodeJsonParser.ENCODER)).apply();
    } else {
      _preferences.edit().remove("spPlaybackLastEpisode").apply();
    }
  }

  /**
   * Get what the last episode was played from: an Episode, a Show or a UserCollection (null for
   * anything else).
   */
  public Object getPlaybackLastContainer() {
    String type = _preferences.getString("spPlaybackLastContainerType", null);
    String value = _preferences.getString("spPlaybackLastContainer", null);

    if ("episode".equals(type)) {
      return JsonUtil.safeJsonDecode(value, EpisodeJsonParser.DECODER);
    } else if ("show".equals(type)) {
      return JsonUtil.safeJsonDecode(value, ShowJsonParser.DECODER);
    } else if ("user_collection".equals(type)) {
      return JsonUtil.safeJsonDecode(value, UserCollectionJsonParser.DECODER);
    }
    return null;
  }

  public void setPlaybackLastContainer(Object container) {
    String type = null;
    String value = null;

    if (container instanceof Episode) {
      type = "episode";
      value = JsonUtil.safeJsonEncode(container, EpisodeJsonParser.ENCODER);
    } else if (container instanceof Show) {
      type = "show";
      value = JsonUtil.safeJsonEncode(container, ShowJsonParser.ENCODER);
    } else if (container instanceof UserCollection) {
      type = "user_collection";
      value = JsonUtil.safeJsonEncode(container, UserCollectionJsonParser.ENCODER);
    }

    _preferences.edit()
      .putString("spPlaybackLastContainerType", type)
      .putString("spPlaybackLastContainer", value)
      .apply();
  }
}
