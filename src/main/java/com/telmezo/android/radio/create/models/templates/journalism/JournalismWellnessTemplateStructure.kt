/*
 * Defines a journalism episode template whose sections are assembled on demand from localized
 * resource strings and fixed durations. The default and additional section lists, and the per-type
 * description and tips lookups, all call the private build function, which maps one SectionType to
 * a new SectionTemplateStructure. The only shared state is the Context used for every getString
 * call, so each read reflects the resources current at that time. Each section's type field is its
 * enum name, which ties the lists and the string-based lookups together.
 */
package com.telmezo.android.radio.create.models.templates.journalism

import android.content.Context
import com.telmezo.android.R
import com.telmezo.android.radio.create.models.templates.ComposableEpisodeTemplateCategory
import com.telmezo.android.radio.create.models.templates.EpisodeTemplateStructure
import com.telmezo.android.radio.create.models.templates.SectionTemplateStructure
import java.util.concurrent.TimeUnit

/**
 * Equality and hashing of this data class depend only on the held Context. That Context must stay
 * usable for as long as any property or lookup may be called.
 */
data class JournalismWellnessTemplateStructure(private val context: Context): EpisodeTemplateStructure {
    override val category = ComposableEpisodeTemplateCategory.JOURNALISM
    /**
     * A getter rather than a stored value, so the name is fetched from resources on each access.
     */
    override val templateName: String
        get() = context.getString(R.string.journalismwellness_template_name)
    override val templateDescription: String
        get() = context.getString(R.string.journalismwellness_template_description)

    /**
     * Produces eight sections on each access. The expected durations total 440 s (90, 10, 30, 120,
     * 10, 60, 60 and 60 seconds), which is 440000 ms.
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
     * Repeats the default eight and appends BLANK as the ninth entry, rebuilt on every read.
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
     * The string is compared against each enum name ignoring case. "Title_Music" therefore
     * resolves to TITLE_MUSIC, while an unknown, misspelled or empty value returns null. A hit
     * constructs the complete section and discards everything but its content.
     */
    override fun getSectionDescription(sectionType: String): String? {
        SectionType.entries.find { it.name.equals(sectionType, ignoreCase = true) }?.let {
            return build(it).content
        }

        return null
    }

    /**
     * Shares the description lookup but returns tips. TITLE_MUSIC yields the constructor's default
     * tips because its branch supplies none, and BLANK yields whatever buildBlankSection produced.
     */
    override fun getSectionTips(sectionType: String): String? {
        SectionType.entries.find { it.name.equals(sectionType, ignoreCase = true) }?.let {
            return build(it).tips
        }

        return null
    }

    /**
     * Because the when is returned as a value, it has to handle every SectionType, and a new
     * constant without a branch fails to compile. Using type.name as the section type keeps built
     * sections traceable back to their enum constant.
     */
    private fun build(type: SectionType): SectionTemplateStructure {
        return when (type) {
            // SECONDS.toMillis(90) gives 90000, the introduction's expected length in
            // milliseconds.
            SectionType.INTRODUCTION -> {
                SectionTemplateStructure(
                    type = type.name,
                    name = context.getString(R.string.journalismwellness_template_introduction_section_name),
                    content = context.getString(R.string.journalismwellness_template_introduction_section_content),
                    expectedDurationMs = TimeUnit.SECONDS.toMillis(90),
                    tips = context.getString(R.string.journalismwellness_template_introduction_section_tips)
                )
            }
            SectionType.KICK_OFF -> {
                SectionTemplateStructure(
                    type = type.name,
                    name = context.getString(R.string.journalismwellness_template_kickoff_section_name),
                    content = context.getString(R.string.journalismwellness_template_kickoff_section_content),
                    expectedDurationMs = TimeUnit.SECONDS.toMillis(10),
                    tips = context.getString(R.string.journalismwellness_template_kickoff_section_tips)
                )
            }
            // The one fixed section built without a tips argument.
            SectionType.TITLE_MUSIC -> {
                SectionTemplateStructure(
                    type = type.name,
                    name = context.getString(R.string.journalismwellness_template_titlemusic_section_name),
                    content = context.getString(R.string.journalismwellness_template_titlemusic_section_content),
                    expectedDurationMs = TimeUnit.SECONDS.toMillis(30),
                )
            }
            SectionType.NARRATION -> {
                SectionTemplateStructure(
                    type = type.name,
                    name = context.getString(R.string.journalismwellness_template_narration_section_name),
                    content = context.getString(R.string.journalismwellness_template_narration_section_content),
                    expectedDurationMs = TimeUnit.SECONDS.toMillis(120),
                    tips = context.getString(R.string.journalismwellness_template_narration_section_tips)
                )
            }
            SectionType.CLIPS -> {
                SectionTemplateStructure(
                    type = type.name,
                    name = context.getString(R.string.journalismwellness_template_clips_section_name),
                    content = context.getString(R.string.journalismwellness_template_clips_section_content),
                    expectedDurationMs = TimeUnit.SECONDS.toMillis(10),
                    tips = context.getString(R.string.journalismwellness_template_clips_section_tips)
                )
            }
            SectionType.INTERVIEW -> {
                SectionTemplateStructure(
                    type = type.name,
                    name = context.getString(R.string.journalismwellness_template_interview_section_name),
                    content = context.getString(R.string.journalismwellness_template_interview_section_content),
                    expectedDurationMs = TimeUnit.SECONDS.toMillis(60),
                    tips = context.getString(R.string.journalismwellness_template_interview_section_tips)
                )
            }
            SectionType.CONCLUSION -> {
                SectionTemplateStructure(
                    type = type.name,
                    name = context.getString(R.string.journalismwellness_template_conclusion_section_name),
                    content = context.getString(R.string.journalismwellness_template_conclusion_section_content),
                    expectedDurationMs = TimeUnit.SECONDS.toMillis(60),
                    tips = context.getString(R.string.journalismwellness_template_conclusion_section_tips)
                )
            }
            SectionType.CREDITS -> {
                SectionTemplateStructure(
                    type = type.name,
                    name = context.getString(R.string.journalismwellness_template_credits_section_name),
                    content = context.getString(R.string.journalismwellness_template_credits_section_content),
                    expectedDurationMs = TimeUnit.SECONDS.toMillis(60),
                    tips = context.getString(R.string.journalismwellness_template_credits_section_tips)
                )
            }
            // Unlike the other branches, BLANK is delegated to buildBlankSection with this context
            // and the name "BLANK".
            SectionType.BLANK -> buildBlankSection(context, type.name)
        }
    }

    /**
     * The section lists state their own order, so reordering these constants changes nothing
     * there. Renaming one changes the type string that callers must pass to the lookups.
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
