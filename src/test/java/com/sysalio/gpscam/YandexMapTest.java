/*
 * Runs MapsActivity_Better under Robolectric with native graphics on a track of ten points, and
 * checks its Yandex map through pixels, log lines and a toast. The Addresses shadow replaces
 * Geocoder, and setUp makes AsyncTask work run at once and gives every video a 12 s length. start
 * writes the settings, builds the track file, starts the activity and returns its MapView. The
 * tests read the map's log lines through map(), which filters them by prefix. They check the map
 * types, drawing and playback, touch gestures, geocoding on a tap, and a RouteItem's Parcel round
 * trip.
 */
package com.sysalio.gpscam;

import static com.sysalio.gpscam.TrackFiles.block;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.sysalio.gpscam.overlay.RouteItem;
import com.sysalio.gpscam.overlay.RouteRenderer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import ru.yandex.yandexmapkit.MapView;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.ScreenPoint;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = YandexMapTest.Addresses.class)
public class YandexMapTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The geocoding service: answers every point with the address in addressLine. */
    @Implements(Geocoder.class)
    public static class Addresses {
        /**
         * This field is static so the test can set it before the tap that causes the lookup.
         */
        static String addressLine;
        /**
         * Holds the coordinates of the last lookup, so a test can check which point a tap resolved
         * to.
         */
        static double[] asked;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            asked = new double[]{latitude, longitude};
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, addressLine);
            return Collections.singletonList(address);
        }
    }

    @Before
    public void setUp() {
        // AsyncTask work runs on the calling thread, so the lookup a tap starts is done by the
        // time dispatchTouchEvent returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Every video reports 12000 ms, and the playback test's "5 s of 12 s" relies on that.
        ShadowMediaPlayer.setMediaInfoProvider(video -> new ShadowMediaPlayer.MediaInfo(12000, 0));
    }

    /** MapsActivity_Better on a Yandex map of the given type, with ten points 1' of latitude apart. */
    private MapView start(int mapType, boolean followMarker) throws Exception {
        // The settings are written before the activity is built, so its setup reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("myPrefs", Context.MODE_PRIVATE).edit()
                .putInt("mapType", mapType).putBoolean("followMarker", followMarker).commit();
        byte[][] blocks = new byte[10][];
        // Point i has latitude 4100 + i, which is 41 + i/60 degrees, so each point is 1' north of
        // the one before; each runs at 5 knots with bearing 10 * i.
        for (int i = 0; i < blocks.length; i++) blocks[i] = block("NE", 4100.0f + i, 2900.0f, 5, 10 * i);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapsActivity_Better.class)
                .putExtra("filePath", TrackFiles.gpsTable(folder.newFile(), blocks).getPath());
        MapsActivity_Better activity = Robolectric.buildActivity(MapsActivity_Better.class, intent).setup().get();
        // Runs the work the activity posted during setup, so the map is laid out before the test
        // touches it.
        ShadowLooper.idleMainLooper();
        return activity.findViewById(R.id.yandex);
    }

    private static List<String> map(String prefix) {
        return Host.logs("YandexMap", prefix);
    }

    @Test
    public void mapTypesAboveFourPickALayerNightModeOrHdMode() throws Exception {
        // Nothing clears the log between starts, so each get(0) is the first matching line across
        // the activities started so far.
        start(6, false);
        assertEquals("layer satellite", map("layer").get(0));
        start(8, false);
        assertEquals("nightMode true", map("nightMode").get(0));
        start(9, false);
        assertEquals("hdMode true", map("hdMode").get(0));
        // Of map types 6, 8 and 9, only type 6 logs a layer line.
        assertEquals(1, map("layer").size());
    }

    @Test
    public void theRouteIsDrawnAndTheLocationFollowsPlayback() throws Exception {
        MapView mapView = start(5, true);
        Bitmap bitmap = Bitmap.createBitmap(mapView.getWidth(), mapView.getHeight(), Bitmap.Config.ARGB_8888);
        mapView.draw(new Canvas(bitmap));
        ScreenPoint start = mapView.getMapController().getScreenPoint(new GeoPoint(41.0, 29.0));
        // 30 px above the first point the route's colour shows, because the track runs north from
        // there.
        assertEquals(Color.rgb(54, 124, 220), bitmap.getPixel((int) start.getX(), (int) start.getY() - 30));
        // 30 px east of that spot the pixel has a different colour, so the route is drawn as a
        // line only where the points are.
        assertEquals(0xFFE8EAD3, bitmap.getPixel((int) start.getX() + 30, (int) start.getY() - 30));
        // A route with no points yet draws nothing.
        new RouteRenderer().draw(new Canvas(bitmap), new RouteItem());

        // The log is cleared so the counts below cover only the 5 s of playback.
        ShadowLog.clear();
        ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
        List<String> overlays = map("overlay Overlay");
        assertEquals(10, overlays.size());
        // 5 s of 12 s over ten points: point 4, 4' north of the first.
        assertTrue(overlays.get(9), overlays.get(9).startsWith("overlay Overlay [41.0666"));
        List<String> positions = map("position");
        // The bearing of 40.0 is point 4's direction, 10 * 4.
        assertTrue(positions.get(9), positions.get(9).startsWith("position 41.0666") && positions.get(9).endsWith("bearing 40.0"));
    }

    private static MotionEvent touch(int action, float... xy) {
        // The arguments are read as x, y pairs, one pair for each pointer, numbered by its index.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < properties.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Sleeping moves Robolectric's clock, so each event gets a later event time than the one
        // before.
        SystemClock.sleep(10);
        return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, properties.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void aDragPansTheMapAPinchZoomsItAndATwoFingerTapZoomsOut() throws Exception {
        MapView mapView = start(5, false);
        ShadowLog.clear();
        mapView.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        mapView.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 110, 100));
        mapView.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 150, 100));
        mapView.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 150, 100));
        List<String> positions = map("position");
        // Only one position line is logged for the whole drag.
        assertEquals(1, positions.size());
        // 40 px east at zoom 16 is 40 * 360 / 2^24 degrees of longitude.
        double longitude = Double.parseDouble(positions.get(0).split("[ ,]")[2]);
        // The first 10 px of the drag don't move the map; the remaining 40 px do, and they shift
        // the centre west.
        assertEquals(29.0 - 40 * 360 / Math.pow(2, 24), longitude, 1e-9);

        mapView.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        // The pointer index 1 is shifted into the action, so the event says the second finger went
        // down.
        int pointerDown = MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        int pointerUp = MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        mapView.dispatchTouchEvent(touch(pointerDown, 100, 100, 200, 100));
        // The fingers spread from 100 px apart to 200 px, which doubles the distance and raises
        // the zoom by one level, from 16 to 17.
        mapView.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 100, 250, 100));
        assertEquals("zoom 17.0", map("zoom").get(0));
        mapView.dispatchTouchEvent(touch(pointerUp, 50, 100, 250, 100));
        mapView.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 50, 100));

        // A two-finger tap zooms out.
        mapView.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        mapView.dispatchTouchEvent(touch(pointerDown, 100, 100, 200, 100));
        // The second finger lifts without moving, which makes it a tap, and the zoom goes back
        // from 17 to 16.
        mapView.dispatchTouchEvent(touch(pointerUp, 100, 100, 200, 100));
        mapView.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 100, 100));
        // The whole list shows that no other zoom line was logged during the gestures.
        assertEquals(Arrays.asList("zoom 17.0", "zoom 16.0"), map("zoom"));
    }

    @Test
    public void aTapShowsTheAddressOfThePoint() throws Exception {
        MapView mapView = start(5, false);
        Addresses.addressLine = "Kadıköy, İstanbul";
        // With followMarker off, the map's centre is the first track point, so a tap here resolves
        // to 41.0, 29.0.
        float x = mapView.getWidth() / 2f, y = mapView.getHeight() / 2f;
        mapView.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
        mapView.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x, y));
        assertEquals("Kadıköy, İstanbul", ShadowToast.getTextOfLatestToast());
        assertEquals(41.0, Addresses.asked[0], 1e-6);
        assertEquals(29.0, Addresses.asked[1], 1e-6);
    }

    @Test
    public void aRouteItemKeepsItsPointsThroughAParcel() {
        RouteItem route = new RouteItem();
        route.getPoints().add(route.new RoutePoint(new GeoPoint(41.0, 29.0)));
        route.getPoints().add(route.new RoutePoint(new GeoPoint(41.5, 29.5)));
        Parcel parcel = Parcel.obtain();
        route.writeToParcel(parcel, 0);
        // The read position is rewound to 0 before CREATOR reads the data back.
        parcel.setDataPosition(0);
        RouteItem copy = (RouteItem) RouteItem.CREATOR.createFromParcel(parcel);
        assertEquals(2, copy.getPoints().size());
        assertEquals(41.5, copy.getPoints().get(1).geoPoint.getLat(), 0);
        assertEquals(29.5, copy.getPoints().get(1).geoPoint.getLon(), 0);
    }
}
