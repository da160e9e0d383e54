/*
 * Builds a developer screen that shows five Material typography styles beside the matching styles
 * from ExtendedTheme. Each sample is captioned with its weight name and font size.
 * DeveloperDSTypographyScreen wraps the comparison view in a Scaffold with a back-arrow top bar
 * and passes the scaffold's content padding down as a modifier. DeveloperDSTypographyView pairs
 * the two style lists by position and lays out one row per pair. getFontWeightName turns each
 * style's weight into a readable label.
 */
package com.telmezo.android.radio.developer.sections.design

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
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
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.telmezo.android.radio.ui.theme.ExtendedTheme

@Composable
fun DeveloperDSTypographyView(modifier: Modifier = Modifier) {
    // Each label string is drawn in its own style, so every sample names the style it shows.
    val systemFonts: List<Pair<TextStyle, String>> = listOf(
        Pair(MaterialTheme.typography.titleLarge, "Title Large"),
        Pair(MaterialTheme.typography.titleMedium, "Title Medium"),
        Pair(MaterialTheme.typography.titleSmall, "Title Small"),
        Pair(MaterialTheme.typography.bodyMedium, "Body Medium"),
        Pair(MaterialTheme.typography.bodySmall, "Body Small"),
    )

    // Keep this list in the same order as systemFonts, because rows are matched by index and not
    // by label.
    val designFonts: List<Pair<TextStyle, String>> = listOf(
        Pair(ExtendedTheme.typography.titleLarge, "Title Large"),
        Pair(ExtendedTheme.typography.titleMedium, "Title Medium"),
        Pair(ExtendedTheme.typography.titleSmall, "Title Small"),
        Pair(ExtendedTheme.typography.bodyMedium, "Body Medium"),
        Pair(ExtendedTheme.typography.bodySmall, "Body Small"),
    )

    // The column scrolls vertically, so every row stays reachable on short screens.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Both header texts take weight 1f, so the two halves split the width equally. The left
        // title is end-aligned so both titles sit next to the central gap, like the samples below
        // them.
        Row(
            horizontalArrangement = Arrangement.spacedBy(32.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                "System Fonts",
                modifier = Modifier.weight(1f),
                textAlign = androidx.compose.ui.text.style.TextAlign.End
            )
            Text(
                "Design System Fonts",
                modifier = Modifier.weight(1f)
            )
        }

        // zip stops at the shorter list, so an entry added to only one list would be dropped
        // without error. With five entries in each list, five rows are drawn.
        systemFonts.zip(designFonts).forEach { row ->
            Row(
                horizontalArrangement = Arrangement.spacedBy(32.dp),
                verticalAlignment = Alignment.Bottom
            ) {
                val systemFont = row.first
                // The left column aligns its items to the end and the right column aligns them to
                // the start, so both samples sit against the 32dp gap in the middle.
                Column (
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.End,
                ) {
                    Text(systemFont.second, style = systemFont.first)
                    // The caption is the weight name followed by the string form of fontSize. A
                    // style that sets no weight shows "N/A".
                    Text(getFontWeightName(systemFont.first.fontWeight) + " " + systemFont.first.fontSize, style = MaterialTheme.typography.labelSmall)
                }
                val designFont = row.second
                Column (
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(designFont.second, style = designFont.first)
                    Text(getFontWeightName(designFont.first.fontWeight) + " " + designFont.first.fontSize, style = MaterialTheme.typography.labelSmall)
                }
            }
        }
    }
}

/**
 * This is the navigation entry point for the screen. The back arrow calls navigateUp on the given
 * controller.
 */
@Composable
fun DeveloperDSTypographyScreen(navController: NavHostController) {
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Typography") },
                navigationIcon = {
                    IconButton(onClick = { navController.navigateUp() }) {
                        Icon(
                            Icons.AutoMirrored.Default.ArrowBack,
                            contentDescription = "IconButton"
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors().copy(
                    containerColor = MaterialTheme.colorScheme.background
                )
            )
        },
        content = {
            DeveloperDSTypographyView(
                modifier = Modifier
                    .padding(it)
            )
        }
    )
}

/**
 * FontWeight equality compares the numeric weight, so any weight equal to one of the nine named
 * constants matches. For example, FontWeight(700) gives "Bold", while FontWeight(650) or null
 * gives "N/A".
 */
private fun getFontWeightName(fontWeight: FontWeight?) = when (fontWeight) {
    FontWeight.Thin -> "Thin"
    FontWeight.ExtraLight -> "ExtraLight"
    FontWeight.Light -> "Light"
    FontWeight.Normal -> "Normal"
    FontWeight.Medium -> "Medium"
    FontWeight.SemiBold -> "SemiBold"
    FontWeight.Bold -> "Bold"
    FontWeight.ExtraBold -> "ExtraBold"
    FontWeight.Black -> "Black"
    else -> "N/A"
}
