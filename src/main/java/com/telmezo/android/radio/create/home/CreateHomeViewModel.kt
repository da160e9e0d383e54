package com.telmezo.android.radio.create.home

import android.content.Context
import androidx.lifecycle.ViewModel
import com.telmezo.android.radio.Application
import com.telmezo.android.radio.NavigationHelper
import com.telmezo.android.radio.create.audiobuilder.ComposableEpisodeManager
import com.telmezo.android.radio.create.models.ComposableSegment
import com.telmezo.android.radio.create.models.templates.ComposableEpisodeTemplate
import com.telmezo.android.radio.events.CreateEventQueues
import com.telmezo.data.bus.EventBus
import com.telmezo.data.rx.RxSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class CreateHomeViewModel : ViewModel() {

    @Inject
    lateinit var bus: EventBus

    @Inject
    lateinit var composableEpisodeManager: ComposableEpisodeManager

    private val _uiState = MutableStateFlow(CreateHomeViewState.empty)
    val uiState: StateFlow<CreateHomeViewState> = _uiState

    private val disposables: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    init {
        // Injection has to come first: refreshState() and the bus subscription below read lateinit
        // fields that throw if accessed before they are set.
        Application.injector().inject(this)
        refreshState()

        // Every EPISODE_CHANGES event reloads the episode on the main thread, so the state follows
        // changes made outside this screen.
        disposables.add(bus.queue(CreateEventQueues.EPISODE_CHANGES)
            .observeOn(RxSchedulers.mainThread())
            .subscribe {
                refreshState()
            }
        )
    }

    override fun onCleared() {
        // Clearing disposes the bus subscription, so events stop calling refreshState() on a
        // cleared view model.
        disposables.clear()
        super.onCleared()
    }

    // ------------------------- Data access methods

    private fun refreshState() {
        // When the manager has no episode, this sets episode back to null.
        _uiState.update { it.copy(
            episode = composableEpisodeManager.episode?.copy()
        )}
    }

    // ------------------------- State updates methods

    fun handle(action: CreateHomeViewAction) {
        when (action) {
            is CreateHomeViewAction.OpenCurrentEpisode -> NavigationHelper.openCreateScreen(action.context)
            CreateHomeViewAction.ShowAllTemplates -> setShowTemplatesModal(true)
            CreateHomeViewAction.DismissAllTemplates -> setShowTemplatesModal(false)
            is CreateHomeViewAction.CreateFromTemplate -> createEpisodeFromTemplate(action.context, action.template)
            is CreateHomeViewAction.CreateFromDraftFile -> createEpisodeFromDraftFile(action.context, action.file)
            is CreateHomeViewAction.OverwriteFromTemplate -> overwriteWithPendingTemplate(action.context)
            CreateHomeViewAction.CancelOverwriteFromTemplate -> cancelPendingOverwriteDialog()
        }
    }

    private fun setShowTemplatesModal(value: Boolean) {
        _uiState.update { it.copy(
            showTemplatesModal = value
        )}
    }

    private fun createEpisodeFromTemplate(
        context: Context,
        template: ComposableEpisodeTemplate,
        force: Boolean = false
    ) {
        // Do not create a new episode if there is already one. Instead we ask confirmation
        // to overwrite the previous one with the new one
        if (!force && composableEpisodeManager.episode != null) {
            _uiState.update { it.copy(
                pendingEpisodeTemplate = template,
                showOverwriteEpisodeDialog = true
            )}
            // The episode is left untouched here. It is replaced only when OverwriteFromTemplate
            // calls back in with force = true.
            return
        }

        // We're creating the new episode, so we ensure the pending template is cleared
        // and the dialog hidden.
        cancelPendingOverwriteDialog()

        // Hide the templates modal
        _uiState.update { it.copy(showTemplatesModal = false) }

        // Create a new episode and opens its editor
        composableEpisodeManager.deleteEpisode()
        // The old episode is deleted before the new one is created, so only one episode exists at
        // a time.
        composableEpisodeManager.createNewEpisode(context = context, template = template)
        handle(CreateHomeViewAction.OpenCurrentEpisode(context))
    }

    private fun createEpisodeFromDraftFile(
        context: Context,
        draft: File,
        force: Boolean = false
    ) {
        // Do not create a new episode if there is already one. Instead we ask confirmation
        // to overwrite the previous one with the new one
        if (!force && composableEpisodeManager.episode != null) {
            _uiState.update { it.copy(
                pendingEpisodeTemplate = ComposableEpisodeTemplate.IMPORT_DRAFT,
                pendingDraftFile = draft,
                showOverwriteEpisodeDialog = true
            )}
            return
        }

        // We're creating the new episode, so we ensure the pending template is cleared
        // and the dialog hidden.
        cancelPendingOverwriteDialog()

        // Create a new episode and opens its editor
        composableEpisodeManager.deleteEpisode()
        // If the new IMPORT_DRAFT episode has no sections, the draft is not added, but the editor
        // still opens.
        composableEpisodeManager.createNewEpisode(context = context, template = ComposableEpisodeTemplate.IMPORT_DRAFT)

        // Add the draft file to the first section of the editing episode
        composableEpisodeManager.episode?.sections?.firstOrNull()?.let { section ->
            composableEpisodeManager.addSegment(
                name = draft.nameWithoutExtension,
                type = ComposableSegment.SegmentType.EXTERNAL,
                audioFile = draft,
                sectionId = section.id
            )
        }

        handle(CreateHomeViewAction.OpenCurrentEpisode(context))
    }

    private fun overwriteWithPendingTemplate(context: Context) {
        // With no pending template this does nothing, as it does when IMPORT_DRAFT is pending
        // without a draft file.
        _uiState.value.pendingEpisodeTemplate?.let { template ->
            if (template == ComposableEpisodeTemplate.IMPORT_DRAFT) {
                _uiState.value.pendingDraftFile?.let { draft ->
                    createEpisodeFromDraftFile(context, draft, force = true)
                }
            } else {
                createEpisodeFromTemplate(context, template, force = true)
            }
        }
    }

    /**
     * pendingDraftFile is left as it is. It is only read when the pending template is
     * IMPORT_DRAFT, and both are always set together.
     */
    private fun cancelPendingOverwriteDialog() {
        _uiState.update { it.copy(
            pendingEpisodeTemplate = null,
            showOverwriteEpisodeDialog = false
        )}
    }
}
