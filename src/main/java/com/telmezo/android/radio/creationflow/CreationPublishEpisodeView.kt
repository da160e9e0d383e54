/*
 * Compose screens for a multi-step flow that publishes an episode, plus a similar form for a
 * podcast. CreationPublishEpisodeScreen keeps one integer stage: 1 shows CreationMedia, 2 shows
 * the episode form, and 3 shows the publishing view. That stage drives the top bar's action
 * button, the step indicator drawn by PublishStage and the animated swap of the body content.
 * CreationPublishView starts loadProgress once when it appears, feeds each reported fraction into
 * a progress bar, then shows a success message whose buttons call back into the screen. The form
 * fields in both forms keep their values only in their own local state.
 */
package com.telmezo.android.radio.creationflow

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.rounded.CheckBox
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

import com.telmezo.android.radio.ui.tokens.ButtonTokens
import com.telmezo.android.radio.ui.tokens.ColorTokens
import com.telmezo.android.radio.ui.views.SecondaryButton
import com.telmezo.android.radio.ui.views.TertiaryButton

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Episode details form with a title, a multi-line description, a read-only podcast picker and an
 * explicit-content switch. It takes only a modifier and returns nothing, so entered values stay
 * inside this composable's state.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CreationPublishEpisodeView(
    modifier: Modifier = Modifier
) {
    // Title and description use rememberSaveable, so they survive configuration changes. The
    // dropdown and switch state below uses plain remember, so it is reset when the activity is
    // recreated.
    var title by rememberSaveable { mutableStateOf("") }
    var description by rememberSaveable { mutableStateOf("") }
    var podcastsExpanded by remember { mutableStateOf(false) }
    // The array is rebuilt on every recomposition. Only its first element is read, and only once,
    // when selectedPodcast is first remembered, so the picker starts on "Podcast title 1".
    val podcasts = arrayOf("Podcast title 1", "Podcast title 2", "Podcast title 3", "Podcast title 4")
    var selectedPodcast by remember { mutableStateOf(podcasts[0]) }
    var isExplicitContent by remember { mutableStateOf(false) }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        OutlinedTextField(
            value = title,
            onValueChange = { title = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(text = "Title") },
            singleLine = true
        )
        OutlinedTextField(
            value = description,
            onValueChange = { description = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(text = "Description") },
            singleLine = false,
            minLines = 4
        )
        // onExpandedChange ignores the value it is given and simply flips the flag, so each tap on
        // the anchor field toggles the menu open or closed.
        ExposedDropdownMenuBox(
            expanded = podcastsExpanded,
            onExpandedChange = { podcastsExpanded = !podcastsExpanded }
        ) {
            // The field is read-only and its onValueChange does nothing, so the shown value
            // changes only when a menu item's onClick sets selectedPodcast. menuAnchor ties the
            // menu's position and width to this field.
            OutlinedTextField(
                value = selectedPodcast,
                onValueChange = {},
                readOnly = true,
                label = { Text("Select podcast") },
                trailingIcon = {
                    ExposedDropdownMenuDefaults.TrailingIcon(expanded = podcastsExpanded)
                },
                modifier = Modifier
                    .menuAnchor()
                    .fillMaxWidth()
            )
            // Tapping outside the menu goes through onDismissRequest, which closes the menu
            // without changing the selection.
            ExposedDropdownMenu(
                expanded = podcastsExpanded,
                onDismissRequest = { podcastsExpanded = false },
                modifier = Modifier
                    .fillMaxWidth()
            ) {
                // The value at podcasts[index] equals option. Selecting an item both stores the
                // choice and closes the menu in the same click.
                podcasts.forEachIndexed { index, option ->
                    DropdownMenuItem(
                        text = { Text(option) },
                        onClick = {
                            selectedPodcast = podcasts[index]
                            podcastsExpanded = false
                        }
                    )
                }
            }
        }
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = "Explicit content")
            // The weighted spacer takes whatever width is left in the row, which pushes the switch
            // to the far end away from the label.
            Spacer(modifier = Modifier.weight(1f))
            Switch(
                checked = isExplicitContent,
                onCheckedChange = { isExplicitContent = it },
                thumbContent = if (isExplicitContent) {
                    {
                        Icon(
                            imageVector = Icons.Rounded.CheckBox,
                            contentDescription = null,
                            modifier = Modifier.size(SwitchDefaults.IconSize)
                        )
                    }
                } else {
                    null
                }
            )
        }
    }
}

/**
 * Podcast details form with a title, a description, an image area with two small buttons, and
 * category and language pickers. Each picker follows the same pattern as the episode form: a
 * read-only anchor field, a toggle on tap, and a close on dismiss or selection. It also takes only
 * a modifier and exposes none of the entered values.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CreationPublishPodcastView(
    modifier: Modifier = Modifier
) {
    var title by rememberSaveable { mutableStateOf("") }
    var description by rememberSaveable { mutableStateOf("") }
    var categoriesExpanded by remember { mutableStateOf(false) }
    val categories = arrayOf("Art", "Business", "Comedy", "Education", "Fiction")
    // The category picker starts on the first entry, "Art". Like the language picker, its
    // selection is kept with remember and not rememberSaveable.
    var selectedCategory by remember { mutableStateOf(categories[0]) }
    var languagesExpanded by remember { mutableStateOf(false) }
    val languages = arrayOf("English", "Italian", "Spanish")
    var selectedLanguage by remember { mutableStateOf(languages[0]) }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        OutlinedTextField(
            value = title,
            onValueChange = { title = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(text = "Title") },
            singleLine = true
        )
        OutlinedTextField(
            value = description,
            onValueChange = { description = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(text = "Description") },
            singleLine = false,
            minLines = 4
        )
        Row(
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
        ) {
            // A 100 dp square with an 8 dp rounded surface fill and a 2 dp surfaceContainer
            // border. It has no content of its own.
            Box(
                modifier = Modifier
                    .size(100.dp)
                    .background(
                        MaterialTheme.colorScheme.surface,
                        RoundedCornerShape(8.dp),
                    )
                    .border(
                        2.dp,
                        MaterialTheme.colorScheme.surfaceContainer,
                        RoundedCornerShape(8.dp)
                    )
            )
            // The text column sits to the right of the square, separated by the row's 16 dp
            // spacing, with the upload choices stacked under the label.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = "Maximum size allowed",
                    style = MaterialTheme.typography.labelLarge,
                )
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    SecondaryButton(
                        action = {},
                        size = ButtonTokens.ButtonSize.Small,
                        label = "Upload",
                    )
                    Text(text = "or")
                }
                SecondaryButton(
                    action = {},
                    size = ButtonTokens.ButtonSize.Small,
                    label = "Search for an image",
                )
            }
        }
        // The category and language pickers each have their own expanded flag, so opening one does
        // not affect the other.
        ExposedDropdownMenuBox(
            expanded = categoriesExpanded,
            onExpandedChange = { categoriesExpanded = !categoriesExpanded }
        ) {
            OutlinedTextField(
                value = selectedCategory,
                onValueChange = {},
                readOnly = true,
                label = { Text("Category") },
                trailingIcon = {
                    ExposedDropdownMenuDefaults.TrailingIcon(expanded = categoriesExpanded)
                },
                modifier = Modifier
                    .menuAnchor()
                    .fillMaxWidth()
            )
            ExposedDropdownMenu(
                expanded = categoriesExpanded,
                onDismissRequest = { categoriesExpanded = false },
                modifier = Modifier
                    .fillMaxWidth()
            ) {
                categories.forEachIndexed { index, option ->
                    DropdownMenuItem(
                        text = { Text(option) },
                        onClick = {
                            selectedCategory = categories[index]
                            categoriesExpanded = false
                        }
                    )
                }
            }
        }
        // The language picker starts on "English", the first element of languages.
        ExposedDropdownMenuBox(
            expanded = languagesExpanded,
            onExpandedChange = { languagesExpanded = !languagesExpanded }
        ) {
            OutlinedTextField(
                value = selectedLanguage,
                onValueChange = {},
                readOnly = true,
                label = { Text("Language") },
                trailingIcon = {
                    ExposedDropdownMenuDefaults.TrailingIcon(expanded = languagesExpanded)
                },
                modifier = Modifier
                    .menuAnchor()
                    .fillMaxWidth()
            )
            ExposedDropdownMenu(
                expanded = languagesExpanded,
                onDismissRequest = { languagesExpanded = false },
                modifier = Modifier
                    .fillMaxWidth()
            ) {
                languages.forEachIndexed { index, option ->
                    DropdownMenuItem(
                        text = { Text(option) },
                        onClick = {
                            selectedLanguage = languages[index]
                            languagesExpanded = false
                        }
                    )
                }
            }
        }
    }
}

/**
 * Hosts the episode-publishing flow. A stage counter starts at 1 and is advanced only by the top
 * bar's Next buttons, going from 1 to 2 to 3. The top bar, the step indicator and the body all
 * read that counter to decide what to show.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CreationPublishEpisodeScreen(
    navController: NavHostController
) {
    // The stage is kept with plain remember, so recreating the activity sends the flow back to
    // stage 1.
    var currentStage by remember { mutableIntStateOf(1) }

    Scaffold(
        topBar = {
            if (currentStage <= 2) {
                TopAppBar(
                    title = {
                        Text(
                            "Publish an Episode"
                        )
                    },
                    navigationIcon = {
                        IconButton(onClick = {
                            if (navController.previousBackStackEntry != null) {
                                navController.popBackStack()
                            }
                        }) {
                            Icon(Icons.AutoMirrored.Rounded.ArrowBack, contentDescription = "Back")
                        }
                    },
                    actions = {
                        when (currentStage) {
                            // On stage 1, Next moves the flow to the episode form. On stage 2,
                            // Next moves it to the publishing view.
                            1 -> {
                                TextButton(
                                    onClick = { currentStage = 2 }
                                ) {
                                    Text(text = "Next")
                                }
                            }
                            2 -> {
                                TextButton(
                                    onClick = { currentStage = 3 }
                                ) {
                                    Text(text = "Next")
                                }
                            }
                            3 -> {
                                TextButton(
                                    onClick = {}
                                ) {
                                    Text(text = "Post")
                                }
                            }
                        }
                    },
                    colors = TopAppBarDefaults.topAppBarColors().copy(
                        containerColor = MaterialTheme.colorScheme.background
                    )
                )
            }
        },
        content = { innerPadding ->
            Column(
                modifier = Modifier.padding(innerPadding),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The indicator animates out when the stage becomes 3. While the stage is 1 or 2,
                // it receives the current stage number so it can fill its second segment.
                AnimatedVisibility(
                    visible = currentStage <= 2
                ) {
                    PublishStage(
                        modifier = Modifier.padding(
                            horizontal = 16.dp,
                            vertical = 32.dp,
                        ),
                        stage = currentStage
                    )
                }
                // Each change of currentStage cross-animates from the old stage's content to the
                // new one. The lambda's stage parameter, not currentStage, decides what is drawn,
                // so the outgoing content keeps rendering correctly while it animates away.
                AnimatedContent(
                    targetState = currentStage,
                    label = ""
                ) { stage ->
                    when (stage) {
                        1 -> {
                            CreationMedia(
                                modifier = Modifier.padding(horizontal = 16.dp),
                            )
                        }
                        2 -> {
                            CreationPublishEpisodeView(
                                modifier = Modifier.padding(horizontal = 16.dp),
                            )
                        }
                        else -> {
                            // The else branch covers stage 3 and any other value. Its reset
                            // callback navigates to NavigationRoutes.PODCASTS and is shared by
                            // both buttons in the success view.
                            CreationPublishView(
                                resetProcess = {
                                    navController.navigate(NavigationRoutes.PODCASTS)
                                }
                            )
                        }
                    }
                }
            }
        }
    )
}

/**
 * Shows publishing progress, then a success message. progress holds a fraction from 0 to 1, and
 * isLoading switches between the progress layout and the success layout. resetProcess is the
 * action behind both final buttons.
 */
@Composable
fun CreationPublishView(
    modifier: Modifier = Modifier,
    resetProcess: () -> Unit
) {
    var progress by remember { mutableFloatStateOf(0f) }
    var isLoading by remember { mutableStateOf(true) }

    val coroutineScope = rememberCoroutineScope()
    // LaunchedEffect keyed on Unit runs only the first time this view enters composition. The work
    // runs in the remembered coroutine scope, which is cancelled when this composable leaves
    // composition.
    LaunchedEffect(Unit) {
        coroutineScope.launch {
            isLoading = true
            // loadProgress suspends for about four seconds, reporting fractions from 0.01 up to
            // 1.0 along the way. isLoading becomes false only after it returns, so the success
            // layout never appears before the bar has reached full.
            loadProgress { fractionTaken ->
                progress = fractionTaken
            }
            isLoading = false
        }
    }

    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // This animation is keyed on the Boolean, so it runs exactly once: when loading finishes
        // and true becomes false.
        AnimatedContent(
            targetState = isLoading,
            label = ""
        ) { motion ->
            when (motion) {
                true -> {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = "We’re publishing your episode",
                        )
                        // The lambda form of progress reads the state when the bar draws, so each
                        // update repaints the bar with the new fraction.
                        LinearProgressIndicator(
                            progress = { progress },
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(16.dp)
                        )
                    }
                }
                false -> {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Padding on a Spacer applies on every side, so 64 dp yields a 128 dp tall
                        // gap above the icon. The 8 dp spacer further down likewise yields 16 dp.
                        Spacer(modifier = Modifier.padding(64.dp))
                        Icon(
                            imageVector = Icons.Rounded.CheckBox,
                            contentDescription = null,
                            modifier = Modifier.size(80.dp),
                            tint = ColorTokens.CoreEmerald500
                        )
                        Text(
                            text = "Episode successfully published",
                            style = MaterialTheme.typography.headlineSmall,
                            textAlign = TextAlign.Center,
                            modifier = Modifier.padding(horizontal = 32.dp),
                        )
                        Spacer(modifier = Modifier.padding(8.dp))
                        // Both this button and the one below call the same resetProcess callback,
                        // so they lead to the same destination.
                        SecondaryButton(
                            modifier = Modifier
                                .fillMaxWidth(),
                            action = resetProcess,
                            label = "Share episode"
                        )
                        TertiaryButton(
                            modifier = Modifier
                                .fillMaxWidth(),
                            action = resetProcess,
                            label = "Go to podcast"
                        )
                        // The weighted spacer takes the remaining height, pushing the content
                        // above it toward the top of the column.
                        Spacer(modifier = Modifier.weight(1f))
                    }
                }
            }
        }
    }
}

/**
 * Draws a two-segment bar followed by a "Step N of 2" label. The first segment is always filled
 * with inverseSurface. The second is filled only when stage is not 1. For example, stage 1 gives
 * one filled segment and one surface-colored segment, while stage 2 fills both.
 */
@Composable
private fun PublishStage(
    modifier: Modifier = Modifier,
    stage: Int = 1
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(
            4.dp,
            Alignment.CenterHorizontally
        ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Both segments have a weight of 1, so they split the row width equally after the label,
        // the 2 dp spacer and the 4 dp gaps are measured.
        Box(
            modifier = Modifier
                .height(4.dp)
                .weight(1f)
                .background(
                    MaterialTheme.colorScheme.inverseSurface,
                    RoundedCornerShape(8.dp)
                )
        )
        Box(
            modifier = Modifier
                .height(4.dp)
                .weight(1f)
                .background(
                    when (stage) {
                        1 -> MaterialTheme.colorScheme.surface
                        else -> MaterialTheme.colorScheme.inverseSurface
                    },
                    RoundedCornerShape(8.dp)
                )
        )
        // Horizontal padding of 2 dp gives this spacer a width of 4 dp. Combined with the row's 4
        // dp spacing on each side, that leaves a 12 dp gap before the label.
        Spacer(modifier = Modifier.padding(horizontal = 2.dp))
        Text(
            text = "Step $stage of 2"
        )
    }
}

/**
 * Reports a fraction to the callback 100 times, in steps of 0.01 from 0.01 up to 1.0, waiting 40
 * ms after each report, which takes about 4 seconds in total. The callback runs in the caller's
 * coroutine. Cancelling that coroutine stops the loop at the next delay, and no further fractions
 * are reported.
 */
suspend fun loadProgress(updateProgress: (Float) -> Unit) {
    for (i in 1..100) {
        updateProgress(i.toFloat() / 100)
        delay(40)
    }
}
