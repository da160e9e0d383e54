/*
 * Holds the sign-up form state and starts sign-up. The screen sends edits through the update
 * methods, and each one copies a single field into the StateFlow. signUp clears old errors and
 * validates the current snapshot, and only then passes the data to UserManager. Auth status events
 * for the SIGNUP channel come back through HandleAuthSignupResult, which toggles loading, records
 * failures and emits a one-shot toast action. Injection must run in init before the bus
 * subscription, and the subscription is cleared in onCleared.
 */
package com.telmezo.android.radio.auth

import android.content.Context
import android.util.Patterns
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telmezo.android.R
import com.telmezo.android.radio.Application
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

class AuthSignUpViewModel : ViewModel() {
    @Inject
    lateinit var bus: EventBus

    @Inject
    lateinit var userManager: UserManager


    /**
     * Every change goes through update with copy, so each emission is a new snapshot and racing
     * edits are applied atomically.
     */
    private val _uiState = MutableStateFlow(AuthSignUpUIState())
    val uiState: StateFlow<AuthSignUpUIState> = _uiState

    /**
     * Carries one-shot actions; with no replay, an action emitted while nobody collects is
     * dropped, not redelivered later.
     */
    val _uiActions = MutableSharedFlow<AuthSignUpUIAction>()

    val uiActions: SharedFlow<AuthSignUpUIAction> = _uiActions

    private val disposables by lazy { CompositeDisposable() }

    init {
        // Fills the lateinit bus and userManager; it must come before the subscription below reads
        // bus.
        Application.injector().inject(this)
        // Held in disposables so onCleared can stop the handler from updating this ViewModel after
        // it is gone.
        disposables.add(bus.queue(EventQueues.AUTH_STATUS_CHANGE)
            .filter(JustChannelStateChangeEvent(AuthStateChangeEvent.Channel.SIGNUP))
            .observeOn(RxSchedulers.mainThread())
            .subscribe(HandleAuthSignupResult()))
    }


    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    fun updateFullname(value: String) {
        _uiState.update { currentState ->
            currentState.copy(fullname = value)
        }
    }

    fun updateEmail(value: String) {
        _uiState.update { currentState ->
            currentState.copy(email = value)
        }
    }

    fun updatePassword(value: String) {
        _uiState.update { currentState ->
            currentState.copy(password = value)
        }
    }

    fun updateConfirmPassword(value: String) {
        _uiState.update { currentState ->
            currentState.copy(confirmPassword = value)
        }
    }

    fun updateTosAgreed(tosAgreed: Boolean) {
        _uiState.update { oldState ->
            oldState.copy(tosAgreed = tosAgreed)
        }
    }


    // ---------------------------------- Actions --------------------------------------------


    fun signUp(context: Context) {
        // Clears the previous attempt's field errors first, so only problems with the current
        // input stay shown.
        this.resetErrors()

        // Validation reads uiState.value, so the fields sent are the same snapshot that was just
        // checked.
        if (this.validateSignUpData(context)) {
            this.userManager.authenticateWithSignup(
                this.uiState.value.fullname,
                this.uiState.value.email.lowercase(),
                this.uiState.value.password
            )
        }
    }

    private fun resetErrors() {
        _uiState.update { oldState ->
            oldState.copy(
                fullnameError = null,
                emailError = null,
                passwordError = null,
                confirmPasswordError = null,
                showTosAgreedError= false
            )
        }
    }

    /**
     * Runs every check without returning early, so all failing fields get their message in one
     * pass; it returns true only when none failed. Example: password "abc" with the default
     * minimum of 6 and confirmation "abcd" sets both passwordError and confirmPasswordError.
     */
    private fun validateSignUpData(context: Context): Boolean {
        var valid = true

        val fullname = this.uiState.value.fullname
        val email = this.uiState.value.email
        val password = this.uiState.value.password
        val confirmPassword = this.uiState.value.confirmPassword

        if (fullname.isEmpty()) {
            _uiState.update { oldState ->
                oldState.copy(fullnameError = context.getString(R.string.form_validator_required_error))
            }
            valid = false
        }

        if(fullname.length>this.uiState.value.fullnameMaxLegth) {
            valid = false
        }

        if (email.isEmpty()) {
            _uiState.update { oldState ->
                oldState.copy(emailError = context.getString(R.string.form_validator_required_error))
            }
            valid = false
        }

        // matches() requires the whole string to fit Android's address pattern, not just a part of
        // it.
        if (!Patterns.EMAIL_ADDRESS.matcher(email)
                .matches()
        ) {
            _uiState.update { oldState ->
                oldState.copy(emailError = context.getString(R.string.form_validator_email_error))
            }
            valid = false
        }

        // The minimum comes from state (default 6) and is also passed as the format argument of
        // the message.
        if (password.length < this.uiState.value.passwordMinLegth) {
            _uiState.update { oldState ->
                oldState.copy(
                    passwordError = context.getString(
                        R.string.form_validator_min_length, this.uiState.value.passwordMinLegth
                    )
                )
            }
            valid = false
        }

        // Compared exactly, case included; this runs even when the password is already too short.
        if (password != confirmPassword) {
            _uiState.update { oldState ->
                oldState.copy(confirmPasswordError = context.getString(R.string.form_validator_password_repeat))
            }
            valid = false
        }

        // Missing consent only raises a flag, since no message text is set for it.
        if (!this.uiState.value.tosAgreed) {
            _uiState.update { oldState ->
                oldState.copy(showTosAgreedError = true)
            }
            valid = false
        }

        return valid
    }


    // ---------------------------------- Events --------------------------------------------


    inner class HandleAuthSignupResult : DefaultConsumer<AuthStateChangeEvent>() {
        /**
         * Maps each auth status event to state changes; loading set by AUTH_START is cleared by
         * either success or failure.
         */
        override fun _accept(event: AuthStateChangeEvent) {
            when (event.state) {
                AuthStateChangeEvent.State.AUTH_START -> {
                    _uiState.update { oldState ->
                        oldState.copy(
                            isLoading = true
                        )
                    }
                }

                AuthStateChangeEvent.State.AUTH_SUCCESS -> {
                    _uiState.update { oldState ->
                        oldState.copy(
                            isLoading = false
                        )
                    }
                }

                // Stores the error's localized message, then signals a toast.
                AuthStateChangeEvent.State.AUTH_FAILURE -> {
                    _uiState.update { oldState ->
                        oldState.copy(
                            isLoading = false,
                            authError = event.error.localizedMessage
                        )
                    }
                    // emit suspends, so it is launched in viewModelScope from this non-suspending
                    // callback; the job is cancelled along with the ViewModel.
                    viewModelScope.launch {
                        _uiActions.emit(AuthSignUpUIAction.ShowErrorToast)
                    }
                }

                // Logout events reaching this handler change nothing.
                AuthStateChangeEvent.State.LOGOUT -> {}


            }
        }
    }
}
