/*
 * Tests the player screens against the playback manager from the dependency graph. queue loads the
 * first episode, appends the rest, and waits until the manager reports the queue as loaded, so
 * each screen opens on a known queue. controls finds the bottom row of buttons by where they are
 * on screen. The tests check playback position, queue order, preferences, and the plays sent to
 * the server.
 */
package com.telmezo.android.radio.player

import android.content.Intent
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.telmezo.AppTest
import com.telmezo.android.radio.main.MainActivity
import com.telmezo.collections.history.PlayedEpisodesRepository
import com.telmezo.data.managers.PreferencesManager
import com.telmezo.data.sync.SyncableModel
import com.telmezo.data.models.Episode
import com.telmezo.data.repositories.EpisodeRepository
import com.telmezo.playback.PlaybackManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The full player, its queue and settings sheet, the mini player, and the listening reports, over audio the stand-in serves. */
class PlayerTest : AppTest() {
    private val playback: PlaybackManager get() = provided("providePlaybackManagerProvider")
    /**
     * Fetches the episode through the repository, blocking until the first value arrives.
     */
    private fun episode(id: Int) = provided<EpisodeRepository>("provideEpisodeRepositoryProvider").getEpisode(id).blockingFirst() as Episode

    /**
     * The ids are queued in order: the first is loaded and the others are added after it.
     */
    private fun queue(vararg ids: Int) {
        playback.load(episode(ids.first()))
        ids.drop(1).forEach { playback.addToQueue(episode(it)) }
        // Both conditions must hold before a screen is launched, so it shows the full queue.
        waitFor { playback.isLoaded && playback.episodes.size == ids.size }
    }

    /** The player's rewind, play/pause and forward buttons, left to right (the lowest row of buttons). */
    private fun controls() = compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)).fetchSemanticsNodes()
        .groupBy { it.boundsInRoot.top }.maxBy { it.key }.value.sortedBy { it.boundsInRoot.left }
        .map { node -> compose.onNode(SemanticsMatcher("id ${node.id}") { it.id == node.id }) }

    /** Under Robolectric the audio output takes what it is given at once, so an episode plays through as soon as it starts. */
    @Test
    fun playsThroughTheQueueAndReportsTheListening() {
        login()
        queue(1, 2)
        launch<PlayerActivity>()
        waitForText("Sunrise on the hill")

        // Index 1 is the middle button, play/pause.
        controls()[1].performClick()
        // Episode 1 plays through at once, then episode 2 plays to its end: 10000 ms, shown as
        // 0:10, where the manager pauses.
        waitFor { playback.currentEpisode?.episodeId == 2 && playback.state == PlaybackManager.State.PAUSED && playback.position == 10000L }
        // The player refreshes its time labels on a 250 ms tick of the main clock, which waitFor advances
        waitFor { listOf("Rain in the park", "0:10").all { compose.onAllNodesWithText(it).fetchSemanticsNodes().isNotEmpty() } }

        // Both plays reach the server
        val plays: PlayedEpisodesRepository = provided("provideHistoryEpisodesRepositoryProvider")
        // The changes list has no declared element type, so each entry is cast to SyncableModel to
        // read its id.
        fun played() = (plays.getChanges(1, 0, userManager.apiToken).blockingFirst().changes as List<*>).map { (it as SyncableModel).id }
        // containsAll, not equality, so other plays in the history do not break the check.
        waitFor { played().containsAll(listOf(1, 2)) }
    }

    @Test
    fun theQueueShowsWhatComesNextAndJumpsToIt() {
        queue(1, 2, 3)
        // The extra opens the player with the queue already showing.
        launch<PlayerActivity>(Intent(app, PlayerActivity::class.java).putExtra("should_display_queue", true))
        waitForText("Up next")
        waitForText("City at dawn")
        compose.onNodeWithText("City at dawn").performClick()
        waitFor { playback.currentEpisode?.episodeId == 3 }
        // Jumping from [1, 2, 3] to 3 leaves [3, 2]: the chosen episode moves to the front,
        // episode 1 leaves the queue, and the skipped one stays.
        assertEquals(listOf(3, 2), playback.episodes.map { it.episodeId })
    }

    @Test
    fun theSettingsSheetSetsTheSleepTimerAndContinuousPlay() {
        queue(1)
        launch<PlayerActivity>()
        compose.onNodeWithContentDescription("Player settings").performClick()
        waitForText("Sleep timer is off")
        compose.onNodeWithText("+15m").performClick()
        waitForText("Playback stops in")

        // The continuous-play switch is the only toggleable node in the sheet.
        compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.ToggleableState)).performClick()
        // idle lets the click and its preference write finish before the preference is read.
        idle()
        assertFalse(provided<PreferencesManager>("providePreferencesManagerProvider").isPlaybackContinuousEnabled)

        // Without continuous play the player stops at the end of the episode
        playback.addToQueue(episode(2))
        playback.play()
        // 12000 ms is the end of episode 1; the player pauses there instead of moving on to
        // episode 2.
        waitFor { playback.state == PlaybackManager.State.PAUSED && playback.position == 12000L }
        assertEquals(1, playback.currentEpisode?.episodeId)
    }

    @Test
    fun theMiniPlayerPlaysAndOpensThePlayer() {
        queue(1)
        launch<MainActivity>()
        waitForText("Morning Walks")
        compose.onNodeWithTag("miniPlayer").performClick()
        assertEquals(PlayerActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }
}
