package com.telmezo.android.radio.show

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.telmezo.android.radio.common.show.supportersclub.SupportersClubOnlyInfo

/**
 * Lambda holding composable content.
 * Used as the content of the modal bottom sheet.
 */
val SupportersClubBannerLambda: @Composable (ColumnScope.() -> Unit) = {
    SupportersClubOnlyInfo(
        modifier = Modifier.padding(bottom = 24.dp)
    )
}
