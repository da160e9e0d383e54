/*
 * Sets ChatMessagesPager's _repository by direct assignment. This is why that field has package
 * visibility.
 */
package com.telmezo.android.radio.chat;

import com.telmezo.data.repositories.EpisodeRepository;
import dagger.MembersInjector;

/**
 * See more info on this class content at {@link ChatMessagesPager}.
 */
public abstract class ChatMessagesPager_MembersInjector implements MembersInjector<ChatMessagesPager> {
  public static void inject_repository(ChatMessagesPager instance, EpisodeRepository repository) {
    instance._repository = repository;
  }
}
