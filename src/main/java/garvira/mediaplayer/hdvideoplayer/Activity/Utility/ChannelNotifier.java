package garvira.mediaplayer.hdvideoplayer.Activity.Utility;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;

/**
 * Creates the app's notification channel group and two channels as soon as it is constructed.
 */
public class ChannelNotifier extends ContextWrapper {
    private NotificationManager notificationManager;

    public ChannelNotifier(Context base) {
        super(base);
        createChannels();
    }

    /**
     * Channel ids here must match the ids used when building notifications, such as in
     * NotificationHelper.
     */
    public void createChannels() {
        // create the channel group
        NotificationChannelGroup mNotificationChannelGroup1 =
                new NotificationChannelGroup("word_group_id", "DemoGroup");
        getNotificationManager().createNotificationChannelGroup(mNotificationChannelGroup1);

        // IMPORTANCE_NONE on this channel means notifications posted to it are not shown to the
        // user.
        NotificationChannel androidChannel = new NotificationChannel("garvira.mediaplayer.hdvideoplayer.ANDROID",
                "Service Channel", NotificationManager.IMPORTANCE_NONE);
        // Sets whether notifications posted to this channel should display notification lights
        androidChannel.enableLights(true);
        // Sets whether notification posted to this channel should vibrate.
        androidChannel.enableVibration(true);
        // Sets the notification light color for notifications posted to this channel
        androidChannel.setLightColor(Color.GREEN);
        // Sets whether notifications posted to this channel appear on the lockscreen or not
        androidChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        androidChannel.setGroup("word_group_id");
        getNotificationManager().createNotificationChannel(androidChannel);

        NotificationChannel androidChannel2 = new NotificationChannel("garvira.mediaplayer.hdvideoplayer.REGULAR",
                "Door Channel", NotificationManager.IMPORTANCE_HIGH);
        // Sets whether notifications posted to this channel should display notification lights
        androidChannel2.enableLights(true);
        // Sets whether notification posted to this channel should vibrate.
        androidChannel2.enableVibration(true);
        // Sets the notification light color for notifications posted to this channel
        androidChannel2.setLightColor(Color.GREEN);
        // Sets whether notifications posted to this channel appear on the lockscreen or not
        androidChannel2.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        androidChannel2.setGroup("word_group_id");
        getNotificationManager().createNotificationChannel(androidChannel2);
    }

    /**
     * Looks up the system NotificationManager once and reuses it for every later call.
     */
    private NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

}
