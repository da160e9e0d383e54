/*
 * Screen that lists a user's shows in a Compose grid, either the ones they created or the ones
 * they follow. The user and the list kind both come from the launching intent. Both are read
 * lazily, so the view model factory and the screen work with the same decoded user.
 */
package com.telmezo.android.radio.user.shows

import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.activity.viewModels

import com.telmezo.android.radio.common.BaseActivity
import com.telmezo.android.radio.ui.theme.RadioTheme
import com.telmezo.data.models.User
import com.telmezo.data.parsers.UserJsonParser
import com.telmezo.data.util.JsonUtil

/**
 * The shows of one user (extras "user" as JSON, "source" as the ordinal of Source).
 */
class ShowsListActivity : BaseActivity() {

    enum class Source {
        CREATED,
        FAVORITES
    }

    private val user: User by lazy {
        JsonUtil.safeJsonDecode(intent.getStringExtra("user"), UserJsonParser.DECODER)
    }

    val viewModel: ShowsListViewModel by viewModels {
        // A missing extra falls back to CREATED. An ordinal outside Source throws when the view
        // model is first requested.
        ShowsListViewModelFactory(user, Source.values()[intent.getIntExtra("source", Source.CREATED.ordinal)])
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            RadioTheme {
                ShowsListScreen(user, viewModel)
            }
        }
    }
}
