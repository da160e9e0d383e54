/*
 * Injects four dependencies into a UserViewModel, with one static method per dependency that
 * assigns one field on the given instance. The methods don't depend on each other, so they can run
 * in any order, and calling one twice overwrites its field.
 */
package com.telmezo.android.radio.user;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.repositories.ShowRepository;
import com.telmezo.data.repositories.UserRepository;

import dagger.MembersInjector;

public abstract class UserViewModel_MembersInjector implements MembersInjector<UserViewModel> {
    public static void injectBus(UserViewModel instance, EventBus bus) {
        // The target field must not be private, since this class assigns it directly rather than
        // through a setter.
        instance.bus = bus;
    }

    public static void injectUserManager(UserViewModel instance, UserManager userManager) {
        instance.userManager = userManager;
    }

    public static void injectUserRepository(UserViewModel instance, UserRepository userRepository) {
        instance.userRepository = userRepository;
    }

    public static void injectShowRepository(UserViewModel instance, ShowRepository showRepository) {
        instance.showRepository = showRepository;
    }
}
