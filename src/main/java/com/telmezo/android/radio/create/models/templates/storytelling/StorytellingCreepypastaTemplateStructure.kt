/*
 * Describes a storytelling episode template as an ordered set of sections, each built on demand
 * from string resources read through the held Context plus a fixed expected duration. The default
 * and additional section lists both map entries of the private SectionType enum through the
 * private build function. As a result, every read of those properties creates new
 * SectionTemplateStructure objects and re-reads the strings. To look up one section's content or
 * tips, a free-form type string is matched to an enum entry by case-insensitive name and then
 * passed through the same build path. The BLANK entry is delegated to buildBlankSection instead of
 * being built from this template's own resources.
 */
package com.telmezo.android.radio.create.models.templates.storytelling

import android.content.Context
import com.telmezo.android.R
import com.telmezo.android.radio.create.models.templates.ComposableEpisodeTemplateCategory
import com.telmezo.android.radio.create.models.templates.EpisodeTemplateStructure
import com.telmezo.android.radio.create.models.templates.SectionTemplateStructure
import java.util.concurrent.TimeUnit

/**
 * Because the Context is the only constructor property, two instances are equal whenever they hold
 * equal Context objects. The overridden properties declared in the body play no part in equals or
 * hashCode.
 */
data class StorytellingCreepypastaTemplateStructure(private val context: Context)
  : EpisodeTemplateStructure {
  /**
   * Category is the only value stored at construction. Name and description are getters that
   * resolve their strings through the Context on each read.
   */
  override val category: ComposableEpisodeTemplateCategory = ComposableEpisodeTemplateCategory.STORYTELLING

  override val templateName: String get() {
    return context.getString(R.string.storytellingcreepypasta_template_name)
  }

  override val templateDescription: String get() {
    return context.getString(R.string.storytellingcreepypasta_template_description)
  }

  /**
   * The order of this list is the order of the episode's sections. The expected durations sum to
   * 90+10+30+120+10+60+60+60 = 440 seconds, or 440000 ms, across the eight entries.
   */
  override val defaultSections: List<SectionTemplateStructure> get() {
    return listOf(
      SectionType.INTRODUCTION,
      SectionType.KICK_OFF,
      SectionType.TITLE_MUSIC,
      SectionType.NARRATION,
      SectionType.CLIPS,
      SectionType.NOISE,
      SectionType.CONCLUSION,
      SectionType.CREDITS
    )
      .map { build(it) }
  }

  /**
   * Holds the same eight types in the same order, with BLANK added last for nine entries. The
   * trailing comma after BLANK is allowed by Kotlin and changes nothing.
   */
  override val additionalSections: List<SectionTemplateStructure> get() {
    return listOf(
      SectionType.INTRODUCTION,
      SectionType.KICK_OFF,
      SectionType.TITLE_MUSIC,
      SectionType.NARRATION,
      SectionType.CLIPS,
      SectionType.NOISE,
      SectionType.CONCLUSION,
      SectionType.CREDITS,
      SectionType.BLANK,
    )
      .map { build(it) }
  }

  override fun getSectionDescription(sectionType: String): String? {
    // Matches the enum name ignoring case, so "narration" or "Narration" finds NARRATION.
    // "kickoff" finds nothing, because the underscore is part of the name KICK_OFF. Any string
    // that matches no entry yields null.
    val type = SectionType.entries.firstOrNull { it.name.equals(sectionType, true) }

    // Builds the whole section, resolving all of its strings, only to return content. For BLANK,
    // the content is whatever buildBlankSection supplies.
    return type?.run { build(this).content }
  }

  /**
   * Uses the same lookup as getSectionDescription. A null result can mean either an unknown type
   * or a known type with no tips, such as TITLE_MUSIC.
   */
  override fun getSectionTips(sectionType: String): String? {
    val type = SectionType.entries.firstOrNull { it.name.equals(sectionType, true) }

    return type?.run { build(this).tips }
  }

  /**
   * The when covers every SectionType with no else branch, so adding an enum entry without a
   * matching branch fails to compile. Type is always set to the enum name, which is the string the
   * lookup functions match against.
   */
  private fun build(type: SectionType): SectionTemplateStructure {
    return when (type) {
      SectionType.INTRODUCTION -> {
        SectionTemplateStructure(
          type = type.name,
          name = context.getString(R.string.storytellingcreepypasta_template_introduction_section_name),
          content = context.getString(R.string.storytellingcreepypasta_template_introduction_section_content),
          expectedDurationMs = TimeUnit.SECONDS.toMillis(90),
          tips = context.getString(R.string.storytellingcreepypasta_template_introduction_section_tips)
        )
      }
      SectionType.KICK_OFF -> {
        SectionTemplateStructure(
          type = type.name,
          name = context.getString(R.string.storytellingcreepypasta_template_kickoff_section_name),
          content = context.getString(R.string.storytellingcreepypasta_template_kickoff_section_content),
          expectedDurationMs = TimeUnit.SECONDS.toMillis(10),
          tips = context.getString(R.string.storytellingcreepypasta_template_kickoff_section_tips)
        )
      }
      // This is the only section in this template built with tips set to null.
      SectionType.TITLE_MUSIC -> {
        SectionTemplateStructure(
          type = type.name,
          name = context.getString(R.string.storytellingcreepypasta_template_titlemusic_section_name),
          content = context.getString(R.string.storytellingcreepypasta_template_titlemusic_section_content),
          expectedDurationMs = TimeUnit.SECONDS.toMillis(30),
          tips = null
        )
      }
      // Narration has the longest fixed duration in this template: TimeUnit.SECONDS.toMillis(120)
      // gives 120000 ms.
      SectionType.NARRATION -> {
        SectionTemplateStructure(
          type = type.name,
          name = context.getString(R.string.storytellingcreepypasta_template_narration_section_name),
          content = context.getString(R.string.storytellingcreepypasta_template_narration_section_content),
          expectedDurationMs = TimeUnit.SECONDS.toMillis(120),
          tips = context.getString(R.string.storytellingcreepypasta_template_narration_section_tips)
        )
      }
      SectionType.CLIPS -> {
        SectionTemplateStructure(
          type = type.name,
          name = context.getString(R.string.storytellingcreepypasta_template_clips_section_name),
          content = context.getString(R.string.storytellingcreepypasta_template_clips_section_content),
          expectedDurationMs = TimeUnit.SECONDS.toMillis(10),
          tips = context.getString(R.string.storytellingcreepypasta_template_clips_section_tips)
        )
      }
      SectionType.NOISE -> {
        SectionTemplateStructure(
          type = type.name,
          name = context.getString(R.string.storytellingcreepypasta_template_noise_section_name),
          content = context.getString(R.string.storytellingcreepypasta_template_noise_section_content),
          expectedDurationMs = TimeUnit.SECONDS.toMillis(60),
          tips = context.getString(R.string.storytellingcreepypasta_template_noise_section_tips)
        )
      }
      SectionType.CONCLUSION -> {
        SectionTemplateStructure(
          type = type.name,
          name = context.getString(R.string.storytellingcreepypasta_template_conclusion_section_name),
          content = context.getString(R.string.storytellingcreepypasta_template_conclusion_section_content),
          expectedDurationMs = TimeUnit.SECONDS.toMillis(60),
          tips = context.getString(R.string.storytellingcreepypasta_template_conclusion_section_tips)
        )
      }
      SectionType.CREDITS -> {
        SectionTemplateStructure(
          type = type.name,
          name = context.getString(R.string.storytellingcreepypasta_template_credits_section_name),
          content = context.getString(R.string.storytellingcreepypasta_template_credits_section_content),
          expectedDurationMs = TimeUnit.SECONDS.toMillis(60),
          tips = context.getString(R.string.storytellingcreepypasta_template_credits_section_tips)
        )
      }
      // BLANK takes its name, content, duration and tips from the section returned by
      // buildBlankSection, which receives the Context and the enum name as the type.
      SectionType.BLANK -> {
        val blankSection = buildBlankSection(context, type.name)
        blankSection
      }
    }
  }

  /**
   * Private to this class, so this template keeps its own set of types. The entry names double as
   * the stored section type strings.
   */
  private enum class SectionType {
    INTRODUCTION,
    KICK_OFF,
    TITLE_MUSIC,
    NARRATION,
    CLIPS,
    NOISE,
    CONCLUSION,
    CREDITS,
    BLANK
  }
}
