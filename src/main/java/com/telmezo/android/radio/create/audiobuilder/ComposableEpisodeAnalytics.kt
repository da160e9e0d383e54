/*
 * Turns composable episodes into short text labels for analytics and declares the events that
 * analytics receives. The layoutDescription functions nest from episode to section to segment, so
 * one episode yields a string such as "12s (RE) with bg | empty". analyticsDescription and
 * analyticsId map segment types and templates to fixed labels.
 */
package com.telmezo.android.radio.create.audiobuilder

import com.telmezo.android.radio.create.models.ComposableEpisode
import com.telmezo.android.radio.create.models.ComposableSection
import com.telmezo.android.radio.create.models.ComposableSegment
import com.telmezo.android.radio.create.models.templates.ComposableEpisodeTemplate

/**
 * Sections are joined with " | ", and an empty section becomes the word "empty" rather than a
 * duration. For example, two sections, the first empty, give "empty | 30s (RL)". An episode with
 * no sections gives an empty string.
 */
internal fun ComposableEpisode.layoutDescription(): String =
    sections.joinToString(" | ") { section ->
        if (section.isEmpty()) "empty" else section.layoutDescription()
    }

fun ComposableSection.layoutDescription(): String {
    // Only ready segments add a letter, in list order, so a section whose segments are all not
    // ready shows "()".
    val segmentsDescription = segments
        .filter { it.isReady }
        .joinToString("") { it.layoutDescription() }
    
    // Integer division and toInt drop the remainder, so 12999 ms gives "12s".
    val durationLabel = "${(durationMs / 1000).toInt()}s"
    // The background segment is shown only by this suffix, never as a letter in the parentheses.
    val backgroundSuffix = if (backgroundSegment != null) " with bg" else ""
    
    // Example: three ready segments of type recording, external and recording with a background
    // give "12s (RER) with bg".
    return "$durationLabel ($segmentsDescription)$backgroundSuffix"
}

/**
 * One letter per type, where EFFECT is "L" because "E" is already used by EXTERNAL; the when is
 * exhaustive, so a new SegmentType must be mapped here before the code compiles.
 */
fun ComposableSegment.layoutDescription(): String =
    when (type) {
        ComposableSegment.SegmentType.RECORDING -> "R"
        ComposableSegment.SegmentType.EXTERNAL -> "E"
        ComposableSegment.SegmentType.EFFECT -> "L"
    }

/**
 * Longer labels for the same three types, where EFFECT is reported as "Library", matching its
 * single letter "L".
 */
internal fun ComposableSegment.SegmentType.analyticsDescription(): String =
    when (this) {
        ComposableSegment.SegmentType.RECORDING -> "Recorder"
        ComposableSegment.SegmentType.EXTERNAL -> "External"
        ComposableSegment.SegmentType.EFFECT -> "Library"
    }

/**
 * Ids used in analytics events to identify the template.
 */
internal fun ComposableEpisodeTemplate.analyticsId(): String {
    // The ids are written by hand rather than derived from the enum names, so they do not always
    // follow them; for example, STORYTELLING_TRUE_CRIME gives "narrative/true-crime".
    return when (this) {
        ComposableEpisodeTemplate.CHRONICLES_INTERVIEW -> "chronicles/interview"
        ComposableEpisodeTemplate.CHRONICLES_SOLO -> "chronicles/solo"
        ComposableEpisodeTemplate.COMEDY_INTERVIEW -> "comedy/interview"
        ComposableEpisodeTemplate.COMEDY_SOLO -> "comedy/solo"
        ComposableEpisodeTemplate.JOURNALISM_HISTORY -> "journalism/history"
        ComposableEpisodeTemplate.JOURNALISM_SCIENCE -> "journalism/science"
        ComposableEpisodeTemplate.JOURNALISM_SELF_DEVELOPMENT -> "journalism/self-development"
        ComposableEpisodeTemplate.JOURNALISM_WELLNESS -> "journalism/wellness"
        ComposableEpisodeTemplate.NEWS_LONG_FORM -> "news/long-form-news"
        ComposableEpisodeTemplate.NEWS_SHORT_DAILY -> "news/short-daily"
        ComposableEpisodeTemplate.SPORT_COMMENTARY -> "sport/commentary"
        ComposableEpisodeTemplate.SPORT_FANTASPORT -> "sport/fantasport"
        ComposableEpisodeTemplate.SPORT_INTERVIEW -> "sport/interview"
        ComposableEpisodeTemplate.SPORT_STORIES -> "sport/stories"
        ComposableEpisodeTemplate.STORYTELLING_BIO -> "storytelling/bio"
        ComposableEpisodeTemplate.STORYTELLING_BRAND -> "storytelling/brand"
        ComposableEpisodeTemplate.STORYTELLING_CREEPYPASTA -> "storytelling/creepypasta"
        ComposableEpisodeTemplate.STORYTELLING_STORIES -> "storytelling/stories"
        ComposableEpisodeTemplate.STORYTELLING_TRAVELS -> "storytelling/travels"
        ComposableEpisodeTemplate.STORYTELLING_TRUE_CRIME -> "narrative/true-crime"
        ComposableEpisodeTemplate.CUSTOM -> "custom"
        ComposableEpisodeTemplate.IMPORT_DRAFT -> "import-draft"
    }
}

/**
 * Receives the creation events of the composable episodes (drafts, sections, segments, publish).
 */
interface ComposableEpisodeAnalytics {
    /**
     * Only creation carries the template, and deletion and section events carry just the episode
     * id.
     */
    fun trackEpisodeCreated(id: String, template: ComposableEpisodeTemplate)
    fun trackEpisodeDeleted(id: String)
    /**
     * Only publish carries the layout string, and the source episode and show fields are nullable.
     */
    fun trackEpisodePublished(composableEpisodeId: String, composableEpisodeLayout: String, sourceEpisodeId: Int?, sourceEpisodeTitle: String?, sourceShowId: Int?, sourceShowTitle: String?)
    fun trackSectionCreated(episodeId: String)
    fun trackSectionDeleted(episodeId: String)
    fun trackSegmentCreated(episodeId: String, type: ComposableSegment.SegmentType)
    fun trackSegmentDeleted(episodeId: String)
}
