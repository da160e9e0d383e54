package com.telmezo.data.repositories;

import com.telmezo.data.api.ApiClient;
import com.telmezo.data.api.ApiResponseEntityParser;
import com.telmezo.data.parsers.DiscussionJsonParser;

import io.reactivex.Observable;

import java.util.Map;

/**
 * Support repository generate API calls to support endpoints.
 */
public class SupportRepository {
    private final ApiClient _api;

    /**
     * Create a new support repository.
     */
    public SupportRepository(ApiClient apiClient) {
        _api = apiClient;
    }

    /**
     * Create a support discussions.
     *
     * @param params Params
     */
    public Observable createSupportDiscussion(Map params) {
        // Params go in the POST body unchanged, and the result is parsed from the "discussion"
        // key. The raw Observable type means callers cast the emitted item.
        return _api
            .request(new ApiClient.RequestBuilder()
                .post()
                .route("help_discussions")
                .bodyParams(params)
                .parser(new ApiResponseEntityParser(DiscussionJsonParser.PARSER, "discussion")));
    }
}
