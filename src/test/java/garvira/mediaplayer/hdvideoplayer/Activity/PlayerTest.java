/*
 * Robolectric tests that open VideoPlayActivity by tapping a row of a video list. They fire the
 * fake surface's callbacks so playback can begin, then check the static
 * VideoPlayActivity.mediaPlayer (its data source, play state and position) after clicks, swipes,
 * pinches and advances of the main looper. Several things persist between steps of one test: the
 * static player, the saved-progress preferences, the system brightness setting and the music
 * stream volume, so later steps rely on what earlier ones left. Other tests cover resume prompts,
 * orientation and scaling on a wide screen, the hand-off to FloatingService and the time
 * formatters.
 */
package garvira.mediaplayer.hdvideoplayer.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import garvira.mediaplayer.hdvideoplayer.Activity.Model.FloatingService;
import garvira.mediaplayer.hdvideoplayer.Activity.Utility.MediaUtils;
import garvira.mediaplayer.hdvideoplayer.Activity.Utility.PreferenceHelper;
import garvira.mediaplayer.hdvideoplayer.R;
import garvira.mediaplayer.hdvideoplayer.host.Host;

public class PlayerTest extends AppTestBase {

    /** Camera's list: ad, party (5 s), beach (3 s). */
    private VideoListActivity camera() throws Exception {
        // Dating beach.mp4 back fixes the row order. The broken-video case shows that a
        // later-dated file lands at row 1, so newer files come first, and the older beach follows
        // party at row 2, behind the ad at row 0.
        new File(storage, "Camera/beach.mp4").setLastModified(1_000_000_000_000L);
        return videoList(folderList(), "Camera");
    }

    /** Taps the row, opens the player with the intent the list sends and lets its surface appear. */
    private static VideoPlayActivity open(VideoListActivity list, int position, boolean surface) throws Exception {
        row((RecyclerView) list.findViewById(R.id.rvVideoList), position).performClick();
        VideoPlayActivity player = next(list);
        if (surface) {
            SurfaceView view = player.findViewById(R.id.SurfaceView);
            // Robolectric's fake surface holder never creates a surface by itself, so each
            // callback the activity registered is called by hand; the floating-window case passes
            // surface false to act before playback has started.
            for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(view.getHolder());
            }
            // Runs whatever surfaceCreated posted to the main looper before the caller asserts on
            // the player.
            idle();
        }
        return player;
    }

    private String path(String name) {
        return new File(storage, "Camera/" + name + ".mp4").getAbsolutePath();
    }

    private void assertPlaying(String name) {
        // The shadow's data source equals DataSource.toDataSource of the file's absolute path only
        // when the player was given that file, which is how the expected video is identified.
        assertEquals(DataSource.toDataSource(path(name)), shadowOf(VideoPlayActivity.mediaPlayer).getDataSource());
        assertTrue(VideoPlayActivity.mediaPlayer.isPlaying());
    }

    private static int icon(ImageView view) {
        // Robolectric records the resource id a drawable was loaded from, so the icon can be
        // compared with R.drawable ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are the same instant and metaState is 0; idling afterwards runs
        // the work the event posted.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        idle();
    }

    @Test
    public void playsTheTappedVideoTogglesSeeksAndMovesOn() throws Exception {
        VideoListActivity list = camera();
        VideoPlayActivity player = open(list, 1, true);
        assertPlaying("party");
        assertEquals("party", text(player.getWindow().getDecorView(), R.id.title));

        // The player is already playing after open, so the first click pauses and shows the play
        // icon, and the second resumes with the pause icon.
        player.findViewById(R.id.start).performClick();
        assertFalse(VideoPlayActivity.mediaPlayer.isPlaying());
        assertEquals(R.drawable.play, icon(player.findViewById(R.id.start)));
        player.findViewById(R.id.start).performClick();
        assertTrue(VideoPlayActivity.mediaPlayer.isPlaying());
        assertEquals(R.drawable.pause, icon(player.findViewById(R.id.start)));

        SeekBar seekBar = player.findViewById(R.id.progress);
        // Touch point at 60% of the track between the paddings; 0.6 × party's 5000 ms gives the
        // 3000 ms checked below, within 100 ms.
        float x = seekBar.getPaddingLeft() + 0.6f * (seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight());
        touch(seekBar, MotionEvent.ACTION_DOWN, x, seekBar.getHeight() / 2f);
        touch(seekBar, MotionEvent.ACTION_UP, x, seekBar.getHeight() / 2f);
        assertEquals(3000, VideoPlayActivity.mediaPlayer.getCurrentPosition(), 100);

        // From party, next loads beach; beach is the last video, so a second next finishes the
        // activity rather than wrapping.
        player.findViewById(R.id.next_layout).performClick();
        assertPlaying("beach");
        player.findViewById(R.id.next_layout).performClick();
        assertTrue(player.isFinishing());

        // Opened at row 2 (beach), previous goes back to party; party is the first video, since
        // row 0 is the ad, so a second previous finishes the player.
        player = open(list, 2, true);
        player.findViewById(R.id.previous_layout).performClick();
        assertPlaying("party");
        player.findViewById(R.id.previous_layout).performClick();
        assertTrue(player.isFinishing());

        // Advancing 5000 ms lets party's 5 s play to its end, and completion moves on to beach.
        open(list, 1, true);
        ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
        assertPlaying("beach");

        row((RecyclerView) list.findViewById(R.id.rvVideoList), 1).performClick();
        // A fresh player is run through setup() then destroy(), and destruction must shut its
        // scheduler down.
        player = Robolectric.buildActivity(VideoPlayActivity.class, shadowOf(list).getNextStartedActivity()).setup().destroy().get();
        assertTrue(player.scheduler.isShutdown());
    }

    @Test
    public void savesProgressOnBackAndOffersToResume() throws Exception {
        VideoListActivity list = camera();
        VideoPlayActivity player = open(list, 1, true);
        // Two seconds of playback. onBackPressed then sets the static player to null and stores
        // the position in ms under duration0, and the whole seconds of position and length under
        // second0 and total_second0.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        player.onBackPressed();
        assertNull(VideoPlayActivity.mediaPlayer);
        assertEquals(2000, PreferenceHelper.getInt(app, "duration0"), 100);
        assertEquals(2, PreferenceHelper.getInt(app, "second0"));
        assertEquals(5, PreferenceHelper.getInt(app, "total_second0"));

        // Reopening party with saved progress shows a dialog naming it; resume seeks to the stored
        // 2000 ms.
        open(list, 1, true);
        assertEquals("party", text(dialog(), R.id.text_videoname));
        click(dialog(), R.id.resume);
        assertPlaying("party");
        assertEquals(2000, VideoPlayActivity.mediaPlayer.getCurrentPosition(), 100);

        // startover begins at 0 instead; onPause then records the video name and its folder as
        // last played.
        player = open(list, 1, true);
        click(dialog(), R.id.startover);
        assertPlaying("party");
        assertEquals(0, VideoPlayActivity.mediaPlayer.getCurrentPosition(), 100);
        player.onPause();
        assertEquals("party", PreferenceHelper.getString(app, "last_played_video"));
        assertEquals("Camera", PreferenceHelper.getString(app, "last_bucket"));
    }

    @Test
    public void splitsSavedTimesIntoHoursMinutesSecondsAndSkipsTheDialogWhenWatched() throws Exception {
        // party is declared 7,384,000 ms long, which is 7384 s = 2 h 3 min 4 s, so the hour fields
        // are exercised.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path("party")), new ShadowMediaPlayer.MediaInfo(7_384_000, 0));
        VideoListActivity list = camera();
        VideoPlayActivity player = open(list, 1, true);
        // 3,725,000 ms is 3725 s = 1 h (3600 s) + 125 s = 2 min 5 s, so back saves 1 2 5 against a
        // total of 2 3 4.
        VideoPlayActivity.mediaPlayer.seekTo(3_725_000);
        idle();
        player.onBackPressed();
        String saved = "";
        for (String key : new String[]{"hour0", "minute0", "second0", "total_hour0", "total_minute0", "total_second0"}) {
            saved += PreferenceHelper.getInt(app, key) + " ";
        }
        assertEquals("1 2 5 2 3 4 ", saved);

        // Overwriting the saved position with the full length 2:03:04 marks party as watched.
        // Reopening then adds no dialog to the shown count and starts at 0.
        PreferenceHelper.saveInt(app, "hour0", 2);
        PreferenceHelper.saveInt(app, "minute0", 3);
        PreferenceHelper.saveInt(app, "second0", 4);
        int dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs().size();
        open(list, 1, true);
        assertEquals(dialogs, org.robolectric.shadows.ShadowDialog.getShownDialogs().size());
        assertPlaying("party");
        assertEquals(0, VideoPlayActivity.mediaPlayer.getCurrentPosition(), 100);
    }

    /** Two fingers move apart along x on the view, from a span of 200 px to one of 400 px. */
    private static void pinchOut(View view) {
        long now = SystemClock.uptimeMillis();
        // Putting pointer index 1 into the action's index bits makes POINTER_DOWN and POINTER_UP
        // refer to the second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | second, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_POINTER_UP | second, MotionEvent.ACTION_UP};
        // Span per event: 200 while the second finger lands, widened to 300 and then 400 by the
        // two moves, and held at 400 for the lifts.
        float[] spans = {200, 200, 300, 400, 400, 400};
        for (int i = 0; i < actions.length; i++) {
            // The first DOWN and the final UP carry one pointer; every event between them carries
            // two.
            int count = i == 0 || i == actions.length - 1 ? 1 : 2;
            MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
            MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
            for (int p = 0; p < count; p++) {
                properties[p] = new MotionEvent.PointerProperties();
                properties[p].id = p;
                properties[p].toolType = MotionEvent.TOOL_TYPE_FINGER;
                coords[p] = new MotionEvent.PointerCoords();
                // The fingers sit symmetric about x = 500: a span of 400 puts finger 0 at 300 and
                // finger 1 at 700.
                coords[p].x = 500 + (p == 0 ? -spans[i] : spans[i]) / 2;
                coords[p].y = 300;
            }
            // Event times step by 20 ms. The remaining arguments are metaState 0, buttonState 0,
            // both precisions 1, deviceId 0, edgeFlags 0, a touchscreen source and flags 0.
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, actions[i], count, properties, coords,
                    0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
            idle();
        }
    }

    /** Work's list: ad, tall (240x320), wide (640x360). */
    private VideoListActivity work() throws Exception {
        // Through Host, copies src/test/media into external storage and registers the media store
        // and decoder before the list is read.
        Host.install(new File("src/test/media"));
        // Dating wide back puts it after tall, so row 1 is tall and next reaches wide.
        new File(storage, "Work/wide.mp4").setLastModified(1_000_000_000_000L);
        return videoList(folderList(), "Work");
    }

    /**
     * At mdpi one dp is one pixel, so the screen is 2340x1080 px, whose 1080 px height the fitted
     * sizes below reach.
     */
    @Test
    @Config(qualifiers = "w2340dp-h1080dp-mdpi")
    public void orientationFollowsTheVideoAndScaleLockAndFullscreenControls() throws Exception {
        // The 240x320 clip is taller than it is wide and the player requests portrait; moving on
        // to the 640x360 clip switches to landscape.
        VideoPlayActivity player = open(work(), 1, true);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        player.findViewById(R.id.next_layout).performClick();
        idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());

        String sizes = "";
        for (int press = 0; press < 5; press++) {
            click(player.getWindow().getDecorView(), R.id.scale_layout);
            sizes += VideoPlayActivity.getSurfaceWidth() + "x" + VideoPlayActivity.getSurfaceHeight() + " ";
        }
        // Five presses come back to the first size, so the cycle has four sizes: 640x360 as
        // decoded, 1920x1080 (three times, filling the 1080 px height), 3200x1800 (five times) and
        // 1440x1080 (4:3 at full height).
        assertEquals("640x360 1920x1080 3200x1800 1440x1080 640x360 ", sizes);
        // A pinch on the main layout enlarges the surface beyond the decoded 640x360.
        pinchOut(player.findViewById(R.id.main_layout));
        assertTrue(VideoPlayActivity.getSurfaceWidth() > 640 && VideoPlayActivity.getSurfaceHeight() > 360);

        // Lock shows the unlock icon and a transparent overlay and makes the bottom controls
        // INVISIBLE; unlocking sets the icon to GONE and shows the controls again.
        click(player.getWindow().getDecorView(), R.id.lock_view);
        assertEquals(View.VISIBLE, player.findViewById(R.id.ivunlock_view).getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.rel_transpernt_view).getVisibility());
        assertEquals(View.INVISIBLE, player.findViewById(R.id.bottom_control).getVisibility());
        click(player.getWindow().getDecorView(), R.id.ivunlock_view);
        assertEquals(View.GONE, player.findViewById(R.id.ivunlock_view).getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.bottom_control).getVisibility());

        // Two presses leave portrait with FLAG_FULLSCREEN cleared, and a third press returns to
        // landscape.
        click(player.getWindow().getDecorView(), R.id.fullscreeen_layout);
        click(player.getWindow().getDecorView(), R.id.fullscreeen_layout);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        assertEquals(0, player.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        click(player.getWindow().getDecorView(), R.id.fullscreeen_layout);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
    }

    /**
     * moves holds x, y pairs, each sent as a MOVE, and the UP lands on the last pair; an empty
     * moves array makes the index -2 and throws ArrayIndexOutOfBoundsException.
     */
    private static void swipe(View view, float x, float y, float... moves) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 0; i < moves.length; i += 2) {
            touch(view, MotionEvent.ACTION_MOVE, moves[i], moves[i + 1]);
        }
        touch(view, MotionEvent.ACTION_UP, moves[moves.length - 2], moves[moves.length - 1]);
    }

    private int brightnessAfter(View screen, int start, float toY) throws Exception {
        // Sets the starting brightness, swipes at x = 128 from y = 200 to toY, and reads the
        // setting back.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, start);
        swipe(screen, 128, 200, 129, toY);
        return Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
    }

    @Test
    public void swipesChangeBrightnessVolumeAndPositionAndATapTogglesTheControls() throws Exception {
        VideoPlayActivity player = open(camera(), 1, true);
        View screen = player.findViewById(R.id.main_layout);
        AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
        // With WRITE_SETTINGS refused, a left-edge swipe writes no brightness, so the -1 default
        // comes back. A prompt appears instead, and its ok opens the manage-write-settings screen.
        shadowOf(appOps).setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        swipe(screen, 10, 200, 11, 150);
        assertEquals(-1, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));

        click(dialog(), R.id.ok);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(player).getNextStartedActivity().getAction());
        shadowOf(appOps).setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Once allowed, a 50 px upward swipe takes 100 to 110 and a 50 px downward one takes 15 to
        // 5; 250 does not rise and 5 does not fall, so these are the ends the swipe reaches.
        assertEquals(110, brightnessAfter(screen, 100, 150));
        assertEquals(250, brightnessAfter(screen, 250, 150));
        assertEquals(5, brightnessAfter(screen, 15, 250));
        assertEquals(5, brightnessAfter(screen, 5, 250));

        AudioManager audio = app.getSystemService(AudioManager.class);
        // Volume follows one continuous gesture at x near 300: moving up 100 px from 14 gives 15.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 14, 0);
        touch(screen, MotionEvent.ACTION_DOWN, 300, 300);
        touch(screen, MotionEvent.ACTION_MOVE, 301, 200);
        assertEquals(15, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Moving 100 px back down lowers it by 100 / screen height × 45, truncated; on a 500 px
        // tall screen that is 9, leaving 6.
        touch(screen, MotionEvent.ACTION_MOVE, 302, 300);
        assertEquals(15 - (int) (100f / app.getResources().getDisplayMetrics().heightPixels * 45),
                audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Moving further down to y = 450 bottoms out at 0 and switches the volume icon to
        // volume_off.
        touch(screen, MotionEvent.ACTION_MOVE, 303, 450);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.volume_off, icon(player.findViewById(R.id.volume)));
        touch(screen, MotionEvent.ACTION_UP, 303, 450);

        MediaPlayer mediaPlayer = VideoPlayActivity.mediaPlayer;
        int before = mediaPlayer.getCurrentPosition();
        // A mostly horizontal 30 px move to the right seeks 1500 ms forward, which is 50 ms per
        // pixel here. It shows the target time in forward_text and sets the left volume to 0
        // during the drag.
        touch(screen, MotionEvent.ACTION_DOWN, 100, 200);
        touch(screen, MotionEvent.ACTION_MOVE, 130, 201);
        assertEquals(before + 1500, mediaPlayer.getCurrentPosition(), 100);
        assertEquals(View.VISIBLE, player.findViewById(R.id.forward_text).getVisibility());
        assertEquals(VideoPlayActivity.formatTime(before + 1500), text(player.getWindow().getDecorView(), R.id.forward_text));
        assertEquals(0f, shadowOf(mediaPlayer).getLeftVolume(), 0);
        // Moving back to the start x returns near the starting position, and lifting restores the
        // left volume to 1.
        touch(screen, MotionEvent.ACTION_MOVE, 100, 202);
        assertEquals(before, mediaPlayer.getCurrentPosition(), 150);
        touch(screen, MotionEvent.ACTION_UP, 100, 202);
        assertEquals(1f, shadowOf(mediaPlayer).getLeftVolume(), 0);

        View controls = player.findViewById(R.id.bottom_control);
        String shown = "";
        // Each tap is followed by 400 ms of looper time. The first shows the bottom controls, the
        // second hides them, and they are still hidden 3000 ms later; VISIBLE is 0 and INVISIBLE
        // is 4, so the expected string is 0 4 4.
        for (int tap = 0; tap < 2; tap++) {
            touch(screen, MotionEvent.ACTION_DOWN, 100, 200);
            touch(screen, MotionEvent.ACTION_UP, 100, 200);
            ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
            shown += controls.getVisibility() + " ";
        }
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE + " " + View.INVISIBLE + " " + View.INVISIBLE, shown + controls.getVisibility());
    }

    @Test
    public void aVideoThePlayerCannotOpenShowsItsName() throws Exception {
        File broken = new File(storage, "Camera/broken.mp4");
        // Plain text that no decoder can read, dated a minute ahead so the file sorts before party
        // at row 1.
        Files.write(broken.toPath(), "not a video".getBytes());
        broken.setLastModified(System.currentTimeMillis() + 60_000);
        // Opening it shows a dialog with the file's name, and ok moves on to party, the next
        // video.
        open(camera(), 1, true);
        assertEquals("broken", text(dialog(), R.id.text_videoname));
        click(dialog(), R.id.ok);
        assertPlaying("party");
    }

    @Test
    public void floatingWindowPlaysOnInAServiceAfterPlaybackStarts() throws Exception {
        VideoListActivity list = camera();
        // Before the surface exists, the floating-window button starts no service and leaves the
        // player open.
        VideoPlayActivity player = open(list, 1, false);
        player.findViewById(R.id.btnFloatingWindow).performClick();
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(player.isFinishing());

        player = open(list, 1, true);
        // Without overlay permission, the button opens the overlay-permission screen instead.
        ShadowSettings.setCanDrawOverlays(false);
        player.findViewById(R.id.btnFloatingWindow).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(player).getNextStartedActivity().getAction());

        // After 1000 ms of playback and with permission granted, the player finishes and passes
        // FloatingService the path and a position of about 1000 ms in the start intent.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        ShadowSettings.setCanDrawOverlays(true);
        player.findViewById(R.id.btnFloatingWindow).performClick();
        assertTrue(player.isFinishing());
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(path("party"), start.getStringExtra("video_path"));
        int position = start.getIntExtra("current_position", -1);
        assertEquals(1000, position, 100);

        // create() then startCommand with flags 0 and start id 1; the service runs in the
        // foreground with a notification on the app's channel.
        FloatingService service = Robolectric.buildService(FloatingService.class, start).create().startCommand(0, 1).get();
        assertEquals("garvira.mediaplayer.hdvideoplayer.ANDROID",
                shadowOf(service).getLastForegroundNotification().getChannelId());
        // The floating window is the last view added to the service's window manager. Its
        // VideoView resumes the same file at the passed position in the START state, and
        // floating_close removes the view and stops the service.
        ShadowWindowManagerImpl windows = Shadow.extract(service.getSystemService(WindowManager.class));
        View window = windows.getViews().get(windows.getViews().size() - 1);
        VideoView video = window.findViewById(R.id.floating_video);
        assertEquals(path("party"), shadowOf(video).getVideoPath());
        assertEquals(position, video.getCurrentPosition());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        window.findViewById(R.id.floating_close).performClick();
        assertFalse(windows.getViews().contains(window));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void formatsTimes() {
        // Under an hour, formatTime shows two-digit minutes and seconds; 3,725,000 ms is 1 h 2 min
        // 5 s.
        assertEquals("1:02:05", VideoPlayActivity.formatTime(3_725_000));
        assertEquals("01:05", VideoPlayActivity.formatTime(65_000));
        assertEquals("1:02:05", MediaUtils.formatDuration(3_725_000));
        // 90,000,000 ms is 25 h, which formatDuration gives as 1:00:00.
        assertEquals("1:00:00", MediaUtils.formatDuration(90_000_000));
    }
}
