package com.telmezo.android.radio.create

import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import com.telmezo.DomainTestEnv
import com.telmezo.android.radio.config.RadioAppConfig
import com.telmezo.android.radio.create.audiobuilder.ComposableEpisodeExporter
import com.telmezo.android.radio.create.audiobuilder.ComposableEpisodeManager
import com.telmezo.android.radio.create.audiobuilder.ComposableEpisodePlayer
import com.telmezo.android.radio.create.audiobuilder.ComposableEpisodePublisher
import com.telmezo.android.radio.create.audiobuilder.ComposableEpisodeStorage
import com.telmezo.android.radio.create.models.ComposableEpisode.PublishingState
import com.telmezo.android.radio.create.models.ComposableSegment
import com.telmezo.android.radio.create.models.templates.ComposableEpisodeTemplate
import com.telmezo.android.radio.unsplash.data.UnsplashApiClient
import com.telmezo.android.radio.unsplash.data.UnsplashDataProvider
import com.telmezo.android.radio.unsplash.data.UnsplashRepository
import com.telmezo.android.radio.unsplash.models.UnsplashPhoto
import com.telmezo.audiocomposer.AudioCompositionBuilder
import com.telmezo.data.config.AppEnvironment
import com.telmezo.audiocomposer.WaveformGenerator
import com.telmezo.data.repositories.EpisodeRepository
import com.telmezo.data.repositories.ShowRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import okhttp3.OkHttpClient
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.nio.ByteBuffer

/**
 * The composition of an episode through the app's own creation classes, built as the app module
 * builds them, against the API stand-in: a draft is kept and reopened, a recorded segment gets its
 * length, the episode is exported to one file, uploaded to the stand-in and published there; a
 * cover photo is searched on the Unsplash stand-in.
 * Recordings are 44.1 kHz stereo 16-bit PCM (Robolectric's codecs copy bytes).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [ComposableEpisodeTest.PcmMetadataRetriever::class])
class ComposableEpisodeTest {
    private val env = DomainTestEnv("create")
    private val storage = ComposableEpisodeStorage(env.app, env.preferences)
    private val shows = ShowRepository(env.api, env.database, env.userManager)
    private val episodes = EpisodeRepository(env.api, env.database, env.userManager, shows)

    /** The microphone stands in here: the length of a recording follows from its PCM bytes. */
    @Implements(MediaMetadataRetriever::class)
    class PcmMetadataRetriever : ShadowMediaMetadataRetriever() {
        private var path: String? = null

        @Implementation
        override fun setDataSource(path: String) {
            this.path = path
        }

        @Implementation
        override fun extractMetadata(keyCode: Int): String? =
            if (keyCode == MediaMetadataRetriever.METADATA_KEY_DURATION) (File(path!!).length() * 1000 / BYTES_PER_SECOND).toString() else null
    }

    private fun manager(): ComposableEpisodeManager {
        val builder = AudioCompositionBuilder()
        val publisher = ComposableEpisodePublisher(env.bus, env.queues, ComposableEpisodeExporter(builder, storage), storage, env.userManager, episodes)
        return ComposableEpisodeManager(env.bus, storage, ComposableEpisodePlayer(env.bus, builder, storage), WaveformGenerator(), publisher, null)
    }

    /** A recording of the given length, as the recorder leaves it in the cache. */
    private fun recording(ms: Long): File = File.createTempFile("recording", ".mp4", env.app.cacheDir).apply {
        writeBytes(ByteArray((ms * BYTES_PER_SECOND / 1000).toInt()) { (it % 64).toByte() })
    }

    private fun waitFor(seconds: Int, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!done() && System.currentTimeMillis() < end) {
            env.idle()
            Thread.sleep(50)
        }
        env.idle()
    }

    private fun recordedEpisode(manager: ComposableEpisodeManager) {
        manager.createNewEpisode(env.app, ComposableEpisodeTemplate.CHRONICLES_SOLO)
        val section = manager.episode!!.sections.first()
        manager.addSegment("New recording", ComposableSegment.SegmentType.RECORDING, recording(1500), section.id)
        waitFor(5) { manager.episode!!.sections.first().segments.all { it.isReady } }
    }

    @After
    fun stop() = env.stop()

    @Test
    fun draftIsKeptAndReopened() {
        val first = manager()
        first.createNewEpisode(env.app, ComposableEpisodeTemplate.CHRONICLES_SOLO)
        val draft = first.episode!!

        val reopened = manager().episode!!
        assertEquals(draft.id, reopened.id)
        assertEquals(ComposableEpisodeTemplate.CHRONICLES_SOLO, reopened.baseTemplate)
        assertEquals(draft.sections.map { it.name }, reopened.sections.map { it.name })
        assertTrue(reopened.sections.isNotEmpty())
    }

    @Test
    fun recordedSegmentIsListedWithItsLength() {
        val manager = manager()
        recordedEpisode(manager)

        val segment = manager.episode!!.sections.first().segments.single()
        assertEquals("New recording", segment.name)
        assertEquals(ComposableSegment.SegmentStatus.READY, segment.status)
        assertEquals(1500L, segment.trimmedDurationMs)
        assertEquals(1500L, manager.episode!!.durationMs)
    }

    @Test
    fun episodeIsExportedUploadedAndPublishedOnTheStandIn() {
        val manager = manager()
        recordedEpisode(manager)
        // The decoder reads the recorded PCM back
        val copy = ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024) { input: ByteBuffer, output: ByteBuffer -> output.put(input) }
        ShadowMediaCodec.addDecoder("audio/x-test", copy)
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, copy)
        manager.episode!!.sections.flatMap { it.segments }.forEach {
            val file = storage.getAudioFile(it)!!
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.path), MediaFormat.createAudioFormat("audio/x-test", 44100, 2), file.readBytes())
        }

        manager.publishEpisode { episode ->
            episode.name = "Field notes"
            episode.showId = 1
            episode.showTitle = "Morning Walks"
        }
        waitFor(30) { manager.episode!!.publishingState.let { it.isSuccess || it.isFailure } }

        assertTrue(storage.outputFile.length() > 0)
        assertEquals(PublishingState.PUBLISHED, manager.episode!!.publishingState)
        val published = episodes.getEpisode(manager.episode!!.episodeId!!).blockingFirst() as com.telmezo.data.models.Episode
        assertEquals("Field notes", published.title)
    }

    @Test
    fun coverPhotosAreSearchedOnUnsplash() {
        val previous = System.setProperty("telmezo.api.url", env.server.baseUrl().trimEnd('/'))
        val config = RadioAppConfig(env.app, AppEnvironment())
        if (previous == null) System.clearProperty("telmezo.api.url") else System.setProperty("telmezo.api.url", previous)
        val photos = UnsplashDataProvider(UnsplashRepository(UnsplashApiClient(OkHttpClient(), config.unsplashApiBaseURL, config.userAgent), config))

        photos.setSearchQuery("lake")
        photos.fetchElements()
        env.idle()

        val found = photos.uiState.value.elements.map { it as UnsplashPhoto }
        assertEquals(listOf("ph-lake"), found.map { it.id })
        assertEquals("Ada Lens", found.single().user.name)
        assertTrue(found.single().links.download!!.startsWith(config.unsplashApiBaseURL))
    }

    companion object {
        const val BYTES_PER_SECOND = 44100L * 2 * 2
    }
}
