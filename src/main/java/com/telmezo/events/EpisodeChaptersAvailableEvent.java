/*
 * Carries an episode together with the chapter list that was loaded for it, and is the payload
 * type of ListeningEventQueues.EPISODE_CHAPTERS_AVAILABLE.
 */
package com.telmezo.events;

import com.telmezo.data.models.Episode;
import com.telmezo.data.models.EpisodeChapter;

import java.util.List;

/**
 * The chapters of an episode were loaded.
 */
public class EpisodeChaptersAvailableEvent {
    private final Episode _episode;
    /**
     * The list is stored exactly as passed in, not copied, so later changes the sender makes to it
     * show through getChapters.
     */
    private final List<EpisodeChapter> _chapters;

    public EpisodeChaptersAvailableEvent(Episode episode, List<EpisodeChapter> chapters) {
        _episode = episode;
        _chapters = chapters;
    }

    public Episode getEpisode() {
        return _episode;
    }

    public List<EpisodeChapter> getChapters() {
        return _chapters;
    }
}
