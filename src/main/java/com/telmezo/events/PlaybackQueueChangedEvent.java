/*
 * An immutable PlayerEvent that describes one change to the play queue. It is built through the
 * added, removed and reordered factories, which fix the type and what position means for it.
 */
package com.telmezo.events;

import com.telmezo.data.models.Episode;

import java.util.Collections;
import java.util.List;

/**
 * Episodes were added to, removed from or moved within the play queue. position is the queue index
 * of the first added episode or the new index of a moved one, -1 for removals.
 */
public class PlaybackQueueChangedEvent implements PlayerEvent {
    public enum Type {
        ITEM_ADDED,
        ITEM_REMOVED,
        ITEM_REORDERED
    }

    private final Type _type;
    private final List<Episode> _episodes;
    private final int _position;

    public PlaybackQueueChangedEvent(Type type, List<Episode> episodes, int position) {
        _type = type;
        _episodes = episodes;
        _position = position;
    }

    public Type getType() {
        return _type;
    }

    public List<Episode> getEpisodes() {
        return _episodes;
    }

    public int getPosition() {
        return _position;
    }

    public String toString() {
        // Logs only the number of episodes, not the episodes themselves; it throws
        // NullPointerException if the list is null.
        return "{ PlaybackQueueChangedEvent type: " + _type + " episodes: " + _episodes.size() + " position: " + _position + " }";
    }

    public static PlaybackQueueChangedEvent added(List<Episode> episodes, int position) {
        return new PlaybackQueueChangedEvent(Type.ITEM_ADDED, episodes, position);
    }

    public static PlaybackQueueChangedEvent removed(Episode episode) {
        // Wraps the episode in an immutable one-element list and delegates, so consumers always
        // read a list, even for a single removal.
        return removed(Collections.singletonList(episode));
    }

    public static PlaybackQueueChangedEvent removed(List<Episode> episodes) {
        // Removals always carry -1, so no queue index is recorded for them.
        return new PlaybackQueueChangedEvent(Type.ITEM_REMOVED, episodes, -1);
    }

    public static PlaybackQueueChangedEvent reordered(Episode episode, int toPosition) {
        // Only the destination index is kept; the index the episode moved from is not recorded.
        return new PlaybackQueueChangedEvent(Type.ITEM_REORDERED, Collections.singletonList(episode), toPosition);
    }
}
