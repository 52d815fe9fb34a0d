/*
 * Keeps the notification service running with a self-rescheduling alarm: each broadcast to this
 * receiver starts the service and arms a one-shot alarm that broadcasts back here 60 seconds
 * later. connect starts the loop, disconnect stops the service and cancels the pending alarm, and
 * once isStop is set connectToService does nothing on this instance.
 */
package elearning.qsxt.train.mine.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import elearning.qsxt.train.mine.manager.notification.service.NotificationService;

/** 
 * Description: 守护进程。保证后台服务一直运行
 */  
public class GuardServer extends BroadcastReceiver {

	// 间隔时间，守护任务发起间隔
    public static final long SERVICE_GUARD_PERIOD = 60000L;  		// 间隔时间（ms）
	private boolean isStop = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        connectToService(context);
    }
    
    /**
     * 连接守护服务
     */
    public void connect(Context context) {
    	isStop = false;
        connectToService(context);
    }
    
    /**
     * 关闭守护服务
     */
    public void disconnect(Context context){
    	isStop = true;
    	try {
    		Intent i = new Intent();
            i.setClassName(context.getPackageName(), getClassName());
            context.stopService(i);
            Intent guardIntent = new Intent();
            guardIntent.setClassName(context.getPackageName(), GuardServer.class.getName());
            // This intent matches the one built in guard (same component, request code 0), so
            // cancelling it removes the alarm that guard scheduled.
            PendingIntent sender = PendingIntent.getBroadcast(context, 0, guardIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            am.cancel(sender);
            sender.cancel();
    	} catch (Exception e) {
            e.printStackTrace(); 
        }
	}

    /**
     * 尝试连接通知服务
     */
    private void connectToService(Context context) {
    	if(!isStop) {
    		try {
    			//service守护
    			Intent i = new Intent();
    	        i.setClassName(context.getPackageName(), getClassName());
    	        context.startService(i);
    		} catch (Exception e) {
    	        e.printStackTrace(); 
    	    }
    		guard(context);
    	}
    }

    /** 
     * 守护任务
     */
    public void guard(Context context) {
    	Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), GuardServer.class.getName());
        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent for this intent, so only the
        // newest guard alarm can still deliver.
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC alarms do not wake the device, so while it sleeps the restart can come later than 60
        // seconds.
        am.set(AlarmManager.RTC, System.currentTimeMillis() + SERVICE_GUARD_PERIOD, sender);
    }

    /**
     * 获取被守护服务类名
     */
    protected String getClassName() {
		return NotificationService.class.getName();
	}
}
