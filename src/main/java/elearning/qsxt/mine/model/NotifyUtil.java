/*
 * Posts status-bar notifications. notifyMessage shows an unread count that opens LineActivity,
 * while notify shows pushed content that opens a screen chosen by type. Both build a
 * PendingIntent, pass it to getNotify, then call notifyAction. Count notifications use id 0 and
 * content notifications use id 1, so each kind keeps at most one visible entry.
 */
package elearning.qsxt.mine.model;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import androidx.core.app.NotificationCompat;

import edu.zalteno.qsxt.R;

import elearning.qsxt.course.degree.activity.TopicDetailActivity;
import elearning.qsxt.mine.activity.LineActivity;
import elearning.qsxt.mine.activity.PersonInfoActivity;

public abstract class NotifyUtil
{
	private static final int	FLAG_MESSAGE	= 0;
	private static final int	FLAG_INTEREST	= 1;

	// 个人消息：用于 显示收到消息的个数
	public static void notifyMessage(Context context, int unreadNum)
	{
		// The request code keeps this PendingIntent apart from the one in notify.
		// FLAG_UPDATE_CURRENT makes a later call refresh the existing one. For example, unreadNum
		// 5 shows the text "5条新消息".
		PendingIntent volunteerIntent
				= PendingIntent.getActivity(context, R.string.app_name, getOpenIntent(context), PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = getNotify(context, getTickerText(FLAG_MESSAGE), unreadNum + "条新消息", volunteerIntent);
		notifyAction(context, notification, FLAG_MESSAGE);
	}

	private static Intent getOpenIntent(Context context)
	{
		Intent i = new Intent(context, LineActivity.class);
		i.setAction(LineMessageSender.ACTION_PUSH_MESSAGE_DETAIL_RECEIVER);
		i.addCategory(Intent.CATEGORY_DEFAULT);
		return i;
	}


	// 兴趣圈、个人消息：用于显示直接跳转到相应的界面（推送内容）
	public static void notify(Context context, String detailId, int customType, String content)
	{
		PendingIntent volunteerIntent
				= PendingIntent.getActivity(context, R.string.app_quick_login, getOpenIntent(context, customType, detailId), PendingIntent.FLAG_UPDATE_CURRENT);
		// The ticker and title come from FLAG_MESSAGE whatever customType is. Only the
		// notification id differs from notifyMessage.
		Notification notification = getNotify(context, getTickerText(FLAG_MESSAGE), content, volunteerIntent);
		notifyAction(context, notification, FLAG_INTEREST);
	}

	/**
	 * Type 3 opens topic detail, and detailId must then be numeric or parseInt throws; a null id
	 * is left out. Type 4 opens person info. Any other type leaves an intent with no target
	 * component.
	 */
	private static Intent getOpenIntent(Context context, int customType, String detailId)
	{
		Intent intent = new Intent();
		if (customType == 3)
		{
			intent = new Intent(context, TopicDetailActivity.class);
			if (detailId != null)
			{
				intent.putExtra("topicId", Integer.parseInt(detailId));
			}
		}
		else if (customType == 4)
		{
			intent = new Intent(context, PersonInfoActivity.class);
		}
		intent.setAction(LineMessageSender.ACTION_PUSH_MESSAGE_DETAIL_RECEIVER);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		return intent;
	}

	/**
	 * Maps 0, 3 and 4 to their own titles. Any other value, including FLAG_INTEREST, falls back to
	 * the default title.
	 */
	private static String getTickerText(int messageType)
	{
		String tickerText = "青书-消息";
		switch (messageType)
		{
			case FLAG_MESSAGE:
				tickerText = "青书-消息";
				break;
			case 3:
				tickerText = "青书-问答通知";
				break;
			case 4:
				tickerText = "青书-个人信息";
				break;
		}
		return tickerText;
	}

	@SuppressWarnings("deprecation")
	private static Notification getNotify(Context context, String tickerText, String content, PendingIntent volunteerIntent)
	{
		Notification notify;
		// Below API 16 the compat builder is used; from 16 on, the platform Notification.Builder
		// is used.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
		{
			notify = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.ic_launcher).setTicker(tickerText).setContentTitle(tickerText)
					                                             .setContentText(content).setContentIntent(volunteerIntent).build();
		}
		else
		{
			notify = new Notification.Builder(context).setSmallIcon(R.drawable.ic_launcher).setTicker(tickerText).setContentTitle(tickerText)
					                                          .setContentText(content).setContentIntent(volunteerIntent).build();
		}
		return notify;
	}

	private static void notifyAction(Context context, Notification notify, int type)
	{
		NotificationManager notificationManager =
				(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Plain assignment leaves auto-cancel as the only flag, so tapping the notification
		// dismisses it.
		notify.flags = Notification.FLAG_AUTO_CANCEL;
		// Cancelling and then posting with the same id makes the new notification replace the
		// earlier one of that kind.
		notificationManager.cancel(type);
		notificationManager.notify(type, notify);
	}

}
