package elearning.common.framwork.logic;

import android.os.Handler;
import android.os.Message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 逻辑层基类：把结果以 Message 发给所有已注册的 Handler
 */
public class BaseLogic implements ILogic {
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
			Message msg = handler.obtainMessage(what, obj);
			handler.sendMessage(msg);
		}
	}

	public void sendEmptyMessage(int what) {
		for (Handler handler : mHandlers) {
			handler.sendEmptyMessage(what);
		}
	}
}
