/*
 * Holds a search category's permalink, optional emoji and three-language name, and picks the name
 * for the device's default language, falling back to English.
 */
package com.telmezo.data.models

import java.util.Locale

data class SearchCategory(
    val name: SearchCategoryName,
    val permalink: String,
    val emoji: String? 
) {
    companion object {
        val empty: SearchCategory = SearchCategory(SearchCategoryName("", "", ""), "", null)
    }

    val localizedName: String
        get() {
            val locale = Locale.getDefault().language

            return when (locale) {
                "es" -> name.es
                "it" -> name.it
                else -> name.en
            }
        }
}
