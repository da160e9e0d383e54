/*
 * Builds a storytelling episode template whose sections are created on demand from string
 * resources and fixed durations. It has the same shape as
 * StorytellingCreepypastaTemplateStructure, except that INTERVIEW fills the sixth slot where that
 * template has NOISE. The default and additional lists run their SectionType entries through build
 * in the order they are written, creating fresh section objects on every read. Single-section
 * lookups match a string to an enum entry ignoring case, then build that one section and take a
 * field from it. BLANK appears only in the additional list and comes from buildBlankSection.
 */
package com.telmezo.android.radio.create.models.templates.storytelling

import android.content.Context
import com.telmezo.android.R
import com.telmezo.android.radio.create.models.templates.ComposableEpisodeTemplateCategory
import com.telmezo.android.radio.create.models.templates.EpisodeTemplateStructure
import com.telmezo.android.radio.create.models.templates.SectionTemplateStructure
import java.util.concurrent.TimeUnit

/**
 * Equality comes from the Context constructor property alone. The category and the resource-backed
 * getters are not compared.
 */
data class StorytellingStoriesTemplateStructure(private val context: Context)
  : EpisodeTemplateStructure {
  /**
   * Category is fixed. Name and description are re-resolved through the Context each time they are
   * read.
   */
  override val category: ComposableEpisodeTemplateCategory = ComposableEpisodeTemplateCategory.STORYTELLING

  override val templateName: String get() {
    return context.getString(R.string.storytellingstories_template_name)
  }

  override val templateDescription: String get() {
    return context.getString(R.string.storytellingstories_template_description)
  }

  /**
   * These eight sections in this order form a new episode's layout. Their durations add up to
   * 90+10+30+120+10+60+60+60 = 440 seconds, or 440000 ms.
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
    )
      .map { build(it) }
  }

  /**
   * This is the default list with BLANK appended, nine entries in all. Every type, including those
   * already in use, stays available to add.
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
      SectionType.BLANK,
    )
      .map { build(it) }
  }

  override fun getSectionDescription(sectionType: String): String? {
    // A case-insensitive name match means "interview" finds INTERVIEW, while "kick off" or
    // "kickoff" finds no entry and makes the function return null.
    val type = SectionType.entries.firstOrNull { it.name.equals(sectionType, true) }

    // The full section is built each call, so all three strings are resolved even though only
    // content is returned.
    return type?.run { build(this).content }
  }

  override fun getSectionTips(sectionType: String): String? {
    val type = SectionType.entries.firstOrNull { it.name.equals(sectionType, true) }

    // Returns null both for an unknown type and for TITLE_MUSIC, whose tips are built as null.
    // Callers cannot tell these cases apart from the result.
    return type?.run { build(this).tips }
  }

  /**
   * Each branch sets type to the enum name, so values read back from a section can be passed to
   * the lookup functions and match again. The when has no else branch, so a new enum entry needs
   * its own branch to compile.
   */
  private fun build(type: SectionType): SectionTemplateStructure {
    return when (type) {
      SectionType.INTRODUCTION -> {
        SectionTemplateStructure(
          type = type.name,
          name = context.getString(R.string.storytellingstories_template_introduction_section_name),
          content = context.getString(R.string.storytellingstories_template_introduction_section_content),
          expectedDurationMs = TimeUnit.SECONDS.toMillis(90),
          tips = context.getString(R.string.storytellingstories_template_introduction_section_tips)
        )
      }
      SectionType.KICK_OFF -> {
        SectionTemplateStructure(
          type = type.name,
          name = context.getString(R.string.storytellingstories_template_kickoff_section_name),
          content = context.getString(R.string.storytellingstories_template_kickoff_section_content),
          expectedDurationMs = TimeUnit.SECONDS.toMillis(10),
          tips = context.getString(R.string.storytellingstories_template_kickoff_section_tips)
        )
      }
      // Title music carries no tips, which is why getSectionTips returns null for it.
      SectionType.TITLE_MUSIC -> {
        SectionTemplateStructure(
          type = type.name,
          name = context.getString(R.string.storytellingstories_template_titlemusic_section_name),
          content = context.getString(R.string.storytellingstories_template_titlemusic_section_content),
          expectedDurationMs = TimeUnit.SECONDS.toMillis(30),
          tips = null
        )
      }
      SectionType.NARRATION -> {
        SectionTemplateStructure(
          type = type.name,
          name = context.getString(R.string.storytellingstories_template_narration_section_name),
          content = context.getString(R.string.storytellingstories_template_narration_section_content),
          expectedDurationMs = TimeUnit.SECONDS.toMillis(120),
          tips = context.getString(R.string.storytellingstories_template_narration_section_tips)
        )
      }
      SectionType.CLIPS -> {
        SectionTemplateStructure(
          type = type.name,
          name = context.getString(R.string.storytellingstories_template_clips_section_name),
          content = context.getString(R.string.storytellingstories_template_clips_section_content),
          expectedDurationMs = TimeUnit.SECONDS.toMillis(10),
          tips = context.getString(R.string.storytellingstories_template_clips_section_tips)
        )
      }
      // The interview section lasts 60 seconds, or 60000 ms, taking the slot that the creepypasta
      // template gives to noise.
      SectionType.INTERVIEW -> {
        SectionTemplateStructure(
          type = type.name,
          name = context.getString(R.string.storytellingstories_template_interview_section_name),
          content = context.getString(R.string.storytellingstories_template_interview_section_content),
          expectedDurationMs = TimeUnit.SECONDS.toMillis(60),
          tips = context.getString(R.string.storytellingstories_template_interview_section_tips)
        )
      }
      SectionType.CONCLUSION -> {
        SectionTemplateStructure(
          type = type.name,
          name = context.getString(R.string.storytellingstories_template_conclusion_section_name),
          content = context.getString(R.string.storytellingstories_template_conclusion_section_content),
          expectedDurationMs = TimeUnit.SECONDS.toMillis(60),
          tips = context.getString(R.string.storytellingstories_template_conclusion_section_tips)
        )
      }
      SectionType.CREDITS -> {
        SectionTemplateStructure(
          type = type.name,
          name = context.getString(R.string.storytellingstories_template_credits_section_name),
          content = context.getString(R.string.storytellingstories_template_credits_section_content),
          expectedDurationMs = TimeUnit.SECONDS.toMillis(60),
          tips = context.getString(R.string.storytellingstories_template_credits_section_tips)
        )
      }
      // All of BLANK's fields come from buildBlankSection, which is given the Context and the enum
      // name as the type.
      SectionType.BLANK -> {
        val blankSection = buildBlankSection(context, type.name)
        blankSection
      }
    }
  }

  /**
   * The entry names become the stored section type strings, so renaming an entry changes which
   * strings the lookups accept.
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
