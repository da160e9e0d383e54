/*
 * Fetches a channel's episodes for one user in forward pages of 25, passing the episode id of the
 * last item already seen to get the next page. Backward paging and an initial episode are not
 * offered. The returned stream updates _hasNextPage and _lastId only when a page is emitted, so a
 * later nextPage call should wait for the previous one to emit.
 */
package com.telmezo.playback.pager;

import com.telmezo.channel.ChannelRepository;
import com.telmezo.data.models.ApiPager;
import com.telmezo.data.models.Channel;
import com.telmezo.data.models.Episode;
import com.telmezo.data.rx.DefaultConsumer;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

public class ChannelEpisodesQueuePager implements EpisodesQueuePager {

    private final ChannelRepository _repository;
    private final Channel _channel;
    private final int _userId;
    private boolean _hasNextPage;
    private int _lastId;

    public ChannelEpisodesQueuePager(ChannelRepository repository, Channel channel, int userId) {
        _repository = repository;
        _channel = channel;
        _userId = userId;

        // reset ignores its episode argument, so null works here; paging starts from 0.
        reset(null);
    }

    @Override
    public void reset(Episode episode) {
        _hasNextPage = true;
        _lastId = 0;
    }

    @Override
    public Object getContainer() {
        return _channel;
    }

    @Override
    public Episode getInitialEpisode() {
        return null;
    }

    @Override
    public boolean hasNextPage() {
        return _hasNextPage;
    }

    @Override
    public boolean hasPrevPage() {
        return false;
    }

    @Override
    public Observable<List<Episode>> nextPage() {
        // Stops once a page shorter than 25 has arrived.
        if (!hasNextPage()) {
            return Observable.empty();
        }

        return _repository
            .getEpisodes(_userId, _channel.getChannelId(), _lastId, 25, false)
            .doOnNext(new DefaultConsumer<ApiPager<Episode>>() {

                @Override
                protected void _accept(ApiPager<Episode> pager) {
                    final List<Episode> items = pager.getItems();

                    // Exactly 25 items means another page may exist; 25 items then 0 items costs
                    // one extra request.
                    _hasNextPage = items.size() == 25;
                    // An empty page keeps the previous last id.
                    _lastId = (items.size() > 0) ? items.get(items.size() - 1).getEpisodeId() : _lastId;

                }

            })
            .map(new Function<ApiPager<Episode>, List<Episode>>() {

                @Override
                public List<Episode> apply(ApiPager<Episode> pager) {
                    return pager.getItems();
                }

            });
    }

    @Override
    public Observable<List<Episode>> prevPage() {
        return Observable.empty();
    }

}
