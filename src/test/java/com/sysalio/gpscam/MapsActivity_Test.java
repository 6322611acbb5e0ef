/*
 * Robolectric tests for MapsActivity_, which on start looks up the device's storage roots. With
 * one root it opens FileChooserActivity at once, with several it offers a dialog button per root,
 * and with none it shows a toast. The chosen video plays in a VideoView beside a seek bar counted
 * in whole seconds. A map marker stands on a track point and is redrawn once a second.
 * StorageVolumes sets the roots through a static field that oneVolume resets after each test.
 * Host.play stands in for the player preparation the VideoView would do on a device.
 */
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
import android.widget.Button;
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
import org.robolectric.android.controller.ActivityController;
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
        /**
         * Static so that the shadow instance Robolectric creates sees what the test set.
         */
        static File[] roots;

        @Override
        @Implementation
        protected File[] getExternalFilesDirs(String type) {
            if (roots == null) return super.getExternalFilesDirs(type);
            File[] dirs = new File[roots.length];
            // Each root gets the app's Android/data/com.sysalio.gpscam/files path below it, as a
            // device reports app directories; the tests then see only the bare root names, as
            // button texts and as the chooser's title.
            for (int i = 0; i < roots.length; i++) dirs[i] = new File(roots[i], "Android/data/com.sysalio.gpscam/files");
            return dirs;
        }
    }

    @After
    public void oneVolume() {
        // The field outlives a test, so it is reset after each one.
        StorageVolumes.roots = null;
    }

    private static List<String> markers() {
        return Host.logs(GoogleMap.TAG, "marker lat/lng");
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
        // Only sdcard has a DCIM folder, so a chooser opened there lists DCIM/ first.
        StorageVolumes.roots = new File[]{folder.newFolder("internal"), folder.newFolder("sdcard")};
        new File(StorageVolumes.roots[1], "DCIM").mkdir();
        MapsActivity_ activity = Robolectric.buildActivity(MapsActivity_.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> buttons = new ArrayList<>();
        for (View view : Host.views(dialog.getWindow().getDecorView())) {
            // Buttons with empty text are skipped, which leaves just the two root buttons;
            // clicking sdcard dismisses the dialog and starts the chooser at that root.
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
        // An empty array, unlike null, means no roots at all.
        StorageVolumes.roots = new File[0];
        MapsActivity_ activity = Robolectric.buildActivity(MapsActivity_.class).setup().get();
        assertEquals("Bellek Bulunamadı", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void theFileChosenInTheChooserIsPlayedWithTheMarkerOnThePointOfEachSecondUpToTheLast() throws Exception {
        // Uses the activity's own root lookup on a plain Activity, so the video is put where the
        // chooser starts.
        File root = new File(MapsActivity_.getStorageRoots(Robolectric.buildActivity(Activity.class).get())[0]);
        File videos = new File(root, "DCIM");
        videos.mkdirs();
        byte[][] blocks = new byte[4][];
        for (int i = 0; i < blocks.length; i++) blocks[i] = block("NE", 4100.0f + i, 2900.0f, 10, 0);
        File video = TrackFiles.gpsTable(new File(videos, "drive.mp4"), blocks);
        // 10.5 s of video; in whole seconds that is a seek bar maximum of 10.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(10500, 0));

        MapsActivity_ activity = Robolectric.buildActivity(MapsActivity_.class).setup().get();
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        FileChooserActivity chooser = Robolectric.buildActivity(FileChooserActivity.class, intent).setup().get();
        Host.tap(chooser.getListView(), "DCIM/");
        // Back from DCIM returns to the root without finishing the chooser; entering again and
        // tapping the mp4 finishes it with its result.
        chooser.onBackPressed();
        assertFalse(chooser.isFinishing());
        Host.tap(chooser.getListView(), "DCIM/");
        Host.tap(chooser.getListView(), "drive.mp4");
        assertTrue(chooser.isFinishing());
        ShadowLog.clear();
        shadowOf(activity).receiveResult(intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals("camera lat/lng: (41.0,29.0) zoom 0.0", ShadowLog.getLogsForTag(GoogleMap.TAG).get(0).msg);

        MediaPlayer player = play(activity, video.getPath());
        // At 3.5 s the bar shows 3 and four markers have been drawn, the last at 41 + 2/60 =
        // 41.0333; with three removals, one marker stands at a time.
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        assertEquals(10, seekBar.getMax());
        assertEquals(3, seekBar.getProgress());
        List<String> markers = markers();
        assertEquals(4, markers.size());
        assertTrue(markers.get(3), markers.get(3).startsWith("marker lat/lng: (41.0333"));
        assertEquals(3, Host.logs(GoogleMap.TAG, "marker removed").size());

        // A user drag to 7 seeks the player to 7000 ms. 1.5 s later the bar shows 8, and the
        // marker sits on the last of the four points, 41 + 3/60 = 41.05.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 7, true);
        ShadowLooper.idleMainLooper();
        assertEquals(7000, player.getCurrentPosition());
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals(8, seekBar.getProgress());
        assertTrue(markers().get(markers().size() - 1).startsWith("marker lat/lng: (41.05,"));
    }

    private static MediaPlayer play(MapsActivity_ activity, String path) throws Exception {
        VideoView videoView = activity.findViewById(R.id.PlaybackView);
        // The VideoView must have been given the chosen path before its player is prepared.
        assertEquals(path, shadowOf(videoView).getVideoURIString());
        return Host.play(videoView);
    }

    /** MapsActivity_ with the video chosen in its chooser. */
    private static ActivityController<MapsActivity_> choose(String path) {
        // Each chosen path plays for 5 s, so the seek bar's maximum is 5.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(5000, 0));
        ActivityController<MapsActivity_> controller = Robolectric.buildActivity(MapsActivity_.class).setup();
        Intent intent = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        shadowOf(controller.get()).receiveResult(intent, Activity.RESULT_OK, new Intent().putExtra("result_file_path", path));
        return controller;
    }

    @Test
    public void aVideoWhoseTrackCannotBeOpenedIsEmptyOrMissingStillPlaysWithoutAMarker() throws Exception {
        // A path that doesn't exist, an MP4 atom with no GPS table, and a file that isn't an MP4.
        String[] paths = {new File(folder.getRoot(), "gone.mp4").getPath(),
                TrackFiles.write(folder.newFile(), TrackFiles.atom("mdat", new byte[16])).getPath(),
                TrackFiles.write(folder.newFile(), TrackFiles.ascii("JFIF photo")).getPath()};
        for (String path : paths) {
            MapsActivity_ activity = choose(path).get();
            MediaPlayer player = play(activity, path);
            // The video still plays and the bar reaches 2 after 2.5 s, but no marker is drawn.
            ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
            assertEquals(5, ((SeekBar) activity.findViewById(R.id.seekBar)).getMax());
            assertEquals(2, ((SeekBar) activity.findViewById(R.id.seekBar)).getProgress());
            assertTrue(player.isPlaying());
            assertTrue(markers().isEmpty());
        }
    }

    @Test
    public void theUpdatesEndWhenTheActivityStopsAndStartAgainWithTheVideo() throws Exception {
        String path = TrackFiles.gpsTable(folder.newFile(), block("NE", 4100.0f, 2900.0f, 10, 0)).getPath();
        ActivityController<MapsActivity_> controller = choose(path);
        play(controller.get(), path);
        controller.pause().stop();
        ShadowLog.clear();
        // After pause and stop, three seconds of looper time draw nothing, so the periodic update
        // no longer runs.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(markers().isEmpty());
        controller.start().resume();
        // Back on screen, the VideoView prepares its video again.
        play(controller.get(), path);
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        // One marker when playback starts and one per full second after it, so 2.5 s gives three,
        // just as 3.5 s gave four above.
        assertEquals(3, markers().size());
    }
}
