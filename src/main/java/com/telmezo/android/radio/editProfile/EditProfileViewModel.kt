/*
 * Backs the edit-profile screen: it holds the form in a StateFlow, sends one-shot toast actions
 * through a SharedFlow and hands saves to the user manager. When created, it injects its
 * dependencies, fills the form from the logged-in user and subscribes to edit-state events on the
 * bus. Those events drive the loading flag and either finish the activity or show an error. The
 * activity must call setActivityRef before a save, because saving reads that reference. Picking a
 * picture goes through the launcher from setPickMediaLauncher, and the picked image must be turned
 * into a file before validation lets a save through.
 */
package com.telmezo.android.radio.editProfile

import android.content.Context
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telmezo.android.R
import com.telmezo.android.radio.Application
import com.telmezo.android.radio.image.ImageError
import com.telmezo.android.radio.image.ImageUtil
import com.telmezo.data.bus.EventBus
import com.telmezo.data.edit.UserChanges
import com.telmezo.data.events.EditState
import com.telmezo.data.events.EditUserStateChangeEvent
import com.telmezo.data.events.EventQueues
import com.telmezo.data.managers.UserManager
import com.telmezo.data.models.User
import com.telmezo.data.rx.DefaultConsumer
import com.telmezo.data.rx.DefaultObserver
import com.telmezo.data.rx.RxSchedulers
import com.telmezo.imageloader.ImageLoader
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class EditProfileViewModel : ViewModel() {
    private val logger: Logger = LoggerFactory.getLogger(EditProfileViewModel::class.java)

    // StateFlows and shared flows
    private val _uiState = MutableStateFlow(EditProfileUIState.empty)
    val uiState: StateFlow<EditProfileUIState> = _uiState
    /**
     * With no replay or buffer, an action emitted while nothing collects is dropped, and emit
     * suspends until collectors take it.
     */
    private val _uiActions = MutableSharedFlow<EditProfileUIAction>()
    val uiActions: SharedFlow<EditProfileUIAction> = _uiActions

    // Injections
    lateinit var bus: EventBus
    lateinit var userManager: UserManager
    lateinit var imageLoader: ImageLoader

    // Others
    private val disposables: CompositeDisposable by lazy { CompositeDisposable() }
    /**
     * This is lateinit, so reading it before setActivityRef throws. Holding the activity weakly
     * keeps this view model from keeping it reachable.
     */
    private lateinit var activityRef: WeakReference<EditProfileActivity>
    private var pickMediaLauncher: ActivityResultLauncher<String>? = null


    init {
        // Injection must run first, because the next steps read the lateinit userManager and bus.
        Application.injector().inject(this)

        // load user details
        userManager.getLoggedUser()?.let {
            hydrate(it)
        }

        // Listen to user edit state changes to update the loading state and react to the edit result
        disposables.add(bus
                .queue<EditUserStateChangeEvent>(EventQueues.EDIT_USER_STATE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(HandleEditStateChange())
        )
    }

    override fun onCleared() {
        // Disposes the bus subscription so HandleEditStateChange stops touching state and the
        // activity once the view model is cleared.
        disposables.clear()
        super.onCleared()
    }

    fun setActivityRef(activity: EditProfileActivity) {
        activityRef = WeakReference(activity)
    }

    fun handle(action: EditProfileViewAction) {
        when (action) {
            EditProfileViewAction.UpdateProfilePicture -> selectProfilePicture()
            is EditProfileViewAction.UpdateFullname -> updateFullName(action.fullname)
            is EditProfileViewAction.UpdateBiography -> updateBiography(action.biography)
            // Validation needs a Context for its error strings, so the activity serves as one. If
            // it has already been collected, the save is skipped.
            EditProfileViewAction.SaveUserDetails -> activityRef.get()?.let { saveUserDetails(it) }
        }
    }

    fun setPickMediaLauncher(launcher: ActivityResultLauncher<String>) {
        this.pickMediaLauncher = launcher
    }

    private fun updateIsLoading(isLoading: Boolean) {
        _uiState.update {
            it.copy(isLoading = isLoading)
        }
    }

    private fun selectProfilePicture() {
        // Does nothing when no launcher has been set.
        pickMediaLauncher?.launch("image/*")
    }

    fun updateSelectedProfilePictureUri(context: Context, uri: Uri) {
        // The old file is cleared at once, so while conversion runs (uri set, file null)
        // validateUserData rejects a save.
        _uiState.update {
            it.copy(
                isLoading = true,
                selectedProfilePictureUri = uri,
                selectedProfilePictureFile = null
            )
        }

        // The image is read on the io scheduler and the result comes back on the main thread,
        // where the state is updated.
        ImageUtil.getImageFile(context, uri)
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(object : DefaultObserver<File>() {
                override fun _onNext(file: File) {
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            selectedProfilePictureFile = file
                        )
                    }
                }

                // Both uri and file are reset, so a failed pick neither blocks validation nor
                // counts as an unsaved change. Errors other than the two image errors leave
                // editError null, but the toast is still emitted.
                override fun _onError(e: Throwable) {
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            selectedProfilePictureUri = null,
                            selectedProfilePictureFile = null,
                            editError = when (e) {
                                is ImageError.InvalidUri -> context.getString(R.string.edit_profile_picture_failure_message)
                                is ImageError.FileSizeRequirements -> context.getString(R.string.edit_profile_picture_invalid_size_message)
                                else -> null
                            }
                        )
                    }

                    // Emit a one-shot UI action to show the error toast
                    viewModelScope.launch {
                        // emit suspends, so it runs in viewModelScope from this non-suspending
                        // callback.
                        _uiActions.emit(EditProfileUIAction.ShowErrorToast)
                    }
                }

            })
    }

    private fun updateFullName(name: String) {
        _uiState.update {
            it.copy(fullname = name)
        }
    }

    private fun updateBiography(biography: String) {
        _uiState.update {
            it.copy(description = biography)
        }
    }

    private fun hydrate(user: User) {
        _uiState.update {
            it.copy(
                fullname = user.fullname,
                description = "${user.description}",
                profilePictureUrl = user.imageOriginalUrl
            )
        }
    }

    fun hasUnsavedChanges(): Boolean {
        // Compares the form with a fresh read of the logged user. If no user is logged in, it
        // returns false. Example: the user "Ann" with the form still "Ann", the same description
        // and no picked picture gives false. Picking any picture makes it true.
        return userManager.getLoggedUser()?.let {
            it.fullname != uiState.value.fullname ||
                    it.description != uiState.value.description ||
                    uiState.value.selectedProfilePictureUri != null
        } ?: false
    }

    // Validate user data
    private fun validateUserData(context: Context): Boolean {
        val fullname = uiState.value.fullname
        val description = uiState.value.description
        // Every check runs without returning early, so both required-field errors can be set in
        // one pass. An over-long field only fails the check and sets no message, and earlier error
        // messages are never cleared here. Example: fullname "" with description "Hi" sets
        // fullnameError and returns false.
        var validated = true

        // Validate fullname and set up error message if needed
        if (fullname.length == 0) {
            _uiState.update {
                it.copy(fullnameError = context.getString(R.string.form_validator_required_error))
            }
            validated = false
        }

        // Validate fullname length
        if (fullname.length > uiState.value.fullnameMaxLegth) validated = false

        // Validate description and set up error message if needed
        if (description.length == 0) {
            _uiState.update {
                it.copy(descriptionError = context.getString(R.string.form_validator_required_error))
            }
            validated = false
        }

        // Validate description length
        if (description.length > uiState.value.descriptionMaxLegth) validated = false

        // Validate the case where the user has selected a profile picture uri
        // but the related profile picture has not been extracted correctly
        if (uiState.value.selectedProfilePictureUri != null
            && uiState.value.selectedProfilePictureFile == null
        ) validated = false

        return validated
    }

    private fun saveUserDetails(context: Context) {
        // A failed validation returns without saving. What the user sees comes only from the error
        // fields set in uiState.
        if (!validateUserData(context)) return

        // The edit block gets the change set, casts it to UserChanges and fills it from the
        // current form. The loading state and the result follow through HandleEditStateChange.
        userManager.edit { any -> val changes = any as UserChanges

            changes.addFullname(uiState.value.fullname)
            changes.addDescription(uiState.value.description)

            // The image is added only when a file was extracted. If addImage throws, the exception
            // is only logged, and the name and description already added stay in the change set.
            try {
                uiState.value.selectedProfilePictureFile.let {
                    it?.run { changes.addImage(this) }
                }
            } catch (exception: Exception) {
                logger.error(exception.localizedMessage)
            }
        }
    }

    /**
     * Runs on the main thread because of observeOn in init. It maps EDITING, EDIT_SUCCESS and
     * EDIT_FAILURE onto the UI and ignores any other state.
     */
    inner class HandleEditStateChange : DefaultConsumer<EditUserStateChangeEvent>() {
        override fun _accept(event: EditUserStateChangeEvent) {
            when (event.state) {
                EditState.EDITING -> updateIsLoading(true)
                EditState.EDIT_SUCCESS -> {
                    updateIsLoading(false)
                    // Closes the screen after a successful save, if the activity is still
                    // reachable.
                    activityRef.get()?.finish()
                }

                EditState.EDIT_FAILURE -> {
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            editError = event.error.localizedMessage
                        )
                    }

                    // Emit a one-shot UI action to show the error toast
                    viewModelScope.launch {
                        _uiActions.emit(EditProfileUIAction.ShowErrorToast)
                    }
                }

                else -> {}
            }
        }
    }
}
