/*
 * Walks every row of the developer catalogue: for each one it scrolls to the row, clicks it, waits
 * for a text that only that section shows, then presses back to the list. The pairs map a row
 * label to that expected text. Each step must start and end on the list, because the next row is
 * found by scrolling the list.
 */
package com.telmezo.android.radio.developer

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.telmezo.AppTest
import org.junit.Test

/** The developer screen (the nav graph in DeveloperActivity) opens each catalogue section, and back returns to the list. */
class DeveloperActivityTest : AppTest() {
    @Test
    fun opensEachSection() {
        val scenario = launch<DeveloperActivity>()
        waitForText("UI Demos")
        listOf(
            "Show Header" to "By Jordan", "Episode Item Badges" to "Episode views", "Custom Carousel" to "Carousel",
            "Episode Views" to "The explicit one", "Colors" to "coreNeutral0", "Fonts" to "Display Large 57.0.sp",
            "DS Fonts" to "Design System Fonts", "Spacings" to "Paddings", "Radius" to "Extra Small", "Image Sizes" to "Images",
            "Icons" to "AddBalloon Outline", "Buttons" to "Primary", "Cards" to "Card title", "Badges" to "Text Only",
            "Banners" to "This is interesting", "Text Fields" to "Placeholder", "Visibility" to "Fade + Expand",
            "Properties" to "Infinite Anim", "Transitions" to "Slide Horizontal", "Spring Properties" to "Damping",
            "Animated Vector Drawables" to "Play / Pause", "Draggable List" to "Item 1", "Shared Element" to "Telmezo Radio",
        ).forEach { (row, text) ->
            val node = compose.onNodeWithText(row).performScrollTo()
            // the springs demo moves its boxes in an endless loop: drive its clock by hand
            compose.mainClock.autoAdvance = row != "Spring Properties"
            node.performClick()
            // Moves the clock on by 1000 ms so the navigation transition finishes, even while
            // auto-advance is off.
            compose.mainClock.advanceTimeBy(1000)
            // useUnmergedTree also finds text inside nodes that merge their children; the 5000 ms
            // limit is real time.
            compose.waitUntil(5000) { compose.onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
            // Back goes through the activity's dispatcher so the nav graph pops to the list.
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            // Another second lets the return transition settle before the next row is scrolled to.
            compose.mainClock.advanceTimeBy(1000)
            // Auto-advance is turned back on after the springs row so the following rows run
            // normally.
            compose.mainClock.autoAdvance = true
        }
    }
}
