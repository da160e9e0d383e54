/*
 * Reports screen visits from Compose. The effect gets a view model, which injects its Amplitude
 * manager as soon as it is built, and calls trackScreenVisit on each resume. The route extension
 * gives collection screens their names.
 */
package com.telmezo.android.radio.analytics

import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import com.telmezo.android.radio.Application
import com.telmezo.android.radio.amplitude.AmplitudeAnalyticsManager
import com.telmezo.data.models.UserCollection
import javax.inject.Inject

/**
 * Reports screen visits to Amplitude.
 */
class AnalyticsScreenVisitViewModel : ViewModel() {
    @Inject
    lateinit var amplitude: AmplitudeAnalyticsManager

    /**
     * The field is set during construction, so trackScreenVisit can run as soon as the model
     * exists.
     */
    init {
        Application.injector().inject(this)
    }

    fun trackScreenVisit(screenName: String) {
        amplitude.logEvent("radio_screen_visit", mapOf("screen" to screenName))
    }
}

/**
 * Reports a visit of the named screen each time it comes to the foreground.
 */
@Composable
fun AnalyticsScreenVisitEffect(screenName: String, model: AnalyticsScreenVisitViewModel = viewModel()) {
    // The block runs on every resume, and it starts over when screenName changes.
    LifecycleResumeEffect(screenName) {
        model.trackScreenVisit(screenName)
        // Nothing is started on resume, so pausing or disposing has nothing to undo.
        onPauseOrDispose { }
    }
}

/**
 * The screen name of a library collection, e.g. "library-liked-episodes".
 */
fun UserCollection.analyticsScreenRoute(): String = "library-" + type.name.lowercase().replace('_', '-')
