/*
 * Builds the "chronicles" interview episode template. It exposes localized name and description
 * strings and two ordered lists of section structures: the defaults that make up a new episode,
 * and the sections a user can add. Every section comes from the private build function, which maps
 * one SectionType to its string resources and expected duration. The two lookup methods turn a
 * section-type string back into a SectionType before calling build. Every getter re-reads
 * resources through the held Context on each access, so nothing is cached and each call returns
 * fresh lists and strings.
 */
package com.telmezo.android.radio.create.models.templates.chronicles

import android.content.Context
import com.telmezo.android.R
import com.telmezo.android.radio.create.models.templates.ComposableEpisodeTemplateCategory
import com.telmezo.android.radio.create.models.templates.EpisodeTemplateStructure
import com.telmezo.android.radio.create.models.templates.SectionTemplateStructure
import java.util.concurrent.TimeUnit

/**
 * As a data class whose only constructor property is context, two instances with the same Context
 * compare equal and share a hash code.
 */
data class ChroniclesInterviewTemplateStructure(
    private val context: Context,
) : EpisodeTemplateStructure {
    override val category: ComposableEpisodeTemplateCategory
        get() = ComposableEpisodeTemplateCategory.CHRONICLES

    /**
     * These getters call getString on every access, so the text follows the Context's current
     * resources rather than a value captured at construction.
     */
    override val templateName: String
        get() = context.getString(R.string.chroniclesinterview_template_name)

    override val templateDescription: String
        get() = context.getString(R.string.chroniclesinterview_template_description)

    /**
     * Order here is the order of a new episode's sections; the expected durations add up to
     * 90+10+30+60+180+30+60+60 = 520 seconds. A new list is built on every read.
     */
    override val defaultSections: List<SectionTemplateStructure> get() {
        val defaultSectionTypes =
            listOf(
                SectionType.INTRODUCTION,
                SectionType.KICK_OFF,
                SectionType.TITLE_MUSIC,
                SectionType.QUESTION,
                SectionType.ANSWER,
                SectionType.CLIPS,
                SectionType.CONCLUSION,
                SectionType.CREDITS,
            )
        return defaultSectionTypes.map { build(it) }
    }

    /**
     * Same types as the defaults, in the same order, with BLANK appended at the end; BLANK is
     * offered only here and never appears in a new episode.
     */
    override val additionalSections: List<SectionTemplateStructure> get() {
        val additionalSectionTypes =
            listOf(
                SectionType.INTRODUCTION,
                SectionType.KICK_OFF,
                SectionType.TITLE_MUSIC,
                SectionType.QUESTION,
                SectionType.ANSWER,
                SectionType.CLIPS,
                SectionType.CONCLUSION,
                SectionType.CREDITS,
                SectionType.BLANK,
            )
        return additionalSectionTypes.map { build(it) }
    }

    /**
     * The match ignores case but not spelling: "kick_off" resolves to KICK_OFF, while "kickoff" or
     * an unknown string gives null. The whole section is built only to read its content, so all of
     * its strings are resolved.
     */
    override fun getSectionDescription(sectionType: String): String? {
        val resolved = SectionType.entries.firstOrNull { it.name.equals(sectionType, ignoreCase = true) }
        return resolved?.let { build(it).content }
    }

    /**
     * A null result has two causes that callers cannot tell apart: an unknown type string, or
     * TITLE_MUSIC, whose tips are null.
     */
    override fun getSectionTips(sectionType: String): String? {
        val resolved = SectionType.entries.firstOrNull { it.name.equals(sectionType, ignoreCase = true) }
        return resolved?.let { build(it).tips }
    }

    /**
     * The when is exhaustive over SectionType, so a new enum constant will not compile until it
     * gets a branch here. Each section's type field is the enum name, so passing it back to
     * getSectionDescription or getSectionTips resolves to the same entry.
     */
    private fun build(type: SectionType): SectionTemplateStructure =
        when (type) {
            // TimeUnit.SECONDS.toMillis(90) gives 90000 ms; every duration below is written in
            // seconds and stored in milliseconds the same way.
            SectionType.INTRODUCTION ->
                SectionTemplateStructure(
                    type = type.name,
                    name = context.getString(R.string.chroniclesinterview_template_introduction_section_name),
                    content = context.getString(R.string.chroniclesinterview_template_introduction_section_content),
                    expectedDurationMs = TimeUnit.SECONDS.toMillis(90),
                    tips = context.getString(R.string.chroniclesinterview_template_introduction_section_tips),
                )
            SectionType.KICK_OFF ->
                SectionTemplateStructure(
                    type = type.name,
                    name = context.getString(R.string.chroniclesinterview_template_kickoff_section_name),
                    content = context.getString(R.string.chroniclesinterview_template_kickoff_section_content),
                    expectedDurationMs = TimeUnit.SECONDS.toMillis(10),
                    tips = context.getString(R.string.chroniclesinterview_template_kickoff_section_tips),
                )
            // Title music is the only section built with null tips.
            SectionType.TITLE_MUSIC ->
                SectionTemplateStructure(
                    type = type.name,
                    name = context.getString(R.string.chroniclesinterview_template_titlemusic_section_name),
                    content = context.getString(R.string.chroniclesinterview_template_titlemusic_section_content),
                    expectedDurationMs = TimeUnit.SECONDS.toMillis(30),
                    tips = null,
                )
            SectionType.QUESTION ->
                SectionTemplateStructure(
                    type = type.name,
                    name = context.getString(R.string.chroniclesinterview_template_question_section_name),
                    content = context.getString(R.string.chroniclesinterview_template_question_section_content),
                    expectedDurationMs = TimeUnit.SECONDS.toMillis(60),
                    tips = context.getString(R.string.chroniclesinterview_template_question_section_tips),
                )
            // At 180 seconds, the answer is the longest default section of this template.
            SectionType.ANSWER ->
                SectionTemplateStructure(
                    type = type.name,
                    name = context.getString(R.string.chroniclesinterview_template_answer_section_name),
                    content = context.getString(R.string.chroniclesinterview_template_answer_section_content),
                    expectedDurationMs = TimeUnit.SECONDS.toMillis(180),
                    tips = context.getString(R.string.chroniclesinterview_template_answer_section_tips),
                )
            SectionType.CLIPS ->
                SectionTemplateStructure(
                    type = type.name,
                    name = context.getString(R.string.chroniclesinterview_template_clips_section_name),
                    content = context.getString(R.string.chroniclesinterview_template_clips_section_content),
                    expectedDurationMs = TimeUnit.SECONDS.toMillis(30),
                    tips = context.getString(R.string.chroniclesinterview_template_clips_section_tips),
                )
            SectionType.CONCLUSION ->
                SectionTemplateStructure(
                    type = type.name,
                    name = context.getString(R.string.chroniclesinterview_template_conclusion_section_name),
                    content = context.getString(R.string.chroniclesinterview_template_conclusion_section_content),
                    expectedDurationMs = TimeUnit.SECONDS.toMillis(60),
                    tips = context.getString(R.string.chroniclesinterview_template_conclusion_section_tips),
                )
            SectionType.CREDITS ->
                SectionTemplateStructure(
                    type = type.name,
                    name = context.getString(R.string.chroniclesinterview_template_credits_section_name),
                    content = context.getString(R.string.chroniclesinterview_template_credits_section_content),
                    expectedDurationMs = TimeUnit.SECONDS.toMillis(60),
                    tips = context.getString(R.string.chroniclesinterview_template_credits_section_tips),
                )
            // BLANK does not use this template's own resources; it is delegated to the shared
            // buildBlankSection helper along with the context and the type name.
            SectionType.BLANK -> buildBlankSection(context, type.name)
        }

    /**
     * The constant names double as the persisted type strings and as the keys for lookup, so
     * renaming one breaks resolution of strings produced under the old name.
     */
    private enum class SectionType { INTRODUCTION, KICK_OFF, TITLE_MUSIC, QUESTION, ANSWER, CLIPS, CONCLUSION, CREDITS, BLANK }
}
