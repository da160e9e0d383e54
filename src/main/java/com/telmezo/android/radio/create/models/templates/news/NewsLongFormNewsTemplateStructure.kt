/*
 * Describes the short daily news episode template: a NEWS category, a localized name and
 * description, and two ordered section lists, all read from string resources through the held
 * Context. Each section object is made by the private build function, which maps a SectionType
 * constant to its resource strings and an expected length in milliseconds. Both lists and both
 * per-type lookups go through build, and nothing is cached, so every read resolves its strings
 * again. Callers pass a section's type string, which is its enum name, back into the lookups to
 * get that section's content or tips.
 */
package com.telmezo.android.radio.create.models.templates.news

import android.content.Context
import com.telmezo.android.R
import com.telmezo.android.radio.create.models.templates.ComposableEpisodeTemplateCategory
import com.telmezo.android.radio.create.models.templates.EpisodeTemplateStructure
import com.telmezo.android.radio.create.models.templates.SectionTemplateStructure
import java.util.concurrent.TimeUnit

/**
 * As a data class whose only constructor property is context, two instances are equal and share a
 * hash code exactly when their contexts are equal.
 */
data class NewsLongFormNewsTemplateStructure(
    private val context: Context
) : EpisodeTemplateStructure {

    override val category = ComposableEpisodeTemplateCategory.NEWS

    /**
     * This is a getter, not a stored value, so the string is fetched on every read from the
     * Context's current resources.
     */
    override val templateName: String
        get() = context.getString(R.string.newslongformnews_template_name)

    override val templateDescription: String
        get() = context.getString(R.string.newslongformnews_template_description)

    /**
     * Each read builds a new list of new section objects in this fixed order, with expected
     * lengths 90+10+30+120+10+60+60+60 = 440 seconds, which is 440000 ms in total.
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
                SectionType.CREDITS
            ).map { build(it) }
        }
    /**
     * Holds the same eight types in the same order as defaultSections with BLANK appended, giving
     * nine entries, and BLANK appears only here.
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
                SectionType.BLANK
            ).map { build(it) }
        }

    /**
     * The string is matched against enum names ignoring case, so "KICK_OFF" and "kick_off" both
     * resolve, while "KICKOFF" or an empty string matches nothing and gives null. The whole
     * section is built just to read its content.
     */
    override fun getSectionDescription(sectionType: String): String? {
        return enumValues<SectionType>().find { it.name.equals(sectionType, ignoreCase = true) }
            ?.let { build(it).content }
    }

    /**
     * Uses the same case-insensitive lookup as getSectionDescription. It returns null both for an
     * unknown type and for TITLE_MUSIC, whose tips are null, so the result alone does not tell the
     * two cases apart.
     */
    override fun getSectionTips(sectionType: String): String? {
        return enumValues<SectionType>().find { it.name.equals(sectionType, ignoreCase = true) }
            ?.let { build(it).tips }
    }

    /**
     * The when has no else and covers every constant, so a new SectionType constant will not
     * compile until it gets a branch here. The type field is always the constant's name, which is
     * the string the lookups match against.
     */
    private fun build(type: SectionType): SectionTemplateStructure {
        return when (type) {
            SectionType.INTRODUCTION -> SectionTemplateStructure(
                type = type.name,
                name = context.getString(R.string.newslongformnews_template_introduction_section_name),
                content = context.getString(R.string.newslongformnews_template_introduction_section_content),
                expectedDurationMs = TimeUnit.SECONDS.toMillis(90),
                tips = context.getString(R.string.newslongformnews_template_introduction_section_tips),
            )

            SectionType.KICK_OFF -> SectionTemplateStructure(
                type = type.name,
                name = context.getString(R.string.newslongformnews_template_kickoff_section_name),
                content = context.getString(R.string.newslongformnews_template_kickoff_section_content),
                expectedDurationMs = TimeUnit.SECONDS.toMillis(10),
                tips = context.getString(R.string.newslongformnews_template_kickoff_section_tips),
            )

            // TITLE_MUSIC is the only branch with no tips.
            SectionType.TITLE_MUSIC -> SectionTemplateStructure(
                type = type.name,
                name = context.getString(R.string.newslongformnews_template_titlemusic_section_name),
                content = context.getString(R.string.newslongformnews_template_titlemusic_section_content),
                expectedDurationMs = TimeUnit.SECONDS.toMillis(30),
                tips = null,
            )

            SectionType.NARRATION -> SectionTemplateStructure(
                type = type.name,
                name = context.getString(R.string.newslongformnews_template_narration_section_name),
                content = context.getString(R.string.newslongformnews_template_narration_section_content),
                expectedDurationMs = TimeUnit.SECONDS.toMillis(120),
                tips = context.getString(R.string.newslongformnews_template_narration_section_tips),
            )

            SectionType.CLIPS -> SectionTemplateStructure(
                type = type.name,
                name = context.getString(R.string.newslongformnews_template_clips_section_name),
                content = context.getString(R.string.newslongformnews_template_clips_section_content),
                expectedDurationMs = TimeUnit.SECONDS.toMillis(10),
                tips = context.getString(R.string.newslongformnews_template_clips_section_tips),
            )

            SectionType.INTERVIEW -> SectionTemplateStructure(
                type = type.name,
                name = context.getString(R.string.newslongformnews_template_interview_section_name),
                content = context.getString(R.string.newslongformnews_template_interview_section_content),
                expectedDurationMs = TimeUnit.SECONDS.toMillis(60),
                tips = context.getString(R.string.newslongformnews_template_interview_section_tips),
            )

            SectionType.CONCLUSION -> SectionTemplateStructure(
                type = type.name,
                name = context.getString(R.string.newslongformnews_template_conclusion_section_name),
                content = context.getString(R.string.newslongformnews_template_conclusion_section_content),
                expectedDurationMs = TimeUnit.SECONDS.toMillis(60),
                tips = context.getString(R.string.newslongformnews_template_conclusion_section_tips),
            )

            SectionType.CREDITS -> SectionTemplateStructure(
                type = type.name,
                name = context.getString(R.string.newslongformnews_template_credits_section_name),
                content = context.getString(R.string.newslongformnews_template_credits_section_content),
                expectedDurationMs = TimeUnit.SECONDS.toMillis(60),
                tips = context.getString(R.string.newslongformnews_template_credits_section_tips),
            )

            // BLANK is the only branch that does not build its section here. It delegates to
            // buildBlankSection, passing the Context and the name "BLANK".
            SectionType.BLANK -> buildBlankSection(context, type.name)
        }
    }

    /**
     * These constant names are the section type strings that build stores and the lookups accept,
     * so renaming a constant changes which strings resolve.
     */
    private enum class SectionType {
        // Default sections
        INTRODUCTION,
        KICK_OFF,
        TITLE_MUSIC,
        NARRATION,
        CLIPS,
        INTERVIEW,
        CONCLUSION,
        CREDITS,

        // Additional sections
        BLANK
    }
}
