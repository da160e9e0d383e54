/*
 * Builds the sections of a storytelling episode template from the storytellingbio string resources
 * of the held Android Context. The list properties and both lookup methods all go through the
 * private build function, which turns one SectionType into a SectionTemplateStructure with name,
 * content, tips and an expected duration. Nothing is cached, so every read calls Context.getString
 * again and creates new section objects. The constant names of SectionType are both the type field
 * that build writes and the key the lookups match.
 */
package com.telmezo.android.radio.create.models.templates.storytelling

import android.content.Context
import com.telmezo.android.R
import com.telmezo.android.radio.create.models.templates.ComposableEpisodeTemplateCategory
import com.telmezo.android.radio.create.models.templates.EpisodeTemplateStructure
import com.telmezo.android.radio.create.models.templates.SectionTemplateStructure
import java.util.concurrent.TimeUnit

data class StorytellingBioTemplateStructure(private val context: Context) :
    EpisodeTemplateStructure {

    override val category: ComposableEpisodeTemplateCategory
        get() = ComposableEpisodeTemplateCategory.STORYTELLING

    /**
     * The name is read through a getter rather than stored, so each access resolves the resource
     * again against the context's current configuration.
     */
    override val templateName: String get() {
        return context.getString(R.string.storytellingbio_template_name)
    }

    override val templateDescription: String get() {
        return context.getString(R.string.storytellingbio_template_description)
    }

    /**
     * Eight sections in play order, without BLANK; their expected durations add up to
     * 90+10+30+120+10+60+60+60 = 440 seconds, that is 440000 ms.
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
     * The same eight sections as defaultSections followed by BLANK, giving nine entries, in the
     * order callers receive them.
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
     * The when is an expression over a private enum, so it must cover every SectionType; adding a
     * constant without a branch fails to compile.
     */
    private fun build(type: SectionType): SectionTemplateStructure = when (type) {
        // type.name stores the constant name, for example "INTRODUCTION", and
        // TimeUnit.SECONDS.toMillis(90) gives 90000 ms.
        SectionType.INTRODUCTION -> SectionTemplateStructure(
            type = type.name,
            name = context.getString(R.string.storytellingbio_template_introduction_section_name),
            content = context.getString(R.string.storytellingbio_template_introduction_section_content),
            expectedDurationMs = TimeUnit.SECONDS.toMillis(90),
            tips = context.getString(R.string.storytellingbio_template_introduction_section_tips),
        )

        SectionType.KICK_OFF -> SectionTemplateStructure(
            type = type.name,
            name = context.getString(R.string.storytellingbio_template_kickoff_section_name),
            content = context.getString(R.string.storytellingbio_template_kickoff_section_content),
            expectedDurationMs = TimeUnit.SECONDS.toMillis(10),
            tips = context.getString(R.string.storytellingbio_template_kickoff_section_tips),
        )

        // This is the only branch with no tips, so getSectionTips returns null for this type, just
        // as it does for an unknown one.
        SectionType.TITLE_MUSIC -> SectionTemplateStructure(
            type = type.name,
            name = context.getString(R.string.storytellingbio_template_titlemusic_section_name),
            content = context.getString(R.string.storytellingbio_template_titlemusic_section_content),
            expectedDurationMs = TimeUnit.SECONDS.toMillis(30),
            tips = null
        )

        // 2 * 60 seconds converts to 120000 ms, the longest section in this template.
        SectionType.NARRATION -> SectionTemplateStructure(
            type = type.name,
            name = context.getString(R.string.storytellingbio_template_narration_section_name),
            content = context.getString(R.string.storytellingbio_template_narration_section_content),
            expectedDurationMs = TimeUnit.SECONDS.toMillis(2 * 60),
            tips = context.getString(R.string.storytellingbio_template_narration_section_tips)
        )

        SectionType.CLIPS -> SectionTemplateStructure(
            type = type.name,
            name = context.getString(R.string.storytellingbio_template_clips_section_name),
            content = context.getString(R.string.storytellingbio_template_clips_section_content),
            expectedDurationMs = TimeUnit.SECONDS.toMillis(10),
            tips = context.getString(R.string.storytellingbio_template_clips_section_tips)
        )

        SectionType.INTERVIEW -> SectionTemplateStructure(
            type = type.name,
            name = context.getString(R.string.storytellingbio_template_interview_section_name),
            content = context.getString(R.string.storytellingbio_template_interview_section_content),
            expectedDurationMs = TimeUnit.SECONDS.toMillis(1 * 60),
            tips = context.getString(R.string.storytellingbio_template_interview_section_tips)
        )

        SectionType.CONCLUSION -> SectionTemplateStructure(
            type = type.name,
            name = context.getString(R.string.storytellingbio_template_conclusion_section_name),
            content = context.getString(R.string.storytellingbio_template_conclusion_section_content),
            expectedDurationMs = TimeUnit.SECONDS.toMillis(1 * 60),
            tips = context.getString(R.string.storytellingbio_template_conclusion_section_tips)
        )

        SectionType.CREDITS -> SectionTemplateStructure(
            type = type.name,
            name = context.getString(R.string.storytellingbio_template_credits_section_name),
            content = context.getString(R.string.storytellingbio_template_credits_section_content),
            expectedDurationMs = TimeUnit.SECONDS.toMillis(1 * 60),
            tips = context.getString(R.string.storytellingbio_template_credits_section_tips)
        )

        // BLANK takes its fields from the shared buildBlankSection helper, which gets the context
        // and the constant name instead of storytellingbio strings.
        SectionType.BLANK -> buildBlankSection(context, type.name)
    }

    override fun getSectionDescription(sectionType: String): String? {
        // Matching ignores case but not spelling: "kick_off" finds KICK_OFF, while "kickoff" or an
        // empty string finds nothing and the method returns null.
        val type = SectionType.entries.find { it.name.equals(sectionType, ignoreCase = true) }
            ?: return null
        val structure = build(type)
        return structure.content
    }

    /**
     * Uses the same lookup as getSectionDescription but returns tips, which is null both for an
     * unmatched name and for TITLE_MUSIC.
     */
    override fun getSectionTips(sectionType: String): String? {
        val type = SectionType.entries.find { it.name.equals(sectionType, ignoreCase = true) }
            ?: return null
        val structure = build(type)
        return structure.tips
    }

    /**
     * Renaming a constant changes the type value that build writes and the strings the lookups
     * accept.
     */
    private enum class SectionType {
        INTRODUCTION, KICK_OFF, TITLE_MUSIC, NARRATION, CLIPS, INTERVIEW, CONCLUSION, CREDITS, BLANK
    }
}
