/*
 * Shows a developer screen that renders a MediaCarousel of six fixed images under a top bar with a
 * back arrow. DeveloperCarouselScreen builds the Scaffold and passes its inner padding down to
 * DeveloperCarouselView. DeveloperCarouselView builds the item list and three page callbacks and
 * hands them all to MediaCarousel. Each callback only prints the page number it receives to
 * standard output, and the back arrow calls navigateUp on the given controller.
 */
package com.telmezo.android.radio.developer.sections.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

import com.telmezo.android.radio.ui.views.MediaCarousel
import com.telmezo.android.radio.ui.views.MediaCarouselItem

/**
 * The opt-in is required because TopAppBar and TopAppBarDefaults are marked experimental in
 * Material 3.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DeveloperCarouselScreen(navController: NavHostController) {
    // The content lambda receives innerPadding sized for the top bar, so applying it below keeps
    // the carousel from being drawn underneath the bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        text = "Carousel",
                        style = MaterialTheme.typography.bodyLarge.copy(
                            fontWeight = FontWeight.Bold,
                        ),
                    )
                },
                navigationIcon = {
                    IconButton(onClick = { navController.navigateUp() }) {
                        // The contentDescription gives screen readers a label, since the arrow has
                        // no visible text.
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = "Back",
                            modifier = Modifier
                                .size(24.dp)
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors()
                    .copy(
                        containerColor = MaterialTheme.colorScheme.background,
                    ),
            )
        },
    ) { innerPadding ->
        DeveloperCarouselView(
            modifier = Modifier
                .padding(innerPadding),
        )
    }
}

/**
 * The modifier defaults to an empty Modifier, so the view can also be used outside a Scaffold,
 * where no padding is needed.
 */
@Composable
fun DeveloperCarouselView(
    modifier: Modifier = Modifier,
) {

    // The list is not wrapped in remember, so a new list is built on each recomposition. Each item
    // is built from a single image URL string.
    val items = listOf(
        MediaCarouselItem(
            "https://cdn.example/t_square_limited_720/images.example/original/3d1bf7b46e1fb7beb0551b1be1770f37.jpg"
        ),
        MediaCarouselItem(
            "https://cdn.example/t_square_limited_720/images.example/original/1da0f2ceadf79d734b06097f23ddc9a3.jpg",
        ),
        MediaCarouselItem(
            "https://cdn.example/t_square_limited_720/images.example/original/1cc914bdcd04a87294c135c1dad3d328.jpg",
        ),
        MediaCarouselItem(
            "https://cdn.example/t_square_limited_720/images.example/original/b691cdc13939260ff46d79e1a0d7030a.jpg",
        ),
        MediaCarouselItem(
            "https://cdn.example/t_square_limited_720/images.example/original/391c73043a04806c57649756f40e2c8f.jpg",
        ),
        MediaCarouselItem(
            "https://cdn.example/t_square_limited_720/images.example/original/7df7291b094f332941446f17417b7a1c.jpg",
        ),
    )

    // The column fills the padded area and centres the carousel vertically while keeping it
    // aligned to the start edge.
    Column(
        modifier = modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
    ) {

        // remember with no keys keeps the same lambda instance across recompositions, so
        // MediaCarousel receives a stable callback.
        val onItemClicked = remember {
            { page: Int -> println("Clicked page $page") }
        }

        // This callback is passed as onPageSettled and prints the page number reported when paging
        // settles.
        val onItemSelected = remember {
            { page: Int -> println("Settled on page $page") }
        }

        // This callback is kept across recompositions in the same way as the two above.
        val onMoreInfoClicked = remember {
            { page: Int -> println("More info for page $page") }
        }

        // The three callbacks receive the page numbers that MediaCarousel reports.
        MediaCarousel(
            items = items,
            onPageClicked = onItemClicked,
            onPageSettled = onItemSelected,
            onMoreInfoClicked = onMoreInfoClicked
        )
    }
}
