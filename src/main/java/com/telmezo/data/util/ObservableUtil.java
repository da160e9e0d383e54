/*
 * Follows paginated API results: each ApiPager a source emits is chained into requests for its
 * next URL, and the items of every page are gathered into one ApiPager emitted once the last page
 * arrives. Pages are requested strictly one after another, since each request is built from the
 * previous response, and the same ApiClient and item parser serve every page.
 */
package com.telmezo.data.util;

import com.telmezo.data.api.ApiClient;
import com.telmezo.data.api.ApiResponseJsonParser;
import com.telmezo.data.api.ApiResponsePagerParser;
import com.telmezo.data.models.ApiPager;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * Utilities regarding RxJava Observable.
 */
public abstract class ObservableUtil {
    /**
     * Take the page emitted by an observable and navigate the available
     * pages enqueuing requests on each "nextUrl" ApiPager until
     * no more pages are available. The emitted ApiPager contains the
     * items of all the navigated pages.
     *
     * @param source
     * @param apiClient
     * @param mapper
     * @return
     */
    public static Observable navigatePager(Observable source, ApiClient apiClient, ApiResponseJsonParser mapper) {
        // Because of flatMap, each pager the source emits starts its own walk and yields its own
        // combined pager.
        return source.flatMap(iterateOnNextPage(apiClient, mapper));
    }

    /**
     * Iterate on next page.
     *
     * @param apiClient
     * @param mapper
     * @return
     */
    private static Function iterateOnNextPage(ApiClient apiClient, ApiResponseJsonParser mapper) {
        return new Function<ApiPager, Observable<ApiPager>>() {
            @Override
            public Observable<ApiPager> apply(ApiPager pager) {
                // Ends the recursion: a null next URL emits the pager carrying everything gathered
                // so far.
                if (pager.getNextUrl() == null) {
                    return Observable.just(pager);
                }

                // The next URL is used as the route as is, and ApiResponsePagerParser wraps the
                // caller's item parser so the response comes back as another ApiPager.
                ApiClient.RequestBuilder request = new ApiClient.RequestBuilder().get().route(pager.getNextUrl()).parser(new ApiResponsePagerParser(mapper));
                return apiClient.request(request)
                    .map(new Function<ApiPager, ApiPager>() {
                        @Override
                        public ApiPager apply(ApiPager newPager) {
                            // Only the new next URL and the combined items are copied into the
                            // fresh pager; with 20 items gathered and 20 more fetched it holds 40
                            // and points at the page after.
                            ApiPager nextPager = new ApiPager();
                            nextPager.setNextUrl(newPager.getNextUrl());

                            List items = new ArrayList();
                            items.addAll(pager.getItems());
                            items.addAll(newPager.getItems());

                            nextPager.setItems(items);
                            return nextPager;
                        }
                    })
                    .flatMap(iterateOnNextPage(apiClient, mapper));
            }
        };
    }
}
