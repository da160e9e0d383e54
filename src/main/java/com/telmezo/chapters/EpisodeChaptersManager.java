/*
 * Subscribes in its constructor to playback episode changes on the main thread and, for each new
 * episode, fetches its chapters on the IO scheduler. Results go into a map by episode id, which
 * getEpisodeChapters reads. They are published only if that episode is still the current one when
 * they arrive.
 */
package com.telmezo.chapters;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.EpisodeChapter;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.DefaultObserver;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.events.EpisodeChaptersAvailableEvent;
import com.telmezo.events.ListeningEventQueues;
import com.telmezo.events.PlaybackEpisodeChangeEvent;
import com.telmezo.playback.PlaybackManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the chapters of the episode being played when it changes, keeps them by episode and
 * announces them on EPISODE_CHAPTERS_AVAILABLE.
 */
public class EpisodeChaptersManager {
    private final EventBus _bus;
    private final EpisodeRepository _repository;
    private final PlaybackManager _playbackManager;
    /**
     * Keyed by episode id and written only on the main thread, where load results are observed. An
     * episode stays in the map once loaded, so it is not fetched again.
     */
    private final Map<Integer, List<EpisodeChapter>> _chapters = new HashMap<>();

    public EpisodeChaptersManager(EventBus bus, EpisodeRepository repository, PlaybackManager playbackManager) {
        _bus = bus;
        _repository = repository;
        _playbackManager = playbackManager;

        bus.<PlaybackEpisodeChangeEvent>queue(ListeningEventQueues.PLAYBACK_EPISODE_CHANGE)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new HandleEpisodeChange());
    }

    /**
     * The chapters loaded for the episode, empty until they arrive.
     */
    public List<EpisodeChapter> getEpisodeChapters(Episode episode) {
        // A null episode, or one whose chapters haven't arrived, gives an empty list and never
        // null.
        List<EpisodeChapter> chapters = episode != null ? _chapters.get(episode.getEpisodeId()) : null;
        return chapters != null ? chapters : Collections.<EpisodeChapter>emptyList();
    }

    private void _load(final Episode episode) {
        // Skips null and episodes already loaded. An id is added only when its chapters arrive,
        // not when the request starts.
        if (episode == null || _chapters.containsKey(episode.getEpisodeId())) return;

        _repository.getEpisodeChapters(episode)
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new DefaultObserver<List<EpisodeChapter>>() {
                @Override
                protected void _onNext(List<EpisodeChapter> chapters) {
                    // Stored even when the episode is no longer playing, so switching back to it
                    // needs no new fetch.
                    _chapters.put(episode.getEpisodeId(), chapters);
                    // Only the episode still playing is announced.
                    if (episode.equalsById(_playbackManager.getCurrentEpisode())) {
                        _bus.publish(ListeningEventQueues.EPISODE_CHAPTERS_AVAILABLE, new EpisodeChaptersAvailableEvent(episode, chapters));
                    }
                }
            });
    }

    /**
     * Runs on the main thread, as set up by the observeOn in the constructor.
     */
    private class HandleEpisodeChange extends DefaultConsumer<PlaybackEpisodeChangeEvent> {
        @Override
        protected void _accept(PlaybackEpisodeChangeEvent event) {
            _load(event.getEpisode());
        }
    }
}
