/*
 * Lets Dagger assign an EventBus to a ComposableEpisodeReminderSystemNotificationModule's bus
 * field; the helper does a single assignment and no null check.
 */
package com.telmezo.android.radio.system.modules;

import com.telmezo.data.bus.EventBus;

import dagger.MembersInjector;

@SuppressWarnings("unchecked")
public abstract class ComposableEpisodeReminderSystemNotificationModule_MembersInjector
        implements MembersInjector<ComposableEpisodeReminderSystemNotificationModule> {
    public static void injectBus(
            ComposableEpisodeReminderSystemNotificationModule instance, EventBus bus) {
        instance.bus = bus;
    }
}
