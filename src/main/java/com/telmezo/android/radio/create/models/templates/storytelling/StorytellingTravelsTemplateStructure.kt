/*
 * Builds a storytelling-category episode template whose section names, body text, tips and
 * expected durations all come from Android string resources through the held Context. Both section
 * lists and both per-section lookups go through the private build function, which turns one
 * SectionType into a SectionTemplateStructure, so each section's text and timing is defined in one
 * place. Nothing is cached: each property read or lookup resolves the strings again, so results
 * follow the Context's current resources. A section is identified by its enum name, which build
 * stores as the type string and which the lookups match back case-insensitively.
 */
package com.telmezo.android.radio.create.models.templates.storytelling

import android.annotation.SuppressLint
import android.content.Context
import com.telmezo.android.R
import com.telmezo.android.radio.create.models.templates.ComposableEpisodeTemplateCategory
import com.telmezo.android.radio.create.models.templates.EpisodeTemplateStructure
import com.telmezo.android.radio.create.models.templates.SectionTemplateStructure
import java.util.concurrent.TimeUnit

/**
 * As a data class whose only constructor property is the Context, two instances are equal exactly
 * when their Context objects are equal.
 */
data class StorytellingTravelsTemplateStructure(
    private val context: Context
) : EpisodeTemplateStructure {

    /**
     * Stored once at construction, unlike the string properties below, which are custom getters
     * evaluated on every read.
     */
    override val category: ComposableEpisodeTemplateCategory = ComposableEpisodeTemplateCategory.STORYTELLING

    /**
     * A getter rather than a stored value, so the name is fetched from resources on each access.
     */
    override val templateName: String get() {
        return context.getString(R.string.storytellingtravels_template_name)
    }

    override val templateDescription: String get() {
        return context.getString(R.string.storytellingtravels_template_description)
    }

    /**
     * Eight sections in a fixed order, without BLANK; their expected durations add up to
     * 90+10+30+120+10+60+60+60 = 440 seconds, that is 440000 ms.
     */
    override val defaultSections: List<SectionTemplateStructure> get() {
        val sections = listOf(
            SectionType.INTRODUCTION,
            SectionType.KICK_OFF,
            SectionType.TITLE_MUSIC,
            SectionType.NARRATION,
            SectionType.CLIPS,
            SectionType.INTERVIEW,
            SectionType.CONCLUSION,
            SectionType.CREDITS
        )
        // map keeps the list order, and each read builds a fresh list of freshly built section
        // objects.
        return sections.map { build(it) }
    }

    /**
     * The same eight types in the same order plus BLANK as a ninth entry, so this list differs
     * from defaultSections only by the trailing blank section.
     */
    override val additionalSections: List<SectionTemplateStructure> get() {
        val sections = listOf(
            SectionType.INTRODUCTION,
            SectionType.KICK_OFF,
            SectionType.TITLE_MUSIC,
            SectionType.NARRATION,
            SectionType.CLIPS,
            SectionType.INTERVIEW,
            SectionType.CONCLUSION,
            SectionType.CREDITS,
            SectionType.BLANK
        )
        return sections.map { build(it) }
    }

    /**
     * The match ignores case, so "kick_off" and "KICK_OFF" both resolve, while "kickoff" or any
     * unknown string gives null; a full section is built just to read its content.
     */
    override fun getSectionDescription(sectionType: String): String? {
        return SectionType.entries
            .find { it.name.equals(sectionType, ignoreCase = true) }
            ?.let { build(it).content }
    }

    /**
     * Same lookup as getSectionDescription but returns tips, so null means either an unknown type
     * or TITLE_MUSIC.
     */
    override fun getSectionTips(sectionType: String): String? {
        return SectionType.entries
            .find { it.name.equals(sectionType, ignoreCase = true) }
            ?.let { build(it).tips }
    }

    /**
     * Silences Android lint's StringFormatInvalid check for the getString calls here. The when is
     * exhaustive over SectionType with no else branch, so a new enum entry will not compile until
     * it gets a branch.
     */
    @SuppressLint("StringFormatInvalid")
    private fun build(type: SectionType): SectionTemplateStructure {
        return when (type) {
            // Setting type to the enum name is what lets getSectionDescription and getSectionTips
            // find this section again from its type string.
            SectionType.INTRODUCTION -> SectionTemplateStructure(
                type = type.name,
                name = context.getString(R.string.storytellingtravels_template_introduction_section_name),
                content = context.getString(R.string.storytellingtravels_template_introduction_section_content),
                expectedDurationMs = TimeUnit.SECONDS.toMillis(90),
                tips = context.getString(R.string.storytellingtravels_template_introduction_section_tips),
            )
            SectionType.KICK_OFF -> SectionTemplateStructure(
                type = type.name,
                name = context.getString(R.string.storytellingtravels_template_kickoff_section_name),
                content = context.getString(R.string.storytellingtravels_template_kickoff_section_content),
                expectedDurationMs = TimeUnit.SECONDS.toMillis(10),
                tips = context.getString(R.string.storytellingtravels_template_kickoff_section_tips),
            )
            // The only section built with null tips.
            SectionType.TITLE_MUSIC -> SectionTemplateStructure(
                type = type.name,
                name = context.getString(R.string.storytellingtravels_template_titlemusic_section_name),
                content = context.getString(R.string.storytellingtravels_template_titlemusic_section_content),
                expectedDurationMs = TimeUnit.SECONDS.toMillis(30),
                tips = null,
            )
            // The longest section: 120 seconds, or 120000 ms.
            SectionType.NARRATION -> SectionTemplateStructure(
                type = type.name,
                name = context.getString(R.string.storytellingtravels_template_narration_section_name),
                content = context.getString(R.string.storytellingtravels_template_narration_section_content),
                expectedDurationMs = TimeUnit.SECONDS.toMillis(120),
                tips = context.getString(R.string.storytellingtravels_template_narration_section_tips),
            )
            SectionType.CLIPS -> SectionTemplateStructure(
                type = type.name,
                name = context.getString(R.string.storytellingtravels_template_clips_section_name),
                content = context.getString(R.string.storytellingtravels_template_clips_section_content),
                expectedDurationMs = TimeUnit.SECONDS.toMillis(10),
                tips = context.getString(R.string.storytellingtravels_template_clips_section_tips),
            )
            SectionType.INTERVIEW -> SectionTemplateStructure(
                type = type.name,
                name = context.getString(R.string.storytellingtravels_template_interview_section_name),
                content = context.getString(R.string.storytellingtravels_template_interview_section_content),
                expectedDurationMs = TimeUnit.SECONDS.toMillis(60),
                tips = context.getString(R.string.storytellingtravels_template_interview_section_tips),
            )
            SectionType.CONCLUSION -> SectionTemplateStructure(
                type = type.name,
                name = context.getString(R.string.storytellingtravels_template_conclusion_section_name),
                content = context.getString(R.string.storytellingtravels_template_conclusion_section_content),
                expectedDurationMs = TimeUnit.SECONDS.toMillis(60),
                tips = context.getString(R.string.storytellingtravels_template_conclusion_section_tips),
            )
            SectionType.CREDITS -> SectionTemplateStructure(
                type = type.name,
                name = context.getString(R.string.storytellingtravels_template_credits_section_name),
                content = context.getString(R.string.storytellingtravels_template_credits_section_content),
                expectedDurationMs = TimeUnit.SECONDS.toMillis(60),
                tips = context.getString(R.string.storytellingtravels_template_credits_section_tips),
            )
            // Delegated to buildBlankSection with this Context and the type name "BLANK" instead
            // of being built inline.
            SectionType.BLANK -> buildBlankSection(
                context = context,
                type = type.name
            )
        }
    }

    /**
     * Entry names become the stored type strings, so renaming one changes the type that build
     * writes and that the lookups accept.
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
