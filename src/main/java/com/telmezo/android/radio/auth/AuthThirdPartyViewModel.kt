/*
 * Holds the UI state for a third-party sign-in or sign-up screen and passes screen events to one
 * provider-specific flow, chosen from the auth type. The flow receives the same MutableStateFlow,
 * so the flow and this class both write to one state object, while one-off actions go out through
 * a shared flow. After injection, init subscribes to the auth status change queue on the main
 * thread and turns failures into either an error dialog or an error toast. Google-only calls do
 * nothing when another provider is active. onCleared disposes the flow's subscriptions as well as
 * this class's own.
 */
package com.telmezo.android.radio.auth

import android.content.Intent

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.telmezo.android.R
import com.telmezo.android.radio.Application
import com.telmezo.android.radio.auth.facebook.AuthFacebookFlow
import com.telmezo.android.radio.auth.google.AuthGoogleFlow
import com.telmezo.android.radio.auth.twitter.AuthTwitterFlow
import com.telmezo.data.bus.EventBus
import com.telmezo.data.events.AuthStateChangeEvent
import com.telmezo.data.events.EventQueues
import com.telmezo.data.http.HttpError
import com.telmezo.data.rx.DefaultConsumer
import com.telmezo.data.rx.RxSchedulers

import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class AuthThirdPartyViewModel(authType: ThirdParty, isSignUp: Boolean) :
    ViewModel() {
    @Inject
    lateinit var bus: EventBus
    private val _uiState = MutableStateFlow(AuthThirdPartyUIState(authType))
    val uiState: StateFlow<AuthThirdPartyUIState> = _uiState
    private val _uiActions = MutableSharedFlow<AuthThirdPartyUIAction>()
    val uiActions: SharedFlow<AuthThirdPartyUIAction> = _uiActions

    private val disposables by lazy { CompositeDisposable() }

    // Authentication flow for the selected third party
    private val authThirdPartyFlow: AuthThirdPartyFlow

    init {
        // Injection has to run before the bus is read below, or the lateinit bus throws
        // UninitializedPropertyAccessException.
        Application.injector().inject(this)

        // The when must cover every ThirdParty value, so adding a provider needs a new branch
        // here.
        authThirdPartyFlow = when (authType) {
            ThirdParty.FACEBOOK -> AuthFacebookFlow(_uiState, isSignUp)
            ThirdParty.TWITTER -> AuthTwitterFlow(_uiState, isSignUp)
            ThirdParty.GOOGLE -> AuthGoogleFlow(_uiState, isSignUp)
        }

        disposables.add(
            bus.queue(EventQueues.AUTH_STATUS_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(HandleAuthStatusChange())
        )
    }

    override fun onCleared() {
        authThirdPartyFlow.clearDisposables()
        disposables.clear()
        super.onCleared()
    }

    fun setLoading(loading: Boolean) {
        _uiState.update { it.copy(isLoading = loading) }
    }

    fun clearErrorDialog() {
        // Hiding the dialog also resets the message resource id to 0, so an old message does not
        // carry over to the next dialog.
        _uiState.update {
            it.copy(
                showErrorDialog = false,
                errorDialogMessage = 0
            )
        }
    }

    fun initAuth(activity: AuthActivity) {
        (authThirdPartyFlow).initAuth(activity)
    }

    fun updateTosAgreed(
        tosAgreed: Boolean
    ) {
        _uiState.update { it.copy(tosAgreed = tosAgreed) }
    }

    fun changeUser() {
        authThirdPartyFlow.changeUser()
    }

    fun onStartSignIn() {
        (authThirdPartyFlow).onStartSignIn()
    }

    fun onContinueSignIn(): Boolean {
        return (authThirdPartyFlow).onContinueSignIn()
    }

    fun getGoogleSignInIntent(): Intent? {
        // Facebook and Twitter flows give null here; the smart cast works because the property is
        // a private val.
        if (authThirdPartyFlow is AuthGoogleFlow) {
            return authThirdPartyFlow.getSignInIntent()
        }
        return null
    }

    fun onGoogleConnectSuccess(account: GoogleSignInAccount) {
        if (authThirdPartyFlow is AuthGoogleFlow) {
            authThirdPartyFlow.onGoogleConnectSuccess(account)
        }
    }

    fun onGoogleConnectFailed(e: Exception?) {
        if (authThirdPartyFlow is AuthGoogleFlow) {
            authThirdPartyFlow.onGoogleConnectFailed(e)
        }
    }

    fun onGoogleConnectCancel() {
        if (authThirdPartyFlow is AuthGoogleFlow) {
            authThirdPartyFlow.onGoogleConnectCancel()
        }
    }

    inner class HandleAuthStatusChange : DefaultConsumer<AuthStateChangeEvent>() {
        override fun _accept(event: AuthStateChangeEvent) {
            when (event.state) {
                AuthStateChangeEvent.State.AUTH_FAILURE -> {
                    // This is computed first, but the conflict check below takes priority over it.
                    val isPreconditionFailed = (
                        event.error is HttpError &&
                            (event.error as HttpError).isPreconditionFailed
                        )
                    // For example, an HttpError with isConflictError true shows the social
                    // conflict dialog and no toast, even if it is also a precondition failure.
                    if (event.error is HttpError && (event.error as HttpError).isConflictError) {
                        _uiState.update {
                            it.copy(
                                showErrorDialog = true,
                                errorDialogMessage = R.string.auth_social_conflict_error
                            )
                        }
                        setLoading(false)
                    } else {
                        // precondition failures are not reported as errors here
                        if (!isPreconditionFailed) {
                            _uiState.update {
                                it.copy(authError = event.error.localizedMessage)
                            }
                            // emit is a suspend call, so it needs a coroutine; this shared flow
                            // has no replay or buffer, so the toast action is dropped if no
                            // collector is active when it is emitted.
                            viewModelScope.launch {
                                _uiActions.emit(AuthThirdPartyUIAction.ShowErrorToast)
                            }
                        }
                        // Loading is switched off whether or not a precondition failure was
                        // reported.
                        setLoading(false)
                    }
                }
                else -> return
            }
        }
    }

    enum class ThirdParty {
        FACEBOOK,
        TWITTER,
        GOOGLE,
    }
}
