/*
 * Describes a journalism episode template as an ordered set of sections, each with a localized
 * name, content text, tips and an expected duration. Every list and lookup goes through the
 * private build function, which turns a SectionType into a new SectionTemplateStructure whose
 * strings are read from Android resources through the held Context. The getters and lookups
 * rebuild sections on each call, so nothing is cached and the text follows whatever the Context
 * resolves at that moment. The section type strings handed out are the enum names, so the lookup
 * functions can match them back case-insensitively.
 */
package com.telmezo.android.radio.create.models.templates.journalism

import android.content.Context
import com.telmezo.android.R
import com.telmezo.android.radio.create.models.templates.ComposableEpisodeTemplateCategory
import com.telmezo.android.radio.create.models.templates.EpisodeTemplateStructure
import com.telmezo.android.radio.create.models.templates.SectionTemplateStructure
import java.util.concurrent.TimeUnit

/**
 * Because this is a data class whose only constructor property is the context, two instances are
 * equal exactly when their Context objects are equal. The context is kept for the object's whole
 * lifetime, since every string is resolved from it on demand.
 */
data class JournalismSelfDevelopmentTemplateStructure(private val context: Context): EpisodeTemplateStructure {
    override val category = ComposableEpisodeTemplateCategory.JOURNALISM
    /**
     * Resolved on every read rather than stored, so each access calls getString again.
     */
    override val templateName: String
        get() = context.getString(R.string.journalismselfdevelopment_template_name)
    override val templateDescription: String
        get() = context.getString(R.string.journalismselfdevelopment_template_description)

    /**
     * Builds eight sections in a fixed order on every access. Their expected durations add up to
     * 90+10+30+120+10+60+60+60 = 440 seconds, that is 440000 ms.
     */
    override val defaultSections: List<SectionTemplateStructure>
        get() = listOf(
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
     * Holds the same eight sections as the defaults plus BLANK, giving nine choices. This list is
     * also rebuilt on each read.
     */
    override val additionalSections: List<SectionTemplateStructure>
        get() = listOf(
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
     * Matching ignores case but not spelling, so "kick_off" finds KICK_OFF, while "kickoff" or an
     * empty string finds nothing and yields null. A match builds the whole section, resolving all
     * its strings, only to return its content.
     */
    override fun getSectionDescription(sectionType: String): String? {
        SectionType.entries.find { it.name.equals(sectionType, ignoreCase = true) }?.let {
            return build(it).content
        }

        return null
    }

    /**
     * Uses the same case-insensitive lookup as getSectionDescription and returns the built
     * section's tips. For TITLE_MUSIC that is the SectionTemplateStructure constructor's default,
     * since that branch passes no tips; for BLANK it is whatever buildBlankSection sets.
     */
    override fun getSectionTips(sectionType: String): String? {
        SectionType.entries.find { it.name.equals(sectionType, ignoreCase = true) }?.let {
            return build(it).tips
        }

        return null
    }

    /**
     * The when is an expression over the enum, so it must cover every constant: adding a
     * SectionType without a branch here will not compile. Each branch stores type.name as the
     * section type, which is what lets the lookup functions find the section again.
     */
    private fun build(type: SectionType): SectionTemplateStructure {
        return when (type) {
            // TimeUnit converts whole seconds to milliseconds, so 90 becomes 90000 ms.
            SectionType.INTRODUCTION -> {
                SectionTemplateStructure(
                    type = type.name,
                    name = context.getString(R.string.journalismselfdevelopment_template_introduction_section_name),
                    content = context.getString(R.string.journalismselfdevelopment_template_introduction_section_content),
                    expectedDurationMs = TimeUnit.SECONDS.toMillis(90),
                    tips = context.getString(R.string.journalismselfdevelopment_template_introduction_section_tips)
                )
            }
            SectionType.KICK_OFF -> {
                SectionTemplateStructure(
                    type = type.name,
                    name = context.getString(R.string.journalismselfdevelopment_template_kickoff_section_name),
                    content = context.getString(R.string.journalismselfdevelopment_template_kickoff_section_content),
                    expectedDurationMs = TimeUnit.SECONDS.toMillis(10),
                    tips = context.getString(R.string.journalismselfdevelopment_template_kickoff_section_tips)
                )
            }
            // Leaves out the tips argument, unlike the other fixed sections, so tips falls back to
            // the constructor default.
            SectionType.TITLE_MUSIC -> {
                SectionTemplateStructure(
                    type = type.name,
                    name = context.getString(R.string.journalismselfdevelopment_template_titlemusic_section_name),
                    content = context.getString(R.string.journalismselfdevelopment_template_titlemusic_section_content),
                    expectedDurationMs = TimeUnit.SECONDS.toMillis(30),
                )
            }
            SectionType.NARRATION -> {
                SectionTemplateStructure(
                    type = type.name,
                    name = context.getString(R.string.journalismselfdevelopment_template_narration_section_name),
                    content = context.getString(R.string.journalismselfdevelopment_template_narration_section_content),
                    expectedDurationMs = TimeUnit.SECONDS.toMillis(120),
                    tips = context.getString(R.string.journalismselfdevelopment_template_narration_section_tips)
                )
            }
            SectionType.CLIPS -> {
                SectionTemplateStructure(
                    type = type.name,
                    name = context.getString(R.string.journalismselfdevelopment_template_clips_section_name),
                    content = context.getString(R.string.journalismselfdevelopment_template_clips_section_content),
                    expectedDurationMs = TimeUnit.SECONDS.toMillis(10),
                    tips = context.getString(R.string.journalismselfdevelopment_template_clips_section_tips)
                )
            }
            SectionType.INTERVIEW -> {
                SectionTemplateStructure(
                    type = type.name,
                    name = context.getString(R.string.journalismselfdevelopment_template_interview_section_name),
                    content = context.getString(R.string.journalismselfdevelopment_template_interview_section_content),
                    expectedDurationMs = TimeUnit.SECONDS.toMillis(60),
                    tips = context.getString(R.string.journalismselfdevelopment_template_interview_section_tips)
                )
            }
            SectionType.CONCLUSION -> {
                SectionTemplateStructure(
                    type = type.name,
                    name = context.getString(R.string.journalismselfdevelopment_template_conclusion_section_name),
                    content = context.getString(R.string.journalismselfdevelopment_template_conclusion_section_content),
                    expectedDurationMs = TimeUnit.SECONDS.toMillis(60),
                    tips = context.getString(R.string.journalismselfdevelopment_template_conclusion_section_tips)
                )
            }
            SectionType.CREDITS -> {
                SectionTemplateStructure(
                    type = type.name,
                    name = context.getString(R.string.journalismselfdevelopment_template_credits_section_name),
                    content = context.getString(R.string.journalismselfdevelopment_template_credits_section_content),
                    expectedDurationMs = TimeUnit.SECONDS.toMillis(60),
                    tips = context.getString(R.string.journalismselfdevelopment_template_credits_section_tips)
                )
            }
            // BLANK is the only type built by a shared helper, which gets this template's context
            // and the constant's name.
            SectionType.BLANK -> buildBlankSection(context, type.name)
        }
    }

    /**
     * Declaration order does not set section order, because the two lists spell that out. The
     * names must stay distinct and unchanged, because they become the type strings that
     * getSectionDescription and getSectionTips match against.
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
