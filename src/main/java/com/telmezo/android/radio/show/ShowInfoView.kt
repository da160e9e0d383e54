/*
 * Renders a show's information tab with Jetpack Compose. ShowInfoScreen gets a ShowInfoViewModel
 * built from the show and a grid column count. It collects the model's uiState with lifecycle
 * awareness and wraps the model's open methods and one navigation call in remembered lambdas. It
 * then passes the state and callbacks to the stateless ShowInfoView, which shows either an empty
 * view or a scrolling column of banner, description, contacts and other shows. ContactsScreen adds
 * one clickable row per non-empty contact field, and each click goes back up through a callback to
 * the model together with the hosting activity.
 */
package com.telmezo.android.radio.show

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.integerResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.telmezo.android.R
import com.telmezo.android.radio.NavigationHelper
import com.telmezo.android.radio.common.BaseActivity
import com.telmezo.android.radio.common.EmptyView
import com.telmezo.android.radio.common.show.ScrollableShowListView
import com.telmezo.android.radio.common.show.supportersclub.SupportersClubOnlyInfoBanner
import com.telmezo.data.models.Show
import com.telmezo.data.models.User

/**
 * The default model comes from viewModel with a factory that takes the show and a column count
 * read from resources. viewModel returns the instance already held by the owner when there is one,
 * so these factory arguments matter only when the model is first created.
 */
@Composable
fun ShowInfoScreen(
    show: Show, model: ShowInfoViewModel = viewModel(
        factory = ShowInfoViewModelFactory(
            show, integerResource(R.integer.grid_user_info_shows_columns)
        )
    )
) {
    val context = LocalView.current.context
    // The cast requires the composition to be hosted in a BaseActivity; with any other context it
    // throws ClassCastException.
    val activity = context as BaseActivity
    // The result is a State, not a value, so reads of state.value further down see each new
    // emission. Collection pauses while the lifecycle is below STARTED.
    val state = model.uiState.collectAsStateWithLifecycle()

    // The key is the State object, which stays the same across emissions, so this lambda is not
    // rebuilt on every update. Because it reads state.value only when clicked, it navigates with
    // the latest show. When the show has no author object, a User built from authorId alone is
    // passed instead.
    val onUserShowsMoreClick: () -> Unit = remember(activity, state) {
        {
            NavigationHelper.openUserCreatedShows(activity, state.value.show.author ?: User(state.value.show.authorId))
        }
    }
    // Each open wrapper is keyed on model and activity, so recompositions pass ShowInfoView the
    // same lambda instances. The string argument is supplied by the contact row that was tapped.
    val onOpenEmail: (email: String) -> Unit = remember(model, activity) {
        {
            model.openEmail(it, activity)
        }
    }
    val onOpenWebsite: (url: String) -> Unit = remember(model, activity) {
        {
            model.openWebsite(it, activity)
        }
    }
    val onOpenTwitter: (url: String) -> Unit = remember(model, activity) {
        {
            model.openTwitter(it, activity)
        }
    }
    val onOpenSkype: (url: String) -> Unit = remember(model, activity) {
        {
            model.openSkype(it, activity)
        }
    }
    val onOpenTelephone: (number: String) -> Unit = remember(model, activity) {
        {
            model.openTelephone(it, activity)
        }
    }
    val onOpenSMS: (number: String) -> Unit = remember(model, activity) {
        {
            model.openSMS(it, activity)
        }
    }

    // Reading state.value here subscribes ShowInfoScreen to the state, so every emission
    // recomposes it and hands ShowInfoView a fresh snapshot.
    ShowInfoView(
        uiState = state.value,
        onUserShowsMoreClick = onUserShowsMoreClick,
        openEmail = onOpenEmail,
        openWebsite = onOpenWebsite,
        openTwitter = onOpenTwitter,
        openSkype = onOpenSkype,
        openTelephone = onOpenTelephone,
        openSMS = onOpenSMS,
    )
}

/**
 * Holds no state of its own: data arrives only through uiState and actions leave only through the
 * callbacks, so it can be driven with plain values and fake lambdas.
 */
@Composable
fun ShowInfoView(
    uiState: ShowInfoUIState,
    onUserShowsMoreClick: () -> Unit,
    openEmail: (email: String) -> Unit,
    openWebsite: (url: String) -> Unit,
    openTwitter: (url: String) -> Unit,
    openSkype: (url: String) -> Unit,
    openTelephone: (number: String) -> Unit,
    openSMS: (number: String) -> Unit
) {
    val show = uiState.show
    val numberOfColumns = integerResource(R.integer.grid_user_info_shows_columns)

    // The empty view needs both conditions. For example, a show whose hasInfoSection() is false
    // but with two other shows by its author takes the else branch, where each section still
    // checks its own condition.
    if (!show.hasInfoSection() && uiState.userShows.isEmpty()) {
        // Empty view
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            EmptyView(
                imageRes = R.drawable.empty_show_info,
                titleRes = R.string.show_info_empty_message
            )
        }
    } else {
        // Info sections
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp, vertical = 0.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // When the show is locked to the Supporters Club, the banner comes before every other
            // section. It carries its own 16dp top padding because the column adds none.
            if (show.isSupportersClubOnlyLocked) {
                SupportersClubOnlyInfoBanner(
                    modifier = Modifier.padding(top = 16.dp)
                )
            }

            // Show biography
            val showDescription = show.description
            // Null and empty descriptions are treated alike, so "" shows neither header nor text.
            // A whitespace-only description such as " " passes isNotEmpty and renders both.
            if (showDescription != null && showDescription.isNotEmpty()) {
                Text(
                    text = stringResource(R.string.user_info_biography_header),
                    modifier = Modifier.padding(vertical = 24.dp),
                    color = MaterialTheme.colorScheme.tertiary,
                    style = MaterialTheme.typography.bodyMedium
                )

                Text(
                    text = showDescription
                )
            }

            // Show contacts
            if (show.hasContacts()) {
                Text(
                    text = stringResource(R.string.common_info_contacts_header),
                    modifier = Modifier.padding(vertical = 24.dp),
                    color = MaterialTheme.colorScheme.tertiary,
                    style = MaterialTheme.typography.bodyMedium
                )

                ContactsScreen(
                    show = show,
                    openEmail = openEmail,
                    openWebsite = openWebsite,
                    openTwitter = openTwitter,
                    openSkype = openSkype,
                    openTelephone = openTelephone,
                    openSMS = openSMS
                )
            }

            // Show other podcasts by the same author
            if (!uiState.userShows.isEmpty()) {
                ScrollableShowListView(
                    title = stringResource(
                        id = R.string.user_info_other_podcasts,
                        show.author?.fullname ?: ""
                    ),
                    color = MaterialTheme.colorScheme.tertiary,
                    style = MaterialTheme.typography.bodyMedium,
                    onOpenListClick = onUserShowsMoreClick,
                    shows = uiState.userShows,
                    padding = 0.dp
                )
            }
        }
    }
}

/**
 * Emits one ListItem for each contact field that is non-null and non-empty, in a fixed order:
 * email, website, Facebook, Twitter, Skype, telephone, SMS. Each headline is a single line cut off
 * with an ellipsis, the supporting line is a fixed label from resources, and the icon is
 * decorative with a null contentDescription.
 */
@Composable
fun ContactsScreen(
    show: Show,
    modifier: Modifier = Modifier,
    openEmail: (email: String) -> Unit,
    openWebsite: (url: String) -> Unit,
    openTwitter: (url: String) -> Unit,
    openSkype: (url: String) -> Unit,
    openTelephone: (number: String) -> Unit,
    openSMS: (number: String) -> Unit
) {
    // Reading each property into a local val lets the null checks below smart-cast it to String
    // for the Text and the click lambdas.
    val email = show.email
    val websiteUrl = show.websiteUrl
    val facebookUrl = show.facebookUrl
    val twitterName = show.twitterName
    val skypeName = show.skypeName
    val telephoneNumber = show.telephoneNumber
    val smsNumber = show.smsNumber

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Email
        if (email != null && email.isNotEmpty()) {
            // This remember runs only while the if branch is taken. If the email goes from empty
            // to non-empty, the lambda is created fresh, and it is rebuilt whenever the email or
            // the handler changes.
            val emailOnClick: () -> Unit = remember(email, openEmail) {
                { openEmail(email) }
            }

            ListItem(
                headlineContent = {
                    Text(
                        text = email,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                },
                modifier = Modifier.clickable(onClick = emailOnClick),
                supportingContent = { Text(text = stringResource(R.string.show_info_contact_email)) },
                leadingContent = { Icon(painterResource(R.drawable.ic_contact_email), contentDescription = null) }
            )
        }

        // Website
        if (websiteUrl != null && websiteUrl.isNotEmpty()) {
            // The website URL is passed to the handler exactly as it is displayed.
            val onClick: () -> Unit = remember(websiteUrl, openWebsite) {
                { openWebsite(websiteUrl) }
            }

            ListItem(
                headlineContent = {
                    Text(
                        text = websiteUrl,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                },
                modifier = Modifier.clickable(onClick = onClick),
                supportingContent = { Text(text = stringResource(R.string.show_info_contact_website)) },
                leadingContent = { Icon(painterResource(R.drawable.ic_contact_website), contentDescription = null) }
            )
        }

        // Facebook
        if (facebookUrl != null && facebookUrl.isNotEmpty()) {
            // The Facebook URL goes to openWebsite, the same handler as the website row. The two
            // rows differ only in their label and icon.
            val onClick: () -> Unit = remember(facebookUrl, openWebsite) {
                { openWebsite(facebookUrl) }
            }

            ListItem(
                headlineContent = {
                    Text(
                        text = facebookUrl,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                },
                modifier = Modifier.clickable(onClick = onClick),
                supportingContent = { Text(text = stringResource(R.string.show_info_contact_facebook)) },
                leadingContent = { Icon(painterResource(R.drawable.ic_contact_facebook), contentDescription = null) }
            )
        }

        // Twitter
        if (twitterName != null && twitterName.isNotEmpty()) {
            // The handler receives the stored Twitter name exactly as it is displayed in the
            // headline.
            val onClick: () -> Unit = remember(twitterName, openTwitter) {
                { openTwitter(twitterName) }
            }

            ListItem(
                headlineContent = {
                    Text(
                        text = twitterName,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                },
                modifier = Modifier.clickable(onClick = onClick),
                supportingContent = { Text(text = stringResource(R.string.show_info_contact_twitter)) },
                leadingContent = { Icon(painterResource(R.drawable.ic_contact_twitter), contentDescription = null) }
            )
        }

        // Skype
        if (skypeName != null && skypeName.isNotEmpty()) {
            // The Skype name is passed unchanged to openSkype, keyed so that the lambda is rebuilt
            // when the name or the handler changes.
            val onClick: () -> Unit = remember(skypeName, openSkype) {
                { openSkype(skypeName) }
            }

            ListItem(
                headlineContent = {
                    Text(
                        text = skypeName,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                },
                modifier = Modifier.clickable(onClick = onClick),
                supportingContent = { Text(text = stringResource(R.string.show_info_contact_skype)) },
                leadingContent = { Icon(painterResource(R.drawable.ic_contact_skype), contentDescription = null) }
            )
        }

        // Telephone
        if (telephoneNumber != null && telephoneNumber.isNotEmpty()) {
            // The telephone number string is passed to the handler exactly as it is stored, with
            // no formatting.
            val onClick: () -> Unit = remember(telephoneNumber, openTelephone) {
                { openTelephone(telephoneNumber) }
            }

            ListItem(
                headlineContent = {
                    Text(
                        text = telephoneNumber,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                },
                modifier = Modifier.clickable(onClick = onClick),
                supportingContent = { Text(text = stringResource(R.string.show_info_contact_telephone)) },
                leadingContent = { Icon(painterResource(R.drawable.ic_contact_telephone), contentDescription = null) }
            )
        }

        // SMS
        if (smsNumber != null && smsNumber.isNotEmpty()) {
            // The SMS number is taken from its own field, separate from telephoneNumber, so a show
            // can list a different number for each.
            val onClick: () -> Unit = remember(smsNumber, openSMS) {
                { openSMS(smsNumber) }
            }

            ListItem(
                headlineContent = {
                    Text(
                        text = smsNumber,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                },
                modifier = Modifier.clickable(onClick = onClick),
                supportingContent = { Text(text = stringResource(R.string.show_info_contact_sms)) },
                leadingContent = { Icon(painterResource(R.drawable.ic_contact_sms), contentDescription = null) }
            )
        }
    }
}
