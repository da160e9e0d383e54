package com.telmezo.android.radio.deeplinking;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.deeplink.DeepLinkResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.telmezo.android.R;
import com.telmezo.android.radio.Application;
import com.telmezo.android.radio.NavigationHelper;
import com.telmezo.android.radio.amplitude.AmplitudeAnalyticsManager;
import com.telmezo.android.radio.config.RadioAppConfig;
import com.telmezo.android.radio.events.ApplicationEventQueues;
import com.telmezo.android.radio.events.actions.UserActionFrom;
import com.telmezo.android.radio.events.actions.UserActionPlayEvent;
import com.telmezo.android.radio.firebase.analytics.FirebaseAnalyticsManager;
import com.telmezo.android.radio.main.MainPage;
import com.telmezo.data.api.ApiClient;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.locale.LocaleService;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.Show;
import com.telmezo.data.models.User;
import com.telmezo.data.models.UserCollection;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.data.repositories.ShowRepository;
import com.telmezo.data.repositories.UserRepository;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.data.util.MathUtil;
import com.telmezo.data.util.ObjectUtil;
import com.telmezo.playback.PlaybackManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Entry point for incoming links. It resolves Firebase dynamic links, AppsFlyer links and plain
 * urls into a uri, then maps Telmezo uris to native screens. Other uris are probed for a single
 * redirect to Telmezo.
 */
public class DeeplinkActivity extends Activity
{
  // Log tag
  private static final Logger LOGGER = LoggerFactory.getLogger(DeeplinkActivity.class);

  private static final Pattern PATTERN_URI_USER = Pattern.compile("/user/([^/]+)");
  private static final Pattern PATTERN_URI_SHOW = Pattern.compile("/show/([^/]+)/?$");
  private static final Pattern PATTERN_URI_PODCAST_SLUG = Pattern.compile("/podcast/([^/]+)--(\\d+)/?$");
  private static final Pattern PATTERN_URI_EPISODE = Pattern.compile("/user/([^/]+)/([^/]+)");
  private static final Pattern PATTERN_URI_EPISODE_ID = Pattern.compile("/episode/(\\d+)/?$");
  private static final Pattern PATTERN_URI_EPISODE_SLUG = Pattern.compile("/episode/([^/]+)--(\\d+)/?$");
  private static final Pattern PATTERN_URI_EPISODE_POST = Pattern.compile("/post/(.+)--(\\d+)$");
  private static final Pattern PATTERN_URI_HASHTAG = Pattern.compile("/tag/([^/]+)");
  private static final Pattern PATTERN_URI_PLAYLIST = Pattern.compile("/playlist/([^/]+)");
  private static final Pattern PATTERN_URI_EXPLORE_LIST = Pattern.compile("/explore/list/(\\d+)(?:-.+)?");

  // Injected dependencies
  @Inject ApiClient _apiClient;
  @Inject RadioAppConfig _appConfig;
  @Inject UserManager _userManager;
  @Inject PlaybackManager _playbackManager;
  @Inject LocaleService _localeService;
  @Inject ShowRepository _showRepository;
  @Inject EpisodeRepository _episodeRepository;
  @Inject UserRepository _userRepository;
  @Inject EventBus _bus;
  @Inject AmplitudeAnalyticsManager _amplitudeManager;
  @Inject FirebaseAnalyticsManager _firebaseManager;

  // Internal vars
  private Disposable _subscription;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // Injection runs before anything below reads the injected fields.
    Application.injector().inject(this);

    // Without an uri to handle, fall back to the main activity
    if (getIntent() == null || getIntent().getData() == null) {
      _finishWithFallback(null);
      return;
    }

    final Uri uri = getIntent().getData();

    if (_isFirebaseDynamicLink(uri)) {
      // Create a reference to 'this' activity
      final DeeplinkActivity self = this;

      FirebaseDynamicLinks.getInstance()
        .getDynamicLink(getIntent())
        .addOnSuccessListener(
          this,
          pendingDynamicLinkData -> {
            // With no resolved link, or when resolution fails below, the original intent uri is
            // processed instead.
            Uri deeplink = pendingDynamicLinkData != null ? pendingDynamicLinkData.getLink() : null;

            if (deeplink != null)
              self._processUri(deeplink, "firebasedynamiclink");
            else {
              self._processUri(uri, "firebasedynamiclink");
            }
          }
        ).addOnFailureListener(
          this,
          (e) -> {
            LOGGER.error("getDynamicLink:onFailure " + String.valueOf(e));

            self._processUri(uri, "firebasedynamiclink");
          }
      );
    }
    else if (_isAppsFlyerDeepLink(uri)) {
      // Create a reference to 'this' activity
      final DeeplinkActivity self = this;

      AppsFlyerLib.getInstance().subscribeForDeepLink(
        deepLinkResult -> {
          final DeepLinkResult.Status status = deepLinkResult.getStatus();

          switch (status) {
            case NOT_FOUND:
              LOGGER.warn("AppsFlyerLib: deep link not found");
              self._finishWithFallback(null);
              return;
            case ERROR:
              LOGGER.warn("AppsFlyerLib: error getting deep link: " + deepLinkResult.getError());
              self._finishWithFallback(null);
              return;
            case FOUND:
              LOGGER.debug("AppsFlyerLib: deep link found");
              break;
            // Any other status falls through and is handled like FOUND.
            default:
              break;
          }

          //
          // Deep link found
          //
          try {
            // A missing deep link object or value throws here, and the catch below sends the user
            // to the main activity instead.
            self._processUri(Uri.parse(deepLinkResult.getDeepLink().getDeepLinkValue()), "appsflyer");
          }
          catch (Exception e) {
            LOGGER.warn("AppsFlyerLib: unable to get valid deep link", e);
            self._finishWithFallback(null);
          }
        }
      );
      // The listener is registered above before this call so that the result resolved from the
      // intent has a receiver.
      AppsFlyerLib.getInstance().performOnDeepLinking(getIntent(), this);
    }
    else {
      _processUri(uri, "open_url");
    }
  }

  @Override
  protected void onDestroy()
  {
    if (_subscription != null) {
      _subscription.dispose();
      _subscription = null;
    }

    // To avoid unexpected behaviours, we need to reset the listener
    AppsFlyerLib.getInstance().subscribeForDeepLink(null);

    super.onDestroy();
  }

  /**
   * @return Whether the intent was launched from history (recent apps)
   */
  private boolean _isFromHistory()
  {
    return (getIntent() != null && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0);
  }

  private boolean _isTelmezoUri(Uri url)
  {
    // If is app scheme, then is Telmezo scheme
    if (getResources().getString(R.string.app_scheme).equals(url.getScheme())) {
      return true;
    }

    // A uri with no host, such as a relative Location header, never matches here.
    return Uri.parse(_appConfig.getWwwBaseUrl()).getHost().equals(url.getHost());
  }

  private boolean _isFirebaseDynamicLink(Uri uri)
  {
    // Check if Google Play Services are available before processing the dynamic link
    int resultCode = GoogleApiAvailability.getInstance()
      .isGooglePlayServicesAvailable( this );

    if(resultCode != ConnectionResult.SUCCESS){
      LOGGER.warn("_isFirebaseDynamicLink: Google Play Services are not available on this device!");
      return false;
    }

    return new FirebaseDynamicLinkSupportedUrl(this).canHandle(uri);
  }

  private boolean _isAppsFlyerDeepLink(Uri uri)
  {
    return new AppsFlyerSupportedUrl(this).canHandle(uri);
  }

  private void _processUri(Uri uri, String sourceChannel)
  {
    // To track the source of the click, we'll use referrer, as we have no flag that allows we to distinguish
    // between different sources.
    final Uri referrer;
    // The referrer may be null, in which case the logged source is "unknown".
    referrer = ActivityCompat.getReferrer(this);

    String sourceUrl;
    sourceUrl = referrer != null ? referrer.toString() : null;

    LOGGER.info("Handling deep link: " + uri.toString() + " from: " + sourceChannel);

    // The event name is suffixed with the channel, for example "sp_radio_inbound_url_open_url".
    _firebaseManager.logEvent(
      "sp_radio_inbound_url_" + sourceChannel,
      ObjectUtil.map(
        "url", uri.toString(),
        "source", sourceUrl == null ? "unknown" : sourceUrl
      )
    );

    if (_isTelmezoUri(uri)) {
      // Process the uri as local telmezo link
      _processTelmezoUri(uri);
    }
    else {
      // This is an unknown uri, try to follow it to check out whether it points to a telmezo link
      // using one or more redirects
      _discoverTelmezoUri(uri);
    }
  }

  private void _processTelmezoUri(Uri uri)
  {
    // URL path (user/slug-title-here)
    String uriPath = uri.getPath();

    // Check if we have specific behaviour for particular query params
    final boolean showPasswordEpisode;

    if (uri.getQueryParameterNames().contains("key")) {
      showPasswordEpisode = true;
    }
    else {
      showPasswordEpisode = false;
    }

    // Whether to automatically play content after loading it.
    final boolean autoplay;

    // Autoplay defaults to true when the parameter is absent.
    autoplay = uri.getBooleanQueryParameter("autoplay", true);
    uri.getBooleanQueryParameter("autoplay", false);

    // Check if there is any UTM params that will be tracked for the content view event
    final String utmMedium;
    final String utmSource;
    final String utmCampaign;

    utmMedium = uri.getQueryParameter("utm_medium");
    utmSource = uri.getQueryParameter("utm_source");
    utmCampaign = uri.getQueryParameter("utm_campaign");

    // The link doesn't have a valid path, fall back to the main activity
    if (uriPath == null || "".equals(uriPath) || "/".equals(uriPath)) {
      _finishWithFallback(null);
      return;
    }
    //
    // URL points to a local section of the app, open related page in the native app
    //
    else if ("/me".equals(uriPath)) {
      if (_userManager.isUserLogged()) {
        NavigationHelper.openUser(this, _userManager.getLoggedUser());
        finish();
      }
      else {
        // A "/me" link without a logged user opens the main activity instead.
        _finishWithFallback(null);
      }

      return;
    }
    else if ("/player".equals(uriPath)) {
      // The player is only opened when something is loaded, otherwise the main activity is shown.
      if (_playbackManager.getState() != PlaybackManager.State.NONE) {
        NavigationHelper.openPlayer(this, false);
        finish();
      }
      else {
        _finishWithFallback(null);
      }

      return;
    }
    else if ("/search".equals(uriPath)) {
      NavigationHelper.openSearch(this, uri.getQueryParameter("query"));
      finish();
      return;
    }
    else if ("/explore".equals(uriPath)) {
      NavigationHelper.openMainActivity(this, MainPage.Discover);
      finish();
      return;
    }
    else if ("/best-podcasts".equals(uriPath)) {
      NavigationHelper.openMainActivity(this, MainPage.Discover);
      finish();
      return;
    }
    else if ("/favorites".equals(uriPath)) {
      NavigationHelper.openFavoritesList(this);
      finish();
      return;
    }
    else if ("/library/followed".equals(uriPath)) {
      NavigationHelper.openFavoritesList(this);
      finish();
      return;
    }
    else if ("/following".equals(uriPath)) {
      NavigationHelper.openMainActivity(this, MainPage.Library);
      finish();
      return;
    }
    else if ("/library".equals(uriPath)) {
      NavigationHelper.openMainActivity(this, MainPage.Library);
      finish();
      return;
    }
    else if ("/your-library".equals(uriPath)) {
      NavigationHelper.openMainActivity(this, MainPage.Library);
      finish();
      return;
    }
    else if ("/playlists".equals(uriPath)) {
      NavigationHelper.openMainActivity(this, MainPage.Library);
      finish();
      return;
    }
    else if ("/notifications".equals(uriPath)) {
      NavigationHelper.openNotifications(this);
      finish();
      return;
    }
    else if ("/login".equals(uriPath)) {
      if (_userManager.isUserLogged()) {
        NavigationHelper.openUser(this, _userManager.getLoggedUser());
      }
      else {
        NavigationHelper.openLoginActivity(this);
      }

      finish();
      return;
    }
    //
    // The link points to an episode
    //
    final Matcher uriMatcherEpisode = PATTERN_URI_EPISODE.matcher(uriPath);

    // The episode pattern must be tried before the user pattern at 449. PATTERN_URI_USER is
    // applied with find() and would also match "/user/alice/my-episode", opening the user instead
    // of the episode. A bare "/user/alice" has no second segment, so it fails here and reaches the
    // user branch.
    if (uriMatcherEpisode.find()) {
      _trackEpisodeVisit(utmMedium, utmSource, utmCampaign);
      _playEpisode(uriMatcherEpisode.group(1), uriMatcherEpisode.group(2), autoplay);
      return;
    }
    //
    // The link points to an episode by its id
    //
    final Matcher uriMatcherEpisodeId = PATTERN_URI_EPISODE_ID.matcher(uriPath);

    // The id pattern needs only digits before the optional trailing slash. "/episode/123" matches
    // here, while "/episode/my-title--123" fails and is handled by the slug pattern below.
    if (uriMatcherEpisodeId.find()) {
      final int episodeId = MathUtil.safeParseInt(uriMatcherEpisodeId.group(1));

      // Ids not above zero never reach the repository and fall back to the main activity.
      if (episodeId > 0) {
        _trackEpisodeVisit(utmMedium, utmSource, utmCampaign);
        _playEpisode(episodeId, autoplay);
      }
      else {
        _finishWithFallback(null);
      }

      return;
    }
    //
    // The link points to an episode by its slug
    //
    final Matcher uriMatcherEpisodeSlug = PATTERN_URI_EPISODE_SLUG.matcher(uriPath);

    // When the link carries a "key" query parameter, the episode slug, post and podcast slug
    // branches are skipped. Such a path then falls through to the later patterns and, if none of
    // them match, is opened in the default browser.
    if (uriMatcherEpisodeSlug.find() && !showPasswordEpisode) {
      // The greedy slug group leaves the last "--" run of digits as the id. For example,
      // "/episode/a--b--42" gives slug "a--b" and id 42.
      final int episodeId = MathUtil.safeParseInt(uriMatcherEpisodeSlug.group(2));

      if (episodeId > 0) {
        _trackEpisodeVisit(utmMedium, utmSource, utmCampaign);
        _playEpisode(episodeId, autoplay);
      }
      else {
        _finishWithFallback(null);
      }

      return;
    }
    //
    // The link points to an episode post
    //
    final Matcher uriMatcherEpisodePost = PATTERN_URI_EPISODE_POST.matcher(uriPath);

    if (uriMatcherEpisodePost.find() && !showPasswordEpisode) {
      final int episodeId = MathUtil.safeParseInt(uriMatcherEpisodePost.group(2));

      if (episodeId > 0) {
        _trackEpisodeVisit(utmMedium, utmSource, utmCampaign);
        _openPost(episodeId);
      }
      else {
        _finishWithFallback(null);
      }

      return;
    }
    //
    // The link points to a user
    //
    final Matcher userUriMatcher = PATTERN_URI_USER.matcher(uriPath);

    if (userUriMatcher.find()) {
      // For example, "name--42" splits into ["name", "42"], so "42" is used. A value without "--"
      // is passed through whole.
      String userNameParts[] = userUriMatcher.group(1).split("--");

      // User id is always the last part
      _openUserView(userNameParts[userNameParts.length - 1]);
      return;
    }
    //
    // The link points to a show by its id
    //
    final Matcher showUriMatcher = PATTERN_URI_SHOW.matcher(uriPath);

    if (showUriMatcher.find()) {
      _trackShowVisit(utmMedium, utmSource, utmCampaign);
      _openShowView(showUriMatcher.group(1));
      return;
    }
    //
    // The link points to a show by its slug
    //
    final Matcher showSlugUriMatcher = PATTERN_URI_PODCAST_SLUG.matcher(uriPath);

    if (showSlugUriMatcher.find() && !showPasswordEpisode) {
      _trackShowVisit(utmMedium, utmSource, utmCampaign);
      // Only the numeric part is used as the show id. For example, "/podcast/my-show--77" opens
      // show "77".
      _openShowView(showSlugUriMatcher.group(2));
      return;
    }
    //
    // The link points to a hashtag
    //
    final Matcher hashtagUriMatcher = PATTERN_URI_HASHTAG.matcher(uriPath);

    if (hashtagUriMatcher.find()) {
      // For example, "/tag/news" searches for "#news".
      NavigationHelper.openSearch(this, "#" + hashtagUriMatcher.group(1));
      finish();
      return;
    }
    //
    // The link points to a user playlist
    //
    final Matcher playlistUriMatcher = PATTERN_URI_PLAYLIST.matcher(uriPath);

    if (playlistUriMatcher.find()) {
      _openUserCollectionView(playlistUriMatcher.group(1));
      return;
    }
    //
    // The link points to an explore list: open discover
    //
    final Matcher exploreListUriMatcher = PATTERN_URI_EXPLORE_LIST.matcher(uriPath);

    // Matches ids with an optional suffix, such as "/explore/list/12-top-shows". A bare "/explore"
    // is already handled above.
    if (exploreListUriMatcher.find()) {
      NavigationHelper.openMainActivity(this, MainPage.Discover);
      finish();
      return;
    }

    // The link type is not recognized and supported, open it in the default browser as we can't
    // handle it internally
    LOGGER.warn("Unsupported url: " + uri);

    NavigationHelper.openUriInDefaultBrowser(this, uri);
    finish();
  }

  private void _discoverTelmezoUri(Uri uri)
  {
    _subscription = _getRedirectUriObservable(uri)
      .subscribeOn(RxSchedulers.io())
      .observeOn(RxSchedulers.mainThread())
      .subscribeWith(new CommonSubscriber<Uri>() {
        @Override
        public void onNext(Uri uri)
        {
          LOGGER.info("Got a redirect uri: " + uri);

          // Follow the discovered redirect to Telmezo
          _processTelmezoUri(uri);
        }
      });
  }

  /**
   * When this activity is the task root it is left running, and the main activity is opened from
   * it. In every other case it is finished first.
   */
  private void _finishWithFallback(final Throwable t)
  {
    // We finish the activity only if it's not the root task as this could obscure the intent to
    // open the main application
    if (!isTaskRoot()) {
      finish();
    }

    NavigationHelper.openMainActivity(this, t);
  }

  private Observable<Uri> _getRedirectUriObservable(final Uri uri)
  {
    return Observable.create(new ObservableOnSubscribe<Uri>() {
      @Override
      public void subscribe(ObservableEmitter<Uri> emitter)
      {
        final OkHttpClient client;

        client = new OkHttpClient.Builder()
          .followRedirects(false) // Ensure to not follow redirects, as we need to get the 1st redirect destination
          .connectTimeout(1, TimeUnit.SECONDS)
          .writeTimeout(1, TimeUnit.SECONDS)
          .readTimeout(1, TimeUnit.SECONDS)
          .build();

        // Only the first redirect is checked
        final Uri redirectUri;
        // Only one hop is checked, with a one-second limit on connect, write and read. A redirect
        // chain that reaches Telmezo only on a later hop is not followed.
        redirectUri = _getRedirectUri(client, uri);

        // With no redirect, nothing is emitted and only onComplete runs, which finishes the
        // activity without opening anything.
        if (redirectUri != null) {
          // We got the redirect
          emitter.onNext(redirectUri);
        }

        // Once we got the redirect or we don't have any redirect, complete
        emitter.onComplete();
      }
    });
  }

  private Uri _getRedirectUri(final OkHttpClient client, final Uri uri)
  {
    Uri redirect = null;

    LOGGER.info("Trying to get redirect url from: " + uri);

    try {
      final Request request = new Request.Builder()
        .url(uri.toString())
        .build();

      final Response response = client.newCall(request).execute();
      final int statusCode = response.code();

      // Only 3xx responses with a Location header pointing to a Telmezo uri are used. Any other
      // status, a foreign host or any thrown error yields null.
      if (statusCode >= 300 && statusCode <= 399) {
        final String location = response.header("Location");

        if (location != null) {
          Uri locationUri = Uri.parse(location);

          // We want to follow the redirect only to Telmezo
          if (_isTelmezoUri(locationUri)) {
            redirect = locationUri;
          }
        }
      }
    }
    catch (Throwable e) {
      // Silent catch: any failure means there is no usable redirect
    }

    // We don't redirect to something that is not recognizable
    return redirect;
  }

  private void _openShowView(final String showId)
  {
    _showRepository.getShow(showId)
      .subscribeOn(RxSchedulers.io())
      .observeOn(RxSchedulers.mainThread())
      .subscribe(new CommonSubscriber<Show>() {
        @Override
        public void onNext(Show show)
        {
          NavigationHelper.openShow(DeeplinkActivity.this, show);
        }
      });
  }

  private void _openUserCollectionView(String collectionKind)
  {
    if ("likes".equals(collectionKind)) {
      NavigationHelper.openUserCollection(this, new UserCollection(UserCollection.Type.LIKED_EPISODES));
    }
    else if ("bookmarks".equals(collectionKind) || "listen-later".equals(collectionKind)) {
      NavigationHelper.openUserCollection(this, new UserCollection(UserCollection.Type.BOOKMARKED_EPISODES));
    }
    else if ("plays".equals(collectionKind) || "history".equals(collectionKind) || "play-history".equals(collectionKind)) {
      NavigationHelper.openUserCollection(this, new UserCollection(UserCollection.Type.PLAYED_EPISODES));
    }
    else if ("downloads".equals(collectionKind) || "offline".equals(collectionKind)) {
      NavigationHelper.openUserCollection(this, new UserCollection(UserCollection.Type.OFFLINE_EPISODES));
    }
    else if ("releases".equals(collectionKind)) {
      NavigationHelper.openUserCollection(this, new UserCollection(UserCollection.Type.RELEASED_EPISODES));
    }

    finish();
  }

  private void _openUserView(final String userId)
  {
    _userRepository.getUser(userId)
      .subscribeOn(RxSchedulers.io())
      .observeOn(RxSchedulers.mainThread())
      .subscribe(new CommonSubscriber<User>() {
        @Override
        public void onNext(User user)
        {
          NavigationHelper.openUser(DeeplinkActivity.this, user);
        }
      });
  }

  private void _playEpisode(final int episodeId, final boolean playOnLoad)
  {
    _episodeRepository.getEpisode(episodeId)
      .subscribeOn(RxSchedulers.io())
      .observeOn(RxSchedulers.mainThread())
      .subscribe(new CommonSubscriber<Episode>() {
        @Override
        public void onNext(Episode episode)
        {
          // Unpublished episodes emit nothing further, so onComplete just finishes the activity
          // with nothing opened.
          if (!episode.isPublished()) {
            return;
          }

          // Load episode in the player
          _playbackManager.load(episode);

          // Play on load only if it's enabled and we're not in the flow of re-opening activity after the app is in background.
          // We don't support deep link coming from history here
          if (playOnLoad && !_isFromHistory()) {
            _bus.publish(ApplicationEventQueues.USER_ACTION_PLAY, UserActionPlayEvent.create(UserActionPlayEvent.Resource.EPISODE, UserActionFrom.DEEPLINK));
            _playbackManager.play();
          }

          // Open player
          NavigationHelper.openPlayer(DeeplinkActivity.this, false);
        }
      });
  }

  private void _playEpisode(final String showSlug, final String episodeSlug, final boolean playOnLoad)
  {
    _episodeRepository.getEpisode(showSlug, episodeSlug)
      .subscribeOn(RxSchedulers.io())
      .observeOn(RxSchedulers.mainThread())
      .subscribe(new CommonSubscriber<Episode>() {
        @Override
        public void onNext(Episode episode)
        {
          if (!episode.isPublished()) {
            return;
          }

          _playbackManager.load(episode);

          // Play on load only if it's enabled and we're not in the flow of re-opening activity after the app is in background.
          // We don't support deep link coming from history here
          if (playOnLoad && !_isFromHistory()) {
            _bus.publish(ApplicationEventQueues.USER_ACTION_PLAY, UserActionPlayEvent.create(UserActionPlayEvent.Resource.EPISODE, UserActionFrom.DEEPLINK));
            _playbackManager.play();
          }

          NavigationHelper.openPlayer(DeeplinkActivity.this, false);
        }
      });
  }

  private void _openPost(final int episodeId)
  {
    _episodeRepository.getEpisode(episodeId)
      .subscribeOn(RxSchedulers.io())
      .observeOn(RxSchedulers.mainThread())
      .subscribe(new CommonSubscriber<Episode>() {
        @Override
        public void onNext(Episode episode)
        {
          if (!episode.isPublished()) {
            return;
          }

          NavigationHelper.openEpisodePost(DeeplinkActivity.this, episode.getShow(), episode);
        }
      });
  }

  private void _trackEpisodeVisit(String medium, String source, String campaign)
  {
    // Track UTM params and visit only when all the required params are set.
    if (medium == null || source == null || campaign == null) {
      return;
    }

    _amplitudeManager.trackUserUtmProperties(medium, source, campaign);
    _amplitudeManager.logEvent("episode_visit", null);
  }

  private void _trackShowVisit(String medium, String source, String campaign)
  {
    // Track UTM params and visit only when all the required params are set.
    if (medium == null || source == null || campaign == null) {
      return;
    }

    _amplitudeManager.trackUserUtmProperties(medium, source, campaign);
    _amplitudeManager.logEvent("show_visit", null);
  }

  /**
   * Base implementation of subscription for this activity
   */
  private abstract class CommonSubscriber<T> extends DisposableObserver<T>
  {
    @Override
    public void onComplete()
    {
      finish();
    }

    @Override
    public void onError(Throwable t)
    {
      _finishWithFallback(t);
    }
  }
}
