/*
 * Builds the Compose screen where one section is put together from audio segments: a top bar with
 * section actions, a reorderable list of segment cards, a live recording timer and a row of
 * record, play and effects buttons. CreationSegmentsScreen owns the CreationSegmentsViewModel,
 * collects its CreationSegmentsUIState and passes plain callbacks down to CreationSegmentsView,
 * which renders the list and sends user actions back up. CreationSegmentView and
 * CreationOptionView are the per-card and per-button pieces. The flags isRecording and
 * reorderSegments drive most branches: reorder mode swaps play buttons for handles, hides the card
 * menus and replaces the action row with a save button, while recording shows a timer card at the
 * end of the list. Menu and dialog visibility lives in remembered local flags in each composable,
 * and a confirmed dialog clears its flag as part of its confirm action.
 */
package com.telmezo.android.radio.creationflow

import android.annotation.SuppressLint
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Equalizer
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.RadioButtonChecked
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.telmezo.android.radio.R
import com.telmezo.android.radio.common.list.DraggableItem
import com.telmezo.android.radio.common.list.dragContainer
import com.telmezo.android.radio.common.list.rememberDragDropState
import com.telmezo.android.radio.ui.tokens.ColorTokens
import com.telmezo.android.radio.ui.tokens.DimensionTokens
import com.telmezo.android.radio.ui.views.OutlinedCardView
import com.telmezo.android.radio.ui.views.SecondaryButton
import com.telmezo.android.radio.ui.views.SingleTextFieldDialogContent
import com.telmezo.android.radio.ui.views.TelmezoAlertDialog
import com.telmezo.data.util.FormatUtil
import kotlinx.coroutines.delay

/**
 * A round icon with a label under it, used for the record, play and effects actions. The clickable
 * modifier sits on the whole 72dp-wide column, so tapping the label fires onClick just as tapping
 * the icon does.
 */
@Composable
fun CreationOptionView(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    icon: ImageVector,
    iconTint: Color = Color.Unspecified,
    iconPadding: Dp = DimensionTokens.medium,
    contentDescription: String? = null,
    text: String
) {
    Column(
        modifier = modifier
            .clickable {
                onClick()
            }
            .width(72.dp),
        verticalArrangement = Arrangement.spacedBy(
            DimensionTokens.medium,
            Alignment.CenterVertically
        ),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // The 40dp grey circle is the background. The icon below fills it through matchParentSize
        // and is then inset by iconPadding, so a larger iconPadding draws a smaller glyph inside
        // the same circle.
        Box(
            modifier = Modifier
                .background(
                    ColorTokens.coreNeutral300,
                    CircleShape
                )
                .size(40.dp),
            contentAlignment = Alignment.Center
        ) {

            Icon(
                tint = iconTint,
                imageVector = icon,
                contentDescription = contentDescription,
                modifier = Modifier
                    .matchParentSize()
                    .padding(iconPadding)
            )
        }

        // Centered so that a label wrapping inside the fixed 72dp width stays lined up under the
        // icon.
        Text(
            text = text,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.labelLarge
        )
    }

}

/**
 * Timer card shown while recording. It keeps its own seconds counter instead of reading a time
 * from the view model. The counter starts at zero each time this composable enters composition and
 * is discarded when it leaves, for example when the AnimatedVisibility that hosts it hides it.
 */
@Composable
fun CreationRecordingSegmentView() {
    // Whole seconds since this card appeared. mutableLongStateOf holds the value as a primitive
    // Long, so it is not boxed on each tick.
    var time by remember {
        mutableLongStateOf(0L)
    }

    // Counts elapsed recording seconds
    LaunchedEffect(Unit) {

        // The first delay comes before any increment, so the card shows 0 for the first full
        // second and 1 only after a second has passed. The loop never exits by itself; it stops
        // when leaving composition cancels this coroutine at one of its delay calls.
        delay(1000)
        while (true) {
            // Assigning the incremented value back to the state is what makes the Text below
            // recompose.
            time = time.inc()
            delay(1000)
        }

    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                MaterialTheme.colorScheme.surface,
                RoundedCornerShape(8.dp)
            )
            .border(
                width = 2.dp,
                color = MaterialTheme.colorScheme.surfaceContainer,
                shape = RoundedCornerShape(8.dp)
            )
            .padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(text = "You are recording", style = MaterialTheme.typography.titleMedium)

        // Converts seconds to the milliseconds the formatter takes. After 75 ticks, time is 75 and
        // the call receives 75000.
        Text(text = FormatUtil.formatMinutesMillis(time * 1000))
    }

}

/**
 * Card for one segment in the list. The leading control and the presence of the overflow menu
 * depend only on uiState.reorderSegments, so every card switches together when reorder mode
 * changes. Rename and delete go through confirmation dialogs owned by this card; their flags use
 * remember, so an open dialog is not restored after the activity is recreated.
 */
@Composable
fun CreationSegmentView(
    uiState: CreationSegmentsUIState,
    title: String,
    onClick: () -> Unit,
    onPlay: () -> Unit,
    onRename: (description: String) -> Unit,
    onDelete: () -> Unit,
    onEditClick: () -> Unit
) {
    // The menu items only set the dialog flags below; the rename and delete callbacks are called
    // from the dialogs, never straight from the menu.
    var menuExpanded by remember {
        mutableStateOf(false)
    }
    var showRenameDialog by remember {
        mutableStateOf(false)
    }
    var showDeleteDialog by remember {
        mutableStateOf(false)
    }

    OutlinedCardView(
        onClick = onClick,
        content = {

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {

                // In reorder mode the play button is replaced by ReorderHandle, so a segment
                // cannot be played from its card while the list is being reordered.
                AnimatedContent(targetState = uiState.reorderSegments, label = "") {
                    if (it) {
                        ReorderHandle(
                            modifier = Modifier
                                .padding(start = DimensionTokens.large)
                                .size(30.dp)
                        )
                    } else {

                        Box(
                            modifier = Modifier.size(DimensionTokens.size40),
                            contentAlignment = Alignment.Center
                        ) {
                            // Play calls onPlay, which is separate from the card's own onClick.
                            IconButton(
                                onClick = onPlay,
                                modifier = Modifier.background(
                                    ColorTokens.coreNeutral300,
                                    CircleShape
                                )
                            ) {
                                Icon(
                                    imageVector = Icons.Filled.PlayArrow,
                                    contentDescription = "Play segment",
                                    modifier = Modifier.size(30.dp)
                                )
                            }
                        }
                    }
                }

                // weight(1f) gives the title column all the width left between the leading control
                // and the menu button.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(text = title, style = MaterialTheme.typography.titleMedium)
                    Text(text = "00:00")
                }

                // In reorder mode the overflow menu is removed rather than disabled, so edit,
                // rename and delete cannot be reached until reorder mode is switched off.
                AnimatedVisibility(visible = !uiState.reorderSegments) {

                    Box {

                        IconButton(
                            onClick = {
                                menuExpanded = true
                            }
                        ) {
                            Icon(
                                imageVector = Icons.Default.MoreVert,
                                contentDescription = "Section audio menu"
                            )
                        }

                        // The DropdownMenu is placed inside the same Box as its button so that it
                        // opens anchored to that button.
                        DropdownMenu(
                            expanded = menuExpanded,
                            onDismissRequest = {
                                menuExpanded = false
                            }
                        ) {

                            // Each item closes the menu before acting, so the menu does not stay
                            // open behind a dialog or after navigating away to edit.
                            DropdownMenuItem(
                                text = {
                                    Text("Edit")
                                },
                                onClick = {
                                    menuExpanded = false
                                    onEditClick()
                                }
                            )

                            DropdownMenuItem(
                                text = {
                                    Text(text = "Rename")
                                },
                                onClick = {
                                    menuExpanded = false
                                    showRenameDialog = true
                                }
                            )

                            DropdownMenuItem(
                                text = {
                                    Text(text = "Delete")
                                },
                                onClick = {
                                    menuExpanded = false
                                    showDeleteDialog = true
                                }
                            )

                        }
                    }

                }
            }


        }
    )

    if (showRenameDialog) {

        // Confirm passes the entered text to onRename and then clears the flag. onValueChanged is
        // empty, so nothing is sent while the user types.
        SingleTextFieldDialogContent(
            title = "Rename audio",
            label = "Audio name",
            confirmAction = "Save",
            dismissAction = "Close",
            onConfirmation = {
                onRename(it)
                showRenameDialog = false
            },
            onValueChanged = {
            },
            onDismiss = {
                showRenameDialog = false
            }
        )
    }

    if (showDeleteDialog) {
        // Dismissing only clears the flag. Confirming clears it and then calls onDelete, which the
        // list maps to deleteSegment for this card's segment.
        TelmezoAlertDialog(
            title = "Discard audio",
            content = "Do you want to discard the audio?",
            confirmAction = "Discard audio",
            dismissAction = "Close",
            onDismiss = { showDeleteDialog = false },
            onConfirmation = {
                showDeleteDialog = false
                onDelete()
            }
        )
    }
}

/**
 * Entry point for one section. It connects the view model to CreationSegmentsView and owns the
 * top-bar menu and the section-level dialogs. The default viewModel() call uses the factory only
 * when the current ViewModelStoreOwner has no CreationSegmentsViewModel yet; otherwise it returns
 * the existing instance, whatever sectionId is passed.
 */
@OptIn(ExperimentalMaterial3Api::class)
@SuppressLint("LocalContextGetResourceValueCall")
@Composable
fun CreationSegmentsScreen(
    navController: NavHostController,
    sectionId: String,
    viewModel: CreationSegmentsViewModel = viewModel(factory = CreationSegmentsViewModelFactory(sectionId))
) {

    // Read during composition because startRecording needs a Context, while the onRecord lambda
    // that calls it runs later, on click.
    val context = LocalContext.current

    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED. Each read
    // of uiState below, including those inside click lambdas, sees the latest collected state.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // Local flags for the top-bar menu and the three section dialogs. None of them is kept in the
    // view model.
    var menuExpanded by remember {
        mutableStateOf(false)
    }

    var showClearDialog by remember {
        mutableStateOf(false)
    }

    var showRenameDialog by remember {
        mutableStateOf(false)
    }

    var showDeleteSectionDialog by remember {
        mutableStateOf(false)
    }


    // The content lambda maps each CreationSegmentsView callback onto one view model call. The
    // exceptions are goToDestination, which navigates to the given route, and onRecord, which
    // picks stopRecording or startRecording from isRecording as read at click time.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    if (uiState.sectionName.isNotEmpty()) {
                        // While sectionName is empty, the title slot is left without a Text.
                        Text(
                            uiState.sectionName,
                            style = MaterialTheme.typography.titleMedium
                        )
                    }
                },
                navigationIcon = {
                    RadioTopAppBarBackButton(navController::navigateUp)
                },
                actions = {

                    Box(
                        modifier = Modifier.wrapContentSize(Alignment.TopStart)
                    ) {
                        // Toggles rather than sets, so a second tap on the icon closes the menu.
                        IconButton(onClick = {
                            menuExpanded = !menuExpanded
                        }) {
                            Icon(
                                Icons.Filled.MoreVert,
                                contentDescription = stringResource(R.string.more_options)
                            )
                        }

                        // The parent Box with wrapContentSize(TopStart) gives this menu an anchor
                        // at the icon button.
                        RadioDropDownMenu(
                            expanded = menuExpanded,
                            onDismissRequest = {
                                menuExpanded = false
                            }
                        ) {

                            DropdownMenuItem(
                                text = {
                                    Text("Rename")
                                },
                                onClick = {
                                    menuExpanded = false
                                    showRenameDialog = true
                                }
                            )

                            // The only menu action applied straight to the view model with no
                            // confirmation dialog. Reorder mode is turned off again by the Save
                            // order button in CreationSegmentsView.
                            DropdownMenuItem(
                                text = {
                                    Text("Reorder segments")
                                },
                                onClick = {
                                    menuExpanded = false

                                    viewModel.changeReorderSegments(true)
                                }
                            )

                            DropdownMenuItem(
                                text = {
                                    Text("Clear segments")
                                },
                                onClick = {
                                    menuExpanded = false

                                    showClearDialog = true
                                }
                            )

                            DropdownMenuItem(
                                text = {
                                    Text("Delete section")
                                },
                                onClick = {
                                    menuExpanded = false
                                    showDeleteSectionDialog = true

                                }
                            )

                        }


                    }

                },
                colors = TopAppBarDefaults.topAppBarColors().copy(
                    containerColor = MaterialTheme.colorScheme.background
                )
            )
        },
        content = { paddingValues ->

            CreationSegmentsView(
                modifier = Modifier
                    .padding(paddingValues),
                uiState,
                goToDestination = {
                    navController.navigate(it)
                },
                onRecord = {
                    if (uiState.isRecording) viewModel.stopRecording() else viewModel.startRecording(context)
                },
                onItemReorder = { from, to ->
                    viewModel.reorderSegments(from, to)
                },
                playSegment = { segmentId ->
                    viewModel.playSegment(segmentId)
                },
                playSegments = {
                    viewModel.playSegments()
                },
                renameSegment = { sectionId, name ->
                    viewModel.renameSegment(sectionId, name)
                },
                deleteSegment = { sectionId ->
                    viewModel.deleteSegment(sectionId)
                },
                setReorderSegments = {
                    viewModel.changeReorderSegments(it)
                }
            )

        }
    )

    // Confirming stores the new name through setSectionName and then closes. Both the top bar
    // title and the headline in CreationSegmentsView read sectionName from uiState.
    if (showRenameDialog) {

        SingleTextFieldDialogContent(
            title = "Rename section",
            label = "Section name",
            confirmAction = "Save",
            dismissAction = "Close",
            onConfirmation = {
                viewModel.setSectionName(it)
                showRenameDialog = false
            },
            onValueChanged = {
            },
            onDismiss = {
                showRenameDialog = false
            }
        )
    }

    // Clearing discards every segment, so it waits for this confirmation. The flag is reset before
    // clearSegments is called.
    if (showClearDialog) {

        TelmezoAlertDialog(
            title = "Clear segments",
            content = "Do you want to discard all segments?",
            confirmAction = "Clear segments",
            dismissAction = "Close",
            onDismiss = {
                showClearDialog = false
            },
            onConfirmation = {
                showClearDialog = false
                viewModel.clearSegments()
            }
        )
    }

    // Confirming closes the dialog and then pops back with navigateUp.
    if (showDeleteSectionDialog) {
        TelmezoAlertDialog(
            title = "Discard section",
            content = "Do you want to discard this section?",
            confirmAction = "Discard section",
            dismissAction = "Close",
            onDismiss = { showDeleteSectionDialog = false },
            onConfirmation = {
                showDeleteSectionDialog = false
                navController.navigateUp()
            }
        )
    }
}

/**
 * Body of the screen. Everything it shows comes from uiState, and every change to segments or
 * recording leaves through the callback parameters. Its only local state is the two flags for the
 * section description and the effects sheet.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CreationSegmentsView(
    modifier: Modifier = Modifier,
    uiState: CreationSegmentsUIState,
    goToDestination: (route: String) -> Unit,
    onRecord: () -> Unit,
    onItemReorder: (from: Int, to: Int) -> Unit,
    playSegment: (segmentId: String) -> Unit,
    playSegments: () -> Unit,
    renameSegment: (sectionId: Int, name: String) -> Unit,
    deleteSegment: (sectionId: String) -> Unit,
    setReorderSegments: (value: Boolean) -> Unit
) {

    val context = LocalContext.current

    // The LazyColumn and the drag-and-drop state share this one LazyListState, so the drag logic
    // works on the same item positions and scroll offset the list uses.
    val listState = rememberLazyListState()

    // The move lambda passes list indices straight to onItemReorder. Moving the card at index 2 to
    // index 0 reaches the view model as reorderSegments(2, 0). The trailing lambda returns true
    // for every call.
    val reorderableLazyListState = rememberDragDropState(listState, { from, to -> onItemReorder(from, to) }) { true }

    var showDescription by remember {
        mutableStateOf(false)
    }

    var showEffects by remember {
        mutableStateOf(false)
    }

    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {

        // The whole headline row flips showDescription, which drives both the arrow and the
        // description below.
        Row(
            modifier = Modifier
                .clickable {
                    showDescription = !showDescription
                },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {

            Text(text = uiState.sectionName, style = MaterialTheme.typography.headlineMedium)

            // The arrow points up while the description is open and down while it is closed.
            Crossfade(targetState = showDescription, label = "Section Description Arrow") {
                if (it) RadioArrowUp(modifier = Modifier.padding(8.dp))
                else RadioArrowDown(modifier = Modifier.padding(8.dp))
            }

        }

        // When collapsed, the content lambda draws nothing, so the description takes no height.
        AnimatedContent(
            targetState = showDescription,
            label = "Section Description"
        ) {
            if (it) {
                Text(
                    text = "Section description",
                    style = MaterialTheme.typography.bodySmall
                )

            }
        }

        // weight(1f) gives the list the height left after the headline and the action row. The
        // action row therefore stays at the bottom however many segments there are.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .dragContainer(reorderableLazyListState),
            state = listState,
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // Each element of segmentsList is used directly as a String: as the id for playSegment
            // and deleteSegment and as the route for edit. Rename is given the item's index
            // instead. Titles come from position, so the first item reads Segment 1 and the
            // numbers follow the current order after a reorder or delete.
            itemsIndexed(uiState.segmentsList) { index, segment ->
                DraggableItem(reorderableLazyListState, index) {
                    // The whole uiState is passed so each card can read reorderSegments itself.
                    // The card's onClick does nothing.
                    CreationSegmentView(
                        uiState,
                        "Segment ${index + 1}",
                        onClick = {},
                        onPlay = { playSegment(segment) },
                        onRename = { renameSegment(index, it) },
                        onDelete = { deleteSegment(segment) },
                        onEditClick = { goToDestination(segment) }
                    )
                }
            }

            // The recording card is one extra item after all segments and is not wrapped in
            // DraggableItem. The item stays in the list even when not recording, and
            // AnimatedVisibility shows or hides its content.
            item {
                // The explicit this@Column receiver selects the ColumnScope overload of
                // AnimatedVisibility, because the outer Column's scope cannot serve as an implicit
                // receiver inside a LazyColumn item. By default that overload expands and shrinks
                // the content vertically.
                this@Column.AnimatedVisibility(visible = uiState.isRecording) {
                    CreationRecordingSegmentView()
                }
            }

        }

        // In reorder mode the whole action row is replaced by a single Save order button. Its
        // click calls setReorderSegments(false), which ends reorder mode.
        AnimatedContent(
            targetState = uiState.reorderSegments,
            label = ""
        ) {
            if (it) {
                SecondaryButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    onClick = {
                        setReorderSegments(false)
                    },
                    text = "Save order"
                )

            } else {
                LazyRow(
                    modifier = Modifier
                        .fillMaxWidth(),
                    contentPadding = PaddingValues(DimensionTokens.large),
                    horizontalArrangement = Arrangement.spacedBy(DimensionTokens.extraLarge),
                    flingBehavior = rememberSnapFlingBehavior(listState)
                ) {
                    // Tint, icon and label all switch on isRecording. The click goes to onRecord,
                    // which chooses between starting and stopping.
                    item {
                        CreationOptionView(
                            modifier = Modifier,
                            iconTint = if (uiState.isRecording) ColorTokens.coreError300 else Color.Unspecified,
                            onClick = {
                                onRecord()
                            },
                            icon = if (uiState.isRecording) Icons.Default.Stop else Icons.Default.RadioButtonChecked,
                            contentDescription = "Record",
                            text = if (uiState.isRecording) "Stop" else "Record"
                        )
                    }

                    item {

                        // Plays the section through playSegments. The play button on each card
                        // plays only that one segment.
                        CreationOptionView(
                            modifier = Modifier,
                            onClick = {
                                playSegments()
                            },
                            icon = Icons.Default.PlayArrow,
                            contentDescription = "Play",
                            text = "Play"
                        )
                    }

                    // Only opens the local effects sheet. Nothing is sent to the view model from
                    // here.
                    item {
                        CreationOptionView(
                            modifier = Modifier,
                            onClick = {
                                showEffects = true
                            },
                            icon = Icons.Default.Equalizer,
                            contentDescription = "Effects",
                            text = "Effects"
                        )
                    }

                }
            }
        }

    }

    // The sheet is composed only while showEffects is true. Dismissing it and the playEffect
    // callback of CreationEffectSelectionView both clear the flag.
    if (showEffects) {
        ModalBottomSheet(
            onDismissRequest = {
                showEffects = false
            }
        ) {

            CreationEffectSelectionView(
                playEffect = {
                    showEffects = false
                }
            )
        }

    }


}
