package com.telmezo.data.pager;

import com.telmezo.data.api.ApiClient;
import com.telmezo.data.api.ApiResponseJsonParser;
import com.telmezo.data.api.ApiResponsePagerParser;
import com.telmezo.data.models.ApiPager;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * URL {@link Pager} used for paginated API responses.<br /><br />
 *
 * The paginated items will be fetched automatically basing on the
 * "next" pager URL returned by the RESTful API. To be compliant with
 * it the API must return a pager object similar to:
 *
 * {
 *   "next_url": "<url of the next page>",
 *   "items": [ ... ],
 *   .......... Additional pager fields ..........
 * }
 */
public abstract class UrlPager implements Pager
{
    /**
     * The API instance used to fetch data.
     */
    private final ApiClient _api;

    /**
     * A parser to get the content of the response we care about.
     */
    private final ApiResponseJsonParser _contentParser;

    /**
     * A mapper to map the JsonObject to the object we care about
     *
     * @note The `null` value is not accepted, and if the result of
     * this function is `null` this will be considered as an error.
     */
    private final Function _contentMapper;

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

    /**
     * Constructor.
     *
     * @param api ApiClient
     * @param contentParser ApiResponseJsonParser
     * @param contentMapper Function<JsonObject, T>
     */
    public UrlPager(ApiClient api, ApiResponseJsonParser contentParser, Function contentMapper)
    {
        // The api client and content parser may be null. In that case _getNextPageObservable
        // returns null and only the first page is served.
        _api = api;
        _contentParser = contentParser;
        _contentMapper = contentMapper;

        // Initialize the pager
        reset();
    }

    //-----------------------------------------------------------------
    // Pager
    //-----------------------------------------------------------------

    public boolean hasNextPage()
    {
        // True before the first request. Afterwards it is true only while a next-page observable
        // is stored.
        return _firstPageObservable == null || _nextPageObservable != null;
    }

    public Observable refresh()
    {
        reset();
        return nextPage();
    }

    /**
     * Returns null when no page is left. Subscribers receive only the item list, never the
     * ApiPager itself.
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

            // Update the next page URL
            .doOnNext(new DefaultConsumer(){
                @Override
                protected void _accept(Object object)
                {
                    _accept((ApiPager) object);
                }

                protected void _accept(ApiPager pager)
                {
                    // Runs before the map below, so next_url is read from the full ApiPager before
                    // it is reduced to its items.
                    if (generation == _generation) {
                        _nextPageObservable = _getNextPageObservable(pager);
                    }
                }
            })

            // Map it to the content
            .map(pager -> (Object) ((ApiPager) pager).getItems())
        ;
    }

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
            // A non-null first-page observable means the pager was already initialized. Only reset
            // clears it.
            return;
        }

        // Set the observables
        _nextPageObservable = _firstPageObservable = _getFirstPageObservable();
    }

    /**
     * Returns the first page data observable.
     * It must return a {@link com.telmezo.data.models.ApiPager} instance.
     *
     * @return Observable<ApiPager>
     */
    protected abstract Observable _getFirstPageObservable();

    /**
     * Returns the next page data observable.
     * It must return a {@link com.telmezo.data.models.ApiPager} instance.
     *
     * @param curPage The information about the current page
     * @return Observable<ApiPager>
     */
    protected Observable _getNextPageObservable(ApiPager curPage)
    {
        // A null next URL ends paging. A missing api client or parser ends it too, after the first
        // page.
        if (curPage.getNextUrl() == null || _api == null || _contentParser == null) {
            return null;
        }

        // The next URL is passed to route as returned. The pager parser wraps _contentParser,
        // which parses the items.
        Observable request = _api.request(
                new ApiClient.RequestBuilder()
                .get()
                .route(curPage.getNextUrl())
                .parser(new ApiResponsePagerParser(_contentParser))
        );

        // Before returning the observable apply the mapper if available
        return _contentMapper != null ? request.map(_contentMapper) : request;
    }
}
