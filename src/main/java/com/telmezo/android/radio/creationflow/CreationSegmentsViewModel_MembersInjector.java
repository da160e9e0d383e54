/*
 * Holds static setters that write a CreationSectionsManager and a CreationFlowPlaybackManager into
 * a CreationSegmentsViewModel's fields for Dagger members injection, the same pair the sections
 * view model receives. Each setter assigns one field directly.
 */
package com.telmezo.android.radio.creationflow;

import com.telmezo.android.radio.creationflow.managers.CreationFlowPlaybackManager;
import com.telmezo.android.radio.creationflow.managers.CreationSectionsManager;

import dagger.MembersInjector;

public abstract class CreationSegmentsViewModel_MembersInjector implements MembersInjector<CreationSegmentsViewModel> {
  public static void injectCreationSectionsManager(CreationSegmentsViewModel instance,
      CreationSectionsManager creationSectionsManager) {
    instance.creationSectionsManager = creationSectionsManager;
  }

  public static void injectCreationFlowPlaybackManager(CreationSegmentsViewModel instance,
      CreationFlowPlaybackManager creationFlowPlaybackManager) {
    instance.creationFlowPlaybackManager = creationFlowPlaybackManager;
  }
}
