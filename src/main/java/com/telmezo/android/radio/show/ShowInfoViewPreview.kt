/*
 * Renders ShowInfoView in the Compose tooling preview, using Show 0 whose author is user 1,
 * "Sample User".
 */
package com.telmezo.android.radio.show

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.telmezo.data.models.Show
import com.telmezo.data.models.User

@Preview
@Composable
fun ShowInfoViewPreview() {
    val user = User(1).apply {
        fullname = "Sample User"
    }
    val state = ShowInfoUIState(
        Show(0).apply {
            author = user
        }
    )
    // Every callback is a no-op, so interactions in the preview do nothing.
    ShowInfoView(
        state,
        {},
        { _ -> },
        { _ -> },
        { _ -> },
        { _ -> },
        { _ -> },
        { _ -> }
    )
}
