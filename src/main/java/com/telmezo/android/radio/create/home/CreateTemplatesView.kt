/*
 * Renders the template picker as a lazily scrolled column with one section per template category,
 * leaving out CUSTOM, and shows each section's templates as tappable cards two to a row. Taps do
 * nothing on their own: each one sends a CreateHomeViewAction.CreateFromTemplate, carrying the
 * composition's Context and the chosen template, to the caller's handler. A template's category
 * comes from template.structure(context), so the same Context is used both to group templates and
 * to build the action.
 */
package com.telmezo.android.radio.create.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import com.telmezo.android.radio.create.models.templates.ComposableEpisodeTemplate
import com.telmezo.android.radio.create.models.templates.ComposableEpisodeTemplateCategory
import com.telmezo.android.radio.ui.theme.ExtendedTheme
import com.telmezo.android.radio.ui.tokens.DimensionTokens
import com.telmezo.android.radio.ui.views.CardView

@Composable
fun CreateTemplatesView(modifier: Modifier = Modifier, handler: (CreateHomeViewAction) -> Unit) {
    LazyColumn(
        modifier = modifier.padding(DimensionTokens.large),
        verticalArrangement = Arrangement.spacedBy(DimensionTokens.medium)
    ) {
        // Categories shown to the user, filtering out the CUSTOM one
        val categories = ComposableEpisodeTemplateCategory.entries.filter { category ->
            category != ComposableEpisodeTemplateCategory.CUSTOM
        }

        // Each remaining category becomes one lazy item, so a section is only composed once it
        // scrolls into view.
        items(categories) { category ->
            CreateTemplatesCategoryTemplateView(category, handler = handler)
        }
    }
}

@Composable
fun CreateTemplatesCategoryTemplateView(category: ComposableEpisodeTemplateCategory, handler: (CreateHomeViewAction) -> Unit) {
    // The Context is read once here and then reused by the category lookup, the title and
    // description text, and the click lambdas.
    val context = LocalContext.current

    Column(
        verticalArrangement = Arrangement.spacedBy(DimensionTokens.medium)
    ) {
        // Category name and description
        Text(
            text = category.title,
            style = ExtendedTheme.typography.titleMedium
        )

        Text(
            text = category.description,
            style = ExtendedTheme.typography.bodySmall,
            color = ExtendedTheme.colors.textSecondary
        )

        // List of supported templates
        val templates = ComposableEpisodeTemplate.entries.filter { template ->
            template.structure(context).category == category
        }

        // Split templates in rows of 2 templates each
        val templateRows = templates.chunked(2)

        // Chunking by two gives, for example, rows of 2, 2 and 1 for five templates. A category
        // with no templates gets no rows and shows only its title and description.
        for (templateRow in templateRows) {
            // IntrinsicSize.Max makes the row as tall as its tallest card, so two cards whose
            // descriptions differ in length still end up the same height.
            Row(
                modifier = Modifier.height(IntrinsicSize.Max),
                horizontalArrangement = Arrangement.spacedBy(DimensionTokens.medium),
                verticalAlignment = Alignment.CenterVertically
            ) {
                for (template in templateRow) {
                    // weight(1f) splits the row width evenly, so a lone card in the last row spans
                    // the full width.
                    CardView(
                        modifier = Modifier.weight(1f),
                        onClick = {
                            handler(CreateHomeViewAction.CreateFromTemplate(context, template))
                        }
                    ) {
                        // fillMaxSize stretches the content to the card's shared row height, which
                        // keeps the text centred on both axes.
                        Column(
                            verticalArrangement = Arrangement.spacedBy(DimensionTokens.medium, alignment = Alignment.CenterVertically),
                            horizontalAlignment = Alignment.CenterHorizontally,
                            modifier = Modifier.fillMaxSize()
                        ) {
                            Text(
                                text = template.title(context),
                                style = ExtendedTheme.typography.titleSmall
                            )

                            Text(
                                text = template.description(context),
                                textAlign = TextAlign.Center,
                                style = ExtendedTheme.typography.bodySmall,
                                color = ExtendedTheme.colors.textSecondary
                            )
                        }
                    }
                }
            }
        }
    }
}
