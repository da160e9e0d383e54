/*
 * Provides the parts of the main screen: bottom bar items, the page for each pager index, and a
 * suspend block that keeps the pager and the model's selected page in step. The model's
 * ScrollToSelectedPage actions move the pager, and a swipe that settles sets the model's selected
 * page.
 */
package com.telmezo.android.radio.main

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.telmezo.android.radio.create.home.CreateHomeScreen
import com.telmezo.android.radio.main.discovery.DiscoverScreen
import com.telmezo.android.radio.main.library.LibraryScreen
import com.telmezo.android.radio.main.search.SearchScreen
import com.telmezo.android.radio.main.search.SearchViewModel
import com.telmezo.android.radio.miniPlayer.MiniPlayerScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * One bottom bar item per available page; choosing one selects its page.
 */
@Composable
fun RowScope.mainNavigationItems(uiState: State<MainViewState>, model: MainViewModel) {
    // Only the pages in pageItems get an item, each tagged tab_ plus its name, such as tab_Search.
    uiState.value.pageItems.forEach { page ->
        val selected = page == uiState.value.selectedPage
        NavigationBarItem(
            selected = selected,
            onClick = { model.setSelectedPage(page) },
            icon = {
                Icon(
                    painter = painterResource(if (selected) page.selectedIconId else page.iconId),
                    contentDescription = null
                )
            },
            label = { Text(stringResource(page.titleId)) },
            modifier = Modifier.testTag("tab_" + page.name)
        )
    }
}

/**
 * The screen of the page at the given pager index.
 */
@Composable
fun mainPagerPage(searchModel: SearchViewModel, uiState: State<MainViewState>, index: Int) {
    // getOrNull makes an index outside pageItems render nothing instead of throwing.
    when (uiState.value.pageItems.getOrNull(index)) {
        MainPage.Discover -> DiscoverScreen()
        MainPage.Library -> LibraryScreen()
        MainPage.Search -> SearchScreen(searchModel)
        MainPage.Create -> CreateHomeScreen()
        null -> {}
    }
}

/**
 * Runs while the screen is created: scrolls the pager to the page the model selects, and selects
 * the page the user swiped to.
 */
suspend fun mainScreenLifecycleBlock(
    model: MainViewModel,
    coroutineScope: CoroutineScope,
    pagerState: PagerState,
    uiState: State<MainViewState>
) {
    // A page selected before this collects (a link's "content" extra in onCreate) lost its scroll action: read it here
    val selected = model.getIndexOfPage(uiState.value.selectedPage)
    // A negative index is skipped, as is the page already shown; this first scroll jumps without
    // animation.
    if (selected >= 0 && selected != pagerState.currentPage) pagerState.scrollToPage(selected)

    // The nested scope keeps this function suspended until both collectors end, and cancelling the
    // caller cancels both.
    kotlinx.coroutines.coroutineScope {
        launch {
            // settledPage changes only once a swipe or scroll comes to rest, so pages passed
            // mid-animation are never selected.
            snapshotFlow { pagerState.settledPage }.collect { index ->
                val page = uiState.value.pageItems.getOrNull(index)
                // Skipping the page already selected means a scroll the model asked for does not
                // select its page again once it settles.
                if (page != null && page != uiState.value.selectedPage) {
                    model.setSelectedPage(page)
                }
            }
        }

        // Suspends until the action flow ends, so it must come after the launch above, which runs
        // alongside it.
        model.uiActions.collect { action ->
            when (action) {
                MainUIAction.ScrollToSelectedPage -> {
                    val index = model.getIndexOfPage(uiState.value.selectedPage)
                    if (index >= 0 && index != pagerState.currentPage) {
                        // The animation runs in the caller's scope so it does not hold up
                        // collecting, and a later scroll on the pager interrupts an animation
                        // still running.
                        coroutineScope.launch { pagerState.animateScrollToPage(index) }
                    }
                }
            }
        }
    }
}

fun mainTopBarAction(model: MainViewModel): (MainViewAction) -> Unit = { model.handle(it) }

fun mainErrorDialogConfirm(model: MainViewModel): () -> Unit = { model.clearPendingErrorDialog() }

@Composable
fun mainErrorDialogTitle(uiState: State<MainViewState>) {
    // The title is a string resource id kept in the state and resolved on each recomposition.
    Text(stringResource(uiState.value.pendingErrorDialogTitle))
}

@Composable
fun AnimatedVisibilityScope.MiniPlayer() {
    MiniPlayerScreen()
}
