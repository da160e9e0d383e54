/*
 * Launches the main screen, calls the cast button's view model click handler directly, runs the
 * looper and checks that the media-route chooser dialog fragment was added under its tag.
 */
package com.telmezo.android.radio.common.cast

import androidx.lifecycle.ViewModelProvider
import com.telmezo.AppTest
import com.telmezo.android.radio.main.MainActivity
import org.junit.Assert.assertNotNull
import org.junit.Test

/** With no cast device around, the top bar's cast button (its view model, as the button calls it) opens the device chooser. */
class CastButtonTest : AppTest() {
    @Test
    fun opensTheDeviceChooser() {
        val main = launch<MainActivity>()
        main.onActivity { ViewModelProvider(it)[CastButtonViewModel::class.java].onCastClick(it) }
        idle()
        main.onActivity { assertNotNull(it.supportFragmentManager.findFragmentByTag("MediaRouteChooserDialogFragment")) }
    }
}
