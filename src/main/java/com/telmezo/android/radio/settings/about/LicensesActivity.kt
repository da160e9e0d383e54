/*
 * Lists every library found in the bundled AboutLibraries definitions, one padded entry per
 * library with its name above its licence names, under a top bar whose title comes from resources.
 * The list is read once in onCreate and captured by the composition, so recomposition never
 * reloads it. It is read again only when the activity itself is recreated.
 */
package com.telmezo.android.radio.settings.about

import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.mikepenz.aboutlibraries.Libs
import com.mikepenz.aboutlibraries.util.withContext
import com.telmezo.android.R
import com.telmezo.android.radio.common.BaseActivity
import com.telmezo.android.radio.ui.theme.RadioTheme

/**
 * Open source licences: the libraries the app is built with and their licences, from the
 * AboutLibraries definitions bundled with the app.
 */
class LicensesActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Builds the list from the definitions read through this context; an empty list simply
        // leaves the LazyColumn blank.
        val libraries = Libs.Builder().withContext(this).build().libraries
        setContent {
            RadioTheme {
                Scaffold(topBar = { TopAppBar(title = { Text(stringResource(R.string.settings_licences_title)) }) }) { padding ->
                    LazyColumn(modifier = Modifier.padding(padding)) {
                        items(libraries) { library ->
                            Column(modifier = Modifier.padding(16.dp)) {
                                Text(library.name, style = MaterialTheme.typography.titleMedium)
                                // Licence names are joined with the default ", " separator, so
                                // licences named A and B read "A, B"; a library with no licence
                                // shows an empty line.
                                Text(library.licenses.joinToString { it.name }, style = MaterialTheme.typography.bodySmall)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun _getAnalyticsScreenName(): String {
        return "/settings/licenses"
    }
}
