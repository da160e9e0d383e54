/*
 * Builds the creation-flow screen for an episode's sections in Jetpack Compose. It has a top bar
 * with back and overflow actions, a draggable list of section cards, and a bottom area that
 * switches between a save-order button and the crossfade, playback and publish controls.
 * CreationSectionsScreen owns the view model, collects its CreationSectionsUIState and gives
 * CreationSectionsView lambdas that forward each user action to the view model or to the
 * NavHostController. CreationSectionsView keeps only short-lived UI flags, so every list change
 * comes back as a new uiState, and CreationSectionView renders one card with its own menu and
 * dialogs. The reorderSections flag drives the layout: it shows drag handles, hides card actions
 * and swaps the bottom controls for a save button.
 */
package com.telmezo.android.radio.creationflow

import android.widget.Toast
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.telmezo.android.R
import com.telmezo.android.radio.common.list.DraggableItem
import com.telmezo.android.radio.common.list.dragContainer
import com.telmezo.android.radio.common.list.rememberDragDropState
import com.telmezo.android.radio.ui.tokens.ButtonTokens.ButtonSize
import com.telmezo.android.radio.ui.views.PrimaryButton
import com.telmezo.android.radio.ui.views.SecondaryButton
import com.telmezo.android.radio.ui.views.SecondaryIconButton
import com.telmezo.android.radio.ui.views.OutlinedCardView
import com.telmezo.android.radio.ui.views.SingleTextFieldDialogContent
import com.telmezo.android.radio.ui.views.TelmezoAlertDialog
import java.util.concurrent.TimeUnit

/**
 * Top-level screen that wires the top bar menu, the change-template confirmation and the view
 * model callbacks around CreationSectionsView. The default argument goes through viewModel(),
 * which returns an instance already stored for the current ViewModelStoreOwner if one exists.
 * hasTemplate therefore only reaches the factory the first time the view model is created for that
 * owner.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CreationSectionsScreen(
    navController: NavHostController,
    hasTemplate: Boolean,
    viewModel: CreationSectionsViewModel = viewModel(
        factory = CreationSectionsViewModelFactory(
            hasTemplate = hasTemplate
        )
    )
) {
    // Collected with the lifecycle, so updates are only gathered while the lifecycle is at least
    // STARTED; each emission recomposes the screen with the new state.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Plain remember rather than rememberSaveable, so an open menu or confirmation dialog is
    // closed again after a configuration change.
    var menuExpanded by remember { mutableStateOf(false) }
    var showChangeTemplateDialog by remember { mutableStateOf(false) }

    // The Scaffold's innerPadding accounts for the top bar and is passed into the content
    // modifier, so the list starts below the bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {},
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = "Back"
                        )
                    }
                },
                actions = {
                    IconButton(onClick = { menuExpanded = true }) {
                        Icon(
                            imageVector = Icons.Default.MoreVert,
                            contentDescription = "More"
                        )
                    }
                    DropdownMenu(
                        expanded = menuExpanded,
                        onDismissRequest = { menuExpanded = false }
                    ) {
                        // Disabled once reorder mode is on, so this item can only switch the mode
                        // on; leaving it goes through the save-order button in the bottom area.
                        DropdownMenuItem(
                            text = { Text(text = "Reorder sections") },
                            enabled = !uiState.reorderSections,
                            onClick = {
                                menuExpanded = false
                                viewModel.reorderSections()
                            }
                        )
                        // Changes nothing by itself; it only raises the confirmation dialog below,
                        // and navigation happens only when the user confirms.
                        DropdownMenuItem(
                            text = { Text(text = "Change template") },
                            onClick = {
                                menuExpanded = false
                                showChangeTemplateDialog = true
                            }
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors().copy(
                    containerColor = MaterialTheme.colorScheme.background
                )
            )
        },
    ) { innerPadding ->
        CreationSectionsView(
            modifier = Modifier.padding(innerPadding),
            uiState = uiState,
            goToDestination = { route -> navController.navigate(route) },
            addSection = { viewModel.addSection() },
            renameSection = { sectionId, title -> viewModel.renameSection(sectionId, title) },
            duplicateSection = { sectionId -> viewModel.duplicateSection(sectionId) },
            removeSection = { sectionId -> viewModel.removeSection(sectionId) },
            onItemReorder = { fromIndex, toIndex -> viewModel.onItemReorder(fromIndex, toIndex) },
            saveOrder = { viewModel.saveOrder() },
            setCrossfadeDuration = { duration -> viewModel.setCrossfadeDuration(duration) },
            playSections = { viewModel.playSections() }
        )
    }

    // Shown while the flag is set; both the confirm and dismiss callbacks clear it, so either
    // button closes the dialog.
    if (showChangeTemplateDialog) {
        // Confirming navigates to the templates route on top of this destination; nothing here
        // pops this screen or tells the view model to discard the episode's sections.
        TelmezoAlertDialog(
            title = "Change Template",
            message = "You will lose all recordings and progress made on this episode. Do you want to change template?",
            confirmButtonTitle = "Change template",
            cancelButtonTitle = "Close",
            onConfirm = {
                showChangeTemplateDialog = false
                navController.navigate("creation_flow_templates")
            },
            onDismiss = {
                showChangeTemplateDialog = false
            }
        )
    }
}

/**
 * List and controls for the sections, driven entirely by uiState and the callbacks. A section only
 * appears renamed, duplicated, removed or moved after the caller supplies a new uiState with a
 * changed sectionList.
 */
@Composable
fun CreationSectionsView(
    modifier: Modifier = Modifier,
    uiState: CreationSectionsUIState,
    goToDestination: (route: String) -> Unit,
    addSection: () -> Unit,
    renameSection: (sectionId: Int, title: String) -> Unit,
    duplicateSection: (sectionId: Int) -> Unit,
    removeSection: (sectionId: Int) -> Unit,
    onItemReorder: (fromIndex: Int, toIndex: Int) -> Unit,
    saveOrder: () -> Unit,
    setCrossfadeDuration: (duration: String) -> Unit,
    playSections: () -> Unit,
) {
    // Used only to show the toast when play is pressed with no sections.
    val context = LocalContext.current
    val localFocusManager = LocalFocusManager.current
    var showStickyFooter by remember { mutableStateOf(false) }
    // Seeded once from the view model, converted from microseconds to whole milliseconds. For
    // example, 1_500_000 µs becomes "1500" and 1_999 µs truncates to "1". rememberSaveable keeps
    // the text across recompositions and configuration changes, so later changes to
    // uiState.crossfadeDurationUs do not overwrite what the user is editing.
    var crossfadeDurationText by rememberSaveable { mutableStateOf(TimeUnit.MICROSECONDS.toMillis(uiState.crossfadeDurationUs).toString()) }

    val listState = rememberLazyListState()
    // The move callback passes each drag step to onItemReorder as list indices, and sectionList
    // must change for the dragged card to follow; the trailing lambda is left empty.
    val dragDropState =
        rememberDragDropState(listState, { from, to ->
            onItemReorder(from, to)
        }) { }

    // Avoid to check is StickyFooter is needed on every single
    // recomposition so only calculate the showStickyFooter when
    // sectionList changes
    val sectionList = uiState.sectionList
    LaunchedEffect(sectionList) {
        // True when the list overflows its viewport in either direction. In that case the add
        // button floats over the list instead of being the list's last item.
        showStickyFooter = listState.canScrollBackward || listState.canScrollForward
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Takes all the height left over by the bottom controls and aligns its content to the
        // bottom, so the floating add button sits at the lower edge over the list.
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.BottomCenter
        ) {
            // dragContainer attaches the drag gestures of dragDropState to the list; the 32 dp
            // bottom content padding keeps the last item clear of the area below.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 16.dp)
                    .dragContainer(dragDropState),
                state = listState,
                contentPadding = PaddingValues(0.dp, 0.dp, 0.dp, 32.dp),
                reverseLayout = false,
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Keys must be unique and stable for item animations and drag tracking. Regular
                // sections use their section id. Intro and outro get index-based strings; for
                // example, an intro at index 0 gets "intro-0". These cannot collide with integer
                // ids, but they change whenever that item's position changes.
                itemsIndexed(items = uiState.sectionList, key = { i, section ->
                    when (section.getSectionType()) {
                        CreationFlow.SectionType.REGULAR -> section.getSectionId()
                        CreationFlow.SectionType.INTRO -> "intro-$i"
                        CreationFlow.SectionType.OUTRO -> "outro-$i"
                    }
                }) { index, item ->
                    DraggableItem(modifier = Modifier.animateItem(), dragDropState = dragDropState, index = index) { _ ->
                        CreationSectionView(
                            title = when (item.getSectionType()) {
                                // Only regular sections show their stored title, while intro and
                                // outro use fixed labels. Click, rename, duplicate and delete use
                                // getSectionId for every type, and a click opens the route
                                // creation_flow_section_ followed by that id.
                                CreationFlow.SectionType.REGULAR -> item.getSectionTitle()
                                CreationFlow.SectionType.INTRO -> "Intro"
                                CreationFlow.SectionType.OUTRO -> "Outro"
                            },
                            onClick = {
                                goToDestination("creation_flow_section_${item.getSectionId()}")
                            },
                            onRename = { title ->
                                renameSection(item.getSectionId(), title)
                            },
                            onDuplicate = {
                                duplicateSection(item.getSectionId())
                            },
                            onDelete = {
                                removeSection(item.getSectionId())
                            },
                            enableDrag = uiState.reorderSections
                        )
                    }
                }
                item {
                    // While reordering, the trailing item is empty, so no add action is offered
                    // and only section cards take part in dragging.
                    if (!uiState.reorderSections) {
                        // showStickyFooter is recomputed only when sectionList changes, so the
                        // choice between spacer and inline button follows list edits, not
                        // scrolling.
                        if (showStickyFooter) {
                            // Fake item to make enough space for floating button
                            Spacer(modifier = Modifier.height(80.dp))
                        } else {
                            // Non-overflowing case: the add button scrolls with the list as its
                            // last item.
                            SecondaryButton(
                                onClick = addSection,
                                size = ButtonSize.Medium,
                                title = "Add new section",
                                icon = Icons.Default.Add
                            )
                        }
                    }
                }
            }

            // Shown only when the list overflows and reorder mode is off. The offset lambdas use
            // the button's full height, so it slides in from just below its resting place and
            // leaves the same way.
            AnimatedVisibility(
                visible = !uiState.reorderSections && showStickyFooter,
                enter = slideInVertically(initialOffsetY = { it }) + fadeIn(),
                exit = slideOutVertically(targetOffsetY = { it }) + fadeOut()
            ) {
                SecondaryButton(
                    onClick = addSection,
                    size = ButtonSize.Medium,
                    title = "Add new section",
                    icon = Icons.Default.Add
                )
            }
        }
        // Swaps between the save-order button while reordering and the crossfade, playback and
        // publish controls otherwise, animating the change of content and size.
        AnimatedContent(
            targetState = uiState.reorderSections,
            label = "",
            modifier = Modifier.padding(bottom = 4.dp),
        ) { isReordering ->
            if (isReordering) {
                // This button only calls saveOrder. The card actions and the controls return only
                // once uiState.reorderSections becomes false.
                SecondaryButton(
                    onClick = saveOrder,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    title = "Save order"
                )
            } else {
                Column(
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Collapses the crossfade row completely when crossfade is disabled, so the
                    // timeline and publish button move up.
                    androidx.compose.animation.AnimatedVisibility(
                        visible = uiState.isCrossfadeEnabled,
                    ) {
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Center
                        ) {
                            Text(
                                text = "Crossfade duration: ",
                            )
                            // The field only updates the local text. The string sent on Done is
                            // exactly what was typed, with no parsing or range check in this
                            // function.
                            CrossfadeTextField(
                                modifier = Modifier.width(80.dp),
                                // Always apply the crossfade duration as a side-effect
                                // of pressing the "Done" button on the keyboard
                                crossfadeDurationText,
                                onDoneClick = {
                                    setCrossfadeDuration(crossfadeDurationText)
                                },
                                localFocusManager
                            ) { newText ->
                                crossfadeDurationText = newText
                            }

                            // Same fixed width as the text field, so the unit label balances the
                            // row; the divider aligned to the bottom edge underlines the label.
                            Box(
                                modifier = Modifier.width(80.dp),
                            ) {
                                Text(
                                    text = "ms.",
                                )

                                HorizontalDivider(
                                    modifier = Modifier
                                        .padding(0.dp, 8.dp, 0.dp, 0.dp)
                                        .align(Alignment.BottomStart),
                                    color = MaterialTheme.colorScheme.onBackground
                                )
                            }
                        }
                    }
                    // Timeline
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceAround,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The elapsed time is the fixed text "00:00"; nothing from uiState feeds
                        // it here.
                        Text(
                            text = "00:00",
                            style = MaterialTheme.typography.headlineMedium
                        )
                        // The icon follows uiState.isPlaying, but the click handler calls
                        // playSections in both states. Pausing and starting therefore go through
                        // that one callback.
                        SecondaryIconButton(
                            size = ButtonSize.Large,
                            icon = ImageVector.vectorResource(if (uiState.isPlaying) R.drawable.pause_solid_32 else R.drawable.play_solid_32),
                            onClick = {
                                if (uiState.sectionList.isEmpty()) {
                                    // With an empty list, playSections is not called and a short
                                    // toast is shown instead.
                                    Toast.makeText(context, "No sections to play", Toast.LENGTH_SHORT).show()
                                } else {
                                    playSections()
                                }
                            }
                        )
                        // An invisible copy of the time text, kept so SpaceAround spacing centres
                        // the play button between two equally wide items.
                        Text(
                            modifier = Modifier.alpha(0f),
                            text = "00:00",
                            style = MaterialTheme.typography.headlineMedium
                        )
                    }
                    // Disabled while sectionList is empty; when enabled it navigates to the meta
                    // route without calling the view model.
                    PrimaryButton(
                        enabled = uiState.sectionList.isNotEmpty(),
                        size = ButtonSize.Medium,
                        title = "Publish Episode",
                        onClick = {
                            goToDestination("creation_flow_section_meta")
                        }
                    )
                }
            }
        }
    }
}


/**
 * One section card. The menu and dialog flags are local remember state tied to the card's slot in
 * the keyed list, so for regular sections they stay with the same section while it moves. When
 * enableDrag is true the card shows a drag handle and hides its actions and the section type icon.
 */
@Composable
fun CreationSectionView(
    title: String,
    onClick: () -> Unit,
    onRename: (title: String) -> Unit,
    onDuplicate: () -> Unit,
    onDelete: () -> Unit,
    enableDrag: Boolean = false,
) {
    // Passed down to SectionActions with a setter, so the actions composable controls the menu's
    // visibility through this card's state.
    var menuExpanded by remember { mutableStateOf(false) }
    var showRenameDialog by remember { mutableStateOf(false) }
    var showDeleteDialog by remember { mutableStateOf(false) }

    OutlinedCardView(
        onClick = onClick
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The drag handle appears only in reorder mode and slides into the start of the row as
            // the mode is toggled.
            AnimatedVisibility(
                visible = enableDrag
            ) {
                Icon(
                    modifier = Modifier
                        .size(24.dp)
                        .padding(0.dp, 0.dp, 16.dp, 0.dp),
                    imageVector = ImageVector.vectorResource(R.drawable.dots6_solid_24),
                    contentDescription = "Drag handle"
                )
            }
            // The title and type icon stack vertically. Both are wrapped in AnimatedContent keyed
            // on enableDrag, so toggling reorder mode animates them even though the title text
            // does not change.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Title
                AnimatedContent(
                    targetState = enableDrag,
                    label = ""
                ) { _ ->
                    Text(
                        text = title
                    )
                }

                AnimatedVisibility(
                    visible = enableDrag
                ) {
                    // Adds 4 dp under the title only in reorder mode, where the type icon below it
                    // is removed.
                    Spacer(modifier = Modifier.height(4.dp))
                }

                // The first state is just a place holder
                // to show the intro/regular/outro section
                AnimatedContent(
                    targetState = enableDrag,
                    label = ""
                ) { enableDrag ->
                    if (!enableDrag) {
                        Icon(
                            modifier = Modifier
                                .size(16.dp)
                                .padding(0.dp, 0.dp, 16.dp, 0.dp),
                            imageVector = ImageVector.vectorResource(R.drawable.category_outline_16),
                            contentDescription = "Section type",
                            tint = MaterialTheme.colorScheme.outline
                        )
                    }
                }
            }
            // Takes the remaining width so the actions sit at the trailing edge of the card.
            Spacer(modifier = Modifier.weight(1f))

            AnimatedVisibility(
                visible = !enableDrag
            ) {
                // These callbacks only change this card's flags. onRenameClicked and
                // onDeleteClicked pass their Boolean straight into the dialog flags, while
                // duplication is forwarded with no confirmation.
                SectionActions(
                    onClick = onClick,
                    menuExpanded = menuExpanded,
                    onMenuExpanded = { menuExpanded = it },
                    onRenameClicked = { showRenameDialog = it },
                    onDuplicate = onDuplicate,
                    onDeleteClicked = { showDeleteDialog = it },
                )
            }
        }
    }

    if (showRenameDialog) {
        // The returned title is passed to onRename unchanged, with no trimming or empty check
        // here. Dismissing and cancelling both just close the dialog.
        SingleTextFieldDialogContent(
            title = "Rename section",
            placeholderText = "Section name",
            positiveButton = "Save",
            negativeButton = "Close",
            onSave = { title ->
                onRename(title)
                showRenameDialog = false
            },
            onDismiss = {
                showRenameDialog = false
            },
            onCancel = {
                showRenameDialog = false
            }
        )
    }

    if (showDeleteDialog) {
        // Removal is reachable only through this confirmation; dismissing it leaves the section in
        // place.
        TelmezoAlertDialog(
            title = "Discard section",
            message = "Do you want to discard the section?",
            confirmButtonTitle = "Discard section",
            cancelButtonTitle = "Close",
            onConfirm = {
                // Close the dialog before removing the section
                showDeleteDialog = false
                onDelete()
            },
            onDismiss = {
                showDeleteDialog = false
            }
        )
    }
}
