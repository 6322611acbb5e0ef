/* Replacement for the BetterVideoPlayer library (no registry serves it), in the changed form the app calls. */
package com.halilibo.bettervideoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import java.io.IOException;

/**
 * Plays a Uri with android.media.MediaPlayer on a SurfaceView of its own, under controls: a
 * play/pause button, the seek bar v (its maximum the length in milliseconds, its progress
 * following playback, a drag seeking) and a button that toggles the map through the callback. A tap on the video
 * shows or hides the controls.
 */
public class BetterVideoPlayer extends FrameLayout implements SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, SeekBar.OnSeekBarChangeListener {
    public SeekBar v;
    private final LinearLayout controls;
    private final Button playPause;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private SurfaceHolder surface;
    private a_2 callback;
    private Window window;
    private boolean autoPlay;
    private boolean hideControlsOnPlay;
    private boolean prepared;

    private final Runnable followPlayback = new Runnable() {
        @Override
        public void run() {
            v.setProgress(player.getCurrentPosition());
            handler.postDelayed(this, 100);
        }
    };

    public BetterVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceView video = new SurfaceView(context);
        video.getHolder().addCallback(this);
        video.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                controls.setVisibility(controls.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
        addView(video, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        controls = new LinearLayout(context);
        controls.setBackgroundColor(0x99000000);
        controls.setGravity(Gravity.CENTER_VERTICAL);
        playPause = new Button(context);
        playPause.setText("Play");
        playPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (player != null && player.isPlaying()) e();
                else start();
            }
        });
        controls.addView(playPause);
        v = new SeekBar(context);
        v.setOnSeekBarChangeListener(this);
        controls.addView(v, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button map = new Button(context);
        map.setText("Map");
        map.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) callback.a();
            }
        });
        controls.addView(map);
        addView(controls, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setHideControlsOnPlay(boolean hideControlsOnPlay) {
        this.hideControlsOnPlay = hideControlsOnPlay;
    }

    public void setWindow(Window window) {
        this.window = window;
    }

    public void setCallback(a_2 callback) {
        this.callback = callback;
    }

    public void setSource(Uri source) {
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnErrorListener(this);
        try {
            player.setDataSource(getContext(), source);
            if (surface != null) player.setDisplay(surface);
            player.prepareAsync();
        } catch (IOException error) {
            fail(error);
        }
    }

    /** The length in milliseconds, or -1 before the source is prepared. */
    public int getDuration() {
        return prepared ? player.getDuration() : -1;
    }

    private void start() {
        if (!prepared) return;
        player.start();
        playPause.setText("Pause");
        if (hideControlsOnPlay) controls.setVisibility(GONE);
        handler.removeCallbacks(followPlayback);
        handler.post(followPlayback);
    }

    /** Pauses playback. */
    public void e() {
        handler.removeCallbacks(followPlayback);
        if (prepared) player.pause();
        playPause.setText("Play");
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        prepared = true;
        v.setMax(mediaPlayer.getDuration());
        if (autoPlay) start();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        fail(new Exception("MediaPlayer error " + what + ", " + extra));
        return true;
    }

    private void fail(final Exception error) {
        // The app sets its callback after the source, so the error is reported from the main loop.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.a(BetterVideoPlayer.this, error);
            }
        });
    }

    /** A drag seeks the video; the callback hears each dragged position, then the end of the drag. */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) return;
        if (prepared) player.seekTo(progress);
        if (callback != null) callback.a(progress, true);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        handler.removeCallbacks(followPlayback);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (callback != null) callback.a(seekBar.getProgress(), false);
        if (prepared && player.isPlaying()) handler.post(followPlayback);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surface = holder;
        if (player != null) player.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surface = null;
        if (player != null) player.setDisplay(null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(followPlayback);
        if (player != null) player.release();
    }
}
