package com.telmezo.android.radio.common.pager;

import io.reactivex.Observable;

import java.util.List;

/**
 * Implementations in this package return null from nextPage once hasNextPage is false, so callers
 * should check it first.
 */
public interface Pager<T> {

    /**
     * Flag to check if another page is available.
     *
     * @return true if a next page is available
     */
    boolean hasNextPage();

    /**
     * Reset the pager and fetch the first page.
     *
     * @return observable that will fetch the first page items
     */
    Observable<List<T>> refresh();

    /**
     * Return an observable to fetch the next page.
     *
     * @return observable that will fetch the next page items
     */
    Observable<List<T>> nextPage();

    /**
     * Reset the pager.
     */
    void reset();

}
