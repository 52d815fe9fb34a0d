/*
 * Shows a dialog with the text of an available update and, when the user confirms, starts
 * downloading the package and sends progress to a Handler. One shared instance is kept, and the
 * update info is read once from UpdateInfoManager when it is built. showDialog inflates the view
 * and wires the confirm and close buttons, then setDialogLayout sizes and shows the dialog. Any
 * dismissal clears the shared instance, so the next getInstance builds a new view. Progress
 * reaches the caller only if setDownLoadHandler was called before confirming; otherwise progress
 * messages are dropped.
 */
package elearning.qsxt.common.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.common.function.app.update.UpdateInfo;
import elearning.common.utils.download.DownloadIndicator;
import elearning.common.utils.download.DownloadUtil;
import elearning.common.utils.download.IDownloadIndicator;

/**
 * 升级界面
 */
public class UpdateView {

	private Activity activity;

	/**
	 * Shared across calls to getInstance until a dismissal resets it to null.
	 */
	private static UpdateView instance;

	private Dialog dialog;

	private UpdateInfo updateInfo;

	private ImageView closeImg;

	private TextView contentTv;
	private TextView updateTv;

	/**
	 * Receives one Message per progress event; null means progress is not reported.
	 */
	private Handler downLoadHandler;

	/**
	 * Only one view is kept. The activity passed on the first call is the one used; later
	 * arguments are ignored until dismissing the dialog clears the instance.
	 */
	public static UpdateView getInstance(Activity context) {

		if (instance == null) {
			instance = new UpdateView(context);
		}

		return instance;
	
	}

	public UpdateView(Activity activity) {
		this.activity = activity;
		// Read only here, so a reused instance keeps the info it was built with.
		updateInfo = UpdateInfoManager.getInstance(activity).getUpdateInfo();
	}

	public void setDownLoadHandler(Handler downLoadHandler) {
		this.downLoadHandler = downLoadHandler;
	}

	/**
	 * 显示更新信息
	 */
	public void showDialog() {

		View view = LayoutInflater.from(activity)
				.inflate(R.layout.update_view, null);

		contentTv = (TextView) view.findViewById(R.id.update_content);

		contentTv.setText(updateInfo.description);

		updateTv = (TextView) view.findViewById(R.id.update_function);
		updateTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Starts the download before dismissing. Dismissing clears the instance, so the
				// next getInstance builds a fresh view.
				download();

				dialog.dismiss();
			}
		});

		closeImg = (ImageView) view.findViewById(R.id.close);
		closeImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				instance = null;
				dialog.dismiss();
			}
		});

		dialog = new Dialog(activity, R.style.bubble_dialog);
		// The dialog can be cancelled by back press or an outside touch, so clearing here covers
		// every way of closing it. The identity check keeps this old dialog from clearing a newer
		// instance created after it.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface d) {
				if (instance == UpdateView.this) {
					instance = null;
				}
			}
		});

		dialog.setContentView(view);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		// setDialogLayout also shows the dialog, so it must run after the content view is set.
		setDialogLayout();
	}

	protected void setDialogLayout() {

		Window dialogWindow = dialog.getWindow();
		WindowManager windowManager = activity.getWindowManager();
		Display display = windowManager.getDefaultDisplay();

		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The dialog takes 70% of the display width: on a 1080-pixel-wide screen, 1080 * 0.7 =
		// 756.
		lp.width = (int) (display.getWidth() * 0.7);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

		dialogWindow.setAttributes(lp);

		dialog.show();
	}

	private IDownloadIndicator iDownloadIndicator;

	private void download() {

		iDownloadIndicator = new IDownloadIndicator() {

			@Override
			public void onProgressChanged(DownloadIndicator downloadIndicator) {

				// Only obj is filled, and what stays 0, so the handler reads the indicator from
				// obj.
				Message msg = new Message();

				msg.obj = downloadIndicator;

				if (downLoadHandler != null) {
					downLoadHandler.sendMessage(msg);
				}
			}
		};
		// Uses the downloader keyed by the imported UpdateInfo's DOWNLOAD_KEY, with the task taken
		// from the info read at construction.
		DownloadUtil.getInstance(UpdateInfo.DOWNLOAD_KEY).downloadFile(
				updateInfo.getDownloadTask(), iDownloadIndicator);

	}
}
