/*
 * Posts notifications through one NotificationManager. On Android O and later it first creates two
 * channels: media at low importance and update at default importance. The notification id picks
 * the channel: 1 maps to media, 2 to update, anything else to none. On O and later with a channel,
 * the notification is built with that channel; otherwise a bare Notification carries the icon and
 * RemoteViews. In both paths the caller's flag value replaces the notification's flags.
 */
package elearning.qsxt.utils.u;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import elearning.CApplication;

public class NotificationHelper
{
    private static NotificationManager notificationManager;
    private static NotificationChannel mediaChannel;
    private static NotificationChannel updateChannel;

    static {
        // Runs when the class is first used, so CApplication's context must already be available.
        NotificationHelper.notificationManager = (NotificationManager)CApplication.getAppContext().getSystemService("notification");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationHelper.mediaChannel = new NotificationChannel("qsxt_media_id", "qsxt_media_name", NotificationManager.IMPORTANCE_LOW);
            NotificationHelper.updateChannel = new NotificationChannel("qsxt_update_id", "qsxt_update_name", NotificationManager.IMPORTANCE_DEFAULT);
            NotificationHelper.notificationManager.createNotificationChannel(NotificationHelper.mediaChannel);
            NotificationHelper.notificationManager.createNotificationChannel(NotificationHelper.updateChannel);
        }
    }

    public static void showNotification(final int notificationId, final RemoteViews remoteViews, final int iconId, final int flag) {
        Notification notification;
        // Ids without a channel fall back to a bare Notification even on O and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !TextUtils.isEmpty(channelIdFor(notificationId))) {
            notification = new Notification.Builder(CApplication.getAppContext(), channelIdFor(notificationId)).setSmallIcon(iconId).setCustomContentView(remoteViews).build();
        }
        else {
            notification = new Notification();
            notification.icon = iconId;
            notification.contentView = remoteViews;
        }
        // Overwrites any flags the builder set rather than adding to them.
        notification.flags = flag;
        NotificationHelper.notificationManager.notify(notificationId, notification);
    }

    public static void showNotificationWithBuilder(final int notificationId, final Notification.Builder builder, final int flag) {
        // When no channel maps to the id, the builder is left as given, so any channel must come
        // from the caller.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !TextUtils.isEmpty(channelIdFor(notificationId))) {
            builder.setChannelId(channelIdFor(notificationId));
        }
        final Notification notification = builder.build();
        notification.flags = flag;
        NotificationHelper.notificationManager.notify(notificationId, notification);
    }

    /**
     * Receives the notification id despite the parameter name; null means no channel.
     */
    private static String channelIdFor(final int channelId) {
        switch (channelId) {
            case 1: {
                return "qsxt_media_id";
            }
            case 2: {
                return "qsxt_update_id";
            }
            default: {
                return null;
            }
        }
    }
}
