/*
 * Builds the episode chat screen in Compose. ChatScreen gets a ChatViewModel for the episode,
 * collects its view state and message list state, shows the toasts it emits, and places ChatView
 * under a top bar with a close button. ChatView stacks a paged message list above
 * ChatMessageCreateView, which shows a banned notice, a tappable verification notice, or an avatar
 * with a text field. Every user interaction goes back to the model as a ChatViewAction through one
 * handler, model::handle. Actions that need an activity are sent only when the current context
 * resolves to a ChatActivity.
 */
package com.telmezo.android.radio.chat

import android.annotation.SuppressLint
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.telmezo.android.R
import com.telmezo.android.radio.analytics.AnalyticsScreenVisitEffect
import com.telmezo.android.radio.chat.messages.ChatMessageItemView
import com.telmezo.android.radio.common.list.LoadingListView
import com.telmezo.android.radio.events.actions.UserActionFrom
import com.telmezo.android.radio.image.ThumbnailImage
import com.telmezo.android.radio.ui.findActivity
import com.telmezo.android.radio.ui.theme.ExtendedTheme
import com.telmezo.android.radio.ui.tokens.DimensionTokens
import com.telmezo.android.radio.ui.tokens.ImageTokens
import com.telmezo.android.radio.ui.tokens.RoundedCornerTokens
import com.telmezo.data.dataproviders.DataProviderUIState
import com.telmezo.data.models.Episode
import com.telmezo.data.models.EpisodeMessage

@SuppressLint("FlowOperatorInvokedInComposition")
@Composable
fun ChatScreen(
    episode: Episode,
    openedFrom: UserActionFrom,
    model: ChatViewModel = viewModel(factory = ChatViewModelFactory(episode, openedFrom))
) {
    // This is null when the context is not a ChatActivity. In that case toasts, back navigation
    // and every activity-dependent action are skipped without error.
    val activity = LocalContext.current.findActivity() as? ChatActivity
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, and each
    // new value recomposes the screen.
    val uiState by model.uiState.collectAsStateWithLifecycle()
    val chatMessagesState by model.chatMessagesState.collectAsStateWithLifecycle()

    // Handle toast messages
    LaunchedEffect(Unit) {
        // Because the effect is keyed on Unit, collection starts once when ChatScreen enters
        // composition and is cancelled when it leaves. Each emission is a string resource id, not
        // text.
        model.toastMessage.collect { messageResId ->
            activity?.let {
                // The id is resolved through the activity, so the toast uses the activity's
                // resources and locale.
                Toast.makeText(it, it.getString(messageResId), Toast.LENGTH_SHORT).show()
            }
        }
    }

    // Analytics
    AnalyticsScreenVisitEffect("episode-messages")

    // The Scaffold reserves room for the top bar through paddingValues. consumeWindowInsets marks
    // those insets as used, so the imePadding inside ChatView does not add the same space twice.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {},
                navigationIcon = {
                    IconButton(onClick = { activity?.onBackPressedDispatcher?.onBackPressed() }) {
                        // Tapping the close button goes through onBackPressedDispatcher, so it
                        // runs the same callbacks as a system back press.
                        val drawable =
                            painterResource(id = R.drawable.baseline_close_24)

                        Icon(
                            drawable,
                            "",
                            modifier = Modifier
                                .size(DimensionTokens.extraLarge)
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors().copy(
                    containerColor = MaterialTheme.colorScheme.background,
                )
            )
        },
    ) { paddingValues ->
        ChatView(
            modifier = Modifier
                .padding(paddingValues)
                .consumeWindowInsets(paddingValues),
            uiState = uiState,
            chatMessagesState = chatMessagesState,
            handler = model::handle
        )
    }
}

@Composable
fun ChatMessageCreateView(
    modifier: Modifier = Modifier,
    uiState: ChatViewState,
    handler: (action: ChatViewAction) -> Unit
) {
    val activity = LocalContext.current.findActivity() as? ChatActivity
    
    // The bar spans the full width with a card-colored background, and its children are spaced by
    // DimensionTokens.medium.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(ExtendedTheme.colors.cardColors.containerColor)
            .padding(DimensionTokens.medium),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(DimensionTokens.medium)
    ) {
        // The branches are checked in order, so a banned user sees only the banned text even if
        // also unverified. The input appears only when both flags are false.
        when {
            uiState.isUserBanned -> {
                Text(
                    stringResource(R.string.chat_error_banned),
                    color = Color.White,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
            // This branch is reached only when the user is not banned.
            uiState.isUserUnverified -> {
                Text(
                    stringResource(R.string.chat_error_unverified),
                    modifier = Modifier.clickable {
                        activity?.let {
                            // VerifyUser carries the activity. If the context is not a
                            // ChatActivity, the tap does nothing.
                            handler(ChatViewAction.VerifyUser(it))
                        }
                    },
                    color = Color.White,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
            else -> {
                // When loggedUser is null, orEmpty passes empty strings instead of null for both
                // the URL and the description. A placeholder resource is also supplied.
                ThumbnailImage(
                    imageUrl = uiState.loggedUser?.imageOriginalUrl.orEmpty(),
                    contentDescription = uiState.loggedUser?.fullname.orEmpty(),
                    placeholderResId = R.drawable.placeholder_user,
                    modifier = Modifier
                        .size(ImageTokens.imageSizeExtraSmall)
                        .clip(CircleShape)
                )

                // The field is controlled by the model. Each keystroke sends UpdateNewMessageText,
                // and the new text appears only after the model writes it back into
                // uiState.newMessageText. The test tag lets UI tests find the input.
                OutlinedTextField(
                    value = uiState.newMessageText,
                    onValueChange = { handler(ChatViewAction.UpdateNewMessageText(it)) },
                    modifier = Modifier
                        .weight(1f)
                        .testTag("chatMessageInput"),
                    placeholder = {
                        Text(stringResource(R.string.chat_message_placeholder))
                    },
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.Sentences,
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Done
                    ),
                    keyboardActions = KeyboardActions(
                        onDone = {
                            activity?.let {
                                // Sending is triggered only by the keyboard's Done action, because
                                // this bar has no send button.
                                handler(ChatViewAction.SendMessage(it))
                            }
                        }
                    ),
                    shape = RoundedCornerTokens.medium
                )
            }
        }
    }
}


@Composable
fun ChatView(
    modifier: Modifier = Modifier,
    uiState: ChatViewState,
    chatMessagesState: DataProviderUIState,
    handler: (action: ChatViewAction) -> Unit
) {
    // imePadding lifts the whole column above the soft keyboard so the input row stays visible
    // while typing.
    Column(
        modifier = modifier.imePadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The scroll state comes from the data provider's state, not from remember.
        val listState = chatMessagesState.listState
        val elements = chatMessagesState.elements

        // weight(1f) gives the list all the height left over after the input row, which keeps the
        // input pinned to the bottom. When LoadingListView asks for more items, it dispatches
        // FetchChatMessages. An empty list shows nothing. Each element is cast to EpisodeMessage
        // and drawn with the same uiState and handler.
        LoadingListView(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = DimensionTokens.large),
            verticalArrangement = Arrangement.spacedBy(DimensionTokens.large),
            listState = listState,
            itemsState = elements,
            loadMoreItems = { handler(ChatViewAction.FetchChatMessages) },
            emptyView = {},
            content = { chatMessage ->
                ChatMessageItemView(
                    message = chatMessage as EpisodeMessage,
                    uiState = uiState,
                    handler = handler
                )
            }
        )

        // Create new message
        ChatMessageCreateView(
            uiState = uiState,
            handler = handler
        )
    }
}
