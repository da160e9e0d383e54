/*
 * Holds static setters that place a CreationSectionsManager and a CreationFlowPlaybackManager into
 * a CreationSectionsViewModel's fields for Dagger members injection. The two setters are
 * independent, so each can be called on its own, and each assigns its field directly.
 */
package com.telmezo.android.radio.creationflow;

import com.telmezo.android.radio.creationflow.managers.CreationFlowPlaybackManager;
import com.telmezo.android.radio.creationflow.managers.CreationSectionsManager;

import dagger.MembersInjector;

public abstract class CreationSectionsViewModel_MembersInjector implements MembersInjector<CreationSectionsViewModel> {
  public static void injectCreationSectionsManager(CreationSectionsViewModel instance,
      CreationSectionsManager creationSectionsManager) {
    instance.creationSectionsManager = creationSectionsManager;
  }

  public static void injectCreationFlowPlaybackManager(CreationSectionsViewModel instance,
      CreationFlowPlaybackManager creationFlowPlaybackManager) {
    instance.creationFlowPlaybackManager = creationFlowPlaybackManager;
  }
}
