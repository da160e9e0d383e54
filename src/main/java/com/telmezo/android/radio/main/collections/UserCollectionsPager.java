/*
 * Loads the logged user's collections as a single page. Five collection types are fetched one
 * after another from the repository and gathered into one list.
 */
package com.telmezo.android.radio.main.collections;

import com.telmezo.android.radio.Application;
import com.telmezo.collections.UserCollectionsRepository;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.models.UserCollection;
import com.telmezo.data.pager.DatabasePager;

import java.util.List;

import javax.inject.Inject;

import io.reactivex.Observable;

/**
 * The logged user's playlists (one page: each collection with its items count), read from the
 * local data the sync keeps.
 */
public class UserCollectionsPager extends DatabasePager
{
    @Inject
    UserCollectionsRepository _repository;

    @Inject
    UserManager _userManager;

    public UserCollectionsPager()
    {
        // Injection happens in the constructor, so both fields are set before any page is
        // requested.
        Application.injector().inject(this);
    }

    @Override
    protected Observable _getFirstPageObservable()
    {
        // concatMap keeps this order of types and reads the logged user id as each type is
        // reached; toList emits only after every inner observable completes.
        return Observable.fromArray(UserCollection.Type.RELEASED_EPISODES, UserCollection.Type.BOOKMARKED_EPISODES,
                UserCollection.Type.LIKED_EPISODES, UserCollection.Type.OFFLINE_EPISODES, UserCollection.Type.PLAYED_EPISODES)
            .concatMap(type -> _repository.getCollection(_userManager.getLoggedUserId(), type))
            .toList()
            .toObservable();
    }

    @Override
    protected Observable _getNextPageObservable(List page)
    {
        return null;
    }
}
