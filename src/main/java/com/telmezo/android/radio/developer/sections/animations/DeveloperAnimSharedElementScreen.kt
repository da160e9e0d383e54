/*
 * Builds a developer demo that shows three ways of animating shared content with Compose's
 * shared-transition API, chosen with a segmented button row. The screen function supplies a top
 * bar with back navigation and passes its padding to the view. The view keeps a tab index and one
 * showDetails flag in remembered state. Tabs 0 and 1 feed that flag into AnimatedContent, whose
 * two branches are a compact card and an expanded card tagged with matching shared keys. Tab 2
 * shows a list whose rows open an overlay card through a nullable item state. Every shared
 * modifier needs a SharedTransitionScope, which comes from the single SharedTransitionLayout, and
 * an AnimatedVisibilityScope from the enclosing AnimatedContent or AnimatedVisibility.
 */
package com.telmezo.android.radio.developer.sections.animations

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionLayout
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.telmezo.android.R
import com.telmezo.android.radio.ui.views.TelmezoElevatedCardView

/**
 * Entry composable for the demo. Opting in here lets it call the view, whose annotation requires
 * the experimental shared-transition opt-in. The back arrow pops navController's back stack. The
 * Scaffold's content padding is passed down as a modifier, so the view starts below the top bar.
 */
@OptIn(ExperimentalSharedTransitionApi::class, ExperimentalMaterial3Api::class)
@Composable
fun DeveloperAnimSharedElementScreen(
    navController: NavHostController
) {
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(text ="Shared Element") },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = null
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors().copy(
                    containerColor = MaterialTheme.colorScheme.background
                )
            )
        },
        content = {

            DeveloperAnimSharedElementView(
                modifier = Modifier.padding(it)
            )
        }
    )
}

/**
 * Holds the two pieces of state the demos use: selectedIndex picks the tab, and showDetails picks
 * compact or expanded content in tabs 0 and 1. showDetails lives here and not per tab, so opening
 * the details in one of those tabs and then switching to the other shows that tab expanded too.
 * All tabs render inside one SharedTransitionLayout, which is what lets the children call
 * sharedElement, sharedBounds and rememberSharedContentState.
 */
@ExperimentalSharedTransitionApi
@Composable
fun DeveloperAnimSharedElementView(modifier: Modifier = Modifier) {
    // remember keeps the flag across recompositions only; it starts again at false whenever the
    // view leaves and re-enters composition.
    var showDetails by remember { mutableStateOf(false) }

    // A label's position in this list is the index matched by the when below, so Element is 0,
    // Bounds is 1 and Example is 2.
    val options = listOf("Element", "Bounds", "Example")
    var selectedIndex by remember { mutableIntStateOf(0) }

    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.Top),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // itemShape with index and count gives the first and last buttons rounded outer edges and
        // the middle one square edges. A click only writes selectedIndex, and that write
        // recomposes the when below.
        SingleChoiceSegmentedButtonRow {
            options.forEachIndexed { index, label ->
                SegmentedButton(
                    shape = SegmentedButtonDefaults.itemShape(
                        index = index,
                        count = options.size
                    ),
                    onClick = { selectedIndex = index },
                    selected = index == selectedIndex,
                    label = { Text(label) }
                )
            }
        }

        // The lambda receiver of the layout is the SharedTransitionScope that the content
        // functions need. Tabs 0 and 1 pass it explicitly as this@SharedTransitionLayout, and tab
        // 2 uses it implicitly as the receiver of SharedElementExample.
        SharedTransitionLayout {
            // The only writes to selectedIndex come from the indices of options, so it stays
            // within 0..2 and exactly one branch runs.
            when (selectedIndex) {
                0 -> {
                    // AnimatedContent is keyed on showDetails and uses its default transition
                    // spec. During a switch both branches are composed at the same time, and that
                    // is when the matching image and title keys let the framework move those views
                    // between positions. this@AnimatedContent is an AnimatedContentScope, which is
                    // an AnimatedVisibilityScope, so it fits the parameter.
                    AnimatedContent(
                        showDetails,
                        label = "shared_element"
                    ) { targetState ->
                        if (!targetState) {
                            // Clicking the compact row sets showDetails to true, and the details
                            // branch's click sets it back, so the two lambdas toggle one flag.
                            MainContent_SharedElement(
                                onClick = {
                                    showDetails = true
                                },
                                sharedTransitionScope = this@SharedTransitionLayout,
                                animatedVisibilityScope = this@AnimatedContent
                            )
                        } else {
                            DetailsContent_SharedElement(
                                onClick = {
                                    showDetails = false
                                },
                                sharedTransitionScope = this@SharedTransitionLayout,
                                animatedContentScope = this@AnimatedContent
                            )
                        }
                    }
                }

                1 -> {
                    // Same state and structure as tab 0. Here the content functions tag whole
                    // containers with sharedBounds instead of tagging single children with
                    // sharedElement.
                    AnimatedContent(
                        showDetails,
                        label = "shared_bounds"
                    ) { targetState ->
                        if (!targetState) {
                            MainContent_SharedBounds(
                                onClick = {
                                    showDetails = true
                                },
                                sharedTransitionScope = this@SharedTransitionLayout,
                                animatedVisibilityScope = this@AnimatedContent
                            )
                        } else {
                            DetailsContent_SharedBounds(
                                onClick = {
                                    showDetails = false
                                },
                                sharedTransitionScope = this@SharedTransitionLayout,
                                animatedVisibilityScope = this@AnimatedContent
                            )
                        }
                    }
                }

                2 -> {
                    // Ignores showDetails; its own state is the itemInEdit value kept inside it.
                    SharedElementExample()
                }
            }
        }
    }
}

/**
 * Lists every entry of itemsList as a clickable card and shows the chosen entry in the
 * ItemEditDetails overlay. Clicking a card sets itemInEdit. That hides the row's
 * AnimatedVisibility while the overlay's AnimatedContent shows the same item. Both sides tag the
 * icon and title with the same name-based keys, so those two views move from the row into the
 * card; confirming sets itemInEdit to null and reverses the move. Keys are built from the item
 * name, so names must be unique: "Play" yields "Play-header-icon" and "Play-header-title".
 */
@ExperimentalSharedTransitionApi
@Composable
private fun SharedTransitionScope.SharedElementExample(
    modifier: Modifier = Modifier
) {
    // null means no item is open. A non-null value both hides the matching row and fills the
    // overlay.
    var itemInEdit by remember { mutableStateOf<Item?>(null) }
    // The 16dp outer padding plus the 8dp content padding leave 24dp between the list's edge and
    // the first card.
    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .padding(16.dp),
        contentPadding = PaddingValues(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
    // items is called without a key argument, so rows are identified by their position in
    // itemsList.
    items(
        itemsList
    ) { item: Item ->
            // The row is hidden while its item is shown in the edit overlay
            AnimatedVisibility(visible = item != itemInEdit) {
                ElevatedCard(
                    onClick = { itemInEdit = item }
                ) {
                    Row(
                        Modifier.wrapContentHeight()
                    ) {
                        // this@AnimatedVisibility ties the shared element to the row's own
                        // visibility. The pairing therefore happens while the row exits and the
                        // overlay enters, even though they are in different animated scopes.
                        Icon(
                            painter = painterResource(item.icon),
                            contentDescription = "${item.name} icon",
                            tint = MaterialTheme.colorScheme.primary,
                            modifier = Modifier
                                .size(40.dp)
                                .sharedElement(
                                    state = rememberSharedContentState(key = item.name + "-header-icon"),
                                    animatedVisibilityScope = this@AnimatedVisibility
                                )
                        )
                        // fillMaxWidth comes after sharedElement in the chain, so the title takes
                        // up the rest of the row.
                        Text(
                            text = item.name,
                            modifier = Modifier
                                .padding(horizontal = 8.dp)
                                .sharedElement(
                                    state = rememberSharedContentState(key = item.name + "-header-title"),
                                    animatedVisibilityScope = this@AnimatedVisibility
                                )
                                .fillMaxWidth()
                        )
                    }
                }
            }
        }
    }

    // Called after the list with the same state. Both the scrim and the Done button go through
    // onConfirmClick, which clears itemInEdit and brings the row back into view.
    ItemEditDetails(
        item = itemInEdit,
        onConfirmClick = { itemInEdit = null },
    )
}

/**
 * Compact state for tab 0: a bordered, clickable row with a 100dp image and the title side by
 * side. Only the image and title carry shared keys, "image" and "title". These must equal the keys
 * in DetailsContent_SharedElement for the two sides to be matched. The border and padding are not
 * shared and are animated only by the AnimatedContent transition.
 */
@ExperimentalSharedTransitionApi
@Composable
private fun MainContent_SharedElement(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    sharedTransitionScope: SharedTransitionScope,
    animatedVisibilityScope: AnimatedVisibilityScope
) {
    // with makes the SharedTransitionScope the receiver, so sharedElement and
    // rememberSharedContentState resolve in a function that is not itself a scope extension.
    with(sharedTransitionScope) {
        Row(
            modifier
                .padding(8.dp)
                .border(
                    1.dp,
                    Color.Gray.copy(alpha = .5f),
                    RoundedCornerShape(8.dp)
                )
                .clickable(onClick = onClick)
                .padding(8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // size comes before sharedElement, so the element's bounds are 100dp here and 200dp in
            // the details, and the transition animates between those two sizes.
            Image(
                painter = painterResource(id = R.drawable.telmezo_icon),
                contentDescription = "telmezo",
                modifier = Modifier
                    .size(100.dp)
                    .sharedElement(
                        state = rememberSharedContentState(key = "image"),
                        animatedVisibilityScope = animatedVisibilityScope
                    ),
                contentScale = ContentScale.Fit
            )

            // Shares the key "title" with the details title. Text and style are the same on both
            // sides, so only its position changes.
            Text(
                text = "Telmezo Radio",
                modifier = Modifier.sharedElement(
                    state = rememberSharedContentState(key = "title"),
                    animatedVisibilityScope = animatedVisibilityScope
                ),
                style = MaterialTheme.typography.headlineSmall
            )
        }
    }
}

/**
 * Expanded state for tab 0: a column pushed down by a 100dp top padding, holding a 200dp image,
 * the title beneath it and a body text. Compared with the compact row, the shared image doubles in
 * size and the title moves from beside the image to below it. The parameter is named
 * animatedContentScope but accepts any AnimatedVisibilityScope.
 */
@ExperimentalSharedTransitionApi
@Composable
private fun DetailsContent_SharedElement(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    sharedTransitionScope: SharedTransitionScope,
    animatedContentScope: AnimatedVisibilityScope,
) {
    with(sharedTransitionScope) {
        Column(
            modifier
                .padding(start = 16.dp, top = 100.dp, end = 16.dp)
                .border(
                    1.dp,
                    Color.Gray.copy(alpha = .5f),
                    RoundedCornerShape(8.dp)
                )
                .clickable(onClick = onClick)
                .padding(8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Same "image" key as the compact row; only its size differs, 200dp here against 100dp
            // there.
            Image(
                painter = painterResource(id = R.drawable.telmezo_icon),
                contentDescription = "telmezo",
                modifier = Modifier
                    .size(200.dp)
                    .sharedElement(
                        state = rememberSharedContentState(key = "image"),
                        animatedVisibilityScope = animatedContentScope
                    ),
                contentScale = ContentScale.Fit
            )

            Text(
                text = "Telmezo Radio",
                modifier = Modifier.sharedElement(
                    state = rememberSharedContentState(key = "title"),
                    animatedVisibilityScope = animatedContentScope
                ),
                style = MaterialTheme.typography.headlineSmall
            )

            // Has no shared key and no counterpart in the compact row, so it simply appears and
            // disappears with the AnimatedContent transition.
            Text(
                text = "Lorem ipsum dolor sit amet, consectetur adipiscing elit. " +
                        "Curabitur sit amet lobortis velit. Lorem ipsum dolor sit amet, consectetur adipiscing elit. " +
                        "Curabitur sagittis, lectus posuere imperdiet facilisis, nibh massa molestie est, " +
                        "quis dapibus orci ligula non magna. Pellentesque rhoncus hendrerit massa quis ultricies. " +
                        "Curabitur congue ullamcorper leo, at maximus"
            )
        }
    }
}

/**
 * Compact state for tab 1. The whole row is one shared unit under the key "bounds", matched by the
 * same key in DetailsContent_SharedBounds. The children carry no keys, so the framework animates
 * the container's bounds and crossfades the two layouts instead of moving the image and title
 * separately.
 */
@ExperimentalSharedTransitionApi
@Composable
private fun MainContent_SharedBounds(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    sharedTransitionScope: SharedTransitionScope,
    animatedVisibilityScope: AnimatedVisibilityScope
) {
    with(sharedTransitionScope) {
        // sharedBounds is last in the chain, after both paddings, the border and clickable, so the
        // shared bounds wrap the content inside them. fadeIn and fadeOut crossfade the outgoing
        // and incoming content. ScaleToBounds scales each content to the animated bounds during
        // the change instead of laying it out again at every size.
        Row(
            modifier
                .padding(8.dp)
                .border(
                    1.dp,
                    Color.Gray.copy(alpha = .5f),
                    RoundedCornerShape(8.dp)
                )
                .clickable(onClick = onClick)
                .padding(8.dp)
                .sharedBounds(
                    sharedContentState = rememberSharedContentState(key = "bounds"),
                    animatedVisibilityScope = animatedVisibilityScope,
                    enter = fadeIn(),
                    exit = fadeOut(),
                    resizeMode = SharedTransitionScope.ResizeMode.ScaleToBounds()
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // No shared key of its own; it moves and scales only as part of the "bounds"
            // container.
            Image(
                painter = painterResource(id = R.drawable.telmezo_icon),
                contentDescription = "telmezo",
                modifier = Modifier.size(100.dp),
                contentScale = ContentScale.Fit
            )

            Text(
                text = "Telmezo Radio",
                style = MaterialTheme.typography.headlineSmall
            )
        }
    }
}

/**
 * Expanded state for tab 1, sharing the "bounds" key with the compact row and using the same fade
 * and ScaleToBounds settings. Both the 100dp-to-200dp image change and the extra body text are
 * carried by scaling and crossfading the whole container, with no animation per child.
 */
@ExperimentalSharedTransitionApi
@Composable
private fun DetailsContent_SharedBounds(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    sharedTransitionScope: SharedTransitionScope,
    animatedVisibilityScope: AnimatedVisibilityScope
) {
    with(sharedTransitionScope) {
        // Same modifier order as the compact row, so the shared bounds again cover only the area
        // inside the border and paddings.
        Column(
            modifier
                .padding(start = 16.dp, top = 100.dp, end = 16.dp)
                .border(
                    1.dp,
                    Color.Gray.copy(alpha = .5f),
                    RoundedCornerShape(8.dp)
                )
                .clickable(onClick = onClick)
                .padding(8.dp)
                .sharedBounds(
                    sharedContentState = rememberSharedContentState(key = "bounds"),
                    animatedVisibilityScope = animatedVisibilityScope,
                    enter = fadeIn(),
                    exit = fadeOut(),
                    resizeMode = SharedTransitionScope.ResizeMode.ScaleToBounds()
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Image(
                painter = painterResource(id = R.drawable.telmezo_icon),
                contentDescription = "telmezo",
                modifier = Modifier.size(200.dp),
                contentScale = ContentScale.Fit
            )

            Text(
                text = "Telmezo Radio",
                style = MaterialTheme.typography.headlineSmall
            )

            // Present only on this side of the "bounds" pair, so it fades in with the incoming
            // content during the crossfade.
            Text(
                text = "Lorem ipsum dolor sit amet, consectetur adipiscing elit. " +
                        "Curabitur sit amet lobortis velit. Lorem ipsum dolor sit amet, consectetur adipiscing elit. " +
                        "Curabitur sagittis, lectus posuere imperdiet facilisis, nibh massa molestie est, " +
                        "quis dapibus orci ligula non magna. Pellentesque rhoncus hendrerit massa quis ultricies. " +
                        "Curabitur congue ullamcorper leo, at maximus"
            )
        }
    }
}

/**
 * Fixed demo data for SharedElementExample. The code reads each entry as item.name,
 * item.description and item.icon, and the entries are built positionally, so their argument order
 * must follow Item's constructor. The names are also the prefix of every shared key, so two
 * entries with the same name would produce colliding keys.
 */
private val itemsList = listOf(
    Item(
        "Supporters Club",
        "I'm having fun here \uD83D\uDE04",
        R.drawable.crown_solid_32
    ),
    Item(
        "Play",
        "I'm having fun here \uD83D\uDE04",
        R.drawable.play_solid_32
    ),
    Item(
        "Telmezo",
        "I'm having fun here \uD83D\uDE04",
        R.drawable.telmezo_solid_32
    ),
    Item(
        "Edit",
        "I'm having fun here \uD83D\uDE04",
        R.drawable.edit_32
    ),
    Item(
        "Share",
        "I'm having fun here \uD83D\uDE04",
        R.drawable.share_32
    ),
    Item(
        "Speaker",
        "I'm having fun here \uD83D\uDE04",
        R.drawable.speaker_outline_32
    ),
    Item(
        "Download",
        "I'm having fun here \uD83D\uDE04",
        R.drawable.download_32
    ),
    Item(
        "Bell",
        "I'm having fun here \uD83D\uDE04",
        R.drawable.bell_outline_32
    ),
    Item(
        "Gear",
        "I'm having fun here \uD83D\uDE04",
        R.drawable.gear_solid_32
    ),
)

/**
 * Overlay that shows item as a card over a semi-transparent scrim, or nothing when item is null.
 * AnimatedContent keyed on the item crossfades between those states, and inside it each part of
 * the card is tagged with a key built from the item name. The icon and title keys match the list
 * rows in SharedElementExample, which lets those two views move between row and card. The other
 * keys use the suffixes -bounds, -description, -button and -button-text. As an extension it must
 * be called inside a SharedTransitionScope.
 */
@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
fun SharedTransitionScope.ItemEditDetails(
    item: Item?,
    onConfirmClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The content lambda receives itemInEdit, the state being drawn. During the exit animation
    // that is still the old item, even though the item parameter is already null. Reading
    // itemInEdit instead of item keeps the outgoing card filled in while it fades out.
    AnimatedContent(
        targetState = item,
        transitionSpec = {
            fadeIn() togetherWith fadeOut()
        },
        label = "ItemEditDetails",
        modifier = modifier,
    ) { itemInEdit ->
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // The null branch composes only the empty outer Box, so a change from null to an item
            // fades the scrim and card in, and the reverse fades them out.
            if (itemInEdit != null) {
                // Drawn before the card, so the card sits on top of it. A tap on the scrim outside
                // the card dismisses it the same way the Done button does.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Black.copy(alpha = 0.5f))
                        .clickable(onClick = onConfirmClick)
                )
                // OverlayClip clips the card to a 16dp rounded rectangle while it is drawn in the
                // shared-transition overlay, so its corners stay rounded during the animation.
                TelmezoElevatedCardView(
                    modifier = Modifier
                        .padding(16.dp)
                        .sharedBounds(
                            sharedContentState = rememberSharedContentState(key = itemInEdit.name + "-bounds"),
                            animatedVisibilityScope = this@AnimatedContent,
                            clipInOverlayDuringTransition = OverlayClip(RoundedCornerShape(16.dp)),
                        ),
                    content = {
                        Column(
                            modifier = Modifier.wrapContentSize()
                        ) {
                            Row {
                                // Its key matches the row's icon key for the same item, so the
                                // 40dp icon travels from the row into this card.
                                Icon(
                                    painter = painterResource(itemInEdit.icon),
                                    contentDescription = "${itemInEdit.name} icon",
                                    tint = MaterialTheme.colorScheme.primary,
                                    modifier = Modifier
                                        .sharedElement(
                                            state = rememberSharedContentState(key = itemInEdit.name + "-header-icon"),
                                            animatedVisibilityScope = this@AnimatedContent
                                        )
                                        .size(40.dp)
                                )
                                // The row shows the name at the default text size. Here it is 24sp
                                // on a single line, cut with an ellipsis if it is too long.
                                Text(
                                    text = itemInEdit.name,
                                    modifier = Modifier
                                        .padding(horizontal = 8.dp)
                                        .sharedElement(
                                            state = rememberSharedContentState(key = itemInEdit.name + "-header-title"),
                                            animatedVisibilityScope = this@AnimatedContent
                                        )
                                        .fillMaxWidth(),
                                    textAlign = TextAlign.Start,
                                    fontSize = 24.sp,
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis
                                )
                            }
                            Spacer(Modifier.height(16.dp))
                            // fillMaxWidth comes before sharedBounds, so the description's shared
                            // bounds span the full width of the card.
                            Text(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .sharedBounds(
                                        sharedContentState = rememberSharedContentState(key = itemInEdit.name + "-description"),
                                        animatedVisibilityScope = this@AnimatedContent,
                                    ),
                                text = itemInEdit.description,
                            )
                            Spacer(Modifier.height(16.dp))
                            // align(End) places the button at the end of the column. Its click
                            // clears the open item, exactly like a tap on the scrim.
                            Button(
                                modifier = Modifier
                                    .align(Alignment.End)
                                    .sharedBounds(
                                        sharedContentState = rememberSharedContentState(key = itemInEdit.name + "-button"),
                                        animatedVisibilityScope = this@AnimatedContent,
                                        clipInOverlayDuringTransition = OverlayClip(RoundedCornerShape(16.dp))
                                    ),
                                onClick = onConfirmClick
                            ) {
                                // The label has its own shared key with fadeIn and fadeOut, so the
                                // text fades separately from the button's container bounds.
                                Text(
                                    modifier = Modifier.sharedBounds(
                                        sharedContentState = rememberSharedContentState(key = itemInEdit.name + "-button-text"),
                                        animatedVisibilityScope = this@AnimatedContent,
                                        enter = fadeIn(),
                                        exit = fadeOut()
                                    ),
                                    text = "Done"
                                )
                            }
                        }
                    },
                )
            }
        }
    }
}
