/*
 * Lets the user pick a video from a storage root, draws the GPS track read from it on a Google
 * map, and plays the video's frames on a TextureView through a MediaCodec decoder. The map
 * callback and the surface callback can arrive in either order: each records its readiness in a
 * flag, and whichever arrives second opens the storage chooser. The chooser ends in a
 * FileChooserDialog that answers through onActivityResult with request code 1, which stores
 * videoFile and draws speed-colored segments. Playback starts from onSurfaceTextureAvailable only
 * once videoFile is set, and stops when the surface is destroyed.
 */
package com.sysalio.gpscam;

import android.Manifest;
import android.animation.TimeAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import com.sysalio.gpscam.codec.VideoDecoder;

import picker.files.dialog.FileChooserDialog;
import picker.files.dialog.util.FileNameFormatter;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class MapsActivity extends FragmentActivity implements
        OnMapReadyCallback, TextureView.SurfaceTextureListener{



    private static String[] PERMISSION_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static String TAG = "MapsActivity";
    private GoogleMap googleMap;
    private TextureView textureView;

    /**
     * Set by onActivityResult; while it is null, a new surface leads to the chooser instead of
     * playback.
     */
    File videoFile;
    AlertDialog dialog;

    /**
     * Set when the surface arrives before the map, so onMapReady knows it may open the chooser at
     * once.
     */
    private boolean surfaceReady;
    /**
     * Set when the map arrives before the surface while no file is chosen, so
     * onSurfaceTextureAvailable opens the chooser.
     */
    private boolean mapReady;

    /**
     * Derives each storage root by cutting an external files directory at "/Android/data/"; for
     * example "/storage/emulated/0/Android/data/x/files" gives "/storage/emulated/0". Null entries
     * are skipped, and the set drops duplicate roots, so the order of the returned array is not
     * defined.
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

    // Maps x between x1 and x2 to a hue from green (x1) to red (x2).
    public int speedToColor(float x, float x1, float x2){
        float [] hsv = new float[3];
        // The fraction here equals (x - x1) / (x2 - x1); with x1 = 0 and x2 = 90, x = 45 gives hue
        // 120 - 60 = 60, yellow, and x = 30 gives hue 80.
        hsv[0] = 120-120f*((x1-x2)-(x-x2))/(x1-x2);
        // Full saturation and value, so only the hue changes with x.
        hsv[1] = 1;
        hsv[2] = 1;
        return Color.HSVToColor(hsv);
    }

    /**
     * One animator for the life of the activity; each startPlayback replaces its time listener.
     */
    private TimeAnimator timeAnimator;
    private Handler handler = new Handler();
    private MediaExtractor extractor;
    private VideoDecoder decoder;
    public MapsActivity(){
        timeAnimator = new TimeAnimator();
    }

    /**
     * Must run only after the TextureView has a SurfaceTexture. Playback uses the first track that
     * VideoDecoder.create accepts; a null result means that track was not taken, and with no track
     * taken nothing plays. Each start reads the file with an extractor of its own.
     */
    public void startPlayback(File videoFile){
        // Kept in a field so that the time listener and onSurfaceTextureDestroyed can release it.
        extractor = new MediaExtractor();
        Uri uri = Uri.parse(videoFile.getPath());
        Log.w(TAG, "uri: " + uri.toString());
        Log.w(TAG, "uri: " + videoFile.getPath());
        try {
            extractor.setDataSource(this, uri, null);
            int n = extractor.getTrackCount();
            // Deselecting every track first means only the track chosen below yields samples.
            for(int i=0; i<n; ++i) {extractor.unselectTrack(i);}
            for (int i = 0; i < n; i++) {
                // Each candidate track gets a fresh Surface on the TextureView's texture; that
                // Surface is released when the track is rejected.
                Surface surface = new Surface(textureView.getSurfaceTexture());
                decoder = VideoDecoder.create(extractor.getTrackFormat(i), surface);
                if (decoder != null) {extractor.selectTrack(i); break;}
                surface.release();
            }
            // Runs once per animation frame. Frames are released against totalTime, the time in
            // milliseconds since the animator started.
            timeAnimator.setTimeListener(new TimeAnimator.TimeListener() {
                @Override
                public void onTimeUpdate(TimeAnimator timeAnimator, long totalTime, long deltaTime) {
                    // End of stream is read from the flags of the sample the extractor currently
                    // points at.
                    boolean isEos = ((extractor.getSampleFlags() & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    if (!isEos) {
                        // The extractor advances only when the decoder took the sample; otherwise
                        // the same sample is offered again on the next frame.
                        if (decoder.queueSample(extractor, false, extractor.getSampleTime(), extractor.getSampleFlags()))
                        {
                            extractor.advance();
                        }
                    }

                    MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                    // Only looks at the next decoded output; the frame stays in the decoder until
                    // releaseFrame.
                    decoder.peekOutputInfo(info);

                    if (info.size > 0 || !isEos) {
                        // A frame is shown once its presentation time, turned from microseconds
                        // into milliseconds, is behind the animator clock: a frame at 2,500,000 us
                        // waits until totalTime passes 2500 ms.
                        if (info.presentationTimeUs / 1000 < totalTime) {
                            decoder.releaseFrame(true);
                        }
                    } else {
                        // Input has reached end of stream and no output is pending, so everything
                        // is released here; onSurfaceTextureDestroyed then finds the animator
                        // stopped and releases nothing again.
                        timeAnimator.end();
                        decoder.release();
                        extractor.release();
                    }
                }


            });
            // With no accepted track the animator stays idle, so the listener never runs against a
            // null decoder.
            if (decoder != null) timeAnimator.start();
        } catch (IOException e) {e.printStackTrace();}
    }

    /**
     * Several roots get a dialog with one button each, a single root goes straight to the file
     * chooser, and none shows only a toast.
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
                        // Inside onClick, dialog still names the activity's storage dialog field;
                        // the local FileChooserDialog declared next shadows it only from its
                        // declaration on.
                        dialog.dismiss();
                        FileChooserDialog dialog = new FileChooserDialog();
                        dialog.setRootPath(roots[finalI]);
                        dialog.setRootName(FileNameFormatter.formatPath(roots[finalI]));
                        dialog.setActivity(MapsActivity.this);
                        dialog.setRequestCode(1);
                        dialog.show();
                        // The qualified name reaches the field past the local variable.
                        MapsActivity.this.dialog.dismiss();
                        surfaceReady= false;
                    }
                });
                linearLayout.addView(button[i]);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Bellek Seçiniz");
            builder.setView(linearLayout);
            // Stored in the field so the buttons' click handlers can dismiss it.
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

    Mp4GpsReader track;
    /**
     * Accepts only request code 1 with RESULT_OK and a non-empty path. videoFile is stored before
     * the track is read, so a later surface still starts playback when reading fails or the track
     * is empty.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if(resultCode == Activity.RESULT_OK){
                String filePath = data.getStringExtra("result_file_path");
                if (!TextUtils.isEmpty(filePath)) {
                    videoFile = new File(filePath);

                    try {
                        track = Mp4GpsReader.open(videoFile.getPath());
                        // A file without a track, or with an empty one, has nothing to draw.
                        if(track.gpsInfo==null || track.gpsInfo.isEmpty()) return;
                        // googleMap is set by now, because the chooser opens only after onMapReady
                        // has run.
                        googleMap.moveCamera(CameraUpdateFactory.newLatLng(track.gpsInfo.get(0).position));
                        // n points give n - 1 segments, each colored by the speed at its first
                        // point on a 0 to 90 scale; a speed of 30 gives hue 80, between green and
                        // yellow.
                        for(int i=0; i<track.gpsInfo.size()-1; i++){
                            LatLng gpsPosA= track.gpsInfo.get(i).position;
                            LatLng gpsPosB= track.gpsInfo.get(i+1).position;
                            googleMap.addPolyline(new PolylineOptions()
                              .add(new LatLng(gpsPosA.latitude, gpsPosA.longitude),
                                   new LatLng(gpsPosB.latitude, gpsPosB.longitude))
                                    .width(12)
                                    .color(speedToColor((float)track.gpsInfo.get(i).speed,0,90))
                                    .geodesic(true));
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
         }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        textureView = findViewById(R.id.PlaybackView);
        LinearLayout mapLayout   = findViewById(R.id.mapLayout);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The map callback and the surface listener set next together decide when the chooser
        // opens.
        mapFragment.getMapAsync(this);
        textureView.setSurfaceTextureListener(this);
    }

    /**
     * Stores the map and opens the storage chooser if the playback surface
     * is already available; otherwise remembers that the map is ready.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        if(surfaceReady){
            showStorageChooser();
        }else{
            mapReady = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * With a file chosen, a new surface restarts playback from the start of that file; without
     * one, it opens the chooser or records that the surface is ready.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        if(videoFile==null){
            if(mapReady) {
                showStorageChooser();
            }else{
                surfaceReady=true;
            }
        }else{
            surfaceReady=true;
            startPlayback(videoFile);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Playback stops with its surface; a new surface starts it again.
        if (timeAnimator.isRunning()) {
            timeAnimator.end();
            decoder.release();
            extractor.release();
        }
        // Returning true tells the TextureView to release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }
}
