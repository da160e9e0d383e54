/*
 * Lists every action the sections screen can send to its handler. Because the class is sealed, a
 * when over it can be exhaustive. Sections are named by a string id, except that AddNewSection
 * takes a sectionIndex and the two reorder actions take from and to indices. Actions that navigate
 * or open UI carry the Context, activity or NavHostController they need.
 */
package com.telmezo.android.radio.create.sections

import android.content.Context

import androidx.navigation.NavHostController

import com.telmezo.android.radio.common.BaseActivity

sealed class CreateSectionsViewAction {
    data class AddNewSection(val context: Context, val sectionIndex: Int) : CreateSectionsViewAction()
    data class DeleteEpisode(val activity: BaseActivity) : CreateSectionsViewAction()
    data class DeleteSection(val sectionId: String) : CreateSectionsViewAction()
    data class DuplicateSection(val sectionId: String) : CreateSectionsViewAction()
    /**
     * Has the same two index fields as RemoteReorderSection, so only the class tells the two
     * apart.
     */
    data class LocalReorderSection(val fromIndex: Int, val toIndex: Int) : CreateSectionsViewAction()
    data class OpenSection(val navController: NavHostController, val sectionId: String) : CreateSectionsViewAction()
    data class PublishEpisode(val navController: NavHostController) : CreateSectionsViewAction()
    data class RemoteReorderSection(val fromIndex: Int, val toIndex: Int) : CreateSectionsViewAction()
    data class RenameEpisode(val context: Context, val title: String) : CreateSectionsViewAction()
    data class RenameSection(val context: Context, val sectionId: String, val title: String) : CreateSectionsViewAction()
    data class TogglePlaybackSection(val sectionId: String) : CreateSectionsViewAction()
}
