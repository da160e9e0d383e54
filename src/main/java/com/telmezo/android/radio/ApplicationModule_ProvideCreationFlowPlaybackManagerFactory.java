/*
 * Supplies a CreationFlowPlaybackManager to Dagger by resolving an Android Context and a
 * CreationSectionsManager through providers and passing both to the application module's
 * provideCreationFlowPlaybackManager. get() only gathers the two inputs, while the static method
 * makes the module call and checks its result, so code that already holds both values can skip the
 * providers.
 */
package com.telmezo.android.radio;

import android.content.Context;

import com.telmezo.android.radio.creationflow.managers.CreationFlowPlaybackManager;
import com.telmezo.android.radio.creationflow.managers.CreationSectionsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideCreationFlowPlaybackManagerFactory implements Factory<CreationFlowPlaybackManager> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  private final Provider<CreationSectionsManager> creationSectionsManagerProvider;

  public ApplicationModule_ProvideCreationFlowPlaybackManagerFactory(ApplicationModule module,
      Provider<Context> contextProvider,
      Provider<CreationSectionsManager> creationSectionsManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.creationSectionsManagerProvider = creationSectionsManagerProvider;
  }

  @Override
  public CreationFlowPlaybackManager get() {
    // The Context provider is read first and the sections manager provider second, and both are
    // read again on each call.
    return provideCreationFlowPlaybackManager(module, contextProvider.get(), creationSectionsManagerProvider.get());
  }

  public static ApplicationModule_ProvideCreationFlowPlaybackManagerFactory create(
      ApplicationModule module, Provider<Context> contextProvider,
      Provider<CreationSectionsManager> creationSectionsManagerProvider) {
    return new ApplicationModule_ProvideCreationFlowPlaybackManagerFactory(module, contextProvider, creationSectionsManagerProvider);
  }

  public static CreationFlowPlaybackManager provideCreationFlowPlaybackManager(
      ApplicationModule instance, Context context,
      CreationSectionsManager creationSectionsManager) {
    // A null manager from the module throws here, so get() never hands null to an injected class.
    return Preconditions.checkNotNullFromProvides(instance.provideCreationFlowPlaybackManager(context, creationSectionsManager));
  }
}
