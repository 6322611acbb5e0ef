/*
 * Writes small MP4 files through TrackFiles and checks the GPS points that Mp4GpsReader.open reads
 * from them. Each test builds one layout: a table of blocks in moov's 'gps ' atom, 'gps0' records,
 * chunks listed in an 'stco' atom, blocks at 64 KiB steps in 'mdat', a file with no GPS data, and
 * a missing file. Coordinates are written as ddmm.mmmm and speeds mostly in knots, so the expected
 * values are decimal degrees and km/h. Each test gets fresh files from the TemporaryFolder rule.
 */
package com.sysalio.gpscam;

import static com.sysalio.gpscam.TrackFiles.ascii;
import static com.sysalio.gpscam.TrackFiles.atom;
import static com.sysalio.gpscam.TrackFiles.block;
import static com.sysalio.gpscam.TrackFiles.ints;
import static com.sysalio.gpscam.TrackFiles.join;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class Mp4GpsReaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Latitude and longitude must agree within 1e-4 degrees, speed within 1e-3 km/h and bearing
     * within 1e-4.
     */
    private static void assertPoint(GpsInfo point, double lat, double lon, double kmh, float bearing) {
        assertEquals(lat, point.position.latitude, 1e-4);
        assertEquals(lon, point.position.longitude, 1e-4);
        assertEquals(kmh, point.speed, 1e-3);
        assertEquals(bearing, point.bearing, 1e-4);
    }

    @Test
    public void gpsTableGivesDecimalDegreesSignedByHemisphereAndKmh() throws Exception {
        File file = TrackFiles.gpsTable(folder.newFile(), block("NE", 4916.45f, 12311.12f, 10, 45),
                block("SW", 3330.0f, 7015.0f, 0, 270));
        Mp4GpsReader reader = Mp4GpsReader.open(file.getPath());
        assertEquals(2, reader.gpsInfo.size());
        // 4916.45 gives 49 + 16.45 / 60 = 49.274167 and 12311.12 gives 123.185333, while 10 knots
        // times 1.8519984 gives 18.519984 km/h.
        assertPoint(reader.gpsInfo.get(0), 49.274167, 123.185333, 18.519984, 45);
        // The S and W hemispheres negate the values: 3330.0 gives -33.5 and 7015.0 gives -70.25.
        assertPoint(reader.gpsInfo.get(1), -33.5, -70.25, 0, 270);
        // maxSpeed is the higher of the two speeds, which is the first point's.
        assertEquals(18.519984, reader.maxSpeed, 1e-4);
    }

    @Test
    public void gps0RecordsAreReadInOrderWithTheirKmh() throws Exception {
        byte[] records = new byte[0];
        double[][] points = {{4100.0, 2900.0, 50}, {4101.2, 2903.0, 72}, {4102.4, 2906.0, 0}};
        for (double[] point : points) {
            // Each 32-byte little-endian record holds a latitude double, a longitude double and
            // the int 32, then eight bytes; the first of these is the speed.
            ByteBuffer record = ByteBuffer.allocate(32).order(ByteOrder.LITTLE_ENDIAN)
                    .putDouble(point[0]).putDouble(point[1]).putInt(32)
                    .put(new byte[]{(byte) point[2], 0, 23, 6, 15, 10, 15, 30});
            records = join(records, record.array());
        }
        File file = TrackFiles.write(folder.newFile(), atom("gps0", records));
        Mp4GpsReader reader = Mp4GpsReader.open(file.getPath());
        assertEquals(3, reader.gpsInfo.size());
        // The speed byte is taken as km/h as it stands, so 50 stays 50, and these records give a
        // bearing of 0.
        assertPoint(reader.gpsInfo.get(0), 41.0, 29.0, 50, 0);
        assertPoint(reader.gpsInfo.get(1), 41.02, 29.05, 72, 0);
        assertPoint(reader.gpsInfo.get(2), 41.04, 29.1, 0, 0);
    }

    /**
     * copyOf pads with zero bytes, so each text chunk fills exactly its 128-byte slot.
     */
    private static byte[] padded(String text, int length) {
        return Arrays.copyOf(ascii(text), length);
    }

    @Test
    public void stcoChunksHoldTextNmeaAtTheStartOrAfterSixteenBytesOrBinaryBlocksAndATruncatedOneIsSkipped() throws Exception {
        byte[] text = padded("xxA,150623,101530,4916.4500,N,12311.1200,W,10.0,90.0,", 128);
        byte[] nmea = padded("$GPRMC,101531.000,A,3330.0000,S,7015.0000,E,5.0,180.0,150623,,,A", 128);
        // This third chunk has its sentence behind 14 zero bytes, and the leading zeros bring it
        // to 128 bytes as well.
        byte[] nmeaLater = join(new byte[14], padded("$GPRMC,101532.000,A,4100.0000,N,2900.0000,E,0.0,0.0,150623,,,A", 114));
        byte[] binary = join(new byte[64000], block("SE", 3330.0f, 7015.0f, 1, 10), new byte[16]);
        // The mdat header (8 bytes) and 8 zero bytes come first, so the first chunk starts at file
        // offset 16.
        int first = 16;
        // The recording stops in the middle of the last chunk, after the moov atom (44 bytes).
        int truncated = first + 384 + binary.length + 44;
        // The stco payload is a zero word, the count 5, then the five chunk offsets 16, 144, 272,
        // 400 and the truncated one.
        File file = TrackFiles.write(folder.newFile(), atom("mdat", new byte[8], text, nmea, nmeaLater, binary),
                atom("moov", atom("stco", ints(0, 5, first, first + 128, first + 256, first + 384, truncated))),
                ascii("xxA,150623,1015"));
        Mp4GpsReader reader = Mp4GpsReader.open(file.getPath());
        // The fifth chunk points at the cut text after moov and gives no point, so four remain.
        assertEquals(4, reader.gpsInfo.size());
        // W negates the longitude, and 10 knots becomes 18.519984 km/h.
        assertPoint(reader.gpsInfo.get(0), 49.274167, -123.185333, 18.519984, 90);
        // The date 150623 and the time 101530 become "2023-6/15 10:15:30".
        assertEquals("2023-6/15 10:15:30", reader.gpsInfo.get(0).time);
        assertPoint(reader.gpsInfo.get(1), -33.5, 70.25, 9.259992, 180);
        assertEquals("2023-6/15 10:15:31", reader.gpsInfo.get(1).time);
        assertPoint(reader.gpsInfo.get(2), 41.0, 29.0, 0, 0);
        // The binary block found after 64000 zero bytes gives S = -33.5 and E = 70.25, and 1 knot
        // becomes 1.8519984 km/h.
        assertPoint(reader.gpsInfo.get(3), -33.5, 70.25, 1.8519984, 10);
    }

    @Test
    public void mdatHoldsBlocksAtEach64KibBoundary() throws Exception {
        byte[] mdat = new byte[3 * 65536];
        // With the 8-byte mdat header, the payload offset 65536 - 8 puts this block at file offset
        // 65536, and the next one at 131072.
        System.arraycopy(block("NE", 4100.0f, 2900.0f, 10, 90), 0, mdat, 65536 - 8, 60);
        System.arraycopy(block("NE", 4100.0f, 2901.0f, 20, 91), 0, mdat, 2 * 65536 - 8, 60);
        File file = TrackFiles.write(folder.newFile(), atom("mdat", mdat));
        Mp4GpsReader reader = Mp4GpsReader.open(file.getPath());
        assertEquals(2, reader.gpsInfo.size());
        assertPoint(reader.gpsInfo.get(0), 41.0, 29.0, 18.519984, 90);
        // 2901.0 is 29 + 1/60 = 29.016667, and 20 knots is 37.039968 km/h.
        assertPoint(reader.gpsInfo.get(1), 41.0, 29.016667, 37.039968, 91);
        assertEquals(37.039968, reader.maxSpeed, 1e-4);
    }

    @Test
    public void mdatWithA64BitSizeOrASizeRunningToTheEndIsRead() throws Exception {
        byte[] payload = new byte[3 * 65536 - 16];
        System.arraycopy(block("NE", 4100.0f, 2900.0f, 10, 90), 0, payload, 65536 - 16, 60);
        // A size of 1 means a 64-bit size follows the type, so the header is 16 bytes and the
        // payload offset 65536 - 16 again puts the block at file offset 65536.
        ByteBuffer header = ByteBuffer.allocate(16).putInt(1).put(ascii("mdat")).putLong(16 + payload.length);
        File file = TrackFiles.write(folder.newFile(), header.array(), payload);
        assertPoint(Mp4GpsReader.open(file.getPath()).gpsInfo.get(0), 41.0, 29.0, 18.519984, 90);
        // A size of 0 means the atom runs to the end of the file; the 8 zero bytes keep the
        // payload at the same offset.
        File toTheEnd = TrackFiles.write(folder.newFile(), ints(0), ascii("mdat"), new byte[8], payload);
        assertPoint(Mp4GpsReader.open(toTheEnd.getPath()).gpsInfo.get(0), 41.0, 29.0, 18.519984, 90);
    }

    @Test
    public void aFileWithoutGpsAtomsLeavesNoTrack() throws Exception {
        File file = TrackFiles.write(folder.newFile(), atom("ftyp", ascii("isom")), atom("moov", atom("mvhd", new byte[8])));
        // With no GPS atom, gpsInfo stays null rather than an empty list.
        assertNull(Mp4GpsReader.open(file.getPath()).gpsInfo);
    }

    @Test
    public void aBlockWithoutItsMarkerWordIsSkipped() throws Exception {
        // A null marker writes four zero bytes where "ANE " would stand.
        File file = TrackFiles.gpsTable(folder.newFile(), block(null, 4100.0f, 2900.0f, 1, 1),
                block("NE", 4100.0f, 2901.0f, 2, 2));
        Mp4GpsReader reader = Mp4GpsReader.open(file.getPath());
        assertEquals(1, reader.gpsInfo.size());
        // Only the second block is kept: 2901.0 gives 29.016667, and 2 knots gives 3.7039968 km/h.
        assertPoint(reader.gpsInfo.get(0), 41.0, 29.016667, 3.7039968, 2);
    }

    @Test(expected = FileNotFoundException.class)
    public void aMissingFileCannotBeOpened() throws Exception {
        // Opening a path that doesn't exist throws FileNotFoundException.
        Mp4GpsReader.open(new File(folder.getRoot(), "missing.mp4").getPath());
    }
}
