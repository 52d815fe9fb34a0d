/*
 * TimerTask base whose subclasses supply run, with empty onStart and onFinished hooks to override.
 */
package elearning.common.utils.thread;

import java.util.TimerTask;

public abstract class WorkerTask extends TimerTask implements Runnable{
	/**
	 * 任务开启
	 */
	public void onStart(){}
	
	/**
	 * 任务结束
	 * 
	 */
	public void onFinished(){}

}
