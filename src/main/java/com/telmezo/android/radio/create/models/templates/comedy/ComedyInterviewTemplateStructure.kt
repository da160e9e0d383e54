/*
 * Supplies a comedy episode template whose names and texts come from Android string resources and
 * whose sections are keyed by a private enum. Every property is a getter, so each read calls
 * Context.getString again and builds new section objects rather than caching them. The section
 * lists and both lookup methods all go through build, so an enum constant's name serves both as a
 * section's type string and as the key the lookups accept.
 */
package com.telmezo.android.radio.create.models.templates.comedy

import android.content.Context
import com.telmezo.android.R
import com.telmezo.android.radio.create.models.templates.ComposableEpisodeTemplateCategory
import com.telmezo.android.radio.create.models.templates.EpisodeTemplateStructure
import com.telmezo.android.radio.create.models.templates.SectionTemplateStructure
import java.util.concurrent.TimeUnit

/**
 * Being a data class with the Context as its only constructor property, equality and hashCode
 * depend on that Context alone.
 */
data class ComedyInterviewTemplateStructure(
    private val context: Context,
) : EpisodeTemplateStructure {

    override val category: ComposableEpisodeTemplateCategory
        get() = ComposableEpisodeTemplateCategory.COMEDY

    override val templateName: String
        get() = context.getString(R.string.comedyinterview_template_name)

    override val templateDescription: String
        get() = context.getString(R.string.comedyinterview_template_description)

    /**
     * Seven sections in playback order, leaving out BLANK; their expected durations add up to 90 +
     * 10 + 30 + 300 + 30 + 60 + 60 = 580 seconds, or 580000 ms.
     */
    override val defaultSections: List<SectionTemplateStructure>
        get() = listOf(
            SectionType.INTRODUCTION,
            SectionType.KICK_OFF,
            SectionType.TITLE_MUSIC,
            SectionType.NARRATION,
            SectionType.CLIPS,
            SectionType.CONCLUSION,
            SectionType.CREDITS,
        ).map { sectionType ->
            build(sectionType)
        }

    /**
     * The same seven types plus BLANK, so BLANK is offered only among the sections that can be
     * added, never in the default layout.
     */
    override val additionalSections: List<SectionTemplateStructure>
        get() = listOf(
            SectionType.INTRODUCTION,
            SectionType.KICK_OFF,
            SectionType.TITLE_MUSIC,
            SectionType.NARRATION,
            SectionType.CLIPS,
            SectionType.CONCLUSION,
            SectionType.CREDITS,
            SectionType.BLANK,
        ).map { sectionType ->
            build(sectionType)
        }

    /**
     * Matches enum names ignoring case, so "kick_off" finds KICK_OFF but "kickoff" finds nothing;
     * an unknown string returns null, and a match builds the full section only to read its
     * content.
     */
    override fun getSectionDescription(sectionType: String): String? {
        val type = enumValues<SectionType>().firstOrNull { enumValue ->
            enumValue.name.equals(sectionType, ignoreCase = true)
        }

        return type?.let { sectionType ->
            build(sectionType).content
        }
    }

    /**
     * A null result means either an unknown type or TITLE_MUSIC, whose tips are null, and the
     * caller cannot tell which.
     */
    override fun getSectionTips(sectionType: String): String? {
        val type = enumValues<SectionType>().firstOrNull { enumValue ->
            enumValue.name.equals(sectionType, ignoreCase = true)
        }

        return type?.let { sectionType ->
            build(sectionType).tips
        }
    }

    /**
     * The when has no else branch, so a new SectionType constant will not compile until it gets a
     * case here; setting type from the constant name keeps built sections findable by the lookups.
     */
    private fun build(type: SectionType) = when (type) {
        SectionType.INTRODUCTION -> SectionTemplateStructure(
            type = type.name,
            name = context.getString(R.string.comedyinterview_template_introduction_section_name),
            content = context.getString(R.string.comedyinterview_template_introduction_section_content),
            tips = context.getString(R.string.comedyinterview_template_introduction_section_tips),
            expectedDurationMs = TimeUnit.SECONDS.toMillis(90),
        )
        // TimeUnit.SECONDS.toMillis(10) gives 10000 ms, the shortest expected duration in this
        // template.
        SectionType.KICK_OFF -> SectionTemplateStructure(
            type = type.name,
            name = context.getString(R.string.comedyinterview_template_kickoff_section_name),
            content = context.getString(R.string.comedyinterview_template_kickoff_section_content),
            tips = context.getString(R.string.comedyinterview_template_kickoff_section_tips),
            expectedDurationMs = TimeUnit.SECONDS.toMillis(10),
        )
        SectionType.TITLE_MUSIC -> SectionTemplateStructure(
            type = type.name,
            name = context.getString(R.string.comedyinterview_template_titlemusic_section_name),
            content = context.getString(R.string.comedyinterview_template_titlemusic_section_content),
            tips = null,
            expectedDurationMs = TimeUnit.SECONDS.toMillis(30),
        )
        // 300 seconds becomes 300000 ms, over half of the 580-second default total.
        SectionType.NARRATION -> SectionTemplateStructure(
            type = type.name,
            name = context.getString(R.string.comedyinterview_template_narration_section_name),
            content = context.getString(R.string.comedyinterview_template_narration_section_content),
            tips = context.getString(R.string.comedyinterview_template_narration_section_tips),
            expectedDurationMs = TimeUnit.SECONDS.toMillis(300),
        )
        SectionType.CLIPS -> SectionTemplateStructure(
            type = type.name,
            name = context.getString(R.string.comedyinterview_template_clips_section_name),
            content = context.getString(R.string.comedyinterview_template_clips_section_content),
            tips = context.getString(R.string.comedyinterview_template_clips_section_tips),
            expectedDurationMs = TimeUnit.SECONDS.toMillis(30),
        )
        SectionType.CONCLUSION -> SectionTemplateStructure(
            type = type.name,
            name = context.getString(R.string.comedyinterview_template_conclusion_section_name),
            content = context.getString(R.string.comedyinterview_template_conclusion_section_content),
            tips = context.getString(R.string.comedyinterview_template_conclusion_section_tips),
            expectedDurationMs = TimeUnit.SECONDS.toMillis(60),
        )
        SectionType.CREDITS -> SectionTemplateStructure(
            type = type.name,
            name = context.getString(R.string.comedyinterview_template_credits_section_name),
            content = context.getString(R.string.comedyinterview_template_credits_section_content),
            tips = context.getString(R.string.comedyinterview_template_credits_section_tips),
            expectedDurationMs = TimeUnit.SECONDS.toMillis(60),
        )
        // The blank section is built by buildBlankSection from this Context and the BLANK name,
        // not from the comedyinterview string resources used by the other cases.
        SectionType.BLANK -> buildBlankSection(
            context = context,
            type = type.name,
        )
    }

    private enum class SectionType {
        INTRODUCTION,
        KICK_OFF,
        TITLE_MUSIC,
        NARRATION,
        CLIPS,
        CONCLUSION,
        CREDITS,
        BLANK,
    }
}
