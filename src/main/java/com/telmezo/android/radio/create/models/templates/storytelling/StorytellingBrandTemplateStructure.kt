/*
 * Supplies the storytelling brand template, drawing every section text from the storytellingbrand
 * string resources through the held Context. The defaultSections and additionalSections lists map
 * SectionType constants through build, and the description and tips lookups resolve a type string
 * to a constant and then call build for that single section. Each call allocates fresh
 * SectionTemplateStructure objects and reads the resources again, so no state is kept between
 * calls. Only BLANK leaves the brand strings, going through buildBlankSection.
 */
package com.telmezo.android.radio.create.models.templates.storytelling

import android.content.Context
import com.telmezo.android.R
import com.telmezo.android.radio.create.models.templates.ComposableEpisodeTemplateCategory
import com.telmezo.android.radio.create.models.templates.EpisodeTemplateStructure
import com.telmezo.android.radio.create.models.templates.SectionTemplateStructure
import java.util.concurrent.TimeUnit

/**
 * Being a data class whose only constructor property is the context, equals and hashCode compare
 * that Context, so instances built on one Context are equal.
 */
data class StorytellingBrandTemplateStructure(private val context: Context) :
    EpisodeTemplateStructure {

    override val category: ComposableEpisodeTemplateCategory
        get() = ComposableEpisodeTemplateCategory.STORYTELLING

    /**
     * A computed property: calling it after a configuration change picks up the newly resolved
     * string.
     */
    override val templateName: String get() {
        return context.getString(R.string.storytellingbrand_template_name)
    }

    override val templateDescription: String get() {
        return context.getString(R.string.storytellingbrand_template_description)
    }

    /**
     * The eight standard sections, leaving out BLANK; the durations sum to 440 seconds, which is
     * 440000 ms.
     */
    override val defaultSections: List<SectionTemplateStructure> get() {
        return listOf(
            SectionType.INTRODUCTION,
            SectionType.KICK_OFF,
            SectionType.TITLE_MUSIC,
            SectionType.NARRATION,
            SectionType.CLIPS,
            SectionType.INTERVIEW,
            SectionType.CONCLUSION,
            SectionType.CREDITS
        ).map { build(it) }
    }

    /**
     * Lists the eight default sections again and appends BLANK as the ninth and last entry.
     */
    override val additionalSections: List<SectionTemplateStructure> get() {
        return listOf(
            SectionType.INTRODUCTION,
            SectionType.KICK_OFF,
            SectionType.TITLE_MUSIC,
            SectionType.NARRATION,
            SectionType.CLIPS,
            SectionType.INTERVIEW,
            SectionType.CONCLUSION,
            SectionType.CREDITS,
            SectionType.BLANK
        ).map { build(it) }
    }

    /**
     * The exhaustive when maps each constant to its fixed resources and duration; a new
     * SectionType needs a branch here or the code does not compile.
     */
    private fun build(type: SectionType): SectionTemplateStructure = when (type) {
        // For example, INTRODUCTION gets type "INTRODUCTION" and 90 seconds, so expectedDurationMs
        // becomes 90000.
        SectionType.INTRODUCTION -> SectionTemplateStructure(
            type = type.name,
            name = context.getString(R.string.storytellingbrand_template_introduction_section_name),
            content = context.getString(R.string.storytellingbrand_template_introduction_section_content),
            expectedDurationMs = TimeUnit.SECONDS.toMillis(90),
            tips = context.getString(R.string.storytellingbrand_template_introduction_section_tips),
        )

        SectionType.KICK_OFF -> SectionTemplateStructure(
            type = type.name,
            name = context.getString(R.string.storytellingbrand_template_kickoff_section_name),
            content = context.getString(R.string.storytellingbrand_template_kickoff_section_content),
            expectedDurationMs = TimeUnit.SECONDS.toMillis(10),
            tips = context.getString(R.string.storytellingbrand_template_kickoff_section_tips),
        )

        // tips stays null here, so getSectionTips cannot tell TITLE_MUSIC apart from a string that
        // matched no section.
        SectionType.TITLE_MUSIC -> SectionTemplateStructure(
            type = type.name,
            name = context.getString(R.string.storytellingbrand_template_titlemusic_section_name),
            content = context.getString(R.string.storytellingbrand_template_titlemusic_section_content),
            expectedDurationMs = TimeUnit.SECONDS.toMillis(30),
            tips = null
        )

        // The narration time is 2 * 60 = 120 seconds, or 120000 ms after conversion.
        SectionType.NARRATION -> SectionTemplateStructure(
            type = type.name,
            name = context.getString(R.string.storytellingbrand_template_narration_section_name),
            content = context.getString(R.string.storytellingbrand_template_narration_section_content),
            expectedDurationMs = TimeUnit.SECONDS.toMillis(2 * 60),
            tips = context.getString(R.string.storytellingbrand_template_narration_section_tips)
        )

        SectionType.CLIPS -> SectionTemplateStructure(
            type = type.name,
            name = context.getString(R.string.storytellingbrand_template_clips_section_name),
            content = context.getString(R.string.storytellingbrand_template_clips_section_content),
            expectedDurationMs = TimeUnit.SECONDS.toMillis(10),
            tips = context.getString(R.string.storytellingbrand_template_clips_section_tips)
        )

        SectionType.INTERVIEW -> SectionTemplateStructure(
            type = type.name,
            name = context.getString(R.string.storytellingbrand_template_interview_section_name),
            content = context.getString(R.string.storytellingbrand_template_interview_section_content),
            expectedDurationMs = TimeUnit.SECONDS.toMillis(1 * 60),
            tips = context.getString(R.string.storytellingbrand_template_interview_section_tips)
        )

        SectionType.CONCLUSION -> SectionTemplateStructure(
            type = type.name,
            name = context.getString(R.string.storytellingbrand_template_conclusion_section_name),
            content = context.getString(R.string.storytellingbrand_template_conclusion_section_content),
            expectedDurationMs = TimeUnit.SECONDS.toMillis(1 * 60),
            tips = context.getString(R.string.storytellingbrand_template_conclusion_section_tips)
        )

        SectionType.CREDITS -> SectionTemplateStructure(
            type = type.name,
            name = context.getString(R.string.storytellingbrand_template_credits_section_name),
            content = context.getString(R.string.storytellingbrand_template_credits_section_content),
            expectedDurationMs = TimeUnit.SECONDS.toMillis(1 * 60),
            tips = context.getString(R.string.storytellingbrand_template_credits_section_tips)
        )

        // Unlike the other branches, this one passes the context and the name "BLANK" to
        // buildBlankSection rather than reading storytellingbrand strings.
        SectionType.BLANK -> buildBlankSection(context, type.name)
    }

    /**
     * To get the content text, build resolves all of the section's strings even though only
     * content is returned.
     */
    override fun getSectionDescription(sectionType: String): String? {
        // SectionType.entries is searched with a case-insensitive name comparison, so "credits"
        // finds CREDITS, while any name without a matching constant returns null before build
        // runs.
        val type = SectionType.entries.find { it.name.equals(sectionType, ignoreCase = true) }
            ?: return null
        val structure = build(type)
        return structure.content
    }

    /**
     * The lookup follows the same steps as getSectionDescription, but returns the tips of the
     * built section.
     */
    override fun getSectionTips(sectionType: String): String? {
        val type = SectionType.entries.find { it.name.equals(sectionType, ignoreCase = true) }
            ?: return null
        val structure = build(type)
        return structure.tips
    }

    /**
     * Because type strings are these constant names, a rename changes what build records and what
     * both lookups match.
     */
    private enum class SectionType {
        INTRODUCTION, KICK_OFF, TITLE_MUSIC, NARRATION, CLIPS, INTERVIEW, CONCLUSION, CREDITS, BLANK
    }
}
