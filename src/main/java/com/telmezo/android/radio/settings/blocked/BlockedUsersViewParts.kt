/*
 * Small composables for the blocked-users screen. Each emits one Text or Icon built from a string
 * resource, so it can be passed wherever a composable lambda is expected. unblockItemLabel and
 * confirmLabel render the same string.
 */
package com.telmezo.android.radio.settings.blocked

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telmezo.android.R

@Composable
fun blockedUsersTitle() = Text(text = stringResource(R.string.settings_blocked_users_title))

@Composable
fun backIcon() = Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = stringResource(R.string.back))

@Composable
fun confirmLabel() = Text(text = stringResource(R.string.settings_blocked_users_unblock))

@Composable
fun dismissLabel() = Text(text = stringResource(R.string.action_cancel))

@Composable
fun dialogText() = Text(text = stringResource(R.string.settings_blocked_users_unblock_message))

@Composable
fun unblockItemLabel() = Text(text = stringResource(R.string.settings_blocked_users_unblock))

/**
 * The only part with its own spacing: 16 dp of padding around the empty-list message.
 */
@Composable
fun emptyContent() = Text(modifier = Modifier.padding(16.dp), text = stringResource(R.string.settings_blocked_users_empty))
