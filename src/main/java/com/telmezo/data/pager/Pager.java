package com.telmezo.data.pager;

import io.reactivex.Observable;

import java.util.List;

/**
 * Pager interface used to fetch paginated (e.g. API) data in a generic and abstract way.<br /><br />
 */
public interface Pager
{
    /**
     * Returns whether there's a next page available and so it can be fetched via nextPage().
     *
     * @return boolean
     */
    public boolean hasNextPage();

    /**
     * Request the next page and returns an observable holding it.
     *
     * This is public API and calling nextPage() doesn't imply that the
     * next page will be downloaded right after. The only guarantee is
     * that when one of the observables returned calling this method will
     * terminate, the next page has been fetched and hasNextPage() can be
     * called again to know if there's more and so nextPage() can be called again.
     *
     * @return Observable - This observable will emit the possible errors.
     */
    public Observable<List> nextPage();

    /**
     * Start over from the first page.
     */
    public Observable<List> refresh();
}
