/*
 * Opens one discover list as a Compose grid of shows. The activity builds its view model through a
 * factory that passes the list id in, then renders DiscoverListScreen. DiscoverListScreen collects
 * the model's two state flows and hands them to ShowsGridScreen, whose load-more callback calls
 * getShows.
 */
package com.telmezo.android.radio.main.discovery.view

import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.telmezo.android.radio.common.BaseActivity
import com.telmezo.android.radio.common.show.ShowsGridScreen
import com.telmezo.android.radio.ui.theme.RadioTheme

/**
 * All the shows of one discover list (extras "source": the list id, "title").
 */
class DiscoverListActivity : BaseActivity() {

    /**
     * A custom factory is needed because the view model takes the list id in its constructor; a
     * missing "source" extra becomes an empty id rather than null.
     */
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

    /**
     * Kotlin string concatenation turns a missing "source" extra into the text "null", so the name
     * becomes "/discover/null".
     */
    override fun _getAnalyticsScreenName(): String {
        return "/discover/" + intent.getStringExtra("source")
    }
}

@Composable
fun DiscoverListScreen(title: String, model: DiscoverListViewModel, onBack: () -> Unit) {
    val uiState by model.uiState.collectAsStateWithLifecycle()
    val showsState by model.showsState.collectAsStateWithLifecycle()

    ShowsGridScreen(title, showsState.listState, showsState.elements, { model.getShows() }, uiState.showMiniPlayer, onBack)
}
