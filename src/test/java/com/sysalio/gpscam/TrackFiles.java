package com.sysalio.gpscam;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Writes small MP4 files in the layouts that Mp4GpsReader knows. Coordinates are ddmm.mmmm. */
final class TrackFiles {

    static byte[] join(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) out.write(part, 0, part.length);
        return out.toByteArray();
    }

    static byte[] ascii(String text) {
        return text.getBytes(StandardCharsets.US_ASCII);
    }

    static byte[] atom(String type, byte[]... parts) {
        byte[] payload = join(parts);
        return ByteBuffer.allocate(8 + payload.length).putInt(8 + payload.length).put(ascii(type)).put(payload).array();
    }

    static byte[] ints(int... values) {
        ByteBuffer buffer = ByteBuffer.allocate(4 * values.length);
        for (int value : values) buffer.putInt(value);
        return buffer.array();
    }

    /**
     * A 'free' GPS block: size, "free", "GPS ", a pad word, hour to day, the word 'A' and the
     * hemispheres (a null marker leaves it out), then latitude, longitude, knots and direction.
     */
    static byte[] block(String hemispheres, float lat, float lon, float knots, float direction) {
        ByteBuffer buffer = ByteBuffer.allocate(60).putInt(60).put(ascii("freeGPS ")).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(0).putInt(10).putInt(15).putInt(30).putInt(23).putInt(6).putInt(15)
                .put(hemispheres == null ? new byte[4] : ascii("A" + hemispheres + " "));
        return buffer.putFloat(lat).putFloat(lon).putFloat(knots).putFloat(direction).array();
    }

    /** The 'gps ' layout: the blocks inside 'mdat', their table in moov's 'gps ' atom. */
    static File gpsTable(File file, byte[]... blocks) throws IOException {
        ByteBuffer table = ByteBuffer.allocate(8 + 8 * blocks.length).putInt(0).putInt(blocks.length);
        int offset = 16;
        for (byte[] block : blocks) {
            table.putInt(offset).putInt(block.length);
            offset += block.length;
        }
        return write(file, atom("mdat", new byte[8], join(blocks)), atom("moov", atom("gps ", table.array())));
    }

    static File write(File file, byte[]... parts) throws IOException {
        Files.write(file.toPath(), join(parts));
        return file;
    }
}
