/*
 * Holds one static setter that writes a CreationSectionsManager into a
 * CreationSegmentEditViewModel's field for Dagger members injection; no playback manager is set
 * for this view model.
 */
package com.telmezo.android.radio.creationflow;

import com.telmezo.android.radio.creationflow.managers.CreationSectionsManager;

import dagger.MembersInjector;

public abstract class CreationSegmentEditViewModel_MembersInjector implements MembersInjector<CreationSegmentEditViewModel> {
  public static void injectCreationSectionsManager(CreationSegmentEditViewModel instance,
      CreationSectionsManager creationSectionsManager) {
    instance.creationSectionsManager = creationSectionsManager;
  }
}
