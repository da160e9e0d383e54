/*
 * Hosts the player screen in Compose. An optional intent extra tells the view model whether to
 * show the queue. Analytics reports the screen as "/player".
 */
package com.telmezo.android.radio.player

import android.os.Bundle
import androidx.activity.viewModels
import androidx.activity.compose.setContent
import com.telmezo.android.radio.common.BaseActivity
import com.telmezo.android.radio.ui.theme.RadioTheme

class PlayerActivity : BaseActivity() {
    /**
     * Created lazily, scoped to this activity, and kept across configuration changes.
     */
    internal val viewModel: PlayerViewModel by viewModels()

    /**
     * Lifecycle
     */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Get extra data passed to intent to initialize view model
        intent.extras?.let { extras ->
            val shouldDisplayQueue = extras.getBoolean("should_display_queue", false)
            viewModel.setShouldDisplayQueue(shouldDisplayQueue)
        }

        setContent {
            RadioTheme {
                PlayerScreen(viewModel)
            }
        }
    }

    /**
     * Tracking
     */

    override fun _getAnalyticsScreenName(): String {
        return "/player"
    }

    companion object
}
