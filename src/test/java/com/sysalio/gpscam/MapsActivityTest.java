/*
 * Robolectric tests for MapsActivity's two jobs, and for VideoDecoder on its own. The first job is
 * drawing the chosen file's GPS track as polylines coloured by speed. The second is decoding the
 * file's video onto the PlaybackView TextureView with MediaCodec. TrackFiles writes the files into
 * a temporary folder, and each one reaches the activity as the file chooser's result. The map's
 * output is read back from the log lines under GoogleMap.TAG. RecordingCodec keeps its counts in
 * static fields shared by every test, so resetCodec clears them first, and DeviceMediaExtractor
 * reports the end of the samples as a device does.
 */
package com.sysalio.gpscam;

import static com.sysalio.gpscam.TrackFiles.block;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.view.TextureView;

import com.google.android.gms.maps.GoogleMap;
import com.sysalio.gpscam.codec.VideoDecoder;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import picker.files.dialog.FileChooserActivity;

/**
 * Both shadows replace Robolectric's defaults for every test here, the direct VideoDecoder tests
 * included.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceMediaExtractor.class, MapsActivityTest.RecordingCodec.class})
public class MapsActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Robolectric's codec, recording the flags queued, the frames rendered and its release. */
    @Implements(MediaCodec.class)
    public static class RecordingCodec extends ShadowMediaCodec {
        /**
         * Each queued input buffer adds its flags, so the size is the number of buffers queued and
         * an end-of-stream buffer shows as MediaCodec.BUFFER_FLAG_END_OF_STREAM.
         */
        static List<Integer> queuedFlags = new ArrayList<>();
        /**
         * Counts only output buffers released with render true, that is, frames sent to the
         * surface.
         */
        static int rendered;
        static boolean released;

        @Override
        @Implementation
        protected void native_queueInputBuffer(int index, int offset, int size, long timeUs, int flags) {
            queuedFlags.add(flags);
            super.native_queueInputBuffer(index, offset, size, timeUs, flags);
        }

        @Override
        @Implementation
        protected void releaseOutputBuffer(int index, boolean render) {
            if (render) rendered++;
            super.releaseOutputBuffer(index, render);
        }

        /**
         * Only records the release; Robolectric's own release is not run.
         */
        @Implementation
        protected void native_release() {
            released = true;
        }
    }

    @Before
    public void resetCodec() {
        // The fields are static and outlive a test, so clearing them first keeps one test's counts
        // out of the next.
        RecordingCodec.queuedFlags.clear();
        RecordingCodec.rendered = 0;
        RecordingCodec.released = false;
    }

    /** Starts MapsActivity, gives it its surface and answers its file chooser with the file. */
    private MapsActivity choose(File file) {
        // setup() takes the activity through create, start and resume, so it has already started
        // the chooser.
        MapsActivity activity = Robolectric.buildActivity(MapsActivity.class).setup().get();
        Host.giveSurface(activity.findViewById(R.id.PlaybackView));
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(FileChooserActivity.class.getName(), chooser.getComponent().getClassName());
        // The chosen path goes back under result_file_path, the extra the chooser uses for its
        // result.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra("result_file_path", file.getPath()));
        return activity;
    }

    @Test
    public void theChosenTrackIsDrawnAsSegmentsColouredBySpeed() throws Exception {
        // Points lie 1' of latitude apart, 41°00' to 41°02' at 29°00'; the middle one's speed is
        // given as 90 / 1.8519984 so that, scaled back by that factor, it is 90.
        File file = TrackFiles.gpsTable(folder.newFile(), block("NE", 4100.0f, 2900.0f, 0, 0),
                block("NE", 4101.0f, 2900.0f, 90 / 1.8519984f, 0), block("NE", 4102.0f, 2900.0f, 0, 0));
        ShadowLog.clear();
        choose(file);
        List<String> map = Host.logs(GoogleMap.TAG, "");
        // The first log is the camera moved to the first point: 4100 is 41°00' = 41.0 and 2900 is
        // 29°00' = 29.0.
        assertEquals("camera lat/lng: (41.0,29.0) zoom 0.0", map.get(0));
        // Three logs: the camera and one polyline per pair of neighbouring points.
        assertEquals(3, map.size());
        // The first segment ends at 41°01' = 41.016666. It is green as it starts at the stopped
        // point, while the second, starting at the 90 km/h point, is red.
        assertTrue(map.get(1), map.get(1).startsWith("polyline [lat/lng: (41.0,29.0), lat/lng: (41.016666"));
        assertTrue(map.get(1), map.get(1).contains("width 12.0 color #FF00FF00"));
        assertTrue(map.get(2), map.get(2).contains("color #FFFF0000"));
    }

    @Test
    public void theChosenVideoIsDecodedOntoTheSurfaceUntilTheEndOfTheStream() throws Exception {
        File file = TrackFiles.gpsTable(folder.newFile(), block("NE", 4100.0f, 2900.0f, 0, 0));
        // With 4 * 512 bytes of sample data the decode should end with four buffers queued, four
        // frames rendered and the codec released.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getPath()),
                MediaFormat.createVideoFormat("video/avc", 320, 240), new byte[4 * 512]);
        MapsActivity activity = choose(file);
        // Back from the chooser, the activity's surface becomes available again.
        Host.giveSurface(activity.findViewById(R.id.PlaybackView));
        // The decoding advances as the main looper idles; two seconds of it are enough to reach
        // the end of the stream.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(4, RecordingCodec.queuedFlags.size());
        assertEquals(4, RecordingCodec.rendered);
        assertTrue(RecordingCodec.released);
    }

    @Test
    public void theDecodingStopsWithItsSurfaceAndANewSurfaceStartsItAgain() throws Exception {
        File file = TrackFiles.gpsTable(folder.newFile(), block("NE", 4100.0f, 2900.0f, 0, 0));
        // 100 * 512 bytes make a stream that cannot finish within the first 100 ms, so the decode
        // is still running when the surface goes.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getPath()),
                MediaFormat.createVideoFormat("video/avc", 320, 240), new byte[100 * 512]);
        TextureView view = choose(file).findViewById(R.id.PlaybackView);
        Host.giveSurface(view);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // A true return tells the TextureView the listener is done with the SurfaceTexture, so by
        // then the codec must already be released.
        assertTrue(view.getSurfaceTextureListener().onSurfaceTextureDestroyed(view.getSurfaceTexture()));
        assertTrue(RecordingCodec.released);
        int queued = RecordingCodec.queuedFlags.size();
        // A further second of idling must queue nothing more, proving that no decode step outlives
        // the destroyed surface.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(queued, RecordingCodec.queuedFlags.size());

        // Counting afresh shows the new surface restarts the decode from the first sample: all 100
        // frames are rendered this time.
        resetCodec();
        Host.giveSurface(view);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(100, RecordingCodec.rendered);
        assertTrue(RecordingCodec.released);
    }

    @Test
    public void aFileWithoutATrackOrAVideoStreamDrawsAndDecodesNothing() throws Exception {
        // An mdat atom of zeros holds no GPS table and a JFIF text is no MP4 at all; each gets
        // only an audio track, so there is no video stream either.
        File empty = TrackFiles.write(folder.newFile(), TrackFiles.atom("mdat", new byte[16]));
        File photo = TrackFiles.write(folder.newFile(), TrackFiles.ascii("JFIF photo"));
        for (File file : new File[]{empty, photo}) {
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getPath()),
                    MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2), new byte[512]);
            ShadowLog.clear();
            Host.giveSurface(choose(file).findViewById(R.id.PlaybackView));
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // Not even a camera move is logged when there is no track.
            assertTrue(Host.logs(GoogleMap.TAG, "").isEmpty());
        }
        // Checked after both files: no input buffer was ever queued for either.
        assertTrue(RecordingCodec.queuedFlags.isEmpty());
    }

    private static VideoDecoder decoder() throws Exception {
        return VideoDecoder.create(MediaFormat.createVideoFormat("video/avc", 320, 240), null);
    }

    // Registers one video track under /samples and selects track 0; DeviceMediaExtractor only
    // reports sample flags other than -1 for a selected track.
    private static MediaExtractor extractor(byte[] samples) throws Exception {
        ShadowMediaExtractor.addTrack(DataSource.toDataSource("/samples"), MediaFormat.createVideoFormat("video/avc", 320, 240), samples);
        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(RuntimeEnvironment.getApplication(), Uri.parse("/samples"), null);
        extractor.selectTrack(0);
        return extractor;
    }

    @Test
    public void aSampleIsQueuedOnlyOnceAnInputBufferIsFree() throws Exception {
        VideoDecoder decoder = decoder();
        MediaExtractor extractor = extractor(new byte[512]);
        // The first call finds no free input buffer and returns false. The peek in between frees
        // one, and after it the same sample is queued with flags 0.
        assertFalse(decoder.queueSample(extractor, false, 0, 0));
        assertFalse(decoder.peekOutputInfo(new MediaCodec.BufferInfo()));
        assertTrue(decoder.queueSample(extractor, false, 0, 0));
        assertEquals(0, (int) RecordingCodec.queuedFlags.get(0));
    }

    @Test
    public void endOfStreamIsFlaggedWhenTheExtractorRunsDry() throws Exception {
        VideoDecoder decoder = decoder();
        // The peek first frees an input buffer, as in the test above, so the call can queue at
        // once.
        decoder.peekOutputInfo(new MediaCodec.BufferInfo());
        // An empty sample array leaves the extractor with nothing to read, so the one buffer
        // queued carries the end-of-stream flag.
        assertTrue(decoder.queueSample(extractor(new byte[0]), false, 0, 0));
        assertEquals(MediaCodec.BUFFER_FLAG_END_OF_STREAM, (int) RecordingCodec.queuedFlags.get(0));
    }
}
