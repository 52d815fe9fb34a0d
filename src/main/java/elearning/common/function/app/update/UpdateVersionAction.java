/*
 * Drives the app update flow. It builds the request pairs for the update check, parses the
 * server's JSON into an UpdateInfo and compares dot-separated versions. It then shows a dialog
 * whose update button starts a background download through DownloadUtil, and each progress change
 * is posted as a Message to the Handler set beforehand with setDownLoadHandler. The object is a
 * lazily created singleton, and any dismissal of its dialog clears it, so the next getInstance
 * builds a fresh one.
 */
package elearning.common.function.app.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrario.elearningbase.R;

import elearning.common.utils.download.DownloadIndicator;
import elearning.common.utils.download.DownloadTask;
import elearning.common.utils.download.DownloadUtil;
import elearning.common.utils.download.IDownloadIndicator;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class UpdateVersionAction {

	private Dialog dialog;
	private TextView updateTv;
	private ImageView closeImg;
	private TextView contentTv;
	private static UpdateVersionAction instance;
	private IDownloadIndicator iDownloadIndicator;
	private Handler downLoadHandler;

	/**
	 * Creates a new instance whenever the previous one was cleared by its dialog being dismissed.
	 */
	public static UpdateVersionAction getInstance() {
		if (instance == null) {
			instance = new UpdateVersionAction();
		}
		return instance;
	}

	public void setDownLoadHandler(Handler downLoadHandler) {
		this.downLoadHandler = downLoadHandler;
	}

	/**
	 * 展现提示dialog
	 */
	public void showDialog(Activity activity, String description, final String downloadKey, final DownloadTask downloadTask) {
		View view = LayoutInflater.from(activity).inflate(R.layout.update_view, null);
		contentTv = (TextView) view.findViewById(R.id.update_content);
		contentTv.setText(description);
		updateTv = (TextView) view.findViewById(R.id.update_function);
		updateTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The download starts before the dismissal clears the singleton; this object still
				// holds downLoadHandler, so progress keeps reaching it.
				download(downloadKey, downloadTask);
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
		// Runs for every kind of dismissal (update button, close icon, back key or outside touch),
		// so the singleton never outlives its dialog.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface d) {
				instance = null;
			}
		});
		dialog.setContentView(view);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		// setDialogLayout also shows the dialog, so no separate show call is needed here.
		setDialogLayout(activity);
	}

	protected void setDialogLayout(Activity activity) {
		// 获取Dialog 的窗口
		Window dialogWindow = dialog.getWindow();
		WindowManager windowManager = activity.getWindowManager();
		// 获取屏幕的宽
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Dialog宽度为屏幕宽度的70%
		@SuppressWarnings("deprecation")
		int width = display.getWidth();
		// A 1080-pixel-wide screen gives a 756-pixel dialog.
		lp.width = (int) (width * 0.7); // 宽度
		// 设置高度为自适应
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);
		// Shown only after the window attributes are applied, so it opens at the computed width.
		dialog.show();
	}

	public Dialog getDialog() {
		return dialog;
	}

	/***
	 * 开启后台下载任务
	 */
	public void download(final String downloadKey, DownloadTask downloadTask) {
		iDownloadIndicator = new IDownloadIndicator() {

			@Override
			public void onProgressChanged(DownloadIndicator downloadIndicator) {
				// The message carries the indicator in obj with the default what of 0; when no
				// handler has been set, the progress update is dropped.
				Message msg = new Message();
				msg.obj = downloadIndicator;
				if (downLoadHandler != null)
					downLoadHandler.sendMessage(msg);
			}
		};

		// The DownloadUtil instance is chosen by downloadKey; UpdateInfo.isDownloading only sees
		// this download if the caller passes UpdateInfo.DOWNLOAD_KEY.
		DownloadUtil.getInstance(downloadKey).downloadFile(downloadTask, iDownloadIndicator);
	}

	/**
	 * Always sends an empty StudentId, the device model from Build.MODEL and Format "1", with
	 * versionType turned into a string.
	 */
	public List<BasicNameValuePair> getUpdateInfoPairs(String currentVersion, int versionType, String coursewareVersion, String collegeId) {
		List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
		pairs.add(new BasicNameValuePair("CollegeId", collegeId));
		pairs.add(new BasicNameValuePair("ClientName", "android"));
		pairs.add(new BasicNameValuePair("ClientVersion", currentVersion));
		pairs.add(new BasicNameValuePair("ClientVersionType", String.valueOf(versionType)));
		pairs.add(new BasicNameValuePair("CourseWareVersion", coursewareVersion));
		pairs.add(new BasicNameValuePair("StudentId", ""));
		pairs.add(new BasicNameValuePair("DeviceModel", Build.MODEL));
		pairs.add(new BasicNameValuePair("Format", "1"));
		return pairs;
	}

	/**
	 * Expects ErrorMessage at the top level and Version, DownloadUrl and Description inside Data;
	 * any missing key yields null.
	 */
	public UpdateInfo getUpdateInfo(JSONObject responseString, final String packageName, String DOWNLOAD_APK_FOLDER) {
		JSONObject jObject = null;
		UpdateInfo info = null;
		try {
			jObject = responseString;
			String ErrorMessage = jObject.getString("ErrorMessage");
			String version = jObject.getJSONObject("Data").getString("Version");
			String url = jObject.getJSONObject("Data").getString("DownloadUrl");
			String description = jObject.getJSONObject("Data").getString("Description");
			info = new UpdateInfo();
			info.packageName = packageName;
			info.url = url;
			info.version = version;
			info.ErrorMessage = ErrorMessage;
			info.description = description;
			// The file name is the text after the last slash, so a DownloadUrl of "a/b/app.apk"
			// with folder "/dl/" gives "/dl/app.apk". The folder must end with a separator, and a
			// URL without a slash is used whole.
			int startPos = url.lastIndexOf("/") + 1;

			String fileName = url.substring(startPos);
			info.path = DOWNLOAD_APK_FOLDER + fileName;
		} catch (Exception e) {
			info = null;
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * 判断版本是否需要更新 参数1为本地版本，参数2为服务器版本
	 * 
	 * @param versionLocal
	 * @param versionRemote
	 * @return
	 */
	public static boolean needUpdate(String versionLocal, String versionRemote) {
		boolean needUpdate = false;
		String[] vLocal = versionLocal.split("[.]");
		String[] vRemote = versionRemote.split("[.]");
		int len = Math.max(3, Math.max(vLocal.length, vRemote.length));
		int[] nLocal = new int[len];
		int[] nRemote = new int[len];
		// Every part must be a plain integer; otherwise Integer.valueOf throws
		// NumberFormatException.
		for (int i = 0; i < vLocal.length; i++) {
			nLocal[i] = Integer.valueOf(vLocal[i]);
		}
		for (int i = 0; i < vRemote.length; i++) {
			nRemote[i] = Integer.valueOf(vRemote[i]);
		}
		// The first unequal part decides the result; equal versions return false.
		for (int i = 0; i < nLocal.length; i++) {
			if (nRemote[i] > nLocal[i]) {
				needUpdate = true;
				break;
			} else if (nRemote[i] < nLocal[i]) {
				break;
			}
		}
		return needUpdate;
	}

}
