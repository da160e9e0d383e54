/*
 * Draws a show card with a colored, rounded thumbnail, a badge and, optionally, a title row with
 * an overflow menu. It also emits the dialogs the card can open. Taps go to model.openShow. A long
 * press or the info menu item opens a bottom sheet. The menu flag and the three dialog flags are
 * remembered locally. Menu items only flip these flags or call the model, and the dialogs are
 * emitted after the card, outside its layout, each clearing its own flag when closed. ShowTitle
 * builds the two-line title with an inline icon for non-public shows.
 */
package com.telmezo.android.radio.common.show

import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.telmezo.android.R
import com.telmezo.android.radio.common.BaseActivity
import com.telmezo.android.radio.data.ColorPalette
import com.telmezo.android.radio.image.ThumbnailImage
import com.telmezo.android.radio.show.dialog.ShowInfoModalScreen
import com.telmezo.android.radio.ui.tokens.PaddingTokens
import com.telmezo.android.radio.ui.views.SingleCheckboxDialogContent
import com.telmezo.android.radio.ui.views.TelmezoElevatedCardView
import com.telmezo.data.models.Show

import java.util.EnumSet

/**
 * Card view for a show.
 *
 * @param modifier The modifier to apply to the card
 * @param model The view model for the show card
 * @param show The show to display
 * @param supportedBadges The supported badges to display on the show card
 * @param compact Whether to use a compact layout
 * @param showInteractions Whether to show interaction buttons (optional, default: true)
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ShowCardView(
    modifier: Modifier = Modifier,
    model: ShowCardViewModel = viewModel(
        factory = ShowCardViewModelFactory(
            isPreview = LocalInspectionMode.current
        )
    ),
    show: Show,
    supportedBadges: EnumSet<ShowCardBadge> = EnumSet.allOf(ShowCardBadge::class.java),
    compact: Boolean = false,
    showInteractions: Boolean = true,
) {
    // The safe cast yields null when the view's context is not a BaseActivity, and that null value
    // is what openShow and shareShow receive.
    val currentContext = (LocalView.current.context as? BaseActivity)

    // Add a state for the dropdown menu
    var expanded by remember { mutableStateOf(false) }

    // This flag is set from the Boolean returned by prepareAddFavoriteShow, so the model decides
    // whether the autodownload prompt appears after favoriting.
    var showAutodownloadDialog by remember { mutableStateOf(false) }
    // Unfollowing is not done from the menu directly; removeFavoriteShow is called only from this
    // dialog's confirm button.
    var showUnfollowDialog by remember { mutableStateOf(false) }

    // Show info modal bottomsheet
    var showInfoModal by remember { mutableStateOf(false) }

    // The caller's modifier is applied first. In compact mode the card is fixed at 140dp wide;
    // otherwise it wraps its content. The click handlers sit on the whole card, so a tap anywhere
    // outside the title row's own buttons opens the show.
    TelmezoElevatedCardView(
        modifier = modifier.then(
            Modifier
                .then(if (compact) Modifier.width(140.dp) else Modifier.wrapContentSize())
                .semantics( mergeDescendants = false) {
                    // Give the card an explicit label for accessibility.
                    contentDescription = show.title.toString()
                }
                .combinedClickable(
                    onClick = {
                        model.openShow(currentContext, show)
                    },
                    onLongClick = {
                        showInfoModal = true
                    }
                )
        ),
        contentPadding = PaddingTokens.paddingSmall
    ) {
        // The 8dp padding here is added inside the card's own contentPadding, and children are
        // spaced 4dp apart.
        Column(
            // Default is Arrangement.Top
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .padding(8.dp)
        ) {
            // The background color is chosen by ColorPalette from showId and shows behind the
            // thumbnail wherever the image is transparent or not yet drawn. The clip comes after
            // the background so both share the 8dp rounded corners.
            Box (
                modifier = Modifier
                    .background(
                        color = Color(
                            ColorPalette.getMaterialColor(
                                LocalContext.current,
                                show.showId
                            )
                        ),
                        shape = RoundedCornerShape(8.dp)
                    )
                    .clip(RoundedCornerShape(8.dp)),
                contentAlignment = Alignment.TopStart
            ) {
                // Inside the Box the badge is declared after the thumbnail, so it draws on top of
                // the image, aligned to the top-end corner. Only badges in supportedBadges are
                // allowed, and by default every ShowCardBadge value is included.
                ThumbnailImage(
                    imageUrl = show.imageOriginalUrl,
                    contentDescription = show.title,
                    placeholderResId = R.drawable.ic_episode_placeholder,
                    modifier = Modifier
                        .clip(RoundedCornerShape(8.dp)
                    )
                )

                // Optional: Show badge
                ShowCardBadgeIcon(
                    modifier = Modifier.align(Alignment.TopEnd),
                    show = show,
                    set = supportedBadges
                )
            }

            // When interactions are off, the card shows only the thumbnail and badge. The title is
            // hidden too, not just the menu.
            if (showInteractions) {
                Row(
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top,
                ) {
                    // The weights split the row 0.8 to 0.2, so the title takes four fifths of the
                    // width and the menu button the rest.
                    ShowTitle(
                        modifier = Modifier.weight(0.8f),
                        show = show
                    )


                    // Pressing the button only sets expanded. The DropdownMenu below reads that
                    // flag and opens.
                    IconButton(
                        onClick = { expanded = true },
                        modifier = Modifier
                            .size(24.dp)
                            .weight(0.2f),
                        content = {
                            Icon(
                                imageVector = ImageVector.vectorResource(R.drawable.ic_meatball_menu),
                                contentDescription = stringResource(R.string.cd_show_interactions)
                            )
                        }
                    )

                    // Every item clears expanded before acting, so the menu closes even when the
                    // action opens a dialog or leaves the screen.
                    DropdownMenu(
                        expanded = expanded,
                        onDismissRequest = { expanded = false }
                    ) {
                        // isFavorite is read at composition, so the menu offers unfollow or
                        // favorite based on the show object passed in. It switches only when the
                        // card is recomposed with an updated show.
                        if (show.isFavorite) {
                            DropdownMenuItem(
                                text = { Text(stringResource(R.string.action_unfollow_show)) },
                                onClick = {
                                    expanded = false
                                    showUnfollowDialog = true
                                }
                            )
                        } else {
                            // Favoriting returns a Boolean instead of always prompting. For
                            // example, if prepareAddFavoriteShow returns false, no dialog opens.
                            DropdownMenuItem(
                                text = { Text(stringResource(R.string.action_favorite_show)) },
                                onClick = {
                                    expanded = false
                                    showAutodownloadDialog = model.prepareAddFavoriteShow(show)
                                }
                            )
                        }
                        // Sharing passes the same possibly null currentContext used by openShow.
                        DropdownMenuItem(
                            text = { Text(stringResource(R.string.action_share_show)) },
                            onClick = {
                                expanded = false
                                model.shareShow(currentContext, show)
                            }
                        )
                        // This item sets the same flag as a long press, so both routes open the
                        // one bottom sheet.
                        DropdownMenuItem(
                            text = { Text(stringResource(R.string.action_show_info)) },
                            onClick = {
                                expanded = false
                                showInfoModal = true
                            }
                        )
                    }
                }
            }
        }
    }

    // Autodownload prompt
    if (showAutodownloadDialog) {
        // Confirm and cancel both call confirmAutodownloadSelection, with enable set to true or
        // false and the checkbox state as the last argument. Dismissing only closes the dialog, so
        // the model gets no selection in that case. The lambda parameter named remember shadows
        // the Compose remember function inside these lambdas.
        SingleCheckboxDialogContent(
            titleRes = R.string.autodownload_newfavorite_dialog_title,
            messageRes = R.string.autodownload_newfavorite_dialog_note,
            checkboxTextRes = R.string.settings_action_remember,
            confirmTextRes = R.string.action_autodownload_enable,
            cancelTextRes = R.string.action_autodownload_decline,
            onConfirm = { remember ->
                model.confirmAutodownloadSelection(show, true, remember)
                showAutodownloadDialog = false
            },
            onCancel = { remember ->
                model.confirmAutodownloadSelection(show, false, remember)
                showAutodownloadDialog = false
            },
            onDismissRequest = { showAutodownloadDialog = false }
        )
    }

    // Confirm unfollow
    if (showUnfollowDialog) {
        // The flag is cleared before removeFavoriteShow runs. Only the confirm button removes the
        // favorite, while cancel and dismiss just close the dialog.
        AlertDialog(
            onDismissRequest = { showUnfollowDialog = false },
            confirmButton = {
                TextButton(onClick = {
                    showUnfollowDialog = false
                    model.removeFavoriteShow(show)
                }) {
                    Text(stringResource(R.string.action_unfollow_show))
                }
            },
            dismissButton = {
                TextButton(onClick = { showUnfollowDialog = false }) {
                    Text(stringResource(R.string.action_cancel))
                }
            },
            text = { Text(stringResource(R.string.alert_confirm_unfav_show)) }
        )
    }

    // Show info modal bottomsheet
    if (showInfoModal) {
        // The sheet stays composed while showInfoModal is true. Swiping it away or tapping outside
        // clears the flag through onDismissRequest.
        ModalBottomSheet(
            onDismissRequest = { showInfoModal = false }
        ) {
            ShowInfoModalScreen(show)
        }
    }
}

/**
 * Builds the card title as an annotated string. An inline placeholder is added before the title
 * only for non-public shows, and the inlineContent map fills it with a lock icon for PRIVATE or a
 * key icon for LIMITED.
 */
@Composable
private fun ShowTitle(
    modifier: Modifier = Modifier,
    show: Show
) {
    // A null visibility counts as PUBLIC, so such shows get no icon.
    val showVisibility = show.visibility ?: Show.Visibility.PUBLIC
    val showTitle = show.title

    val annotatedTextContent = buildAnnotatedString {
        // The id passed here must match the key in the inlineContent map below; otherwise the
        // placeholder is left without content. The alternate text is what accessibility services
        // read in place of the icon.
        if (showVisibility != Show.Visibility.PUBLIC) {
            appendInlineContent(
                id = "ShowTitleInlineContent",
                alternateText = "[icon] "
            )
        }
        // A null title becomes empty, so the text may hold only the icon or nothing at all.
        append(showTitle ?: "")
    }

    // The placeholder is a 12sp square, centered on the text line. The PUBLIC branch draws
    // nothing, but for PUBLIC no placeholder is inserted in the first place.
    val inlineContent = mapOf(
        "ShowTitleInlineContent" to InlineTextContent(
            Placeholder(
                width = 12.sp,
                height = 12.sp,
                placeholderVerticalAlign = PlaceholderVerticalAlign.Center,
            ),
        ) {
            when (showVisibility) {
                Show.Visibility.PRIVATE -> {
                    Icon(
                        imageVector = ImageVector.vectorResource(id = R.drawable.lock_16),
                        contentDescription = null
                    )
                }
                Show.Visibility.LIMITED -> {
                    Icon(
                        imageVector = ImageVector.vectorResource(id = R.drawable.key_outline_16),
                        contentDescription = null
                    )
                }
                Show.Visibility.PUBLIC -> {
                    // icon is hidden
                }
            }
        }
    )

    // With minLines and maxLines both set to 2, every title takes two lines of height, so cards
    // line up. Because softWrap is false, text breaks only at explicit newlines, and a long title
    // runs on one line and ends with an ellipsis.
    Text(
        text = annotatedTextContent,
        modifier = modifier,
        fontWeight = FontWeight.Medium,
        maxLines = 2,
        minLines = 2,
        style = MaterialTheme.typography.bodySmall,
        softWrap = false,
        overflow = TextOverflow.Ellipsis,
        inlineContent = inlineContent,
    )
}
