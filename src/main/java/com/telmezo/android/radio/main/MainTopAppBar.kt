/*
 * Draws the main screen's collapsing top app bar: a one-line title taken from the selected page, a
 * cast button, actions that depend on login state, and a user avatar that opens a dropdown menu.
 * All displayed data comes from MainViewState. Clicks become MainViewAction values passed to
 * handler, except login, which calls ensureLogin on the hosting MainActivity directly. The only
 * state owned here is menuExpanded, which the avatar button toggles and every menu item or
 * dismissal resets. The optional scroll behavior is passed straight to MediumTopAppBar; with null
 * the bar does not react to scrolling.
 */
package com.telmezo.android.radio.main

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.outlined.Login
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MediumTopAppBar
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.telmezo.android.R
import com.telmezo.android.radio.common.cast.CastButtonView
import com.telmezo.android.radio.ui.findActivity
import com.telmezo.android.radio.ui.designSystem.components.UserAvatarView
import com.telmezo.android.radio.ui.theme.ExtendedTheme
import com.telmezo.android.radio.ui.tokens.ButtonTokens
import com.telmezo.android.radio.ui.tokens.PaddingTokens
import com.telmezo.android.radio.ui.views.PrimaryButton
import com.telmezo.android.radio.util.ActivityUtil

/**
 * App top bar for Main views
 *
 * @param uiState The MainViewState to consume in the composable
 * @param handler Function handler for the MainViewAction actions
 * @param behavior TopAppBarScrollBehavior required by the MediumTopAppBar
 */
@Composable
fun MainTopAppBar(
    uiState: MainViewState,
    handler: (action: MainViewAction) -> Unit,
    behavior: TopAppBarScrollBehavior? = null
) {
    // The context is captured once here and handed to the Open* actions, so handlers receive the
    // composition's context rather than looking one up themselves.
    val context = LocalContext.current
    // The safe cast yields null when the context does not resolve to a MainActivity; the login
    // button and login menu item then do nothing on click, because they call ensureLogin through
    // activity?.
    val activity = context.findActivity() as? MainActivity

    // User dropdown menu
    var menuExpanded by remember { mutableStateOf(false) }

    // Container and scrolled container colours are both set to surface, so the bar keeps one
    // colour while collapsing; the 3 dp shadow alone separates it from the content.
    MediumTopAppBar(
        colors = TopAppBarDefaults.topAppBarColors().copy(
            containerColor = MaterialTheme.colorScheme.surface,
            scrolledContainerColor = MaterialTheme.colorScheme.surface
        ),
        title = {
            Text(
                text = stringResource(uiState.selectedPage.titleId),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = ExtendedTheme.typography.titleLarge
            )
        },
        modifier = Modifier.shadow(3.dp),
        actions = {
            // Show cast button
            CastButtonView()

            // Show notifications icon, only if the user is logged in
            if (uiState.isUserLoggedIn() && uiState.showNotificationsMenuIcon) {
                // Shown only when both checks pass; for example, a logged-in user with
                // showNotificationsMenuIcon false gets no bell here and can reach notifications
                // only through other entry points.
                IconButton(
                    onClick = {
                        handler(MainViewAction.OpenNotifications(context))
                    },
                    modifier = Modifier.testTag("notificationIcon")
                ) {
                    // The outer Box aligns every child to its top-end corner, so the badge dot
                    // drawn after the icon lands over the icon's top-right corner and paints on
                    // top of it.
                    Box(contentAlignment = Alignment.TopEnd) {
                        // The bell is filled when there are unread notifications and outlined
                        // otherwise; the same flag also controls the dot below, so both always
                        // change together.
                        val notificationIcon: ImageVector = if (uiState.hasUnreadNotifications) {
                            Icons.Filled.Notifications
                        } else {
                            Icons.Outlined.Notifications
                        }
                        Icon(
                            imageVector = notificationIcon,
                            contentDescription = "notifications"
                        )
                        // With hasUnreadNotifications true the bar shows the filled bell plus a 10
                        // dp yellow circle; with false it shows only the outlined bell.
                        if (uiState.hasUnreadNotifications) {
                            Box(
                                contentAlignment = Alignment.TopStart,
                                modifier = Modifier
                                    .size(10.dp)
                                    .background(
                                        Color.Yellow,
                                        shape = CircleShape
                                    )
                            ) {}
                        }
                    }
                }
            }

            if (!uiState.isUserLoggedIn()) {
                // Shown only to logged-out users. It passes a fresh code from
                // ActivityUtil.nextRequestCode() on each click and null as the second argument,
                // the same call the menu's Login item makes.
                PrimaryButton(
                    size = ButtonTokens.ButtonSize.Small,
                    text = stringResource(id = R.string.login_signup),
                    onClick = {
                        activity?.ensureLogin(
                            ActivityUtil.nextRequestCode(),
                            null
                        )
                    }
                )
            }

            // User avatar
            IconButton(
                onClick = {
                    menuExpanded = !menuExpanded
                }
            ) {
                // The avatar is drawn even when loggedUser is null, and the avatar button stays on
                // screen in both login states, so the dropdown menu can always be opened.
                UserAvatarView(uiState.loggedUser)

                // User dropdown menu
                DropdownMenu(
                    expanded = menuExpanded,
                    onDismissRequest = {
                        menuExpanded = false
                    }
                ) {
                    // The menu branches on loggedUser being non-null, while the bar's actions
                    // above use isUserLoggedIn(); both checks are read from the same uiState on
                    // each recomposition.
                    if (uiState.loggedUser != null) {
                        // The user's full name is plain text, not a clickable item, acting as a
                        // header; the elvis fallback only shows an empty line if fullname itself
                        // is null.
                        Text(
                            text = uiState.loggedUser?.fullname ?: "",
                            modifier = Modifier.padding(PaddingTokens.paddingMedium),
                            color = ExtendedTheme.colors.textSecondary,
                            maxLines = 1,
                            style = ExtendedTheme.typography.titleMedium
                        )

                        // Every item in this menu runs its action first and then sets menuExpanded
                        // to false, so the menu closes after any choice. Tapping outside it closes
                        // it through onDismissRequest. Because the flag is held with remember
                        // rather than rememberSaveable, an open menu is not restored after the
                        // activity is recreated.
                        DropdownMenuItem(
                            onClick = {
                                handler(MainViewAction.OpenUserProfile(context))
                                menuExpanded = false
                            },
                            text = { Text(stringResource(id = R.string.menu_profile)) },
                            trailingIcon = {
                                Icon(
                                    Icons.Outlined.Person,
                                    contentDescription = "profile"
                                )
                            }
                        )
                    } else {
                        // Login
                        DropdownMenuItem(
                            onClick = {
                                activity?.ensureLogin(
                                    ActivityUtil.nextRequestCode(),
                                    null
                                )
                                menuExpanded = false
                            },
                            text = { Text(stringResource(id = R.string.menu_login)) },
                            trailingIcon = {
                                Icon(
                                    Icons.Outlined.Login,
                                    contentDescription = "login"
                                )
                            }
                        )

                        // Notifications
                        DropdownMenuItem(
                            onClick = {
                                handler(MainViewAction.OpenNotifications(context))
                                menuExpanded = false
                            },
                            modifier = Modifier.testTag("notificationIcon"),
                            text = { Text(stringResource(id = R.string.menu_notifications)) },
                            trailingIcon = {
                                Icon(
                                    Icons.Outlined.Notifications,
                                    contentDescription = "notifications"
                                )
                            }
                        )
                    }

                    // Settings
                    DropdownMenuItem(
                        onClick = {
                            handler(MainViewAction.OpenSettings(context))
                            menuExpanded = false
                        },
                        text = { Text(stringResource(id = R.string.menu_settings)) },
                        trailingIcon = {
                            Icon(
                                Icons.Outlined.Settings,
                                contentDescription = "settings"
                            )
                        }
                    )
                }
            }
        },
        scrollBehavior = behavior
    )
}
