/*
 * Renders the podcast-details step of episode publishing as a Compose form. The form follows a
 * one-way loop: the stateful entry point collects the view model's `uiState` and passes it to a
 * stateless view, and that view turns every edit, pick and selection into a
 * `CreatePodcastPublishViewAction` sent to one handler. A cover image comes from one of two
 * activity-result launchers. The system photo picker's content is copied to a temp file, and the
 * Unsplash activity's result is a JSON extra decoded into an `UnsplashPhoto`. Every input and
 * picker button is disabled while `isLoading` is true.
 */
package com.telmezo.android.radio.create.publish.podcast

import android.app.Activity
import android.content.Intent
import android.webkit.MimeTypeMap
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.core.os.ConfigurationCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bumptech.glide.integration.compose.GlideImage
import com.telmezo.android.R
import com.telmezo.android.radio.analytics.AnalyticsScreenVisitEffect
import com.telmezo.android.radio.create.CreateEpisodeHeaderView
import com.telmezo.android.radio.ui.designSystem.components.DSDropdownMenu
import com.telmezo.android.radio.ui.designSystem.components.DSTextField
import com.telmezo.android.radio.ui.theme.ExtendedTheme
import com.telmezo.android.radio.ui.tokens.BadgeTokens
import com.telmezo.android.radio.ui.tokens.ButtonTokens
import com.telmezo.android.radio.ui.tokens.DimensionTokens
import com.telmezo.android.radio.ui.views.BadgeView
import com.telmezo.android.radio.ui.views.SecondaryButton
import com.telmezo.android.radio.ui.views.TertiaryButton
import com.telmezo.android.radio.unsplash.UnsplashActivity
import com.telmezo.android.radio.unsplash.models.UnsplashPhoto
import com.telmezo.android.radio.util.toTempFile
import kotlinx.serialization.json.Json

/**
 * Stateful entry point: it gets the view model from `viewModel()` by default, so the model is
 * scoped to the current ViewModelStoreOwner, and it seeds the language from the device locale
 * before handing state to the stateless view.
 */
@Composable
fun CreatePodcastPublishScreen(
    model: CreatePodcastPublishViewModel = viewModel()
) {
    val configuration = LocalConfiguration.current
    // `collectAsStateWithLifecycle` only collects while the lifecycle is at least STARTED, so
    // state updates are not observed while the screen is in the background.
    val state by model.uiState.collectAsStateWithLifecycle()
    AnalyticsScreenVisitEffect("creation-publish-podcast")
    // With a `Unit` key the effect runs once each time this composable enters composition, not on
    // recomposition, so the locale preselection is sent on entry rather than on every state
    // change.
    LaunchedEffect(Unit) {
        // `getLocales` gives the user's preferred-locale list, and index 0 is the top preference;
        // `get` can return null for an empty list, which is why the action is only sent through
        // `?.let`.
        val current = ConfigurationCompat.getLocales(configuration)[0]
        current?.let { model.handle(CreatePodcastPublishViewAction.SelectLanguage(it)) }
    }
    CreatePodcastPublishView(uiState = state, handler = model::handle)
}

/**
 * Stateless form: it holds no state of its own beyond the launchers and focus manager, so it can
 * be previewed or tested by passing any `uiState` and a recording handler.
 */
@Composable
fun CreatePodcastPublishView(
    modifier: Modifier = Modifier,
    uiState: CreatePodcastPublishViewState,
    handler: (CreatePodcastPublishViewAction) -> Unit,
) {
    val context = LocalContext.current
    val defaultFocusManager = LocalFocusManager.current
    // The PickVisualMedia callback receives the chosen content Uri, or null when the user backs
    // out; in the null case nothing is dispatched.
    val photoPickerLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.PickVisualMedia(),
    ) {
        if (it != null) {
            val mimeType = context.contentResolver.getType(it)
            // The extension is derived from the resolved MIME type; for example "image/png" maps
            // to "png", giving ".png" as the temp file suffix.
            val extension =
                ".${MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)}"
            // The picked content is copied into a local temp file named with the "podcastImage_"
            // prefix; `toTempFile` returns a nullable file, and when the copy yields null no cover
            // action is sent.
            val file = it.toTempFile(
                context = context,
                filePrefix = "podcastImage_",
                fileExtension = extension,
            )
            if (file != null) handler(
                CreatePodcastPublishViewAction.SetPodcastCover(
                    context,
                    file
                )
            )
        }
    }
    // Unsplash selection runs as a separate activity; only a `RESULT_OK` result is handled, so a
    // cancelled or failed result leaves the current cover unchanged.
    val unsplashLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == Activity.RESULT_OK) {
            // The result must carry the photo as JSON under the "unsplash_photo" key; a missing
            // extra is ignored. Decoding with `decodeFromString` needs a kotlinx serializer for
            // `UnsplashPhoto`.
            it.data?.getStringExtra("unsplash_photo")?.let { photoJson ->
                val photo = Json.decodeFromString<UnsplashPhoto>(photoJson)
                handler(
                    CreatePodcastPublishViewAction.SetPodcastCoverFromUnsplash(
                        context,
                        photo
                    )
                )
            }
        }
    }
    val dimensions = DimensionTokens
    Column(
        modifier = modifier.padding(dimensions.medium),
        verticalArrangement = Arrangement.spacedBy(dimensions.medium),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The episode header appears only once an episode is present in state; its action
        // dispatches `PublishPodcast`, shown to the user under the "continue" label.
        uiState.episode?.let {
            CreateEpisodeHeaderView(
                episode = it,
                action = { handler(CreatePodcastPublishViewAction.PublishPodcast) },
                actionTitle = stringResource(R.string.continue_action)
            )
        }
        Column(
            verticalArrangement = Arrangement.spacedBy(dimensions.medium),
            horizontalAlignment = Alignment.Start,
        ) {
            BadgeView(
                text = stringResource(R.string.publishing_create_podcast_step),
                type = BadgeTokens.BadgeType.Neutral,
            )
            // Two-segment step indicator with fixed values: the first bar is full and the second
            // empty. The values are constants, not read from state.
            Row(
                horizontalArrangement = Arrangement.spacedBy(dimensions.small),
                verticalAlignment = Alignment.Top,
            ) {
                LinearProgressIndicator(
                    progress = { 1f },
                    modifier = Modifier.weight(1f),
                    color = ExtendedTheme.colors.brandPrimary,
                )
                LinearProgressIndicator(
                    progress = { 0f },
                    modifier = Modifier.weight(1f),
                    color = ExtendedTheme.colors.brandPrimary,
                )
            }
        }
        // `verticalScroll` lets the long form scroll, and `imePadding` after it keeps the lower
        // fields reachable above the on-screen keyboard.
        Column(
            modifier = modifier
                .verticalScroll(rememberScrollState())
                .imePadding(),
            verticalArrangement = Arrangement.spacedBy(dimensions.medium),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The spinner fades in and out with `isLoading`, the same flag that disables the
            // inputs below.
            AnimatedVisibility(visible = uiState.isLoading) {
                CircularProgressIndicator()
            }
            // Required title, capped at 40 characters. The error shows only when the view model
            // has set `titleError` and the title is still empty, so typing clears the red state
            // without the flag changing. The Next key moves focus down to the description field.
            DSTextField(
                value = uiState.title,
                onValueChange = { handler(CreatePodcastPublishViewAction.SetTitle(it)) },
                required = true,
                enabled = !uiState.isLoading,
                label = stringResource(R.string.publishing_create_podcast_name_title),
                description = stringResource(R.string.publishing_create_podcast_name_description),
                placeholder = stringResource(R.string.publishing_create_podcast_name_placeholder),
                isError = uiState.titleError && uiState.title.isEmpty(),
                supportingText = stringResource(R.string.form_validator_required_error),
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.Sentences,
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Next,
                ),
                keyboardActions = KeyboardActions(onNext = {
                    defaultFocusManager.moveFocus(
                        FocusDirection.Down
                    )
                }),
                singleLine = true,
                maxLength = 40,
            )
            // Optional description with a fixed six-line height and a 10000-character cap.
            // `ImeAction.None` on this multi-line field means the Enter key inserts line breaks
            // instead of moving focus.
            DSTextField(
                value = uiState.description,
                onValueChange = { handler(CreatePodcastPublishViewAction.SetDescription(it)) },
                minLines = 6,
                maxLines = 6,
                maxLength = 10000,
                enabled = !uiState.isLoading,
                label = stringResource(R.string.publishing_create_podcast_description_title),
                description = stringResource(R.string.publishing_create_podcast_description_description),
                placeholder = stringResource(R.string.publishing_create_podcast_description_placeholder),
                trailingIcon = {
                    Text(text = stringResource(R.string.publishing_create_episode_description_optional))
                },
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.Sentences,
                    imeAction = ImeAction.None,
                ),
            )
            Column(
                verticalArrangement = Arrangement.spacedBy(dimensions.medium),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = stringResource(R.string.publishing_create_podcast_picture_title),
                    style = ExtendedTheme.typography.bodySmall,
                )
                Row(
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.spacedBy(dimensions.medium),
                ) {
                    // Shows whatever `podcastCover` holds as a Glide model in a 100dp square. The
                    // clip comes first, so the border and background that follow are drawn within
                    // the rounded shape, and Crop fills the square without letterboxing.
                    GlideImage(
                        model = uiState.podcastCover,
                        contentDescription = null,
                        modifier = Modifier
                            .size(100.dp)
                            .clip(RoundedCornerShape(dimensions.medium))
                            .border(
                                width = dimensions.extraSmall,
                                color = MaterialTheme.colorScheme.surfaceContainer,
                                shape = RoundedCornerShape(dimensions.medium),
                            )
                            .background(
                                color = MaterialTheme.colorScheme.surface,
                                shape = RoundedCornerShape(dimensions.medium),
                            ),
                        contentScale = ContentScale.Crop,
                    )
                    Text(
                        text = stringResource(R.string.publishing_create_podcast_picture_notes),
                        style = ExtendedTheme.typography.bodySmall,
                    )
                }
                Row(
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.spacedBy(dimensions.medium),
                ) {
                    // Launches the system photo picker restricted to images; the result arrives in
                    // `photoPickerLauncher` above, which copies the file and dispatches
                    // `SetPodcastCover`.
                    SecondaryButton(
                        enabled = !uiState.isLoading,
                        onClick = {
                            photoPickerLauncher.launch(
                                PickVisualMediaRequest(
                                    ActivityResultContracts.PickVisualMedia.ImageOnly
                                )
                            )
                        },
                        text = stringResource(R.string.publishing_create_podcast_picture_button_photos),
                        icon = ImageVector.vectorResource(R.drawable.circledup_outline_16),
                        size = ButtonTokens.ButtonSize.Small,
                    )
                    // Starts `UnsplashActivity` explicitly; its result is handled by
                    // `unsplashLauncher` above, which decodes the returned photo and dispatches
                    // `SetPodcastCoverFromUnsplash`.
                    TertiaryButton(
                        enabled = !uiState.isLoading,
                        onClick = {
                            unsplashLauncher.launch(
                                Intent(
                                    context,
                                    UnsplashActivity::class.java
                                )
                            )
                        },
                        text = stringResource(R.string.publishing_create_podcast_picture_button_unsplash),
                        icon = ImageVector.vectorResource(R.drawable.distribution_solid_16),
                        size = ButtonTokens.ButtonSize.Small,
                    )
                }
                // The failure message stays visible for as long as the view model keeps
                // `podcastCoverError` set; this view never clears it.
                if (uiState.podcastCoverError) {
                    Text(
                        text = stringResource(R.string.edit_profile_picture_failure_message),
                        color = ExtendedTheme.colors.textDanger,
                        style = ExtendedTheme.typography.bodySmall,
                    )
                }
            }
            // Required category picker fed by `showCategories` and labelled by each item's `name`.
            // As with the title, the error appears only when `categoryError` is set and no
            // category is selected.
            DSDropdownMenu(
                isRequired = true,
                isEnabled = !uiState.isLoading,
                items = uiState.showCategories,
                selectedItem = uiState.selectedCategory,
                onItemSelected = {
                    handler(CreatePodcastPublishViewAction.SelectCategory(it))
                },
                title = stringResource(R.string.publishing_create_podcast_category_title),
                description = stringResource(R.string.publishing_create_podcast_category_description),
                placeholder = stringResource(R.string.publishing_create_podcast_category_placeholder),
                isError = uiState.categoryError && uiState.selectedCategory == null,
                errorText = stringResource(R.string.form_validator_required_error),
                selectedLabel = { item -> item.name },
            )
            // Required language picker, usually preselected from the device locale by the entry
            // point. It is labelled with `displayLanguage`, which names the language in the
            // default locale; for example, a French locale reads "French" on an English device.
            // Its error follows the same flag-and-empty rule as the category picker.
            DSDropdownMenu(
                isRequired = true,
                isEnabled = !uiState.isLoading,
                items = uiState.languages,
                selectedItem = uiState.selectedLanguage,
                onItemSelected = {
                    handler(CreatePodcastPublishViewAction.SelectLanguage(it))
                },
                title = stringResource(R.string.publishing_create_podcast_language_title),
                description = stringResource(R.string.publishing_create_podcast_language_description),
                placeholder = stringResource(R.string.publishing_create_podcast_language_placeholder),
                isError = uiState.languageError && uiState.selectedLanguage == null,
                errorText = stringResource(R.string.form_validator_required_error),
                selectedLabel = { item -> item.displayLanguage },
            )
        }
    }
}
