/*
 * Sets BlockedUsersPager's repository through Dagger members injection. The static method assigns
 * the field directly, so that property must stay non-private.
 */
package com.telmezo.android.radio.settings.blocked;

import com.telmezo.data.repositories.UserRepository;
import dagger.MembersInjector;

/**
 * See more info on this class content at {@link BlockedUsersPager}.
 */
public abstract class BlockedUsersPager_MembersInjector implements MembersInjector<BlockedUsersPager> {
  public static void injectRepository(BlockedUsersPager instance, UserRepository repository) {
    instance.repository = repository;
  }
}
