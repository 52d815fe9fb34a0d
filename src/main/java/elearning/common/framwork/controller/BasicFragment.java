/*
 * Base fragment that inflates its layout once, keeps it across view re-creation, and tracks
 * whether it is paused. Subclasses supply a layout id through getLayoutId, set up views in init,
 * and put non-view setup in initLogics, which runs in onCreate before any view exists. Visibility
 * hints are passed to the onViewShow and onViewHide hooks. Toasts are dropped while paused, and
 * subclasses get a shared Handler and network checks.
 */
package elearning.common.framwork.controller;

import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.obrario.libcommon.netbroadcast.NetReceiver;

/**
 * Fragment基类
 */
public class BasicFragment extends Fragment {

	/**
	 * Cached inflated layout; once set, later onCreateView calls return it, so init runs once per
	 * fragment instance rather than once per view creation.
	 */
	protected View rootView;

	private Handler mHandler = new Handler();

	/**
	 * True from onPause until the next onResume; showToast reads it.
	 */
	private boolean isPaused;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called before onCreateView, so overrides cannot rely on rootView yet.
		initLogics();
		isPaused = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		isPaused = false;
	}

	@Override
	public void onPause() {
		super.onPause();
		isPaused = true;
	}

	/**
	 * 初始化逻辑
	 */
	protected void initLogics() {

	}

	/**
	 * 创建View
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view;
		// -1 is the "no layout" value from the default getLayoutId, and it falls back to the stock
		// Fragment view creation.
		if (getLayoutId() != -1) {
			if (rootView == null) {
				rootView = inflater.inflate(getLayoutId(), container, false);
				init();
				onCreateViewed();
			}
			view = rootView;
		} else {
			view = super.onCreateView(inflater, container, savedInstanceState);
		}
		return view;
	}

	/**
	 * 初始化视图
	 */
	protected void init() {
	}

	/**
	 * CreateView后的初始化逻辑
	 */
	private void onCreateViewed() {
	}

	protected int getLayoutId() {
		return -1;
	}

	/**
	 * Fragment对用户可见状态改变的监听方法
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// 可见
		if (isVisibleToUser) {
			onViewShow();
		} else {
			// 不可见
			onViewHide();
		}
	}

	/**
	 * View显示后，执行的方法
	 */
	protected void onViewShow() {
	}

	/**
	 * View不可见，执行的方法
	 */
	protected void onViewHide() {
	}

	protected void showToast(String text) {
		// Toasts requested while the fragment is paused are dropped, not queued.
		if (!isPaused) {
			Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Created when the fragment is constructed, so it posts to the Looper of the constructing
	 * thread.
	 */
	protected final Handler getHandler() {
		return mHandler;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	/** 是否有网络错误 */
	protected boolean isNetworkError() {
		return NetReceiver.isNetworkError(getActivity());
	}

	public boolean isMobile() {
		return NetReceiver.isMobile(getActivity());
	}

	/**
	 * Fragment显示隐藏的监听方法
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	protected boolean isPaused() {
		return isPaused;
	}
}
