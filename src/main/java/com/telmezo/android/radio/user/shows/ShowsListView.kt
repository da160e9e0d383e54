/*
 * Compose screen that collects the view model's UI state and list state and hands them to the
 * shared shows grid, with a title chosen from the list kind and from whose list it is.
 */
package com.telmezo.android.radio.user.shows

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.telmezo.android.R
import com.telmezo.android.radio.analytics.AnalyticsScreenVisitEffect
import com.telmezo.android.radio.common.show.ShowsGridScreen
import com.telmezo.android.radio.ui.findActivity
import com.telmezo.data.models.User

@Composable
fun ShowsListScreen(user: User, model: ShowsListViewModel) {
    // Null when the context isn't a ComponentActivity, and the back action then does nothing.
    val activity = LocalContext.current.findActivity() as? ComponentActivity
    val uiState by model.uiState.collectAsStateWithLifecycle()
    val showsState by model.userShowsState.collectAsStateWithLifecycle()

    AnalyticsScreenVisitEffect(model.analyticsScreenRoute)

    // CREATED uses the own-shows title only when the shown user is the logged one. Otherwise the
    // user's name fills the other-user title, and it is empty when fullname is null.
    val title = when (uiState.source) {
        ShowsListActivity.Source.CREATED ->
            if (model.userManager.loggedUserId == user.userId) stringResource(R.string.owned_shows_view_title)
            else stringResource(R.string.user_info_other_podcasts, user.fullname ?: "")
        ShowsListActivity.Source.FAVORITES -> stringResource(R.string.following_podcasts)
    }
    // model.getShows() is passed as the grid's callback, and the last lambda is the grid's back
    // action.
    ShowsGridScreen(title, showsState.listState, showsState.elements, { model.getShows() }, uiState.showMiniPlayer) {
        activity?.onBackPressedDispatcher?.onBackPressed()
    }
}
