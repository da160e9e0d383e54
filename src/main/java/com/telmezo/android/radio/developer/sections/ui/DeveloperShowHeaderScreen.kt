/*
 * Renders a developer-only preview screen that shows the show header component in several states,
 * with a top app bar whose back button pops the navigation stack. The screen composable hosts the
 * preview composable, which builds one sample Show with an author, title, description and image
 * URL. It then draws ShowHeaderView three times, changing that same Show object between calls.
 * Each call receives every ShowTab as its page items and no-op click handlers.
 */
package com.telmezo.android.radio.developer.sections.ui

import android.annotation.SuppressLint
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.telmezo.android.radio.show.ShowHeaderView
import com.telmezo.android.radio.show.ShowTab
import com.telmezo.android.radio.show.ShowUIState
import com.telmezo.data.models.Show
import com.telmezo.data.models.User

/**
 * The opt-in is required for TopAppBar. The lint suppression is there because the content lambda
 * ignores the Scaffold's inner padding and applies its own 16dp padding instead.
 */
@OptIn(ExperimentalMaterial3Api::class)
@SuppressLint("UnusedMaterial3ScaffoldPaddingParameter")
@Composable
fun DeveloperShowHeaderScreen(
    navController: NavHostController
) {
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(text = "Show header view")
                },
                navigationIcon = {
                    IconButton(
                        onClick = { navController.navigateUp() }
                    ) {
                        // A null content description leaves the back icon without a spoken label.
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, null)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors().copy(
                    containerColor = MaterialTheme.colorScheme.background
                )
            )
        },
        content = {
            DeveloperShowHeaderView(
                Modifier
                    .padding(16.dp)
                    .fillMaxSize()
            )
        }
    )
}

@Composable
fun DeveloperShowHeaderView(
    modifier: Modifier = Modifier
) {
    // The scroll state is remembered across recompositions, but the Show below is not, so it is
    // rebuilt and re-mutated on each composition.
    val scrollState = rememberScrollState()
    // The inner `it` refers to the User and shadows the outer `it`, which is the Show.
    val baseShow = Show(1).also {
        it.author = User(1).also {
            it.fullname = "Jordan"
        }
        it.title = "Hi there \uD83D\uDC4B\uD83C\uDFFB This is a very very very very very long title"
        it.description =
            "This is one of the best and most interesting shows that you'll get around here! Legit"
        it.imageOriginalUrl =
            "https://images.example/t_square_limited_720/original/de37be9a1eb27b9f620e0da71b534ec0.jpg"
    }

    // The column scrolls vertically because three stacked headers with 16dp gaps can be taller
    // than the screen.
    Column(
        modifier
            .verticalScroll(scrollState),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The first variant uses the base show with no favorite or supporter fields set by this
        // code.
        ShowHeaderView(
            uiState = ShowUIState(
                show = baseShow,
                pageItems = ShowTab.values().toList()
            ),
            onFollowShow = {},
            onAuthorClick = {

            },
            modifier = Modifier.border(
                width = 1.dp,
                color = Color.White,
                shape = RoundedCornerShape(4.dp)
            ),
        )
        // All three headers share this one instance. Each variant is defined by the assignments
        // made just before its call, and any non-null placeholder string marks the show as
        // favorited.
        baseShow.favoritedAt = "something"
        ShowHeaderView(
            uiState = ShowUIState(
                show = baseShow,
                pageItems = ShowTab.values().toList()
            ),
            onFollowShow = {},
            onAuthorClick = {

            },
            modifier = Modifier.border(1.dp, Color.White, RoundedCornerShape(4.dp)),
        )
        // favoritedAt is set again so the third variant layers the supporters-club flags and
        // supportedAt on top of the favorited state.
        baseShow.favoritedAt = "something"
        baseShow.supportersClubEnabled = true
        baseShow.supportersClubOnly = true
        baseShow.supportedAt = "something"
        ShowHeaderView(
            uiState = ShowUIState(
                show = baseShow,
                pageItems = ShowTab.values().toList()
            ),
            onFollowShow = {},
            onAuthorClick = {

            },
            modifier = Modifier.border(1.dp, Color.White, RoundedCornerShape(4.dp)),
        )
    }
}
