/*
 * Shows a developer preview of one drawable rendered at four image size tokens.
 * DeveloperImagesScreen wraps DeveloperImagesView in a Scaffold whose top bar has a back button
 * that navigates up. The Scaffold's inner padding is passed into the view so the content starts
 * below the bar. The view stacks a caption and an image for each size, from extra small to large,
 * in a centered column that scrolls.
 */
package com.telmezo.android.radio.developer.sections.design

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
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
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

import com.telmezo.android.radio.R
import com.telmezo.android.radio.ui.tokens.ImageTokens

/**
 * The opt-in covers TopAppBar and TopAppBarDefaults, which Material3 marks with
 * ExperimentalMaterial3Api.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DeveloperImagesScreen(navController: NavHostController) {
    // The content lambda receives the space taken by the top bar as paddings; applying it as the
    // view's modifier keeps the first caption from being drawn under the bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(text = "Images") },
                navigationIcon = {
                    IconButton(onClick = { navController.navigateUp() }) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = null
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors().copy(containerColor = MaterialTheme.colorScheme.background)
            )
        },
        content = { paddings ->
            DeveloperImagesView(
                modifier = Modifier.padding(paddings)
            )
        }
    )
}

@Composable
fun DeveloperImagesView(modifier: Modifier = Modifier) {
    // Scroll comes before padding, so the 16dp inset scrolls along with the content. With eight
    // children (four captions, four images), spacedBy adds seven 8dp gaps, which is 56dp in total.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text("Extra Small")
        // The cyan background lies behind the image within the token size, so it shows wherever
        // the drawable leaves pixels transparent. Crop keeps the aspect ratio, fills the bounds
        // and trims any overflow.
        Image(
            painter = painterResource(id = R.drawable.show_01),
            contentDescription = null,
            modifier = Modifier
                .background(Color.Cyan)
                .size(size = ImageTokens.imageSizeExtraSmall),
            contentScale = ContentScale.Crop
        )
        // Every row reuses the same drawable, background and scale, so only the size token differs
        // between rows.
        Text("Small")
        Image(
            painter = painterResource(id = R.drawable.show_01),
            contentDescription = null,
            modifier = Modifier
                .background(Color.Cyan)
                .size(size = ImageTokens.imageSizeSmall),
            contentScale = ContentScale.Crop
        )
        Text("Medium")
        Image(
            painter = painterResource(id = R.drawable.show_01),
            contentDescription = null,
            modifier = Modifier
                .background(Color.Cyan)
                .size(size = ImageTokens.imageSizeMedium),
            contentScale = ContentScale.Crop
        )
        Text("Large")
        Image(
            painter = painterResource(id = R.drawable.show_01),
            contentDescription = null,
            modifier = Modifier
                .background(Color.Cyan)
                .size(size = ImageTokens.imageSizeLarge),
            contentScale = ContentScale.Crop
        )
    }
}
