/*
 * Broadcasts a LineMessage inside the app so that registered receivers can react to it.
 */
package elearning.qsxt.train.mine.manager.notification.model;

import android.content.Context;
import android.content.Intent;

public class LineMessageSender {
    public static final String ACTION_PUSH_MESSAGE_RECEIVER = "elearning.PUSH_MESSAGE_RECEIVER";
    public static final String ACTION_PUSH_MESSAGE_DETAIL_RECEIVER = "elearning.PUSH_MESSAGE_DETAIL_RECEIVER";

    /**
     * Only id, content, title, hasRead and publishedTime travel as extras; type, typeName and
     * extraContent are not sent.
     */
    public static void send(Context context, LineMessage message) {
        try {
            Intent intent = new Intent();
            // Setting the package limits delivery to receivers in this app.
            intent.setPackage(context.getPackageName());
            intent.setAction(ACTION_PUSH_MESSAGE_RECEIVER);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("id", message.id);
            intent.putExtra("content", message.content);
            intent.putExtra("title", message.title);
            intent.putExtra("hasRead", message.hasRead);
            intent.putExtra("publish_time", message.publishedTime);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            // Any exception is printed and swallowed, so callers get no sign of failure.
            e.printStackTrace();
        }
    }
}
