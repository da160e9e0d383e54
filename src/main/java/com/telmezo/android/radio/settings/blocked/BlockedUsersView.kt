/*
 * Shows the blocked-users settings screen: a top bar with a back button, a subtitle, a paged list
 * of blocked users, and an unblock confirmation dialog. BlockedUsersScreen collects two flows from
 * the view model and passes the list state down to BlockedUsersView, which draws one
 * BlockedUserItem per element. Each row's unblock button hands its User to
 * model.onUnblockUserClick. The dialog is shown whenever uiState.showUnblockDialog is true, and
 * its buttons call model.unblockUser or setShowUnblockDialog(false).
 */
package com.telmezo.android.radio.settings.blocked

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.telmezo.android.R
import com.telmezo.android.radio.common.BaseActivity
import com.telmezo.android.radio.common.list.LoadingListView
import com.telmezo.android.radio.image.ThumbnailImage
import com.telmezo.data.dataproviders.DataProviderUIState
import com.telmezo.data.models.User

@Composable
fun BlockedUsersScreen(model: BlockedUsersViewModel = viewModel()) {
    // The safe cast gives null when the lifecycle owner is not a BaseActivity, and the back
    // button's safe calls then make a tap do nothing.
    val activity = LocalLifecycleOwner.current as? BaseActivity
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so state
    // changes made while the screen is in the background arrive on return.
    val uiState by model.uiState.collectAsStateWithLifecycle()
    val blockedUsers by model.blockedUsersState.collectAsStateWithLifecycle()

    Scaffold(
        topBar = {
            TopAppBar(
                title = { blockedUsersTitle() },
                navigationIcon = {
                    IconButton(onClick = { activity?.onBackPressedDispatcher?.onBackPressed() }) {
                        backIcon()
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors().copy(
                    containerColor = MaterialTheme.colorScheme.background
                )
            )
        }
    ) { paddingValues ->
        BlockedUsersView(
            blockedUsers = blockedUsers,
            getBlockedUsers = model::getBlockedUsers,
            onUnblockClick = model::onUnblockUserClick,
            modifier = Modifier.padding(paddingValues)
        )
    }
    // The dialog sits outside the Scaffold so it overlays the whole screen, and it stays visible
    // for as long as the model keeps the flag true.
    if (uiState.showUnblockDialog) {
        // A tap outside the dialog, the back gesture and the dismiss button all clear the same
        // flag.
        AlertDialog(
            onDismissRequest = { model.setShowUnblockDialog(false) },
            confirmButton = {
                TextButton(onClick = { model.unblockUser() }) {
                    confirmLabel()
                }
            },
            dismissButton = {
                TextButton(onClick = { model.setShowUnblockDialog(false) }) {
                    dismissLabel()
                }
            },
            text = { dialogText() }
        )
    }
}

@Composable
fun BlockedUserItem(user: User, onUnblockClick: (User) -> Unit, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null image URL becomes an empty string, and the placeholder avatar drawable is passed
        // alongside it; the 40 by 40 dp image is clipped to a circle.
        ThumbnailImage(
            user.imageOriginalUrl.orEmpty(),
            "",
            R.drawable.placeholder_user_avatar,
            modifier = Modifier
                .width(40.dp)
                .height(40.dp)
                .clip(CircleShape)
        )
        // When fullname is null, no text is emitted at all, so the row holds only the avatar, the
        // spacer and the button.
        user.fullname?.let {
            Text(
                modifier = Modifier.padding(horizontal = 8.dp),
                text = it
            )
        }
        // Weight 1 takes all leftover row width, which pushes the unblock button to the right
        // edge.
        Spacer(Modifier.weight(1F))
        TextButton(
            onClick = { onUnblockClick(user) }
        ) {
            unblockItemLabel()
        }
    }
}

@Composable
fun BlockedUsersView(
    blockedUsers: DataProviderUIState,
    getBlockedUsers: () -> Unit,
    onUnblockClick: (User) -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            text = stringResource(R.string.settings_blocked_users_subtitle)
        )
        // The list view gets both the list state and the elements from the same
        // DataProviderUIState, and it asks for further pages through getBlockedUsers.
        LoadingListView(
            listState = blockedUsers.listState,
            itemsState = blockedUsers.elements,
            loadMoreItems = { getBlockedUsers() },
            emptyView = { emptyContent() }
        ) {
            // Every element must be a User, because the plain cast throws for any other type.
            BlockedUserItem(it as User, onUnblockClick, modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp))
        }
    }
}
