/*
 * Keeps the report form's state in a StateFlow, checks it, and sends it through SupportManager.
 * The result does not come back from sendMessage: it arrives as a create-discussion event on the
 * bus, which the constructor subscribes to on the main thread and onCleared drops. On success the
 * activity shows a toast and finishes. On failure it either shows an error toast, or offers an
 * email chooser when SupportManager allows email reporting. Every activity call goes through a
 * weak reference, which attach can point at a new activity.
 */
package com.telmezo.android.radio.support

import android.content.Context
import android.content.Intent
import android.util.Patterns
import android.widget.Toast
import androidx.lifecycle.ViewModel
import com.telmezo.android.R
import com.telmezo.android.radio.Application
import com.telmezo.data.bus.EventBus
import com.telmezo.data.events.CreateDiscussionStateChangeEvent
import com.telmezo.data.events.CreateState
import com.telmezo.data.events.EventQueues
import com.telmezo.data.managers.SupportManager
import com.telmezo.data.managers.UserManager
import com.telmezo.data.rx.DefaultConsumer
import com.telmezo.data.rx.DefaultObserver
import com.telmezo.data.rx.RxSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.lang.ref.WeakReference
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/**
 * ViewModel used to implement the business logic of the ReportIssue screen.
 */
class ReportIssueViewModel (activity: ReportIssueActivity): ViewModel() {
    /**
     * Weak, so the view model does not keep a destroyed activity in memory; each use checks get()
     * and skips the UI step when it returns null.
     */
    private var activityRef: WeakReference<ReportIssueActivity>
    private val _uiState: MutableStateFlow<ReportIssueUIState>
    /**
     * Read-only view of _uiState, given to the screen; only this class writes state.
     */
    val uiState: StateFlow<ReportIssueUIState>
    
    // Dependencies
    @Inject
    lateinit var userManager: UserManager

    @Inject
    lateinit var supportManager: SupportManager

    @Inject 
    lateinit var bus: EventBus
    private val disposables: CompositeDisposable by lazy { CompositeDisposable() }

    /**
     * Injection must run first: userManager and bus are lateinit, and reading them before inject
     * throws UninitializedPropertyAccessException.
     */
    init {
        // Inject dependencies
        Application.injector().inject(this)
        activityRef = WeakReference<ReportIssueActivity>(activity)

        // Email is required only when the logged user has none
        val loggedUser = userManager.getLoggedUser()
        // An email that is empty but not null still counts as present, so requiresEmail is false
        // and the email field is then never checked.
        val requiresEmail = loggedUser == null || loggedUser.email == null

        _uiState = MutableStateFlow(ReportIssueUIState(requiresEmail = requiresEmail))
        uiState = _uiState

        // Listen for events
        disposables.add(bus.queue(EventQueues.CREATE_DISCUSSION_STATE_CHANGE)
         .observeOn(RxSchedulers.mainThread())
         .subscribe(HandleCreateDiscussionStateEvent()))
    }

    override fun onCleared() {
        // Drops the bus subscription, so events that arrive after clearing no longer reach this
        // instance.
        disposables.clear()
        super.onCleared()
    }
    
    /**
     * Points toasts and finish() at the activity now showing the screen: a recreated activity, e.g.
     * after a rotation, gets this same retained view model.
     */
    fun attach(activity: ReportIssueActivity) {
        activityRef = WeakReference<ReportIssueActivity>(activity)
    }

    fun updateEmail(value: String) {
        _uiState.update { 
            it.copy(email = value)
        }
    }

    fun updateMessage(value: String) {
        _uiState.update { 
            it.copy(message = value)
        }
    }

    fun setLoading(value: Boolean) {
        _uiState.update { 
            it.copy(isLoading = value)
        }
    }

    /**
     * Runs before each check, so errors from an earlier attempt go away once their fields are
     * fixed.
     */
    private fun resetErrors() {
        _uiState.update {
            it.copy(
                emailError = null,
                messageError = null
            )
        }
    }
    
    /**
     * Every failed check writes its error and clears isValid without stopping, so all fields show
     * errors at once. Example: a required but empty email fails both checks, and the format error
     * overwrites the required error.
     */
    private fun validateMessageData(context: Context): Boolean {
        var isValid = true

        val email = uiState.value.email
        val message = uiState.value.message

        if (_uiState.value.requiresEmail) {
            if (email.isEmpty()) {
                _uiState.update {
                    it.copy(emailError = context.getString(R.string.form_validator_required_error))
                }
                isValid = false
            } 

            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                _uiState.update {
                    it.copy(emailError = context.getString(R.string.form_validator_email_error))
                }
                isValid = false
            }
        }

        // Only emptiness is checked, so a message of just spaces passes.
        if (message.isEmpty()) {
            _uiState.update {
                it.copy(messageError = context.getString(R.string.form_validator_required_error))
            }
            isValid = false
        }

        return isValid
    }

    fun sendMessage(context: Context) {
        // Blocks a second submit while a request is running.
        if (_uiState.value.isLoading) {
            return
        }

        resetErrors()

        // Validate data
        if (!validateMessageData(context)) {
            return
        }

        // Loading is cleared only by a success or failure event, not by this method.
        setLoading(true)
        // A blank email is sent as null; e.g. "" when requiresEmail is false and the field was
        // left empty.
        supportManager.createDiscussion(
            if (_uiState.value.email.isNullOrBlank()) null else _uiState.value.email,
            _uiState.value.message
            )
    }

    private fun onSendSuccess() {
        // The toast names the typed email, or the logged user's email, or "" when that is missing
        // too.
        val email = if (_uiState.value.requiresEmail) {
            _uiState.value.email
        } else {
            userManager.getLoggedUser()?.email ?: ""
        }

        activityRef.get()?.run {
            Toast.makeText(this, getString(R.string.report_issue_success, email), Toast.LENGTH_SHORT)
                .show()
            finish()
        }
    }

    private fun onSendFailure() {
        // Without email reporting only a toast is shown, and the activity stays open for another
        // try.
        if (!supportManager.supportEmailReporting()) {
            activityRef.get()?.run {
                Toast.makeText(this, getString(R.string.report_issue_error), Toast.LENGTH_SHORT)
                    .show()
            }
            return
        }

        // The intent is built on the computation scheduler and delivered on the main thread, where
        // startActivity must run.
        supportManager.createSupportEmailIntent(_uiState.value.message)
            .subscribeOn(RxSchedulers.computation())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(object : DefaultObserver<Intent>() {
                override  fun _onNext(data: Intent) {
                    activityRef.get()?.run {
                        startActivity(Intent.createChooser(data, getString(
                            R.string.settings_action_help_title)))

                        finish()
                    }
                }

                override fun _onError(e: Throwable) {
                    activityRef.get()?.run {
                        Toast.makeText(this, getString(R.string.report_issue_error), Toast.LENGTH_SHORT)
                            .show()

                        finish()
                    }
                }
            })
    }

    /**
     * Runs on the main thread because of observeOn. Each of the three states first sets isLoading
     * and then runs its success or failure path.
     */
    private inner class HandleCreateDiscussionStateEvent: DefaultConsumer<CreateDiscussionStateChangeEvent>() {
        override fun _accept(event: CreateDiscussionStateChangeEvent) {
            when (event.state) {
                CreateState.CREATING -> {
                    setLoading(true)
                }
                CreateState.CREATE_SUCCESS ->  {
                    setLoading(false)
                    onSendSuccess()
                }
                CreateState.CREATE_FAILURE -> {
                    setLoading(false)
                    onSendFailure()
                }
                // Do not handle other states
                else -> return
            }
        }
    }
}
