/*
 * Base activity that hooks each screen into a shared, static logic builder and routes logic
 * results to the screen's own handler. onCreate registers this activity's handler with every
 * logic, but only if setLogicBuilder was called earlier; it then runs the subclass's initLogics
 * and tints the status bar. Messages arriving on the handler go to handleStateMessage, which
 * subclasses override. finish and onDestroy unregister and null the handler, after which the send
 * and post helpers silently drop their work.
 */
package elearning.qsxt.common.framwork.activity.base;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.obrario.libcommon.titlebar.SystemBarTintManager;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.common.App;
import elearning.qsxt.common.framwork.logic.BaseLogicBuilder;
import elearning.qsxt.common.framwork.logic.ILogic;
import elearning.qsxt.common.framwork.logic.ILogicBuilder;

public abstract class BaseActivity extends FragmentActivity {
	private static final String TAG = "BaseActivity";
	/**
	 * Static, so one builder is shared by every instance; while it is null, onCreate skips both
	 * handler registration and initLogics.
	 */
	private static BaseLogicBuilder mLogicBuilder = null;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages already queued can still arrive after removeHandler has nulled the field;
			// this check drops them instead of handing them to a finished screen.
			if (mHandler == null) {
				return;
			}
			handleStateMessage(msg);
		}
	};

	protected void setNotificationBar() {
		// On API levels below 19 nothing is changed, so the status bar keeps its default look.
		boolean isKitKatOrHigher = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT;
		if (isKitKatOrHigher) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			// The colour comes from getNotificationBg, which subclasses override to pick their own
			// tint.
			tintManager.setStatusBarTintResource(getNotificationBg());
		}
	}

	protected void hideNotificationBar() {
		boolean isKitKatOrHigher = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT;
		if (isKitKatOrHigher) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			// Same steps as setNotificationBar, but the tint colour is fixed to the transparent
			// resource and cannot be overridden.
			tintManager.setStatusBarTintResource(R.color.transparent);
		}
	}

	protected int getNotificationBg() {
		return R.color.white;
	}

	@TargetApi(19)
	protected void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		// Only this single bit is added or removed and every other window flag is kept; for
		// example, on=false clears just FLAG_TRANSLUCENT_STATUS.
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		// Changes to the attributes object take effect only once they are written back to the
		// window here.
		win.setAttributes(winParams);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.init(this);

		if (isInit()) {
			// The handler is registered before initLogics runs, so it is already in place when the
			// subclass sets up its logics.
			mLogicBuilder.addHandlerToAllLogics(getHandler());
			try {
				initLogics();
			} catch (Exception e) {
				Log.e(TAG, "Init logics failed :" + e.getMessage(), e);
			}
		}
		setNotificationBar();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	protected final Handler getHandler() {
		return mHandler;
	}

	protected final void sendEmptyMessage(int what) {
		if (mHandler != null) {
			mHandler.sendEmptyMessage(what);
		}
	}

	protected final void sendEmptyMessageDelayed(int what, long delayMillis) {
		if (mHandler != null) {
			mHandler.sendEmptyMessageDelayed(what, delayMillis);
		}
	}

	protected final void postRunnable(Runnable runnable) {
		if (mHandler != null) {
			mHandler.post(runnable);
		}
	}

	protected final void sendMessage(Message msg) {
		if (mHandler != null) {
			mHandler.sendMessage(msg);
		}
	}

	protected final void sendMessageDelayed(Message msg, long delayMillis) {
		if (mHandler != null) {
			mHandler.sendMessageDelayed(msg, delayMillis);
		}
	}

	protected final boolean isInit() {
		return mLogicBuilder != null;
	}

	protected abstract void initLogics();

	public static ILogicBuilder getLogicBuilder() {
		return mLogicBuilder;
	}

	/**
	 * Needs a builder to be set, which isInit reports; when no logic matches, it logs with a stack
	 * trace that shows the caller and returns null, so callers must check for null.
	 */
	protected final ILogic getLogicByInterfaceClass(Class<?> interfaceClass) {
		ILogic logic = mLogicBuilder.getLogicByInterfaceClass(interfaceClass);
		if (logic == null) {
			Log.e(TAG, "Not found logic by interface class (" + interfaceClass + ")", new Throwable());
			return null;
		}

		return logic;
	}

	public static final void setLogicBuilder(BaseLogicBuilder logicBuilder) {
		mLogicBuilder = logicBuilder;
	}

	protected void handleStateMessage(Message msg) {
	}

	@Override
	public void finish() {
		// Both finish and onDestroy call removeHandler; the null check inside makes the second
		// call do nothing.
		removeHandler();
		super.finish();
	}

	@Override
	protected void onDestroy() {
		removeHandler();
		super.onDestroy();
	}

	private void removeHandler() {
		if (mHandler != null) {
			// The handler is unregistered from the logics before it is dropped, so the shared
			// logics stop holding it once this activity ends.
			if (mLogicBuilder != null) {
				mLogicBuilder.removeHandlerToAllLogics(mHandler);
			}
			mHandler = null;
		}
	}
}
