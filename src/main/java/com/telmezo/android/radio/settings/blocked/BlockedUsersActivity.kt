/*
 * Shows the blocked-users screen in the app theme. The screen composable is called with no
 * arguments, and this activity adds only its fixed analytics path.
 */
package com.telmezo.android.radio.settings.blocked

import android.os.Bundle
import androidx.activity.compose.setContent
import com.telmezo.android.radio.common.BaseActivity
import com.telmezo.android.radio.ui.theme.RadioTheme

class BlockedUsersActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { RadioTheme { BlockedUsersScreen() } }
    }

    override fun _getAnalyticsScreenName(): String = "/settings/blocked"
}
