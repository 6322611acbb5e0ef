/*
 * Lets the user pick a video from a storage root, centers a Google map on the GPS track read from
 * it, and plays the video in a VideoView with a SeekBar. The chooser opens as soon as the map is
 * ready, and the FileChooserDialog answers through onActivityResult with request code 1. Once the
 * player is prepared, a runnable repeats every second on handler, moving the seek bar and placing
 * a single marker on the track point for the current second, while drags on the seek bar seek the
 * player. onStop removes that repeating runnable.
 */
package com.sysalio.gpscam;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import picker.files.dialog.FileChooserDialog;
import picker.files.dialog.util.FileNameFormatter;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class MapsActivity_ extends FragmentActivity implements OnMapReadyCallback {



    private static String[] PERMISSION_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static String TAG = "MapsActivity";
    private GoogleMap googleMap;
    private VideoView videoView;
    private SeekBar seekBar;
    /**
     * The one marker on the map; each update removes it before adding the next.
     */
    private Marker marker;

    AlertDialog dialog;

    /**
     * Cuts each external files directory at "/Android/data/" to get its storage root, skipping
     * null entries and dropping duplicates, so the array's order is not defined.
     */
    public static String[] getStorageRoots(Context context){
        Set<String> roots = new HashSet<>();
        File[] dirs = ContextCompat.getExternalFilesDirs(context, null);

        for(int i=0; i<dirs.length; i++){
            if(dirs[i]!=null){

                String path = dirs[i].getAbsolutePath();
                int pos = path.indexOf("/Android/data/");
                if(pos<0 || pos>path.length())continue;
                roots.add(path.substring(0, pos));
            }
         }
        return roots.toArray(new String[roots.size()]);
    }

    /**
     * A single root goes straight to the file chooser, several get a dialog of buttons, and none
     * shows a toast; the file chooser answers with request code 1.
     */
    public void showStorageChooser(){
        final String[] roots = getStorageRoots(this);
        if (roots.length>1) {
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            Button[] button = new Button[roots.length];
            for (int i=0; i<roots.length; i++) {
                button[i] = new Button(this);
                button[i].setText(FileNameFormatter.formatPath(roots[i]));
                final int finalI = i;
                button[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Here dialog still names the activity's field; the local
                        // FileChooserDialog declared below shadows it only from its declaration
                        // on.
                        dialog.dismiss();
                        FileChooserDialog dialog = new FileChooserDialog();
                        dialog.setRootPath(roots[finalI]);
                        dialog.setRootName(FileNameFormatter.formatPath(roots[finalI]));
                        dialog.setActivity(MapsActivity_.this);
                        dialog.setRequestCode(1);
                        dialog.show();
                        // The qualified name reaches the field past the local variable.
                        MapsActivity_.this.dialog.dismiss();
                    }
                });
                linearLayout.addView(button[i]);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Bellek Seçiniz");
            builder.setView(linearLayout);
            dialog = builder.create();
            dialog.show();
        }else if(roots.length==1){
            FileChooserDialog dialog = new FileChooserDialog();
            dialog.setRootPath(roots[0]);
            dialog.setRootName(FileNameFormatter.formatPath(roots[0]));
            dialog.setActivity(this);
            dialog.setRequestCode(1);
            dialog.show();
        }else{
            Toast.makeText(this, "Bellek Bulunamadı", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Stays null when the first file read fails; the marker update checks for that before using
     * it.
     */
    Mp4GpsReader track;
    /**
     * Accepts only request code 1 with RESULT_OK and a non-empty path. The video is handed to the
     * VideoView even when the GPS track cannot be read, since the IOException is caught before
     * that step.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if(resultCode == Activity.RESULT_OK){
                String filePath = data.getStringExtra("result_file_path");
                if (!TextUtils.isEmpty(filePath)) {
                    File videoFile = new File(filePath);
                    try {
                        track = Mp4GpsReader.open(videoFile.getPath());
                        // An empty track, or none, leaves the camera where it is.
                        if(track.gpsInfo!=null && track.gpsInfo.size()>0){
                            // googleMap is set here, because the chooser opens only from
                            // onMapReady.
                            googleMap.moveCamera(CameraUpdateFactory
                                    .newLatLng(track.gpsInfo.get(0).position));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    Uri uri = Uri.parse(videoFile.getPath());
                    videoView.setVideoURI(uri);
                    // Playback begins only once the player is prepared, and everything tied to the
                    // player is set up in this callback.
                    videoView.setOnPreparedListener( new MediaPlayer.OnPreparedListener(){
                        @Override
                        public void onPrepared(final MediaPlayer mp) {
                            mp.setLooping(false);
                            mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
                            videoView.start();
                            // The bar counts whole seconds: a 95,400 ms video gives a maximum of
                            // 95.
                            seekBar.setMax(mp.getDuration()/1000);
                            Log.w(TAG, "mp.getDuration(): " + mp.getDuration());
                            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                @Override
                                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                    // Only user drags seek. The once-per-second setProgress below
                                    // reports fromUser as false, so it never triggers a seek.
                                    if(mp != null && fromUser) {
                                        Log.w(TAG, ""+progress);
                                        // Seconds are turned back into milliseconds, so user seeks
                                        // land on whole seconds.
                                        mp.seekTo(progress*1000);
                                    }
                                }
                                @Override
                                public void onStartTrackingTouch(SeekBar seekBar) { }

                                @Override
                                public void onStopTrackingTouch(SeekBar seekBar) { }
                            });
                            // The first run comes through runOnUiThread; every later run is posted
                            // by handler one second after the previous one.
                            MapsActivity_.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    if(mp != null) {
                                        int pos = 0;
                                        try {
                                            // If the player throws here, pos stays 0 and the
                                            // marker falls back to point 0.
                                            pos = mp.getCurrentPosition();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        seekBar.setProgress(pos/1000);
                                        // Treats the track as one point per whole second, with
                                        // seconds 0 and 1 both mapping to point 0. For example,
                                        // 3,700 ms gives second 3 and index 2. Past the
                                        // track's end, the marker stays on its last point.
                                        pos = pos/1000 > 0 ? pos/1000 : 1;
                                        if(track!=null && track.gpsInfo!=null && track.gpsInfo.size()>0) {
                                            Log.w(TAG, "pos: " + pos);
                                            // Removing the old marker first keeps a single marker
                                            // on the map.
                                            if(marker!= null)marker.remove();
                                            marker = googleMap.addMarker(new MarkerOptions()
                                                    .position(track.gpsInfo.get(pos<track.gpsInfo.size()?pos-1:track.gpsInfo.size()-1).position));
                                        }
                                    }
                                    // Reposts whatever the checks above found, so the updates go
                                    // on until onStop removes them.
                                    handler.postDelayed(this, 1000);
                                }
                            });

                        }
                    });
                }
            }
         }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps_);
        // Both views are looked up before the map callback can open the chooser and lead to
        // playback.
        videoView   = findViewById(R.id.PlaybackView);
        seekBar     = findViewById(R.id.seekBar);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

    }

    /**
     * Stores the map and opens the storage chooser.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        showStorageChooser();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Ends the once-a-second updates; the VideoView prepares its video again when the
        // activity is back, and that starts them anew.
        handler.removeCallbacksAndMessages(null);
        super.onStop();
    }

    /**
     * Created while the activity is built, on its thread, so posted runnables run there and may
     * touch the views.
     */
    private Handler handler = new Handler();
}
