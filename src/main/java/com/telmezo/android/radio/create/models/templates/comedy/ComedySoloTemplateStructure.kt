/*
 * Provides the solo comedy episode template: its category, name, description and sections are read
 * from Android string resources through the held Context each time a property is accessed.
 * Sections are identified by a private enum, and build turns one constant into a
 * SectionTemplateStructure with its resource texts and expected duration. The default and
 * additional lists map enum constants through build, while getSectionDescription and
 * getSectionTips first resolve a string back to a constant and then build that one section.
 */
package com.telmezo.android.radio.create.models.templates.comedy

import android.content.Context
import com.telmezo.android.R
import com.telmezo.android.radio.create.models.templates.ComposableEpisodeTemplateCategory
import com.telmezo.android.radio.create.models.templates.EpisodeTemplateStructure
import com.telmezo.android.radio.create.models.templates.SectionTemplateStructure
import java.util.concurrent.TimeUnit

/**
 * Two instances compare equal exactly when their Contexts are equal, since this data class has no
 * other constructor property.
 */
data class ComedySoloTemplateStructure(
    private val context: Context,
) : EpisodeTemplateStructure {

    override val category: ComposableEpisodeTemplateCategory
        get() = ComposableEpisodeTemplateCategory.COMEDY

    override val templateName: String
        get() = context.getString(R.string.comedysolo_template_name)

    override val templateDescription: String
        get() = context.getString(R.string.comedysolo_template_description)

    /**
     * Recomputed on every read; BLANK is excluded, and the seven durations total 580 seconds, with
     * NARRATION's 300 seconds the largest share.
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
     * Adds BLANK at the end of the same seven types, giving eight choices in total.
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
     * Lookup ignores case but not spelling, so "Title_Music" resolves to TITLE_MUSIC while "title
     * music" with a space returns null, as does any string that names no constant.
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
     * TITLE_MUSIC always yields null here because its tips are null, which is the same result as
     * an unrecognised type.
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
     * Exhaustive over SectionType without an else branch, so the compiler forces a case for every
     * new constant; durations are given in seconds and converted with TimeUnit, so INTRODUCTION's
     * 90 seconds becomes 90000 ms.
     */
    private fun build(type: SectionType) = when (type) {
        SectionType.INTRODUCTION -> SectionTemplateStructure(
            type = type.name,
            name = context.getString(R.string.comedysolo_template_introduction_section_name),
            content = context.getString(R.string.comedysolo_template_introduction_section_content),
            tips = context.getString(R.string.comedysolo_template_introduction_section_tips),
            expectedDurationMs = TimeUnit.SECONDS.toMillis(90),
        )
        SectionType.KICK_OFF -> SectionTemplateStructure(
            type = type.name,
            name = context.getString(R.string.comedysolo_template_kickoff_section_name),
            content = context.getString(R.string.comedysolo_template_kickoff_section_content),
            tips = context.getString(R.string.comedysolo_template_kickoff_section_tips),
            expectedDurationMs = TimeUnit.SECONDS.toMillis(10),
        )
        // The only case that sets tips to null.
        SectionType.TITLE_MUSIC -> SectionTemplateStructure(
            type = type.name,
            name = context.getString(R.string.comedysolo_template_titlemusic_section_name),
            content = context.getString(R.string.comedysolo_template_titlemusic_section_content),
            tips = null,
            expectedDurationMs = TimeUnit.SECONDS.toMillis(30),
        )
        SectionType.NARRATION -> SectionTemplateStructure(
            type = type.name,
            name = context.getString(R.string.comedysolo_template_narration_section_name),
            content = context.getString(R.string.comedysolo_template_narration_section_content),
            tips = context.getString(R.string.comedysolo_template_narration_section_tips),
            expectedDurationMs = TimeUnit.SECONDS.toMillis(300),
        )
        SectionType.CLIPS -> SectionTemplateStructure(
            type = type.name,
            name = context.getString(R.string.comedysolo_template_clips_section_name),
            content = context.getString(R.string.comedysolo_template_clips_section_content),
            tips = context.getString(R.string.comedysolo_template_clips_section_tips),
            expectedDurationMs = TimeUnit.SECONDS.toMillis(30),
        )
        SectionType.CONCLUSION -> SectionTemplateStructure(
            type = type.name,
            name = context.getString(R.string.comedysolo_template_conclusion_section_name),
            content = context.getString(R.string.comedysolo_template_conclusion_section_content),
            tips = context.getString(R.string.comedysolo_template_conclusion_section_tips),
            expectedDurationMs = TimeUnit.SECONDS.toMillis(60),
        )
        SectionType.CREDITS -> SectionTemplateStructure(
            type = type.name,
            name = context.getString(R.string.comedysolo_template_credits_section_name),
            content = context.getString(R.string.comedysolo_template_credits_section_content),
            tips = context.getString(R.string.comedysolo_template_credits_section_tips),
            expectedDurationMs = TimeUnit.SECONDS.toMillis(60),
        )
        // BLANK is handed to buildBlankSection with the Context and its name, so its texts do not
        // come from the comedysolo resources used in the cases above.
        SectionType.BLANK -> buildBlankSection(
            context = context,
            type = type.name,
        )
    }

    /**
     * The order of these constants does not order the sections, since the lists above set that
     * order explicitly; the names become the type strings that the lookups compare.
     */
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
