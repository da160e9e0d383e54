/*
 * Builds the "chronicles" solo episode template, in which a single long narration section takes
 * the place of the interview's question and answer sections. The name, the description and each
 * section's text are read from string resources through the held Context on every access, with no
 * caching. The private build function maps each SectionType to a section structure, and both
 * section lists call it. The lookup methods call it too, after matching a type string to an enum
 * entry.
 */
package com.telmezo.android.radio.create.models.templates.chronicles

import android.content.Context
import com.telmezo.android.R
import com.telmezo.android.radio.create.models.templates.ComposableEpisodeTemplateCategory
import com.telmezo.android.radio.create.models.templates.EpisodeTemplateStructure
import com.telmezo.android.radio.create.models.templates.SectionTemplateStructure
import java.util.concurrent.TimeUnit

/**
 * Equality and hashCode depend only on context, the single constructor property.
 */
data class ChroniclesSoloTemplateStructure(
    private val context: Context,
) : EpisodeTemplateStructure {
    override val category: ComposableEpisodeTemplateCategory
        get() = ComposableEpisodeTemplateCategory.CHRONICLES

    /**
     * Re-resolved on every read, so a configuration change to the Context's resources is reflected
     * on the next access.
     */
    override val templateName: String
        get() = context.getString(R.string.chroniclessolo_template_name)

    override val templateDescription: String
        get() = context.getString(R.string.chroniclessolo_template_description)

    /**
     * Defaults in episode order; the durations total 90+10+30+300+30+60+60 = 580 seconds. Each
     * read returns a newly built list.
     */
    override val defaultSections: List<SectionTemplateStructure> get() {
        val defaultSectionTypes =
            listOf(
                SectionType.INTRODUCTION,
                SectionType.KICK_OFF,
                SectionType.TITLE_MUSIC,
                SectionType.NARRATION,
                SectionType.CLIPS,
                SectionType.CONCLUSION,
                SectionType.CREDITS,
            )
        return defaultSectionTypes.map { build(it) }
    }

    /**
     * The default list again, with BLANK added last; only this list offers a blank section.
     */
    override val additionalSections: List<SectionTemplateStructure> get() {
        val additionalSectionTypes =
            listOf(
                SectionType.INTRODUCTION,
                SectionType.KICK_OFF,
                SectionType.TITLE_MUSIC,
                SectionType.NARRATION,
                SectionType.CLIPS,
                SectionType.CONCLUSION,
                SectionType.CREDITS,
                SectionType.BLANK,
            )
        return additionalSectionTypes.map { build(it) }
    }

    /**
     * Case-insensitive exact name match: "narration" resolves to NARRATION; anything else, such as
     * "kickoff" without the underscore, returns null. Building the section resolves every one of
     * its strings just to return content.
     */
    override fun getSectionDescription(sectionType: String): String? {
        val resolved = SectionType.entries.firstOrNull { it.name.equals(sectionType, ignoreCase = true) }
        return resolved?.let { build(it).content }
    }

    /**
     * Returns null both for an unrecognized string and for TITLE_MUSIC, because that section has
     * no tips.
     */
    override fun getSectionTips(sectionType: String): String? {
        val resolved = SectionType.entries.firstOrNull { it.name.equals(sectionType, ignoreCase = true) }
        return resolved?.let { build(it).tips }
    }

    /**
     * The when must cover every SectionType, so adding a constant forces a branch here; the type
     * field is set from type.name so it round-trips through the lookups.
     */
    private fun build(type: SectionType): SectionTemplateStructure =
        when (type) {
            SectionType.INTRODUCTION ->
                SectionTemplateStructure(
                    type = type.name,
                    name = context.getString(R.string.chroniclessolo_template_introduction_section_name),
                    content = context.getString(R.string.chroniclessolo_template_introduction_section_content),
                    expectedDurationMs = TimeUnit.SECONDS.toMillis(90),
                    tips = context.getString(R.string.chroniclessolo_template_introduction_section_tips),
                )
            SectionType.KICK_OFF ->
                SectionTemplateStructure(
                    type = type.name,
                    name = context.getString(R.string.chroniclessolo_template_kickoff_section_name),
                    content = context.getString(R.string.chroniclessolo_template_kickoff_section_content),
                    expectedDurationMs = TimeUnit.SECONDS.toMillis(10),
                    tips = context.getString(R.string.chroniclessolo_template_kickoff_section_tips),
                )
            SectionType.TITLE_MUSIC ->
                SectionTemplateStructure(
                    type = type.name,
                    name = context.getString(R.string.chroniclessolo_template_titlemusic_section_name),
                    content = context.getString(R.string.chroniclessolo_template_titlemusic_section_content),
                    expectedDurationMs = TimeUnit.SECONDS.toMillis(30),
                    tips = null,
                )
            // At 300 seconds (300000 ms), narration is over half of the 580-second default total.
            SectionType.NARRATION ->
                SectionTemplateStructure(
                    type = type.name,
                    name = context.getString(R.string.chroniclessolo_template_narration_section_name),
                    content = context.getString(R.string.chroniclessolo_template_narration_section_content),
                    expectedDurationMs = TimeUnit.SECONDS.toMillis(300),
                    tips = context.getString(R.string.chroniclessolo_template_narration_section_tips),
                )
            SectionType.CLIPS ->
                SectionTemplateStructure(
                    type = type.name,
                    name = context.getString(R.string.chroniclessolo_template_clips_section_name),
                    content = context.getString(R.string.chroniclessolo_template_clips_section_content),
                    expectedDurationMs = TimeUnit.SECONDS.toMillis(30),
                    tips = context.getString(R.string.chroniclessolo_template_clips_section_tips),
                )
            SectionType.CONCLUSION ->
                SectionTemplateStructure(
                    type = type.name,
                    name = context.getString(R.string.chroniclessolo_template_conclusion_section_name),
                    content = context.getString(R.string.chroniclessolo_template_conclusion_section_content),
                    expectedDurationMs = TimeUnit.SECONDS.toMillis(60),
                    tips = context.getString(R.string.chroniclessolo_template_conclusion_section_tips),
                )
            SectionType.CREDITS ->
                SectionTemplateStructure(
                    type = type.name,
                    name = context.getString(R.string.chroniclessolo_template_credits_section_name),
                    content = context.getString(R.string.chroniclessolo_template_credits_section_content),
                    expectedDurationMs = TimeUnit.SECONDS.toMillis(60),
                    tips = context.getString(R.string.chroniclessolo_template_credits_section_tips),
                )
            // Blank sections are built by the shared buildBlankSection helper from the context and
            // the type name, not from this template's own strings.
            SectionType.BLANK -> buildBlankSection(context, type.name)
        }

    /**
     * These names are the section type strings that the lookups match against, so renaming a
     * constant makes existing strings with the old name return null.
     */
    private enum class SectionType { INTRODUCTION, KICK_OFF, TITLE_MUSIC, NARRATION, CLIPS, CONCLUSION, CREDITS, BLANK }
}
