package com.telmezo.android.radio.main.discovery.view

import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.activity.viewModels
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
import androidx.compose.ui.platform.testTag
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.telmezo.android.radio.common.BaseActivity
import com.telmezo.android.radio.common.list.LoadingGridView
import com.telmezo.android.radio.common.show.ShowCardView
import com.telmezo.android.radio.miniPlayer.MiniPlayerScreen
import com.telmezo.android.radio.ui.theme.RadioTheme
import com.telmezo.android.radio.ui.tokens.DimensionTokens
import com.telmezo.data.models.Show

/**
 * All the shows of one discover list (extras "source": the list id, "title").
 */
class DiscoverListActivity : BaseActivity() {

    val viewModel: DiscoverListViewModel by viewModels {
        object : ViewModelProvider.NewInstanceFactory() {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                DiscoverListViewModel(intent.getStringExtra("source") ?: "") as T
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            RadioTheme {
                DiscoverListScreen(intent.getStringExtra("title") ?: "", viewModel) {
                    onBackPressedDispatcher.onBackPressed()
                }
            }
        }
    }

    override fun _getAnalyticsScreenName(): String {
        return "/discover/" + intent.getStringExtra("source")
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DiscoverListScreen(title: String, model: DiscoverListViewModel, onBack: () -> Unit) {
    val uiState by model.uiState.collectAsStateWithLifecycle()
    val showsState by model.showsState.collectAsStateWithLifecycle()

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(title, modifier = Modifier.testTag("screenTitle")) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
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
