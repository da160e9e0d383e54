/*
 * Renders a developer catalogue of vector drawable icons under a top bar whose back button leaves
 * the screen. DeveloperIconsScreen supplies the Scaffold and passes its content padding into
 * DeveloperIconsView, which does all of the drawing and can also be placed on its own with any
 * modifier. The view walks an ordered table that maps section titles to drawable ids and turns it
 * into a three-column lazy grid: one full-width title row, then one cell per id. No state is kept
 * between calls; the only outside input is the navigation controller, used just for navigating up.
 */
package com.telmezo.android.radio.developer.sections.design

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.telmezo.android.R

/**
 * The opt-in is needed because the Material 3 TopAppBar is marked experimental. The navController
 * is used only by the back button in the bar; the screen keeps no state and draws nothing itself
 * beyond the Scaffold frame.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun DeveloperIconsScreen(
    navController: NavHostController,
) {
    // The top bar's colors are copied from the defaults with only containerColor swapped for the
    // theme background, so the bar takes on the screen's colour and keeps every other default
    // colour. Scaffold measures the bar and reports the space it takes as contentPadding. That
    // padding must reach the grid through the modifier below; without it the first rows would be
    // drawn under the bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(text = "Icons") },
                navigationIcon = {
                    IconButton(onClick = { navController.navigateUp() }) {
                        // The back arrow uses the 24 variant, and with no size modifier Icon lays
                        // it out at the vector's own intrinsic size. navigateUp returns a Boolean
                        // saying whether it moved, and the result is ignored here. A tap with
                        // nothing left to go up to therefore does nothing visible on this screen.
                        Icon(
                            imageVector = ImageVector.vectorResource(id = R.drawable.arrowleft_outline_24),
                            contentDescription = "Back button"
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors().copy(
                    containerColor = MaterialTheme.colorScheme.background
                )
            )
        },
        content = { contentPadding ->
            DeveloperIconsView(
                modifier = Modifier.padding(contentPadding)
            )
        }
    )
}

/**
 * The caller's modifier is applied first and the grid's own 8.dp padding is chained after it. In
 * the screen above, that makes the Scaffold content padding the outer space and the 8.dp the inner
 * space around the cells.
 */
@Composable
fun DeveloperIconsView(modifier: Modifier = Modifier) {

    // Each entry maps a section title, shown as written, to the drawable ids drawn under it. mapOf
    // keeps insertion order, so sections appear in the order listed here and not sorted by title;
    // for example "Telmezo Solid" comes before "Statistics Solid". If a title were written twice,
    // the later list would replace the earlier one and only one section would show. The map is
    // built inside the composable body, so it is created again on every recomposition of this
    // view. Every id passed to vectorResource must name a vector drawable resource.
    val icons: Map<String, List<Int>> = mapOf(
        "1x" to listOf(
            R.drawable.one_1x,
            R.drawable.one_1x,
            R.drawable.one_1x,
        ),
        "AddBalloon Outline" to listOf(
            R.drawable.addballoon_outline_32,
            R.drawable.addballoon_outline_24,
            R.drawable.addballoon_outline_16,
        ),
        "AddBalloon Solid" to listOf(
            R.drawable.addballoon_solid_32,
            R.drawable.addballoon_solid_24,
            R.drawable.addballoon_solid_16,
        ),
        "AddList Outline" to listOf(
            R.drawable.addlist_outline_32,
            R.drawable.addlist_outline_24,
            R.drawable.addlist_outline_16,
        ),
        "Apple" to listOf(
            R.drawable.apple_32,
            R.drawable.apple_24,
            R.drawable.apple_16,
        ),
        "ArrowDown Outline" to listOf(
            R.drawable.arrowdown_outline_32,
            R.drawable.arrowdown_outline_24,
            R.drawable.arrowdown_outline_16,
        ),
        "ArrowLeft Outline" to listOf(
            R.drawable.arrowleft_outline_32,
            R.drawable.arrowleft_outline_24,
            R.drawable.arrowleft_outline_16,
        ),
        "ArrowRight Outline" to listOf(
            R.drawable.arrowright_outline_32,
            R.drawable.arrowright_outline_24,
            R.drawable.arrowright_outline_16,
        ),
        "Arrows Outline" to listOf(
            R.drawable.arrows_outline_32,
            R.drawable.arrows_outline_24,
            R.drawable.arrows_outline_16,
        ),
        "ArrowUp Outline" to listOf(
            R.drawable.arrowup_outline_32,
            R.drawable.arrowup_outline_24,
            R.drawable.arrowup_outline_16,
        ),
        "Balloon Outline" to listOf(
            R.drawable.balloon_outline_32,
            R.drawable.balloon_outline_24,
            R.drawable.balloon_outline_16,
        ),
        "Balloon Solid" to listOf(
            R.drawable.balloon_solid_32,
            R.drawable.balloon_solid_24,
            R.drawable.balloon_solid_16,
        ),
        "Bell Outline" to listOf(
            R.drawable.bell_outline_32,
            R.drawable.bell_outline_24,
            R.drawable.bell_outline_16,
        ),
        "Bell Solid" to listOf(
            R.drawable.bell_solid_32,
            R.drawable.bell_solid_24,
            R.drawable.bell_solid_16,
        ),
        "Blank" to listOf(
            R.drawable.blank_32,
            R.drawable.blank_24,
            R.drawable.blank_16,
        ),
        "Celar" to listOf(
            R.drawable.celar_32,
            R.drawable.celar_24,
            R.drawable.celar_16,
        ),
        "Checkmark Outline" to listOf(
            R.drawable.checkmark_outline_32,
            R.drawable.checkmark_outline_24,
            R.drawable.checkmark_outline_16,
        ),
        "ChevronDown Outline" to listOf(
            R.drawable.chevrondown_outline_32,
            R.drawable.chevrondown_outline_24,
            R.drawable.chevrondown_outline_16,
        ),
        "ChevronUp Outline" to listOf(
            R.drawable.chevronup_outline_32,
            R.drawable.chevronup_outline_24,
            R.drawable.chevronup_outline_16,
        ),
        "CircledInfo" to listOf(
            R.drawable.circled_info_32,
            R.drawable.circled_info_24,
            R.drawable.circled_info_16,
        ),
        "CircledCross Outline" to listOf(
            R.drawable.circledcross_outline_32,
            R.drawable.circledcross_outline_24,
            R.drawable.circledcross_outline_16,
        ),
        "CircledDown Outline" to listOf(
            R.drawable.circleddown_outline_32,
            R.drawable.circleddown_outline_24,
            R.drawable.circleddown_outline_16,
        ),
        "CircledMark Outline" to listOf(
            R.drawable.circledmark_outline_32,
            R.drawable.circledmark_outline_24,
            R.drawable.circledmark_outline_16,
        ),
        "CircledMark Solid" to listOf(
            R.drawable.circledmark_solid_32,
            R.drawable.circledmark_solid_24,
            R.drawable.circledmark_solid_16,
        ),
        "CircledPlay Outline" to listOf(
            R.drawable.circledplay_outline_32,
            R.drawable.circledplay_outline_24,
            R.drawable.circledplay_outline_16,
        ),
        "CircledPlus Outline" to listOf(
            R.drawable.circledplus_outline_32,
            R.drawable.circledplus_outline_24,
            R.drawable.circledplus_outline_16,
        ),
        "CircledUp Outline" to listOf(
            R.drawable.circledup_outline_32,
            R.drawable.circledup_outline_24,
            R.drawable.circledup_outline_16,
        ),
        "CircledUser Outline" to listOf(
            R.drawable.circleduser_outline_32,
            R.drawable.circleduser_outline_24,
            R.drawable.circleduser_outline_16,
        ),
        "Copy" to listOf(
            R.drawable.copy_32,
            R.drawable.copy_24,
            R.drawable.copy_16,
        ),
        "Cross Outline" to listOf(
            R.drawable.cross_outline_32,
            R.drawable.cross_outline_24,
            R.drawable.cross_outline_16,
        ),
        "Crown Outline" to listOf(
            R.drawable.crown_outline_32,
            R.drawable.crown_outline_24,
            R.drawable.crown_outline_16,
        ),
        "Crown Solid" to listOf(
            R.drawable.crown_solid_32,
            R.drawable.crown_solid_24,
            R.drawable.crown_solid_16,
        ),
        "Distribution Solid" to listOf(
            R.drawable.distribution_solid_32,
            R.drawable.distribution_solid_24,
            R.drawable.distribution_solid_16,
        ),
        "Download" to listOf(
            R.drawable.download_32,
            R.drawable.download_24,
            R.drawable.download_16,
        ),
        "Drag Solid" to listOf(
            R.drawable.drag_solid_32,
            R.drawable.drag_solid_24,
            R.drawable.drag_solid_16,
        ),
        "Edit" to listOf(
            R.drawable.edit_32,
            R.drawable.edit_24,
            R.drawable.edit_16,
        ),
        "Embed" to listOf(
            R.drawable.embed_32,
            R.drawable.embed_24,
            R.drawable.embed_16,
        ),
        "Error Outline" to listOf(
            R.drawable.error_outline_32,
            R.drawable.error_outline_24,
            R.drawable.error_outline_16,
        ),
        "Explicit Outline" to listOf(
            R.drawable.explicit_outline_32,
            R.drawable.explicit_outline_24,
            R.drawable.explicit_outline_16,
        ),
        "Facebook" to listOf(
            R.drawable.facebook_32,
            R.drawable.facebook_24,
            R.drawable.facebook_16,
        ),
        "Facebook Outline" to listOf(
            R.drawable.facebook_outline_32,
            R.drawable.facebook_outline_24,
            R.drawable.facebook_outline_16,
        ),
        "Gear Outline" to listOf(
            R.drawable.gear_outline_32,
            R.drawable.gear_outline_24,
            R.drawable.gear_outline_16,
        ),
        "Gear Solid" to listOf(
            R.drawable.gear_solid_32,
            R.drawable.gear_solid_24,
            R.drawable.gear_solid_16,
        ),
        "Globe Outline" to listOf(
            R.drawable.globe_outline_32,
            R.drawable.globe_outline_24,
            R.drawable.globe_outline_16,
        ),
        "Google" to listOf(
            R.drawable.google_32,
            R.drawable.google_24,
            R.drawable.google_16,
        ),
        "Handlers Outline" to listOf(
            R.drawable.handlers_outline_32,
            R.drawable.handlers_outline_24,
            R.drawable.handlers_outline_16,
        ),
        "Heart Outline" to listOf(
            R.drawable.heart_outline_32,
            R.drawable.heart_outline_24,
            R.drawable.heart_outline_16,
        ),
        "Heart Solid" to listOf(
            R.drawable.heart_solid_32,
            R.drawable.heart_solid_24,
            R.drawable.heart_solid_16,
        ),
        "Help" to listOf(
            R.drawable.help_32,
            R.drawable.help_24,
            R.drawable.help_16,
        ),
        "Home Outline" to listOf(
            R.drawable.home_outline_32,
            R.drawable.home_outline_24,
            R.drawable.home_outline_16,
        ),
        "Home Solid" to listOf(
            R.drawable.home_solid_32,
            R.drawable.home_solid_24,
            R.drawable.home_solid_16,
        ),
        "HorizontalDots Solid" to listOf(
            R.drawable.horizontaldots_solid_32,
            R.drawable.horizontaldots_solid_24,
            R.drawable.horizontaldots_solid_16,
        ),
        "Info Outline" to listOf(
            R.drawable.info_outline_32,
            R.drawable.info_outline_24,
            R.drawable.info_outline_16,
        ),
        "Key Outline" to listOf(
            R.drawable.key_outline_32,
            R.drawable.key_outline_24,
            R.drawable.key_outline_16,
        ),
        "Launch Outline" to listOf(
            R.drawable.launch_outline_32,
            R.drawable.launch_outline_24,
            R.drawable.launch_outline_16,
        ),
        "Lens Outline" to listOf(
            R.drawable.lens_outline_32,
            R.drawable.lens_outline_24,
            R.drawable.lens_outline_16,
        ),
        "Lens Solid" to listOf(
            R.drawable.lens_solid_32,
            R.drawable.lens_solid_24,
            R.drawable.lens_solid_16,
        ),
        "Letter Outline" to listOf(
            R.drawable.letter_outline_32,
            R.drawable.letter_outline_24,
            R.drawable.letter_outline_16,
        ),
        "Library Outline" to listOf(
            R.drawable.library_outline_32,
            R.drawable.library_outline_24,
            R.drawable.library_outline_16,
        ),
        "Library Solid" to listOf(
            R.drawable.library_solid_32,
            R.drawable.library_solid_24,
            R.drawable.library_solid_16,
        ),
        "Link" to listOf(
            R.drawable.link_32,
            R.drawable.link_24,
            R.drawable.link_16,
        ),
        "LinkedIn" to listOf(
            R.drawable.linkedin_32,
            R.drawable.linkedin_24,
            R.drawable.linkedin_16,
        ),
        "Listener Outline" to listOf(
            R.drawable.listener_outline_32,
            R.drawable.listener_outline_24,
            R.drawable.listener_outline_16,
        ),
        "Lock" to listOf(
            R.drawable.lock_32,
            R.drawable.lock_24,
            R.drawable.lock_16,
        ),
        "Megaphone" to listOf(
            R.drawable.megaphone_32,
            R.drawable.megaphone_24,
            R.drawable.megaphone_16,
        ),
        "Menu Outline" to listOf(
            R.drawable.menu_outline_32,
            R.drawable.menu_outline_24,
            R.drawable.menu_outline_16,
        ),
        "Mic Outline" to listOf(
            R.drawable.mic_outline_32,
            R.drawable.mic_outline_24,
            R.drawable.mic_outline_16,
        ),
        "Mic Solid" to listOf(
            R.drawable.mic_solid_32,
            R.drawable.mic_solid_24,
            R.drawable.mic_solid_16,
        ),
        "Minus Outline" to listOf(
            R.drawable.minus_outline_32,
            R.drawable.minus_outline_24,
            R.drawable.minus_outline_16,
        ),
        "Monetization Solid" to listOf(
            R.drawable.monetization_solid_32,
            R.drawable.monetization_solid_24,
            R.drawable.monetization_solid_16,
        ),
        "Moon Outline" to listOf(
            R.drawable.moon_outline_32,
            R.drawable.moon_outline_24,
            R.drawable.moon_outline_16,
        ),
        "Moon Solid" to listOf(
            R.drawable.moon_solid_32,
            R.drawable.moon_solid_24,
            R.drawable.moon_solid_16,
        ),
        "Music" to listOf(
            R.drawable.music_32,
            R.drawable.music_24,
            R.drawable.music_16,
        ),
        "Newspaper Outline" to listOf(
            R.drawable.newspaper_outline_32,
            R.drawable.newspaper_outline_24,
            R.drawable.newspaper_outline_16,
        ),
        "Newspaper Solid" to listOf(
            R.drawable.newspaper_solid_32,
            R.drawable.newspaper_solid_24,
            R.drawable.newspaper_solid_16,
        ),
        "Next Solid" to listOf(
            R.drawable.next_solid_32,
            R.drawable.next_solid_24,
            R.drawable.next_solid_16,
        ),
        "Next30 Outline" to listOf(
            R.drawable.next30_outline_32,
            R.drawable.next30_outline_24,
            R.drawable.next30_outline_16,
        ),
        "Pause Solid" to listOf(
            R.drawable.pause_solid_32,
            R.drawable.pause_solid_24,
            R.drawable.pause_solid_16,
        ),
        "Play Solid" to listOf(
            R.drawable.play_solid_32,
            R.drawable.play_solid_24,
            R.drawable.play_solid_16,
        ),
        "Plus Outline" to listOf(
            R.drawable.plus_outline_32,
            R.drawable.plus_outline_24,
            R.drawable.plus_outline_16,
        ),
        "Podcasts Outline" to listOf(
            R.drawable.podcasts_outline_32,
            R.drawable.podcasts_outline_24,
            R.drawable.podcasts_outline_16,
        ),
        "Prev Solid" to listOf(
            R.drawable.prev_solid_32,
            R.drawable.prev_solid_24,
            R.drawable.prev_solid_16,
        ),
        "Prev10 Outline" to listOf(
            R.drawable.prev10_outline_32,
            R.drawable.prev10_outline_24,
            R.drawable.prev10_outline_16,
        ),
        "Prime Outline" to listOf(
            R.drawable.prime_outline_32,
            R.drawable.prime_outline_24,
            R.drawable.prime_outline_16,
        ),
        "Queue Outline" to listOf(
            R.drawable.queue_outline_32,
            R.drawable.queue_outline_24,
            R.drawable.queue_outline_16,
        ),
        "RecordMic Outline" to listOf(
            R.drawable.recordmic_outline_32,
            R.drawable.recordmic_outline_24,
            R.drawable.recordmic_outline_16,
        ),
        "Share" to listOf(
            R.drawable.share_32,
            R.drawable.share_24,
            R.drawable.share_16,
        ),
        "Share Outline" to listOf(
            R.drawable.share_outline_32,
            R.drawable.share_outline_24,
            R.drawable.share_outline_16,
        ),
        "Speaker Outline" to listOf(
            R.drawable.speaker_outline_32,
            R.drawable.speaker_outline_24,
            R.drawable.speaker_outline_16,
        ),
        "Telmezo Outline" to listOf(
            R.drawable.telmezo_outline_32,
            R.drawable.telmezo_outline_24,
            R.drawable.telmezo_outline_16,
        ),
        "Telmezo Solid" to listOf(
            R.drawable.telmezo_solid_32,
            R.drawable.telmezo_solid_24,
            R.drawable.telmezo_solid_16,
        ),
        "Statistics Solid" to listOf(
            R.drawable.statistics_solid_32,
            R.drawable.statistics_solid_24,
            R.drawable.statistics_solid_16,
        ),
        "Stop Solid" to listOf(
            R.drawable.stop_solid_32,
            R.drawable.stop_solid_24,
            R.drawable.stop_solid_16,
        ),
        "Sun Outline" to listOf(
            R.drawable.sun_outline_32,
            R.drawable.sun_outline_24,
            R.drawable.sun_outline_16,
        ),
        "Sun Solid" to listOf(
            R.drawable.sun_solid_32,
            R.drawable.sun_solid_24,
            R.drawable.sun_solid_16,
        ),
        "Telegram" to listOf(
            R.drawable.telegram_32,
            R.drawable.telegram_24,
            R.drawable.telegram_16,
        ),
        "ThumbDown Outline" to listOf(
            R.drawable.thumbdown_outline_32,
            R.drawable.thumbdown_outline_24,
            R.drawable.thumbdown_outline_16,
        ),
        "ThumbUp Outline" to listOf(
            R.drawable.thumbup_outline_32,
            R.drawable.thumbup_outline_24,
            R.drawable.thumbup_outline_16,
        ),
        "Transcribed Outline" to listOf(
            R.drawable.transcribed_outline_32,
            R.drawable.transcribed_outline_24,
            R.drawable.transcribed_outline_16,
        ),
        "Undo" to listOf(
            R.drawable.undo_32,
            R.drawable.undo_24,
            R.drawable.undo_16,
        ),
        "VerticalDots Solid" to listOf(
            R.drawable.verticaldots_solid_32,
            R.drawable.verticaldots_solid_24,
            R.drawable.verticaldots_solid_16,
        ),
        "Warning Outline" to listOf(
            R.drawable.warning_outline_32,
            R.drawable.warning_outline_24,
            R.drawable.warning_outline_16,
        ),
        "Waveform Outline" to listOf(
            R.drawable.waveform_outline_32,
            R.drawable.waveform_outline_24,
            R.drawable.waveform_outline_16,
        ),
        "WhatsApp Outline" to listOf(
            R.drawable.whatsapp_32,
            R.drawable.whatsapp_24,
            R.drawable.whatsapp_16,
        ),
        "X Outline" to listOf(
            R.drawable.x_outline_32,
            R.drawable.x_outline_24,
            R.drawable.x_outline_16,
        ),
    )

    // Three fixed columns match the three ids in every list, so each section fills exactly one row
    // below its title. The 8.dp spacing applies both between columns and between rows, and it is
    // separate from the 8.dp padding around the whole grid. Items are given no keys, so the lazy
    // grid tracks them by position in the order they are emitted.
    LazyVerticalGrid(
        modifier = modifier
            .padding(8.dp),
        columns = GridCells.Fixed(3),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The first row holds three hand-written cells that draw the one_1x drawable at forced
        // sizes of 32, 24 and 16 dp, tinted with the theme's primary colour. These three cells
        // fill columns 0, 1 and 2, so the first section title starts on a fresh line. Unlike the
        // cells in the loop, these are sized by an explicit modifier and not by the vector's
        // intrinsic size.
        item {
            Icon(
                imageVector = ImageVector.vectorResource(id = R.drawable.one_1x),
                contentDescription = null,
                tint = MaterialTheme.colorScheme.primary,
                modifier = Modifier.size(32.dp)
            )
        }

        // This cell is the same drawable forced to 24.dp, sitting in the middle column of the
        // first row.
        item {
            Icon(
                imageVector = ImageVector.vectorResource(id = R.drawable.one_1x),
                contentDescription = null,
                tint = MaterialTheme.colorScheme.primary,
                modifier = Modifier.size(24.dp)
            )
        }

        // This cell is the same drawable forced to 16.dp and fills the last column. The "1x"
        // section further down then shows one_1x again at its own intrinsic size and with the
        // default tint, for comparison.
        item {
            Icon(
                imageVector = ImageVector.vectorResource(id = R.drawable.one_1x),
                contentDescription = null,
                tint = MaterialTheme.colorScheme.primary,
                modifier = Modifier.size(16.dp)
            )
        }
        // For each section the loop emits one title item and then one item per id, which is 1 +
        // ids.size items in all. For example, "Bell Outline" gives a title spanning all three
        // columns, and then its three ids land in columns 0, 1 and 2 of the next row. The loop
        // runs inside the grid's builder block, so it only describes items; the cells themselves
        // are composed lazily as they scroll into view.
        icons.forEach { (title, ids) ->

            // The section title spans the whole row
            item(span = { GridItemSpan(maxLineSpan) }) {
                // The title gets its own 16.dp horizontal and 8.dp vertical padding inside the
                // full-width cell, and it uses the theme's titleSmall style. The text is the map
                // key, shown exactly as written, with no formatting or translation applied.
                Text(
                    modifier = Modifier.padding(
                        horizontal = 16.dp,
                        vertical = 8.dp
                    ),
                    text = title,
                    style = MaterialTheme.typography.titleSmall
                )
            }

            // Each id becomes a one-column cell, and cells flow left to right and wrap after
            // three. A list with four ids would put its fourth icon alone on a second row. A list
            // with two ids would leave the third column empty, because the next title needs the
            // full line span and so moves down to a new row.
            ids.forEach { id ->
                item {
                    // With no size modifier, Icon lays out the vector at its intrinsic size, so
                    // the 32, 24 and 16 variants differ in size on screen. The tint is left at
                    // Icon's default, the current content colour, and not the primary colour used
                    // in the first row. With contentDescription set to null, accessibility
                    // services treat each icon as decorative.
                    Icon(
                        imageVector = ImageVector.vectorResource(id = id),
                        contentDescription = null
                    )
                }
            }
        }
    }
}
