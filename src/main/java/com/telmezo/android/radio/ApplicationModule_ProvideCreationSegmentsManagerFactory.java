/*
 * Supplies a CreationSectionsManager by calling the application module's
 * provideCreationSegmentsManager, which takes no inputs, so the factory keeps only the module and
 * no providers.
 */
package com.telmezo.android.radio;

import com.telmezo.android.radio.creationflow.managers.CreationSectionsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideCreationSegmentsManagerFactory implements Factory<CreationSectionsManager> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideCreationSegmentsManagerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public CreationSectionsManager get() {
    return provideCreationSegmentsManager(module);
  }

  public static ApplicationModule_ProvideCreationSegmentsManagerFactory create(
      ApplicationModule module) {
    return new ApplicationModule_ProvideCreationSegmentsManagerFactory(module);
  }

  public static CreationSectionsManager provideCreationSegmentsManager(ApplicationModule instance) {
    // If the module returns null, this check throws instead of passing the null on to the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideCreationSegmentsManager());
  }
}
