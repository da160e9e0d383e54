/*
 * Pairs suggestion text with a creation timestamp string, by default stamped when built.
 */
package com.telmezo.data.models

import com.telmezo.data.util.FormatUtil

import java.util.Date

data class SearchSuggestion(
    val text: String,
    val createdAt: String = FormatUtil.formatISODateTimeUTC(Date()), 
)
