/*
 * Composables for the title, the navigation icon and the action of the trim editor's bar. Back and
 * save take different routes: back goes through the activity's dispatcher, and save goes through
 * the view model's Save action.
 */
package com.telmezo.android.radio.create.segments.edit

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController
import com.telmezo.android.R
import com.telmezo.android.radio.common.BaseActivity

/**
 * The name of the segment being trimmed.
 */
@Composable
internal fun ScreenTitle(uiState: CreateSegmentEditViewState) {
    Text(uiState.segment.name)
}

/**
 * Back goes through the activity's back dispatcher, so the screen's BackHandler asks before
 * discarding unsaved changes.
 */
@Composable
internal fun ScreenNavigationIcon(activity: BaseActivity?) {
    // If the activity or its dispatcher is null, the safe calls make the tap do nothing.
    IconButton(onClick = { activity?.onBackPressedDispatcher?.onBackPressed() }) {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.common_back_button))
    }
}

/**
 * Saves the trim and leaves the editor.
 */
@Composable
internal fun ScreenActions(model: CreateSegmentEditViewModel, navController: NavHostController) {
    // The nav controller goes into the Save action, so the view model does any leaving of the
    // screen after saving, not this button.
    IconButton(onClick = { model.handle(CreateSegmentEditViewAction.Save(navController)) }) {
        Icon(Icons.Default.Check, contentDescription = stringResource(android.R.string.ok))
    }
}
