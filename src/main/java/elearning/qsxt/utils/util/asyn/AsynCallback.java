/*
 * Runs a subclass's doThread on a background worker and delivers results back through doUI on the
 * Handler's thread. run schedules the work under the given key. Inside doThread the subclass calls
 * sendMessage with one of the status codes, which posts doUI with that code, object and bundle.
 */
package elearning.qsxt.utils.util.asyn;

import android.os.Bundle;
import android.os.Handler;

import elearning.common.utils.thread.ThreadProvider;
import elearning.common.utils.thread.WorkerTask;

/**
 * 异步回调
 */
public abstract class AsynCallback implements IAsyn {
	protected static final int ERROR = 0;
	protected static final int SUCCESS = 1;
    protected static final int SUCCESS_ANSWER = 2;
	private String key;
	private Handler handler;
	
	public AsynCallback(String key, Handler handler) {
		this.key = key;
		this.handler = handler;
	}
	
	public void run() {
		ThreadProvider.getInstance().scheduleTask(key, new WorkerTask() {
            @Override
			public void run() {
				AsynCallback.this.doThread();
			}
        });
	}
	
	/**
	 * Posted to the handler, so doUI runs on the thread that owns its Looper.
	 */
	protected void sendMessage(final int what, final Object obj, final Bundle bundle) {
		handler.post(new Runnable() {
            @Override
			public void run() {
				AsynCallback.this.doUI(what, obj, bundle);
			}
		});
	}
	
	protected void sendMessage(final int what) {
		sendMessage(what, null, null);
	}
	
	protected void sendMessage(final int what, final Object obj) {
		sendMessage(what, obj, null);
	}
}
