/*
 * Fills five fields of a ShowsListViewModel (API client, event bus, show repository, playback
 * manager and user manager) through one static method each. No method depends on another, so a
 * caller that skips one leaves that field at whatever value it already held.
 */
package com.telmezo.android.radio.user.shows;

import com.telmezo.data.api.ApiClient;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.repositories.ShowRepository;
import com.telmezo.playback.PlaybackManager;

import dagger.MembersInjector;

public abstract class ShowsListViewModel_MembersInjector implements MembersInjector<ShowsListViewModel> {
    public static void injectApi(ShowsListViewModel instance, ApiClient api) {
        // Stores the argument as given, null included; a later call replaces it.
        instance.api = api;
    }

    public static void injectBus(ShowsListViewModel instance, EventBus bus) {
        instance.bus = bus;
    }

    public static void injectShowRepository(ShowsListViewModel instance,
            ShowRepository showRepository) {
        instance.showRepository = showRepository;
    }

    public static void injectPlaybackManager(ShowsListViewModel instance,
            PlaybackManager playbackManager) {
        // Assigns the reference directly, so the view model works with the same instance the
        // caller passes in.
        instance.playbackManager = playbackManager;
    }

    public static void injectUserManager(ShowsListViewModel instance, UserManager userManager) {
        instance.userManager = userManager;
    }
}
