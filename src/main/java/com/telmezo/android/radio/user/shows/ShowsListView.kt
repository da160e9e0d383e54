package com.telmezo.android.radio.user.shows

import androidx.activity.ComponentActivity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.telmezo.android.R
import com.telmezo.android.radio.analytics.AnalyticsScreenVisitEffect
import com.telmezo.android.radio.common.list.LoadingGridView
import com.telmezo.android.radio.common.show.ShowCardView
import com.telmezo.android.radio.miniPlayer.MiniPlayerScreen
import com.telmezo.android.radio.ui.findActivity
import com.telmezo.android.radio.ui.tokens.DimensionTokens
import com.telmezo.data.models.Show
import com.telmezo.data.models.User

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ShowsListScreen(user: User, model: ShowsListViewModel) {
    val activity = LocalContext.current.findActivity() as? ComponentActivity
    val uiState by model.uiState.collectAsStateWithLifecycle()
    val showsState by model.userShowsState.collectAsStateWithLifecycle()

    AnalyticsScreenVisitEffect(model.analyticsScreenRoute)

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        when (uiState.source) {
                            ShowsListActivity.Source.CREATED -> stringResource(R.string.user_info_other_podcasts, user.fullname ?: "")
                            ShowsListActivity.Source.FAVORITES -> stringResource(R.string.following_podcasts)
                        },
                        modifier = Modifier.testTag("screenTitle")
                    )
                },
                navigationIcon = {
                    IconButton(onClick = { activity?.onBackPressedDispatcher?.onBackPressed() }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, "backIcon")
                    }
                }
            )
        }
    ) { padding ->
        Column(modifier = Modifier.padding(padding)) {
            LoadingGridView(
                modifier = Modifier.weight(1f),
                listState = showsState.listState,
                itemsState = showsState.elements,
                loadMoreItems = { model.getShows() }
            ) { show ->
                ShowCardView(modifier = Modifier.padding(DimensionTokens.extraSmall), show = show as Show)
            }

            AnimatedVisibility(visible = uiState.showMiniPlayer) {
                MiniPlayerScreen()
            }
        }
    }
}
