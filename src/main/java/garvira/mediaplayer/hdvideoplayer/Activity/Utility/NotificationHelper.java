/*
 * Builds a bare notification on the service channel that ChannelNotifier registers; the channel-id
 * Builder needs API 26 or later.
 */
package garvira.mediaplayer.hdvideoplayer.Activity.Utility;

import android.app.Notification;
import android.content.Context;

public class NotificationHelper {

    public static Notification createNotification(Context context) {
        return new Notification.Builder(context, "garvira.mediaplayer.hdvideoplayer.ANDROID").build();
    }
}
