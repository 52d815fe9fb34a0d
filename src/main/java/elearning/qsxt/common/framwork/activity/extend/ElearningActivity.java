/*
 * Activity base that tints the status bar with the transparent resource and keeps a process-wide
 * count of resumed instances. When that count drops to zero, a message is sent two seconds later,
 * and isRunning is cleared if the count is still zero when it is handled. showLoadingView and
 * hideLoadingView queue messages (what 1 and 0) that show or hide a loading overlay on the content
 * view.
 */
package elearning.qsxt.common.framwork.activity.extend;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.common.framwork.activity.base.BaseActivity;
import elearning.qsxt.utils.view.loadingview.LoadingViewManager;

public class ElearningActivity extends BaseActivity {

	/**
	 * Static count of resumed instances: onResume adds one and onPause subtracts one.
	 */
	private static int activityNum = 0;
	private static boolean isRunning = true;

	public static Handler handler = new Handler() {

		public void dispatchMessage(android.os.Message msg) {
			super.dispatchMessage(msg);
			// The count is checked when the message is handled, not when it was sent, so a resume
			// within the delay keeps isRunning true.
			if (activityNum == 0) {
				isRunning = false;
			}
		};
	};
	private Handler handleLoadingViewEvent = new Handler() {

		public void dispatchMessage(android.os.Message msg) {
			// The overlay is attached to the window's content root.
			ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);

			switch (msg.what) {
				case 1:
					String text = null;
					// A null obj leaves the text null, so the overlay is shown without a custom
					// message.
					if (msg.obj != null) {
						text = (String) msg.obj;
					}
					LoadingViewManager.getIntance().make(viewGroup, text).show();
					break;
				case 0:
					LoadingViewManager.getIntance().make(viewGroup, null).hide();
					break;
			}
			super.dispatchMessage(msg);
		};
	};

	@Override
	protected int getNotificationBg() {
		return R.color.transparent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initLogics() {

	}

	@Override
	protected void onPause() {

		activityNum--;

		if (activityNum == 0) {
			// Example: the only resumed activity pauses, so the count goes from 1 to 0 and a
			// message is queued; if another resumes within 2000 ms, the count is back to 1 when it
			// is handled and isRunning stays true.
			handler.sendEmptyMessageDelayed(0, 2000);
		}

		super.onPause();

	}

	@Override
	protected void onResume() {

		if (!isRunning) {
			isRunning = true;
		}

		activityNum++;

		super.onResume();

	}

	public void showLoadingView(String msg) {
		Message message = new Message();
		message.obj = msg;
		message.what = 1;
		// Queued rather than applied directly, so the overlay change runs on the handler's thread
		// after any messages already pending there.
		handleLoadingViewEvent.sendMessage(message);
	}

	public void hideLoadingView() {
		handleLoadingViewEvent.sendEmptyMessage(0);
	}

}
