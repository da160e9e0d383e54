/*
 * Renders a show's detail screen in Compose. ShowScreen collects ShowViewModel's UI state in a
 * lifecycle-aware way, styles the status bar and passes view-model callbacks into ShowView, which
 * draws a top bar, ShowHeaderView, a tab row kept in step with a horizontal pager, and a mini
 * player that animates in and out. The autodownload dialog and the settings sheet are opened and
 * closed through flags in the view-model state, while the episode info sheet uses a flag local to
 * the composable. Each part reads one uiState value, so a new state from the view model recomposes
 * all of them together.
 */
package com.telmezo.android.radio.show

import android.app.Activity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberModalBottomSheetState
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.telmezo.android.R
import com.telmezo.android.radio.analytics.AnalyticsScreenVisitEffect
import com.telmezo.android.radio.common.BaseActivity
import com.telmezo.android.radio.image.ThumbnailImage
import com.telmezo.android.radio.player.info.EpisodeInfoView
import com.telmezo.android.radio.show.settings.ShowSettingsScreen
import com.telmezo.android.radio.ui.theme.ExtendedTheme
import com.telmezo.android.radio.ui.tokens.ColorTokens
import com.telmezo.android.radio.ui.tokens.DimensionTokens
import com.telmezo.android.radio.ui.views.SingleCheckboxDialogContent

@Composable
fun ShowScreen(viewModel: ShowViewModel) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so
    // uiState keeps its last value while the screen is in the background.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val view = LocalView.current
    // The cast requires the hosting context to be a BaseActivity; the activity is then handed to
    // view-model calls that need one and used for back navigation.
    val activity = view.context as BaseActivity

    val episodeInfoSheetState = rememberModalBottomSheetState()
    // This flag is kept locally with remember rather than in the view model, so it is reset
    // whenever ShowScreen leaves composition.
    var showEpisodeInfoModal by remember { mutableStateOf<Boolean>(false) }

    // isInEditMode is true inside layout previews, where there is no real Activity window, so the
    // window styling is skipped there.
    if (!view.isInEditMode) {
        // SideEffect runs after every successful recomposition, so the status bar colour and icon
        // style are applied again each time.
        SideEffect {
            val window = (view.context as Activity).window
            window.statusBarColor = ColorTokens.coreNeutral800.toArgb()
            WindowCompat.getInsetsController(
                window,
                view
            ).isAppearanceLightStatusBars = false
        }
    }

    // Keyed on Unit, this runs once when the screen enters composition and checks
    // previewEpisodeInfo only at that moment; a preview that arrives later does not open the sheet
    // by itself.
    LaunchedEffect(Unit) {
        if (uiState.previewEpisodeInfo != null) {
            showEpisodeInfoModal = true
        }
    }

    AnalyticsScreenVisitEffect(
        screenName = "podcast"
    )

    ShowView(
        uiState = uiState,
        onBackPressed = { activity.onBackPressedDispatcher.onBackPressed() },
        onShowSettingsClick = { viewModel.setSettingsSheetVisibility(true) },
        onShareShow = {
            viewModel.onShareShow(activity)
        },
        onFollowShow = {
            viewModel.onFollowShow(activity)
        },
        onAuthorClick = {
            viewModel.onAuthorClick(activity)
        }
    )

    // The arguments are positional: title, note, checkbox label, confirm label and decline label,
    // then the confirm, decline and dismiss callbacks.
    if (uiState.showAutodownloadDialog) {
        SingleCheckboxDialogContent(
            R.string.autodownload_newfavorite_dialog_title,
            R.string.autodownload_newfavorite_dialog_note,
            R.string.settings_action_remember,
            R.string.action_autodownload_enable,
            R.string.action_autodownload_decline,
            { checked ->
                viewModel.confirmAutodownloadSelection(
                    true,
                    checked
                )
            },
            { checked ->
                viewModel.confirmAutodownloadSelection(
                    false,
                    checked
                )
            },
            { viewModel.setShowAutodownloadDialog(false) }
        )
    }
    // The settings sheet's visibility lives in the view model, so dismissing it must go through
    // setSettingsSheetVisibility(false) or the sheet would reappear on the next recomposition.
    if (uiState.isSettingsOpen) {
        ModalBottomSheet(
            onDismissRequest = {
                viewModel.setSettingsSheetVisibility(false)
            },
        ) {
            ShowSettingsScreen(show = uiState.show)
        }
    }
    if (showEpisodeInfoModal) {
        // Both conditions must hold: if previewEpisodeInfo becomes null while the flag is still
        // true, nothing is drawn.
        uiState.previewEpisodeInfo?.let {
            ModalBottomSheet(
                onDismissRequest = {
                    showEpisodeInfoModal = false
                },
                sheetState = episodeInfoSheetState
            ) {
                EpisodeInfoView(
                    episode = it,
                    sheetState = episodeInfoSheetState
                )
            }
        }
    }
}

@Composable
fun ShowHeaderView(
    uiState: ShowUIState,
    onFollowShow: () -> Unit,
    onAuthorClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val show = uiState.show
    // background comes before the padding modifiers, so the dark colour fills the padded edges as
    // well.
    Column(
        modifier = modifier
            .background(ColorTokens.coreNeutral800)
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .padding(bottom = 4.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .padding(bottom = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // aspectRatio(1f) after size(140.dp) keeps the thumbnail square;
            // R.drawable.empty_episode is passed as the image to show when the URL gives none.
            ThumbnailImage(
                show.imageOriginalUrl,
                show.title,
                R.drawable.empty_episode,
                modifier = Modifier
                    .size(140.dp)
                    .aspectRatio(1f)
                    .clip(RoundedCornerShape(size = DimensionTokens.medium))
            )
            Column(
                modifier = Modifier
                    .padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start
            ) {
                show.title?.let {
                    Text(
                        text = it,
                        color = Color.White,
                        style = ExtendedTheme.typography.titleMedium,  // Use titleMedium
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )
                }
                // The line is shown only when both the author and the author's fullname are
                // non-null.
                show.author?.fullname?.let {
                    val text = stringResource(R.string.show_author, it)
                    // indexOf returns the first occurrence of the name. For example, if the text
                    // is "by Ann" and the name is "Ann", index is 3, so the parts are "by " in
                    // white, "Ann" in the secondary colour and "" in white.
                    val index = text.indexOf(it)

                    // Highlight the author name inside the localized text
                    val annotatedString = buildAnnotatedString {
                        withStyle(style = SpanStyle(Color.White)) {
                            append(text.substring(0, index))
                        }
                        withStyle(style = SpanStyle(MaterialTheme.colorScheme.secondary)) {
                            append(it)
                        }
                        withStyle(style = SpanStyle(Color.White)) {
                            append(text.substring(index + it.length))
                        }
                    }
                    // The whole line is clickable, not only the highlighted name.
                    Text(
                        text = annotatedString,
                        modifier = Modifier.clickable(onClick = onAuthorClick),
                        style = MaterialTheme.typography.titleSmall,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
                Button(
                    onClick = onFollowShow,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = if (show.isFavorite) Color.Black else MaterialTheme.colorScheme.secondary,
                        contentColor = if (show.isFavorite) Color.White else Color.Black,
                    )
                ) {
                    if (show.isFavorite) {
                        Text("${stringResource(R.string.user_follow_following)} ✓")
                    } else {
                        Text("${stringResource(R.string.action_follow)} +")
                    }
                }
            }
        }

        // The crown banner appears only for shows flagged isSupported; the outer padding spaces
        // the banner, and the inner padding sits inside its rounded background.
        if (show.isSupported) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.dp) // Spazio sopra e sotto
                    .background(Color(0xFF333333), shape = RoundedCornerShape(8.dp))
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_crown),
                    contentDescription = null,
                    tint = Color.White,
                    modifier = Modifier.size(16.dp)
                )
                Text(
                    text = stringResource(R.string.show_header_you_are_supporter),
                    color = Color.White,
                    style = MaterialTheme.typography.labelMedium
                )
            }
        }
    }
}

@Composable
fun ShowView(
    uiState: ShowUIState,
    onBackPressed: () -> Unit,
    onShowSettingsClick: () -> Unit,
    onShareShow: () -> Unit,
    onFollowShow: () -> Unit,
    onAuthorClick: () -> Unit
) {
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                },
                navigationIcon = {
                    BackIconButton(onBackPressed)()
                },
                actions = {
                    with(TopBarActions(
                        onShareShow,
                        onShowSettingsClick
                    )) { invoke() }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = ColorTokens.coreNeutral800)
            )
        }
    ) { scaffoldPadding ->
        val pagerState = rememberPagerState(pageCount = { uiState.pageItems.size })
        // The scope is remembered across recompositions and handed to TabsContent together with
        // pagerState.
        val scope = rememberCoroutineScope()

        Column(
            modifier = Modifier
                .padding(scaffoldPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            ShowHeaderView(uiState, onFollowShow, onAuthorClick)
            // selectedTabIndex follows pagerState.currentPage, so swiping the pager also moves the
            // selected tab.
            TabRow(
                selectedTabIndex = pagerState.currentPage,
                containerColor = Color(0xFF141218),
                indicator = { TabIndicator(pagerState)(it) },
                tabs = { TabsContent(uiState, pagerState, scope)() },
            )
            // weight(1f) makes the pager take the height left over by the header, tabs and mini
            // player.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .weight(1f),
                beyondViewportPageCount = uiState.pageItems.size - 1,
                verticalAlignment = Alignment.Top
            ) {
                // PagerPageContent is built from uiState and invoked with the page index that the
                // pager passes in.
                with(PagerPageContent(uiState)) { invoke(it) }
            }
            // The mini player sits below the pager inside the column, so when it appears, the
            // pager's weighted height shrinks.
            AnimatedVisibility(visible = uiState.showMiniPlayer) {
                ShowViewMiniPlayer()
            }
        }
    }
}
