/*
 * Builds a developer menu screen that links to UI demos and design-token, component and animation
 * showcases, and can trigger background operations. DeveloperScreen wraps a Scaffold whose top bar
 * shows DeveloperScreenTitle and a back button. It hands DeveloperView two callbacks: one that
 * navigates the NavHostController to a Route, and one that forwards a DeveloperOperation, together
 * with the current activity, to the view model. DeveloperView holds no state of its own apart from
 * scroll position, so it draws the same content for any pair of callbacks it receives. It lays out
 * five titled sections of tappable rows; the first four navigate and the last starts operations.
 */
package com.telmezo.android.radio.developer

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.OfflineShare
import androidx.compose.material.icons.filled.Slideshow
import androidx.compose.material.icons.outlined.AdUnits
import androidx.compose.material.icons.outlined.Animation
import androidx.compose.material.icons.outlined.Badge
import androidx.compose.material.icons.outlined.Circle
import androidx.compose.material.icons.outlined.CloudSync
import androidx.compose.material.icons.outlined.ColorLens
import androidx.compose.material.icons.outlined.CreditCard
import androidx.compose.material.icons.outlined.FormatColorText
import androidx.compose.material.icons.outlined.Image
import androidx.compose.material.icons.outlined.PictureInPicture
import androidx.compose.material.icons.outlined.Polyline
import androidx.compose.material.icons.outlined.RadioButtonChecked
import androidx.compose.material.icons.outlined.RateReview
import androidx.compose.material.icons.outlined.Reorder
import androidx.compose.material.icons.outlined.SettingsBackupRestore
import androidx.compose.material.icons.outlined.Slideshow
import androidx.compose.material.icons.outlined.SpaceBar
import androidx.compose.material.icons.outlined.SportsTennis
import androidx.compose.material.icons.outlined.Swipe
import androidx.compose.material.icons.outlined.Sync
import androidx.compose.material.icons.outlined.TextFields
import androidx.compose.material.icons.outlined.TextFormat
import androidx.compose.material.icons.outlined.ViewCarousel
import androidx.compose.material.icons.outlined.Visibility
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.telmezo.android.radio.common.BaseActivity
import com.telmezo.android.radio.navigation.Route
import com.telmezo.android.radio.ui.findActivity

/**
 * Content of the Developer screen.
 */
@Composable
fun DeveloperScreen(
    navController: NavHostController,
    model: DeveloperViewModel = viewModel(),
) {
    // findActivity() walks from the composition's Context to an Activity, and the as? cast turns
    // any non-BaseActivity result into null, so baseActivity is nullable. The same value goes to
    // the back button and to every operation started from this screen, which must therefore cope
    // with null. It is looked up again on each recomposition and never stored. The default
    // viewModel() argument returns the instance held by the nearest ViewModelStoreOwner, so
    // recompositions reuse one model rather than creating a new one.
    val baseActivity = LocalContext.current.findActivity() as? BaseActivity

    // The top app bar starts from the default TopAppBar colors and replaces only containerColor,
    // so the bar takes the theme's background color and blends with the page. Title, icon and
    // action colors keep their defaults.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    DeveloperScreenTitle()
                },
                navigationIcon = {
                    DeveloperScreenBackButton(baseActivity)
                },
                colors = TopAppBarDefaults.topAppBarColors().copy(
                    containerColor = MaterialTheme.colorScheme.background
                )
            )
        }
    ) { innerPadding ->

        // Scaffold provides top and bottom padding. That's why you should use the innerPadding
        // that must be consumed.
        DeveloperView(
            navigateTo = { route ->
                navController.navigate(route)
            },
            startDeveloperOperation = { operation ->
                model.startDeveloperOperation(operation, baseActivity)
            },
            modifier = Modifier.padding(innerPadding)
        )
    }
}

/**
 * Stateless body of the developer menu. It reports taps only through its two callbacks, so it can
 * be rendered with any lambdas; DeveloperScreen supplies real navigation and view-model calls. The
 * modifier parameter is applied to the outermost Column before scrolling, so padding passed in by
 * a caller sits outside the scrollable area.
 */
@Composable
fun DeveloperView(
    navigateTo: (Route) -> Unit,
    startDeveloperOperation: (DeveloperOperation) -> Unit,
    modifier: Modifier = Modifier
) {
    // Modifier order matters here. The caller's modifier comes first and stays fixed.
    // verticalScroll follows, and rememberScrollState keeps the offset across recompositions.
    // padding(16.dp) comes after scrolling, so the 16dp margin is part of the content and scrolls
    // with it instead of clipping it. spacedBy(32.dp) separates the five section columns only, not
    // the rows inside them.
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(32.dp)
    ) {
        // Each section is its own Column with spacedBy(8.dp), and the header, every row and every
        // divider count as separate children. A row and the next row are therefore 16dp apart plus
        // the divider's thickness: 8dp above the divider and 8dp below it.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Section header in the theme's titleMedium style. The rows below use the default Text
            // style, so the header stands out only through typography.
            Text(
                text = "UI Demos",
                style = MaterialTheme.typography.titleMedium
            )

            // Every menu row follows the same pattern: a full-width Row, then clickable, then
            // vertical padding. Because clickable comes before padding, the touch target and
            // ripple include the 4dp above and below the label. navigateTo passes a Route with no
            // navigation options, so each tap pushes a new back-stack entry even when the same
            // route is already on top.
            Row (
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { navigateTo(Route.DeveloperScreenUIShowHeader) }
                    .padding(vertical = 4.dp)
            ) {
                // contentDescription is null because the icon is decorative. clickable merges its
                // children's semantics, so accessibility services read the row by its Text label.
                Icon(imageVector = Icons.Outlined.Slideshow, contentDescription = null)
                Text(
                    text = "Show Header",
                    modifier = Modifier.padding(horizontal = 8.dp)
                )
            }
            // Dividers appear only between rows of a section, never after the last row, so adding
            // a row means adding one divider before it.
            HorizontalDivider()
            Row (
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { navigateTo(Route.DeveloperScreenUIEpisodeItemBadges) }
                    .padding(vertical = 4.dp)
            ) {
                // The outlined Badge icon also marks the Badges row in the Components section, so
                // these two rows differ only by their labels and routes.
                Icon(imageVector = Icons.Outlined.Badge, contentDescription = null)
                Text(
                    text = "Episode Item Badges",
                    modifier = Modifier.padding(horizontal = 8.dp)
                )
            }
            HorizontalDivider()
            Row (
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { navigateTo(Route.DeveloperScreenUICarousel) }
                    .padding(vertical = 4.dp)
            ) {
                Icon(imageVector = Icons.Outlined.ViewCarousel, contentDescription = null)
                Text(
                    text = "Custom Carousel",
                    modifier = Modifier.padding(horizontal = 8.dp)
                )
            }
            HorizontalDivider()
            Row (
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { navigateTo(Route.DeveloperScreenUIEpisodeViews) }
                    .padding(vertical = 4.dp)
            ) {
                // The filled Slideshow icon is used here so this row looks different from the
                // outlined Slideshow on the Show Header row above.
                Icon(imageVector = Icons.Filled.Slideshow, contentDescription = null)
                Text(
                    text = "Episode Views",
                    modifier = Modifier.padding(horizontal = 8.dp)
                )
            }
        }
        // The Tokens section has six rows, each navigating to a screen for one token category. The
        // icons only decorate the rows; routing depends solely on the Route passed in each
        // clickable.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text(
                text = "Tokens",
                style = MaterialTheme.typography.titleMedium
            )

            Row (
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { navigateTo(Route.DeveloperScreenColors) }
                    .padding(vertical = 4.dp)
            ) {
                Icon(imageVector = Icons.Outlined.ColorLens, contentDescription = null)
                Text(
                    text = "Colors",
                    modifier = Modifier.padding(horizontal = 8.dp)
                )
            }
            HorizontalDivider()
            Row (
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { navigateTo(Route.DeveloperScreenFonts) }
                    .padding(vertical = 4.dp)
            ) {
                Icon(imageVector = Icons.Outlined.TextFormat, contentDescription = null)
                Text(
                    text = "Fonts",
                    modifier = Modifier.padding(horizontal = 8.dp)
                )
            }
            HorizontalDivider()
            // DS Fonts has its own route, DeveloperScreenDSFonts, separate from the Fonts row
            // above, so the two screens are reached independently.
            Row (
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { navigateTo(Route.DeveloperScreenDSFonts) }
                    .padding(vertical = 4.dp)
            ) {
                Icon(imageVector = Icons.Outlined.FormatColorText, contentDescription = null)
                Text(
                    text = "DS Fonts",
                    modifier = Modifier.padding(horizontal = 8.dp)
                )
            }
            HorizontalDivider()
            Row (
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { navigateTo(Route.DeveloperScreenSpacings) }
                    .padding(vertical = 4.dp)
            ) {
                Icon(imageVector = Icons.Outlined.SpaceBar, contentDescription = null)
                Text(
                    text = "Spacings",
                    modifier = Modifier.padding(horizontal = 8.dp)
                )
            }
            HorizontalDivider()
            Row (
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { navigateTo(Route.DeveloperScreenRadius) }
                    .padding(vertical = 4.dp)
            ) {
                Icon(imageVector = Icons.Outlined.Circle, contentDescription = null)
                Text(
                    text = "Radius",
                    modifier = Modifier.padding(horizontal = 8.dp)
                )
            }
            HorizontalDivider()
            Row (
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { navigateTo(Route.DeveloperScreenImageSizes) }
                    .padding(vertical = 4.dp)
            ) {
                Icon(imageVector = Icons.Outlined.Image, contentDescription = null)
                Text(
                    text = "Image Sizes",
                    modifier = Modifier.padding(horizontal = 8.dp)
                )
            }
        }
        // The Components section has six rows: icons, buttons, cards, badges, banners and text
        // fields. It uses the same header, row and divider pattern as the sections before it.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text(
                text = "Components",
                style = MaterialTheme.typography.titleMedium
            )

            // PictureInPicture is used only as a visual marker for the Icons catalogue row.
            // Tapping navigates to DeveloperScreenIcons.
            Row (
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { navigateTo(Route.DeveloperScreenIcons) }
                    .padding(vertical = 4.dp)
            ) {
                Icon(imageVector = Icons.Outlined.PictureInPicture, contentDescription = null)
                Text(
                    text = "Icons",
                    modifier = Modifier.padding(horizontal = 8.dp)
                )
            }
            HorizontalDivider()
            Row (
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { navigateTo(Route.DeveloperScreenButtons) }
                    .padding(vertical = 4.dp)
            ) {
                Icon(imageVector = Icons.Outlined.RadioButtonChecked, contentDescription = null)
                Text(
                    text = "Buttons",
                    modifier = Modifier.padding(horizontal = 8.dp)
                )
            }
            HorizontalDivider()
            Row (
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { navigateTo(Route.DeveloperScreenCards) }
                    .padding(vertical = 4.dp)
            ) {
                Icon(imageVector = Icons.Outlined.CreditCard, contentDescription = null)
                Text(
                    text = "Cards",
                    modifier = Modifier.padding(horizontal = 8.dp)
                )
            }
            HorizontalDivider()
            Row (
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { navigateTo(Route.DeveloperScreenBadges) }
                    .padding(vertical = 4.dp)
            ) {
                Icon(imageVector = Icons.Outlined.Badge, contentDescription = null)
                Text(
                    text = "Badges",
                    modifier = Modifier.padding(horizontal = 8.dp)
                )
            }
            HorizontalDivider()
            Row (
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { navigateTo(Route.DeveloperScreenBanners) }
                    .padding(vertical = 4.dp)
            ) {
                Icon(imageVector = Icons.Outlined.AdUnits, contentDescription = null)
                Text(
                    text = "Banners",
                    modifier = Modifier.padding(horizontal = 8.dp)
                )
            }
            HorizontalDivider()
            Row (
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { navigateTo(Route.DeveloperScreenTextFields) }
                    .padding(vertical = 4.dp)
            ) {
                Icon(imageVector = Icons.Outlined.TextFields, contentDescription = null)
                Text(
                    text = "Text Fields",
                    modifier = Modifier.padding(horizontal = 8.dp)
                )
            }
        }
        // The Animations section has seven rows, the most of any section. Like the three sections
        // above it, it only navigates and never calls startDeveloperOperation.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text(
                text = "Animations",
                style = MaterialTheme.typography.titleMedium
            )

            Row (
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { navigateTo(Route.DeveloperScreenAnimVisibility) }
                    .padding(vertical = 4.dp)
            ) {
                Icon(imageVector = Icons.Outlined.Visibility, contentDescription = null)
                Text(
                    text = "Visibility",
                    modifier = Modifier.padding(horizontal = 8.dp)
                )
            }
            HorizontalDivider()
            Row (
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { navigateTo(Route.DeveloperScreenAnimProperties) }
                    .padding(vertical = 4.dp)
            ) {
                Icon(imageVector = Icons.Outlined.Animation, contentDescription = null)
                Text(
                    text = "Properties",
                    modifier = Modifier.padding(horizontal = 8.dp)
                )
            }
            HorizontalDivider()
            Row (
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { navigateTo(Route.DeveloperScreenAnimTransitions) }
                    .padding(vertical = 4.dp)
            ) {
                Icon(imageVector = Icons.Outlined.Swipe, contentDescription = null)
                Text(
                    text = "Transitions",
                    modifier = Modifier.padding(horizontal = 8.dp)
                )
            }
            HorizontalDivider()
            // The label and route both name spring properties. The tennis icon is decorative only,
            // and its content description is null like every other icon on this screen.
            Row (
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { navigateTo(Route.DeveloperScreenAnimSpringProperties) }
                    .padding(vertical = 4.dp)
            ) {
                Icon(imageVector = Icons.Outlined.SportsTennis, contentDescription = null)
                Text(
                    text = "Spring Properties",
                    modifier = Modifier.padding(horizontal = 8.dp)
                )
            }
            HorizontalDivider()
            Row (
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { navigateTo(Route.DeveloperScreenAnimVectorDrawables) }
                    .padding(vertical = 4.dp)
            ) {
                Icon(imageVector = Icons.Outlined.Polyline, contentDescription = null)
                Text(
                    text = "Animated Vector Drawables",
                    modifier = Modifier.padding(horizontal = 8.dp)
                )
            }
            HorizontalDivider()
            Row (
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { navigateTo(Route.DeveloperScreenAnimDraggableList) }
                    .padding(vertical = 4.dp)
            ) {
                Icon(imageVector = Icons.Outlined.Reorder, contentDescription = null)
                Text(
                    text = "Draggable List",
                    modifier = Modifier.padding(horizontal = 8.dp)
                )
            }
            HorizontalDivider()
            Row (
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { navigateTo(Route.DeveloperScreenAnimSharedElement) }
                    .padding(vertical = 4.dp)
            ) {
                // This icon comes from the AutoMirrored set, so it flips horizontally in
                // right-to-left layouts. The other icons here are drawn the same way in either
                // direction.
                Icon(imageVector = Icons.AutoMirrored.Outlined.OfflineShare, contentDescription = null)
                Text(
                    text = "Shared Element",
                    modifier = Modifier.padding(horizontal = 8.dp)
                )
            }
        }
        // The Operations section is the only one whose rows call startDeveloperOperation instead
        // of navigateTo. A tap keeps the user on this screen, and the view model decides what runs
        // based on the operation and the activity, which may be null.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text(
                text = "Operations",
                style = MaterialTheme.typography.titleMedium
            )

            // Each operation row passes one fixed DeveloperOperation value. A new operation needs
            // a row here that passes its value; DeveloperScreen's lambda forwards every value
            // unchanged to model.startDeveloperOperation.
            Row (
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { startDeveloperOperation(DeveloperOperation.Sync) }
                    .padding(vertical = 4.dp)
            ) {
                Icon(imageVector = Icons.Outlined.Sync, contentDescription = null)
                Text(
                    text = "Sync",
                    modifier = Modifier.padding(horizontal = 8.dp)
                )
            }
            HorizontalDivider()
            // SyncFull is passed as a value separate from Sync above, so the two rows can trigger
            // different handling in the view model even though both are labelled as sync.
            Row (
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { startDeveloperOperation(DeveloperOperation.SyncFull) }
                    .padding(vertical = 4.dp)
            ) {
                Icon(imageVector = Icons.Outlined.CloudSync, contentDescription = null)
                Text(
                    text = "Sync Full",
                    modifier = Modifier.padding(horizontal = 8.dp)
                )
            }
            HorizontalDivider()
            // BackgroundFetch goes through the same callback as the sync rows. The view composes
            // nothing in response, so any progress or result must be shown by code outside
            // DeveloperView.
            Row (
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { startDeveloperOperation(DeveloperOperation.BackgroundFetch) }
                    .padding(vertical = 4.dp)
            ) {
                Icon(imageVector = Icons.Outlined.SettingsBackupRestore, contentDescription = null)
                Text(
                    text = "Background Fetch",
                    modifier = Modifier.padding(horizontal = 8.dp)
                )
            }
            HorizontalDivider()
            // AppReview is the last row in the last section, so no divider follows it. It is
            // forwarded like the other operations, together with the possibly null baseActivity.
            Row (
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { startDeveloperOperation(DeveloperOperation.AppReview) }
                    .padding(vertical = 4.dp)
            ) {
                Icon(imageVector = Icons.Outlined.RateReview, contentDescription = null)
                Text(
                    text = "App Review",
                    modifier = Modifier.padding(horizontal = 8.dp)
                )
            }
        }
    }
}

/**
 * Internal composable used as the TopAppBar title slot in DeveloperScreen. It sets no style, so
 * the text takes the title typography and color that TopAppBar provides.
 */
@Composable
internal fun DeveloperScreenTitle() {
    Text(text = "Developer")
}
