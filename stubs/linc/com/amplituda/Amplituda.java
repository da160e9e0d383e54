// Stand-in for the Amplituda audio library (Amplituda), which no registry serves.
// CreationSegmentEditViewModel calls processAudio(file) (off the main thread) on a recorded
// segment: an MP4/AAC file from MediaRecorder. The file is decoded with the platform's
// MediaExtractor / MediaCodec to 16-bit PCM; each 1/25 s of audio gives one amplitude, its peak
// level scaled to 0..100; the duration is the track's, or else the length of the decoded audio.
package linc.com.amplituda;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

import linc.com.amplituda.exceptions.AmplitudaException;
import linc.com.amplituda.exceptions.io.AmplitudaIOException;

public class Amplituda {
    private static final int AMPLITUDES_PER_SECOND = 25;
    private static final long TIMEOUT_US = 10_000;
    // Give up when the decoder makes no progress for this many timeouts in a row (5 s).
    private static final int MAX_IDLE_ROUNDS = 500;

    /**
     * The context is ignored in this stub, unlike Amplituda, which keeps it to reach resources and
     * its cache when processing audio.
     */
    public Amplituda(Context context) {
    }

    public AmplitudaOutput<File> processAudio(File audio) {
        try {
            return new AmplitudaOutput<>(_decode(audio), null);
        } catch (AmplitudaException e) {
            return new AmplitudaOutput<>(null, e);
        }
    }

    private AmplitudaResult<File> _decode(File audio) throws AmplitudaException {
        if (audio == null || !audio.isFile()) {
            throw new AmplitudaIOException("No audio file: " + audio);
        }

        MediaExtractor extractor = new MediaExtractor();
        MediaCodec codec = null;
        try {
            extractor.setDataSource(audio.getPath());

            MediaFormat format = null;
            String mime = null;
            for (int i = 0; i < extractor.getTrackCount() && format == null; i++) {
                MediaFormat trackFormat = extractor.getTrackFormat(i);
                String trackMime = trackFormat.getString(MediaFormat.KEY_MIME);
                if (trackMime != null && trackMime.startsWith("audio/")) {
                    extractor.selectTrack(i);
                    format = trackFormat;
                    mime = trackMime;
                }
            }
            if (format == null) {
                throw new AmplitudaIOException("No audio track in " + audio);
            }

            int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            int channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);

            codec = MediaCodec.createDecoderByType(mime);
            codec.configure(format, null, null, 0);
            codec.start();

            List<Integer> amplitudes = new ArrayList<>();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            long frames = 0;
            int windowFrames = 0;
            int windowPeak = 0;
            boolean inputDone = false;
            boolean outputDone = false;
            int idleRounds = 0;

            while (!outputDone) {
                boolean progress = false;

                if (!inputDone) {
                    int inputIndex = codec.dequeueInputBuffer(TIMEOUT_US);
                    if (inputIndex >= 0) {
                        int size = extractor.readSampleData(codec.getInputBuffer(inputIndex), 0);
                        if (size < 0) {
                            codec.queueInputBuffer(inputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            codec.queueInputBuffer(inputIndex, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                        progress = true;
                    }
                }

                int outputIndex = codec.dequeueOutputBuffer(info, TIMEOUT_US);
                if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat outputFormat = codec.getOutputFormat();
                    sampleRate = outputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    channels = outputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                    progress = true;
                } else if (outputIndex >= 0) {
                    ByteBuffer buffer = codec.getOutputBuffer(outputIndex);
                    if (buffer != null && info.size > 0) {
                        buffer.position(info.offset);
                        buffer.limit(info.offset + info.size);
                        ShortBuffer samples = buffer.slice().order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
                        int framesPerAmplitude = Math.max(1, sampleRate / AMPLITUDES_PER_SECOND);

                        while (samples.remaining() >= channels) {
                            for (int c = 0; c < channels; c++) {
                                windowPeak = Math.max(windowPeak, Math.abs((int) samples.get()));
                            }
                            frames++;
                            if (++windowFrames == framesPerAmplitude) {
                                amplitudes.add(_level(windowPeak));
                                windowFrames = 0;
                                windowPeak = 0;
                            }
                        }
                    }
                    codec.releaseOutputBuffer(outputIndex, false);
                    outputDone = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                    progress = true;
                }

                idleRounds = progress ? 0 : idleRounds + 1;
                if (idleRounds > MAX_IDLE_ROUNDS) {
                    throw new AmplitudaException("The decoder stopped giving audio for " + audio);
                }
            }

            if (windowFrames > 0) {
                amplitudes.add(_level(windowPeak));
            }

            long durationMillis = format.containsKey(MediaFormat.KEY_DURATION)
                ? format.getLong(MediaFormat.KEY_DURATION) / 1000
                : frames * 1000 / sampleRate;

            return new AmplitudaResult<>(amplitudes, durationMillis);
        } catch (IOException e) {
            throw new AmplitudaIOException("Unable to read " + audio, e);
        } catch (RuntimeException e) {
            throw new AmplitudaException("Unable to decode " + audio, e);
        } finally {
            if (codec != null) {
                codec.release();
            }
            extractor.release();
        }
    }

    // A 16-bit peak as a level from 0 to 100.
    private static int _level(int peak) {
        return Math.min(100, peak * 100 / Short.MAX_VALUE);
    }
}
