/*
 * Builds the Compose screen for editing one section's audio segments: a scaffold with a top bar
 * and a body, plus a confirm dialog and bottom sheets for clearing the section and choosing
 * background audio. CreateSegmentsScreen owns the view model and the flags that decide which
 * dialog or sheet is open, and it passes uiState and model::handle down to the child composables.
 * Those children never change the model directly; they only send CreateSegmentsViewAction values
 * through the handler. Audio picked from the device is first copied to a temp file, and the file
 * is sent in the action. Segment reordering sends a local action while a drag moves items and a
 * remote action when the drag stops.
 */
package com.telmezo.android.radio.create.segments

import android.webkit.MimeTypeMap
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.telmezo.android.R
import com.telmezo.android.radio.analytics.AnalyticsScreenVisitEffect
import com.telmezo.android.radio.common.EmptyView
import com.telmezo.android.radio.common.list.dragContainer
import com.telmezo.android.radio.common.list.rememberDragDropState
import com.telmezo.android.radio.create.assets.AssetsLibrarySheet
import com.telmezo.android.radio.create.models.ComposableSegment
import com.telmezo.android.radio.create.segments.script.ComposableSegmentsScriptView
import com.telmezo.android.radio.ui.tokens.BadgeTokens
import com.telmezo.android.radio.ui.tokens.ButtonTokens
import com.telmezo.android.radio.ui.tokens.DimensionTokens
import com.telmezo.android.radio.ui.views.BadgeView
import com.telmezo.android.radio.ui.views.SecondaryIconButton
import com.telmezo.android.radio.ui.views.TelmezoAlertDialog
import com.telmezo.android.radio.ui.views.TertiaryIconButton
import com.telmezo.android.radio.ui.views.DebouncedSlider
import com.telmezo.android.radio.util.toTempFile
import kotlin.io.nameWithoutExtension

/**
 * Root of the screen: the view model is keyed by sectionId through its factory, and this function
 * holds the open/closed flags for the clear dialog and both background-audio sheets.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
@Composable
fun CreateSegmentsScreen(
    navController: NavHostController,
    sectionId: String,
    model: CreateSegmentsViewModel = viewModel(
        factory = CreateSegmentsViewModelFactory(sectionId)
    )
) {
    val context = LocalContext.current
    // Collection follows the lifecycle, so state updates are only collected while the screen's
    // lifecycle is at least STARTED.
    val uiState by model.uiState.collectAsStateWithLifecycle()
    // These flags use remember rather than rememberSaveable, so an open dialog or sheet closes
    // again after a configuration change.
    var topBarMenuOpen by remember { mutableStateOf(false) }
    var showClearDialog by remember { mutableStateOf(false) }
    var showBackgroundAudioDialog by remember { mutableStateOf(false) }
    var showAudioAssetsDialog by remember { mutableStateOf(false) }
    
    // Device picker for background audio; GetContent hands the callback a null Uri when the user
    // backs out, which the null check turns into a no-op.
    val backgroundAudioPickerLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri ->
        if (uri != null) {
            // The file suffix comes from the content's MIME type, e.g. "audio/mpeg" maps to "mp3"
            // and the temp file ends in ".mp3".
            val type = context.getContentResolver().getType(uri)
            val file = uri.toTempFile(
                context,
                "backgroundAudio_",
                "." + MimeTypeMap.getSingleton().getExtensionFromMimeType(type)
            )
            // When the copy to a temp file yields null, nothing is dispatched and no error is
            // shown.
            if (file != null) {
                model.handle(CreateSegmentsViewAction.SetBackgroundAudio(file))
            }
        }
    }
    
    // Log screen visit analytics
    AnalyticsScreenVisitEffect(screenName = "creation-section")

    // The top bar gets setter lambdas instead of the flags themselves, so its menu entries can
    // open the clear dialog or background-audio sheet that live here.
    Scaffold(
        topBar = {
            CreateSegmentsScreenTopBar(
                navController,
                model,
                uiState,
                topBarMenuOpen,
                { topBarMenuOpen = it },
                context,
                { showBackgroundAudioDialog = it },
                { showClearDialog = it }
            )
        },
        content = { padding ->
            CreateSegmentsView(
                modifier = Modifier.padding(padding),
                navController,
                uiState,
                model::handle
            ) {
                // This trailing lambda is the body's openAudioPicker; it opens the
                // background-audio sheet, which then offers the device picker or the asset
                // library.
                showBackgroundAudioDialog = true
            }
        }
    )

    // Confirming closes the dialog before ClearSegments is dispatched; dismissing only closes it.
    if (showClearDialog) {
        TelmezoAlertDialog(
            dialogTitle = stringResource(R.string.create_clear_section_dialog_title),
            dialogText = stringResource(R.string.create_clear_section_dialog_message),
            confirmButtonText = stringResource(R.string.action_clear),
            dismissButtonText = stringResource(android.R.string.cancel),
            onDismissRequest = { showClearDialog = false },
            onConfirmation = {
                showClearDialog = false
                model.handle(CreateSegmentsViewAction.ClearSegments)
            }
        )
    }
    
    // The sheet's three callbacks close it, open the asset library sheet, or launch the device
    // picker.
    if (showBackgroundAudioDialog) {
        ModalBottomSheet(onDismissRequest = { showBackgroundAudioDialog = false }) {
            BackgroundAudioView(dismissBackgroundAudioView = { showBackgroundAudioDialog = false }, openPickerFromAudioAssets = {
                showAudioAssetsDialog = true
            }) {
                // The result of this launch arrives in backgroundAudioPickerLauncher's callback
                // above, which sends SetBackgroundAudio.
                backgroundAudioPickerLauncher.launch("audio/*")
            }
        }
    }
    
    // This asset sheet sets the background audio, unlike the one in CreateSegmentsView, which adds
    // the chosen asset as an EFFECT segment.
    if (showAudioAssetsDialog) {
        ModalBottomSheet(onDismissRequest = { showAudioAssetsDialog = false }) {
            AssetsLibrarySheet() { asset ->
                val file = asset.fileUrl(context)
                // The sheet closes whether or not the asset resolved to a file; a null file just
                // sends no action.
                if (file != null) {
                    model.handle(CreateSegmentsViewAction.SetBackgroundAudio(file))
                }
                showAudioAssetsDialog = false
            }
        }
    }
}

/**
 * Shows the current section's name as a tappable label whose dropdown lets the user jump to
 * another section of the same episode.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CreateSegmentsTitleView(
    modifier: Modifier = Modifier,
    navController: NavHostController,
    uiState: CreateSegmentsViewState,
    handler: (CreateSegmentsViewAction) -> Unit
) {
    // Drives the dropdown's expanded state; tapping the label toggles it and choosing an item or
    // dismissing closes it.
    var selectSection by remember { mutableStateOf(false) }
    
    Column(
        verticalArrangement = Arrangement.spacedBy(DimensionTokens.large),
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier.padding(DimensionTokens.large)
    ) {
        // The Box anchors the DropdownMenu to the label row so the menu opens at that position.
        Box(contentAlignment = Alignment.TopStart) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(DimensionTokens.medium),
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.clickable {
                    selectSection = !selectSection
                }
            ) {
                Text(uiState.section.name)

                Icon(
                    ImageVector.vectorResource(R.drawable.chevrondown_outline_16),
                    null
                )
            }
            DropdownMenu(
                expanded = selectSection,
                onDismissRequest = { selectSection = false }
            ) {
                // The current section is filtered out by id, e.g. with sections A, B, C while on B
                // the menu lists A and C; an episode with a single section gives an empty menu.
                uiState.episode.sections.filter { it.id != uiState.section.id }.forEach { section ->
                    DropdownMenuItem(
                        text = {
                            Text(section.name)
                        },
                        onClick = {
                            selectSection = false
                            handler.invoke(CreateSegmentsViewAction.OpenSection(navController, section.id))

                        }
                    )
                }
            }
        }
    }
}

// Segments View
@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class)
@Composable
fun CreateSegmentsView(
    modifier: Modifier = Modifier,
    navController: NavHostController,
    uiState: CreateSegmentsViewState,
    handler: (CreateSegmentsViewAction) -> Unit,
    openAudioPicker: () -> Unit
) {
    // The context is used both to copy picked files into temp files and to resolve library assets
    // to files.
    val context = LocalContext.current

    // Set up drag & drop reordering of segments
    val listState = rememberLazyListState()
    // During a drag, each move reported by the drag state sends LocalReorderItem, so the list
    // follows the finger. RemoteReorderItem is sent only when the drag stops, with the from and to
    // indices the drag state reports.
    val dragDropState = rememberDragDropState(listState, onMove = { from, to ->
        handler(CreateSegmentsViewAction.LocalReorderItem(from, to))
    }, onDragStopped = { from, to ->
        handler(CreateSegmentsViewAction.RemoteReorderItem(from, to))
    })
    
    // Controls the asset library sheet used to add effect segments.
    var showAudioAssets by remember { mutableStateOf(false) }

    // Device picker for new segments; same flow as the background picker but with an "audio_"
    // prefix, and the result becomes an EXTERNAL segment named after the temp file without its
    // extension.
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri ->
        if (uri != null) {
            val type = context.getContentResolver().getType(uri)
            val file = uri.toTempFile(
                context,
                "audio_",
                "." + MimeTypeMap.getSingleton().getExtensionFromMimeType(type)
            )
            if (file != null) {
                handler(
                    CreateSegmentsViewAction.AddSegmentFromFile(
                        name = file.nameWithoutExtension,
                        file = file,
                        type = ComposableSegment.SegmentType.EXTERNAL
                    )
                )
            }
        }
    }

    Column(
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier
            .fillMaxHeight()
            .padding(DimensionTokens.large)
    ) {
        
        // Only while recording does the script view get weight(1f, fill = false), letting it
        // shrink to share height with the recording view without stretching. Otherwise it keeps
        // its natural height and the list below takes the remaining space.
        ComposableSegmentsScriptView(
            modifier = Modifier.padding(bottom = DimensionTokens.medium).let {
                if (uiState.isRecording) it.weight(1f, fill = false) else it
            },
            uiState,
            handler
        )

        // Segments sections
        Column(
            verticalArrangement = Arrangement.spacedBy(DimensionTokens.large),
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier.fillMaxWidth()
        ) {
            // While the script is being edited, the whole lower area is hidden: background audio,
            // the list and the bottom buttons.
            if (!uiState.isEditingScript) {
                // Recording replaces the background-audio row and the list, but the bottom row
                // stays, so the record button, fed isRecording, is still reachable.
                if (uiState.isRecording) {
                    // Recording section
                    CreateSegmentsRecordingView()
                } else {
                    HorizontalDivider()
                    
                    // Background audio section
                    CreateSegmentsBackgroundAudioView(uiState = uiState, handler = handler, openAudioPicker)
                    
                    // The empty state carries the same weight(1f) as the list, so the bottom row
                    // stays pinned to the bottom in both cases.
                    if (uiState.segments.isNotEmpty()) {
                        LazyColumn(
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f)
                                .dragContainer(dragDropState),
                            state = listState,
                            verticalArrangement = Arrangement.spacedBy(DimensionTokens.large),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // Keying items by id keeps each item's composition state attached to
                            // its segment when the list is reordered; LazyColumn rejects duplicate
                            // keys, so segment ids must be unique.
                            itemsIndexed(items = uiState.segments, key = { index, item -> item.id }) { index, item ->
                                SegmentItem(
                                    index = index,
                                    item = item,
                                    dragDropState = dragDropState,
                                    navController = navController,
                                    uiState = uiState,
                                    handler = handler
                                )
                            }
                        }
                    } else {
                        EmptyView(
                            modifier = Modifier.weight(1f),
                            imageRes = R.drawable.empty_creation_background,
                            iconRes =  R.drawable.info_outline_32,
                            titleRes = R.string.create_segments_empty_title,
                            messageRes = R.string.create_segments_empty_message
                        )
                    }
                }

                // Separates the list area from the three add/record buttons.
                HorizontalDivider()

                // Bottom options, when not editing the script
                Row(
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Bottom,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // Add audio from device
                    CreateOptionView(onClick = {
                        launcher.launch("audio/*")
                    }, icon = ImageVector.vectorResource(R.drawable.circledup_outline_24), text = stringResource(R.string.create_segments_button_add_from_device))

                    // Record button
                    CreateRecordButtonView(isRecording = uiState.isRecording, handler = handler)
                    
                    // Add audio from library
                    CreateOptionView(onClick = {
                        showAudioAssets = true
                    }, icon = ImageVector.vectorResource(R.drawable.waveform_outline_24), text = stringResource(R.string.create_segments_button_add_from_library))
                }
            }
        }
    }

    // Audio Assets sheet
    if (showAudioAssets) {
        // As with the background sheet, this one closes after any selection, and nothing is added
        // when fileUrl returns null.
        ModalBottomSheet(onDismissRequest = { showAudioAssets = false }) {
            AssetsLibrarySheet() { asset ->
                val file = asset.fileUrl(context)
                // Library assets keep their own name and are typed EFFECT, while device files
                // become EXTERNAL segments named after the temp file.
                if (file != null) {
                    handler(
                        CreateSegmentsViewAction.AddSegmentFromFile(
                            name = asset.name,
                            file = file,
                            type = ComposableSegment.SegmentType.EFFECT
                        )
                    )
                }
                showAudioAssets = false
            }
        }
    }
}

/**
 * Shows the section's background track, or a neutral "none" badge, with buttons to add, delete or
 * adjust its volume. The slider's visibility is local UI state.
 */
@Composable
fun CreateSegmentsBackgroundAudioView(uiState: CreateSegmentsViewState, handler: (CreateSegmentsViewAction) -> Unit, openAudioPicker: () -> Unit) {
    // Local to this row; toggled by the speaker button and not stored in the view model.
    var showVolume by remember { mutableStateOf(false) }
    Column(
        verticalArrangement = Arrangement.spacedBy(DimensionTokens.medium),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(DimensionTokens.medium),
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.fillMaxWidth()
        ) {
            // Copying the property into a local val lets the null check smart-cast it for the
            // branch below.
            val backgroundSegment = uiState.section.backgroundSegment
            if (backgroundSegment != null) {
                BadgeView(
                    type = BadgeTokens.BadgeType.Info,
                    text = backgroundSegment.name,
                    icon = ImageVector.vectorResource(R.drawable.music_24),
                    modifier = Modifier.weight(1f),
                )
                
                // Only toggles the slider; the volume itself is changed through the slider.
                SecondaryIconButton(onClick = {
                    showVolume = !showVolume
                }, size = ButtonTokens.ButtonSize.Small, icon = ImageVector.vectorResource(R.drawable.speaker_outline_24))
                
                // Deletion goes straight to the handler with no confirmation dialog.
                TertiaryIconButton(onClick = {
                    handler.invoke(CreateSegmentsViewAction.DeleteBackgroundAudio)
                }, size = ButtonTokens.ButtonSize.Small, icon = ImageVector.vectorResource(R.drawable.celar_16))
            } else {
                BadgeView(
                    type = BadgeTokens.BadgeType.Neutral,
                    text = stringResource(R.string.create_segments_background_audio_none),
                    icon = ImageVector.vectorResource(R.drawable.music_16),
                    modifier = Modifier.weight(1f),
                )
                // openAudioPicker comes from the parent; on this screen it opens the
                // background-audio sheet rather than a picker.
                SecondaryIconButton(onClick = openAudioPicker, size = ButtonTokens.ButtonSize.Small, icon = ImageVector.vectorResource(R.drawable.plus_outline_16))
            }
        }
        
        // The slider animates in and out with showVolume and reads its value from the current
        // background segment.
        AnimatedVisibility(visible = showVolume) {
            // When there is no background segment the value falls back to 0.5f. Each value the
            // slider reports is sent as SetBackgroundAudioVolume.
            DebouncedSlider(
                value = uiState.section.backgroundSegment?.volume ?: 0.5f,
                onValueChange = {
                    handler.invoke(CreateSegmentsViewAction.SetBackgroundAudioVolume(it))
                }
            )
        }
    }
}
