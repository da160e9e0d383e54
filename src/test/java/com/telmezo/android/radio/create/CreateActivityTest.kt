/*
 * Drives the episode editor started from the main screen's Create tab: drafts from a template,
 * added sections, recording, trimming, library clips, publishing, a retried upload and a first
 * podcast. Recording works by writing PCM bytes into the newest recording file in the cache. The
 * shadowed metadata retriever turns that file's size into a duration, so every asserted length
 * follows from BYTES_PER_SECOND. Controls are found by text or by their position next to a text,
 * and results are read from the composable-episode manager's current draft, which the editor
 * writes to. Publishing needs shadow codecs and an extractor track registered before it starts.
 */
package com.telmezo.android.radio.create

import android.Manifest
import android.content.Intent
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.net.ConnectivityManager
import android.net.NetworkInfo
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import androidx.test.core.app.ActivityScenario
import androidx.test.espresso.Espresso.pressBack
import com.telmezo.AppTest
import com.telmezo.android.radio.create.audiobuilder.ComposableEpisodeManager
import com.telmezo.android.radio.create.audiobuilder.ComposableEpisodeStorage
import com.telmezo.android.radio.create.audiobuilder.jobs.ComposableEpisodePublishUploadJob
import com.telmezo.android.radio.create.models.ComposableEpisode
import com.telmezo.android.radio.create.models.templates.ComposableEpisodeTemplate
import com.telmezo.android.radio.create.models.ComposableSegment
import com.telmezo.android.radio.create.models.ComposableEpisode.PublishingState
import com.telmezo.android.radio.main.MainActivity
import com.telmezo.android.radio.unsplash.UnsplashActivity
import com.telmezo.data.models.Episode
import com.telmezo.data.util.FormatUtil
import com.telmezo.data.repositories.EpisodeRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.net.URL
import java.nio.ByteBuffer

/**
 * The episode editor as the Create tab starts it. Robolectric's recorder writes nothing, so the test
 * speaks into the recorder's file: 44.1 kHz stereo 16-bit PCM, whose length the metadata shadow reads back.
 */
@Config(shadows = [CreateActivityTest.PcmMetadataRetriever::class])
class CreateActivityTest : AppTest() {
    /**
     * Replaces the platform retriever for this class: it keeps the path it is given and answers
     * only the duration key, from the file size; for example 352800 bytes × 1000 / 176400 gives
     * "2000" ms. Every other key yields null, and asking before a path is set throws on path!!.
     */
    @Implements(MediaMetadataRetriever::class)
    class PcmMetadataRetriever : ShadowMediaMetadataRetriever() {
        private var path: String? = null
        @Implementation override fun setDataSource(path: String) { this.path = path }
        @Implementation override fun extractMetadata(keyCode: Int): String? =
            if (keyCode == MediaMetadataRetriever.METADATA_KEY_DURATION) (File(path!!).length() * 1000 / BYTES_PER_SECOND).toString() else null
    }

    /**
     * Looked up from the app's provider on each access, so reads always see the manager's current
     * draft.
     */
    private val episodes: ComposableEpisodeManager get() = provided("provideComposableEpisodeManagerProvider")

    /** [user] picks a template on the Create home, in the tab the stand-in's remote config gives producers. */
    private fun pickTemplate(user: String) = openCreateTab(user).also {
        // Several scrollable lists can be on screen; the last one holding a Blank item is taken as
        // the template list and scrolled until All templates can be clicked.
        compose.onAllNodes(hasScrollToIndexAction() and hasAnyDescendant(hasText("Blank"))).onLast().performScrollToNode(hasText("All templates"))
        compose.onNodeWithText("All templates").performClick()
        compose.onNodeWithText("A chronicles solo episode in 7 sections.").performClick()
    }

    private fun openCreateTab(user: String): ActivityScenario<MainActivity> {
        // Logs in only when nobody is logged in, so a second call in one test keeps the first
        // session; email and password are built from the user name.
        if (!userManager.isUserLogged) login("$user@example.com", "$user-pass")
        return launch<MainActivity>().also {
            // The Create tab exists only once the main screen has composed it, so the test waits
            // for its tag before clicking.
            waitFor { compose.onAllNodes(hasTestTag("tab_Create")).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithTag("tab_Create").performClick()
        }
    }

    /** A draft from a template, in the editor the Create home starts. */
    private fun createFromTemplate(user: String = "alice"): ActivityScenario<CreateActivity> {
        pickTemplate(user).close()
        // Picking a template starts the editor as another activity, and Robolectric only records
        // that intent. The main screen is closed and the editor is launched from the recorded
        // intent.
        return launch<CreateActivity>(shadowOf(app).nextStartedActivity)
    }

    /** Records [ms] of audio in the first section of a new draft of [user]. */
    private fun record(ms: Int, user: String = "alice") = createFromTemplate(user).also {
        compose.onNodeWithText("Introduction").performClick()
        waitForText("Start recording")
        // Granted before start is pressed, since recording needs RECORD_AUDIO.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        buttonAbove("Start recording")
        waitForText("Stop recording")
        // The most recently modified cache file whose name starts with "recording" is taken as the
        // recorder's file. Filling it with ms × 176400 / 1000 bytes (705600 for 4000 ms) gives
        // that length back through the shadow retriever.
        app.cacheDir.listFiles()!!.filter { it.name.startsWith("recording") }.maxBy { it.lastModified() }
            .writeBytes(ByteArray((ms * BYTES_PER_SECOND / 1000).toInt()) { (it % 64).toByte() })
        buttonAbove("Stop recording")
        waitForText("New recording")
        // Segments become ready asynchronously after stop; waiting for all of them keeps later
        // assertions off a half-processed draft.
        waitFor { episodes.episode!!.sections.first().segments.all { it.isReady } }
    }

    /** The unlabelled icon button drawn right above [label]. */
    private fun buttonAbove(label: String) = clickNear(label) { b, t -> b.bottom <= t.top + 1 && kotlin.math.abs(b.center.x - t.center.x) < 4 }

    /** The unlabelled icon button at the end of the row of [label] (its menu). */
    private fun menuOf(label: String) = clickNear(label) { b, t -> b.left > t.right && b.top <= t.center.y && b.bottom >= t.center.y }

    /**
     * Clicks, by semantics id, the clickable node whose bounds pass where against the label's
     * bounds. Of several matches it takes the largest bottom + right, the one furthest down and
     * right. With none, maxBy throws and the test fails there. For buttonAbove, a bottom up to 1
     * px past the label's top and centres within 4 px pass. idle then lets the screen settle.
     */
    private fun clickNear(label: String, where: (Rect, Rect) -> Boolean) {
        val text = compose.onNodeWithText(label, useUnmergedTree = true).fetchSemanticsNode().boundsInRoot
        val button = compose.onAllNodes(hasClickAction(), useUnmergedTree = true).fetchSemanticsNodes()
            .filter { where(it.boundsInRoot, text) }.maxBy { it.boundsInRoot.bottom + it.boundsInRoot.right }
        compose.onNode(SemanticsMatcher("node ${button.id}") { it.id == button.id }, useUnmergedTree = true).performClick()
        idle()
    }

    @Test
    fun draftFromATemplateOpensInTheEditorAndIsContinued() {
        createFromTemplate()
        waitForText("Chronicles: solo")
        compose.onNodeWithText("Kick-off").assertExists()
        // Kept to prove later that the draft card reopens this same draft and not a new one.
        val draft = episodes.episode!!.id

        // A second template asks before replacing the draft; kept, the draft's card reopens it.
        val main = pickTemplate("alice")
        compose.onNodeWithText("Overwrite draft?").assertExists()
        compose.onNodeWithText("Your current draft will be replaced by the new episode.").assertExists()
        compose.onNodeWithText("Overwrite").assertExists()
        compose.onNodeWithText("Cancel").performClick()
        main.close()
        openCreateTab("alice")
        // The DRAFT card starts the editor again, launched from the recorded intent as for a new
        // draft.
        compose.onNodeWithText("DRAFT").performClick()
        launch<CreateActivity>(shadowOf(app).nextStartedActivity)
        waitForText("Title music")
        assertEquals(draft, episodes.episode!!.id)
    }

    @Test
    fun aSectionIsAddedFromTheTemplateList() {
        createFromTemplate()
        waitForText("Introduction")
        compose.onNodeWithText("New section").performClick()
        compose.onNodeWithText("Section").performClick()
        compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("Section"))
        // The template's seven sections plus the one added make 8, with the new one last.
        assertEquals(8, episodes.episode!!.sections.size)
        assertEquals("Section", episodes.episode!!.sections.last().name)
    }

    @Test
    fun aRecordingIsListedWithItsLength() {
        record(4000)
        waitForText("0:04")
        val segment = episodes.episode!!.sections.first().segments.single()
        assertEquals(ComposableSegment.SegmentType.RECORDING, segment.type)
        assertEquals(4000L, segment.trimmedDurationMs)
    }

    @Test
    fun aSegmentIsTrimmedOnItsHandles() {
        record(4000)
        menuOf("New recording")
        compose.onNodeWithText("Edit").performClick()
        waitForText("0:00")
        // The time labels sit centred above the trim handles.
        val start = compose.onAllNodesWithText("0:00", useUnmergedTree = true)[0].fetchSemanticsNode().boundsInRoot
        val width = compose.onAllNodesWithText("0:04", useUnmergedTree = true)[0].fetchSemanticsNode().boundsInRoot.center.x - start.center.x
        compose.onRoot().performTouchInput {
            // Swiping 60 px below the start label by half that width over 500 ms drags the start
            // handle toward the middle and leaves the end alone.
            swipe(Offset(start.center.x, start.bottom + 60), Offset(start.center.x + width / 2, start.bottom + 60), 500)
        }
        idle()
        compose.onNodeWithContentDescription("OK").performClick()
        waitForText("Start recording")

        val segment = episodes.episode!!.sections.first().segments.single()
        // Only the start moved, so startTimeMs is positive, endTimeMs stays 4000 and the trimmed
        // length, shown formatted in the list, is under 4000.
        assertTrue(segment.startTimeMs > 0)
        assertEquals(4000L, segment.endTimeMs)
        compose.onNodeWithText(FormatUtil.formatMinutesMillis(segment.trimmedDurationMs)).assertExists()
        assertTrue(segment.trimmedDurationMs < 4000)
    }

    @Test
    fun aLibraryClipIsAddedFromTheMobileApi() {
        // On Wi-Fi, where the library downloads run
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // Sets a connected Wi-Fi network and broadcasts the connectivity change so listeners know
        // of it before the editor opens.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        createFromTemplate()
        compose.onNodeWithText("Introduction").performClick()
        buttonAbove("Add from library")
        waitForText("Soft piano")
        // The first Add belongs to the first listed clip; the draft's segment counts only once its
        // download is ready.
        compose.onAllNodesWithText("Add")[0].performClick()
        waitFor { episodes.episode!!.sections.first().segments.any { it.isReady } }
        val segment = episodes.episode!!.sections.first().segments.single()
        assertEquals("Soft piano", segment.name)
        assertTrue(segment.durationMs > 0)
    }

    @Test
    fun anEpisodeIsPublishedOnTheStandIn() {
        record(1500)
        // The codecs read the recorded PCM back, as the device's would.
        val copy = ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024) { input: ByteBuffer, output: ByteBuffer -> output.put(input) }
        ShadowMediaCodec.addDecoder("audio/x-test", copy)
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, copy)
        val file = episodes.getSegmentAudioFile(episodes.episode!!.sections.first().segments.single().id)!!
        // The recorded file is given to the extractor as an audio/x-test track at 44100 Hz stereo,
        // so the decoder registered for that type reads its bytes.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.path), MediaFormat.createAudioFormat("audio/x-test", 44100, 2), file.readBytes())

        compose.onNodeWithContentDescription("Back").performClick()
        compose.onNodeWithText("Publish").performClick()
        // Publishing first shows a warning containing "has no audio"; Continue goes past it to the
        // form.
        waitForText("has no audio")
        compose.onNodeWithText("Continue").performClick()
        waitForText("Episode title")
        compose.waitUntil(10_000) { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() } // editable once the form has loaded
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("Field notes")
        // The dropdown is scrolled into view and opened before its item can be clicked; the
        // episode is later checked to be on show 1.
        compose.onNode(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.DropdownList)).performScrollTo().performClick()
        compose.onNodeWithText("Morning Walks").performClick()
        compose.onNodeWithText("Publish").performClick()
        // Waits, with a longer limit of 30, until publishing ends either way, then asserts
        // success, so a failure shows as the wrong state instead of a timeout.
        waitFor(30) { episodes.episode!!.publishingState.let { it.isSuccess || it.isFailure } }

        assertEquals(PublishingState.PUBLISHED, episodes.episode!!.publishingState)
        // Read back through the repository by the id the draft received, and cast to Episode for
        // its title and show.
        val published = provided<EpisodeRepository>("provideEpisodeRepositoryProvider").getEpisode(episodes.episode!!.episodeId!!).blockingFirst() as Episode
        assertEquals("Field notes", published.title)
        assertEquals(1, published.showId)
    }

    @Test
    fun aRetriedUploadKeepsTheEpisodeItMade() {
        login()
        val storage = provided<ComposableEpisodeStorage>("provideComposableEpisodeStorageProvider")
        val draft = ComposableEpisode(baseTemplate = ComposableEpisodeTemplate.CHRONICLES_SOLO, sections = emptyList(), name = "Field notes", showId = 1)
        // The job is built directly from the logged user, token, draft and storage, so the test
        // can run execute twice itself.
        val upload = ComposableEpisodePublishUploadJob(provided("provideEventBusProvider"), userManager.loggedUser, userManager.apiToken,
            draft, storage, provided("provideEpisodeRepositoryProvider"), null)

        // The audio can't be read on the first attempt: it fails after making the episode, and the queue runs the job again.
        storage.outputFile.deleteRecursively()
        storage.outputFile.mkdir()
        assertTrue(runCatching { upload.execute().blockingLast() }.isFailure)
        val made = draft.episodeId!!
        // The directory goes and one second of zero bytes (176400) takes its place, so the second
        // run can read the audio.
        storage.outputFile.delete()
        storage.outputFile.writeBytes(ByteArray(BYTES_PER_SECOND.toInt()))
        upload.execute().blockingLast()

        // The retry must reuse the id from the failed run, not make a second episode.
        assertEquals(made, draft.episodeId)
    }

    /** In native graphics, as the start runs: the cover is decoded by the host's own image code. */
    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aFirstPodcastIsCreatedBeforeTheEpisode() {
        val form = record(1500, user = "faye")
        compose.onNodeWithContentDescription("Back").performClick()
        compose.onNodeWithText("Publish").performClick()
        compose.onNodeWithText("Continue").performClick()
        waitForText("Create podcast")
        waitFor { compose.onAllNodesWithText("Select a category").fetchSemanticsNodes().isNotEmpty() }

        // The form's first text field takes the podcast name.
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("Bus Stops")
        pick("Select a category", "Science")
        pick("Select a language", "English")

        // The cover picked on the Unsplash stand-in is loaded, checked, scaled and credited.
        compose.onNodeWithText("Choose from Unsplash").performScrollTo().performClick()
        // The picker starts from the recorded intent as a for-result scenario and joins launched
        // with the other scenarios.
        val started = shadowOf(app).nextStartedActivity
        val picker = ActivityScenario.launchActivityForResult<UnsplashActivity>(started).also { launched.add(it) }
        waitForText("Marco Forno")
        // The photo under the name, once the thumbnails have loaded
        fun photo() = compose.onNodeWithText("Marco Forno", useUnmergedTree = true).fetchSemanticsNode().boundsInRoot.let { name ->
            compose.onAllNodes(hasClickAction() and hasAnySibling(hasText("Marco Forno")), useUnmergedTree = true).fetchSemanticsNodes()
                .filter { it.boundsInRoot.contains(name.center) }
        }
        // The photo is the clickable sibling of the name whose bounds contain the name's centre;
        // exactly one match means the thumbnails are in place.
        waitFor { photo().size == 1 }
        val id = photo().single().id
        compose.onNode(SemanticsMatcher("photo") { it.id == id }).performClick()
        idle()
        // The picker's result is handed to the form with receiveResult, as the scenarios do not
        // pass it on themselves.
        form.onActivity { shadowOf(it).receiveResult(started, picker.result.resultCode, picker.result.resultData) }
        waitForText("Cover art photo provided by Marco Forno")
        // The button turns enabled again only once the cover step has ended, so Continue is not
        // pressed early.
        waitFor { compose.onAllNodes(hasText("Choose from Unsplash") and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Continue").performClick()

        // The podcast is made on the stand-in, with its cover, and the form moves on to the episode, on that podcast.
        waitForText("Episode title")
        waitForText("Bus Stops")
        // The user's shows on the server now include an uploads/ path, showing the cover went up
        // with the podcast.
        assertTrue(URL(server.baseUrl() + "v2/users/faye/shows").readText().contains("uploads/"))
    }

    private fun pick(placeholder: String, item: String) {
        // Finds the dropdown by its role and a placeholder among its descendants, in the unmerged
        // tree where that text is its own node. It then clicks the item inside the popup, so a
        // node of the same text elsewhere is not hit.
        compose.onNode(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.DropdownList) and hasAnyDescendant(hasText(placeholder)), useUnmergedTree = true)
            .performScrollTo().performClick()
        compose.onNode(hasText(item) and hasAnyAncestor(isPopup())).performScrollTo().performClick()
    }

    companion object {
        /**
         * PCM bytes per second: 44100 samples × 2 channels × 2 bytes = 176400.
         */
        const val BYTES_PER_SECOND = 44100L * 2 * 2
    }
}
