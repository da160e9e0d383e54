/*
 * Immutable snapshot of login form input, loading flag and error messages; a null error field
 * means no error is set.
 */
package com.telmezo.android.radio.auth

data class AuthLoginUIState(
    val isLoading: Boolean = false,
    val email: String = "",
    val password: String = "",
    val passwordMinLength: Int = 6,
    val emailError: String? = null,
    val passwordError: String? = null,
    val authError: String? = null
)
