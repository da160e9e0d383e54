/*
 * Describes a sport-category episode template whose sections are assembled from Android string
 * resources and fixed expected durations. The private build function is the single mapping from a
 * section kind to its structure, and the two section-list getters and the two per-section lookups
 * all go through it. Nothing is cached: every property read or lookup creates new
 * SectionTemplateStructure objects and reads the strings from the held Context again. No call
 * order is required, since the class keeps no state besides that Context.
 */
package com.telmezo.android.radio.create.models.templates.sport

import android.content.Context
import com.telmezo.android.R
import com.telmezo.android.radio.create.models.templates.ComposableEpisodeTemplateCategory
import com.telmezo.android.radio.create.models.templates.EpisodeTemplateStructure
import com.telmezo.android.radio.create.models.templates.SectionTemplateStructure
import java.util.concurrent.TimeUnit

/**
 * Being a data class with one property, its equals and hashCode depend only on the Context, so two
 * instances made with the same Context compare equal.
 */
data class SportCommentaryTemplateStructure(private val context: Context) : EpisodeTemplateStructure {
    /**
     * Entry names double as the type string stored in each built section and as the keys the
     * lookup methods match, so renaming an entry changes both.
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

    override val category = ComposableEpisodeTemplateCategory.SPORT

    /**
     * Read from resources on each access rather than stored, like the description below.
     */
    override val templateName: String
        get() = context.getString(R.string.sportcommentary_template_name)

    override val templateDescription: String
        get() = context.getString(R.string.sportcommentary_template_description)

    override val defaultSections: List<SectionTemplateStructure>
        get() {
            // This is the order of sections in a new episode; their expected durations add up to
            // 90+10+30+300+30+60+60 = 580 seconds, about 9 minutes 40 seconds.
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
            // Same seven kinds as the default list, in the same order, with BLANK appended as the
            // only extra choice.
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
     * Matches the name case-insensitively against the enum entries, so "kick_off" finds KICK_OFF
     * but "kickoff" finds nothing and yields null. The whole section is built just to read its
     * content.
     */
    override fun getSectionDescription(sectionType: String): String? {
        val sectionType =
            SectionType.entries.firstOrNull { it.name.equals(sectionType, ignoreCase = true) }
        return sectionType?.let { build(it).content }
    }

    /**
     * A null result means either an unknown name or TITLE_MUSIC, whose tips are null; callers
     * cannot tell the two apart from the return value.
     */
    override fun getSectionTips(sectionType: String): String? {
        val sectionType =
            SectionType.entries.firstOrNull { it.name.equals(sectionType, ignoreCase = true) }
        return sectionType?.let { build(it).tips }
    }

    /**
     * The when has no else branch, so adding a SectionType entry fails to compile until it gets a
     * case here. Durations are stored in milliseconds, e.g. TimeUnit.SECONDS.toMillis(90) gives
     * 90000.
     */
    private fun build(type: SectionType): SectionTemplateStructure =
        when (type) {
            SectionType.INTRODUCTION ->
                SectionTemplateStructure(
                    type = type.name,
                    name = context.getString(R.string.sportcommentary_template_introduction_section_name),
                    content = context.getString(R.string.sportcommentary_template_introduction_section_content),
                    expectedDurationMs = TimeUnit.SECONDS.toMillis(90),
                    tips = context.getString(R.string.sportcommentary_template_introduction_section_tips),
                )
            SectionType.KICK_OFF ->
                SectionTemplateStructure(
                    type = type.name,
                    name = context.getString(R.string.sportcommentary_template_kickoff_section_name),
                    content = context.getString(R.string.sportcommentary_template_kickoff_section_content),
                    expectedDurationMs = TimeUnit.SECONDS.toMillis(10),
                    tips = context.getString(R.string.sportcommentary_template_kickoff_section_tips),
                )
            // The only built-in kind with no tips.
            SectionType.TITLE_MUSIC ->
                SectionTemplateStructure(
                    type = type.name,
                    name = context.getString(R.string.sportcommentary_template_titlemusic_section_name),
                    content = context.getString(R.string.sportcommentary_template_titlemusic_section_content),
                    expectedDurationMs = TimeUnit.SECONDS.toMillis(30),
                    tips = null,
                )
            // At 300 seconds, narration alone is over half of the 580-second default total.
            SectionType.NARRATION ->
                SectionTemplateStructure(
                    type = type.name,
                    name = context.getString(R.string.sportcommentary_template_narration_section_name),
                    content = context.getString(R.string.sportcommentary_template_narration_section_content),
                    expectedDurationMs = TimeUnit.SECONDS.toMillis(300),
                    tips = context.getString(R.string.sportcommentary_template_narration_section_tips),
                )
            SectionType.CLIPS ->
                SectionTemplateStructure(
                    type = type.name,
                    name = context.getString(R.string.sportcommentary_template_clips_section_name),
                    content = context.getString(R.string.sportcommentary_template_clips_section_content),
                    expectedDurationMs = TimeUnit.SECONDS.toMillis(30),
                    tips = context.getString(R.string.sportcommentary_template_clips_section_tips),
                )
            SectionType.CONCLUSION ->
                SectionTemplateStructure(
                    type = type.name,
                    name = context.getString(R.string.sportcommentary_template_conclusion_section_name),
                    content = context.getString(R.string.sportcommentary_template_conclusion_section_content),
                    expectedDurationMs = TimeUnit.SECONDS.toMillis(60),
                    tips = context.getString(R.string.sportcommentary_template_conclusion_section_tips),
                )
            SectionType.CREDITS ->
                SectionTemplateStructure(
                    type = type.name,
                    name = context.getString(R.string.sportcommentary_template_credits_section_name),
                    content = context.getString(R.string.sportcommentary_template_credits_section_content),
                    expectedDurationMs = TimeUnit.SECONDS.toMillis(60),
                    tips = context.getString(R.string.sportcommentary_template_credits_section_tips),
                )
            // BLANK is the one kind not built here; its fields, including what the description and
            // tips lookups return for it, come from buildBlankSection.
            SectionType.BLANK -> buildBlankSection(context, type.name)
        }
}
