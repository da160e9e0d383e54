/*
 * Supplies the news feed's pages. The base UrlPager is given the API client, the item JSON parser
 * and the repository's list mapper, while this class defines only how the first page is fetched.
 * That request reads login state, contents language and the saved filter at call time, so a
 * refresh after any of these changes uses the new values.
 */
package com.telmezo.android.radio.main.newsfeed;

import com.telmezo.android.radio.Application;
import com.telmezo.data.api.ApiClient;
import com.telmezo.data.locale.LocaleService;
import com.telmezo.data.managers.PreferencesManager;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.models.ApiPager;
import com.telmezo.data.models.NewsFeedItem;
import com.telmezo.data.pager.UrlPager;
import com.telmezo.data.parsers.NewsFeedItemJsonParser;
import com.telmezo.data.repositories.NewsFeedRepository;

import io.reactivex.Observable;

import javax.inject.Inject;

public class NewsFeedPager extends UrlPager<NewsFeedItem> {

    private final NewsFeedRepository _repository;
    private final int _pageSize;

    @Inject
    LocaleService _locale;

    @Inject
    UserManager _userManager;

    @Inject
    PreferencesManager _preferencesManager;

    public NewsFeedPager(ApiClient apiClient, NewsFeedRepository repository, int pageSize) {
        super(apiClient, NewsFeedItemJsonParser.PARSER, repository.MAP_LIST_PAGER);

        // Setup dependencies
        Application.injector().inject(this);

        _repository = repository;
        _pageSize = pageSize;
    }

    @Override
    protected Observable<ApiPager<NewsFeedItem>> _getFirstPageObservable() {
        // Logged-out users get a single empty ApiPager with no repository call, which leaves the
        // list empty.
        return _userManager.isUserLogged()
                ? _repository.getItems(_userManager.getLoggedUserId(), _locale.getContentsLanguage(),_preferencesManager.getNewsFeedFilter(), _pageSize)
                : Observable.just(new ApiPager<NewsFeedItem>());
    }
}
