/*
 * Fragment counterpart of BaseActivity, with its own static logic builder. onAttach sets the
 * builder from BaseLogicBuilder.getInstance. onCreate falls back to createLogicBuilder if it is
 * still unset, registers the handler with every logic, runs initLogics and requests read-storage
 * permission if it is missing. handleStateMessage unwraps a Result in msg.obj, so subclasses call
 * super and then read the plain data or null. isPaused gates toasts, and onDestroy unregisters the
 * handler.
 */
package elearning.qsxt.common.framwork.activity.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import elearning.qsxt.common.App;
import elearning.qsxt.common.framwork.logic.BaseLogicBuilder;
import elearning.qsxt.common.framwork.logic.ILogic;
import elearning.qsxt.common.framwork.logic.ILogicBuilder;
import elearning.qsxt.train.common.broadcast.ConnectionChangedReceiver;
import elearning.common.utils.util.Result;

public class BasicFragment extends Fragment {
	private static final String TAG = "BaseFragment";
	/**
	 * This field is separate from BaseActivity's, so fragments and activities can hold different
	 * builders.
	 */
	private static BaseLogicBuilder mLogicBuilder = null;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mHandler == null) {
				return;
			}
			handleStateMessage(msg);
		}
	};

	/**
	 * Set to false in onCreate and onResume and to true in onPause; toasts are shown only while it
	 * is false.
	 */
	private boolean isPaused;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.init(getActivity());

		// onAttach runs before onCreate and has already set the builder, so createLogicBuilder is
		// only reached if that call left it null.
		if (!isInit()) {
			setLogicBuilder(createLogicBuilder(getActivity().getApplicationContext()));
		}
		// Unlike in BaseActivity, registration here is unconditional, so the builder must be
		// non-null by this point.
		mLogicBuilder.addHandlerToAllLogics(getHandler());
		try {
			initLogics();
		} catch (Exception e) {
			Log.e(TAG, "Init logics failed :" + e.getMessage(), e);
		}
		isPaused = false;

		// Checked on every fragment creation; the result of the request is delivered to the host
		// activity with request code 23.
		if (!isReadStorageAllowed(Manifest.permission.READ_EXTERNAL_STORAGE))
			requestStoragePermission(Manifest.permission.READ_EXTERNAL_STORAGE);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Overwrites the static builder on each attach, so every fragment shares whichever
		// instance was set last.
		setLogicBuilder(BaseLogicBuilder.getInstance(getActivity().getApplicationContext()));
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

	protected BaseLogicBuilder createLogicBuilder(Context context) {
		return BaseLogicBuilder.getInstance(context);
	}

	protected void showToast(String msg) {
		// While the fragment is paused, the message is dropped rather than shown.
		if (!isPaused)
			Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}

	protected void showToastLong(String msg) {
		if (!isPaused)
			Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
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

	protected void initLogics() {

	}

	public static ILogicBuilder getLogicBuilder() {
		return mLogicBuilder;
	}

	protected final ILogic getLogicByInterfaceClass(Class<?> interfaceClass) {
		ILogic logic = mLogicBuilder.getLogicByInterfaceClass(interfaceClass);
		if (logic == null) {
			Log.e(TAG, "Not found logic by interface class (" + interfaceClass + ")", new Throwable());
			return null;
		}

		return logic;
	}

	protected static final void setLogicBuilder(BaseLogicBuilder logicBuilder) {
		mLogicBuilder = logicBuilder;
	}

	/**
	 * msg.obj must be a Result or null, otherwise the cast throws. For example, a Result with hr 0
	 * becomes its getData() value, a Result with hr 2 becomes null, and a null obj is left as it
	 * is.
	 */
	protected void handleStateMessage(Message msg) {
		Result result = (Result) msg.obj;
		if (result != null) {
			if (result.getHr() == 0) {
				msg.obj = result.getData();
			} else {
				msg.obj = null;
			}
		}
	}

	@Override
	public void onDestroy() {
		removeHandler();
		super.onDestroy();
	}

	private void removeHandler() {
		if (mHandler != null) {
			if (mLogicBuilder != null) {
				mLogicBuilder.removeHandlerToAllLogics(mHandler);
			}
			mHandler = null;
		}
	}

	private int STORAGE_PERMISSION_CODE = 23;

	protected boolean isReadStorageAllowed(String readExternalStorage) {
		// Returns true only when the permission is PERMISSION_GRANTED.
		int result = ContextCompat.checkSelfPermission(getActivity(), readExternalStorage);
		if (result == PackageManager.PERMISSION_GRANTED) {
			return true;
		}
		return false;
	}

	protected void requestStoragePermission(String readExternalStorage) {
		ActivityCompat.requestPermissions(getActivity(), new String[] { readExternalStorage },
				STORAGE_PERMISSION_CODE);
	}

	protected boolean isNetworkError() {
		int net = ConnectionChangedReceiver.getNetStatus(getActivity());
		// A network status of 0 counts as an error, and every other value counts as connected.
		return net == 0;
	}
}
