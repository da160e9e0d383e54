/*
 * Builds the styled header line for a news feed card from the item's users and type. getHeader
 * picks a string resource for each item type and fills it with a who phrase from getItemWho. It
 * then styles the whole text and, separately, the first user's name. Both methods return null when
 * the item lists no users, and an unknown type gives an empty header with a logged warning.
 */
package com.telmezo.android.radio.main.newsfeed;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.CharacterStyle;

import com.telmezo.android.R;
import com.telmezo.data.models.NewsFeedItem;
import com.telmezo.data.models.User;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NewsFeedStringFactory {

    private static final Logger LOGGER = LoggerFactory.getLogger(NewsFeedStringFactory.class);

    public static CharSequence getHeader(Context context, NewsFeedItem item, CharacterStyle style, CharacterStyle nameStyle) {
        final Resources resources = context.getResources();

        String header;

        final List<User> who = item.getWho();

        // Checked before who.get(0) below, so an item with no users gets no header instead of an
        // exception.
        if (who.size() == 0) {
            return null;
        }

        final String creatorName = who.get(0).getFullname();
        final String itemWho = getItemWho(context, item);
        // Counts listed users plus the extra count: one listed user with getWhoMore() of 0 is
        // single, while one user with 2 more is multiple.
        final boolean singleWho = who.size() + item.getWhoMore() == 1;
        // Only LISTENS_BY_RESOURCE and LIKES_BY_RESOURCE choose between single and multiple
        // strings; the other types format itemWho into one string.
        switch (item.getType()) {
            case LISTENS_BY_WHO:
                header = resources.getString(R.string.newsfeed_listensbywho_header_message,
                    itemWho);
                break;

            case LISTENS_BY_RESOURCE:
                header = resources.getString(singleWho
                        ? R.string.newsfeed_listensbyresource_singlewho_header_message
                        : R.string.newsfeed_listensbyresource_multiplewho_header_message,
                    itemWho);
                break;

            case SINGLE_LISTEN:
                header = resources.getString(R.string.newsfeed_singlelisten_header_message,
                    itemWho);
                break;

            case BROADCASTS_BY_WHO:
                header = resources.getString(R.string.newsfeed_broadcastsbywho_header_message,
                    itemWho);
                break;

            case BROADCASTS_BY_COLLECTION:
                header = resources.getString(R.string.newsfeed_broadcastsbycollection_header_message,
                    itemWho);
                break;

            case SINGLE_BROADCAST:
                header = resources.getString(R.string.newsfeed_singlebroadcast_header_message,
                    itemWho);
                break;

            case SINGLE_LIKE:
                header = resources.getString(R.string.newsfeed_singlelike_header_message,
                    itemWho);
                break;

            case LIKES_BY_RESOURCE:
                header = resources.getString(singleWho
                        ? R.string.newsfeed_likesbyresource_singlewho_header_message
                        : R.string.newsfeed_likesbyresource_multiplewho_header_message,
                    itemWho);
                break;

            case LIKES_BY_WHO:
                header = resources.getString(R.string.newsfeed_likesbywho_header_message,
                    itemWho);
                break;

            default:
                LOGGER.warn("Unsupported feeditem type: " + item.getType());
                // An empty header still gets the whole-text style span below, and the name search
                // then finds nothing.
                header = "";
        }

        final SpannableString spannable = new SpannableString(header);

        // indexOf finds only the first occurrence; -1 means the name is absent from the formatted
        // text, and then only the whole-text style is applied.
        final int creatorNameStart = header.indexOf(creatorName);
        final int creatorNameEnd = creatorNameStart + creatorName.length();

        // Apply the style to the whole header
        spannable.setSpan(style, 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Apply the name style only to the creator name, when it appears in the header
        if (creatorNameStart >= 0) {
            spannable.setSpan(nameStyle, creatorNameStart, creatorNameEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannable;
    }

    private static String getItemWho(Context context, NewsFeedItem item) {
        String what;

        List<User> who = item.getWho();

        if (who.size() == 0) {
            return null;
        }

        // Handle only 1 person
        if (who.size() + item.getWhoMore() == 1) {
            what = who.get(0).getFullname();
        }
        // Handle more people
        else {
            String firstWho = who.get(0).getFullname();
            // Everyone except the first user counts as an other: with 3 listed users and
            // getWhoMore() of 5 the count is 3 - 1 + 5 = 7.
            int length = who.size() - 1 + item.getWhoMore();

            // newsfeed_who_others is formatted with the first name and that count.
            what = context.getResources().getString(R.string.newsfeed_who_others,
                firstWho, length);
        }

        return what;
    }
}
