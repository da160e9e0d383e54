/*
 * Static entry points that build Intents for the app's screens, external social apps and browsers,
 * then start them from the given Context. Model objects are encoded to JSON strings and stored as
 * extras. Several screens go through _navigateTo, which starts the target directly unless the
 * caller is a DeeplinkActivity at the root of its task; in that case it first builds a back stack
 * headed by MainActivity. Social links try the native app first and fall back to a web URL. The
 * default browser package is resolved once and cached in a static field that later calls share.
 */
package com.telmezo.android.radio;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.TaskStackBuilder;

import com.telmezo.android.radio.auth.AuthActivity;
import com.telmezo.android.radio.chat.ChatActivity;
import com.telmezo.android.radio.collections.UserCollectionActivity;
import com.telmezo.android.radio.common.BaseActivity;
import com.telmezo.android.radio.config.RadioAppConfig;
import com.telmezo.android.radio.create.CreateActivity;
import com.telmezo.android.radio.data.TelmezoUrlBuilder;
import com.telmezo.android.radio.deeplinking.DeeplinkActivity;
import com.telmezo.android.radio.editProfile.EditProfileActivity;
import com.telmezo.android.radio.events.actions.UserActionFrom;
import com.telmezo.android.radio.favorites.FavoriteShowsActivity;
import com.telmezo.android.radio.main.MainActivity;
import com.telmezo.android.radio.main.MainPage;
import com.telmezo.android.radio.main.discovery.view.DiscoverListActivity;
import com.telmezo.android.radio.notifications.NotificationsActivity;
import com.telmezo.android.radio.player.PlayerActivity;
import com.telmezo.android.radio.settings.SettingsActivity;
import com.telmezo.android.radio.settings.about.AboutActivity;
import com.telmezo.android.radio.settings.about.LicensesActivity;
import com.telmezo.android.radio.settings.autodownload.AutodownloadSettingsActivity;
import com.telmezo.android.radio.settings.blocked.BlockedUsersActivity;
import com.telmezo.android.radio.settings.privacy.PrivacyConsentActivity;
import com.telmezo.android.radio.share.SocialShareActivity;
import com.telmezo.android.radio.share.SocialShareData;
import com.telmezo.android.radio.show.ShowActivity;
import com.telmezo.android.radio.system.SystemNotificationsService;
import com.telmezo.android.radio.user.UserActivity;
import com.telmezo.android.radio.user.shows.ShowsListActivity;
import com.telmezo.data.http.HttpError;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.Show;
import com.telmezo.data.models.User;
import com.telmezo.data.models.UserCollection;
import com.telmezo.data.parsers.EpisodeJsonParser;
import com.telmezo.data.parsers.ShowJsonParser;
import com.telmezo.data.parsers.UserCollectionJsonParser;
import com.telmezo.data.parsers.UserJsonParser;
import com.telmezo.data.util.JsonUtil;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Declared abstract and holds only static members, so it is not meant to be instantiated.
 */
public abstract class NavigationHelper {

    private static final Logger LOGGER = LoggerFactory.getLogger(NavigationHelper.class);


    /*
     * Contents
     */

    public static void openCreateScreen(Context context) {
        Intent intent = new Intent(context, CreateActivity.class);
        context.startActivity(intent);
    }

    public static void openUserCollection(Context context, UserCollection collection) {
        // safeJsonEncode yields null when encoding fails; the method then returns without opening
        // anything. The same pattern guards openShow, openUser, openEpisodePost and openChat.
        String collectionJSON = JsonUtil.safeJsonEncode(collection, UserCollectionJsonParser.ENCODER);
        if (collectionJSON == null)
            return;

        Intent intent = new Intent(context, UserCollectionActivity.class);
        intent.putExtra("collection", collectionJSON);
        // MainActivity is the only parent, so with a synthesized stack Back from the collection
        // lands on the main screen.
        _navigateTo(context, intent, new Intent[]{new Intent(context, MainActivity.class)});
    }

    public static void openShow(Context context, Show show) {
        String showJSON = JsonUtil.safeJsonEncode(show, ShowJsonParser.ENCODER);
        if (showJSON == null)
            return;

        Intent intent = new Intent(context, ShowActivity.class);
        intent.putExtra("show", showJSON);
        _navigateTo(context, intent, new Intent[]{new Intent(context, MainActivity.class)});
    }

    public static void openUser(Context context, User user) {
        String userJSON = JsonUtil.safeJsonEncode(user, UserJsonParser.ENCODER);
        if (userJSON == null)
            return;

        Intent intent = new Intent(context, UserActivity.class);
        intent.putExtra("user", userJSON);
        _navigateTo(context, intent, new Intent[]{new Intent(context, MainActivity.class)});
    }

    public static void openEditProfile(Context context) {
        Intent intent = new Intent(context, EditProfileActivity.class);
        context.startActivity(intent);
    }



    /*
     * Player
     */

    public static void openPlayer(Context context, boolean shouldDisplayQueue) {
        Intent intent = new Intent(context, PlayerActivity.class);
        // The player screen reads this flag to decide whether to show the queue.
        intent.putExtra("should_display_queue", shouldDisplayQueue);
        _navigateTo(context, intent, new Intent[]{new Intent(context, MainActivity.class)});
    }

    public static void openEpisodePost(Context context, Show show, Episode episode) {
        String showJSON = JsonUtil.safeJsonEncode(show, ShowJsonParser.ENCODER);
        String episodeJSON = JsonUtil.safeJsonEncode(episode, EpisodeJsonParser.ENCODER);
        // Both encodings must succeed; if either is null, no screen opens.
        if (showJSON == null || episodeJSON == null)
            return;

        // The same ShowActivity is reused, and the extra "post" extra tells it to show this
        // episode within the show.
        Intent intent = new Intent(context, ShowActivity.class);
        intent.putExtra("show", showJSON);
        intent.putExtra("post", episodeJSON);
        _navigateTo(context, intent, new Intent[]{new Intent(context, MainActivity.class)});
    }

    public static void openShareEpisode(Context context, RadioAppConfig appConfig, Episode episode) {
        Intent intent = new Intent(context, SocialShareActivity.class);
        // This putExtra overload requires SocialShareData to be Parcelable or Serializable.
        intent.putExtra("shareItem", new SocialShareData(appConfig, episode));
        context.startActivity(intent);
    }

    public static void openShareShow(Context context, RadioAppConfig appConfig, Show show) {
        Intent intent = new Intent(context, SocialShareActivity.class);
        intent.putExtra("shareItem", new SocialShareData(appConfig, show));
        context.startActivity(intent);
    }



    /*
     * Collections
     */

    public static void openFavoritesList(Context context) {
        Intent intent = new Intent(context, FavoriteShowsActivity.class);
        context.startActivity(intent);
    }



    /*
     * Discover
     */

    public static void openDiscoverList(BaseActivity baseActivity, String source, String title) {
        // Takes a BaseActivity rather than a plain Context, so no NEW_TASK flag is needed to start
        // from it.
        Intent intent = new Intent(baseActivity, DiscoverListActivity.class);
        intent.putExtra("source", source);
        intent.putExtra("title", title);
        baseActivity.startActivity(intent);
    }



    /*
     * Shows list
     */

    public static void openUserCreatedShows(Context context, User user) {
        Intent intent = new Intent(context, ShowsListActivity.class);
        intent.putExtra("user", JsonUtil.safeJsonEncode(user, UserJsonParser.ENCODER));
        // The source travels as the enum ordinal, so reordering ShowsListActivity.Source constants
        // changes what the receiver reads.
        intent.putExtra("source", ShowsListActivity.Source.CREATED.ordinal());
        context.startActivity(intent);
    }



    /*
     * Chat
     */

    public static void openChat(Context context, Episode episode, UserActionFrom openedFrom) {
        String episodeJSON = JsonUtil.safeJsonEncode(episode, EpisodeJsonParser.ENCODER);
        if (episodeJSON == null)
            return;

        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("episode", episodeJSON);
        // The receiver gets the enum's string form and must parse it back by that text.
        intent.putExtra("opened_from", openedFrom.toString());
        context.startActivity(intent);
    }

    public static PendingIntent createOpenChatPendingIntent(SystemNotificationsService service, Episode episode) {
        String episodeJSON = JsonUtil.safeJsonEncode(episode, EpisodeJsonParser.ENCODER);

        Intent intent = new Intent(service, ChatActivity.class);
        intent.putExtra("episode", episodeJSON);
        intent.putExtra("opened_from", UserActionFrom.SYSTEM_NOTIFICATION.toString());
        // The episode id is the request code, so each episode's notification keeps its own
        // PendingIntent and FLAG_UPDATE_CURRENT only refreshes the extras of the same episode.
        // FLAG_IMMUTABLE satisfies the mutability flag required when targeting Android 12 and later.
        return PendingIntent.getActivity(service, episode.getEpisodeId(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }



    /*
     * Create
     */

    public static PendingIntent buildOpenCreatePendingIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // The target page travels by enum name. CLEAR_TOP with SINGLE_TOP reuses an existing
        // MainActivity, finishing the screens above it and passing the new extras to that
        // instance.
        intent.putExtra("content", MainPage.Create.name());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 means every call shares one PendingIntent; FLAG_UPDATE_CURRENT replaces
        // its extras, which are identical on each call.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }



    /*
     * Settings
     */

    public static void openBlockedUsers(Context context) {
        Intent intent = new Intent(context, BlockedUsersActivity.class);
        context.startActivity(intent);
    }

    public static void openSearch(Context context, String query) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("content", MainPage.Search.name());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // With a null query the search page opens without ACTION_SEARCH or a query extra, so no
        // search is started.
        if (query != null) {
            intent.setAction(Intent.ACTION_SEARCH);
            intent.putExtra(SearchManager.QUERY, query);
        }

        context.startActivity(intent);
    }

    public static void openAbout(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    public static void openPrivacyConsent(Context context) {
        Intent intent = new Intent(context, PrivacyConsentActivity.class);
        context.startActivity(intent);
    }



    /*
     * MainActivity
     */

    public static void openMainActivity(Context context, Throwable error) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Add optional error to notify the user about a deeplink error
        if (error != null) {
            // A content-not-found HttpError sets one flag and any other error sets deeplinkError.
            // A null error sets neither, so the main screen opens without a message.
            if (error instanceof HttpError && ((HttpError) error).isContentNotFound()) {
                intent.putExtra("contentNotFoundError", true);
            } else {
                intent.putExtra("deeplinkError", true);
            }
        }

        context.startActivity(intent);
    }

    public static void openMainActivity(Context context, MainPage targetPage) {
        Intent intent = new Intent(context, MainActivity.class);
        // MainActivity maps this string back to a MainPage by name, so renaming a constant breaks
        // the link.
        intent.putExtra("content", targetPage.name());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }



    /*
     * Auth
     */

    public static void openLoginActivity(Context context) {
        Intent intent = new Intent(context, AuthActivity.class);
        context.startActivity(intent);
    }



    /*
     * Notifications
     */

    public static void openNotifications(Context context) {
        Intent intent = new Intent(context, NotificationsActivity.class);
        context.startActivity(intent);
    }



    /*
     * Settings
     */

    public static void openSettings(Context context) {
        Intent intent = new Intent(context, SettingsActivity.class);
        context.startActivity(intent);
    }

    public static void openAutodownloadSettings(Context context) {
        Intent intent = new Intent(context, AutodownloadSettingsActivity.class);
        context.startActivity(intent);
    }

    public static void openLicenses(Context context) {
        Intent intent = new Intent(context, LicensesActivity.class);
        context.startActivity(intent);
    }



    /*
     * Helpers
     */

    public static void openFacebookPage(Context context, long pageId, String screenName) {
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + pageId));
        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + screenName));

        try {
            LOGGER.info("Launching Facebook app");
            context.startActivity(appIntent);
        }

        // Facebook app not installed. Launch Facebook web in the native browser
        catch (ActivityNotFoundException e) {
            LOGGER.info("Facebook app missing. Opening the browser");

            try {
                context.startActivity(webIntent);
            } catch (Exception e2) {
                // Do nothing...
            }
        } catch (Exception e) {
            LOGGER.error("Unable to launch Facebook url", e);
        }
    }

    public static void openTwitterUserApp(Context context, long userId, String screenName) {
        // Same app-then-web order as openFacebookPage, using the numeric id for the app and the
        // screen name for the web URL.
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?user_id=" + userId));
        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/" + screenName));

        try {
            LOGGER.info("Launching Twitter app");
            context.startActivity(appIntent);
        }
        // Twitter app not installed. Launch twitter web in the native browser
        catch (ActivityNotFoundException e) {
            LOGGER.info("Twitter app missing. Opening the browser");

            try {
                context.startActivity(webIntent);
            } catch (Exception e2) {
                // Do nothing...
            }
        } catch (Exception e) {
            LOGGER.error("Unable to launch Twitter url", e);
        }
    }

    public static void openInstagramProfile(Context context, String screenName) {
        Intent appIntent = null;
        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.com/" + screenName));

        // Check if the Instagram app is installed
        try {
            // getPackageInfo throws when the package is missing; the catch below swallows that and
            // leaves appIntent null, so the web path runs.
            PackageInfo info = context.getPackageManager().getPackageInfo("com.instagram.android", 0);
            if (info != null) {
                appIntent = new Intent(Intent.ACTION_VIEW);
                appIntent.setData(Uri.parse("http://instagram.com/_u/" + screenName));
                // Pinning the package makes the Instagram app, not a browser, handle this http
                // URL.
                appIntent.setPackage("com.instagram.android");
            }
        } catch (Exception e) {
            // Do nothing...
        }

        if (appIntent != null) {
            try {
                LOGGER.info("Launching Instagram app");
                context.startActivity(appIntent);
                // Returning after a successful launch skips the web fallback; a failed launch
                // falls through to it.
                return;
            } catch (Exception e) {
                // Do nothing...
            }
        }

        // Instagram app not installed. Launch Instagram web in the native browser
        try {
            LOGGER.info("Instagram app missing. Opening the browser");
            context.startActivity(webIntent);
        } catch (Exception e2) {
            LOGGER.error("Unable to launch Instagram url", e2);
        }
    }

    /**
     * Open an external url pointing to a Telmezo page.
     */
    public static void openTelmezoUrl(Context context, @NonNull String path) {
        openTelmezoUrl(context, path, null);
    }

    /**
     * Open an external url pointing to a Telmezo page.
     */
    public static void openTelmezoUrl(Context context, @NonNull String path, Map<String, String> params) {
        // The two-argument overload passes null params, so TelmezoUrlBuilder must accept null
        // there.
        Uri uri = new TelmezoUrlBuilder(context)
                .params(params)
                .path(path)
                .buildUri();

        LOGGER.info("Opening external url: " + uri.toString());

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK is always added here, so this works from non-Activity contexts too.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LOGGER.warn("Unable to open url: " + uri.toString());
        }
    }

    /**
     * Open a generic uri in its default browser.
     */
    public static void openGenericUrl(Context context, Uri uri) {
        LOGGER.info("Opening external url: " + uri.toString());

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK is added only for non-Activity contexts, which need it to start an activity.
        intent.addFlags(_getDefaultFlag(context));

        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // Nothing to do...
        }
    }

    /**
     * Open a generic uri in its default browser.
     */
    public static void openGenericUrl(Context context, String url) {
        // Parses the string and delegates to the Uri overload.
        openGenericUrl(context, Uri.parse(url));
    }

    /**
     * Open an url through the in-app deeplink handler.
     */
    public static void openInAppUrl(Context context, String url) {
        // Parses the string and delegates to the Uri overload.
        openInAppUrl(context, Uri.parse(url));
    }

    /**
     * Open an url through the in-app deeplink handler.
     */
    public static void openInAppUrl(Context context, Uri uri) {
        LOGGER.info("Opening in-app url: " + uri);

        // The explicit DeeplinkActivity target makes the app handle the URI itself, whatever other
        // apps register for it.
        Intent intent = new Intent(context, DeeplinkActivity.class);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | _getDefaultFlag(context));
        context.startActivity(intent);
    }

    /**
     * Open an URI in the default browser, without matching any deeplink handler.
     */
    public static void openUriInDefaultBrowser(Context context, Uri uri) {
        // Resolve the default browser designated to handle normal https:// URLs
        // and cache it if not cached yet
        if (DEFAULT_BROWSER_PACKAGE_NAME == null) {
            // This URL only serves to ask which activity handles plain https links; it is never
            // opened.
            Intent baseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://google.com/"));

            ResolveInfo info;
            // Android 13 (API 33) adds the ResolveInfoFlags overload; older versions use the
            // int-flag overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                info = context.getPackageManager().resolveActivity(baseIntent, PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY));
            } else {
                info = context.getPackageManager().resolveActivity(baseIntent, PackageManager.MATCH_DEFAULT_ONLY);
            }

            // With no default set, resolution returns the system chooser, which is not among the
            // handlers listed for the intent; the first listed browser is taken then.
            ResolveInfo browser = null;
            // Example: if info names package B and the candidates are A then B, the loop first
            // takes A and then replaces it with B. If info is the chooser, nothing matches and A
            // stays. If info is null, the loop is skipped and browser stays null.
            if (info != null) for (ResolveInfo candidate : context.getPackageManager().queryIntentActivities(baseIntent, PackageManager.MATCH_DEFAULT_ONLY))
                if (browser == null || candidate.activityInfo.packageName.equals(info.activityInfo.packageName))
                    browser = candidate;

            if (browser == null) {
                // Returning leaves the cache null, so the next call tries the resolution again.
                LOGGER.error("_openDeeplinkInBrowser: Could not find the default browser!");
                return;
            }

            DEFAULT_BROWSER_PACKAGE_NAME = browser.activityInfo.packageName;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Pinning the package keeps app deeplink handlers, this app's included, from catching the
        // URI.
        intent.setPackage(DEFAULT_BROWSER_PACKAGE_NAME);
        // Unlike the other openers, this launch is not wrapped, so an ActivityNotFoundException
        // reaches the caller.
        context.startActivity(intent);
    }


    /**
     * Filled by openUriInDefaultBrowser and kept for the life of the process; null means not yet
     * resolved.
     */
    private static String DEFAULT_BROWSER_PACKAGE_NAME = null;


    public static void finishActivity(Activity activity) {
        // Runs the activity's exit transition where the platform supports it, otherwise finishes
        // the activity immediately.
        ActivityCompat.finishAfterTransition(activity);
    }


    private static int _getDefaultFlag(Context context) {
        // Returns 0 for Activity contexts and NEW_TASK otherwise, since startActivity from a
        // non-Activity context requires a new task.
        return context instanceof Activity
                ? 0
                : Intent.FLAG_ACTIVITY_NEW_TASK;
    }

    private static boolean _shouldSynthesizeBackStack(Context context) {
        // True only when the app was entered through a deeplink with no other screen below, so
        // Back would otherwise leave the app.
        return context instanceof DeeplinkActivity && ((DeeplinkActivity) context).isTaskRoot();
    }

    private static void _navigateTo(@NonNull Context context, Intent target, Intent[] parentStack) {
        // In the usual case the existing task already gives a back stack, so the target is started
        // alone.
        if (!_shouldSynthesizeBackStack(context)) {
            context.startActivity(target);
            return;
        }

        TaskStackBuilder taskStackBuilder;

        // Synth a back stack
        taskStackBuilder = TaskStackBuilder.create(context);

        // Append parent activities
        if (parentStack != null) for (Intent parent : parentStack)
            taskStackBuilder.addNextIntent(parent);

        // Append target activity
        taskStackBuilder.addNextIntent(target).startActivities();
    }

}
