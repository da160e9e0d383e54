/*
 * Holds static setters that write an event bus, a preferences manager, a user manager and a
 * sorting manager straight into a ShowSettingsViewModel's fields. Each setter is a single field
 * assignment with no null check and no required order, so the view model's fields must be visible
 * from this package.
 */
package com.telmezo.android.radio.show.settings;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.PreferencesManager;
import com.telmezo.data.managers.ShowSortingManager;
import com.telmezo.data.managers.UserManager;

import dagger.MembersInjector;

@SuppressWarnings("unchecked")
public abstract class ShowSettingsViewModel_MembersInjector implements MembersInjector<ShowSettingsViewModel> {
    public static void injectBus(ShowSettingsViewModel instance, EventBus bus) {
        instance.bus = bus;
    }

    public static void injectPreferencesManager(ShowSettingsViewModel instance,
            PreferencesManager preferencesManager) {
        instance.preferencesManager = preferencesManager;
    }

    public static void injectUserManager(ShowSettingsViewModel instance, UserManager userManager) {
        instance.userManager = userManager;
    }

    public static void injectSortingManager(ShowSettingsViewModel instance,
            ShowSortingManager sortingManager) {
        instance.sortingManager = sortingManager;
    }
}
