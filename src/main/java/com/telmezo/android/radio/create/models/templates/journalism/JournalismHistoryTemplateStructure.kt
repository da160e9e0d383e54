/*
 * Supplies the history variant of the journalism episode template: a name, a description, an
 * ordered list of starting sections, a list of sections the user can add, and a description and
 * tips for each section, looked up by a type string. Every section-related member goes through the
 * private build, which turns one SectionType into a SectionTemplateStructure. Each structure is
 * filled from string resources and a fixed expected duration. Nothing is cached. Each property
 * read or lookup calls build again and re-reads the strings from the held Context, so results
 * reflect whatever resources that Context resolves at call time.
 */
package com.telmezo.android.radio.create.models.templates.journalism

import android.content.Context
import com.telmezo.android.R
import com.telmezo.android.radio.create.models.templates.ComposableEpisodeTemplateCategory
import com.telmezo.android.radio.create.models.templates.EpisodeTemplateStructure
import com.telmezo.android.radio.create.models.templates.SectionTemplateStructure
import java.util.concurrent.TimeUnit

/**
 * As a data class whose only constructor property is the Context, two instances compare equal
 * exactly when their Contexts are equal. The Context is held for the object's whole lifetime and
 * read on every getter call.
 */
data class JournalismHistoryTemplateStructure(private val context: Context)
    : EpisodeTemplateStructure {
    override val category = ComposableEpisodeTemplateCategory.JOURNALISM
    /**
     * Resolved on every read rather than stored; templateDescription below works the same way.
     */
    override val templateName: String
        get() {
            return context.getString(R.string.journalismhistory_template_name)
        }
    override val templateDescription: String
        get() {
            return context.getString(R.string.journalismhistory_template_description)
        }
    /**
     * These are the eight sections a new episode starts with, in order. Their expected durations
     * add up to 90+10+30+120+10+60+60+60 = 440 s, which is 440000 ms. Each read builds a fresh
     * list of freshly built sections.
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
     * Holds the same eight types in the same order, with BLANK appended, for nine entries. BLANK
     * is the only type offered here that a new episode does not start with.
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
     * Matches the argument against enum constant names, ignoring case. For example, "kick_off" or
     * "Kick_Off" finds KICK_OFF, while "kickoff" or "KICK OFF" matches nothing and the result is
     * null. Because build stores type.name as the section type, any type string taken from a
     * section this class produced resolves back. On a match the whole section is built and all of
     * its strings are loaded, but only content is returned.
     */
    override fun getSectionDescription(sectionType: String): String? {
        return SectionType.entries
            .find { it.name.equals(sectionType, ignoreCase = true) }
            ?.let { build(it).content }
    }

    /**
     * Uses the same case-insensitive lookup as getSectionDescription. A null result can mean
     * either an unknown type string or TITLE_MUSIC, whose tips are null, and the caller cannot
     * tell which.
     */
    override fun getSectionTips(sectionType: String): String? {
        return SectionType.entries
            .find { it.name.equals(sectionType, ignoreCase = true) }
            ?.let { build(it).tips }
    }

    /**
     * This is the only place a SectionType becomes a section. The when has no else branch, so
     * adding a constant to SectionType fails to compile until a branch is added here. Each
     * explicit branch stores the constant's name as type, reads name, content and tips from
     * journalismhistory resources, and converts whole seconds to milliseconds.
     */
    private fun build(type: SectionType): SectionTemplateStructure {
        return when (type) {
            // TimeUnit turns 90 s into 90000 ms. Only NARRATION, at 120 s, is expected to run
            // longer.
            SectionType.INTRODUCTION -> SectionTemplateStructure(
                type = type.name,
                name = context.getString(R.string.journalismhistory_template_introduction_section_name),
                content = context.getString(R.string.journalismhistory_template_introduction_section_content),
                expectedDurationMs = TimeUnit.SECONDS.toMillis(90L),
                tips = context.getString(R.string.journalismhistory_template_introduction_section_tips),
            )
            SectionType.KICK_OFF -> SectionTemplateStructure(
                type = type.name,
                name = context.getString(R.string.journalismhistory_template_kickoff_section_name),
                content = context.getString(R.string.journalismhistory_template_kickoff_section_content),
                expectedDurationMs = TimeUnit.SECONDS.toMillis(10L),
                tips = context.getString(R.string.journalismhistory_template_kickoff_section_tips),
            )
            // This is the only branch built with tips = null, so getSectionTips("title_music")
            // returns null even though the type is known.
            SectionType.TITLE_MUSIC -> SectionTemplateStructure(
                type = type.name,
                name = context.getString(R.string.journalismhistory_template_titlemusic_section_name),
                content = context.getString(R.string.journalismhistory_template_titlemusic_section_content),
                expectedDurationMs = TimeUnit.SECONDS.toMillis(30L),
                tips = null,
            )
            SectionType.NARRATION -> SectionTemplateStructure(
                type = type.name,
                name = context.getString(R.string.journalismhistory_template_narration_section_name),
                content = context.getString(R.string.journalismhistory_template_narration_section_content),
                expectedDurationMs = TimeUnit.SECONDS.toMillis(120L),
                tips = context.getString(R.string.journalismhistory_template_narration_section_tips),
            )
            SectionType.CLIPS -> SectionTemplateStructure(
                type = type.name,
                name = context.getString(R.string.journalismhistory_template_clips_section_name),
                content = context.getString(R.string.journalismhistory_template_clips_section_content),
                expectedDurationMs = TimeUnit.SECONDS.toMillis(10L),
                tips = context.getString(R.string.journalismhistory_template_clips_section_tips),
            )
            SectionType.INTERVIEW -> SectionTemplateStructure(
                type = type.name,
                name = context.getString(R.string.journalismhistory_template_interview_section_name),
                content = context.getString(R.string.journalismhistory_template_interview_section_content),
                expectedDurationMs = TimeUnit.SECONDS.toMillis(60L),
                tips = context.getString(R.string.journalismhistory_template_interview_section_tips),
            )
            SectionType.CONCLUSION -> SectionTemplateStructure(
                type = type.name,
                name = context.getString(R.string.journalismhistory_template_conclusion_section_name),
                content = context.getString(R.string.journalismhistory_template_conclusion_section_content),
                expectedDurationMs = TimeUnit.SECONDS.toMillis(60L),
                tips = context.getString(R.string.journalismhistory_template_conclusion_section_tips),
            )
            SectionType.CREDITS -> SectionTemplateStructure(
                type = type.name,
                name = context.getString(R.string.journalismhistory_template_credits_section_name),
                content = context.getString(R.string.journalismhistory_template_credits_section_content),
                expectedDurationMs = TimeUnit.SECONDS.toMillis(60L),
                tips = context.getString(R.string.journalismhistory_template_credits_section_tips),
            )
            // BLANK is handed to buildBlankSection with the Context and the string "BLANK", so its
            // fields come from that function rather than from this template's resources.
            SectionType.BLANK -> buildBlankSection(context, type.name)
        }
    }

    /**
     * The constant names are the type strings written into every section and matched by both
     * lookups. Renaming a constant changes which strings getSectionDescription and getSectionTips
     * accept.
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
