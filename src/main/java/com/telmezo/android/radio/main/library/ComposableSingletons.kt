/*
 * Holds composable lambdas as singleton values so they are built once. One is a grid item header,
 * one shows LibraryView with a default state and no-op listeners, and one wraps that in a Surface.
 */
package com.telmezo.android.radio.main.library

import android.content.Context

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.telmezo.android.R
import com.telmezo.data.models.UserCollection

object `ComposableSingletons$LibraryViewKt` {
    /**
     * Shows the library title as a grid item, with 16 dp of horizontal padding in the
     * headlineMedium style.
     */
    internal val lambda_1: @Composable LazyGridItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.user_library_view_title),
            modifier = Modifier.padding(horizontal = 16.dp),
            style = MaterialTheme.typography.headlineMedium
        )
    }

    /**
     * Every listener only accepts its arguments and returns Unit, so clicks here change nothing.
     */
    internal val lambda_2: @Composable () -> Unit = {
        LibraryView(
            state = LibraryUIState(),
            onCollectionClickListener = {
                _: Context -> Unit
            },
            onCollectionLongClickListener = {
                _: Context -> Unit
            },
            onCollectionMenuItemClickListener = {
                _: Context, _: UserCollection -> Unit
            }
        )
    }

    /**
     * Wraps lambda_2 in a Surface so the library view gets its theme background.
     */
    internal val lambda_3: @Composable () -> Unit = {
        Surface(content = lambda_2)
    }
}
