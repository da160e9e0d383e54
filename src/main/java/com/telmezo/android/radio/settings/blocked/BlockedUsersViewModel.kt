/*
 * Backs the blocked-users screen by building a data provider for the logged-in user and exposing
 * that provider's list state. Unblocking takes two steps: a click shows a confirmation dialog and
 * remembers the user, and confirming hides the dialog and asks UserManager to unblock that user.
 * The provider's bus subscription is released when the view model is cleared.
 */
package com.telmezo.android.radio.settings.blocked

import androidx.lifecycle.ViewModel
import com.telmezo.android.radio.Application
import com.telmezo.data.api.ApiClient
import com.telmezo.data.dataproviders.DataProviderUIState
import com.telmezo.data.managers.UserManager
import com.telmezo.data.models.User
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class BlockedUsersViewModel : ViewModel() {
    @Inject
    lateinit var api: ApiClient

    @Inject
    lateinit var userManager: UserManager
    private val _uiState = MutableStateFlow(BlockedUsersUIState())
    val uiState: StateFlow<BlockedUsersUIState> = _uiState

    private val blockedUsersDataProvider: BlockedUsersDataProvider
    private var pendingUnblockUser: User? = null
    val blockedUsersState: StateFlow<DataProviderUIState>
    
    init {
        Application.injector().inject(this)

        // Requires a logged-in user; if loggedUser is null, the non-null assertion throws here.
        this.blockedUsersDataProvider = BlockedUsersDataProvider(api, userManager.loggedUser!!)
        this.blockedUsersState = blockedUsersDataProvider.uiState
    }

    override fun onCleared() {
        blockedUsersDataProvider.clearDisposables()
        super.onCleared()
    }

    fun getBlockedUsers() {
        blockedUsersDataProvider.fetchElements()
    }

    fun setShowUnblockDialog(show: Boolean) {
        _uiState.update { it.copy(showUnblockDialog = show) }
    }

    fun onUnblockUserClick(user: User) {
        setShowUnblockDialog(true)
        pendingUnblockUser = user
    }

    /**
     * If no user was clicked beforehand, this only hides the dialog.
     */
    fun unblockUser() {
        setShowUnblockDialog(false)
        pendingUnblockUser?.let {
            userManager.unblockUser(it)
        }
    }
}
