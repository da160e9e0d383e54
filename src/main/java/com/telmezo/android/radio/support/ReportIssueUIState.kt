/*
 * Immutable snapshot of the report form: the typed values, one error text per field, and the
 * loading flag. requiresEmail has no default and must always be given.
 */
package com.telmezo.android.radio.support

data class ReportIssueUIState(
    val isLoading: Boolean = false,
    val requiresEmail: Boolean,

    val email: String = "",
    val message: String = "",

    val emailError: String? = null,
    val messageError: String? = null
)
