package com.mikepenz.aboutlibraries.ui.compose.m3.util

import com.mikepenz.aboutlibraries.entity.Library
import com.mikepenz.aboutlibraries.entity.License

/**
 * Names of developers joined with ", "; an empty developer list falls back to the organization
 * name, and to "" if that is absent too.
 */
fun Library.getAuthor(): String = developers.takeIf { it.isNotEmpty() }?.joinToString(", ") { it.name } ?: organization?.name ?: ""

/**
 * Util extension, to get a HTML ready version of the licenseContent
 */
fun License.getHtmlReadyLicenseContent(): String? = licenseContent?.replace("\n", "<br />")
