/*
 * Builds the app's main screen in Compose: a scaffold with a collapsing top bar, a bottom
 * navigation bar, a horizontal pager of main pages, a mini player and an error dialog. Every part
 * reads one UI state flow from MainViewModel, collected with lifecycle awareness, and user actions
 * go back through handlers built from the same model. The pager's page count follows the size of
 * the state's page list, and its first page comes from the page selected in the previous session.
 * Two effects run beside the layout: one hands the launching intent to the model, and the other
 * repeats a lifecycle block while the screen is at least created.
 */
package com.telmezo.android.radio.main

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.telmezo.android.radio.R
import com.telmezo.android.radio.main.search.SearchViewModel
import com.telmezo.android.radio.ui.findActivity

/**
 * Both models default to viewModel(), which returns the instance held by the nearest
 * ViewModelStoreOwner, so recomposition reuses the same models instead of creating new ones.
 */
@Composable
fun MainScreen(
        model: MainViewModel = viewModel(),
        searchModel: SearchViewModel = viewModel(),
) {
        val lifecycleOwner = LocalLifecycleOwner.current
        // The safe cast gives null both when no activity is found and when it is a different
        // class, and in either case the deeplink effect below does nothing.
        val activity =
                LocalContext.current.findActivity() as? MainActivity
        // The State holder is passed around instead of its value, so lambdas that read
        // uiState.value later see the latest state.
        val uiState = model.uiState.collectAsStateWithLifecycle()
        val coroutineScope = rememberCoroutineScope()
        // initialPage is used only when the pager state is first remembered, so later changes to
        // lastSessionSelectedPage do not move the pager. pageCount is a lambda and follows the
        // current pageItems list; with an empty list the pager shows no pages.
        val pagerState = rememberPagerState(
                initialPage = model.getIndexOfPage(uiState.value.lastSessionSelectedPage),
                pageCount = { uiState.value.pageItems.size }
        )
        val topAppBarState = rememberTopAppBarState()
        // The top bar shrinks as content scrolls up and grows again only near the top, and it
        // reacts only because the Scaffold modifier below attaches its nestedScrollConnection.
        val topAppBarScrollBehavior =
                TopAppBarDefaults.exitUntilCollapsedScrollBehavior(topAppBarState)

        LaunchedEffect(Unit) {
                // This block runs only once when the Composable first enters the composition
                // Process any deeplink that launched the app, if any
                activity?.let { model.processMainPageDeeplink(intent = it.intent) }
        }

        // Keyed on lifecycleOwner, so the effect restarts if the owner changes.
        LaunchedEffect(lifecycleOwner) {
                // The block starts when the lifecycle reaches CREATED, is cancelled when it falls
                // below that state, and starts again if the lifecycle returns to CREATED.
                lifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                        // Coroutines launched on coroutineScope end when MainScreen leaves
                        // composition, which is separate from this block's own lifecycle-driven
                        // cancellation.
                        mainScreenLifecycleBlock(
                                model,
                                coroutineScope,
                                pagerState,
                                uiState
                        )
                }
        }

        Scaffold(
                modifier = Modifier.nestedScroll(topAppBarScrollBehavior.nestedScrollConnection),
                topBar = {
                        MainTopAppBar(
                                uiState = uiState.value,
                                handler = mainTopBarAction(model),
                                behavior = topAppBarScrollBehavior
                        )
                },
                bottomBar = {
                        // Bottom navigation bar
                        NavigationBar {
                                // Runs inside the NavigationBar content, so any items it emits are
                                // laid out in the bar's row.
                                mainNavigationItems(uiState, model)
                        }
                }
        ) { innerPadding ->
                // Main paged content
                Column(
                        modifier = Modifier.padding(innerPadding),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                ) {
                        // Horizontal pager to switch between different main pages
                        HorizontalPager(
                                state = pagerState,
                                modifier = Modifier
                                        .weight(1f),
                                verticalAlignment = Alignment.Top,
                                pageContent = {
                                        mainPagerPage(searchModel, uiState, it)
                                },
                        )

                        // Mini player below the pages, shown only when the state asks for it
                        AnimatedVisibility(
                                visible = uiState.value.showMiniPlayer,
                                content = {
                                        MiniPlayer()
                                },
                        )
                }
        }

        // Show the error dialog if there is one pending
        if (uiState.value.showPendingErrorDialog) {
                // Dismissing with back or an outside tap calls clearPendingErrorDialog, while the
                // confirm button uses a separate handler. pendingErrorDialogText is used as a
                // string resource id and is resolved during composition.
                AlertDialog(
                        onDismissRequest = model::clearPendingErrorDialog,
                        confirmButton = {
                                TextButton(
                                        onClick = mainErrorDialogConfirm(model),
                                ) {
                                        Text(text = stringResource(id = R.string.error_dialog_title_ok))
                                }
                        },
                        title = {
                                mainErrorDialogTitle(uiState)
                        },
                        text = {
                                Text(stringResource(uiState.value.pendingErrorDialogText))
                        },
                )
        }
}
