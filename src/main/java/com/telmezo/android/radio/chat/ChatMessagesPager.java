/*
 * Fetches the first page of an episode's messages through EpisodeRepository. The parser and the
 * next-page handling come from UrlPager.
 */
package com.telmezo.android.radio.chat;

import com.telmezo.android.radio.Application;
import com.telmezo.data.api.ApiClient;
import com.telmezo.data.models.Episode;
import com.telmezo.data.pager.UrlPager;
import com.telmezo.data.parsers.EpisodeMessageJsonParser;
import com.telmezo.data.repositories.EpisodeRepository;

import io.reactivex.Observable;

/**
 * Pages the messages of an episode chat (route episode_messages); next pages follow the API's next url.
 */
public class ChatMessagesPager extends UrlPager {

    /**
     * The number of messages asked for in the first-page request.
     */
    private static final int LIMIT_PER_CALL = 30;

    /**
     * Package-visible so the injector can assign it. It is null until the constructor's inject
     * call returns.
     */
    EpisodeRepository _repository;

    private final Episode _episode;

    public ChatMessagesPager(ApiClient api, Episode episode) {
        super(api, EpisodeMessageJsonParser.PARSER, null);
        _episode = episode;
        // Injection runs last in the constructor. The repository is only needed when the first
        // page is requested.
        Application.injector().inject(this);
    }

    @Override
    protected Observable _getFirstPageObservable() {
        return _repository.getEpisodeMessages(_episode, LIMIT_PER_CALL);
    }
}
