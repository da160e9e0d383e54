/*
 * Mirrors the Cast framework's connection state into a StateFlow for a cast button and opens the
 * matching media route dialog on click. On creation it seeds the state from the shared CastContext
 * and registers a listener that keeps it current, and onCleared removes that listener. onCastClick
 * reads the latest state to pick the route chooser or the controller dialog and adds it through
 * the activity's fragment manager.
 */
package com.telmezo.android.radio.common.cast

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModel
import androidx.mediarouter.app.MediaRouteDialogFactory
import androidx.mediarouter.media.MediaControlIntent
import androidx.mediarouter.media.MediaRouteSelector

import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastState
import com.google.android.gms.cast.framework.CastStateListener
import com.telmezo.android.radio.common.BaseActivity

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class CastButtonViewModel : ViewModel() {

    /**
     * Holds the default CastButtonUIState until init or the listener writes a castState.
     */
    private val _uiState = MutableStateFlow(CastButtonUIState())

    val uiState: StateFlow<CastButtonUIState>
        get() = _uiState

    /**
     * Removes the same listener instance that init registered, so the shared CastContext no longer
     * calls into this ViewModel.
     */
    override fun onCleared() {
        castContext?.removeCastStateListener(castStateListener)
        super.onCleared()
    }

    /**
     * Shared CastContext instance, may be null
     */
    private val castContext: CastContext? = CastContext.getSharedInstance()

    /**
     * Selector for the cast routes, filtered on live audio and remote playback
     */
    private val mediaRouteSelector: MediaRouteSelector =
        MediaRouteSelector.Builder()
            .addControlCategory(MediaControlIntent.CATEGORY_LIVE_AUDIO)
            .addControlCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK)
            .build()

    /**
     * Listener to update the cast button state
     */
    private val castStateListener = CastStateListener { newState ->
        _uiState.update { currentState ->
            currentState.copy(castState = newState)
        }
    }

    /**
     * Kotlin runs initializers in textual order, so this block sees castContext and
     * castStateListener already set because they are declared above it.
     */
    init {
        val state = castContext?.castState
        // With a null CastContext the state keeps its default and no listener is added.
        if (state != null) {
            _uiState.update { it.copy(castState = state) }
        }
        castContext?.addCastStateListener(castStateListener)
    }

    fun onCastClick(activity: BaseActivity) {
        val dialogFragment: DialogFragment
        val dialogFragmentTag: String

        // NO_DEVICES_AVAILABLE or NOT_CONNECTED opens the chooser, and any other state opens the
        // controller for the current session.
        if (shouldShowChooserFragment()) {
            dialogFragmentTag = "MediaRouteChooserDialogFragment"
            dialogFragment = MediaRouteDialogFactory.getDefault().onCreateChooserDialogFragment()
            // Only the chooser needs the selector, so it lists just routes that support live audio
            // or remote playback.
            dialogFragment.routeSelector = mediaRouteSelector
        } else {
            dialogFragmentTag = "MediaRouteControllerDialogFragment"
            dialogFragment =
                MediaRouteDialogFactory.getDefault().onCreateControllerDialogFragment()
        }

        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state, instead of throwing.
        activity.supportFragmentManager
            .beginTransaction()
            .apply {
                add(dialogFragment, dialogFragmentTag)
            }
            .commitAllowingStateLoss()
    }

    private fun shouldShowChooserFragment(): Boolean {
        return _uiState.value.castState == CastState.NO_DEVICES_AVAILABLE ||
                _uiState.value.castState == CastState.NOT_CONNECTED
    }

}
