/*
 * Lets Dagger assign an EventBus to a ComposableEpisodePublishingSystemNotificationModule's bus
 * field; the helper does a single assignment and no null check.
 */
package com.telmezo.android.radio.system.modules;

import com.telmezo.data.bus.EventBus;

import dagger.MembersInjector;

@SuppressWarnings("unchecked")
public abstract class ComposableEpisodePublishingSystemNotificationModule_MembersInjector implements
        MembersInjector<ComposableEpisodePublishingSystemNotificationModule> {
    public static void injectBus(ComposableEpisodePublishingSystemNotificationModule instance,
            EventBus bus) {
        instance.bus = bus;
    }
}
