/*
 * Defines the science variant of the journalism episode template: its localized name and
 * description, the ordered sections a new episode begins with, the sections that can be added, and
 * per-section description and tips text found by type string. All section data flows through the
 * private build, which maps a SectionType to a SectionTemplateStructure. The text comes from
 * journalismscience string resources, paired with a fixed duration in milliseconds. No result is
 * kept between calls. Every access rebuilds the requested sections and fetches their strings from
 * the stored Context again.
 */
package com.telmezo.android.radio.create.models.templates.journalism

import android.content.Context
import com.telmezo.android.R
import com.telmezo.android.radio.create.models.templates.ComposableEpisodeTemplateCategory
import com.telmezo.android.radio.create.models.templates.EpisodeTemplateStructure
import com.telmezo.android.radio.create.models.templates.SectionTemplateStructure
import java.util.concurrent.TimeUnit

/**
 * Equality and hashCode of this data class depend only on the Context passed in. That Context is
 * retained and used by every getter and lookup.
 */
data class JournalismScienceTemplateStructure(private val context: Context)
    : EpisodeTemplateStructure {
    override val category = ComposableEpisodeTemplateCategory.JOURNALISM
    /**
     * Computed on each access from resources, never stored; templateDescription below follows the
     * same pattern.
     */
    override val templateName: String
        get() {
            return context.getString(R.string.journalismscience_template_name)
        }
    override val templateDescription: String
        get() {
            return context.getString(R.string.journalismscience_template_description)
        }
    /**
     * Lists eight sections in order, totalling 440 s (440000 ms) of expected duration: 90 + 10 +
     * 30 + 120 + 10 + 60 + 60 + 60. A new list with newly built sections is returned per read.
     */
    override val defaultSections: List<SectionTemplateStructure>
        get() {
            return listOf(
                SectionType.INTRODUCTION,
                SectionType.KICK_OFF,
                SectionType.TITLE_MUSIC,
                SectionType.NARRATION,
                SectionType.CLIPS,
                SectionType.INTERVIEW,
                SectionType.CONCLUSION,
                SectionType.CREDITS,
            ).map { build(it) }
        }
    /**
     * Repeats the eight default types in the same order and adds BLANK last, giving nine entries.
     * BLANK is offered only as an addition.
     */
    override val additionalSections: List<SectionTemplateStructure>
        get() {
            return listOf(
                SectionType.INTRODUCTION,
                SectionType.KICK_OFF,
                SectionType.TITLE_MUSIC,
                SectionType.NARRATION,
                SectionType.CLIPS,
                SectionType.INTERVIEW,
                SectionType.CONCLUSION,
                SectionType.CREDITS,
                SectionType.BLANK,
            ).map { build(it) }
        }

    /**
     * Looks up the enum constant whose name equals the argument without regard to case.
     * "Interview" finds INTERVIEW, but "title music" finds nothing and yields null. The type field
     * that build writes is the constant name, so type strings from this template's own sections
     * always resolve. A match builds the full section, loading name, content and tips, and then
     * returns only content.
     */
    override fun getSectionDescription(sectionType: String): String? {
        return SectionType.entries
            .find { it.name.equals(sectionType, ignoreCase = true) }
            ?.let { build(it).content }
    }

    /**
     * Uses the same lookup as getSectionDescription, returning tips. Null is returned both for an
     * unrecognized type and for TITLE_MUSIC, which has no tips.
     */
    override fun getSectionTips(sectionType: String): String? {
        return SectionType.entries
            .find { it.name.equals(sectionType, ignoreCase = true) }
            ?.let { build(it).tips }
    }

    /**
     * Central mapping from SectionType to section data. The when lists every constant with no
     * else, so a new SectionType constant will not compile until it gets a branch here. Explicit
     * branches record the constant name as type and convert a whole-second duration to
     * milliseconds with TimeUnit.
     */
    private fun build(type: SectionType): SectionTemplateStructure {
        return when (type) {
            // 90 s becomes 90000 ms. Of all the sections, only NARRATION, at 120 s, is longer.
            SectionType.INTRODUCTION -> SectionTemplateStructure(
                type = type.name,
                name = context.getString(R.string.journalismscience_template_introduction_section_name),
                content = context.getString(R.string.journalismscience_template_introduction_section_content),
                expectedDurationMs = TimeUnit.SECONDS.toMillis(90L),
                tips = context.getString(R.string.journalismscience_template_introduction_section_tips),
            )
            SectionType.KICK_OFF -> SectionTemplateStructure(
                type = type.name,
                name = context.getString(R.string.journalismscience_template_kickoff_section_name),
                content = context.getString(R.string.journalismscience_template_kickoff_section_content),
                expectedDurationMs = TimeUnit.SECONDS.toMillis(10L),
                tips = context.getString(R.string.journalismscience_template_kickoff_section_tips),
            )
            // tips is deliberately null for this type alone, which is why getSectionTips can
            // return null for a valid type string.
            SectionType.TITLE_MUSIC -> SectionTemplateStructure(
                type = type.name,
                name = context.getString(R.string.journalismscience_template_titlemusic_section_name),
                content = context.getString(R.string.journalismscience_template_titlemusic_section_content),
                expectedDurationMs = TimeUnit.SECONDS.toMillis(30L),
                tips = null,
            )
            SectionType.NARRATION -> SectionTemplateStructure(
                type = type.name,
                name = context.getString(R.string.journalismscience_template_narration_section_name),
                content = context.getString(R.string.journalismscience_template_narration_section_content),
                expectedDurationMs = TimeUnit.SECONDS.toMillis(120L),
                tips = context.getString(R.string.journalismscience_template_narration_section_tips),
            )
            SectionType.CLIPS -> SectionTemplateStructure(
                type = type.name,
                name = context.getString(R.string.journalismscience_template_clips_section_name),
                content = context.getString(R.string.journalismscience_template_clips_section_content),
                expectedDurationMs = TimeUnit.SECONDS.toMillis(10L),
                tips = context.getString(R.string.journalismscience_template_clips_section_tips),
            )
            SectionType.INTERVIEW -> SectionTemplateStructure(
                type = type.name,
                name = context.getString(R.string.journalismscience_template_interview_section_name),
                content = context.getString(R.string.journalismscience_template_interview_section_content),
                expectedDurationMs = TimeUnit.SECONDS.toMillis(60L),
                tips = context.getString(R.string.journalismscience_template_interview_section_tips),
            )
            SectionType.CONCLUSION -> SectionTemplateStructure(
                type = type.name,
                name = context.getString(R.string.journalismscience_template_conclusion_section_name),
                content = context.getString(R.string.journalismscience_template_conclusion_section_content),
                expectedDurationMs = TimeUnit.SECONDS.toMillis(60L),
                tips = context.getString(R.string.journalismscience_template_conclusion_section_tips),
            )
            SectionType.CREDITS -> SectionTemplateStructure(
                type = type.name,
                name = context.getString(R.string.journalismscience_template_credits_section_name),
                content = context.getString(R.string.journalismscience_template_credits_section_content),
                expectedDurationMs = TimeUnit.SECONDS.toMillis(60L),
                tips = context.getString(R.string.journalismscience_template_credits_section_tips),
            )
            // For BLANK, every field comes from buildBlankSection, called with this Context and
            // the name "BLANK", rather than from journalismscience resources.
            SectionType.BLANK -> buildBlankSection(context, type.name)
        }
    }

    /**
     * These names serve as the section type strings and as the keys the case-insensitive lookups
     * compare against. Renaming one changes the stored type and the accepted lookup input
     * together.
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
