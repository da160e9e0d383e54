/*
 * Fills ChatViewModel's API client, bus, user manager, episode repository, messages manager and
 * network service by direct field assignment, so each of those fields must be visible from this
 * package.
 */
package com.telmezo.android.radio.chat;

import com.telmezo.chat.managers.EpisodeMessagesManager;
import com.telmezo.data.api.ApiClient;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.network.NetworkService;
import com.telmezo.data.repositories.EpisodeRepository;

import dagger.MembersInjector;

public abstract class ChatViewModel_MembersInjector implements MembersInjector<ChatViewModel> {

  public static void injectApi(ChatViewModel instance, ApiClient api) {
    instance.api = api;
  }

  public static void injectBus(ChatViewModel instance, EventBus bus) {
    instance.bus = bus;
  }

  public static void injectUserManager(ChatViewModel instance, UserManager userManager) {
    instance.userManager = userManager;
  }

  public static void injectEpisodeRepository(ChatViewModel instance, EpisodeRepository episodeRepository) {
    instance.episodeRepository = episodeRepository;
  }

  public static void injectMessagesManager(ChatViewModel instance, EpisodeMessagesManager messagesManager) {
    instance.messagesManager = messagesManager;
  }

  public static void injectNetwork(ChatViewModel instance, NetworkService network) {
    instance.network = network;
  }
}
