/*
 * Defines the sport interview episode template: its category, its localized name and description,
 * two ordered section lists, and lookups of a section's description or tips by a type string.
 * Every property getter and lookup builds fresh SectionTemplateStructure values through build,
 * reading strings from the held Context on each access, so nothing is cached. Each structure's
 * type field is the SectionType constant name, which is exactly what getSectionDescription and
 * getSectionTips match against, ignoring case. BLANK appears only in additionalSections and is
 * produced by buildBlankSection rather than by its own resource strings.
 */
package com.telmezo.android.radio.create.models.templates.sport

import android.content.Context
import com.telmezo.android.R
import com.telmezo.android.radio.create.models.templates.ComposableEpisodeTemplateCategory
import com.telmezo.android.radio.create.models.templates.EpisodeTemplateStructure
import com.telmezo.android.radio.create.models.templates.SectionTemplateStructure
import java.util.concurrent.TimeUnit

/**
 * Because this is a data class whose only constructor property is context, equals and hashCode
 * compare only the Context instance, so two instances built with the same Context are equal.
 */
data class SportInterviewTemplateStructure(private val context: Context) : EpisodeTemplateStructure {
    override val category: ComposableEpisodeTemplateCategory
        get() = ComposableEpisodeTemplateCategory.SPORT

    override val templateName: String get() {
        return context.getString(R.string.sportinterview_template_name)
    }

    override val templateDescription: String get() {
        return context.getString(R.string.sportinterview_template_description)
    }

    /**
     * Order here is the episode's default running order; summing the expected durations gives
     * 90+10+30+60+180+30+60+60 = 520 s, that is 520000 ms for a default episode.
     */
    override val defaultSections: List<SectionTemplateStructure> get() = listOf(
        SectionType.INTRODUCTION,
        SectionType.KICK_OFF,
        SectionType.TITLE_MUSIC,
        SectionType.QUESTION,
        SectionType.ANSWER,
        SectionType.CLIPS,
        SectionType.CONCLUSION,
        SectionType.CREDITS
    ).map { build(it) }

    /**
     * Same eight sections in the same order with BLANK appended last; the list and its structures
     * are rebuilt on every read.
     */
    override val additionalSections: List<SectionTemplateStructure> get() = listOf(
        SectionType.INTRODUCTION,
        SectionType.KICK_OFF,
        SectionType.TITLE_MUSIC,
        SectionType.QUESTION,
        SectionType.ANSWER,
        SectionType.CLIPS,
        SectionType.CONCLUSION,
        SectionType.CREDITS,
        SectionType.BLANK
    ).map { build(it) }

    /**
     * Matching uses the enum constant name ignoring case, so "kick_off" or "KICK_OFF" finds
     * KICK_OFF while "kickoff" or any unknown string yields null. A whole structure is built only
     * to read its content.
     */
    override fun getSectionDescription(sectionType: String): String? {
        return SectionType.entries
            .firstOrNull { it.name.equals(sectionType, ignoreCase = true) }
            ?.let { build(it).content }
    }

    /**
     * Returns null both for an unknown type and for TITLE_MUSIC, whose tips are null, so a null
     * result alone does not tell the two cases apart.
     */
    override fun getSectionTips(sectionType: String): String? {
        return SectionType.entries
            .firstOrNull { it.name.equals(sectionType, ignoreCase = true) }
            ?.let { build(it).tips }
    }

    /**
     * Constant names are written into each section's type field and are the only strings the
     * lookups accept, so renaming a constant changes which type strings resolve.
     */
    private enum class SectionType {
        INTRODUCTION,
        KICK_OFF,
        TITLE_MUSIC,
        QUESTION,
        ANSWER,
        CLIPS,
        CONCLUSION,
        CREDITS,
        BLANK
    }

    /**
     * The when has no else branch, so adding a SectionType constant requires a matching branch
     * here. Durations go through TimeUnit, e.g. 90 seconds becomes 90000 ms.
     */
    private fun build(type: SectionType): SectionTemplateStructure {
        return when (type) {
            SectionType.INTRODUCTION -> SectionTemplateStructure(
                type = type.name,
                name = context.getString(R.string.sportinterview_template_introduction_section_name),
                content = context.getString(R.string.sportinterview_template_introduction_section_content),
                expectedDurationMs = TimeUnit.SECONDS.toMillis(90),
                tips = context.getString(R.string.sportinterview_template_introduction_section_tips),
            )
            SectionType.KICK_OFF -> SectionTemplateStructure(
                type = type.name,
                name = context.getString(R.string.sportinterview_template_kickoff_section_name),
                content = context.getString(R.string.sportinterview_template_kickoff_section_content),
                expectedDurationMs = TimeUnit.SECONDS.toMillis(10),
                tips = context.getString(R.string.sportinterview_template_kickoff_section_tips),
            )
            // TITLE_MUSIC is the only section here built with null tips.
            SectionType.TITLE_MUSIC -> SectionTemplateStructure(
                type = type.name,
                name = context.getString(R.string.sportinterview_template_titlemusic_section_name),
                content = context.getString(R.string.sportinterview_template_titlemusic_section_content),
                expectedDurationMs = TimeUnit.SECONDS.toMillis(30),
                tips = null,
            )
            SectionType.QUESTION -> SectionTemplateStructure(
                type = type.name,
                name = context.getString(R.string.sportinterview_template_question_section_name),
                content = context.getString(R.string.sportinterview_template_question_section_content),
                expectedDurationMs = TimeUnit.SECONDS.toMillis(60),
                tips = context.getString(R.string.sportinterview_template_question_section_tips),
            )
            // ANSWER carries the longest expected duration, 180 s or 180000 ms.
            SectionType.ANSWER -> SectionTemplateStructure(
                type = type.name,
                name = context.getString(R.string.sportinterview_template_answer_section_name),
                content = context.getString(R.string.sportinterview_template_answer_section_content),
                expectedDurationMs = TimeUnit.SECONDS.toMillis(180),
                tips = context.getString(R.string.sportinterview_template_answer_section_tips),
            )
            SectionType.CLIPS -> SectionTemplateStructure(
                type = type.name,
                name = context.getString(R.string.sportinterview_template_clips_section_name),
                content = context.getString(R.string.sportinterview_template_clips_section_content),
                expectedDurationMs = TimeUnit.SECONDS.toMillis(30),
                tips = context.getString(R.string.sportinterview_template_clips_section_tips),
            )
            SectionType.CONCLUSION -> SectionTemplateStructure(
                type = type.name,
                name = context.getString(R.string.sportinterview_template_conclusion_section_name),
                content = context.getString(R.string.sportinterview_template_conclusion_section_content),
                expectedDurationMs = TimeUnit.SECONDS.toMillis(60),
                tips = context.getString(R.string.sportinterview_template_conclusion_section_tips),
            )
            SectionType.CREDITS -> SectionTemplateStructure(
                type = type.name,
                name = context.getString(R.string.sportinterview_template_credits_section_name),
                content = context.getString(R.string.sportinterview_template_credits_section_content),
                expectedDurationMs = TimeUnit.SECONDS.toMillis(60),
                tips = context.getString(R.string.sportinterview_template_credits_section_tips),
            )

            // BLANK takes its fields from buildBlankSection, which receives the Context and the
            // string "BLANK" as the section type.
            SectionType.BLANK -> buildBlankSection(context, type.name)
        }
    }
}
