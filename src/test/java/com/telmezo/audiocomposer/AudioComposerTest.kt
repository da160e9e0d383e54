package com.telmezo.audiocomposer

import android.media.MediaFormat
import com.telmezo.audiocomposer.models.AudioGroup
import com.telmezo.audiocomposer.models.AudioSource
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * The composer decodes the segments of a composition, mixes the background under them and exports
 * one file; the waveform of a segment is read from its decoded audio. Robolectric's codecs copy
 * bytes, so the exported file holds the mixed PCM.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AudioComposerTest {
    private val mime = "audio/x-test"
    private val copy = ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024) { input: ByteBuffer, output: ByteBuffer -> output.put(input) }

    @Before
    fun codecs() {
        ShadowMediaCodec.addDecoder(mime, copy)
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, copy)
    }

    /** A 44.1 kHz stereo file of [ms] milliseconds holding one constant sample value. */
    private fun source(name: String, ms: Long, value: Short, volume: Float = 1f): AudioSource {
        val path = File.createTempFile("seg_$name", ".m4a").path
        val frames = (44100 * ms / 1000).toInt()
        val pcm = ByteBuffer.allocate(frames * 4).order(ByteOrder.LITTLE_ENDIAN)
        repeat(frames * 2) { pcm.putShort(value) }
        val format = MediaFormat.createAudioFormat(mime, 44100, 2)
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), format, pcm.array())
        return AudioSource(path, ms, 0, ms, volume)
    }

    @Test
    fun exportsTheSegmentsOneAfterTheOtherWithTheBackgroundMixedIn() {
        val builder = AudioCompositionBuilder()
        builder.addGroups(listOf(
            AudioGroup(listOf(source("a", 500, 0), source("b", 500, 0)), source("bg", 1000, 8000, 0.5f)),
        ))
        val exporter = AudioCompositionExporter(builder)
        val out = File.createTempFile("episode", ".mp4")

        exporter.exportAudio(out)

        val bytes = out.readBytes()
        // Both segments, one second of 16-bit stereo in all.
        assertEquals(44100 * 4, bytes.size)
        // The segments are silent, so any sound comes from the looping background.
        val samples = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
        val loud = (0 until samples.limit()).count { samples.get(it) != 0.toShort() }
        assertTrue(loud > samples.limit() / 2)
        assertEquals(1f, exporter.progress.value.percentage)
    }

    @Test
    fun framesTheDecoderGivesOnlyWithTheEndOfStreamAreExported() {
        // Like a real decoder, this one hands each sample out one input later, the last one with the end of stream.
        var held = ByteArray(0)
        ShadowMediaCodec.addDecoder(mime, ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024) { input: ByteBuffer, output: ByteBuffer ->
            output.put(held)
            held = ByteArray(input.remaining()).also { input.get(it) }
        })
        val builder = AudioCompositionBuilder()
        builder.addGroups(listOf(AudioGroup(listOf(source("short", 200, 8000)))))
        val out = File.createTempFile("episode", ".mp4")

        AudioCompositionExporter(builder).exportAudio(out)

        assertEquals(44100 / 5 * 4, out.readBytes().size)
    }

    @Test
    fun waveformIsTheLimitedPeaksOfTheDecodedAudio() = runBlocking {
        val segment = source("w", 1000, 16384)
        val waveform = WaveformGenerator().generateWaveform(File(segment.filePath), 1000, 100)!!
        assertEquals(100, waveform.size)
        assertTrue(waveform.all { it > 0.45f && it <= 1f })
    }

    @Test
    fun loudSegmentAndBackgroundSaturateInsteadOfWrapping() {
        val builder = AudioCompositionBuilder()
        builder.addGroups(listOf(AudioGroup(listOf(source("loud", 1000, 30000)), source("loudbg", 1000, 30000, 0.5f))))
        val out = File.createTempFile("episode", ".mp4")

        AudioCompositionExporter(builder).exportAudio(out)

        val samples = ByteBuffer.wrap(out.readBytes()).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
        assertTrue((0 until samples.limit()).all { samples.get(it) >= 0 })
    }
}
