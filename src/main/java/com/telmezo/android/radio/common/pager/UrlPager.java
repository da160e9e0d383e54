package com.telmezo.android.radio.common.pager;

import com.telmezo.data.api.ApiClient;
import com.telmezo.data.api.ApiResponseJsonParser;
import com.telmezo.data.api.ApiResponsePagerParser;
import com.telmezo.data.models.ApiPager;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * Pager using the URL provided by the API for paginating between pages.
 *
 * Not thread safe
 */
public abstract class UrlPager<T> implements Pager<T> {

    private final ApiClient _api;
    private final ApiResponseJsonParser<T> _contentParser;
    private final Function<ApiPager<T>, ApiPager<T>> _contentMapper;

    private Observable<ApiPager<T>> _firstPageObservable = null;
    private Observable<ApiPager<T>> _nextPageObservable = null;
    private int _generation = 0;

    public UrlPager(ApiClient api, ApiResponseJsonParser<T> contentParser, Function<ApiPager<T>, ApiPager<T>> contentMapper) {
        _api = api;
        _contentParser = contentParser;
        _contentMapper = contentMapper;

        // Leaves hasNextPage true, so the first nextPage call fetches the first page.
        reset();
    }

    @Override
    public boolean hasNextPage() {
        // This is true until the first fetch, and then only while a next-page request is prepared.
        return (_firstPageObservable == null || _nextPageObservable != null);
    }

    @Override
    public Observable<List<T>> refresh() {
        // Reset and fetch first page
        reset();
        return nextPage();
    }

    @Override
    public Observable<List<T>> nextPage() {
        _lazyInit();

        if (!hasNextPage()) {
            return null;
        }

        final int generation = _generation;

        // Fetch next page
        return _nextPageObservable
            .observeOn(RxSchedulers.mainThread())
            .doOnNext(new DefaultConsumer<ApiPager<T>>() {
                @Override
                protected void _accept(ApiPager<T> firstPageResults) {
                    // Fetch next page observable, unless the pager was reset meanwhile
                    if (generation == _generation) {
                        _nextPageObservable = _getNextPageObservable(firstPageResults);
                    }
                }
            })
            .map(new Function<ApiPager<T>, List<T>>() {
                @Override
                public List<T> apply(ApiPager<T> page) {
                    return page.getItems();
                }
            });
    }

    @Override
    public void reset() {
        _generation++;
        _firstPageObservable = null;
        _nextPageObservable = null;
    }

    /**
     * We lazy init the observable queries so that the queries/cursors are initialized only when
     * starting paging it.
     */
    private void _lazyInit() {
        if (_firstPageObservable != null) {
            return;
        }

        // Init first page observable
        _firstPageObservable = _getFirstPageObservable();
        _nextPageObservable = _firstPageObservable;
    }

    protected abstract Observable<ApiPager<T>> _getFirstPageObservable();

    /**
     * Subclasses may override this method. Returning null ends paging.
     */
    protected Observable<ApiPager<T>> _getNextPageObservable(ApiPager<T> currentPage) {
        // Check if there's a next page
        if (currentPage.getNextUrl() == null || _api == null || _contentParser == null) {
            return null;
        }

        // Prepare observable to fetch the next page
        Observable<ApiPager<T>> observable = _api.request(new ApiClient.RequestBuilder<ApiPager<T>>()
            .get()
            .route(currentPage.getNextUrl())
            .parser(new ApiResponsePagerParser<>(_contentParser)));

        // The mapper is applied only to pages fetched here, not to the subclass's first-page
        // observable.
        if (_contentMapper != null) {
            observable = observable.map(_contentMapper);
        }

        return observable;
    }

}
