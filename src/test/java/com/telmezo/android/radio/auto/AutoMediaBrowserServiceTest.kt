/*
 * Drives the car-facing media browser service under Robolectric. It checks which callers get a
 * browse root, then walks the tree from the root through the followed shows to one show's
 * episodes. It then plays one episode by media id and another by voice search through the session
 * callback. Every play check reads the shared playback manager, so each step polls until that
 * state settles before the next step starts.
 */
package com.telmezo.android.radio.auto

import android.support.v4.media.MediaBrowserCompat.MediaItem
import androidx.media.LoadedChildren
import com.telmezo.AppTest
import com.telmezo.playback.PlaybackManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Android Auto browses the followed shows and their episodes, and plays by tap or by voice. */
class AutoMediaBrowserServiceTest : AppTest() {
    private val playback: PlaybackManager get() = provided("providePlaybackManagerProvider")

    /**
     * Runs onLoadChildren with a LoadedChildren result and polls until it reports done, so the
     * caller gets the items even when the service answers later; it returns whatever was sent.
     */
    private fun AutoMediaBrowserService.children(parentId: String): List<MediaItem> {
        val result = LoadedChildren<MutableList<MediaItem>>()
        onLoadChildren(parentId, result)
        waitFor { result.done }
        return result.sent
    }

    @Test
    fun browsesFollowedShowsAndPlaysByTapAndByVoice() {
        login()
        val service = Robolectric.buildService(AutoMediaBrowserService::class.java).create().get()
        shadowOf(app.packageManager).setPackagesForUid(20001, "com.google.android.projection.gearhead")
        // Only a caller whose uid maps to the registered package gets the root; any other package
        // gets null, so the browse tree stays closed to it.
        assertEquals("Root", service.onGetRoot("com.google.android.projection.gearhead", 20001, null)?.rootId)
        assertNull(service.onGetRoot("com.example.other", 20002, null))

        assertEquals(listOf("Favorites", "Playlists", "SupportersClub"), service.children("Root").map { it.mediaId })
        var followed: List<MediaItem> = emptyList()
        waitFor { followed = service.children("Favorites"); followed.isNotEmpty() } // once the login's sync has brought the follows
        val show = followed.single()
        assertEquals("Night Sky Notes", show.description.title)
        val episodes = service.children(show.mediaId!!)
        assertEquals(setOf("The Moon tonight", "Finding Orion", "Meteor showers"), episodes.map { it.description.title.toString() }.toSet())

        // What the car's controls send to the session (Robolectric's framework session passes no calls on);
        // under Robolectric an episode plays through as soon as it starts
        val controls = service.MediaSessionCallback()
        val tapped = episodes.first { it.description.title == "Finding Orion" }
        controls.onPlayFromMediaId(tapped.mediaId!!, tapped.description.extras!!)
        waitFor { playback.currentEpisode?.episodeId == 7 && playback.position == 9500L }

        controls.onPlayFromSearch("Kitchen", null)
        // A voice search carries no media id, so the check goes by show: the current episode must
        // belong to show 2 and have played to its full duration, and position > 0 rules out
        // passing on a zero-length episode where both are 0.
        waitFor { playback.currentEpisode?.show?.showId == 2 && playback.position > 0 && playback.position == playback.duration }
    }
}
