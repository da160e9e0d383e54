/*
 * Sets ChatActivity's notificationsRepository and episodeManager by direct field assignment, so
 * both fields must be visible from this package.
 */
package com.telmezo.android.radio.chat;

import com.telmezo.chat.managers.EpisodeMessagesManager;
import com.telmezo.data.notifications.NotificationsRepository;
import dagger.MembersInjector;

/**
 * See more info on this class content at {@link ChatActivity}.
 */
public abstract class ChatActivity_MembersInjector implements MembersInjector<ChatActivity> {
  public static void injectNotificationsRepository(ChatActivity instance, NotificationsRepository notificationsRepository) {
    instance.notificationsRepository = notificationsRepository;
  }

  public static void injectEpisodeManager(ChatActivity instance, EpisodeMessagesManager episodeManager) {
    instance.episodeManager = episodeManager;
  }
}
