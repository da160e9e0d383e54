/*
 * Holds the login form state, validates it locally and hands valid credentials to the user
 * manager. It then tracks the outcome through auth status events on the bus. Form edits and errors
 * flow into a StateFlow, while one-shot actions go out through a SharedFlow. Dependencies are
 * injected in init before the bus subscription that needs them, and the subscription is disposed
 * in onCleared.
 */
package com.telmezo.android.radio.auth

import android.content.Context
import android.util.Patterns
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telmezo.android.R
import com.telmezo.android.radio.Application
import com.telmezo.android.radio.NavigationHelper
import com.telmezo.data.bus.EventBus
import com.telmezo.data.events.AuthStateChangeEvent
import com.telmezo.data.events.EventQueues
import com.telmezo.data.managers.UserManager
import com.telmezo.data.rx.DefaultConsumer
import com.telmezo.data.rx.RxSchedulers
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AuthLoginViewModel : ViewModel() {
    // Dependencies
    @Inject
    lateinit var bus: EventBus

    @Inject
    lateinit var userManager: UserManager

    // UI state
    private val _uiState = MutableStateFlow(AuthLoginUIState())
    val uiState: StateFlow<AuthLoginUIState> = _uiState

    /**
     * With no replay or buffer, an action emitted while nobody collects is dropped.
     */
    internal val _uiActions = MutableSharedFlow<AuthLoginUIAction>()
    val uiActions: SharedFlow<AuthLoginUIAction> = _uiActions

    // Internal
    private val disposables: CompositeDisposable by lazy { CompositeDisposable() }

    init {
        // This must run first because bus and userManager are lateinit, and reading bus before
        // injection would throw.
        Application.injector().inject(this)

        // Only credential-channel status events reach the handler, and they are handled on the
        // main thread.
        disposables.add(bus.queue(EventQueues.AUTH_STATUS_CHANGE)
            .filter(JustChannelStateChangeEvent(AuthStateChangeEvent.Channel.CREDENTIALS))
            .observeOn(RxSchedulers.mainThread())
            .subscribe(HandleAuthLoginResult())
        )
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    // --- Update state ---
    fun updateEmail(value: String) = _uiState.update { it.copy(email = value) }
    fun updatePassword(value: String) = _uiState.update { it.copy(password = value) }

    fun recoverPassword(context: Context) {
        NavigationHelper.openTelmezoUrl(context, "/password/forgot")
    }

    // --- Login action ---
    fun login(context: Context) {
        // Clears field errors from a previous attempt so only the current validation's messages
        // remain.
        resetErrors()
        if (!validateLoginData(context)) return

        userManager.authenticateWithCredentials(_uiState.value.email.lowercase(), _uiState.value.password)
    }

    // --- Internals ---
    private fun resetErrors() {
        _uiState.update { it.copy(emailError = null, passwordError = null) }
    }

    /**
     * Runs every check instead of stopping at the first failure, so email and password errors can
     * be set together; returns true only if all checks pass.
     */
    private fun validateLoginData(context: Context): Boolean {
        val email = _uiState.value.email
        val password = _uiState.value.password
        var isValid = true

        // Validation logic
        if (email.isEmpty()) {
            _uiState.update { it.copy(emailError = context.getString(R.string.form_validator_required_error)) }
            isValid = false
        }

        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            _uiState.update { it.copy(emailError = context.getString(R.string.form_validator_email_error)) }
            isValid = false
        }

        // With the default minimum of 6, a five-character password fails, and the message receives
        // 6 as its format argument.
        if (password.length < _uiState.value.passwordMinLength) {
            _uiState.update { it.copy(
                passwordError = context.getString(
                    R.string.form_validator_min_length,
                    _uiState.value.passwordMinLength
                )
            ) }

            isValid = false
        }

        return isValid
    }

    // --- Event handling ---
    inner class HandleAuthLoginResult : DefaultConsumer<AuthStateChangeEvent>() {
        /**
         * Maps auth states to the loading flag: START sets it, SUCCESS and FAILURE clear it, and
         * LOGOUT leaves the state unchanged.
         */
        override fun _accept(event: AuthStateChangeEvent) {
            when (event.state) {
                AuthStateChangeEvent.State.AUTH_START -> {
                    _uiState.update { it.copy(isLoading = true) }
                }

                AuthStateChangeEvent.State.AUTH_SUCCESS -> {
                    _uiState.update { it.copy(isLoading = false) }
                }

                AuthStateChangeEvent.State.AUTH_FAILURE -> {
                    _uiState.update { it.copy(isLoading = false, authError = event.error.localizedMessage) }
                    // Because emit suspends, it runs in viewModelScope, which is cancelled when
                    // the view model is cleared.
                    viewModelScope.launch {
                        _uiActions.emit(AuthLoginUIAction.ShowErrorToast)
                    }
                }

                AuthStateChangeEvent.State.LOGOUT -> {
                    // Do nothing
                }
            }
        }
    }
}
