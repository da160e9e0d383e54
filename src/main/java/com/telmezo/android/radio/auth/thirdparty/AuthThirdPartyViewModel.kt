/*
 * Drives a third-party sign-in or sign-up screen by choosing one provider flow from the given
 * provider and passing it the same state holder this class exposes, so both write to one UI state.
 * Most screen calls are forwarded to that flow, many inside the view model scope. Auth failures
 * arrive on an event bus queue on the main thread and become a dialog, an error text with a
 * one-off toast action, or no message. Subscriptions held here and in the flow are dropped when
 * the view model is cleared.
 */
package com.telmezo.android.radio.auth.thirdparty

import android.content.Context

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.android.gms.auth.api.identity.AuthorizationResult
import com.telmezo.android.R
import com.telmezo.android.radio.Application
import com.telmezo.android.radio.auth.AuthActivity
import com.telmezo.android.radio.auth.thirdparty.facebook.AuthFacebookFlow
import com.telmezo.android.radio.auth.thirdparty.google.AuthGoogleFlow
import com.telmezo.android.radio.auth.thirdparty.twitter.AuthTwitterFlow
import com.telmezo.data.bus.EventBus
import com.telmezo.data.events.AuthStateChangeEvent
import com.telmezo.data.events.EventQueues
import com.telmezo.data.http.HttpError
import com.telmezo.data.rx.DefaultConsumer
import com.telmezo.data.rx.RxSchedulers

import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

import org.slf4j.LoggerFactory

class AuthThirdPartyViewModel(authType: ThirdParty, isSignUp: Boolean) :
  ViewModel() {

  @Inject
  lateinit var bus : EventBus

  private val logger = LoggerFactory.getLogger(AuthThirdPartyViewModel::class.java)

  private val _uiState = MutableStateFlow(AuthThirdPartyUIState(authType))
  val uiState: StateFlow<AuthThirdPartyUIState> = _uiState

  private val _uiActions = MutableSharedFlow<AuthThirdPartyUIAction>()
  val uiActions: SharedFlow<AuthThirdPartyUIAction> = _uiActions

  private val disposables: CompositeDisposable by lazy { CompositeDisposable() }

  private val authThirdPartyFlow: AuthThirdPartyFlow

  init {
    // Injection must run before the subscription below, because bus is lateinit and reading it
    // earlier throws.
    Application.injector().inject(this)

    // The when covers every enum entry, so adding a provider requires adding its flow here.
    authThirdPartyFlow = when(authType) {
      ThirdParty.FACEBOOK -> AuthFacebookFlow(_uiState, isSignUp)
      ThirdParty.TWITTER -> AuthTwitterFlow(_uiState, isSignUp)
      ThirdParty.GOOGLE -> AuthGoogleFlow(_uiState, isSignUp)
    }

    // The handler reacts only to AUTH_FAILURE events and ignores every other state.
    disposables.add(
      bus
        .queue(EventQueues.AUTH_STATUS_CHANGE)
        .observeOn(RxSchedulers.mainThread())
        .subscribe(HandleAuthStatusChange())
    )
  }

  override fun onCleared() {
    // The flow keeps its own subscriptions, so clearing only this class's disposables would leave
    // the flow's running.
    authThirdPartyFlow.clearDisposables()

    disposables.clear()

    super.onCleared()
  }

  fun setLoading(value: Boolean) {
    _uiState.update { currentState ->
      currentState.copy(
        isLoading = value,
      )
    }
  }

  /**
   * Resets the message to 0 as well as the flag, so a stale message id is not shown again.
   */
  fun clearErrorDialog() {
    _uiState.update { currentState ->
      currentState.copy(
        showErrorDialog = false,
        errorDialogMessage = 0
      )
    }
  }

  /**
   * Launched in the view model scope, so the work is cancelled if the view model is cleared first.
   */
  fun initAuth(activity: AuthActivity) {
    viewModelScope.launch {
      authThirdPartyFlow.initAuth(activity)
    }
  }

  /**
   * Changing the agreement also hides any earlier agreement error.
   */
  fun updateTosAgreed(value: Boolean) {
    _uiState.update { currentState ->
      currentState.copy(
        tosAgreed = value,
        showTosAgreedError = false,
      )
    }
  }

  fun changeUser(context: Context) {
    viewModelScope.launch {
      authThirdPartyFlow.changeUser(context)
    }
  }

  fun startSignIn(activity: AuthActivity) {
    viewModelScope.launch {
      authThirdPartyFlow.onStartSignIn(activity)
    }
  }

  /**
   * Runs on the caller's thread and returns the flow's answer directly, unlike the launched calls
   * around it.
   */
  fun continueSignIn(context: Context): Boolean {
    return authThirdPartyFlow.onContinueSignIn(context)
  }

  /**
   * This and the two methods below do nothing when the chosen provider is not Google.
   */
  fun onGoogleConnectSuccess(result: AuthorizationResult) {
    if (authThirdPartyFlow is AuthGoogleFlow) {
      authThirdPartyFlow.onGoogleConnectSuccess(result)
    }
  }

  fun onGoogleConnectFailed(error: Exception?) {
    if (authThirdPartyFlow is AuthGoogleFlow) {
      authThirdPartyFlow.onGoogleConnectFailed(error)
    }
  }

  fun onGoogleConnectCancel() {
    if (authThirdPartyFlow is AuthGoogleFlow) {
      authThirdPartyFlow.onGoogleConnectCancel()
    }
  }

  fun continueGoogleSignIn(googleAuthResultLauncher: ActivityResultLauncher<IntentSenderRequest>) {
    if (authThirdPartyFlow is AuthGoogleFlow) {

      val authTask = authThirdPartyFlow.signInTask
      // With no pending task from the Google flow, the call does nothing.
      if (authTask != null) {
        // A task failure is reported through the failure listener, so the rethrow from await is
        // absorbed here.
        viewModelScope.launch(CoroutineExceptionHandler { _, _ -> }) {
          authTask
            .addOnSuccessListener { authorizationResult ->
              if (authorizationResult.hasResolution()) {
                // Access needs to be granted by the user
                authorizationResult.pendingIntent?.intentSender?.let { intentSender ->
                  val intentSenderRequest =
                    IntentSenderRequest.Builder(intentSender).build()
                  // The user's decision comes back through the launcher's result callback, not
                  // through this method.
                  googleAuthResultLauncher.launch(intentSenderRequest)
                }
              } else {
                // Access already granted, continue with user action
                onGoogleConnectSuccess(authorizationResult)
              }
            }
            .addOnFailureListener { e ->
              logger.error("Failed to authorize: $e")
              onGoogleConnectFailed(e)
            }
            .await()
        }
      }
    }
  }

  inner class HandleAuthStatusChange: DefaultConsumer<AuthStateChangeEvent>() {
    override fun _accept(event: AuthStateChangeEvent) {
      if (event.state == AuthStateChangeEvent.State.AUTH_FAILURE) {

        // A precondition failure suppresses the toast and error text but still clears loading
        // below.
        var precondition = false
        if (event.error is HttpError) {
          precondition = (event.error as HttpError).isPreconditionFailed
        }

        // Checked first, so a conflict shows the dialog even if the precondition flag is also set.
        if (event.error is HttpError && (event.error as HttpError).isConflictError) {
          _uiState.update { currentState ->
            currentState.copy(
              showErrorDialog = true,
              errorDialogMessage = R.string.auth_social_conflict_error
            )
          }

        } else if (!precondition) {
          _uiState.update { currentState ->
            currentState.copy(
              authError = event.error.localizedMessage
            )
          }
          // Emitted from a coroutine so the consumer never suspends, and with no collector present
          // the action is dropped.
          viewModelScope.launch {
            _uiActions.emit(AuthThirdPartyUIAction.ShowErrorToast)
          }
        }
        // Runs for every failure branch, including the silent precondition case.
        setLoading(false)
      }
    }
  }

  enum class ThirdParty {
    FACEBOOK,
    TWITTER,
    GOOGLE
  }
}
