/*
 * Writes an EventBus into an EpisodesDataProvider's bus field through a static helper used for
 * Dagger member injection.
 */
package com.telmezo.android.radio.show.pager;

import com.telmezo.data.bus.EventBus;

import dagger.MembersInjector;

@SuppressWarnings("unchecked")
public abstract class EpisodesDataProvider_MembersInjector implements MembersInjector<EpisodesDataProvider> {
    public static void injectBus(EpisodesDataProvider instance, EventBus bus) {
        instance.bus = bus;
    }
}
