/*
 * Renders an episode's offline-download control in Compose, in two variants. Each variant reads a
 * per-episode view model's UI state and forwards clicks to its onDownloadClick with the current
 * context. EpisodeDownloadButton shows a success badge once the episode is offline and downloaded;
 * otherwise it shows a primary, secondary or tertiary icon button whose content
 * EpisodeDownloadIcon picks from the offline status. EpisodeDownloadIconButtonLegacy draws a
 * Material IconButton with a spinner, a status-dependent icon and tint, and an animated text label
 * beneath it. Both variants fetch their default model with the same key built from episodeId, so
 * within one view model store owner they share one instance and its state for a given episode.
 */
package com.telmezo.android.radio.common.episode

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.CloudDone
import androidx.compose.material.icons.filled.CloudDownload
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import com.telmezo.android.R
import com.telmezo.android.radio.events.actions.UserActionFrom
import com.telmezo.android.radio.ui.designSystem.components.DSCircularProgressIndicator
import com.telmezo.android.radio.ui.theme.ExtendedTheme
import com.telmezo.android.radio.ui.tokens.BadgeTokens
import com.telmezo.android.radio.ui.tokens.ButtonTokens
import com.telmezo.android.radio.ui.tokens.iconButtonContentSize
import com.telmezo.android.radio.ui.views.BadgeView
import com.telmezo.android.radio.ui.views.PrimaryIconButton
import com.telmezo.android.radio.ui.views.SecondaryIconButton
import com.telmezo.android.radio.ui.views.TertiaryIconButton
import com.telmezo.data.models.Episode

/**
 * The factory only runs when no model exists yet for the key, so a later Episode object with the
 * same id reuses the old model. That model keeps whatever episode, preview flag and from value it
 * was created with.
 */
@Composable
fun EpisodeDownloadButton(
    modifier: Modifier = Modifier,
    episode: Episode,
    style: DownloadButtonStyle = DownloadButtonStyle.PRIMARY,
    size: ButtonTokens.ButtonSize = ButtonTokens.ButtonSize.Medium,
    from: UserActionFrom = UserActionFrom.PLAYER,
    model: EpisodeDownloadIconButtonViewModel = viewModel(
        key = "episodeDownloadButton_${episode.episodeId}",
        factory = EpisodeDownloadIconButtonViewModelFactory(
            inPreview = LocalInspectionMode.current,
            selectedEpisode = episode,
            from = from
        )
    )
) {
    // The context is read during composition because CompositionLocal values can't be read inside
    // the onClick lambdas, which run outside composition.
    val context = LocalContext.current
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, and the
    // by delegate makes each read of uiState trigger recomposition when it changes.
    val uiState by model.uiState.collectAsStateWithLifecycle()

    // Both checks must hold. An episode with DOWNLOADED status but isOffline false falls through
    // to the clickable button, where EpisodeDownloadIcon draws the plain download icon. The badge
    // has no click handler, so a downloaded episode can't trigger onDownloadClick here.
    if (uiState.episode.isOffline && uiState.episode.offlineStatus == Episode.OfflineStatus.DOWNLOADED) {
        //Read only episode downloaded.
        BadgeView(
            modifier = modifier,
            type = BadgeTokens.BadgeType.Success,
            icon = ImageVector.vectorResource(id = R.drawable.download_16)
        )
    } else {
        // Style only chooses the button wrapper. All three branches call the same onDownloadClick
        // and pass style on so the icon can choose its spinner colour.
        when (style) {
            DownloadButtonStyle.PRIMARY -> {
                PrimaryIconButton(
                    modifier = modifier,
                    onClick = { model.onDownloadClick(context) },
                    size = size
                ){
                    EpisodeDownloadIcon(episode = uiState.episode, style = style, size = size)
                }
            }
            DownloadButtonStyle.SECONDARY -> {
                SecondaryIconButton(
                    modifier = modifier,
                    onClick = { model.onDownloadClick(context) },
                    size = size
                ){
                    EpisodeDownloadIcon(episode = uiState.episode, style = style, size = size)
                }
            }
            DownloadButtonStyle.TERTIARY -> {
                TertiaryIconButton(
                    modifier = modifier,
                    onClick = { model.onDownloadClick(context) },
                    size = size
                ){
                    EpisodeDownloadIcon(episode = uiState.episode, style = style, size = size)
                }
            }
        }
    }
}

/**
 * Older variant with the same model key as EpisodeDownloadButton, so both variants for one episode
 * in the same owner observe and drive a single model.
 */
@Composable
fun EpisodeDownloadIconButtonLegacy(
    modifier: Modifier = Modifier,
    episode: Episode,
    from: UserActionFrom = UserActionFrom.PLAYER,
    model: EpisodeDownloadIconButtonViewModel = viewModel(
        key = "episodeDownloadButton_${episode.episodeId}",
        factory = EpisodeDownloadIconButtonViewModelFactory(
            inPreview = LocalInspectionMode.current,
            selectedEpisode = episode,
            from = from
        )
    )
) {
    val context = LocalContext.current
    val uiState by model.uiState.collectAsStateWithLifecycle()

    // Labels to show below the download icon when user should notice it.
    val downloadStatusText = when (uiState.episode.offlineStatus){
        Episode.OfflineStatus.DOWNLOADED -> stringResource(id = R.string.offline_button_label_downloaded)
        Episode.OfflineStatus.WAITING -> stringResource(id = R.string.offline_button_label_wait)
        // While downloading, the label text comes from the model's downloadText instead of a
        // string resource, so the model decides the wording.
        Episode.OfflineStatus.DOWNLOADING -> uiState.downloadText
        Episode.OfflineStatus.PAUSED -> stringResource(id = R.string.offline_button_label_resume)
        Episode.OfflineStatus.FAILED -> stringResource(id = R.string.offline_button_label_retry)

        else -> null
    }

    Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
        // Only DISABLED turns the button off; every other status, DOWNLOADED included, stays
        // clickable and goes to onDownloadClick.
        IconButton(
            onClick = {
                model.onDownloadClick(context)
            },
            enabled = uiState.episode.offlineStatus != Episode.OfflineStatus.DISABLED
        ) {
            // Actually show the download icon and status.
            Box(contentAlignment = Alignment.Center) {
                // WAITING uses the indeterminate overload with no progress, and DOWNLOADING the
                // determinate one. Material3 expects downloadProgress in 0f..1f, so for example
                // 0.25f fills a quarter of the ring.
                when(uiState.episode.offlineStatus){
                    Episode.OfflineStatus.WAITING -> {
                        CircularProgressIndicator(
                            color = MaterialTheme.colorScheme.secondary,
                            trackColor = MaterialTheme.colorScheme.surfaceVariant
                        )
                    }
                    Episode.OfflineStatus.DOWNLOADING -> {
                        CircularProgressIndicator(
                            progress = { uiState.downloadProgress },
                            color = MaterialTheme.colorScheme.secondary,
                            trackColor = MaterialTheme.colorScheme.surfaceVariant
                        )
                    }
                    else -> {
                        // Nothing special to do here when not downloading.
                    }
                }

                // Box draws its children in order, so this icon sits on top of the spinner above.
                // During waiting or downloading it shows Close, pairing the ring with a
                // cancel-style glyph.
                val icon: ImageVector = when (uiState.episode.offlineStatus){
                    Episode.OfflineStatus.WAITING, Episode.OfflineStatus.DOWNLOADING -> Icons.Default.Close
                    Episode.OfflineStatus.DOWNLOADED -> Icons.Default.CloudDone
                    else -> Icons.Default.CloudDownload
                }

                // Only DOWNLOADED gets the brand colour; all other statuses, including DISABLED,
                // use the primary text colour.
                val tint: Color = when (uiState.episode.offlineStatus){
                    Episode.OfflineStatus.DOWNLOADED -> ExtendedTheme.colors.brandPrimary
                    else -> ExtendedTheme.colors.textPrimary
                }


                // The icon is dimmed to 30% for DISABLED on top of the disabled IconButton, since
                // the explicit tint would otherwise keep it at full strength.
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier
                        .alpha(if (uiState.episode.offlineStatus == Episode.OfflineStatus.DISABLED) 0.3f else 1.0f),
                    tint = tint
                )
            }
        }

        // Add animated download status labels too
        AnimatedVisibility(downloadStatusText != null) {
            // The visibility flag does not narrow the type. During the exit animation the content
            // recomposes with the now-null value, so the Text is dropped instead of fading out.
            if (downloadStatusText != null) {
                Text(text = downloadStatusText, style = MaterialTheme.typography.labelSmall)
            }
        }
    }
}

/**
 * Button content for the style variants. Each status except WAITING and DOWNLOADING draws the same
 * download_16 vector at iconButtonContentSize(size), so those statuses differ only through the
 * surrounding wrapper and its click handling.
 */
@Composable
private fun EpisodeDownloadIcon(episode: Episode, style: DownloadButtonStyle = DownloadButtonStyle.PRIMARY, size: ButtonTokens.ButtonSize) {
    when (episode.offlineStatus) {
        Episode.OfflineStatus.DISABLED, Episode.OfflineStatus.DOWNLOADED -> {
            Icon(
                modifier = Modifier.size(iconButtonContentSize(size)),
                imageVector = ImageVector.vectorResource(id = R.drawable.download_16),
                contentDescription = null
            )
        }

        Episode.OfflineStatus.WAITING, Episode.OfflineStatus.DOWNLOADING -> {
            // PRIMARY uses progressIndicatorOnPrimaryColor, while SECONDARY and TERTIARY use
            // brandPrimary. The track colour is the same for every style.
            val color = if (style != DownloadButtonStyle.PRIMARY) ExtendedTheme.colors.brandPrimary else ExtendedTheme.colors.progressIndicatorOnPrimaryColor

            DSCircularProgressIndicator(
                color = color,
                trackColor = ExtendedTheme.colors.progressIndicatorOnPrimaryTrackColor
            )
        }

        // Null is listed with NONE, PAUSED and FAILED, so an episode with no offline status yet
        // shows the same start icon.
        Episode.OfflineStatus.NONE, Episode.OfflineStatus.PAUSED, Episode.OfflineStatus.FAILED, null -> {
            //Start / resume / retry the download
            Icon(
                modifier = Modifier.size(iconButtonContentSize(size)),
                imageVector = ImageVector.vectorResource(id = R.drawable.download_16),
                contentDescription = null
            )
        }
    }
}
