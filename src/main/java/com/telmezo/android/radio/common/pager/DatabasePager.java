package com.telmezo.android.radio.common.pager;

import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.RxSchedulers;

import io.reactivex.Observable;

import java.util.List;

/**
 * Database pager.
 *
 * Thread safety: not ensured
 */
public abstract class DatabasePager<T> implements Pager<T> {

    private Observable<List<T>> _firstPageObservable = null;
    private Observable<List<T>> _nextPageObservable = null;

    public DatabasePager() {
        reset();
    }

    @Override
    public boolean hasNextPage() {
        // This is true before the first fetch, and afterwards while a follow-up observable exists.
        // It turns false once _getNextPageObservable returns null.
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
        // Must run before the hasNextPage check so that the first call after reset builds the
        // first-page query.
        _lazyInit();

        if (!hasNextPage()) {
            // Callers must handle null once paging is exhausted.
            return null;
        }

        // Fetch next page
        return _nextPageObservable
            .observeOn(RxSchedulers.mainThread())
            .doOnNext(new DefaultConsumer<List<T>>() {
                @Override
                protected void _accept(List<T> firstPageResults) {
                    // Fetch next page observable
                    _nextPageObservable = _getNextPageObservable(firstPageResults);
                }
            });
    }

    @Override
    public void reset() {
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
        // The first page is served through the same path as every later page.
        _nextPageObservable = _firstPageObservable;
    }

    protected abstract Observable<List<T>> _getFirstPageObservable();

    protected abstract Observable<List<T>> _getNextPageObservable(List<T> items);

}
