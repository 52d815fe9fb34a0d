/*
 * Logic base that fans each result out to every registered Handler: addHandler and removeHandler
 * keep the list, each send method posts its own Message to every Handler, and the two asynReq
 * overloads hand keyed background work to one of two ThreadProvider singletons.
 */
package elearning.common.framwork.logic;

import android.os.Handler;
import android.os.Message;

import elearning.common.utils.thread.ThreadProvider;
import elearning.common.utils.thread.WorkerTask;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 逻辑层基类：把结果以 Message 发给所有已注册的 Handler
 */
public class BaseLogic implements ILogic {
	/**
	 * Copy-on-write lets a send loop run while a screen adds or removes its Handler; each loop
	 * walks the list as it was when the loop began.
	 */
	private final List<Handler> mHandlers = new CopyOnWriteArrayList<Handler>();

	@Override
	public void addHandler(Handler handler) {
		if (handler != null && !mHandlers.contains(handler)) {
			mHandlers.add(handler);
		}
	}

	@Override
	public void removeHandler(Handler handler) {
		mHandlers.remove(handler);
	}

	public void sendMessage(int what, Object obj) {
		for (Handler handler : mHandlers) {
			// A fresh Message per Handler is needed because one Message cannot sit in two queues;
			// obj itself is shared by all of them, not copied.
			Message msg = handler.obtainMessage(what, obj);
			handler.sendMessage(msg);
		}
	}

	/**
	 * 把 msg 的 what、arg1、arg2、obj 发给每个 Handler
	 */
	public void sendMessage(Message msg) {
		for (Handler handler : mHandlers) {
			// Copies the four fields into new Messages, so the caller's msg is never queued and
			// stays the caller's to reuse.
			handler.sendMessage(Message.obtain(handler, msg.what, msg.arg1, msg.arg2, msg.obj));
		}
	}

	/**
	 * 以 key 在后台执行任务；同一 key 再次提交时取消尚未开始的旧任务
	 */
	protected void asynReq(String key, WorkerTask task) {
		ThreadProvider.getInstance().scheduleTask(key, task);
	}

	protected void asynReq(String key, com.obrario.libcommon.thread.WorkerTask task) {
		com.obrario.libcommon.thread.ThreadProvider.getInstance().scheduleTask(key, task);
	}

	public void sendEmptyMessage(int what) {
		for (Handler handler : mHandlers) {
			handler.sendEmptyMessage(what);
		}
	}
}
