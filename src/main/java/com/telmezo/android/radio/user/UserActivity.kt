/*
 * Shows a profile for a user passed as JSON in the launching intent. onCreate decodes that user,
 * builds a UserViewModel through UserViewModelFactory and composes UserScreen. UserScreen collects
 * the model's ui state and routes back, share, edit and more-shows taps to the model with the
 * activity. A missing or undecodable extra ends the activity before any content is set.
 */
package com.telmezo.android.radio.user

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.telmezo.android.R
import com.telmezo.android.radio.common.BaseActivity
import com.telmezo.android.radio.common.show.ShowItemView
import com.telmezo.android.radio.image.ThumbnailImage
import com.telmezo.android.radio.ui.theme.RadioTheme
import com.telmezo.data.models.User
import com.telmezo.data.parsers.UserJsonParser
import com.telmezo.data.util.JsonUtil

/**
 * A user's profile: picture, name, bio and created shows. Extra "user" holds the user JSON.
 */
class UserActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val user = JsonUtil.safeJsonDecode(intent.getStringExtra("user"), UserJsonParser.DECODER) as User?
        if (user == null) {
            // Finishing before setContent means no screen or view model is ever created without a
            // user.
            finish()
            return
        }
        // viewModel keeps the same UserViewModel across configuration changes, so the factory and
        // its user are used only on first creation.
        setContent { RadioTheme { UserScreen(this, viewModel(factory = UserViewModelFactory(user, SHOWS_COLUMNS))) } }
    }

    override fun _getAnalyticsScreenName(): String = "/user"

    companion object {
        /**
         * Handed to the view model factory. The grid takes its column count from
         * uiState.userShowsColumns.
         */
        const val SHOWS_COLUMNS = 2
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun UserScreen(activity: BaseActivity, model: UserViewModel) {
    // Collects only while the lifecycle is at least started, and recomposes on each new state.
    val uiState by model.uiState.collectAsStateWithLifecycle()
    // Keyed on Unit, so the refresh runs once when the screen enters composition, not on every
    // state update.
    LaunchedEffect(Unit) { model.refreshData() }

    Scaffold(topBar = {
        TopAppBar(
            title = { Text(uiState.user.fullname.orEmpty()) },
            navigationIcon = {
                IconButton(onClick = { activity.onBackPressedDispatcher.onBackPressed() }) {
                    // Routes through the back dispatcher, so any registered back callbacks run
                    // instead of the activity finishing directly.
                    Icon(Icons.Filled.ArrowBack, contentDescription = stringResource(R.string.back))
                }
            },
            actions = {
                IconButton(onClick = { model.shareUser(activity) }) {
                    Icon(Icons.Filled.Share, contentDescription = stringResource(R.string.action_share))
                }
                if (uiState.isLoggedUser) {
                    IconButton(onClick = { model.editUser(activity) }) {
                        Icon(Icons.Filled.Edit, contentDescription = stringResource(R.string.edit_profile_title))
                    }
                }
            })
    }) { paddingValues ->
        LazyVerticalGrid(
            columns = GridCells.Fixed(uiState.userShowsColumns),
            modifier = Modifier.fillMaxSize().padding(paddingValues).padding(horizontal = 16.dp)
        ) {
            // maxLineSpan makes the profile header fill a whole row, across every column.
            item(span = { GridItemSpan(maxLineSpan) }) {
                Column {
                    ThumbnailImage(
                        uiState.user.imageOriginalUrl.orEmpty(),
                        uiState.user.fullname.orEmpty(),
                        R.drawable.default_user,
                        modifier = Modifier.size(96.dp).clip(CircleShape)
                    )
                    Text(uiState.user.fullname.orEmpty(), style = MaterialTheme.typography.titleLarge)
                    // A null description leaves out the bio line rather than showing empty text.
                    uiState.user.description?.let { Text(it, style = MaterialTheme.typography.bodyMedium) }
                }
            }
            // Each show fills one cell, so with two columns the shows sit in pairs under the
            // header.
            items(uiState.userShows) { show -> ShowItemView(show, Modifier.padding(4.dp)) }
            if (uiState.userHasMoreShows) {
                // This item also spans the full row, so the more-shows button sits alone after the
                // last show.
                item(span = { GridItemSpan(maxLineSpan) }) {
                    TextButton(onClick = { model.onMoreShowsClick(activity) }) { Text(stringResource(R.string.user_more_shows)) }
                }
            }
        }
    }
}
