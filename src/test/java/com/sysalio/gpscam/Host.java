package com.sysalio.gpscam;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.VideoView;

import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.List;

/** The parts that Robolectric leaves to its user as the host, and reading what the app logged. */
final class Host {

    /** The view and all below it. */
    static List<View> views(View view) {
        List<View> all = new ArrayList<>();
        all.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.addAll(views(((ViewGroup) view).getChildAt(i)));
        }
        return all;
    }

    /** The TextureView's surface becomes available, as a window makes it. */
    static void giveSurface(TextureView view) {
        view.setSurfaceTexture(new SurfaceTexture(0));
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(view.getSurfaceTexture(), view.getWidth(), view.getHeight());
    }

    /** The VideoView's player: prepared from its URI, and started when the VideoView was. */
    static MediaPlayer play(VideoView view) throws Exception {
        ShadowVideoView videoView = shadowOf(view);
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(videoView.getVideoURIString());
        player.prepare();
        videoView.getOnPreparedListener().onPrepared(player);
        if (videoView.getCurrentVideoState() == ShadowVideoView.START) player.start();
        return player;
    }

    /** A tap on the list's row that shows the text. */
    static void tap(ListView list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i).equals(text)) list.performItemClick(null, i, i);
        }
    }

    /** The messages logged under the tag that start with the prefix. */
    static List<String> logs(String tag, String prefix) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(prefix)) messages.add(item.msg);
        }
        return messages;
    }
}
