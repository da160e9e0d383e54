/*
 * Holds one section's template text and, through build, makes a ComposableSection from only its
 * type, name and expected duration; content and tips are not passed on.
 */
package com.telmezo.android.radio.create.models.templates

import com.telmezo.android.radio.create.models.ComposableSection

/**
 * A section template structure definition.
 */
data class SectionTemplateStructure(private val type: String, val name:String, val content: String?, private val expectedDurationMs:Long?, val tips: String? = null) {
	fun build() : ComposableSection {
		return ComposableSection(
			type = type,
			name = name,
			expectedDurationMs = expectedDurationMs
		)
	}
}
