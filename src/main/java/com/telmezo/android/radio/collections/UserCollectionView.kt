/*
 * Shows one user collection as a full screen: UserCollectionScreen gets or creates the view model
 * for the collection, collects its UI and episode state flows while the lifecycle allows, and
 * hands plain values and method references to UserCollectionView, which draws a coloured header
 * and a paged episode list. User input goes back to the model only through those references:
 * getEpisodes loads more items, shouldShowMenu gates the download button, and
 * resumeOfflineDownloads runs from the menu. The screen also shares one LazyListState and one
 * coroutine scope with the model's UI action collection, so the actions it collects can drive the
 * same list the user sees.
 */
package com.telmezo.android.radio.collections

import android.app.Activity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.telmezo.android.R
import com.telmezo.android.radio.analytics.AnalyticsScreenVisitEffect
import com.telmezo.android.radio.analytics.analyticsScreenRoute
import com.telmezo.android.radio.common.list.LoadingListView
import com.telmezo.android.radio.data.UserCollectionResources
import com.telmezo.android.radio.ui.theme.ExtendedTheme
import com.telmezo.android.radio.ui.tokens.ColorTokens
import com.telmezo.android.radio.ui.tokens.DimensionTokens
import com.telmezo.data.dataproviders.DataProviderUIState
import com.telmezo.data.models.UserCollection
import com.telmezo.data.models.Episode
import com.telmezo.android.radio.common.episode.EpisodeListItemView
import java.text.NumberFormat

/**
 * The factory builds a model from this collection; viewModel() returns the instance already stored
 * for the current owner when there is one, so the factory only takes effect on the first call.
 */
@Composable
fun UserCollectionScreen(collection: UserCollection, model: UserCollectionViewModel = viewModel(
    factory = UserCollectionViewModelFactory(collection)
)) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // This screen must be hosted in UserCollectionActivity, because the cast throws otherwise; the
    // activity is used only to dispatch back presses.
    val context = LocalView.current.context as UserCollectionActivity

    // Both flows are collected only while the lifecycle is at least STARTED, and each new value
    // recomposes the parts that read it.
    val uiState by model.uiState.collectAsStateWithLifecycle()
    val episodesState by model.episodesState.collectAsStateWithLifecycle()

    AnalyticsScreenVisitEffect(collection.analyticsScreenRoute())

    // Dark status bar with light status bar icons
    val view = LocalView.current
    // Previews run in edit mode with no real Activity, so the window cast below is skipped there.
    if (!view.isInEditMode) {
        // SideEffect runs after every successful recomposition, so the colour and icon style are
        // applied again each time rather than once.
        SideEffect {
            val window = (view.context as Activity).window
            window.statusBarColor = ColorTokens.coreNeutral800.toArgb()
            // False means light status bar icons, which stay readable on the dark neutral bar set
            // above.
            WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = false
        }
    }

    // Update current playing collection
    LaunchedEffect(Unit) {
        // Keyed on Unit, this runs once on entering composition and does not run again on
        // recomposition.
        model.updateIsCollectionPlaying()
    }

    // Both the scope and the list state are remembered across recompositions and passed to
    // collectUiActions below, so the model acts on the same list this screen shows.
    val coroutineScope = rememberCoroutineScope()
    val lazyListState = rememberLazyListState()

    // repeatOnLifecycle starts the block when the owner reaches CREATED, cancels it when the owner
    // falls below CREATED, and starts it again if the owner returns; the effect is relaunched if
    // the lifecycle owner changes.
    LaunchedEffect(lifecycleOwner) {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
            model.collectUiActions(coroutineScope, lazyListState)
        }
    }

    Scaffold { paddingValues ->
        Column(modifier = Modifier.padding(paddingValues)) {
            // weight(1f) gives this view the height left in the Column after any sibling below it
            // is measured.
            UserCollectionView(
                uiState = uiState,
                lazyListState = lazyListState,
                episodesState = episodesState,
                getEpisodes = model::getEpisodes,
                shouldShowMenu = model::shouldShowMenu,
                resumeOfflineDownloads = model::resumeOfflineDownloads,
                onBackPressed = { context.onBackPressedDispatcher.onBackPressed() },
                modifier = Modifier.weight(1f)
            )

            AnimatedVisibility(visible = uiState.showMiniPlayer) {
            }
        }
    }
}

/**
 * Holds no model and only renders what it is given, except the menu's open flag, which it keeps
 * itself; every visual choice in the header comes from UserCollectionResources, keyed by the
 * collection's type.
 */
@Composable fun UserCollectionView(
    uiState: UserCollectionUIState, lazyListState: LazyListState,
    episodesState: DataProviderUIState, getEpisodes: () -> Unit,
    shouldShowMenu: () -> Boolean,
    resumeOfflineDownloads: () -> Unit, onBackPressed: () -> Unit,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    val resources = UserCollectionResources
    val collectionType = uiState.collection.type

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Top background color
        Box(
            modifier = Modifier
                .background(colorResource(id = R.color.overlay).compositeOver(resources.getColor(collectionType))),
            contentAlignment = Alignment.Center
        ) {
            // This icon is drawn first inside the Box, so it sits behind the bar and details as a
            // large faint watermark: 200dp at 30% alpha in the overlay colour.
            Icon(
                painter = painterResource(id = resources.getIcon(collectionType)),
                contentDescription = null,
                modifier = Modifier
                    .size(200.dp)
                    .alpha(0.3f),
                tint = colorResource(id = R.color.overlay)
            )

            // As a later child of the Box, this column draws on top of the watermark icon.
            Column {
                // Top bar
                TopAppBar(
                    title = {},

                    // Background color
                    colors = TopAppBarDefaults.topAppBarColors().copy(
                        containerColor = Color.Transparent,
                        navigationIconContentColor = ColorTokens.coreNeutral50,
                        actionIconContentColor = ColorTokens.coreNeutral50
                    ),

                    // Go back
                    navigationIcon = {
                        IconButton(onClick = onBackPressed) {
                            // The tint keeps the back arrow light against the dark header,
                            // whatever colours the drawable itself uses.
                            Image(
                                painter = painterResource(id = R.drawable.go_back),
                                colorFilter = ColorFilter.tint(ColorTokens.coreNeutral50),
                                contentDescription = null
                            )
                        }
                    },

                    actions = {
                        var showMenu by remember { mutableStateOf(false) }

                        if (shouldShowMenu()) {
                            // Download collection icon
                            IconButton(onClick = {
                                showMenu = true
                            }) {
                                // shouldShowMenu() is called again on every recomposition of this
                                // slot, so this button can appear or disappear. The DropdownMenu
                                // below stays composed either way and keeps its current open
                                // state.
                                Image(
                                    painter = painterResource(id = R.drawable.download),
                                    colorFilter = ColorFilter.tint(ColorTokens.coreNeutral50),
                                    contentDescription = null
                                )
                            }
                        }

                        DropdownMenu(
                            expanded = showMenu,
                            onDismissRequest = { showMenu = false }
                        ) {
                            // The callback and the current open flag are passed as values; the
                            // menu is closed only through onDismissRequest, which resets showMenu.
                            UserCollectionMenu(resumeOfflineDownloads, showMenu)
                        }
                    }
                )

                // BottomEnd only positions children narrower than the box, and the Row fills the
                // full width.
                Box(contentAlignment = Alignment.BottomEnd) {
                    // Lays out the artwork tile and the text column side by side, with a large gap
                    // between them and large padding on the sides and bottom.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = DimensionTokens.large)
                            .padding(bottom = DimensionTokens.large),
                        horizontalArrangement = Arrangement.spacedBy(DimensionTokens.large),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // clip comes before background, so the type colour is painted inside the
                        // rounded shape instead of as a square behind it.
                        Box(
                            modifier = Modifier
                                .size(140.dp)
                                .clip(shape = RoundedCornerShape(DimensionTokens.medium))
                                .background(resources.getColor(collectionType)),
                            contentAlignment = Alignment.Center
                        ) {
                            // Color.Unspecified applies no tint, so the type's icon keeps its own
                            // colours, unlike the overlay-tinted watermark.
                            Icon(
                                painter = painterResource(id = resources.getIcon(collectionType)),
                                contentDescription = null,
                                tint = Color.Unspecified
                            )
                        }

                        Column(
                            verticalArrangement = Arrangement.spacedBy(DimensionTokens.small),
                            horizontalAlignment = Alignment.Start
                        ) {
                            // The title and description each allow up to two lines and end in an
                            // ellipsis when longer.
                            Text(
                                text = resources.getTitle(context, collectionType),
                                style = MaterialTheme.typography.titleLarge,
                                color = ColorTokens.coreNeutral50,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 2
                            )

                            Text(
                                text = resources.getDescription(context, collectionType),
                                style = MaterialTheme.typography.labelLarge,
                                color = ExtendedTheme.colors.textHint,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 2
                            )

                            // The raw count chooses the plural form, and the default-locale
                            // NumberFormat writes the number shown. For example, with an English
                            // locale, 1234 selects the "other" form and is shown as "1,234".
                            Text(
                                text = pluralStringResource(
                                    id = R.plurals.collection_episodes_count,
                                    uiState.collection.itemsCount,
                                    NumberFormat.getInstance().format(uiState.collection.itemsCount)
                                ),
                                style = MaterialTheme.typography.bodyMedium,
                                color = ColorTokens.coreNeutral50,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        }
                    }
                }
            }
        }

        // Items, loading state and the shared LazyListState come from the screen. When
        // LoadingListView asks for more, getEpisodes asks the model for the next page. Each
        // element is cast to Episode, so any other element type throws at render time.
        LoadingListView(
            itemsState = episodesState.elements,
            state = lazyListState,
            listState = episodesState.listState,
            verticalArrangement = Arrangement.spacedBy(DimensionTokens.medium),
            contentPadding = PaddingValues(DimensionTokens.large),
            loadMoreItems = { getEpisodes() }
        ) { EpisodeListItemView(episode = it as Episode) }
    }
}
