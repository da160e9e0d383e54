package com.telmezo.data.pager;

import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.RxSchedulers;

import io.reactivex.Observable;

import java.util.List;

/**
 * Local database {@link Pager}.<br /><br />
 *
 * It fetches items from the database in a paginated way.
 */
public abstract class DatabasePager implements Pager
{
    //-----------------------------------------------------------------
    // Private fields
    //-----------------------------------------------------------------

    /**
     * Observable holding the information related to the first page.
     */
    private Observable _firstPageObservable = null;

    /**
     * Observable holding the information related to the next page.
     */
    private Observable _nextPageObservable = null;

    /**
     * Bumped by reset, so a page requested before it doesn't set the next page.
     */
    private int _generation = 0;

    //-----------------------------------------------------------------
    // Constructor
    //-----------------------------------------------------------------

    public DatabasePager()
    {
        // Initialize the pager
        reset();
    }

    //-----------------------------------------------------------------
    // Pager
    //-----------------------------------------------------------------

    public boolean hasNextPage()
    {
        // True before the first request, since nothing has been fetched yet. Also true while a
        // next-page observable is set. It becomes false once _getNextPageObservable returns null.
        return _firstPageObservable == null || _nextPageObservable != null;
    }

    public Observable refresh()
    {
        reset();
        return nextPage();
    }

    /**
     * Returns null, not an empty observable, when there are no more pages. Each emitted page
     * replaces the stored observable with the one for the following page, and that assignment runs
     * on the main thread.
     */
    public Observable nextPage()
    {
        // Lazy init the pager
        _lazyInit();

        // Ensure we've got a next page
        if (!hasNextPage()) {
            return null;
        }

        final int generation = _generation;

        return _nextPageObservable
            .observeOn(RxSchedulers.mainThread())

            // Update the next page observable
            .doOnNext(new DefaultConsumer(){
                @Override
                protected void _accept(Object object)
                {
                    _accept((List) object);
                }

                protected void _accept(List page)
                {
                    // Skipped when the pager was reset meanwhile
                    if (generation == _generation) {
                        _nextPageObservable = _getNextPageObservable(page);
                    }
                }
            })
        ;
    }

    /**
     * Clearing both fields makes hasNextPage true again, so the next request starts over from the
     * first page.
     */
    public void reset()
    {
        _generation++;
        _firstPageObservable = null;
        _nextPageObservable = null;
    }

    //-----------------------------------------------------------------
    // Miscellaneous methods
    //-----------------------------------------------------------------

    /**
     * Lazy init the pager, but only if not already initialized (does nothing otherwise).
     *
     * This method will be called every time a new page will be requested, but
     * it must avoid to re-initialize the pager unless already done (-> first
     * page request already made).
     */
    @SuppressWarnings("unchecked")
    private void _lazyInit()
    {
        // If already initialized do nothing
        if (_firstPageObservable != null) {
            return;
        }

        // Set the observables
        _nextPageObservable = _firstPageObservable = _getFirstPageObservable();
    }

    /**
     * Returns the first page data observable.
     *
     * @return Observable<List<T>>
     */
    protected abstract Observable _getFirstPageObservable();

    /**
     * Returns the next page data observable.
     *
     * @param page
     * @return Observable<List<T>>
     */
    protected abstract Observable _getNextPageObservable(List page);
}
