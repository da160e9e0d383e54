/*
 * Supplies the template for an episode built from scratch. Its category is always CUSTOM, and its
 * name and description are read from string resources on each access. It has no default sections,
 * offers one blank section to add, and gives no per-section tips or descriptions.
 */
package com.telmezo.android.radio.create.models.templates

import android.content.Context
import com.telmezo.android.R

/**
 * Blank template structure.
 */
data class BlankTemplateStructure(private val context: Context) : EpisodeTemplateStructure {

	override val category: ComposableEpisodeTemplateCategory
			= ComposableEpisodeTemplateCategory.CUSTOM

	override val templateName: String
			get() = context.getString(R.string.blank_template_name)

	override val templateDescription: String
			get() = context.getString(R.string.blank_template_description)

	override fun getSectionTips(sectionType: String): String? {
		return null
	}

	override fun getSectionDescription(sectionType: String): String? {
		return null
	}

	override val defaultSections: List<SectionTemplateStructure>
			get() = listOf<SectionTemplateStructure>()

	/**
	 * The list is rebuilt on every read through the interface's buildBlankSection, with section
	 * type BLANK.
	 */
	override val additionalSections: List<SectionTemplateStructure>
			get() = listOf<SectionTemplateStructure>(
				buildBlankSection(context, "BLANK")
			)
}
