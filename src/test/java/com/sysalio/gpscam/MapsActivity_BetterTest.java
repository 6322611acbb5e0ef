/*
 * Robolectric tests for MapsActivity_Better, which plays the video named by the filePath extra in
 * a BetterVideoPlayer and parses its GPS track in the background. It caches the track as JSON in
 * the myPrefs preferences under the file's path, and draws the track on the map with a marker that
 * follows playback. AsyncTask work is collected in a list rather than run, so a test decides when
 * parsing happens; start runs all of it and then idles the main looper. Every video lasts 12 s
 * unless a test says otherwise, and map output is read from GoogleMap.TAG log lines.
 */
package com.sysalio.gpscam;

import static com.sysalio.gpscam.TrackFiles.block;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.halilibo.bettervideoplayer.BetterVideoPlayer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MapsActivity_BetterTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Holds the tasks handed to the AsyncTask executor; none runs until a test runs it.
     */
    private final List<Runnable> background = new ArrayList<>();
    private SharedPreferences prefs;
    private ActivityController<MapsActivity_Better> controller;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        // Every data source gets a 12000 ms duration, so the seek bar's maximum is 12000 and a
        // ten-point track spreads over 12 s.
        ShadowMediaPlayer.setMediaInfoProvider(video -> new ShadowMediaPlayer.MediaInfo(12000, 0));
        // These are the preferences the activity reads its settings and cached tracks from, so a
        // test can seed them before starting it.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
    }

    private MapsActivity_Better start(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapsActivity_Better.class);
        if (path != null) intent.putExtra("filePath", path);
        controller = Robolectric.buildActivity(MapsActivity_Better.class, intent).setup();
        // The queued parse runs here on the test thread, and idling the main looper then delivers
        // its result and the drawing that follows.
        for (Runnable task : background) task.run();
        background.clear();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private static List<String> map(String prefix) {
        return Host.logs(GoogleMap.TAG, prefix);
    }

    /** Ten points 1' of latitude apart, each with bearing 10 * its index, played over 12 s. */
    private String drive() throws Exception {
        byte[][] blocks = new byte[10][];
        // Latitude 41°00' plus i minutes at 29°00', speed 5 and bearing 10 * i, so the bearing of
        // point i tells which point the marker is on.
        for (int i = 0; i < blocks.length; i++) blocks[i] = block("NE", 4100.0f + i, 2900.0f, 5, 10 * i);
        return TrackFiles.gpsTable(folder.newFile(), blocks).getPath();
    }

    @Test
    public void theFirstOpeningParsesWithTheSpinnerCachesTheTrackAndDrawsTheRouteBySpeed() throws Exception {
        // The first block sits at 0,0 and never reaches the route, which starts at 41.0,29.0 and
        // has two segments for the three other points.
        String path = TrackFiles.gpsTable(folder.newFile(), block("NE", 0, 0, 0, 0), block("NE", 4100.0f, 2900.0f, 0, 0),
                block("NE", 4101.0f, 2900.0f, 50 / 1.8519984f, 0), block("NE", 4102.0f, 2900.0f, 0, 0)).getPath();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapsActivity_Better.class).putExtra("filePath", path);
        MapsActivity_Better activity = Robolectric.buildActivity(MapsActivity_Better.class, intent).setup().get();
        ViewGroup mapLayout = activity.findViewById(R.id.mapLayout);
        // Before the parse runs, the map layout's second child holds the spinner.
        assertTrue(mapLayout.getChildAt(1).findViewById(R.id.spin_kit) instanceof SpinKitView);
        // Runs the parse by hand; idling then takes the spinner away, leaving one child.
        background.remove(0).run();
        ShadowLooper.idleMainLooper();
        assertEquals(1, mapLayout.getChildCount());
        // The cache is the track in Gson's JSON: 4101.0 becomes 41 + 1/60 = 41.01666.
        assertTrue(prefs.getString(path, "").contains("\"latitude\":41.01666"));
        assertEquals(Arrays.asList("mapType 1"), map("mapType"));
        // The second camera log moves to the first kept point at zoom 16.
        assertEquals("camera lat/lng: (41.0,29.0) zoom 16.0", map("camera").get(1));
        List<String> route = map("polyline");
        assertEquals(2, route.size());
        // Offset 9 skips the "polyline " prefix of the log line.
        assertTrue(route.get(0), route.get(0).startsWith("[lat/lng: (41.0,29.0)", 9));
        assertTrue(route.get(0), route.get(0).contains("color #FF00FF00"));
        assertTrue(route.get(1), route.get(1).contains("color #FFFF0000"));
    }

    @Test
    public void aSecondOpeningDrawsFromTheCacheWithoutParsing() {
        String path = new File(folder.getRoot(), "parsed-before.mp4").getPath();
        // The path names no file, so anything drawn must come from the cache. With colorSpeed
        // false, the route is one polyline in the single colour #FF05B1FB rather than one segment
        // per pair of points.
        prefs.edit().putBoolean("colorSpeed", false).putString(path,
                "[{\"position\":{\"latitude\":41.0,\"longitude\":29.0},\"speed\":90.0,\"time\":\"\",\"bearing\":0.0},"
                        + "{\"position\":{\"latitude\":41.1,\"longitude\":29.0},\"speed\":0.0,\"time\":\"\",\"bearing\":0.0}]").commit();
        start(path);
        List<String> route = map("polyline");
        assertEquals(1, route.size());
        assertTrue(route.get(0), route.get(0).contains("[lat/lng: (41.0,29.0), lat/lng: (41.1,29.0)] width 12.0 color #FF05B1FB"));
    }

    @Test
    public void theMarkerStandsOnThePointOfThePlaybackTurnedToItsBearingAndTheCameraFollows() throws Exception {
        prefs.edit().putBoolean("followMarker", true).commit();
        start(drive());
        ShadowLog.clear();
        // At one update every 500 ms, 5 s gives ten markers. The last is point 4, since 5000 /
        // 12000 * 10 = 4.17: that is 41 + 4/60 = 41.0666 with bearing 40.
        ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
        List<String> markers = map("marker lat/lng");
        assertEquals(10, markers.size());
        // 5 s of 12 s over ten points: point 4.
        assertTrue(markers.get(9), markers.get(9).startsWith("marker lat/lng: (41.0666") && markers.get(9).contains("title 9 rotation 40.0"));
        // Ten removals for ten markers: each update takes the previous marker away, so only one
        // stands at a time.
        assertEquals(10, map("marker removed").size());
        List<String> camera = map("camera");
        assertTrue(camera.get(9), camera.get(9).startsWith("camera lat/lng: (41.0666"));
    }

    @Test
    public void draggingTheSeekBarMovesTheMarkerToTheDraggedPoint() throws Exception {
        MapsActivity_Better activity = start(drive());
        SeekBar seekBar = ((BetterVideoPlayer) activity.findViewById(R.id.bvp)).v;
        // The seek bar runs in milliseconds, up to the 12000 ms duration.
        assertEquals(12000, seekBar.getMax());
        ShadowLog.clear();
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
        // The drag starts with onStartTrackingTouch; 9000 / 12000 * 10 = 7.5 gives point 7, at 41
        // + 7/60 = 41.1166 with bearing 70.
        drag.onStartTrackingTouch(seekBar);
        seekBar.setProgress(9000);
        drag.onProgressChanged(seekBar, 9000, true);
        List<String> markers = map("marker lat/lng");
        assertEquals(1, markers.size());
        assertTrue(markers.get(0), markers.get(0).startsWith("marker lat/lng: (41.1166") && markers.get(0).contains("rotation 70.0"));
        // Once the drag ends, playback goes on from 9000, and 500 ms later the bar shows 9500.
        drag.onStopTrackingTouch(seekBar);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(9500, seekBar.getProgress());
    }

    @Test
    public void aDragFindsItsPointOnALongRecordingAndNoneOnAnEmptyTrack() throws Exception {
        // One hour over 1000 points: 3,000,000 * 1000 / 3,600,000 = 833.3, so point 833. The
        // product 3,000,000 * 1000 is above Integer.MAX_VALUE, which this case exercises.
        ShadowMediaPlayer.setMediaInfoProvider(video -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        byte[][] blocks = new byte[1000][];
        // All thousand points share one place and differ only in bearing, which equals the index.
        for (int i = 0; i < blocks.length; i++) blocks[i] = block("NE", 4100.0f, 2900.0f, 5, i);
        SeekBar seekBar = ((BetterVideoPlayer) start(TrackFiles.gpsTable(folder.newFile(), blocks).getPath()).findViewById(R.id.bvp)).v;
        ShadowLog.clear();
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seekBar);
        seekBar.setProgress(3_000_000);
        drag.onProgressChanged(seekBar, 3_000_000, true);
        // 3,000,000 ms of 3,600,000 over 1000 points: point 833, for the drag and for playback.
        assertTrue(map("marker lat/lng").get(0), map("marker lat/lng").get(0).contains("rotation 833.0"));
        drag.onStopTrackingTouch(seekBar);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        List<String> markers = map("marker lat/lng");
        // After the drag, playback continues to about 3,000,500 ms, still point 833.
        assertTrue(markers.get(markers.size() - 1), markers.get(markers.size() - 1).contains("rotation 833.0"));

        // An mdat atom with no GPS table gives an empty track, and a drag on it must draw no
        // marker.
        seekBar = ((BetterVideoPlayer) start(TrackFiles.write(folder.newFile(), TrackFiles.atom("mdat", new byte[16])).getPath())
                .findViewById(R.id.bvp)).v;
        ShadowLog.clear();
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 1000, true);
        assertTrue(map("marker lat/lng").isEmpty());
    }

    /**
     * Searches the player's views for a button showing the text; the last match wins, and null
     * comes back if none matches.
     */
    private static Button button(MapsActivity_Better activity, String text) {
        Button button = null;
        for (View view : Host.views(activity.findViewById(R.id.bvp))) {
            if (view instanceof Button && ((Button) view).getText().equals(text)) button = (Button) view;
        }
        return button;
    }

    @Test
    public void theMarkerFollowsPlaybackAgainAfterTheActivityIsPausedAndResumed() throws Exception {
        MapsActivity_Better activity = start(drive());
        // Pausing stops playback, so Play is pressed to start it again before the marker can
        // follow.
        controller.pause().resume();
        button(activity, "Play").performClick();
        ShadowLog.clear();
        ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
        List<String> markers = map("marker lat/lng");
        // One update every 500 ms from 0 to 5 s of 12 s over ten points: point 4 at the end.
        assertEquals(11, markers.size());
        assertTrue(markers.get(10), markers.get(10).startsWith("marker lat/lng: (41.0666"));
    }

    @Test
    public void theMapButtonHidesTheMapInLandscapeAndBringsItBack() throws Exception {
        MapsActivity_Better activity = start(drive());
        Button mapButton = button(activity, "Map");
        // The Map button toggles: the first click hides the map layout and asks for landscape, the
        // second shows it again and asks for portrait.
        mapButton.performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.mapLayout).getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        mapButton.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mapLayout).getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void aFileWithoutTrackOrNoFileShowsThatTheFileIsNotSupported() throws Exception {
        // An ftyp atom alone carries no GPS track. Both it and a missing filePath extra end in the
        // same toast.
        start(TrackFiles.write(folder.newFile(), TrackFiles.atom("ftyp", TrackFiles.ascii("isom"))).getPath());
        assertEquals("Dosya desteklenmiyor", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        start(null);
        assertEquals("Dosya desteklenmiyor", ShadowToast.getTextOfLatestToast());
    }

    private static GpsInfo point(double lat, double lon, float bearing) {
        return new GpsInfo(new LatLng(lat, lon), 0, "", bearing);
    }

    @Test
    public void bearingAtTakesTheStoredBearingOrTheOneToTheNextDifferentPointOrTheLastOne() {
        // bearingAt is called on a bare instance with its track set by hand; no lifecycle runs.
        MapsActivity_Better activity = new MapsActivity_Better();
        activity.gpsTrack = new Mp4GpsReader();
        activity.gpsTrack.gpsInfo = Arrays.asList(point(41, 29, 0), point(41, 29, 0), point(41, 29.01, 45), point(41.01, 29.01, 0));
        assertEquals(45, activity.bearingAt(2), 0);
        assertEquals(0, activity.bearingAt(3), 0);
        // Point 0 stores 0 and point 1 is the same place, so the bearing is taken to point 2. That
        // point is 0.01° due east at latitude 41, which on the sphere comes out just under 90.
        assertEquals(89.997, activity.bearingAt(0), 1e-3);
        assertEquals(89.997, activity.bearingAt(3), 1e-3);
    }

    @Test
    public void computeBearingGivesDegreesClockwiseFromNorthAndSpeedColorGoesFromGreenToRed() {
        // Arguments are lat1, lon1, lat2, lon2: north gives 0, east 90 and west 270, so a westward
        // result lands in 0..360 rather than at -90.
        assertEquals(0, MapsActivity_Better.computeBearing(0, 0, 1, 0), 1e-9);
        assertEquals(90, MapsActivity_Better.computeBearing(0, 0, 0, 1), 1e-9);
        assertEquals(270, MapsActivity_Better.computeBearing(0, 0, 0, -1), 1e-9);
        MapsActivity_Better activity = new MapsActivity_Better();
        // Arguments are speed, min and max: 25 is the midpoint of 0..50 and comes out pure yellow,
        // so the scale runs green, yellow, red.
        assertEquals(Color.GREEN, activity.speedColor(0, 0, 50));
        assertEquals(Color.YELLOW, activity.speedColor(25, 0, 50));
        assertEquals(Color.RED, activity.speedColor(50, 0, 50));
    }
}
