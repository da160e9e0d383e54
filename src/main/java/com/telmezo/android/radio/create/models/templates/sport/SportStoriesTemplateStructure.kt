/*
 * Defines the sport stories episode template in the same shape as the other sport template:
 * category SPORT, localized name and description, a default and an additional ordered section
 * list, and lookups of a section's content or tips by type string. Each getter and lookup rebuilds
 * SectionTemplateStructure values through build, reading every string from the stored Context at
 * call time. The type field of each structure is the SectionType constant name, and the lookups
 * compare against those names without regard to case. Only additionalSections offers BLANK, whose
 * fields come from buildBlankSection.
 */
package com.telmezo.android.radio.create.models.templates.sport

import android.content.Context
import com.telmezo.android.R
import com.telmezo.android.radio.create.models.templates.ComposableEpisodeTemplateCategory
import com.telmezo.android.radio.create.models.templates.EpisodeTemplateStructure
import com.telmezo.android.radio.create.models.templates.SectionTemplateStructure
import java.util.concurrent.TimeUnit

/**
 * As a data class with context as its sole property, equality and hashing depend only on the
 * Context instance held.
 */
data class SportStoriesTemplateStructure(private val context: Context) : EpisodeTemplateStructure {
    override val category: ComposableEpisodeTemplateCategory
        get() = ComposableEpisodeTemplateCategory.SPORT

    override val templateName: String get() {
        return context.getString(R.string.sportstories_template_name)
    }

    override val templateDescription: String get() {
        return context.getString(R.string.sportstories_template_description)
    }

    /**
     * Default running order; its expected durations add up to 90+10+30+120+10+60+60+60 = 440 s,
     * i.e. 440000 ms.
     */
    override val defaultSections: List<SectionTemplateStructure> get() = listOf(
        SectionType.INTRODUCTION,
        SectionType.KICK_OFF,
        SectionType.TITLE_MUSIC,
        SectionType.NARRATION,
        SectionType.CLIPS,
        SectionType.INTERVIEW,
        SectionType.CONCLUSION,
        SectionType.CREDITS
    ).map { build(it) }

    /**
     * Identical to the default list plus BLANK at the end, rebuilt as new objects each time it is
     * read.
     */
    override val additionalSections: List<SectionTemplateStructure> get() = listOf(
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

    /**
     * A case-insensitive name match means "narration" resolves to NARRATION, while unknown strings
     * return null without calling build.
     */
    override fun getSectionDescription(sectionType: String): String? {
        return SectionType.entries
            .firstOrNull { it.name.equals(sectionType, ignoreCase = true) }
            ?.let { build(it).content }
    }

    /**
     * A null result can mean either an unrecognised type or TITLE_MUSIC, the one section whose
     * tips are null.
     */
    override fun getSectionTips(sectionType: String): String? {
        return SectionType.entries
            .firstOrNull { it.name.equals(sectionType, ignoreCase = true) }
            ?.let { build(it).tips }
    }

    /**
     * These names double as the type strings stored on each section and accepted by the lookups,
     * so they must stay stable for lookups to keep working.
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

    /**
     * Exhaustive when over the enum with no else, so every constant needs a branch; TimeUnit
     * converts seconds to milliseconds, e.g. 120 s becomes 120000 ms.
     */
    private fun build(type: SectionType): SectionTemplateStructure {
        return when (type) {
            SectionType.INTRODUCTION -> SectionTemplateStructure(
                type = type.name,
                name = context.getString(R.string.sportstories_template_introduction_section_name),
                content = context.getString(R.string.sportstories_template_introduction_section_content),
                expectedDurationMs = TimeUnit.SECONDS.toMillis(90),
                tips = context.getString(R.string.sportstories_template_introduction_section_tips),
            )
            SectionType.KICK_OFF -> SectionTemplateStructure(
                type = type.name,
                name = context.getString(R.string.sportstories_template_kickoff_section_name),
                content = context.getString(R.string.sportstories_template_kickoff_section_content),
                expectedDurationMs = TimeUnit.SECONDS.toMillis(10),
                tips = context.getString(R.string.sportstories_template_kickoff_section_tips),
            )
            // TITLE_MUSIC is built without tips, unlike every other section in this template.
            SectionType.TITLE_MUSIC -> SectionTemplateStructure(
                type = type.name,
                name = context.getString(R.string.sportstories_template_titlemusic_section_name),
                content = context.getString(R.string.sportstories_template_titlemusic_section_content),
                expectedDurationMs = TimeUnit.SECONDS.toMillis(30),
                tips = null,
            )
            // NARRATION is the longest section at 120 s.
            SectionType.NARRATION -> SectionTemplateStructure(
                type = type.name,
                name = context.getString(R.string.sportstories_template_narration_section_name),
                content = context.getString(R.string.sportstories_template_narration_section_content),
                expectedDurationMs = TimeUnit.SECONDS.toMillis(120),
                tips = context.getString(R.string.sportstories_template_narration_section_tips),
            )
            // CLIPS expects 10 s here, versus 30 s in the interview template.
            SectionType.CLIPS -> SectionTemplateStructure(
                type = type.name,
                name = context.getString(R.string.sportstories_template_clips_section_name),
                content = context.getString(R.string.sportstories_template_clips_section_content),
                expectedDurationMs = TimeUnit.SECONDS.toMillis(10),
                tips = context.getString(R.string.sportstories_template_clips_section_tips),
            )
            SectionType.INTERVIEW -> SectionTemplateStructure(
                type = type.name,
                name = context.getString(R.string.sportstories_template_interview_section_name),
                content = context.getString(R.string.sportstories_template_interview_section_content),
                expectedDurationMs = TimeUnit.SECONDS.toMillis(60),
                tips = context.getString(R.string.sportstories_template_interview_section_tips),
            )
            SectionType.CONCLUSION -> SectionTemplateStructure(
                type = type.name,
                name = context.getString(R.string.sportstories_template_conclusion_section_name),
                content = context.getString(R.string.sportstories_template_conclusion_section_content),
                expectedDurationMs = TimeUnit.SECONDS.toMillis(60),
                tips = context.getString(R.string.sportstories_template_conclusion_section_tips),
            )
            SectionType.CREDITS -> SectionTemplateStructure(
                type = type.name,
                name = context.getString(R.string.sportstories_template_credits_section_name),
                content = context.getString(R.string.sportstories_template_credits_section_content),
                expectedDurationMs = TimeUnit.SECONDS.toMillis(60),
                tips = context.getString(R.string.sportstories_template_credits_section_tips),
            )

            // BLANK is delegated to buildBlankSection with the Context and the type string
            // "BLANK".
            SectionType.BLANK -> buildBlankSection(context, type.name)
        }
    }
}
