package com.telmezo.android.radio.notifications

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.telmezo.android.R
import com.telmezo.android.radio.analytics.AnalyticsScreenVisitEffect
import com.telmezo.android.radio.common.BaseActivity
import com.telmezo.android.radio.common.banner.BannerView
import com.telmezo.android.radio.common.list.LoadingListView
import com.telmezo.android.radio.image.ThumbnailImage
import com.telmezo.android.radio.ui.findActivity
import com.telmezo.android.radio.ui.theme.ExtendedTheme
import com.telmezo.android.radio.ui.tokens.DimensionTokens
import com.telmezo.data.dataproviders.DataProviderUIState
import com.telmezo.data.models.Notification

/**
 * One row of the notifications list: thumbnail on the left, then title with unread badge, optional
 * host, message, and timestamp at the end.
 */
@Composable
fun NotificationCard(
    notification: Notification,
    handler: (NotificationsViewAction) -> Unit,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current

    // Each supported notification type builds its own display data: title, message, host,
    // timestamp and image.
    val newEpisodesDisplayData = when (notification.notificationType) {
        Notification.Type.NEW_EPISODE ->
            NotificationsUtil.getNewEpisodeDisplayData(context = context, notification = notification)

        Notification.Type.NEW_POST ->
            NotificationsUtil.getNewEpisodePostDisplayData(context = context, notification = notification)

        Notification.Type.NEW_EPISODE_MESSAGE ->
            NotificationsUtil.getNewEpisodeMessageDisplayData(context = context, notification = notification)

        else -> {
            // Types other than the three handled above return before any UI is emitted, so those
            // notifications take up no space in the list and cannot be clicked.
            return
        }
    }

    Row(
        modifier
            .padding(vertical = DimensionTokens.medium)
            .padding(horizontal = DimensionTokens.large)
            .clickable {
                // The current context goes with the action so the handler can open the
                // notification's target.
                handler(NotificationsViewAction.OpenNotification(context = context, notification = notification))
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Column(
            modifier = Modifier
                .padding(vertical = DimensionTokens.medium)
                .padding(end = DimensionTokens.medium),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The background colour fills the 40 dp box around the placeholder drawable, which
            // shows until the image URL loads or when there is none.
            Box(Modifier.background(newEpisodesDisplayData.imageDrawableBackground), contentAlignment = Alignment.TopStart) {
                ThumbnailImage(
                    imageUrl = newEpisodesDisplayData.imageUrl.orEmpty(),
                    contentDescription = "",
                    placeholderResId = newEpisodesDisplayData.imageDrawable,
                    modifier = Modifier.size(40.dp)
                )
            }
        }
        Column() {
            Row(modifier = Modifier.padding(vertical = DimensionTokens.extraSmall), verticalAlignment = Alignment.CenterVertically) {
                // The weighted title is measured after the unread badge and takes the width left,
                // so the badge keeps its size at the end of the title row.
                Text(
                    text = newEpisodesDisplayData.title,
                    modifier = Modifier.weight(1f),
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = ExtendedTheme.typography.titleSmall
                )
                // The badge shows only while readAt is null; any read timestamp hides it.
                if (notification.readAt == null) {
                    Box(
                        modifier = Modifier
                            .size(10.dp)
                            .clip(CircleShape)
                            .background(Color.Yellow)
                            .padding(DimensionTokens.medium)
                            .semantics { contentDescription = "unreadBadge" }
                    )
                }
            }

            // The host row, with its microphone icon, is left out entirely when there is no host
            // name.
            newEpisodesDisplayData.host?.let {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Host image
                    Image(
                        painter = painterResource(id = R.drawable.ic_mic),
                        contentDescription = null,
                        modifier = Modifier
                            .size(DimensionTokens.large),
                        colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.secondary)
                    )

                    // Host name
                    Text(
                        text = it,
                        color = MaterialTheme.colorScheme.tertiary,
                        maxLines = 1
                    )
                }
            }

            Text(
                text = newEpisodesDisplayData.message,
                modifier = Modifier.padding(vertical = DimensionTokens.medium),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = ExtendedTheme.typography.bodyMedium
            )


            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = newEpisodesDisplayData.timestamp,
                    color = MaterialTheme.colorScheme.tertiary,
                    style = MaterialTheme.typography.labelMedium
                )
            }
        }
    }
}

/**
 * Screen with an app bar whose menu marks all notifications as read, an optional header banner,
 * and the paged notifications list.
 */
@Composable
fun NotificationsScreen(viewModel: NotificationsViewModel) {
    val context = LocalContext.current
    // This is null when the hosting activity is not a BaseActivity; the back button, banner
    // actions and header setup then do nothing.
    val baseActivity = context.findActivity() as? BaseActivity
    val screenState by viewModel.uiState.collectAsStateWithLifecycle()
    val notificationsState by viewModel.notificationsState.collectAsStateWithLifecycle()

    // Keyed on Unit, this runs once when the screen enters composition, not on recomposition. When
    // the host is not a BaseActivity, the header list and banner are never set up.
    LaunchedEffect(Unit) {
        baseActivity?.let {
            viewModel.initHeadersList(baseActivity)
            viewModel.refreshHeaderBanner(baseActivity)
        }
    }

    AnalyticsScreenVisitEffect("notifications")

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(stringResource(R.string.notifications_screen_title))
                },
                navigationIcon = {
                    IconButton(onClick = {
                        baseActivity?.onBackPressedDispatcher?.onBackPressed()
                    }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                    }
                },
                actions = {
                    IconButton(onClick = {viewModel.setAppBarMenuExpanded(!screenState.isAppBarMenuExpanded)}) {
                        Icon(Icons.Filled.MoreVert, contentDescription = "More")
                    }
                    DropdownMenu(
                        expanded = screenState.isAppBarMenuExpanded,
                        onDismissRequest = { viewModel.setAppBarMenuExpanded(false) }
                    ) {
                        // The menu is collapsed before the notifications are marked, so it closes
                        // even while that work is still pending.
                        DropdownMenuItem(
                            text = { Text(stringResource(R.string.notifications_screen_mark_all_as_read_link)) },
                            onClick = {viewModel.setAppBarMenuExpanded(false); viewModel.markAllNotificationsAsRead()}
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors().copy(
                    containerColor = MaterialTheme.colorScheme.background
                )
            )
        },
    ) { paddingValues ->
        Column(modifier = Modifier.padding(paddingValues)) {
            // Header banner
            AnimatedVisibility(visible = screenState.showHeader != null) {
                // AnimatedVisibility keeps its content composed while the exit animation runs,
                // when showHeader may already be null; reading it again here lets the banner
                // render nothing at that point instead of using a stale value.
                screenState.showHeader?.let { banner ->
                    BannerView(
                        modifier = Modifier.padding(DimensionTokens.small),
                        message = stringResource(banner.getMessageText()),
                        buttonText = stringResource(banner.getButtonText()),
                        onButtonClick = {
                            baseActivity?.let {
                                // The banner action runs first, so the refresh that follows sees
                                // its effect and can hide or replace the banner.
                                banner.onEnableClick(it)
                                viewModel.refreshHeaderBanner(it)
                            }
                        },
                        onCloseClick = {
                            baseActivity?.let {
                                // The banner is closed before the refresh, so the recomputed
                                // header takes the dismissal into account.
                                banner.onCloseClick()
                                viewModel.refreshHeaderBanner(it)
                            }
                        }
                    )
                }
            }

            // Notifications list
            NotificationsView(
                notificationsState = notificationsState,
                handler = viewModel::handle
            )
        }
    }
}

/**
 * Paged notification list that shows an empty-state message when there are no elements.
 */
@Composable
fun NotificationsView(
    modifier: Modifier = Modifier,
    notificationsState: DataProviderUIState,
    handler: (NotificationsViewAction) -> Unit
) {
    LoadingListView(
        modifier = modifier,
        listState = notificationsState.listState,
        itemsState = notificationsState.elements,
        loadMoreItems = {
            handler(NotificationsViewAction.FetchNotifications)
        },
        emptyView = { Text(stringResource(R.string.notifications_screen_empty_message)) },
        content = { notification -> NotificationCard(notification as Notification, handler, Modifier.padding(vertical = DimensionTokens.small)) }
    )
}
