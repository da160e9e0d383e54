/*
 * Holds the auto-download screen state in a StateFlow filled from PreferencesManager. Clicking an
 * option only raises that option's dialog flag. The matching confirmation writes the chosen value
 * when one is given, lowers the flag and re-reads both values, so the state shows what preferences
 * return rather than the raw choice. The current-selection helpers read preferences directly, not
 * the state.
 */
package com.telmezo.android.radio.settings.autodownload

import androidx.lifecycle.ViewModel
import com.telmezo.android.radio.Application
import com.telmezo.data.autodownload.AutodownloadAction
import com.telmezo.data.bus.EventBus
import com.telmezo.data.managers.PreferencesManager
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/**
 * Auto-download preferences: the action taken when following a show and how many episodes to keep.
 * The action dialog lists on, off, ask in this order.
 */
class AutodownloadSettingsViewModel : ViewModel() {
    @Inject
    lateinit var bus: EventBus

    @Inject
    lateinit var preferencesManager: PreferencesManager

    private val _uiState = MutableStateFlow(AutodownloadSettingsUIState())
    val uiState: StateFlow<AutodownloadSettingsUIState> = _uiState

    private val actionOptions = arrayOf(AutodownloadAction.ENABLE, AutodownloadAction.DO_NOTHING, AutodownloadAction.ASK_USER)

    init {
        // Injection must run before refresh(), which reads the lateinit preferencesManager and
        // would throw if it were still unset.
        Application.injector().inject(this)
        refresh()
    }

    private fun refresh() {
        _uiState.update {
            it.copy(
                autodownloadAction = preferencesManager.autodownloadAction,
                episodesCount = preferencesManager.autodownloadLocalEpisodes
            )
        }
    }

    fun onActionOptionClick() = _uiState.update { it.copy(showAutodownloadActionDialog = true) }

    fun onEpisodesOptionClick() = _uiState.update { it.copy(showEpisodesCountDialog = true) }

    /**
     * Position of the stored action in actionOptions, or -1 when the stored action is none of the
     * three.
     */
    fun actionOptionCurrentSelection(): Int = actionOptions.indexOf(preferencesManager.autodownloadAction)

    fun episodeOptionCountCurrentSelection(): Float = preferencesManager.autodownloadLocalEpisodes.toFloat()

    fun onActionOptionConfirmation(selection: Int?) {
        // A null selection means the dialog closed without a choice: preferences stay unchanged,
        // but the dialog is still hidden and the state is re-read.
        if (selection != null) {
            preferencesManager.autodownloadAction = actionOptions[selection]
        }
        _uiState.update { it.copy(showAutodownloadActionDialog = false) }
        refresh()
    }

    fun onEpisodeOptionCountConfirmation(count: Float?) {
        if (count != null) {
            // toInt() drops the fraction, so a count of 2.9 is stored as 2.
            preferencesManager.autodownloadLocalEpisodes = count.toInt()
        }
        _uiState.update { it.copy(showEpisodesCountDialog = false) }
        refresh()
    }
}
