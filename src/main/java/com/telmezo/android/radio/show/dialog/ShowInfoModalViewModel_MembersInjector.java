/*
 * Assigns a ShowRepository to a ShowInfoModalViewModel's repository field, following Dagger's
 * MembersInjector contract for field injection.
 */
package com.telmezo.android.radio.show.dialog;

import com.telmezo.data.repositories.ShowRepository;

import dagger.MembersInjector;

@SuppressWarnings("unchecked")
public abstract class ShowInfoModalViewModel_MembersInjector implements MembersInjector<ShowInfoModalViewModel> {
    public static void injectRepository(ShowInfoModalViewModel instance, ShowRepository repository) {
        instance.repository = repository;
    }
}
