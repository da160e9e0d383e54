/*
 * Plain holder for one category name in English, Spanish and Italian.
 */
package com.telmezo.data.models

data class SearchCategoryName(
    val en: String,
    val es: String,
    val it: String
)
