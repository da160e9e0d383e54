/*
 * Lays out a Scaffold whose top bar holds the title and a back button calling onBack, over a
 * column with a LoadingGridView and the mini player below it. The grid gets the caller's list
 * state, its shows and loadMore as they are. showMiniPlayer only switches the player's visibility.
 */
package com.telmezo.android.radio.common.show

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
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

import com.telmezo.android.radio.common.list.LoadingGridView
import com.telmezo.android.radio.miniPlayer.MiniPlayerScreen
import com.telmezo.android.radio.ui.tokens.DimensionTokens
import com.telmezo.data.dataproviders.LoadingListState
import com.telmezo.data.models.Show

/**
 * A titled grid of show cards that loads more as it scrolls, with the mini player below it while something plays
 * (a discover list, a user's shows).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ShowsGridScreen(
    title: String,
    listState: LoadingListState,
    shows: List<Any?>,
    loadMore: () -> Unit,
    showMiniPlayer: Boolean,
    onBack: () -> Unit
) {
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(title, modifier = Modifier.testTag("screenTitle")) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        // backIcon is the icon's content description, the text accessibility
                        // services read for the button.
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, "backIcon")
                    }
                }
            )
        }
    ) { padding ->
        Column(modifier = Modifier.padding(padding)) {
            // weight(1f) gives the grid the height left after the mini player, so the player stays
            // on screen below it. Every entry of shows must be a non-null Show, as each is cast
            // before drawing.
            LoadingGridView(
                modifier = Modifier.weight(1f),
                listState = listState,
                itemsState = shows,
                loadMoreItems = loadMore
            ) { show ->
                ShowCardView(modifier = Modifier.padding(DimensionTokens.extraSmall), show = show as Show)
            }

            // While hidden, AnimatedVisibility takes no space, so the grid grows into the player's
            // height.
            AnimatedVisibility(visible = showMiniPlayer) {
                MiniPlayerScreen()
            }
        }
    }
}
