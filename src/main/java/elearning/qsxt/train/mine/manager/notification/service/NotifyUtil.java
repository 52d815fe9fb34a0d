/*
 * Builds and posts status-bar notifications. notifyMessage shows the unread line-message count and
 * opens LineActivity, while notify shows one notification's content with a tap target chosen by
 * its type. Both go through getNotify, which uses the ticker as the title, and notifyAction, which
 * replaces whatever is showing under the same id. This class therefore shows at most two
 * notifications at once: one for line messages and one for all other types.
 */
package elearning.qsxt.train.mine.manager.notification.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import androidx.core.app.NotificationCompat;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.common.App;
import elearning.qsxt.degree.more.PersonActivity;
import elearning.qsxt.train.course.qanda.activity.TopicDetailActivity;
import elearning.qsxt.train.mine.activity.LineActivity;
import elearning.qsxt.train.mine.activity.MeActivity;
import elearning.qsxt.train.mine.activity.interest.InterestDetailActivity;
import elearning.qsxt.train.mine.constant.MineConstant;
import elearning.qsxt.train.mine.manager.notification.constant.NtfConstant;
import elearning.qsxt.train.mine.manager.notification.constant.NtfConstant.NtfType;
import elearning.qsxt.train.mine.manager.notification.model.LineMessageSender;

public abstract class NotifyUtil {

    /**
     * Each value serves as the notification id and, added to R.string.app_name, as the
     * PendingIntent request code; the two values keep line messages apart from other types.
     */
    private static final int FLAG_MESSAGE = 0;
    private static final int FLAG_INTEREST = 1;

    public static void notifyMessage(Context context, int unreadNum) {
        // With FLAG_UPDATE_CURRENT, if a matching PendingIntent already exists, its extras are
        // replaced by this Intent's.
        PendingIntent intent = PendingIntent.getActivity(context,
                FLAG_MESSAGE + R.string.app_name, getOpenIntent(context),
                PendingIntent.FLAG_UPDATE_CURRENT);
        // The text is unreadNum followed by a fixed suffix, under the LINE_MESSAGE ticker.
        Notification n = getNotify(context, getTickerText(FLAG_MESSAGE), unreadNum + "条新消息", intent);
        notifyAction(context, n, FLAG_MESSAGE);
    }

    private static Intent getOpenIntent(Context context) {
        Intent i = new Intent(context, LineActivity.class);
        i.setAction(LineMessageSender.ACTION_PUSH_MESSAGE_DETAIL_RECEIVER);
        i.addCategory(Intent.CATEGORY_DEFAULT);
        return i;
    }

    public static void notify(Context context, String detailId, int type, String content) {
        PendingIntent intent = PendingIntent.getActivity(context,
                FLAG_INTEREST + R.string.app_name, getOpenIntent(context, type, detailId),
                PendingIntent.FLAG_UPDATE_CURRENT);
        Notification n = getNotify(context, getTickerText(type), content, intent);
        // Every type posts under the FLAG_INTEREST id, so each call replaces the previous one
        // whatever its type.
        notifyAction(context, n, FLAG_INTEREST);
    }

    /**
     * INTEREST passes detailId as a string. FAQS parses it as an int, so a non-numeric id throws
     * NumberFormatException; a null id is left out. FEEDBACK, LINE_MESSAGE and unknown types get an
     * Intent with no component, only the action and category.
     */
    private static Intent getOpenIntent(Context context, int type, String detailId) {
        Intent intent = new Intent();
        if (type == NtfConstant.NtfType.INTEREST) {
            intent = new Intent(context, InterestDetailActivity.class);
            intent.putExtra("interest_id", detailId);
            intent.putExtra("interest_url", MineConstant.INTEREST_DETAIL_URL);
        } else if (type == NtfConstant.NtfType.FAQS) {
            intent = new Intent(context, TopicDetailActivity.class);
            if (detailId != null) {
                intent.putExtra("TopicId", Integer.parseInt(detailId));
            }
        } else if (type == NtfConstant.NtfType.PERSONAL_INFO) {
            // PERSONAL_INFO opens PersonActivity in degree mode and MeActivity otherwise, with no
            // extras.
            intent = new Intent(context, App.isDegree() ? PersonActivity.class
                    : MeActivity.class);
        }
        // The action and category are set on every branch, including those with an explicit
        // component.
        intent.setAction(LineMessageSender.ACTION_PUSH_MESSAGE_DETAIL_RECEIVER);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        return intent;
    }

    private static String getTickerText(int type) {
        // The default is the LINE_MESSAGE text, so types outside NtfType get the same ticker as
        // line messages.
        String ticker = "青书-消息";
        switch (type) {
            case NtfType.LINE_MESSAGE:
                ticker = "青书-消息";
                break;
            case NtfType.INTEREST:
                ticker = "青书-每日兴趣";
                break;
            case NtfType.FEEDBACK:
                ticker = "青书-意见反馈";
                break;
            case NtfType.FAQS:
                ticker = "青书-问答通知";
                break;
            case NtfType.PERSONAL_INFO:
                ticker = "青书-个人信息";
                break;
        }
        return ticker;
    }

    @SuppressWarnings("deprecation")
    private static Notification getNotify(Context context, String ticker,
                                          String text, PendingIntent intent) {
        Notification n;
        // Below Jelly Bean the support builder is used; from Jelly Bean on, the platform builder's
        // build() is available. The ticker also serves as the content title.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            n = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.ic_launcher).setTicker(ticker)
                    .setContentTitle(ticker).setContentText(text)
                    .setContentIntent(intent).build();
        } else {
            n = new Notification.Builder(context).setSmallIcon(R.drawable.ic_launcher)
                    .setTicker(ticker).setContentTitle(ticker)
                    .setContentText(text).setContentIntent(intent).build();
        }
        return n;
    }

    private static void notifyAction(Context context, Notification n, int action) {
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // This assignment replaces any flags set by the builder with FLAG_AUTO_CANCEL alone, so a
        // tap dismisses the notification.
        n.flags = Notification.FLAG_AUTO_CANCEL;
        // Cancelling first removes the notification showing under this id before the new one is
        // posted.
        manager.cancel(action);
        manager.notify(action, n);
    }
}
