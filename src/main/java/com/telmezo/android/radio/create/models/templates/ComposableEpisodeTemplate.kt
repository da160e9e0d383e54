/*
 * Names every episode template that creation can start from, and maps each name to the object that
 * holds its text and sections. Callers pass a Context to title, description, defaultSections or
 * additionalSections. Each of these goes through structure to build a fresh structure object and
 * reads one property from it. Nothing is cached, so two calls in a row construct two objects and
 * read the string resources twice. CUSTOM and IMPORT_DRAFT map to the blank and import structures,
 * and both of those report the CUSTOM category.
 */
package com.telmezo.android.radio.create.models.templates

import android.content.Context
import com.telmezo.android.radio.create.models.templates.chronicles.ChroniclesInterviewTemplateStructure
import com.telmezo.android.radio.create.models.templates.chronicles.ChroniclesSoloTemplateStructure
import com.telmezo.android.radio.create.models.templates.comedy.ComedyInterviewTemplateStructure
import com.telmezo.android.radio.create.models.templates.comedy.ComedySoloTemplateStructure
import com.telmezo.android.radio.create.models.templates.journalism.JournalismHistoryTemplateStructure
import com.telmezo.android.radio.create.models.templates.journalism.JournalismScienceTemplateStructure
import com.telmezo.android.radio.create.models.templates.journalism.JournalismSelfDevelopmentTemplateStructure
import com.telmezo.android.radio.create.models.templates.journalism.JournalismWellnessTemplateStructure
import com.telmezo.android.radio.create.models.templates.news.NewsLongFormNewsTemplateStructure
import com.telmezo.android.radio.create.models.templates.news.NewsShortDailyTemplateStructure
import com.telmezo.android.radio.create.models.templates.sport.SportCommentaryTemplateStructure
import com.telmezo.android.radio.create.models.templates.sport.SportFantaSportTemplateStructure
import com.telmezo.android.radio.create.models.templates.sport.SportInterviewTemplateStructure
import com.telmezo.android.radio.create.models.templates.sport.SportStoriesTemplateStructure
import com.telmezo.android.radio.create.models.templates.storytelling.StorytellingBioTemplateStructure
import com.telmezo.android.radio.create.models.templates.storytelling.StorytellingBrandTemplateStructure
import com.telmezo.android.radio.create.models.templates.storytelling.StorytellingCreepypastaTemplateStructure
import com.telmezo.android.radio.create.models.templates.storytelling.StorytellingStoriesTemplateStructure
import com.telmezo.android.radio.create.models.templates.storytelling.StorytellingTravelsTemplateStructure
import com.telmezo.android.radio.create.models.templates.storytelling.StorytellingTrueCrimeTemplateStructure

/**
 * Declaration order sets ordinal and the order of values(), so reordering constants changes both.
 */
enum class ComposableEpisodeTemplate {

	CHRONICLES_INTERVIEW,
	CHRONICLES_SOLO,

	COMEDY_INTERVIEW,
	COMEDY_SOLO,

	JOURNALISM_HISTORY,
	JOURNALISM_SCIENCE,
	JOURNALISM_SELF_DEVELOPMENT,
	JOURNALISM_WELLNESS,

	NEWS_LONG_FORM,
	NEWS_SHORT_DAILY,

	SPORT_COMMENTARY,
	SPORT_FANTASPORT,
	SPORT_INTERVIEW,
	SPORT_STORIES,

	STORYTELLING_BIO,
	STORYTELLING_BRAND,
	STORYTELLING_CREEPYPASTA,
	STORYTELLING_STORIES,
	STORYTELLING_TRAVELS,
	STORYTELLING_TRUE_CRIME,

	/**
	 * The episode was manually composed by the user from scratch.
	 */
	CUSTOM,

	/**
	 * The episode was imported from a draft.
	 */
	IMPORT_DRAFT;

	/**
	 * Example: CUSTOM.title(context) builds a BlankTemplateStructure and returns its blank
	 * template name string.
	 */
	fun title(context: Context): String {
		return structure(context).templateName
	}
	fun description(context: Context): String {
		return structure(context).templateDescription
	}
	/**
	 * For IMPORT_DRAFT this is one section of type IMPORTED, and for CUSTOM it is an empty list.
	 */
	fun defaultSections(context: Context): List<SectionTemplateStructure> {
		return structure(context).defaultSections
	}
	/**
	 * For both CUSTOM and IMPORT_DRAFT this is a single blank section whose type is BLANK.
	 */
	fun additionalSections(context: Context): List<SectionTemplateStructure> {
		return structure(context).additionalSections
	}

	/**
	 * The when has no else branch, so adding a constant without a mapping here stops the code from
	 * compiling.
	 */
	fun structure(context: Context): EpisodeTemplateStructure {
		// Each branch calls a constructor, so every call returns a new object that keeps the
		// Context it was given.
		return when (this) {
			CHRONICLES_INTERVIEW -> ChroniclesInterviewTemplateStructure(context)
			CHRONICLES_SOLO -> ChroniclesSoloTemplateStructure(context)
			COMEDY_INTERVIEW -> ComedyInterviewTemplateStructure(context)
			COMEDY_SOLO -> ComedySoloTemplateStructure(context)
			JOURNALISM_HISTORY -> JournalismHistoryTemplateStructure(context)
			JOURNALISM_SCIENCE -> JournalismScienceTemplateStructure(context)
			JOURNALISM_SELF_DEVELOPMENT -> JournalismSelfDevelopmentTemplateStructure(context)
			JOURNALISM_WELLNESS -> JournalismWellnessTemplateStructure(context)
			NEWS_LONG_FORM -> NewsLongFormNewsTemplateStructure(context)
			NEWS_SHORT_DAILY -> NewsShortDailyTemplateStructure(context)
			SPORT_COMMENTARY -> SportCommentaryTemplateStructure(context)
			SPORT_FANTASPORT -> SportFantaSportTemplateStructure(context)
			SPORT_INTERVIEW -> SportInterviewTemplateStructure(context)
			SPORT_STORIES -> SportStoriesTemplateStructure(context)
			STORYTELLING_BIO -> StorytellingBioTemplateStructure(context)
			STORYTELLING_BRAND -> StorytellingBrandTemplateStructure(context)
			STORYTELLING_CREEPYPASTA -> StorytellingCreepypastaTemplateStructure(context)
			STORYTELLING_STORIES -> StorytellingStoriesTemplateStructure(context)
			STORYTELLING_TRAVELS -> StorytellingTravelsTemplateStructure(context)
			STORYTELLING_TRUE_CRIME -> StorytellingTrueCrimeTemplateStructure(context)
			CUSTOM -> BlankTemplateStructure(context)
			IMPORT_DRAFT -> ImportTemplateStructure(context)
		}
	}
}
