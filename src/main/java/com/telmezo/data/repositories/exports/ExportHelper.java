/*
 * Turns sets of export enums into the lower-case names the API expects, in the collection's
 * iteration order. A null collection gives an empty list.
 */
package com.telmezo.data.repositories.exports;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

/**
 * The API names of export sets, e.g. [episode_user_play, episode_tags]; callers join them with commas.
 */
public abstract class ExportHelper {

    public static List<String> stringifyEpisodeExports(Collection<EpisodeExport> exports) {
        List<String> names = new ArrayList<>();
        if (exports != null) {
            for (EpisodeExport export : exports) {
                // The English locale keeps lower-casing independent of the device locale, so TAGS
                // always becomes episode_tags.
                names.add("episode_" + export.name().toLowerCase(Locale.ENGLISH));
            }
        }
        return names;
    }

    public static List<String> stringifyShowExports(Collection<ShowExport> exports) {
        List<String> names = new ArrayList<>();
        if (exports != null) {
            for (ShowExport export : exports) {
                // For example, [SHOW_AUTHOR, SHOW_STATS] gives [show_author, show_stats].
                names.add(export.name().toLowerCase(Locale.ENGLISH));
            }
        }
        return names;
    }
}
