/*
 * Supplies the template for an episode imported from a draft: category CUSTOM, a name and
 * description from resources, one IMPORTED section by default and one blank section available to
 * add. Both section lists map a private SectionType through build, so each constant's name becomes
 * the section's type string.
 */
package com.telmezo.android.radio.create.models.templates

import android.content.Context
import com.telmezo.android.R

/**
 * Import draft template structure.
 */
data class ImportTemplateStructure(private val context: Context) : EpisodeTemplateStructure {

	override val category: ComposableEpisodeTemplateCategory
			= ComposableEpisodeTemplateCategory.CUSTOM

	override val templateName: String
		get() = context.getString(R.string.importdraft_template_name)

	override val templateDescription: String
		get() = context.getString(R.string.importdraft_template_description)

	override fun getSectionTips(sectionType: String): String? {
		return null
	}

	override fun getSectionDescription(sectionType: String): String? {
		return null
	}

	override val defaultSections: List<SectionTemplateStructure>
		get() = listOf<SectionType>(SectionType.IMPORTED).map{
			build(it)
		}

	override val additionalSections: List<SectionTemplateStructure>
		get() = listOf<SectionType>(SectionType.BLANK).map {
			build(it)
		}

	private fun build(type: SectionType) : SectionTemplateStructure {
		return when (type) {
			// The imported section has a name, but its content, duration and tips are all null.
			SectionType.IMPORTED -> {
				SectionTemplateStructure(
					type = type.name,
					name = context.getString(R.string.importdraft_template_imported_section_name),
					content = null,
					expectedDurationMs = null,
					tips = null
				)
			}
			// Uses the shared blank builder, which gives the section type BLANK.
			SectionType.BLANK -> {
				buildBlankSection(context, type.name)
			}
		}
	}

	private enum class SectionType {
		IMPORTED,
		BLANK;
	}
}
