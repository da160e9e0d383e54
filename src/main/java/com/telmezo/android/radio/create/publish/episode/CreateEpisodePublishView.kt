/*
 * Compose UI for publishing an episode: the screen composable collects the view model's state with
 * lifecycle awareness, records a screen visit, and passes that state and the model's handle
 * function to a stateless view. The view draws the episode header with a publish action, an
 * optional stage indicator, and a scrolling form for title, description, explicit flag and podcast
 * choice. Every edit is wrapped in a CreateEpisodePublishViewAction and sent through the handler,
 * so the shown values only change when the model emits a new uiState. The form controls are
 * disabled while uiState.isLoading is true.
 */
package com.telmezo.android.radio.create.publish.episode

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.telmezo.android.R
import com.telmezo.android.radio.analytics.AnalyticsScreenVisitEffect
import com.telmezo.android.radio.create.CreateActivity
import com.telmezo.android.radio.create.CreateEpisodeHeaderView
import com.telmezo.android.radio.ui.designSystem.components.DSDropdownMenu
import com.telmezo.android.radio.ui.designSystem.components.DSTextField
import com.telmezo.android.radio.ui.findActivity
import com.telmezo.android.radio.ui.theme.ExtendedTheme
import com.telmezo.android.radio.ui.tokens.BadgeTokens
import com.telmezo.android.radio.ui.tokens.DimensionTokens
import com.telmezo.android.radio.ui.views.BadgeView

/**
 * Entry point that wires the view to its view model; the factory gets isCreate, but viewModel()
 * returns an instance already stored for this owner, so isCreate only matters when the model is
 * first created there.
 */
@Composable
fun CreateEpisodePublishScreen(
    isCreate: Boolean = true,
    model: CreateEpisodePublishViewModel =
        viewModel(factory = CreateEpisodePublishViewModelFactory(isCreate)),
) {
    // Collection pauses while the lifecycle is below STARTED; reading uiState.value below makes
    // the view recompose on each new state.
    val uiState = model.uiState.collectAsStateWithLifecycle()
    // Fixed screen name reported once per visit by the analytics effect.
    AnalyticsScreenVisitEffect(screenName = "creation-publish-episode")

    CreateEpisodePublishView(
        uiState = uiState.value,
        handler = model::handle,
    )
}

/**
 * Holds no form state itself, so callers can drive it with any state and handler, such as a fixed
 * state in a preview.
 */
@Composable
fun CreateEpisodePublishView(
    modifier: Modifier = Modifier,
    uiState: CreateEpisodePublishViewState,
    handler: (action: CreateEpisodePublishViewAction) -> Unit,
) {
    val context = LocalContext.current
    // The safe cast gives null when the context does not resolve to a CreateActivity, for example
    // in a preview, and then the publish action below does nothing.
    val createActivity = context.findActivity() as? CreateActivity
    val focusManager = LocalFocusManager.current

    Column(
        modifier = modifier.padding(DimensionTokens.medium),
        verticalArrangement = Arrangement.spacedBy(DimensionTokens.medium),
        horizontalAlignment = Alignment.Start,
    ) {
        // The header, and with it the publish button, appears only once the state holds an
        // episode; while episode is null there is no way to publish from this view.
        uiState.episode?.let {
            CreateEpisodeHeaderView(
                episode = it,
                actionTitle = stringResource(R.string.action_publish),
                action = {
                    // Publishing needs the hosting CreateActivity
                    if (createActivity != null) {
                        // The activity is passed along with the action because the handler
                        // receives nothing else from the view to publish with.
                        handler(
                            CreateEpisodePublishViewAction.PublishEpisode(
                                activity = createActivity,
                            )
                        )
                    }
                }
            )
        }

        // Both bars below use progress 1f with equal weight, so the indicator always shows two
        // completely filled segments under the step badge.
        if (uiState.showStageIndicator) {
            Column(
                verticalArrangement = Arrangement.spacedBy(DimensionTokens.medium),
                horizontalAlignment = Alignment.Start,
            ) {
                BadgeView(
                    type = BadgeTokens.BadgeType.Neutral,
                    text = stringResource(R.string.publishing_create_episode_step),
                )

                Row(
                    horizontalArrangement = Arrangement.spacedBy(DimensionTokens.small),
                    verticalAlignment = Alignment.Top,
                ) {
                    LinearProgressIndicator(
                        progress = { 1f },
                        modifier = Modifier.weight(1f),
                        color = ExtendedTheme.colors.brandPrimary,
                    )

                    LinearProgressIndicator(
                        progress = { 1f },
                        modifier = Modifier.weight(1f),
                        color = ExtendedTheme.colors.brandPrimary,
                    )
                }
            }
        }

        // Scrolling plus imePadding keep the lower fields reachable above the soft keyboard, since
        // the description box alone takes six lines.
        Column(
            modifier = modifier
                .verticalScroll(rememberScrollState())
                .imePadding(),
            verticalArrangement = Arrangement.spacedBy(DimensionTokens.medium),
            horizontalAlignment = Alignment.Start,
        ) {
            // The error shows only when the model has set titleError and the title is still empty:
            // with titleError true, "" shows the required error, but typing "a" hides it at once,
            // even before the model clears the flag. Next on the keyboard moves focus to the
            // description field.
            DSTextField(
                value = uiState.title,
                onValueChange = { title ->
                    handler(CreateEpisodePublishViewAction.SetTitle(title))
                },
                required = true,
                enabled = uiState.isLoading.not(),
                isError = uiState.titleError && uiState.title.isEmpty(),
                label = stringResource(R.string.publishing_create_episode_name_title),
                description = stringResource(R.string.publishing_create_episode_name_description),
                placeholder = stringResource(R.string.publishing_create_episode_name_placeholder),
                supportingText = stringResource(R.string.form_validator_required_error),
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.Sentences,
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Next,
                ),
                keyboardActions = KeyboardActions(
                    onNext = { focusManager.moveFocus(FocusDirection.Down) },
                ),
                singleLine = true,
                maxLength = 140,
            )

            // Not marked required; ImeAction.None leaves Enter free to insert line breaks, and
            // minLines and maxLines both at 6 fix the box height while longer text scrolls inside
            // it, up to maxLength 10000.
            DSTextField(
                value = uiState.description,
                onValueChange = { description ->
                    handler(CreateEpisodePublishViewAction.SetDescription(description))
                },
                enabled = uiState.isLoading.not(),
                label = stringResource(R.string.publishing_create_episode_description_title),
                description = stringResource(R.string.publishing_create_episode_description_description),
                placeholder = stringResource(R.string.publishing_create_episode_description_placeholder),
                trailingIcon = {},
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.Sentences,
                    imeAction = ImeAction.None,
                ),
                minLines = 6,
                maxLines = 6,
                maxLength = 10000,
            )

            // Explicit
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Label takes its natural width and the weighted spacer pushes the switch to the
                // row's far end.
                Text(
                    text = stringResource(R.string.publishing_create_episode_explicit_title),
                    style = ExtendedTheme.typography.bodySmall,
                )
                Spacer(modifier = Modifier.weight(1f))
                // The switch mirrors uiState.isExplicit, so a tap only shows as toggled after the
                // model applies SetIsExplicit.
                Switch(
                    checked = uiState.isExplicit,
                    onCheckedChange = { checked ->
                        handler(CreateEpisodePublishViewAction.SetIsExplicit(checked))
                    },
                    thumbContent = {
                        if (uiState.isExplicit) {
                            // The check icon is drawn on the thumb only in the checked state; it
                            // has no content description because the row's label already names the
                            // setting.
                            Icon(
                                imageVector = Icons.Rounded.Check,
                                contentDescription = null,
                                modifier = Modifier.size(SwitchDefaults.IconSize),
                                tint = ExtendedTheme.colors.switchIconTint,
                            )
                        }
                    },
                    enabled = uiState.isLoading.not(),
                    colors = SwitchDefaults.colors(
                        checkedThumbColor = ExtendedTheme.colors.switchCheckedThumb,
                    ),
                )
            }

            // Podcast
            if (uiState.podcasts.size == 1) {
                // With exactly one podcast there is nothing to choose, so it is shown as a
                // read-only badge; the badge text is empty unless the model has also set
                // selectedPodcast, and no error state is shown in this branch.
                Text(
                    text = stringResource(R.string.publishing_create_episode_podcast_title),
                    style = ExtendedTheme.typography.bodySmall,
                )
                BadgeView(
                    type = BadgeTokens.BadgeType.Neutral,
                    text = uiState.selectedPodcast?.title ?: "",
                )
            } else {
                // Used for zero podcasts as well as two or more, so an empty list still yields the
                // required dropdown. The error appears only when podcastError is set and nothing
                // is selected, and a podcast with a null title is labelled with an empty string.
                DSDropdownMenu(
                    isRequired = true,
                    isEnabled = uiState.isLoading.not(),
                    title = stringResource(R.string.publishing_create_episode_podcast_title),
                    description = stringResource(
                        R.string.publishing_create_episode_podcast_description
                    ),
                    placeholder = stringResource(
                        R.string.publishing_create_episode_podcast_placeholder
                    ),
                    isError = uiState.podcastError && uiState.selectedPodcast == null,
                    errorText = stringResource(R.string.form_validator_required_error),
                    items = uiState.podcasts,
                    selectedItem = uiState.selectedPodcast,
                    onItemSelected = { podcast ->
                        handler(CreateEpisodePublishViewAction.SelectPodcast(podcast))
                    },
                    selectedLabel = { podcast ->
                        podcast.title ?: ""
                    },
                )
            }
        }
    }
}
