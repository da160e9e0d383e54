/*
 * Contract for a two-direction episode queue: a container, a starting episode, and pages loaded
 * forward or backward until exhausted, restartable through reset.
 */
package com.telmezo.playback.pager;

import com.telmezo.data.models.Episode;

import io.reactivex.Observable;

import java.util.List;

public interface EpisodesQueuePager {

    Object getContainer();

    Episode getInitialEpisode();

    boolean hasNextPage();
    boolean hasPrevPage();

    Observable<List<Episode>> nextPage();
    Observable<List<Episode>> prevPage();

    void reset(Episode episode);

}
