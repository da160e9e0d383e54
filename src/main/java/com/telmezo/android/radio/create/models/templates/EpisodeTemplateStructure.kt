package com.telmezo.android.radio.create.models.templates

import android.content.Context
import com.telmezo.android.R

/**
 * Base interface for any episode template structure.
 */
interface EpisodeTemplateStructure {
    val category: ComposableEpisodeTemplateCategory
    val templateName: String
    val templateDescription: String
    val defaultSections: List<SectionTemplateStructure>
	val additionalSections: List<SectionTemplateStructure>

	/**
	 * This is a shared default used by both the blank and import templates. It gives localized
	 * placeholder name and content, with no expected duration and no tips. The type string is
	 * whatever the caller passes, e.g. "BLANK".
	 */
	fun buildBlankSection(context: Context, type: String) : SectionTemplateStructure {
        return SectionTemplateStructure(
            type = type,
			name = context.getString(R.string.blank_template_blank_section_name),
			content = context.getString(R.string.blank_template_blank_section_content),
			expectedDurationMs = null,
			tips = null
        )
	}

	/**
	 * Returns the section description for the given type.
	 *
	 * @param sectionType The section type.
	 * @return The section description.
	 */
	fun getSectionDescription(sectionType: String): String?

	/**
	 * Returns the section tips for the given type.
	 *
	 * @param sectionType The section type.
	 * @return The section tips.
	 */
	fun getSectionTips(sectionType: String): String?
}
