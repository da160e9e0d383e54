/*
 * Dagger member-injection setters for DiscoverListViewModel's six @Inject lateinit properties.
 * Java reaches their backing fields directly because a public lateinit property exposes its field.
 * The view model's init calls Application.injector().inject(this), and all of these must have run
 * before it builds the data provider and subscribes to the bus.
 */
package com.telmezo.android.radio.main.discovery.view;

import com.telmezo.data.api.ApiClient;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.locale.LocaleService;
import com.telmezo.data.repositories.DiscoverRepository;
import com.telmezo.data.repositories.ShowRepository;
import com.telmezo.playback.PlaybackManager;

import dagger.MembersInjector;

public abstract class DiscoverListViewModel_MembersInjector implements MembersInjector<DiscoverListViewModel> {
    public static void injectApi(DiscoverListViewModel instance, ApiClient api) {
        instance.api = api;
    }

    /**
     * The bus is read only in the view model's init, for the playback-state subscription.
     */
    public static void injectBus(DiscoverListViewModel instance, EventBus bus) {
        instance.bus = bus;
    }

    public static void injectDiscoverRepository(DiscoverListViewModel instance,
            DiscoverRepository discoverRepository) {
        instance.discoverRepository = discoverRepository;
    }

    public static void injectShowRepository(DiscoverListViewModel instance,
            ShowRepository showRepository) {
        instance.showRepository = showRepository;
    }

    public static void injectPlaybackManager(DiscoverListViewModel instance,
            PlaybackManager playbackManager) {
        instance.playbackManager = playbackManager;
    }

    public static void injectLocale(DiscoverListViewModel instance, LocaleService locale) {
        instance.locale = locale;
    }
}
