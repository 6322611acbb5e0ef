package com.sysalio.gpscam;

import static com.sysalio.gpscam.TrackFiles.block;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.google.android.gms.maps.GoogleMap;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import picker.files.dialog.FileChooserActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapsActivity_Test.StorageVolumes.class)
public class MapsActivity_Test {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The device's storage volumes: null keeps Robolectric's single one. */
    @Implements(className = ShadowContextImpl.CLASS_NAME)
    public static class StorageVolumes extends ShadowContextImpl {
        static File[] roots;

        @Override
        @Implementation
        protected File[] getExternalFilesDirs(String type) {
            if (roots == null) return super.getExternalFilesDirs(type);
            File[] dirs = new File[roots.length];
            for (int i = 0; i < roots.length; i++) dirs[i] = new File(roots[i], "Android/data/com.sysalio.gpscam/files");
            return dirs;
        }
    }

    @After
    public void oneVolume() {
        StorageVolumes.roots = null;
    }

    private static List<View> views(View view) {
        List<View> all = new ArrayList<>();
        all.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.addAll(views(((ViewGroup) view).getChildAt(i)));
        }
        return all;
    }

    private static void tap(ListView list, String name) {
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i).equals(name)) list.performItemClick(null, i, i);
        }
    }

    private static List<String> markers() {
        List<String> markers = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(GoogleMap.TAG)) {
            if (item.msg.startsWith("marker lat/lng")) markers.add(item.msg);
        }
        return markers;
    }

    @Test
    public void oneStorageRootOpensTheChooserStraightAway() {
        MapsActivity_ activity = Robolectric.buildActivity(MapsActivity_.class).setup().get();
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(FileChooserActivity.class.getName(), chooser.getComponent().getClassName());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void twoStorageRootsShowAButtonEachThatOpensTheChooserThere() throws Exception {
        StorageVolumes.roots = new File[]{folder.newFolder("internal"), folder.newFolder("sdcard")};
        new File(StorageVolumes.roots[1], "DCIM").mkdir();
        MapsActivity_ activity = Robolectric.buildActivity(MapsActivity_.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> buttons = new ArrayList<>();
        for (View view : views(dialog.getWindow().getDecorView())) {
            if (view instanceof Button && !((Button) view).getText().toString().isEmpty()) {
                buttons.add(((Button) view).getText().toString());
                if (((Button) view).getText().toString().equals("sdcard")) view.performClick();
            }
        }
        assertEquals(2, buttons.size());
        assertTrue(buttons.contains("internal"));
        assertFalse(dialog.isShowing());
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        FileChooserActivity chooser = Robolectric.buildActivity(FileChooserActivity.class, intent).setup().get();
        assertEquals("sdcard", chooser.getTitle());
        assertEquals("DCIM/", chooser.getListView().getItemAtPosition(0));
    }

    @Test
    public void noStorageRootShowsAToast() {
        StorageVolumes.roots = new File[0];
        MapsActivity_ activity = Robolectric.buildActivity(MapsActivity_.class).setup().get();
        assertEquals("Bellek Bulunamadı", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void theFileChosenInTheChooserIsPlayedWithTheMarkerOnThePointOfEachSecond() throws Exception {
        File root = new File(MapsActivity_.getStorageRoots(Robolectric.buildActivity(Activity.class).get())[0]);
        File videos = new File(root, "DCIM");
        videos.mkdirs();
        byte[][] blocks = new byte[10][];
        for (int i = 0; i < blocks.length; i++) blocks[i] = block("NE", 4100.0f + i, 2900.0f, 10, 0);
        File video = TrackFiles.gpsTable(new File(videos, "drive.mp4"), blocks);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(10500, 0));

        MapsActivity_ activity = Robolectric.buildActivity(MapsActivity_.class).setup().get();
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        FileChooserActivity chooser = Robolectric.buildActivity(FileChooserActivity.class, intent).setup().get();
        tap(chooser.getListView(), "DCIM/");
        chooser.onBackPressed();
        assertFalse(chooser.isFinishing());
        tap(chooser.getListView(), "DCIM/");
        tap(chooser.getListView(), "drive.mp4");
        assertTrue(chooser.isFinishing());
        ShadowLog.clear();
        shadowOf(activity).receiveResult(intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals("camera lat/lng: (41.0,29.0) zoom 0.0", ShadowLog.getLogsForTag(GoogleMap.TAG).get(0).msg);

        MediaPlayer player = play(activity, video.getPath());
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        assertEquals(10, seekBar.getMax());
        assertEquals(3, seekBar.getProgress());
        List<String> markers = markers();
        assertEquals(4, markers.size());
        assertTrue(markers.get(3), markers.get(3).startsWith("marker lat/lng: (41.0333"));
        assertEquals(3, ShadowLog.getLogsForTag(GoogleMap.TAG).stream().filter(item -> item.msg.startsWith("marker removed")).count());

        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 7, true);
        ShadowLooper.idleMainLooper();
        assertEquals(7000, player.getCurrentPosition());
    }

    /** The host's part: VideoView's player, prepared and started. */
    private static MediaPlayer play(MapsActivity_ activity, String path) throws Exception {
        VideoView videoView = activity.findViewById(R.id.PlaybackView);
        assertEquals(path, shadowOf(videoView).getVideoURIString());
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(path);
        player.prepare();
        shadowOf(videoView).getOnPreparedListener().onPrepared(player);
        player.start();
        return player;
    }

    @Test
    public void aVideoWhoseTrackCannotBeOpenedStillPlays() throws Exception {
        String path = new File(folder.getRoot(), "gone.mp4").getPath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(5000, 0));
        MapsActivity_ activity = Robolectric.buildActivity(MapsActivity_.class).setup().get();
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, new Intent().putExtra("result_file_path", path));
        MediaPlayer player = play(activity, path);
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        assertEquals(5, ((SeekBar) activity.findViewById(R.id.seekBar)).getMax());
        assertEquals(2, ((SeekBar) activity.findViewById(R.id.seekBar)).getProgress());
        assertTrue(player.isPlaying());
        assertTrue(markers().isEmpty());
    }
}
