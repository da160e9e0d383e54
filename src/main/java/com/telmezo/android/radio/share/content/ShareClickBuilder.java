/*
 * Builds click listeners that open the Android share chooser for a plain-text URL. shareUser has
 * ShareRouteBuilder, which pulls RadioAppConfig through the application injector, build the user's
 * URL. It then passes that URL, with the user's full name as chooser title, to shareUrl. The
 * returned ShareClickListener holds context, URL and title until a click sends the intent.
 */
package com.telmezo.android.radio.share.content;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.telmezo.android.radio.Application;
import com.telmezo.android.radio.config.RadioAppConfig;
import com.telmezo.data.http.HttpRouteBuilder;
import com.telmezo.data.models.User;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ShareClickBuilder {

    // Initialize the logger
    private static final Logger LOGGER = LoggerFactory.getLogger(ShareClickBuilder.class);

    /**
     * Share user
     */
    public static View.OnClickListener shareUser(Context context, User user) {

        // A new ShareRouteBuilder, and so a new injection pass, is made on every call.
        return shareUrl(context, new ShareRouteBuilder().buildUserUrl(user), user.getFullname());
    }

    /**
     * Share url click
     */
    public static View.OnClickListener shareUrl(Context context, String url, String title) {

        return new ShareClickListener(context, url, title);
    }

    /**
     * Inject utility to build sharable urls
     */
    public static class ShareRouteBuilder {

        @Inject RadioAppConfig _appConfig;

        private final HttpRouteBuilder _httpRouteBuilder;

        public ShareRouteBuilder() {
            // Injection must come first, because the next line builds HttpRouteBuilder from
            // _appConfig, which is unset until then.
            Application.injector().inject(this);

            _httpRouteBuilder = new HttpRouteBuilder(_appConfig);
        }

        public String buildUserUrl(User user) {
            return _httpRouteBuilder.buildUserUrl(user);
        }
    }

    /**
     * Click listener that shares a url through the system chooser
     */
    public static class ShareClickListener implements View.OnClickListener {

        private final Context _context;
        private final String _path;
        private final String _title;

        public ShareClickListener(Context context, String path, String title) {

            _context = context;
            _path = path;
            _title = title;
        }

        @Override
        public void onClick(View view) {

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            // The URL travels as the message text, and the chooser title comes from the
            // constructor.
            sendIntent.putExtra(Intent.EXTRA_TEXT, _path);
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

            try {
                // Any exception from startActivity, such as ActivityNotFoundException, is only
                // logged, so a failed share leaves the click with no other effect.
                _context.startActivity(Intent.createChooser(sendIntent, _title));
            }
            catch (Exception e) {

                LOGGER.error("Unable to share intent: " + e.getMessage());
            }
        }
    }
}
