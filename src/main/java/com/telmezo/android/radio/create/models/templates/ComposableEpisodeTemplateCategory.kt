/*
 * Lists the groups that templates are sorted into and resolves each group's display title,
 * description and icon. The getters are @Composable because stringResource and vectorResource read
 * resources through the current composition, so they can only be read from composable code.
 */
package com.telmezo.android.radio.create.models.templates

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import com.telmezo.android.R

enum class ComposableEpisodeTemplateCategory {
	CHRONICLES,
	COMEDY,
	JOURNALISM,
	NEWS,
	SPORT,
	STORYTELLING,
	CUSTOM;

	val title: String
			@Composable
			get() = when (this) {
				CHRONICLES -> stringResource(R.string.chronicles_template_category_name)
				COMEDY -> stringResource(R.string.comedy_template_category_name)
				JOURNALISM -> stringResource(R.string.journalism_template_category_name)
				NEWS -> stringResource(R.string.news_template_category_name)
				SPORT -> stringResource(R.string.sport_template_category_name)
				STORYTELLING -> stringResource(R.string.storytelling_template_category_name)
				// CUSTOM has no title or description resource and yields an empty string; the
				// blank and import templates both report this category.
				CUSTOM -> ""
			}

	val description: String
			@Composable
			get() = when (this) {
				CHRONICLES -> stringResource(R.string.chronicles_template_category_description)
				COMEDY -> stringResource(R.string.comedy_template_category_description)
				JOURNALISM -> stringResource(R.string.journalism_template_category_description)
				NEWS -> stringResource(R.string.news_template_category_description)
				SPORT -> stringResource(R.string.sport_template_category_description)
				STORYTELLING -> stringResource(R.string.storytelling_template_category_description)
				CUSTOM -> ""
			}

	/**
	 * Every category returns the same drawable, whatever the value of this.
	 */
	val icon: ImageVector
			@Composable
			get() = ImageVector.vectorResource(R.drawable.circledplus_outline_24)
}
