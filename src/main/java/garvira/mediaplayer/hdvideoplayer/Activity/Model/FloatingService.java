/*
 * Shows a video in a window drawn over other apps while the service runs in the foreground. Each
 * start command reads the path and start position from its intent and builds a fresh VideoView
 * window. Any window still on screen is removed first, so repeated starts leave one overlay.
 * windowManager and floatingView are shared by onStartCommand and the close listener, and
 * floatingView is null whenever no window is attached.
 */
package garvira.mediaplayer.hdvideoplayer.Activity.Model;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.VideoView;

import java.util.ArrayList;

import garvira.mediaplayer.hdvideoplayer.Activity.Utility.ChannelNotifier;
import garvira.mediaplayer.hdvideoplayer.Activity.Utility.NotificationHelper;
import garvira.mediaplayer.hdvideoplayer.R;

/**
 * Foreground service that plays "video_path" from "current_position" (ms) in a small window over
 * other apps; the window's close button removes it and stops the service.
 */
public class FloatingService extends Service {
    private static ArrayList<VideoItem> videoList = new ArrayList<>();
    private WindowManager windowManager;
    private View floatingView;

    public static void setVideoList(ArrayList<VideoItem> videoList) {
        FloatingService.videoList = videoList;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The ChannelNotifier instance is not kept; only its construction runs, and it runs before
        // the notification is posted.
        new ChannelNotifier(this);
        // startForeground rejects a notification id of 0, so a fixed non-zero id is used.
        startForeground(1, NotificationHelper.createNotification(this));

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // A second start while a window is showing removes the old view before the new one is
        // added. The new window then plays the new path from the new position.
        if (floatingView != null) {
            windowManager.removeView(floatingView);
        }
        // The view is inflated with no parent because the window manager hosts it, so the
        // WRAP_CONTENT params below decide its size.
        floatingView = LayoutInflater.from(this).inflate(R.layout.floating_window, null);
        VideoView videoView = floatingView.findViewById(R.id.floating_video);
        videoView.setVideoPath(intent.getStringExtra("video_path"));
        // The position is in milliseconds and defaults to 0 when the extra is absent. For example,
        // 12000 resumes playback 12 seconds in.
        videoView.seekTo(intent.getIntExtra("current_position", 0));
        videoView.start();
        floatingView.findViewById(R.id.floating_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                windowManager.removeView(floatingView);
                // Clearing the field lets a later start command skip removeView. Removing a view
                // that is no longer attached throws IllegalArgumentException.
                floatingView = null;
                stopSelf();
            }
        });

        // From API 26 on, overlays must use TYPE_APPLICATION_OVERLAY; older releases use
        // TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // FLAG_NOT_FOCUSABLE keeps key input with the app underneath, and TRANSLUCENT lets the
        // window have transparent pixels.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // No x or y offset is set, so the window sits in the top-left corner.
        params.gravity = Gravity.TOP | Gravity.START;
        windowManager.addView(floatingView, params);
        // If the process is killed, the service is not recreated, so onStartCommand never runs
        // with a null intent from a restart.
        return START_NOT_STICKY;
    }
}
