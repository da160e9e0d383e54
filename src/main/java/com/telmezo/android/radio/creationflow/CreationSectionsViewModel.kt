/*
 * Holds the state of the section list screen and sends each edit to a sections manager or a
 * playback manager, then copies the manager's current data back into an immutable state flow. The
 * constructor injects both managers and clears any existing sections. It can add three template
 * sections, then loads the sections and the crossfade duration into the state. Each section edit
 * calls the manager first and refreshes the state afterwards, so the UI only ever shows what the
 * manager holds.
 */
package com.telmezo.android.radio.creationflow

import androidx.lifecycle.ViewModel

import com.telmezo.android.radio.Application
import com.telmezo.android.radio.creationflow.managers.CreationFlowPlaybackManager
import com.telmezo.android.radio.creationflow.managers.CreationSectionsManager
import com.telmezo.android.radio.creationflow.models.CreationSection

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

import okhttp3.internal.toLongOrDefault

class CreationSectionsViewModel(hasTemplate: Boolean) : ViewModel() {
    @Inject
    lateinit var creationSectionsManager: CreationSectionsManager

    @Inject
    lateinit var creationFlowPlaybackManager: CreationFlowPlaybackManager

    private val _uiState: MutableStateFlow<CreationSectionsUIState> = MutableStateFlow<CreationSectionsUIState>(CreationSectionsUIState())
    val uiState: StateFlow<CreationSectionsUIState> = _uiState

    init {
        // Injection must run before any manager access below, because reading a lateinit field
        // before it is set throws.
        Application.injector().inject(this)
        // Sections left in the manager from earlier use are dropped, so each new view model starts
        // empty or with only the template.
        this.creationSectionsManager.clearSections()
        if (hasTemplate) {
            this.creationSectionsManager.addSections(
                listOf(
                    CreationSection(title = "Intro"),
                    CreationSection(title = "Chapter"),
                    CreationSection(title = "Outro")
                )
            )
        }
        refreshUISections()
        // isCrossfadeEnabled is not read here; it keeps the CreationSectionsUIState default until
        // setIsCrossfadeEnabled runs.
        this._uiState.update { currentState -> currentState.copy(crossfadeDurationUs = this.creationFlowPlaybackManager.getCrossfadeDurationUs()) }
    }

    private fun refreshUISections() {
        // toMutableList builds a new list, so the state holds a snapshot that only changes on the
        // next refresh.
        this._uiState.update { currentState -> currentState.copy(sections = this.creationSectionsManager.getSections().toMutableList()) }
    }

    private fun refreshIsCrossfadeEnabled() {
        this._uiState.update { currentState -> currentState.copy(isCrossfadeEnabled = this.creationFlowPlaybackManager.isCrossfadeEnabled()) }
    }

    fun addNewSection() {
        this.creationSectionsManager.addSection(CreationSection(title = "New Section"))
        refreshUISections()
    }

    fun renameSection(id: String, newTitle: String) {
        this.creationSectionsManager.renameSection(id, newTitle)
        refreshUISections()
    }

    fun duplicateSection(id: String) {
        this.creationSectionsManager.duplicateSection(id)
        refreshUISections()
    }

    fun removeSection(id: String) {
        this.creationSectionsManager.removeSection(id)
        refreshUISections()
    }

    fun setIsCrossfadeEnabled(enabled: Boolean) {
        this.creationFlowPlaybackManager.setCrossfadeEnabled(enabled)
        refreshIsCrossfadeEnabled()
    }

    fun setReorderSections(enabled: Boolean) {
        // Only the UI flag changes; the manager is untouched until onLocalSectionItemReorder
        // reports a move.
        this._uiState.update { currentState -> currentState.copy(isReordering = enabled) }
    }

    fun onLocalSectionItemReorder(fromIndex: Int, toIndex: Int) {
        this.creationSectionsManager.reorderSection(fromIndex, toIndex)
        refreshUISections()
    }

    fun setCrossfadeDuration(value: String) {
        // Text that does not parse, such as "" or "abc", falls back to 300 ms, and "250" becomes
        // 250000 µs; uiState.crossfadeDurationUs is not updated here.
        val fadeDuration = value.toLongOrDefault(300L)
        this.creationFlowPlaybackManager.setFadeDurationUs(TimeUnit.MILLISECONDS.toMicros(fadeDuration))
    }

    fun playSections() {
        this.creationFlowPlaybackManager.playAllSections()
    }
}
