/*
 * Part of the stand-in API server (see ApiStubServer): media made by code instead of fetched files.
 * Short WAV tones for episodes and audio library assets, solid-colour PNG placeholders for cover
 * and profile images, and the duration of an uploaded WAV or MP4 read from its header.
 */
package com.telmezo.stubs.server;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class StubMedia {

    private static final int RATE = 8000;

    private StubMedia() {}

    /** 16-bit mono PCM WAV: a sine tone of the given frequency, faded in and out. */
    static byte[] wavTone(long durationMs, double frequency) {
        int samples = (int) Math.max(1, durationMs * RATE / 1000);
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2)
            .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
            .putInt(RATE).putInt(RATE * 2).putShort((short) 2).putShort((short) 16)
            .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        int fade = Math.min(samples / 2, RATE / 20);
        for (int i = 0; i < samples; i++) {
            double env = Math.min(1.0, Math.min(i, samples - 1 - i) / (double) Math.max(1, fade));
            b.putShort((short) (Math.sin(2 * Math.PI * frequency * i / RATE) * 8000 * env));
        }
        return b.array();
    }

    /** A solid-colour RGB PNG of size x size pixels. */
    static byte[] png(int size, int rgb) {
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0, p = 0; y < size; y++) {
            raw[p++] = 0;
            for (int x = 0; x < size; x++) {
                raw[p++] = (byte) (rgb >> 16);
                raw[p++] = (byte) (rgb >> 8);
                raw[p++] = (byte) rgb;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        d.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        _chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2)
            .put((byte) 0).put((byte) 0).put((byte) 0).array());
        _chunk(out, "IDAT", z.toByteArray());
        _chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void _chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** Duration in ms of a WAV (RIFF) or MP4 (mvhd box) file, 0 when the format is not known. */
    static long durationMs(byte[] f) {
        if (f.length > 44 && _at(f, 0, "RIFF") && _at(f, 8, "WAVE")) {
            ByteBuffer b = ByteBuffer.wrap(f).order(ByteOrder.LITTLE_ENDIAN);
            long byteRate = 0;
            for (int i = 12; i + 8 <= f.length; ) {
                int size = b.getInt(i + 4);
                if (_at(f, i, "fmt ")) byteRate = b.getInt(i + 16) & 0xffffffffL;
                if (_at(f, i, "data") && byteRate > 0) return (size & 0xffffffffL) * 1000 / byteRate;
                if (size < 0) break;
                i += 8 + size + (size & 1);
            }
            return 0;
        }
        for (int i = 4; i + 32 <= f.length; i++) {
            if (!_at(f, i, "mvhd")) continue;
            ByteBuffer b = ByteBuffer.wrap(f);
            boolean v1 = f[i + 4] == 1;
            long scale = b.getInt(i + (v1 ? 24 : 16)) & 0xffffffffL;
            long units = v1 ? b.getLong(i + 28) : b.getInt(i + 20) & 0xffffffffL;
            return scale > 0 ? units * 1000 / scale : 0;
        }
        return 0;
    }

    private static boolean _at(byte[] f, int off, String tag) {
        if (off + tag.length() > f.length) return false;
        for (int i = 0; i < tag.length(); i++) if (f[off + i] != tag.charAt(i)) return false;
        return true;
    }

    static String contentType(String name) {
        String n = name == null ? "" : name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".wav")) return "audio/wav";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        if (n.endsWith(".mp4") || n.endsWith(".m4a")) return "audio/mp4";
        if (n.endsWith(".txt") || n.endsWith(".log")) return "text/plain";
        return "application/octet-stream";
    }
}
