/*
 * Fills the four @Inject fields of a NewsFeedPresenter (API client, news feed repository, event
 * bus and user manager) from providers captured by the constructor or create. The presenter
 * requests injection in its own constructor, before any pager, adapter or view callback can read
 * these fields.
 */
package com.telmezo.android.radio.main.newsfeed;

import com.telmezo.data.api.ApiClient;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.repositories.NewsFeedRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewsFeedPresenter_MembersInjector implements MembersInjector<NewsFeedPresenter> {
  private final Provider<ApiClient> _apiClientProvider;

  private final Provider<NewsFeedRepository> _repositoryProvider;

  private final Provider<EventBus> _busProvider;

  private final Provider<UserManager> _userManagerProvider;

  public NewsFeedPresenter_MembersInjector(Provider<ApiClient> apiClientProvider,
      Provider<NewsFeedRepository> repositoryProvider, Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider) {
    this._apiClientProvider = apiClientProvider;
    this._repositoryProvider = repositoryProvider;
    this._busProvider = busProvider;
    this._userManagerProvider = userManagerProvider;
  }

  public static MembersInjector<NewsFeedPresenter> create(Provider<ApiClient> apiClientProvider,
      Provider<NewsFeedRepository> repositoryProvider, Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider) {
    return new NewsFeedPresenter_MembersInjector(apiClientProvider, repositoryProvider, busProvider, userManagerProvider);
  }

  @Override
  public void injectMembers(NewsFeedPresenter instance) {
    // A null presenter is rejected before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // _apiClient and _repository are needed by _createPager, _bus by onViewCreated and
    // _userManager by the login visibility checks.
    instance._apiClient = _apiClientProvider.get();
    instance._repository = _repositoryProvider.get();
    instance._bus = _busProvider.get();
    instance._userManager = _userManagerProvider.get();
  }
}
