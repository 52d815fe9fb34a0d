/*
 * Reacts to download events for one book. When a download starts it stores the book through
 * BookDao2 if it is not there yet. It marks the book completed (1) or cancelled (2) in memory and
 * updates the DAO's completed flag. It keeps two kinds of notifications current: one ongoing
 * notification, rebuilt from DownloadHelper's running-task count after every start, cancel and
 * completion, and a per-book result notification for success or failure. Before the transfer,
 * onTotalLength may ask the user to confirm the remaining size and passes the answer back to the
 * task by id.
 */
package com.elnoren.download.book;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.WindowManager;

import com.elnoren.dao.BookDao2;
import com.elnoren.document.Book;
import com.elnoren.download.DownloadHelper;
import com.elnoren.download.DownloadListener3;
import com.elnoren.download.DownloadTask2;
import com.elnoren.download.config.DownloadConfig;
import com.elnoren.download.error.FileAlreadyExistException;
import com.elnoren.http.util.NetworkUtils;
import com.elnoren.zenlevex.R;
import com.elnoren.util.BookUtils;
import com.elnoren.util.ConstantModule;

public final class BookDownloadCallback extends DownloadListener3{
	/**
	 * Passed as the "activity" extra by createHostIntent, for both the running-downloads
	 * notification and the error notification.
	 */
	private static final int DOWNLOAD_ACTIVITY_ID = 1;
	/**
	 * Fixed id of the shared running-downloads notification; every callback instance posts and
	 * cancels under this same id, so they all update one notification.
	 */
	private static final int NOTIFICATION_ID = -15;
	private Context context;
	private Book book;
	private BookDao2 bookDao;
	
	public BookDownloadCallback(Context context, Book item, BookDao2 bookDao) {
		this.context = context;
		this.book = item;
		this.bookDao = bookDao;
	}
	
	@Override
	public void onStart(String id) {
		// Insert only when the ssid is absent, so a book that is resumed or queued again does not
		// get a duplicate row.
		if(!bookDao.isExist(book.ssid)) {
			bookDao.insert(book);
		}
		updateDownloadNotification();
		// Clears any earlier success or error notification for this book, which
		// showResultNotification posted under the same book.hashCode() id.
		cancelNotification(book.hashCode());
	}
	
	@Override
	public void onCancel(String id) {
		// Failed downloads also arrive here through onError, so 2 marks both cancellation and
		// failure; the in-memory flag is kept in step with the DAO.
		bookDao.updateCompletedFlag(book.ssid, 2);
		book.completed = 2;
		updateDownloadNotification();
	}
	
	@Override
	public void onProgress(String id, long completed, long total,
			long speed) {
	}
	
	@Override
	public void onCompleted(String id) {
		// The in-memory flag is set before showResultNotification, so the book handed to
		// BookUtils.createOpenIntent already reads as completed (1).
		book.completed = 1;
		bookDao.updateCompletedFlag(book.ssid);
		showResultNotification(book, false);
		// Refreshed last; when DownloadHelper reports no running tasks, this removes the shared
		// notification.
		updateDownloadNotification();
	}
	
	@Override
	public void onError(String id, Throwable error) {
		// An existing target file counts as a finished download: the book is marked completed and
		// the success notification is shown instead of an error.
		if(error instanceof FileAlreadyExistException) {
			onCompleted(id);
		}else {
			// Any other error marks the book as 2 and refreshes the shared notification through
			// onCancel, then posts the error notification for this book.
			onCancel(id);
			showResultNotification(book, true);
		}
	}
	
	@Override
	public void onPending(String id) {
		// A pending task is treated like a started one: the row is inserted if needed and the
		// book's old result notification is cleared.
		onStart(id);
	}
	
	@Override
	public int hashCode() {
		// Delegates to the book, so the callback's hash equals the id used for that book's result
		// notification.
		return book.hashCode();
	}

	@Override
	public boolean onTotalLength(final String id, final Context context, long completed, long total) {
		// Asks for confirmation when DownloadConfig.networkPolicy is 3, or when it is 1 and
		// NetworkUtils reports a mobile network; in every other case no dialog is shown and false
		// is returned.
		String alertMessageTemp = "";
		boolean isAlert = false;
		//判断当前的网络环境是否允许下载
		if(DownloadConfig.networkPolicy == 3) {
			isAlert = true;
			alertMessageTemp = "\u4e0b\u8f7d\u300a%s\u300b\u5c06\u8017\u8d39\u60a8%s\u6d41\u91cf\uff0c\u662f\u5426\u7ee7\u7eed\uff1f";
		}else if(NetworkUtils.isMobileNetwork(context) && DownloadConfig.networkPolicy == 1) {
			alertMessageTemp = "\u60a8\u4f7f\u7528\u7684\u662f\u624b\u673a\u79fb\u52a8\u7f51\u7edc\uff0c\u4e0b\u8f7d\u300a%s\u300b\u5c06\u8017\u8d39\u60a8%s\u6d41\u91cf\uff0c\u662f\u5426\u7ee7\u7eed\uff1f";
			isAlert = true;
		}
		
		if(isAlert) {
			// Only the bytes still to fetch are shown: with total 5,242,880 and 1,048,576
			// completed, 4,194,304 is formatted as "4.0M".
			String sizeString = formatSize(total-completed);
			// The two format arguments fill the two %s slots in order: book title, then size. The
			// positive button answers the task with 1 and the negative button with 2.
			AlertDialog dialog = new AlertDialog.Builder(context).setTitle("提示").setMessage(String.format(alertMessageTemp, book.title, sizeString)).setPositiveButton("是", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					respondToConfirm(id, 1);
				}
			}).setNegativeButton("否", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					respondToConfirm(id, 2);
				}
			}).create();
			// The system alert window type lets the dialog appear from a context that has no
			// activity window, such as a service; Android requires the SYSTEM_ALERT_WINDOW
			// permission for it.
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			dialog.show();
		}
		
		// True means a dialog is now waiting for the user, and the answer reaches the task later
		// through respondToConfirm.
		return isAlert;
	}
	
	private void respondToConfirm(String id, int code) {
		// The task is looked up again by id when the button is clicked; if it is no longer found,
		// the answer is dropped.
		DownloadTask2 downloadTask2 = DownloadHelper.findTask(id);
		if(downloadTask2 != null){
			downloadTask2.respond(code);
		}
	}

	/**
	 * Integer arithmetic truncates to one decimal place. 1536 gives 1 and (512*10)/1024 = 5, so
	 * "1.5k"; 3,500,000 gives 3 and (354272*10)/1048576 = 3, so "3.3M". Values under 1024,
	 * including zero and negatives, come back as plain bytes such as "500b".
	 */
	public String formatSize(long size) {
		long value = 0;
		if(size/1024>0) {
			if((size/(1024*1024)>0)) {
				value = size / (1024*1024);
				String integer = (value+"");
				value = (size%(1024*1024))*10/(1024*1024);
				String decimal = value+"";
				return integer+"."+decimal+"M";
			}
			value = size/1024;
			String integer = value+"";
			value = (size%1024)*10/1024;
			String decimal = value+"";
			return integer+"."+decimal+"k";
		}else {
			return size+"b";
		}
	}

	/**
	 * Reads the running count from DownloadHelper on every call, so whichever callback runs last
	 * leaves the notification matching the current count; at zero the notification is cancelled.
	 */
	private synchronized void updateDownloadNotification(){
		int count = DownloadHelper.getRunningTaskCount();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if(count > 0) {
            Notification.Builder builder;
            Intent intent = createHostIntent(context, DOWNLOAD_ACTIVITY_ID, null, false);
            // CLEAR_TOP together with SINGLE_TOP brings an existing host activity to the front and
            // delivers the intent to it instead of stacking a new instance.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Request code 0 with FLAG_UPDATE_CURRENT means a later PendingIntent for an equal
            // Intent (extras are ignored in that comparison) replaces the extras of the earlier
            // one.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder = new Notification.Builder(context);
            builder.setDefaults(Notification.DEFAULT_ALL);
            builder.setAutoCancel(true);
            builder.setSmallIcon(R.drawable.book_dl_notify);
            builder.setTicker(context.getString(R.string.file_send_fail));
            builder.setContentTitle(context.getString(R.string.dl_notify_title));
            builder.setContentText(context.getString(R.string.dl_notify_msg));
            builder.setOngoing(true);
            builder.setContentIntent(contentIntent);
            Notification notification = builder.getNotification();
            // The badge number appears only for two or more tasks; with one task it is 0, so no
            // number is shown.
            notification.number = count>=2?count:0;
            manager.notify(NOTIFICATION_ID, notification);
		}else {
			manager.cancel(NOTIFICATION_ID);
		}
	}

	/**
	 * Posted under book.hashCode(), so each book has at most one result notification; a repeat
	 * replaces it and onStart removes it.
	 */
	private void showResultNotification(Book book, boolean isError) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(context);
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setAutoCancel(true);
        builder.setOngoing(true);
        builder.setTicker(context.getString(R.string.file_send_fail));
        builder.setContentTitle(context.getString(R.string.dl_notify_title));
        Intent intent = null;
        if (isError) {
            builder.setSmallIcon(R.drawable.book_dl_error);
            builder.setWhen(0);
            builder.setContentText(context.getString(R.string.dl_notify_error));
            intent = createHostIntent(context, DOWNLOAD_ACTIVITY_ID, null, false);
        } else {
            builder.setSmallIcon(R.drawable.book_dl_complete);
            builder.setContentText(context.getString(R.string.dl_notify_complete));
            // This changes the callback's own book instance, not a copy, before BookUtils builds
            // the intent that opens it.
            book.fromType = 0;
            intent = BookUtils.createOpenIntent(true, context, book);
        }
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(contentIntent);
        Notification notification = builder.getNotification();
        manager.notify(book.hashCode(), notification);
	}

	/**
	 * Builds an implicit intent for ConstantModule.HostActivityAction with the screen number, an
	 * optional nested intent and the animation flag as extras; "activity_data" is left out
	 * entirely when null.
	 */
	private static Intent createHostIntent(Context context, int activity, Intent activityData, boolean disableAnim){
        Intent localIntent = new Intent();
        localIntent.putExtra("activity", activity);
        if(activityData != null){
            localIntent.putExtra("activity_data", activityData);
        }
        localIntent.putExtra("disable_anim", disableAnim);
        localIntent.setAction(ConstantModule.HostActivityAction);
        return localIntent;
	}
	
	private void cancelNotification(int notificationId) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancel(notificationId);
	}
}
