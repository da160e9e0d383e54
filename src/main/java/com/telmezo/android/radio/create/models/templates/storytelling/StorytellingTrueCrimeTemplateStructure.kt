/*
 * Builds a storytelling-category episode template for true-crime episodes, with every section's
 * name, content, tips and expected duration resolved from string resources through the held
 * Context. The default and additional section lists and the description and tips lookups all call
 * the private build function, which maps a SectionType to a SectionTemplateStructure. No results
 * are kept: each access calls getString again and returns new objects. The enum name ties
 * everything together: build writes it as the section type, and the lookups find the entry by
 * comparing that string without regard to case.
 */
package com.telmezo.android.radio.create.models.templates.storytelling

import android.annotation.SuppressLint
import android.content.Context
import com.telmezo.android.R
import com.telmezo.android.radio.create.models.templates.ComposableEpisodeTemplateCategory
import com.telmezo.android.radio.create.models.templates.EpisodeTemplateStructure
import com.telmezo.android.radio.create.models.templates.SectionTemplateStructure
import java.util.concurrent.TimeUnit

/**
 * Equality and hashCode of this data class depend only on the Context it was given.
 */
data class StorytellingTrueCrimeTemplateStructure(
    private val context: Context
) : EpisodeTemplateStructure {

    /**
     * Initialized once; the name, description and section properties are instead computed on every
     * access.
     */
    override val category: ComposableEpisodeTemplateCategory = ComposableEpisodeTemplateCategory.STORYTELLING

    /**
     * Resolved from the true-crime name resource on each read rather than stored.
     */
    override val templateName: String get() {
        return context.getString(R.string.storytellingtruecrime_template_name)
    }

    override val templateDescription: String get() {
        return context.getString(R.string.storytellingtruecrime_template_description)
    }

    /**
     * Eight sections, BLANK excluded; expected durations total 90+10+30+120+10+60+60+60 = 440
     * seconds, or 440000 ms.
     */
    override val defaultSections: List<SectionTemplateStructure> get() {
        val sections = listOf(
            SectionType.INTRODUCTION,
            SectionType.KICK_OFF,
            SectionType.TITLE_MUSIC,
            SectionType.NARRATION,
            SectionType.CLIPS,
            SectionType.INTERVIEW,
            SectionType.CONCLUSION,
            SectionType.CREDITS
        )
        // Order follows the list above; a new list of new objects is produced each time the
        // property is read.
        return sections.map { build(it) }
    }

    /**
     * Identical to the default order with BLANK appended as the ninth section, which is the only
     * difference between the two lists.
     */
    override val additionalSections: List<SectionTemplateStructure> get() {
        val sections = listOf(
            SectionType.INTRODUCTION,
            SectionType.KICK_OFF,
            SectionType.TITLE_MUSIC,
            SectionType.NARRATION,
            SectionType.CLIPS,
            SectionType.INTERVIEW,
            SectionType.CONCLUSION,
            SectionType.CREDITS,
            SectionType.BLANK
        )
        return sections.map { build(it) }
    }

    /**
     * Lookup is case-insensitive on enum names, so "narration" matches NARRATION, but a string
     * that is not an entry name returns null; the whole section is built only to return its
     * content.
     */
    override fun getSectionDescription(sectionType: String): String? {
        return SectionType.entries
            .find { it.name.equals(sectionType, ignoreCase = true) }
            ?.let { build(it).content }
    }

    /**
     * Returns null for an unknown type and also for TITLE_MUSIC, because build gives that section
     * null tips.
     */
    override fun getSectionTips(sectionType: String): String? {
        return SectionType.entries
            .find { it.name.equals(sectionType, ignoreCase = true) }
            ?.let { build(it).tips }
    }

    /**
     * Turns off Android lint's StringFormatInvalid warning for this function. With no else branch,
     * the when must cover every SectionType, so adding an entry forces a matching branch here.
     */
    @SuppressLint("StringFormatInvalid")
    private fun build(type: SectionType): SectionTemplateStructure {
        return when (type) {
            // Storing the enum name as type is the link the string-based lookups rely on.
            SectionType.INTRODUCTION -> SectionTemplateStructure(
                type = type.name,
                name = context.getString(R.string.storytellingtruecrime_template_introduction_section_name),
                content = context.getString(R.string.storytellingtruecrime_template_introduction_section_content),
                expectedDurationMs = TimeUnit.SECONDS.toMillis(90),
                tips = context.getString(R.string.storytellingtruecrime_template_introduction_section_tips),
            )
            SectionType.KICK_OFF -> SectionTemplateStructure(
                type = type.name,
                name = context.getString(R.string.storytellingtruecrime_template_kickoff_section_name),
                content = context.getString(R.string.storytellingtruecrime_template_kickoff_section_content),
                expectedDurationMs = TimeUnit.SECONDS.toMillis(10),
                tips = context.getString(R.string.storytellingtruecrime_template_kickoff_section_tips),
            )
            // Built with null tips, unlike every other explicit branch.
            SectionType.TITLE_MUSIC -> SectionTemplateStructure(
                type = type.name,
                name = context.getString(R.string.storytellingtruecrime_template_titlemusic_section_name),
                content = context.getString(R.string.storytellingtruecrime_template_titlemusic_section_content),
                expectedDurationMs = TimeUnit.SECONDS.toMillis(30),
                tips = null,
            )
            // Longest expected duration in the template, 120 seconds.
            SectionType.NARRATION -> SectionTemplateStructure(
                type = type.name,
                name = context.getString(R.string.storytellingtruecrime_template_narration_section_name),
                content = context.getString(R.string.storytellingtruecrime_template_narration_section_content),
                expectedDurationMs = TimeUnit.SECONDS.toMillis(120),
                tips = context.getString(R.string.storytellingtruecrime_template_narration_section_tips),
            )
            SectionType.CLIPS -> SectionTemplateStructure(
                type = type.name,
                name = context.getString(R.string.storytellingtruecrime_template_clips_section_name),
                content = context.getString(R.string.storytellingtruecrime_template_clips_section_content),
                expectedDurationMs = TimeUnit.SECONDS.toMillis(10),
                tips = context.getString(R.string.storytellingtruecrime_template_clips_section_tips),
            )
            SectionType.INTERVIEW -> SectionTemplateStructure(
                type = type.name,
                name = context.getString(R.string.storytellingtruecrime_template_interview_section_name),
                content = context.getString(R.string.storytellingtruecrime_template_interview_section_content),
                expectedDurationMs = TimeUnit.SECONDS.toMillis(60),
                tips = context.getString(R.string.storytellingtruecrime_template_interview_section_tips),
            )
            SectionType.CONCLUSION -> SectionTemplateStructure(
                type = type.name,
                name = context.getString(R.string.storytellingtruecrime_template_conclusion_section_name),
                content = context.getString(R.string.storytellingtruecrime_template_conclusion_section_content),
                expectedDurationMs = TimeUnit.SECONDS.toMillis(60),
                tips = context.getString(R.string.storytellingtruecrime_template_conclusion_section_tips),
            )
            SectionType.CREDITS -> SectionTemplateStructure(
                type = type.name,
                name = context.getString(R.string.storytellingtruecrime_template_credits_section_name),
                content = context.getString(R.string.storytellingtruecrime_template_credits_section_content),
                expectedDurationMs = TimeUnit.SECONDS.toMillis(60),
                tips = context.getString(R.string.storytellingtruecrime_template_credits_section_tips),
            )
            // BLANK comes from buildBlankSection, passed this Context and the name "BLANK", rather
            // than from a resource-backed constructor call.
            SectionType.BLANK -> buildBlankSection(
                context = context,
                type = type.name
            )
        }
    }

    /**
     * Entry names serve as the section type strings, so renaming an entry changes what build
     * stores and what the lookups match.
     */
    private enum class SectionType {
        INTRODUCTION,
        KICK_OFF,
        TITLE_MUSIC,
        NARRATION,
        CLIPS,
        INTERVIEW,
        CONCLUSION,
        CREDITS,
        BLANK
    }
}
