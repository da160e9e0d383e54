/*
 * Sets the repository dependency on an UnsplashViewModel by assigning its field directly from a
 * static method.
 */
package com.telmezo.android.radio.unsplash;

import com.telmezo.android.radio.unsplash.data.UnsplashRepository;

import dagger.MembersInjector;

public abstract class UnsplashViewModel_MembersInjector implements MembersInjector<UnsplashViewModel> {
    public static void injectUnsplashRepository(
          UnsplashViewModel instance, UnsplashRepository unsplashRepository) {
        // No null check: the argument is stored as given and replaces any earlier value.
        instance.unsplashRepository = unsplashRepository;
    }
}
