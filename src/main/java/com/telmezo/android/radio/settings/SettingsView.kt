/*
 * Builds the settings screen in Jetpack Compose from a SettingsViewModel. SettingsScreen collects
 * the model's uiState, wraps the stateless SettingsView in a Scaffold with a top bar, and shows
 * one of several dialogs whenever the matching flag in uiState is true. SettingsView lays out
 * grouped rows and turns every tap into a SettingsViewAction passed to a handler built from the
 * model. Dialog choices go straight back to model methods, and a dismissal sends null. The
 * SettingsRow overloads share one private implementation that dims disabled rows and can place a
 * trailing control at the row's end.
 */
package com.telmezo.android.radio.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.telmezo.android.R
import com.telmezo.android.radio.analytics.AnalyticsScreenVisitEffect
import com.telmezo.android.radio.common.BaseActivity
import com.telmezo.android.radio.ui.views.SingleChoiceDialogContent

@Composable
fun SettingsScreen(model: SettingsViewModel = viewModel()) {
    // Hard cast: composing this screen requires the view's context to be a BaseActivity, otherwise
    // a ClassCastException is thrown; SettingsView below uses a nullable cast instead.
    val activity = LocalView.current.context as BaseActivity
    // Collection runs only while the lifecycle is at least STARTED, and each new state triggers
    // recomposition of everything reading uiState.
    val uiState by model.uiState.collectAsStateWithLifecycle()

    // Keyed on Unit, so the refresh runs once when the screen enters composition, not on every
    // recomposition; it runs again only if the screen leaves and re-enters composition.
    LaunchedEffect(Unit) {
        model.refreshNotificationsSettings(activity)
    }

    // Reports a visit for the "settings" screen; the effect's own keys decide how often this
    // fires.
    AnalyticsScreenVisitEffect("settings")

    // The paddingValues from Scaffold are applied to SettingsView so the scrolling content starts
    // below the top app bar instead of underneath it.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { SettingsTopBarTitle() },
                navigationIcon = { SettingsNavigationIcon(activity = activity) },
                colors = TopAppBarDefaults.topAppBarColors().copy(containerColor = MaterialTheme.colorScheme.surface, scrolledContainerColor = MaterialTheme.colorScheme.surface)
            )
        },
        content = { paddingValues ->
            SettingsView(
                uiState = uiState,
                handler = SettingsScreenActionHandler(model),
                modifier = Modifier.padding(paddingValues)
            )

        }
    )

    // Show storage dialog
    val showStorageDialog = uiState.showStorageDialog
    // Each dialog is composed after the Scaffold and driven only by a flag in uiState, so the
    // model opens and closes it by changing state. Tapping outside and the dialog's own dismiss
    // both call the confirmation method with null, which gives the model a single cancellation
    // signal.
    if (showStorageDialog) {
        BasicAlertDialog(onDismissRequest = { model.onSettingsStorageConfirmation(null) }) {
            SingleChoiceDialogContent(
                title = stringResource(R.string.settings_download_message),
                items = stringArrayResource(R.array.settings_storage_items),
                selectedItem = model.settingsStorageCurrentSelection(),
                onDismiss = { model.onSettingsStorageConfirmation(null) },
                onConfirm = SettingsScreenStorageConfirmation(model)
            )
        }
    }

    // Like the storage dialog, this one takes its options from a string array resource and its
    // current choice from the model each time it recomposes.
    val showDownloadMobileDialog = uiState.showDownloadMobileDialog
    if (showDownloadMobileDialog) {
        BasicAlertDialog(onDismissRequest = { model.onSettingsDownloadMobileConfirmation(null) }) {
            SingleChoiceDialogContent(
                title = stringResource(R.string.settings_download_message),
                items = stringArrayResource(R.array.settings_download_items),
                selectedItem = model.settingsDownloadMobileCurrentSelection(),
                onDismiss = { model.onSettingsDownloadMobileConfirmation(null) },
                onConfirm = SettingsScreenDownloadMobileConfirmation(model)
            )
        }
    }

    // Show general theme dialog
    val showGeneralThemeDialog = uiState.showGeneralThemeDialog
    if (showGeneralThemeDialog) {
        BasicAlertDialog(
            onDismissRequest = { model.onSettingsGeneralThemeConfirmation(null) }
        ) {
            // The labels are built inline in the order light, dark, default rather than loaded
            // from an array resource, so any change to this order must match how the model reports
            // and receives the theme selection.
            SingleChoiceDialogContent(
                title = stringResource(R.string.settings_general_appearance_title),
                items = arrayOf(
                    stringResource(R.string.settings_general_appearance_light),
                    stringResource(R.string.settings_general_appearance_dark),
                    stringResource(R.string.settings_general_appearance_default)
                ),
                selectedItem = model.settingsGeneralThemeCurrentSelection(),
                onDismiss = { model.onSettingsGeneralThemeConfirmation(null) },
                onConfirm = SettingsScreenThemeConfirmation(model)
            )
        }
    }


    // Show content country dialog
    val showContentCountryDialog = uiState.showContentCountryDialog
    if (showContentCountryDialog) {
        BasicAlertDialog(onDismissRequest = { model.onSettingsContentCountryConfirmation(null) }) {
            // All of this dialog's content, including its confirm path, is delegated to
            // SettingsContentCountryContent; only the outside-tap dismissal is wired here.
            SettingsContentCountryContent(model, activity)
        }
    }

    // Show content language dialog
    val showContentLanguageDialog = uiState.showContentLanguageDialog
    if (showContentLanguageDialog) {
        BasicAlertDialog(onDismissRequest = { model.onSettingsContentLanguageConfirmation(null) }) {
            // The options come from the model and depend on the activity, and they are fetched
            // again on every recomposition while the dialog is shown.
            SingleChoiceDialogContent(
                title = stringResource(R.string.settings_contents_language_message),
                items = model.settingsContentLanguageOptions(activity),
                selectedItem = model.settingsContentLanguageCurrentSelection(),
                onDismiss = { model.onSettingsContentLanguageConfirmation(null) },
                onConfirm = SettingsScreenLanguageConfirmation(model)
            )
        }
    }

    // Show logout confirmation
    val showLogoutDialog = uiState.showLogoutDialog
    if (showLogoutDialog) {
        // Unlike the choice dialogs, dismissing only clears the flag through
        // setShowLogoutDialog(false). Confirming calls onSettingsLogoutConfirm, so whether the
        // dialog closes then depends on that method updating uiState.
        AlertDialog(
            onDismissRequest = {
                model.setShowLogoutDialog(false)
            },
            confirmButton = {
                TextButton(onClick = { model.onSettingsLogoutConfirm() }) {
                    SettingsLogoutConfirmLabel()
                }
            },
            dismissButton = {
                TextButton(onClick = { model.setShowLogoutDialog(false) }) {
                    SettingsLogoutDismissLabel()
                }
            },
            text = {
                SettingsLogoutText()
            }
        )
    }
}

/**
 * Holds no state of its own: everything it shows comes from uiState, and every interaction goes
 * out through handler. This makes it usable with a fake handler. The activity found here can be
 * null and is passed inside the actions as is.
 */
@Composable
fun SettingsView(uiState: SettingsUIState, handler: (SettingsViewAction) -> Unit, modifier: Modifier = Modifier) {
    val activity = LocalView.current.context as? BaseActivity
    // rememberScrollState keeps the scroll position across recompositions, so opening and closing
    // a dialog does not jump the list back to the top.
    val scrollState = rememberScrollState()
    Column(
        modifier = modifier
            .verticalScroll(scrollState)
    ) {
        // The account group is swapped as a whole: logged-in users get profile, optional
        // statistics, delete, blocked users and logout rows, while everyone else gets a single
        // login row.
        if (uiState.isLoggedIn) {
            SettingsGroup(groupTitle = stringResource(R.string.settings_account_title)) {
                SettingsRow(
                    modifier = Modifier.clickable { handler(SettingsViewAction.OpenProfile(activity)) },
                    icon = painterResource(R.drawable.ic_person),
                    text = stringResource(R.string.logged_user_view_title)
                )

                // The statistics row is left out entirely rather than shown as disabled when
                // canAccessStatistics is false.
                if (uiState.canAccessStatistics) {
                    SettingsRow(
                        modifier = Modifier.clickable { handler(SettingsViewAction.OpenStatistics(activity)) },
                        icon = painterResource(R.drawable.baseline_bar_chart_24dp),
                        text = stringResource(R.string.settings_statistics_title)
                    )
                }

                SettingsRow(
                    modifier = Modifier.clickable { handler(SettingsViewAction.DeleteAccount(activity)) },
                    icon = painterResource(R.drawable.ic_baseline_delete_forever_white_24dp),
                    text = stringResource(R.string.settings_delete_account_title)
                )

                SettingsRow(
                    modifier = Modifier.clickable { handler(SettingsViewAction.OpenBlockedUsers(activity)) },
                    icon = painterResource(R.drawable.ic_settings_blocked_users),
                    text = stringResource(R.string.settings_blocked_users_title)
                )

                // Logout sends an action that carries no activity; the confirmation dialog in
                // SettingsScreen appears only once the model sets showLogoutDialog.
                SettingsRow(
                    modifier = Modifier.clickable { handler(SettingsViewAction.Logout) },
                    icon = painterResource(R.drawable.ic_settings_logout),
                    text = stringResource(R.string.settings_logout_title)
                )
            }
        } else {
            SettingsGroup(groupTitle = stringResource(R.string.settings_account_title)) {
                SettingsRow(
                    modifier = Modifier.clickable { handler(SettingsViewAction.Login(activity)) },
                    icon = painterResource(R.drawable.ic_settings_login),
                    text = stringResource(R.string.settings_login_title)
                )
            }
        }


        SettingsGroup(groupTitle = stringResource(R.string.settings_general_title)) {
            SettingsRow(
                modifier = Modifier.clickable { handler(SettingsViewAction.SetTheme) },
                icon = painterResource(R.drawable.ic_palette),
                text = stringResource(R.string.settings_general_appearance_title)
            )
        }

        SettingsGroup(groupTitle = stringResource(R.string.settings_contents_title)) {
            SettingsRow(
                modifier = Modifier.clickable { handler(SettingsViewAction.SetContentCountry) },
                icon = painterResource(R.drawable.ic_settings_country),
                text = stringResource(R.string.settings_contents_country_title)
            )
            SettingsRow(
                modifier = Modifier.clickable { handler(SettingsViewAction.SetContentLanguage) },
                icon = painterResource(R.drawable.ic_settings_language),
                text = stringResource(R.string.settings_contents_language_title)
            )
        }

        SettingsGroup(groupTitle = stringResource(R.string.settings_notifications_title)) {
            // This row has no clickable modifier, so only the Switch toggles the setting.
            // onCheckedChange passes the requested new value, for example true when the user flips
            // it on, and the Switch shows whatever isNewEpisodesNotificationsChecked reports back.
            SettingsRow(
                icon = ImageVector.vectorResource(R.drawable.telmezo_solid_24),
                text = stringResource(R.string.settings_new_episode_notifications),
                enabled = uiState.isLoggedIn,
                trailing = {
                    Switch(
                        checked = uiState.isNewEpisodesNotificationsChecked,
                        onCheckedChange = { handler(SettingsViewAction.SetNewEpisodeNotification(activity, it)) },
                        enabled = uiState.isLoggedIn
                    )
                }
            )
        }

        SettingsGroup(groupTitle = stringResource(R.string.settings_offline_title)) {
            SettingsRow(
                modifier = Modifier.clickable { handler(SettingsViewAction.SetStorage) },
                icon = painterResource(R.drawable.ic_settings_storage),
                text = stringResource(R.string.settings_storage_title)
            )
            SettingsRow(
                modifier = Modifier.clickable { handler(SettingsViewAction.SetDownloadMobile) },
                icon = painterResource(R.drawable.ic_settings_download_mobile),
                text = stringResource(R.string.settings_download)
            )
            // The enabled flag only changes the row's content alpha in SettingsRow; the clickable
            // modifier stays active, so a tap still sends SetAutoDownload when the user is logged
            // out.
            SettingsRow(
                modifier = Modifier.clickable { handler(SettingsViewAction.SetAutoDownload(activity)) },
                icon = painterResource(R.drawable.ic_settings_autodownload),
                text = stringResource(R.string.settings_autodownload),
                enabled = uiState.isLoggedIn
            )
        }

        SettingsGroup(groupTitle = stringResource(R.string.settings_about_title)) {
            SettingsRow(
                modifier = Modifier.clickable { handler(SettingsViewAction.GetHelp(activity)) },
                icon = painterResource(R.drawable.help_24),
                text = stringResource(R.string.settings_help_title)
            )
            // Same rule as above: isReportEnabled dims the row but does not stop the click from
            // sending Report.
            SettingsRow(
                modifier = Modifier.clickable { handler(SettingsViewAction.Report(activity)) },
                icon = painterResource(R.drawable.ic_settings_report),
                text = stringResource(R.string.settings_report_title),
                enabled = uiState.isReportEnabled
            )
            SettingsRow(
                modifier = Modifier.clickable { handler(SettingsViewAction.ReviewApp(activity)) },
                icon = painterResource(R.drawable.ic_settings_review),
                text = stringResource(R.string.settings_review_title)
            )
            SettingsRow(
                modifier = Modifier.clickable { handler(SettingsViewAction.OpenPrivacy(activity)) },
                icon = painterResource(R.drawable.ic_twotone_shield_white_24dp),
                text = stringResource(R.string.settings_privacy_title)
            )
            SettingsRow(
                modifier = Modifier.clickable { handler(SettingsViewAction.OpenAbout(activity)) },
                icon = painterResource(R.drawable.ic_settings_about),
                text = stringResource(R.string.settings_about)
            )
        }
    }
}

/**
 * The group is a full-width column with a 2.dp shadow, a title padded by 16.dp on every side, and
 * then the caller's rows in order.
 */
@Composable
fun SettingsGroup(
    groupTitle: String,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .shadow(2.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(groupTitle, modifier = Modifier.padding(16.dp))
        content()
    }
}

/**
 * Shared implementation behind the public overloads. It is private and takes the icon as a
 * composable slot, so callers pick an overload by passing a Painter or an ImageVector.
 */
@Composable
private fun SettingsRow(
    modifier: Modifier = Modifier,
    icon: @Composable () -> Unit,
    text: String,
    enabled: Boolean = true,
    trailing: (@Composable () -> Unit)? = null
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The content color is onSurface at alpha 1f when enabled and 0.38f when disabled. The
        // icon and label inherit this through LocalContentColor, so both dim together without each
        // child checking enabled.
        CompositionLocalProvider(
            // Account for disabled elements
            LocalContentColor provides MaterialTheme.colorScheme.onSurface.copy(alpha = if (enabled) 1f else 0.38f),
        ) {
            // The icon must read LocalContentColor, as Material3 Icon does by default, to pick up
            // the dimming.
            icon()
            // The 32.dp horizontal padding is the gap between icon and label and also keeps the
            // label off a trailing control.
            Text(text, modifier = Modifier.padding(horizontal = 32.dp, vertical = 0.dp))
        }
        // The weighted Spacer takes all leftover width and pushes the trailing control to the
        // row's end. It is added only when trailing exists, so plain rows keep their default start
        // alignment. The trailing control sits outside the provider and is not dimmed by the alpha
        // above.
        if (trailing != null) {
            Spacer(Modifier.weight(1f))
            trailing()
        }
    }
}

@Composable
fun SettingsRow(
    modifier: Modifier = Modifier,
    icon: Painter,
    text: String,
    enabled: Boolean = true,
    trailing: (@Composable () -> Unit)? = null
) {
    // contentDescription is null because the label text already names the row, so screen readers
    // skip the decorative icon.
    SettingsRow(modifier, { Icon(painter = icon, contentDescription = null) }, text, enabled, trailing)
}

@Composable
fun SettingsRow(
    modifier: Modifier = Modifier,
    icon: ImageVector,
    text: String,
    enabled: Boolean = true,
    trailing: (@Composable () -> Unit)? = null
) {
    // Same wrapping for vector icons, which the notification row uses through
    // ImageVector.vectorResource.
    SettingsRow(modifier, { Icon(imageVector = icon, contentDescription = null) }, text, enabled, trailing)
}
