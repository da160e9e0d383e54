/*
 * Builds a one-line debug description of a Cast queue item, its id plus any custom data joined by
 * commas, and the text "null" for a null item.
 */
package com.telmezo.playback.cast;

import com.google.android.gms.cast.MediaQueueItem;
import com.telmezo.data.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MediaQueueItemHelper {

    public static String getDescription(MediaQueueItem item) {
        if (item == null) return "null";

        List<String> parts = new ArrayList<>();
        parts.add("item-id: " + item.getItemId());

        if (item.getCustomData() != null) {
            parts.add("custom-data: " + item.getCustomData().toString());
        }

        return StringUtil.implode(parts, ", ");
    }

}
