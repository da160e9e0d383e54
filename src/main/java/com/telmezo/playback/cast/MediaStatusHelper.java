/*
 * Turns Cast media status values into short text for logging: a summary of player state plus any
 * custom data, and name lookups for player states and idle reasons.
 */
package com.telmezo.playback.cast;

import com.google.android.gms.cast.MediaStatus;
import com.telmezo.data.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MediaStatusHelper {

    /**
     * status is read without a null check, so callers pass a non-null value, as printRemoteState
     * does.
     */
    public static String getDescription(MediaStatus status) {
        List<String> parts = new ArrayList<>();
        parts.add("player-state: " + getPlayerStateDescription(status.getPlayerState()));

        if (status.getCustomData() != null) {
            parts.add("custom-data: " + status.getCustomData().toString());
        }

        return StringUtil.implode(parts, ", ");
    }

    /**
     * Any state outside the five listed returns null, which getDescription then prints as "null".
     */
    public static String getPlayerStateDescription(int state) {
        switch (state) {
            case MediaStatus.PLAYER_STATE_IDLE:
                return "IDLE";

            case MediaStatus.PLAYER_STATE_UNKNOWN:
                return "UNKNOWN";

            case MediaStatus.PLAYER_STATE_PAUSED:
                return "PAUSED";

            case MediaStatus.PLAYER_STATE_BUFFERING:
                return "BUFFERING";

            case MediaStatus.PLAYER_STATE_PLAYING:
                return "PLAYING";

            default:
                return null;
        }
    }

    /**
     * Maps an idle reason to its name, or null for a value not listed.
     */
    public static String getIdleReasonDescription(int reason) {
        switch (reason) {
            case MediaStatus.IDLE_REASON_CANCELED:
                return "CANCELED";

            case MediaStatus.IDLE_REASON_ERROR:
                return "ERROR";

            case MediaStatus.IDLE_REASON_FINISHED:
                return "FINISHED";

            case MediaStatus.IDLE_REASON_INTERRUPTED:
                return "INTERRUPTED";

            case MediaStatus.IDLE_REASON_NONE:
                return "NONE";

            default:
                return null;
        }
    }

}
