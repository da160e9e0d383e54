/*
 * Keeps effect-selection UI state in a state flow seeded with a new
 * CreationEffectSelectionUIState.
 */
package com.telmezo.android.radio.creationflow;

import androidx.lifecycle.ViewModel;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class CreationEffectSelectionViewModel extends ViewModel {

    private final MutableStateFlow _uiState = StateFlowKt.MutableStateFlow(
            new CreationEffectSelectionUIState()
    );

    /**
     * Callers get this read-only view, so only the view model itself can change the state.
     */
    private final StateFlow uiState = _uiState;

    /**
     * Expose the UI state
     */
    public final StateFlow getUiState() {
        return uiState;
    }
}
