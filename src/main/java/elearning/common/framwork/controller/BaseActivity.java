/*
 * Base for the app's screens: onCreate pushes each activity onto a shared static stack, sets the
 * layout when the subclass gives one, tints the status bar, lets the subclass fetch its logic
 * objects and, only when the stack was empty, calls loginDataCollecte. Each logic object fetched
 * through getLogicByInterfaceClass gets this screen's Handler, so its messages reach
 * handleStateMessage; onDestroy detaches that Handler from each of them and takes the activity off
 * the stack. onStart and onStop keep a static count of started screens that drives isActive, and
 * isPaused decides whether toasts are shown.
 */
package elearning.common.framwork.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.titlebar.SystemBarTintManager;

import elearning.common.framwork.logic.BaseLogicBuilder;
import elearning.common.framwork.logic.ILogic;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Activity基类：维护界面栈，设置布局与状态栏，取得Logic并接收其消息
 */
public abstract class BaseActivity extends FragmentActivity {

	/** 所有未销毁的界面，最早打开的在栈底 */
	public static Stack<Activity> mActivityStack = new Stack<Activity>();

	/** 应用是否在前台（至少有一个界面处于started状态） */
	protected static boolean isActive = false;

	/**
	 * Number of screens between onStart and onStop; counting rather than keeping one flag keeps
	 * isActive true when one screen stops after the next one has already started.
	 */
	private static int startedCount = 0;

	protected Context mContext;

	protected boolean isPaused;

	/** 本界面的Handler已注册到的Logic，销毁时逐个移除 */
	private final List<ILogic> mLogics = new ArrayList<ILogic>();

	/**
	 * Built with the no-argument Handler constructor, so it delivers on the looper of the thread
	 * that creates the activity; every message from this screen's logic objects arrives through
	 * here.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			handleStateMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// The first screen of a fresh start records the login.
		boolean firstScreen = mActivityStack.isEmpty();
		// Pushed before the layout and initLogics, so code running during them already finds this
		// screen on the stack.
		mActivityStack.add(this);
		// 0 or -1 means the subclass sets its content itself.
		int layoutId = getContentViewResId();
		if (layoutId != 0 && layoutId != -1) {
			setContentView(layoutId);
		}
		setNotificationBar();
		// Runs after setContentView, so subclasses may look up views while fetching their logic
		// objects.
		initLogics();
		if (firstScreen) {
			loginDataCollecte();
		}
		isPaused = false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		startedCount++;
		isActive = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		isPaused = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isPaused = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		startedCount--;
		// Recomputed from the count rather than set to false, so the app stays active while
		// another screen is still started.
		isActive = startedCount > 0;
	}

	@Override
	protected void onDestroy() {
		// Detaching the Handler stops logic objects, which can outlive this screen, from posting
		// to a destroyed activity and keeping a reference to it.
		for (ILogic logic : mLogics) {
			logic.removeHandler(mHandler);
		}
		mLogics.clear();
		mActivityStack.remove(this);
		super.onDestroy();
	}

	/**
	 * 布局ID，0或-1表示不由基类设置
	 */
	protected int getContentViewResId() {
		return 0;
	}

	/**
	 * 初始化逻辑
	 */
	protected void initLogics() {
	}

	/**
	 * 收集登录数据，应用启动后的第一个界面调用
	 */
	protected void loginDataCollecte() {
	}

	/**
	 * 处理Logic发来的消息
	 */
	protected void handleStateMessage(Message msg) {
	}

	/**
	 * 处理需要提示用户的消息（如登录失效）
	 */
	public void handleMessageAction(String errorMsg) {
	}

	/**
	 * 取得Logic（已注册则用已有的），并让它的消息发到本界面
	 */
	@SuppressWarnings("unchecked")
	protected <T> T getLogicByInterfaceClass(Class<?> interfaceClass, ILogic impl) {
		ILogic logic = BaseLogicBuilder.getInstance(getApplicationContext())
				.getLogicByInterfaceClass(interfaceClass, impl);
		// The contains check keeps one registration per logic object even when the same interface
		// is fetched twice; a null logic is returned as null without registering anything.
		if (logic != null && !mLogics.contains(logic)) {
			logic.addHandler(mHandler);
			mLogics.add(logic);
		}
		// Unchecked cast: a caller expecting the wrong type gets a ClassCastException where it
		// assigns the result, not here.
		return (T) logic;
	}

	/**
	 * 取得Logic：接口 pkg.IXxx 的实现为同包的 pkg.Xxx(Context)
	 */
	protected <T> T getLogicByInterfaceClass(Class<?> interfaceClass) {
		String name = interfaceClass.getName();
		int dot = name.lastIndexOf('.');
		// Skipping one character past the last dot drops the leading I: for a.b.ICourseLogic, dot
		// is 3, the prefix is "a.b." and the rest is "CourseLogic", giving a.b.CourseLogic.
		String implName = name.substring(0, dot + 1) + name.substring(dot + 2);
		// Any failure, from a missing class to one without a Context constructor or a constructor
		// that throws, becomes an IllegalStateException naming the interface.
		try {
			ILogic impl = (ILogic) Class.forName(implName).getConstructor(Context.class)
					.newInstance(getApplicationContext());
			return getLogicByInterfaceClass(interfaceClass, impl);
		} catch (Exception e) {
			throw new IllegalStateException("No logic for " + name, e);
		}
	}

	protected final Handler getHandler() {
		return mHandler;
	}

	protected final void sendEmptyMessage(int what) {
		mHandler.sendEmptyMessage(what);
	}

	protected final void sendEmptyMessageDelayed(int what, long delayMillis) {
		mHandler.sendEmptyMessageDelayed(what, delayMillis);
	}

	protected final void sendMessage(Message msg) {
		mHandler.sendMessage(msg);
	}

	/**
	 * 依次结束栈中的界面
	 */
	protected void clearActivityStack(Stack<Activity> stack) {
		// Pops from the top, so the most recently opened screens finish first; screens already
		// finishing are skipped so finish is not called on them again.
		while (!stack.isEmpty()) {
			Activity activity = stack.pop();
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	protected void setNotificationBar() {
		setTranslucentStatus(true);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		// Subclasses choose the tint through getNotificationBg, which returns 0 in this class.
		tintManager.setStatusBarTintResource(getNotificationBg());
	}

	protected int getNotificationBg() {
		return 0;
	}

	protected void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// Only the translucent-status bit is set or cleared; the other window flags keep their
			// values.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	protected void showToast(String message) {
		// Toasts are dropped between onPause and onResume, so a screen in the background shows
		// none.
		if (!isPaused) {
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		}
	}

	/** 是否有网络错误 */
	protected boolean isNetworkError() {
		return NetReceiver.isNetworkError(this);
	}

	public boolean isWifi() {
		return NetReceiver.isWifi(this);
	}

	public boolean isMobile() {
		return NetReceiver.isMobile(this);
	}
}
