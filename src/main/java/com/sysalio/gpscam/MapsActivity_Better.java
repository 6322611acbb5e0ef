/*
 * Plays a video file beside a map and moves a position marker along the GPS track read from the
 * same file, in step with playback. onCreate reads display settings from the shared preferences.
 * It then either rebuilds the track from JSON cached there under the file path, or starts
 * LoadGpsTask to parse the file and write that cache. Once a track exists, onMapReady (Google map,
 * map types up to 4) or initYandexMap (types above 4) draws the route and starts updateTask. Every
 * 500 ms that task maps playback progress to a track index and redraws the marker. The seek
 * callback sets the seeking flag that pauses those redraws, and onPause and onResume stop and
 * restart the loop.
 */
package com.sysalio.gpscam;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.halilibo.bettervideoplayer.BetterVideoPlayer;
import com.sysalio.gpscam.overlay.RouteItem;
import com.sysalio.gpscam.overlay.RouteOverlay;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.MapView;
import ru.yandex.yandexmapkit.OverlayManager;
import ru.yandex.yandexmapkit.map.MapLayer;
import ru.yandex.yandexmapkit.overlay.Overlay;
import ru.yandex.yandexmapkit.overlay.OverlayItem;
import ru.yandex.yandexmapkit.utils.GeoPoint;

/**
 * useYandexMap is fixed in onCreate and decides which map back end every later method touches; the
 * other map view stays hidden.
 */
public class MapsActivity_Better extends FragmentActivity implements OnMapReadyCallback {

  private static String logTag = "MapsActivity_Bettern";
  /**
   * Set only in onMapReady, so it stays null in Yandex mode; the Google branches check it before
   * drawing.
   */
  private GoogleMap googleMap;
  private BetterVideoPlayer videoPlayer;

  /**
   * Filled either from the preferences cache in onCreate or by LoadGpsTask on a background thread;
   * every reader checks it and its point list for null first.
   */
  Mp4GpsReader gpsTrack;
  private String filePath;
  private FrameLayout mapLayout;
  /**
   * True while the user drags the seek bar; the update task skips its redraw meanwhile, so it does
   * not overwrite the seek callback's marker.
   */
  private boolean seeking;
  /**
   * The single marker on the Google map; each redraw removes it before adding its replacement.
   */
  private Marker currentMarker;
  boolean drawRoute,colorSpeed,followMarker,useYandexMap;
  /**
   * Read from preferences in onCreate. A mapType above 4 selects the Yandex map, and maxSpeed
   * times 10 is the speed at which route colouring reaches red.
   */
  int zoom,maxSpeed,mapType;
  SpinKitView spinner;
  View progressContainer;
  SupportMapFragment mapFragment;
  MapView yandexMapView;
  MapController mapController;
  OverlayManager overlayManager;
  /**
   * The one-item overlay holding the current position on the Yandex map; each tick replaces it
   * rather than moving it.
   */
  Overlay locationOverlay;

  /**
   * Created with the activity on the main thread, so the delayed posts of updateTask run there
   * too.
   */
  private Handler handler = new Handler();

  Runnable updateTask = new Runnable() {
    @Override
    public void run() {
      if (!seeking && videoPlayer.v!=null && gpsTrack!=null && gpsTrack.gpsInfo!=null) {
        // Integer position of the playback within the track: multiplying before dividing keeps
        // small fractions from truncating to zero, and the long product keeps long recordings from
        // overflowing. For example, 600 points at progress 250 of max 1000 gives index 150.
        int pos = (int) ((long) gpsTrack.gpsInfo.size() * videoPlayer.v.getProgress() / videoPlayer.v.getMax());

        if(gpsTrack!=null) {

          // Clamps the index to the list. Progress at its maximum gives exactly size, which
          // becomes size - 1. An empty list gives -1, which the next line lifts to 0, and the size
          // checks below then skip drawing.
          pos = pos<gpsTrack.gpsInfo.size()?pos:gpsTrack.gpsInfo.size()-1;
          pos = pos<0?0:pos;


          if(currentMarker !=null)
          currentMarker.remove();

          if(useYandexMap) {

            if(gpsTrack.gpsInfo.size()>pos) {
              // Drops the previous tick's overlay before adding a fresh one, so only the current
              // position is drawn.
              if (locationOverlay != null) {
                if(gpsTrack.gpsInfo.size()>pos)
                  overlayManager.removeOverlay(locationOverlay);
              }

              locationOverlay = new Overlay(mapController);
              OverlayItem locationItem = new OverlayItem(new GeoPoint(gpsTrack.gpsInfo.get(pos).position.latitude, gpsTrack.gpsInfo.get(pos).position.longitude),getDrawable(R.drawable.v_location));
              locationOverlay.addOverlayItem(locationItem);
              // Following recentres the map on this point without animation and also passes the
              // map controller the bearing at this point.
              if(followMarker)
              mapController.setPositionNoAnimationTo(new GeoPoint(gpsTrack.gpsInfo.get(pos).position.latitude, gpsTrack.gpsInfo.get(pos).position.longitude), bearingAt(pos));
              overlayManager.addOverlay(locationOverlay);
            }

          }else{
            if(googleMap!=null) {
              if(gpsTrack.gpsInfo.size()>pos) {
                // The title is the speed at this point cut to an integer. The icon is anchored at
                // its centre and rotated to the bearing, so it points along the track.
                currentMarker = googleMap.addMarker(new MarkerOptions()
                        .position((gpsTrack.gpsInfo.get(pos).position))
                        .title(((int) gpsTrack.gpsInfo.get(pos).speed) + "")
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.navigation))
                        .anchor(0.5f, 0.5f)
                        .rotation(bearingAt(pos)));
                if (followMarker)
                  googleMap.moveCamera(CameraUpdateFactory.newLatLng(gpsTrack.gpsInfo.get(pos).position));
              }
            }
          }
        }
      }
      // Reschedules unconditionally every 500 ms, also when nothing was drawn. Only
      // removeCallbacks in onPause stops the loop, until onResume.
      handler.postDelayed(this, 500);
    }
  };
  /**
   * Set only by initYandexMap once a track is loaded; onResume takes a non-null value to mean the
   * Yandex update loop was started.
   */
  private RouteOverlay trackOverlay=null;

  /**
   * Returns the initial great-circle bearing from the first point to the second, in degrees
   * clockwise from north, normalised to at least 0 and below 360. From (0, 0) to (0, 1), x is 0
   * and y is positive, so atan2 gives 90 (east); heading due west, atan2 gives -90, which the last
   * step turns into 270.
   */
  protected static double computeBearing(double lat_1, double lng_1, double lat_2, double lng_2) {
    double rlat1 = Math.toRadians(lat_1);
    double rlat2 = Math.toRadians(lat_2);
    double dRLon = Math.toRadians(lng_2 - lng_1);
    double y = Math.sin(dRLon) * Math.cos(rlat2);
    double x = Math.cos(rlat1) * Math.sin(rlat2) - Math.sin(rlat1) * Math.cos(rlat2) * Math.cos(dRLon);
    double bearing = Math.atan2(y, x);
    bearing = Math.toDegrees(bearing);
    bearing = (bearing + 360) % 360;
    return bearing;
  }


  // Maps a value onto a hue between red (0) and green (120)
  public int speedColor(float value, float maxValue, float minValue) {
    float[] hsv = new float[3];
    float brightness = 1;
    float saturation = 1;
    float delta = maxValue - minValue;
    // The sum simplifies to (value - minValue) * 120 / delta. onMapReady passes maxValue 0 and
    // minValue maxSpeed * 10, so with maxSpeed 5 a speed of 0 gives hue 120 (green), 25 gives 60
    // (yellow) and 50 gives 0 (red).
    hsv[0] = (120f - ((delta - (value - minValue)) * 120f / delta));
    hsv[1] = saturation;
    hsv[2] = brightness;
    return Color.HSVToColor(hsv);
  }

  /**
   * Bearing last computed by bearingAt, shared across calls. It is returned wherever no new
   * bearing can be worked out, such as at the final point or when only repeated positions follow.
   */
  float lastBearing =0;

  /**
   * Prefers the bearing stored in the point, so a stored bearing of exactly 0 counts as absent and
   * is recomputed from the positions.
   */
  public float bearingAt(int i) {
    if (gpsTrack.gpsInfo.get(i).bearing != 0) return gpsTrack.gpsInfo.get(i).bearing;
    else {
      LatLng startPoint = gpsTrack.gpsInfo.get(i).position;
      // The last point has no successor to aim at, so it keeps whatever bearing was last computed,
      // or 0 if none was.
      if (i == gpsTrack.gpsInfo.size() - 1) {
        return lastBearing;
      }
      LatLng endPoint = gpsTrack.gpsInfo.get(i + 1).position;
      // Use the next point that differs from the current one; otherwise keep the previous bearing
      for (int q = i + 1; q < gpsTrack.gpsInfo.size(); q++) {
        endPoint = gpsTrack.gpsInfo.get(q).position;
        if (startPoint.longitude != endPoint.longitude || startPoint.latitude != endPoint.latitude) {
          lastBearing = (float) computeBearing(startPoint.latitude, startPoint.longitude, endPoint.latitude, endPoint.longitude);
          return lastBearing;
        }
      }
      return lastBearing;
    }
  }



  public void initYandexMap(){

    // Without a track there is nothing to draw and the update loop is never started, so
    // trackOverlay stays null and onResume leaves the loop off.
    if(gpsTrack==null)return;
    if(gpsTrack.gpsInfo==null)return;
    mapController = yandexMapView.getMapController();
    overlayManager = mapController.getOverlayManager();
    // Types 8 and 9 only switch on night or HD mode. For the others, type 5 selects the first
    // listed layer and type 7 the third.
    if(mapType==8) {
      mapController.setNightMode(true);
    }else if(mapType==9) {
      mapController.setHDMode(true);
    }else{
      // Yandex layers follow the Google map types, starting at map type 5
      List<MapLayer> mapLayers = mapController.getListMapLayer();
      mapController.setCurrentMapLayer(mapLayers.get(mapType-5));
    }

    trackOverlay=new RouteOverlay(mapController);
    // The route, as on the Google map: the points with a fix, drawn as one RouteItem.
    RouteItem route = new RouteItem();
    for (GpsInfo gpsInfo : gpsTrack.gpsInfo) {
      // A latitude of exactly 0.0 marks a point without a fix, and that point is left out.
      if (gpsInfo.position.latitude != 0.0)
        route.getPoints().add(route.new RoutePoint(new GeoPoint(gpsInfo.position.latitude, gpsInfo.position.longitude)));
    }
    // The route is attached only when enabled and non-empty, but its overlay is registered either
    // way.
    if (drawRoute && !route.getPoints().isEmpty()) trackOverlay.addOverlayItem(route);
    overlayManager.addOverlay(trackOverlay);
    yandexMapView.showBuiltInScreenButtons(true);
    mapController.getOverlayManager().addOverlay(new GeoCodeOverlay(yandexMapView.getMapController()));
    mapController.setZoomCurrent(zoom);
    // Centres on the first recorded point, whether or not it has a fix, while onMapReady looks for
    // the first fix.
    if(gpsTrack.gpsInfo.size()>0)
      mapController.setPositionAnimationTo(new GeoPoint(gpsTrack.gpsInfo.get(0).position.latitude,gpsTrack.gpsInfo.get(0).position.longitude));
    // Called on the UI thread, so the first tick runs at once; the task then reschedules itself.
    runOnUiThread(updateTask);
}


  @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_better);

        videoPlayer = findViewById ( R.id.bvp );
    mapLayout=findViewById(R.id.mapLayout);
    LayoutInflater inflater = LayoutInflater.from(this);
    yandexMapView = findViewById(R.id.yandex);

        // Inflated without being attached. LoadGpsTask adds the spinner to mapLayout while loading
        // and removes it afterwards in Google mode.
        progressContainer =  inflater.inflate(R.layout.bvp_include_progress,mapLayout, false);
    spinner = progressContainer.findViewById(R.id.spin_kit);
    spinner.setIndeterminateDrawable(new com.github.ybq.android.spinkit.h.d());
    TypedValue typedValue = new TypedValue();
    // Tints the spinner with the theme's accent colour.
    MapsActivity_Better.this.getTheme().resolveAttribute(R.attr.colorAccent, typedValue, true);
    spinner.setColor(typedValue.data);
    mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);


        SharedPreferences sharedPref = getSharedPreferences("myPrefs", MODE_PRIVATE);
    // Defaults apply when a key was never saved: route and speed colours on, follow off, zoom 16,
    // maxSpeed 5 and map type 1.
    drawRoute = sharedPref.getBoolean("drawRoute", true);
    colorSpeed = sharedPref.getBoolean("colorSpeed", true);
    followMarker = sharedPref.getBoolean("followMarker", false);
    zoom = sharedPref.getInt("zoom", 16);
    maxSpeed = sharedPref.getInt("maxSpeed",5);
    mapType=sharedPref.getInt("mapType",1);
    // Types up to 4 go straight to setMapType in onMapReady. Anything higher hides the Google map
    // container and uses the Yandex view instead.
    if(mapType>4) {
      mapLayout.setVisibility(View.GONE);
      useYandexMap=true;
    }else{
      yandexMapView.setVisibility(View.GONE);
      useYandexMap=false;
    }
    MobileAds.initialize(this.getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
    AdView mAdView = findViewById(R.id.adView);

    AdRequest.Builder adBuilder = new AdRequest.Builder();
    adBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
    adBuilder.addTestDevice("75F9036A74C5C17712F5C11F512899D6");
    adBuilder.addTestDevice("54457B5E7392AE29A55DE5CE5348FC22");
    adBuilder.addTestDevice("3E1686DF1183B003F90552D3B83DB7FF");

    AdRequest adRequest = adBuilder.build();
    mAdView.loadAd(adRequest);
    // Without a filePath extra the player gets no source, and filePath stays null. It is still
    // used below as the cache key and passed to LoadGpsTask.
    if (getIntent().hasExtra("filePath")) {
            filePath = getIntent().getStringExtra("filePath");
            videoPlayer.setAutoPlay(true);
            videoPlayer.setSource(Uri.parse(filePath));
            videoPlayer.setHideControlsOnPlay(true);
            videoPlayer.setWindow(getWindow());
            videoPlayer.setCallback(new com.halilibo.bettervideoplayer.a_2() {
              // Toggles the map and switches the screen orientation accordingly
              @Override
              public void a() {
                if(!useYandexMap) {

                  if (mapLayout.getVisibility() == View.VISIBLE) {
                    mapLayout.setVisibility(View.GONE);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                  } else {
                    mapLayout.setVisibility(View.VISIBLE);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                  }
                }else{
                  if (yandexMapView.getVisibility() == View.VISIBLE) {
                    yandexMapView.setVisibility(View.GONE);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                  } else {
                    yandexMapView.setVisibility(View.VISIBLE);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                  }
                }
              }

              @Override public void a(int percent) { }

              // Places the marker at the position matching the seek progress
              @Override public void a(int progress, boolean userSeeking) {
                // In Yandex mode seeking is never set, so the update task keeps redrawing during a
                // drag.
                if(useYandexMap)return;
                seeking= userSeeking;
                if(currentMarker !=null) currentMarker.remove();

                if(googleMap!=null && gpsTrack!=null && gpsTrack.gpsInfo!=null){
                  if (seeking && gpsTrack.gpsInfo.size()>0) {
                    // Same proportional mapping and clamps as the update task, but against the
                    // duration.
                    int p = (int) ((long) gpsTrack.gpsInfo.size() * progress / videoPlayer.getDuration());
                    p=p<gpsTrack.gpsInfo.size()?p:gpsTrack.gpsInfo.size()-1;
                    p=p<0?0:p;
                    currentMarker = googleMap.addMarker(new MarkerOptions()
                            .position(gpsTrack.gpsInfo.get(p).position)
                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.navigation))
                            .anchor(0.5f, 0.5f)
                            .rotation(bearingAt(p)));

                  }
                }
              }

              @Override public void a( BetterVideoPlayer player) { }

              @Override public void a( BetterVideoPlayer player, Exception error) {
                Log.i(logTag,"Error "+error.getMessage());
              }

              @Override public void a( BetterVideoPlayer player, boolean value) { }

              @Override public void b( BetterVideoPlayer player) { }

              @Override public void c( BetterVideoPlayer player) { }

              @Override public void d( BetterVideoPlayer player) { }

              @Override public void e( BetterVideoPlayer player) { }
            } );
        }else{
            Log.w(logTag, "No file selected");
        }

        // The track is cached as a JSON array under the file path. A value of 10 characters or
        // fewer counts as no cache, and the file is parsed again.
        String gpsinfo=sharedPref.getString(filePath, "");
        if(gpsinfo.length()>10){
          Gson gson = new Gson();
          // Each element is turned back into a GpsInfo with Gson, the reverse of the list
          // LoadGpsTask stores.
          JsonArray cachedPoints = new JsonParser().parse(gpsinfo).getAsJsonArray();
          gpsTrack=new Mp4GpsReader();
          gpsTrack.gpsInfo=new ArrayList();
          for (JsonElement element : cachedPoints) {
            gpsTrack.gpsInfo.add(gson.fromJson(element, GpsInfo.class));
          }
          if(!useYandexMap) {
            mapFragment.getMapAsync(this);
          }else{
            initYandexMap();
          }
        }else {
          // The task parses the file on a background thread and then sets up the selected map, as
          // the cached path above does directly.
          LoadGpsTask loadGps = new LoadGpsTask(this, filePath, this);
          loadGps.execute();
        }
      }



  @Override
  public void onMapReady(GoogleMap map) {
    Log.w(logTag, "Map is ready, prepearing coordinates");
    googleMap = map;
    // useYandexMap is false here, so mapType is at most 4 and goes to the Google map unchanged.
    googleMap.setMapType(mapType);
    if(gpsTrack!=null && gpsTrack.gpsInfo!=null) {
      Log.w(logTag, "parser and gpsInfos are NOT null go on");
      // Fallback centre, used only when no point has a fix.
      LatLng start = new LatLng(32.482, 37.867);

      for (GpsInfo gpsInfo : gpsTrack.gpsInfo) {
        if (gpsInfo.position.latitude != 0.0) {
          start = gpsInfo.position;
          break;
        }
      }
      Log.w(logTag, "start point: " + start.toString());
      googleMap.moveCamera(CameraUpdateFactory.newLatLng(start));
      googleMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));

      if (drawRoute) {
        Log.w(logTag, "drawing route");

        // Points with latitude 0.0 have no fix and are dropped, so a gap is bridged by one
        // straight segment between the fixes on either side of it.
        List<GpsInfo> goodPoints = new ArrayList<>();
        for (GpsInfo gpsInfo : gpsTrack.gpsInfo) {
          if (gpsInfo.position.latitude != 0.0) goodPoints.add(gpsInfo);
        }
        Log.w(logTag, goodPoints.size() + " coordinates retrieved");
        // One polyline per consecutive pair, so each segment takes its own colour from the speed
        // at its first point. Here n good points give n - 1 segments, and a single point draws
        // none.
        for (int i = 0; i < goodPoints.size() - 1; i++) {
          LatLng p1 = goodPoints.get(i).position;
          LatLng p2 = goodPoints.get(i + 1).position;
          PolylineOptions options = new PolylineOptions()
                  .add(new LatLng(p1.latitude, p1.longitude), new LatLng(p2.latitude, p2.longitude))
                  .width(12)
                  .geodesic(true);
          if(colorSpeed)
            options.color(speedColor((float)goodPoints.get(i).speed,0,maxSpeed*10));
          else
            options.color(Color.parseColor("#05B1FB"));
          googleMap.addPolyline(options);
        }
      }
      // onMapReady runs on the UI thread, so this runs the first tick at once and starts the loop.
      runOnUiThread(updateTask);
      Log.w(logTag, "thread added");
    }else{
      // Reached when no track was loaded, for example after LoadGpsTask caught an exception.
      Toast.makeText(this,R.string.file_not_supported, Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  protected void onPause() {
    videoPlayer.e();
    // Stops the 500 ms update loop so it does not run while the activity is paused; onResume
    // starts it again.
    handler.removeCallbacks(updateTask);

    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Where onMapReady or initYandexMap started the update loop, it runs again, and only once.
    if (trackOverlay != null || (googleMap != null && gpsTrack != null && gpsTrack.gpsInfo != null)) {
      handler.removeCallbacks(updateTask);
      handler.post(updateTask);
    }
  }



  /**
   * Reads the track off the UI thread, caches it, then hands over to map set-up on the UI thread.
   * It writes the activity's gpsTrack field directly.
   */
  class LoadGpsTask extends AsyncTask<String, String, String> {
    private final String path;
    private OnMapReadyCallback mapCallback;

    public LoadGpsTask(Context context, String path, OnMapReadyCallback mapCallback) {
      this.path = path;
      this.mapCallback = mapCallback;
    }
    @Override
    protected String doInBackground(String... args) {
      try {
        Long startTime = System.currentTimeMillis();
        // Any exception from here on, including a null point list at the size log, is caught below
        // and leaves the cache unwritten.
        gpsTrack = Mp4GpsReader.open(path);
        Log.w(logTag,"time: "+(System.currentTimeMillis()-startTime));
        Log.w(logTag,"gps: "+gpsTrack.gpsInfo.size());
        SharedPreferences sharedPref = getSharedPreferences("myPrefs", MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = sharedPref.edit();
        Gson gson = new Gson();
        String json = gson.toJson(gpsTrack.gpsInfo);
        prefEditor.putString(path, json);
        // commit writes synchronously, but this runs on the background thread, so the UI does not
        // wait on it.
        prefEditor.commit();

      } catch (Exception e) {
        // After a failure gpsTrack may still be null. onPostExecute runs regardless, and then
        // initYandexMap returns early or onMapReady shows the not-supported message.
        Log.e("Error: ", MapsActivity_Better.this.getString(R.string.an_error_occured) + e.toString());
      }

      return null;
    }


    @Override
    protected void onProgressUpdate(String... strings) {
    }

    @Override
    protected void onPostExecute(String strings) {
      if(useYandexMap) {
        initYandexMap();
      }else {
        mapFragment.getMapAsync(mapCallback);

        // The spinner added in onPreExecute is removed only on this branch; on the Yandex branch
        // it stays inside the hidden mapLayout.
        mapLayout.removeView(progressContainer);
      }
    }

    @Override
    protected void onPreExecute() {
      // Runs on the UI thread before loading starts and shows the spinner in the map container.
      mapLayout.addView(progressContainer);
      super.onPreExecute();
    }
  }
  @Override
  protected void onStop() {
    super.onStop();
  }
}
