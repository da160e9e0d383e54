/*
 * Immutable snapshot of the sign-up form: the typed values, length limits, per-field validation
 * messages (null when none), the terms flag, loading state and the last failure message.
 */
package com.telmezo.android.radio.auth

data class AuthSignUpUIState(
    val isLoading: Boolean = false,
    val fullname: String = "",
    val email: String = "",
    val password: String = "",
    val confirmPassword: String = "",
    val fullnameMaxLegth: Int = 30,
    val passwordMinLegth: Int = 6,
    val tosAgreed: Boolean = false,

    val fullnameError: String? = null,
    val emailError: String? = null,
    val passwordError: String? = null,
    val confirmPasswordError: String? = null,
    val showTosAgreedError: Boolean=false,

    val authError: String?=null,
)
