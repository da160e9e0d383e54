/*
 * Builds the About settings screen as a Compose layout: a top app bar with a back button, then two
 * shadowed groups of text rows. The first group holds four social links and the second holds
 * terms, licences and the build number. Every tappable row only calls the lambda it was given, so
 * the caller decides what each tap opens. The build number arrives as a ready string and is shown
 * as is.
 */
package com.telmezo.android.radio.settings.about

import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowBack
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telmezo.android.R
import com.telmezo.android.radio.common.BaseActivity

@Composable
fun AboutView(
    onFacebookClick: () -> Unit,
    onTwitterClick: () -> Unit,
    onInstagramClick: () -> Unit,
    onYouTubeClick: () -> Unit,
    onTermsClick: () -> Unit,
    onLicencesClick: () -> Unit,
    buildNumber: String,
) {
    // The cast yields null when the lifecycle owner is not a BaseActivity; the back button's safe
    // calls then make a tap do nothing rather than crash.
    val activity = LocalLifecycleOwner.current as? BaseActivity
    // This is read during composition, so switching the system theme recomposes the screen and
    // updates every divider's alpha.
    val isDarkMode = isSystemInDarkTheme()

    // The Scaffold's inner padding is applied to the outer Column so the rows start below the top
    // bar instead of under it.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(text = stringResource(id = R.string.settings_about_title)) },
                navigationIcon = {
                    IconButton(onClick = {
                        activity?.onBackPressedDispatcher?.onBackPressed()
                    }) {
                        // The back arrow's content description comes from a string resource, so
                        // screen readers announce it in the current locale.
                        Icon(
                            Icons.Rounded.ArrowBack,
                            contentDescription = stringResource(id = R.string.common_nav_back),
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors().copy(
                    containerColor = MaterialTheme.colorScheme.background,
                )
            )
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier.padding(innerPadding),
        ) {
            // Each group sits in its own Column with a 1dp shadow so it reads as a raised card;
            // the outer Column stacks the two cards with no gap between them.
            Column(
                modifier = Modifier.shadow(elevation = 1.dp)
            ) {
                // clickable comes before padding in the chain, so the touch target and ripple
                // cover the full 18dp-tall padded row. Only this row sets fontSize explicitly; the
                // other rows use the theme's default text size.
                Text(
                    text = stringResource(id = R.string.common_info_facebook),
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onFacebookClick() }
                        .padding(horizontal = 16.dp, vertical = 18.dp),
                    fontSize = 16.sp,
                )

                // In dark mode the divider is drawn at 20% opacity so it stays faint on a dark
                // background, while in light mode it is fully opaque.
                HorizontalDivider(modifier = Modifier.alpha(if (isDarkMode) 0.2f else 1f))

                Text(
                    text = stringResource(id = R.string.common_info_twitter),
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onTwitterClick() }
                        .padding(horizontal = 16.dp, vertical = 18.dp)
                )

                HorizontalDivider(modifier = Modifier.alpha(if (isDarkMode) 0.2f else 1f))

                Text(
                    text = stringResource(id = R.string.common_info_instagram),
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onInstagramClick() }
                        .padding(horizontal = 16.dp, vertical = 18.dp)
                )

                HorizontalDivider(modifier = Modifier.alpha(if (isDarkMode) 0.2f else 1f))

                Text(
                    text = stringResource(id = R.string.common_info_youtube),
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onYouTubeClick() }
                        .padding(horizontal = 16.dp, vertical = 18.dp)
                )
            }

            Column(
                modifier = Modifier.shadow(elevation = 1.dp)
            ) {
                Text(
                    text = stringResource(id = R.string.settings_terms_title),
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onTermsClick() }
                        .padding(horizontal = 16.dp, vertical = 18.dp)
                )

                HorizontalDivider(modifier = Modifier.alpha(if (isDarkMode) 0.2f else 1f))

                Text(
                    text = stringResource(id = R.string.settings_licences_title),
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onLicencesClick() }
                        .padding(horizontal = 16.dp, vertical = 18.dp)
                )

                HorizontalDivider(modifier = Modifier.alpha(if (isDarkMode) 0.2f else 1f))

                // The label and the number below it have no click handler or fillMaxWidth. The
                // label carries only top padding and the number only bottom padding, so together
                // they form one block with 18dp above and below and no gap between the two lines.
                Text(
                    text = stringResource(id = R.string.settings_about_build),
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .padding(top = 18.dp),
                )

                // The outline colour shows the build number in a muted tone below its label.
                Text(
                    text = buildNumber,
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .padding(bottom = 18.dp),
                    color = MaterialTheme.colorScheme.outline,
                )
            }
        }
    }
}
