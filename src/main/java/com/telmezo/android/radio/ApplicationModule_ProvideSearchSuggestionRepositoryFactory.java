/*
 * Supplies a SearchSuggestionRepository built on a DatabaseManager. get resolves the database from
 * its provider and passes it to the static provideSearchSuggestionRepository. That method has the
 * ApplicationModule create the repository and throws if it comes back null.
 */
package com.telmezo.android.radio;

import com.telmezo.data.database.DatabaseManager;
import com.telmezo.data.repositories.SearchSuggestionRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ApplicationModule_ProvideSearchSuggestionRepositoryFactory implements Factory<SearchSuggestionRepository> {
  private final ApplicationModule module;

  private final Provider<DatabaseManager> databaseProvider;

  public ApplicationModule_ProvideSearchSuggestionRepositoryFactory(ApplicationModule module,
      Provider<DatabaseManager> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public SearchSuggestionRepository get() {
    // The database provider is consulted on each call, so any sharing of the DatabaseManager is
    // decided by that provider's binding.
    return provideSearchSuggestionRepository(module, databaseProvider.get());
  }

  public static ApplicationModule_ProvideSearchSuggestionRepositoryFactory create(
      ApplicationModule module, Provider<DatabaseManager> databaseProvider) {
    // Creating the factory does no lookups; only references are stored.
    return new ApplicationModule_ProvideSearchSuggestionRepositoryFactory(module, databaseProvider);
  }

  public static SearchSuggestionRepository provideSearchSuggestionRepository(
      ApplicationModule instance, DatabaseManager database) {
    // checkNotNullFromProvides ensures the returned repository is non-null, throwing a
    // NullPointerException otherwise.
    return Preconditions.checkNotNullFromProvides(instance.provideSearchSuggestionRepository(database));
  }
}
