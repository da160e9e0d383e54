/*
 * Defines a second sport-category episode template that uses the same section kinds, order and
 * expected durations as the sport commentary template, but takes every name, description and tip
 * from sportfantasport string resources. The section lists and both lookups turn SectionType
 * values into structures through build, which reads the strings from the Context each time it
 * runs. No result is cached and no state beyond the Context is kept, so members can be called in
 * any order and each call returns new objects.
 */
package com.telmezo.android.radio.create.models.templates.sport

import android.content.Context
import com.telmezo.android.R
import com.telmezo.android.radio.create.models.templates.ComposableEpisodeTemplateCategory
import com.telmezo.android.radio.create.models.templates.EpisodeTemplateStructure
import com.telmezo.android.radio.create.models.templates.SectionTemplateStructure
import java.util.concurrent.TimeUnit

/**
 * Equality as a data class comes only from the Context it wraps.
 */
data class SportFantaSportTemplateStructure(private val context: Context) : EpisodeTemplateStructure {
    /**
     * Names of these entries become the type field of each section and are what
     * getSectionDescription and getSectionTips compare against; they match the commentary
     * template's names entry for entry.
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

    /**
     * Puts this template in the SPORT category alongside the commentary one.
     */
    override val category = ComposableEpisodeTemplateCategory.SPORT
    override val templateName: String
        get() = context.getString(R.string.sportfantasport_template_name)

    override val templateDescription: String
        get() = context.getString(R.string.sportfantasport_template_description)

    override val defaultSections: List<SectionTemplateStructure>
        get() {
            // Default episode layout in play order; durations total 580 seconds, with NARRATION
            // taking 300 of them.
            val sections =
                listOf(
                    SectionType.INTRODUCTION,
                    SectionType.KICK_OFF,
                    SectionType.TITLE_MUSIC,
                    SectionType.NARRATION,
                    SectionType.CLIPS,
                    SectionType.CONCLUSION,
                    SectionType.CREDITS,
                )

            return sections.map { build(it) }
        }

    override val additionalSections: List<SectionTemplateStructure>
        get() {
            // Identical to the default list apart from BLANK, the eighth and last entry.
            val sections =
                listOf(
                    SectionType.INTRODUCTION,
                    SectionType.KICK_OFF,
                    SectionType.TITLE_MUSIC,
                    SectionType.NARRATION,
                    SectionType.CLIPS,
                    SectionType.CONCLUSION,
                    SectionType.CREDITS,
                    SectionType.BLANK,
                )

            return sections.map { build(it) }
        }

    /**
     * Unknown or misspelled names give null; case does not matter, so "Credits" and "CREDITS"
     * resolve the same way. Every call rebuilds the section and re-reads all its strings to return
     * one of them.
     */
    override fun getSectionDescription(sectionType: String): String? {
        val sectionType =
            SectionType.entries.firstOrNull { it.name.equals(sectionType, ignoreCase = true) }
        return sectionType?.let { build(it).content }
    }

    /**
     * Returns null for TITLE_MUSIC as well as for names that match no entry.
     */
    override fun getSectionTips(sectionType: String): String? {
        val sectionType =
            SectionType.entries.firstOrNull { it.name.equals(sectionType, ignoreCase = true) }
        return sectionType?.let { build(it).tips }
    }

    /**
     * Exhaustive over SectionType without an else, so a new entry needs a branch here. Each
     * duration is converted on every build, e.g. 10 seconds for KICK_OFF becomes 10000 ms.
     */
    private fun build(type: SectionType): SectionTemplateStructure =
        when (type) {
            SectionType.INTRODUCTION ->
                SectionTemplateStructure(
                    type = type.name,
                    name = context.getString(R.string.sportfantasport_template_introduction_section_name),
                    content = context.getString(R.string.sportfantasport_template_introduction_section_content),
                    expectedDurationMs = TimeUnit.SECONDS.toMillis(90),
                    tips = context.getString(R.string.sportfantasport_template_introduction_section_tips),
                )
            SectionType.KICK_OFF ->
                SectionTemplateStructure(
                    type = type.name,
                    name = context.getString(R.string.sportfantasport_template_kickoff_section_name),
                    content = context.getString(R.string.sportfantasport_template_kickoff_section_content),
                    expectedDurationMs = TimeUnit.SECONDS.toMillis(10),
                    tips = context.getString(R.string.sportfantasport_template_kickoff_section_tips),
                )
            // Tips are left null for this kind only, and getSectionTips passes that null straight
            // through.
            SectionType.TITLE_MUSIC ->
                SectionTemplateStructure(
                    type = type.name,
                    name = context.getString(R.string.sportfantasport_template_titlemusic_section_name),
                    content = context.getString(R.string.sportfantasport_template_titlemusic_section_content),
                    expectedDurationMs = TimeUnit.SECONDS.toMillis(30),
                    tips = null,
                )
            SectionType.NARRATION ->
                SectionTemplateStructure(
                    type = type.name,
                    name = context.getString(R.string.sportfantasport_template_narration_section_name),
                    content = context.getString(R.string.sportfantasport_template_narration_section_content),
                    expectedDurationMs = TimeUnit.SECONDS.toMillis(300),
                    tips = context.getString(R.string.sportfantasport_template_narration_section_tips),
                )
            SectionType.CLIPS ->
                SectionTemplateStructure(
                    type = type.name,
                    name = context.getString(R.string.sportfantasport_template_clips_section_name),
                    content = context.getString(R.string.sportfantasport_template_clips_section_content),
                    expectedDurationMs = TimeUnit.SECONDS.toMillis(30),
                    tips = context.getString(R.string.sportfantasport_template_clips_section_tips),
                )
            // CONCLUSION and CREDITS both expect 60 seconds, 60000 ms each.
            SectionType.CONCLUSION ->
                SectionTemplateStructure(
                    type = type.name,
                    name = context.getString(R.string.sportfantasport_template_conclusion_section_name),
                    content = context.getString(R.string.sportfantasport_template_conclusion_section_content),
                    expectedDurationMs = TimeUnit.SECONDS.toMillis(60),
                    tips = context.getString(R.string.sportfantasport_template_conclusion_section_tips),
                )
            SectionType.CREDITS ->
                SectionTemplateStructure(
                    type = type.name,
                    name = context.getString(R.string.sportfantasport_template_credits_section_name),
                    content = context.getString(R.string.sportfantasport_template_credits_section_content),
                    expectedDurationMs = TimeUnit.SECONDS.toMillis(60),
                    tips = context.getString(R.string.sportfantasport_template_credits_section_tips),
                )
            // Hands BLANK to buildBlankSection with the context and the name "BLANK"; the values
            // it sets are not chosen in this class.
            SectionType.BLANK -> buildBlankSection(context, type.name)
        }
}
