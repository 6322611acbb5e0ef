package com.sysalio.gpscam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaFormat;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The app's start, with Robolectric as its host (not a test; the plain test command leaves it out):
 * mvn test -Dtest=StartApp [-Dactivity=MapsActivity|MapsActivity_|MapsActivity_Better] [-Dvideo=PATH]
 * [-DdrawRoute=, -DcolorSpeed=, -DfollowMarker=true|false] [-Dzoom=, -DmaxSpeed=, -DmapType=N]
 * It does the host's part: starts the activity (with the extra "filePath" for MapsActivity_Better),
 * lets the media stand-ins accept the video, gives each TextureView its surface, starts the
 * activities that the app starts and hands their results back, prepares a VideoView's player, runs
 * the main looper for some seconds, then prints what each screen shows. The app's log goes to the
 * standard output as it is written. Where the app opens its file chooser, the video is put in the
 * storage root and chosen there, as a user would choose it. The settings that are given are
 * written into "myPrefs", as the device's stored settings would hold them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceMediaExtractor.class)
public class StartApp {
    private final List<Activity> screens = new ArrayList<>();
    private final Map<Activity, Activity> callers = new HashMap<>();
    private final Map<Activity, Intent> requests = new HashMap<>();
    private final List<View> prepared = new ArrayList<>();
    private String video;

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        video = System.getProperty("video");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                Class.forName("com.sysalio.gpscam." + System.getProperty("activity", "MapsActivity")));
        if (video != null) {
            // The device's storage holds the video, and its media framework accepts it.
            File copy = new File(MapsActivity.getStorageRoots(RuntimeEnvironment.getApplication())[0],
                    new File(video).getName());
            Files.copy(new File(video).toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            video = copy.getAbsolutePath();
            byte[] start = new byte[1 << 20];
            try (InputStream in = Files.newInputStream(new File(video).toPath())) {
                start = Arrays.copyOf(start, Math.max(0, in.read(start)));
            }
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(60000, 0));
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(video),
                    MediaFormat.createVideoFormat("video/avc", 640, 360), start);
            intent.putExtra("filePath", video);
        }
        // The device's stored settings for MapsActivity_Better; one not given stays unset.
        SharedPreferences.Editor settings = RuntimeEnvironment.getApplication()
                .getSharedPreferences("myPrefs", Context.MODE_PRIVATE).edit();
        for (String name : new String[]{"drawRoute", "colorSpeed", "followMarker"}) {
            if (System.getProperty(name) != null) settings.putBoolean(name, Boolean.parseBoolean(System.getProperty(name)));
        }
        for (String name : new String[]{"zoom", "maxSpeed", "mapType"}) {
            if (System.getProperty(name) != null) settings.putInt(name, Integer.parseInt(System.getProperty(name)));
        }
        settings.commit();
        screens.add(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get());
        for (int second = 0; second < 8; second++) {
            for (Activity screen : new ArrayList<>(screens)) host(screen);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        System.out.println();
        for (Activity screen : screens) {
            if (screen.isFinishing()) continue;
            System.out.println("== screen " + screen.getClass().getSimpleName() + " \"" + screen.getTitle() + "\"");
            print(screen.getWindow().getDecorView(), "  ");
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView(), "  ");
        }
        if (ShadowToast.getLatestToast() != null) System.out.println("== toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
    }

    private void host(Activity screen) throws Exception {
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        if (request != null) {
            Activity started = Robolectric.buildActivity(
                    Class.forName(request.intent.getComponent().getClassName()).asSubclass(Activity.class),
                    request.intent).setup().get();
            screens.add(started);
            callers.put(started, screen);
            requests.put(started, request.intent);
        }
        if (screen instanceof ListActivity && video != null) {
            Host.tap(((ListActivity) screen).getListView(), new File(video).getName());
        }
        if (screen.isFinishing() && callers.containsKey(screen)) {
            Activity caller = callers.remove(screen);
            shadowOf(caller).receiveResult(requests.get(screen), shadowOf(screen).getResultCode(),
                    shadowOf(screen).getResultIntent());
            // Coming back, the caller's TextureViews get their surface again.
            for (View view : Host.views(caller.getWindow().getDecorView())) {
                if (view instanceof TextureView) Host.giveSurface((TextureView) view);
            }
        }
        for (View view : Host.views(screen.getWindow().getDecorView())) {
            if (view instanceof TextureView && ((TextureView) view).getSurfaceTexture() == null) {
                Host.giveSurface((TextureView) view);
            } else if (view instanceof VideoView && shadowOf((VideoView) view).getVideoURIString() != null
                    && shadowOf((VideoView) view).getOnPreparedListener() != null && !prepared.contains(view)) {
                prepared.add(view);
                Host.play((VideoView) view);
            }
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
