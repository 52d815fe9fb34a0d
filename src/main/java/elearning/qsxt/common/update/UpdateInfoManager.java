/*
 * Asks the update server whether a newer build of the installed package exists and prepares its
 * download. getUpdateInfoFromServer reads the installed version name, sends it through
 * UpdateVersionAction and CSInteraction together with the build type, a fixed courseware version
 * and the package name, and parses the JSON reply. A download task is attached and the info cached
 * for getUpdateInfo only when needUpdate reports a newer version; otherwise null is returned.
 */
package elearning.qsxt.common.update;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import elearning.common.function.app.update.UpdateInfo;
import elearning.common.function.app.update.UpdateVersionAction;
import elearning.common.utils.http.CSInteraction;
import elearning.common.utils.http.ReqParams;
import elearning.common.utils.http.ResponseInfo;
import elearning.qsxt.utils.config.environment.AppBuildConfig;
import elearning.qsxt.utils.connection.http.RequestUrl;
import elearning.qsxt.utils.util.download.DownloadTaskManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 更新信息管理类
 */
public class UpdateInfoManager {
	private UpdateInfo updateInfo;
	public static UpdateInfoManager instance;
	private UpdateVersionAction updateVersionAction;
	/**
	 * Folder under external storage handed to the reply parser as the place for the downloaded
	 * APK.
	 */
	public static String DOWNLOAD_APK_FOLDER = Environment.getExternalStorageDirectory() + "/APK/";

	private Context context;

	/**
	 * Lazily creates one shared manager; the context from the first call is kept and later
	 * contexts are ignored.
	 */
	public static UpdateInfoManager getInstance(Context context){
		if(instance == null){
			instance = new UpdateInfoManager(context);
		}
		return instance;
	}

	/**
	 * Null until a check has found an update; a later check that finds none leaves the earlier
	 * value in place.
	 */
	public UpdateInfo getUpdateInfo(){
		return updateInfo;
	}

	private UpdateInfoManager(Context context){
		this.context = context;
	}

	public UpdateInfo getUpdateInfoFromServer()
	{
		// Stays empty if the package lookup fails, and the empty string is then sent as the
		// version.
		String ver = "";
		updateVersionAction = UpdateVersionAction.getInstance();
		try
		{
			ver = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}

		// 0 for release builds, 1 for any other build.
		int versionType = AppBuildConfig.isRelease ? 0 : 1;
		String coursewareVersion = "2";
		String appType = context.getPackageName();
		UpdateInfo updateInfo = getUpdateInfoByVersion(ver, versionType, coursewareVersion, appType);
		if(updateInfo != null)
		{
			updateInfo.packageName = context.getPackageName();
			if(UpdateVersionAction.needUpdate(ver, updateInfo.version))
			{
				updateInfo.setDownloadTask(DownloadTaskManager.getInstance(context).init(updateInfo.url, updateInfo.path));
				this.updateInfo = updateInfo;
				// The action is held only during a check, and getUpdateInfoByVersion relies on it
				// being set before the call.
				updateVersionAction = null;
				return updateInfo;
			}

		}

		updateVersionAction = null;
		return null;
	}

	private UpdateInfo getUpdateInfoByVersion(String version, int version_type, String coursewareVersion, String appType) {

		UpdateInfo updateInfo = null;

		// Any network or JSON failure is printed and yields null, which the caller treats as no
		// update.
		try {
			List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
			pairs = updateVersionAction.getUpdateInfoPairs(version, version_type, coursewareVersion, appType);
			ReqParams reqParams=new ReqParams(ReqParams.ParamType.JSON, pairs, false);
			ResponseInfo responseInfo = CSInteraction.getInstance().post(RequestUrl.getNewVersionUpdateRequestUrl(), reqParams);
			JSONObject jObject = new JSONObject(responseInfo.responseString);

			updateInfo = updateVersionAction.getUpdateInfo(jObject, "", DOWNLOAD_APK_FOLDER);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return updateInfo;

	}
}
