/*
 * Renders a developer preview screen that shows BannerView once for each of four
 * BannerTokens.BannerType values (Default, Info, Alert and Danger) with the same title, icon,
 * message and button text, so only the type differs between the banners. DeveloperBannersScreen
 * wraps the list in a Scaffold whose top bar's back button calls navigateUp, and passes the
 * Scaffold's content padding into DeveloperBannersView. Every banner's button and close callbacks
 * are empty lambdas, so tapping them does nothing.
 */
package com.telmezo.android.radio.developer.sections.design

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.telmezo.android.radio.common.banner.BannerView
import com.telmezo.android.radio.ui.tokens.BannerTokens

/**
 * The opt-in is required because TopAppBar is marked experimental in Material3.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DeveloperBannersScreen(navController: NavHostController) {
    // The content lambda receives the space taken by the top bar as padding; applying it to the
    // view keeps the first banner from being drawn underneath the bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        "Banners",
                        color = MaterialTheme.colorScheme.onSurface,
                    )
                },
                colors = TopAppBarDefaults.topAppBarColors().copy(containerColor = MaterialTheme.colorScheme.background),
                navigationIcon = {

                    IconButton(onClick = {
                        navController.navigateUp()
                    }) {
                        // The button shows only an icon, so this description is the label that
                        // accessibility services announce.
                        Icon(Icons.Filled.ArrowBack, contentDescription = "Back")
                    }

                },
            )
        }
    ) { padding ->
        DeveloperBannersView(
            modifier = Modifier
                .padding(padding),
        )
    }
}

@Composable
fun DeveloperBannersView(
    modifier: Modifier = Modifier,
) {

    // The caller's modifier is applied first, so the Scaffold padding sits outside the scroll
    // area, and rememberScrollState keeps the scroll position across recompositions.
    Column(modifier = modifier
        .fillMaxWidth()
        .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally) {

        // Each banner gets 32.dp on all sides, so two neighbouring banners end up 64.dp apart
        // vertically.
        BannerView(
            modifier = Modifier.padding(32.dp),
            type = BannerTokens.BannerType.Default,
            title = "This is interesting",
            vector = Icons.Outlined.Info,
            message = "I want to share some interesting news and this will help me do that!",
            buttonText = "Yeah",
            onButtonClick = {},
            onCloseClick = {},
        )

        BannerView(
            modifier = Modifier.padding(32.dp),
            type = BannerTokens.BannerType.Info,
            title = "This is interesting",
            vector = Icons.Outlined.Info,
            message = "I want to share some interesting news and this will help me do that!",
            buttonText = "Yeah",
            onButtonClick = {},
            onCloseClick = {},
        )

        BannerView(
            modifier = Modifier.padding(32.dp),
            type = BannerTokens.BannerType.Alert,
            title = "This is interesting",
            vector = Icons.Outlined.Info,
            message = "I want to share some interesting news and this will help me do that!",
            buttonText = "Yeah",
            onButtonClick = {},
            onCloseClick = {},
        )

        // Danger is the last type shown, so it sits at the bottom of the scrolling column.
        BannerView(
            modifier = Modifier.padding(32.dp),
            type = BannerTokens.BannerType.Danger,
            title = "This is interesting",
            vector = Icons.Outlined.Info,
            message = "I want to share some interesting news and this will help me do that!",
            buttonText = "Yeah",
            onButtonClick = {},
            onCloseClick = {},
        )
    }
}
