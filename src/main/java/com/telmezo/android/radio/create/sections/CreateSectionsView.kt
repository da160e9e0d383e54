/*
 * Builds the screen for editing a draft episode's sections. CreateSectionsScreen collects the view
 * model's state, hosts the top bar and the rename and delete dialogs, and hands the body to
 * CreateSectionsView. Every user intent goes back as a CreateSectionsViewAction value through
 * model.handle. The body shows a header with a publish action, a drag-reorderable list of sections
 * or an empty view, and a button that opens a picker for adding a section. Reordering is
 * dispatched in two steps: locally while dragging, then remotely once the drag stops.
 */
package com.telmezo.android.radio.create.sections

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.telmezo.android.R
import com.telmezo.android.radio.analytics.AnalyticsScreenVisitEffect
import com.telmezo.android.radio.common.BaseActivity
import com.telmezo.android.radio.common.EmptyView
import com.telmezo.android.radio.common.list.dragContainer
import com.telmezo.android.radio.common.list.rememberDragDropState
import com.telmezo.android.radio.create.CreateEpisodeHeaderView
import com.telmezo.android.radio.ui.findActivity
import com.telmezo.android.radio.ui.tokens.ButtonTokens
import com.telmezo.android.radio.ui.tokens.DimensionTokens
import com.telmezo.android.radio.ui.views.SecondaryButton
import com.telmezo.android.radio.ui.views.SingleSelectionDialogContent
import com.telmezo.android.radio.ui.views.SingleTextFieldDialogContent
import com.telmezo.android.radio.ui.views.TelmezoAlertDialog

@Composable
fun CreateSectionsScreen(
    navController: NavHostController,
    model: CreateSectionsViewModel = viewModel(),
) {
    val context = LocalContext.current
    // The safe cast gives null when the found activity is not a BaseActivity. In that case
    // confirming the delete dialog only closes it and sends no action.
    val baseActivity = context.findActivity() as? BaseActivity
    val uiState by model.uiState.collectAsStateWithLifecycle()
    // These three flags live here. The top bar receives the state holders themselves rather than
    // their values, and the dialogs below read them, so the top bar and the dialogs share one
    // source of truth.
    val showMenu = remember { mutableStateOf(false) }
    val showRenameDialog = remember { mutableStateOf(false) }
    val showDeleteDialog = remember { mutableStateOf(false) }

    AnalyticsScreenVisitEffect("creation-draft")

    Scaffold(
        topBar = {
            CreateSectionsTopBar(
                context = context,
                uiState = uiState,
                baseActivity = baseActivity,
                showMenu = showMenu,
                showRenameDialog = showRenameDialog,
                showDeleteDialog = showDeleteDialog,
            )
        },
    ) { paddingValues ->
        CreateSectionsView(
            modifier = Modifier
                .padding(paddingValues),
            navController = navController,
            uiState = uiState,
            handler = model::handle,
        )
    }

    // Rename dialog
    if (showRenameDialog.value) {
        // A draft with no name opens the text field empty instead of failing on null.
        val name = uiState.episode.name ?: ""

        // Dismiss, cancel and confirm all clear the flag. Only confirm dispatches RenameEpisode,
        // carrying the context and the entered text.
        SingleTextFieldDialogContent(
            title = stringResource(id = R.string.create_rename_draft_dialog_title),
            hint = stringResource(id = R.string.create_rename_draft_dialog_hint),
            initialText = name,
            confirmButtonString = stringResource(android.R.string.ok),
            cancelButtonString = stringResource(android.R.string.cancel),
            onDismissRequest = { showRenameDialog.value = false },
            onCancel = { showRenameDialog.value = false },
            onConfirm = { newName ->
                model.handle(CreateSectionsViewAction.RenameEpisode(context, newName))
                showRenameDialog.value = false
            },
        )
    }

    // Delete dialog
    if (showDeleteDialog.value) {
        // The flag is cleared before the delete action is dispatched, so the dialog closes
        // regardless of what handling the action does.
        TelmezoAlertDialog(
            dialogTitle = stringResource(R.string.create_delete_draft_dialog_title),
            dialogText = stringResource(R.string.create_delete_draft_dialog_message),
            confirmButtonText = stringResource(R.string.action_delete),
            dismissButtonText = stringResource(android.R.string.cancel),
            onDismissRequest = { showDeleteDialog.value = false },
            onConfirmation = {
                showDeleteDialog.value = false
                baseActivity?.let { model.handle(CreateSectionsViewAction.DeleteEpisode(it)) }
            },
        )
    }
}

/**
 * Holds no view model of its own. Everything it needs arrives through uiState, and every action
 * leaves through handler, so the caller decides how actions are handled.
 */
@Composable
fun CreateSectionsView(
    modifier: Modifier = Modifier,
    navController: NavHostController,
    uiState: CreateSectionsViewState,
    handler: (CreateSectionsViewAction) -> Unit,
) {
    val context = LocalContext.current
    val listState = rememberLazyListState()
    // Reordering uses two callbacks. Each move during a drag dispatches LocalReorderSection with
    // the indices the drag state reports. When the drag ends, RemoteReorderSection is dispatched
    // once with that callback's indices.
    val dragDropState = rememberDragDropState(listState, onMove = { fromIndex, toIndex ->
        handler(CreateSectionsViewAction.LocalReorderSection(fromIndex, toIndex))
    }, onDragStopped = { fromIndex, toIndex ->
        handler(CreateSectionsViewAction.RemoteReorderSection(fromIndex, toIndex))
    })
    // The flag is remembered without a key, so it keeps its value across recompositions and resets
    // only when this composable leaves the composition.
    val showStickyFooter = remember { mutableStateOf(false) }
    val showAddSectionDialog = remember { mutableStateOf(false) }

    // Show the sticky footer only if the list is scrollable
    LaunchedEffect(uiState.episode.sections) {
        // This runs only when the episode's sections list changes. It reads whether the list can
        // scroll in either direction at that moment, so a list that fits on screen sets the flag
        // to false.
        showStickyFooter.value = listState.canScrollBackward || listState.canScrollForward
    }

    // Inside this column, the header comes first, then a weighted middle part, then the add
    // button. The weight lets the middle part fill the remaining height, which keeps the button at
    // the bottom.
    Column(
        modifier = modifier
            .padding(horizontal = DimensionTokens.large),
        verticalArrangement = Arrangement.spacedBy(DimensionTokens.medium),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Header
        CreateEpisodeHeaderView(
            episode = uiState.episode,
            enabled = uiState.episode.isPublishable(),
            action = {
                handler.invoke(CreateSectionsViewAction.PublishEpisode(navController))
            },
            actionTitle = stringResource(R.string.action_publish),
        )

        // The branch checks uiState.sections, not uiState.episode.sections. When that list is
        // empty, EmptyView replaces the LazyColumn and takes the same weight of 1.
        if (uiState.sections.isNotEmpty()) {
            // Sections list
            LazyColumn(
                modifier = Modifier
                    .weight(1f)
                    .dragContainer(dragDropState),
                state = listState,
                contentPadding = PaddingValues(
                    bottom = DimensionTokens.extraLarge,
                ),
                verticalArrangement = Arrangement.spacedBy(DimensionTokens.large),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Items are keyed by section id so the list and the drag state can follow each
                // section as it moves. Lazy lists reject duplicate keys, so two sections sharing
                // an id would throw.
                itemsIndexed(
                    items = uiState.sections,
                    key = { _, item -> item.id },
                ) { index, item ->
                    CreateSectionsItem(
                        index = index,
                        section = item,
                        sections = uiState.sections,
                        dragDropState = dragDropState,
                        navController = navController,
                        uiState = uiState,
                        handler = handler,
                    )
                }
            }
        } else {
            // Empty state
            EmptyView(
                modifier = Modifier
                    .weight(1f),
                imageRes = R.drawable.empty_creation_background,
                iconRes = R.drawable.recordmic_outline_32,
                titleRes = R.string.create_sections_empty_title,
                messageRes = R.string.create_sections_empty_message,
            )
        }

        // Add section button
        SecondaryButton(
            modifier = Modifier
                .padding(DimensionTokens.medium),
            onClick = { showAddSectionDialog.value = true },
            size = ButtonTokens.ButtonSize.Medium,
            text = stringResource(id = R.string.create_action_new_section),
            icon = Icons.Default.Add,
        )
    }

    // Add section dialog
    if (showAddSectionDialog.value) {
        // Tapping outside the dialog or choosing an entry closes it.
        BasicAlertDialog(
            onDismissRequest = { showAddSectionDialog.value = false },
        ) {
            // The options are the names of the base template's additional sections, rebuilt each
            // time the dialog content composes. The chosen position is sent as the index in
            // AddNewSection, so that index refers to this list's order. For example, choosing the
            // third name sends index 2.
            val values = uiState.episode.baseTemplate.additionalSections(context).map { it.name }
            SingleSelectionDialogContent(
                title = stringResource(R.string.create_add_section_title),
                items = values,
                onSelect = { index ->
                    handler.invoke(CreateSectionsViewAction.AddNewSection(context, index))
                    showAddSectionDialog.value = false
                },
            )
        }
    }
}
