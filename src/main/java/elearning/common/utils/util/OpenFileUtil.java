/*
 * Opens a local file in another app through an ACTION_VIEW intent. The MIME type comes from
 * MIME_MAPTABLE, matched on the lowercase file suffix, with the last row as the catch-all. For
 * rows that carry a recommendation, openFile first looks for an installed launcher app whose
 * package name contains the row's fourth entry. It opens the file only if such an app is found,
 * and otherwise calls showRecommendDialog instead. The chosen row index is kept in a static field
 * between these steps.
 */
package elearning.common.utils.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public abstract class OpenFileUtil {

	// 文件类型数组
	// 第三个值为外部展示提示，非空时需要检测第四个值对应的外部apk是否已安装
	private static final String[][] MIME_MAPTABLE = { 
	// 后缀名 MIME类型 外部展示提示(默认无提示则 "" ) 外部apk包名(默认内部展示则 "" )
	{ ".3gp", "video/3gpp", "" }, 
	{ ".apk", "application/vnd.android.package-archive", "" },
	{ ".asf", "video/x-ms-asf", "" }, 
	{ ".avi", "video/x-msvideo", "" },
	{ ".bin", "application/octet-stream", "" }, 
	{ ".bmp", "image/bmp", "" }, 
	{ ".c", "text/plain", "" }, 
	{ ".class", "application/octet-stream", "" },
	{ ".conf", "text/plain", "" },
	{ ".cpp", "text/plain", "" },
	{ ".doc", "application/msword", "推荐使用office", "office" }, 
	{ ".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document","推荐使用office", "office" },
	{ ".xls", "application/vnd.ms-excel", "推荐使用office", "office" },
	{ ".xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "推荐使用office", "office" },
	{ ".exe", "application/octet-stream", "" }, 
	{ ".gif", "image/gif", "" }, 
	{ ".gtar", "application/x-gtar", "" },
	{ ".gz", "application/x-gzip", "" }, 
	{ ".h", "text/plain", "" }, 
	{ ".htm", "text/html", "" },
	{ ".html", "text/html", "" }, 
	{ ".jar", "application/java-archive", "" },
	{ ".java", "text/plain", "" }, 
	{ ".jpeg", "image/jpeg", "" },
	{ ".jpg", "image/jpeg", "" }, 
	{ ".js", "application/x-javascript", "" },
	{ ".log", "text/plain", "" }, 
	{ ".m3u", "audio/x-mpegurl", "" },
	{ ".m4a", "audio/mp4a-latm", "" }, 
	{ ".m4b", "audio/mp4a-latm", "" }, 
	{ ".m4p", "audio/mp4a-latm", "" }, 
	{ ".m4u", "video/vnd.mpegurl", "" },
	{ ".m4v", "video/x-m4v", "" }, 
	{ ".mov", "video/quicktime", "" }, 
	{ ".mp2", "audio/x-mpeg", "" }, 
	{ ".mp3", "audio/x-mpeg", "" },
	{ ".mp4", "video/mp4", "" },
	{ ".mpc", "application/vnd.mpohun.certificate", "" },
	{ ".mpe", "video/mpeg", "" }, 
	{ ".mpeg", "video/mpeg", "" },
	{ ".mpg", "video/mpeg", "" }, 
	{ ".mpg4", "video/mp4", "" },
	{ ".mpga", "audio/mpeg", "" },
	{ ".msg", "application/vnd.ms-outlook", "" }, 
	{ ".ogg", "audio/ogg", "" },
	{ ".pdf", "application/pdf", "" }, 
	{ ".png", "image/png", "" },
	{ ".pps", "application/vnd.ms-powerpoint", "推荐使用office", "office" }, 
	{ ".ppt", "application/vnd.ms-powerpoint", "推荐使用office", "office" },
	{ ".pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation", "推荐使用office", "office" },
	{ ".prop", "text/plain", "" }, 
	{ ".rc", "text/plain", "" },
	{ ".rmvb", "audio/x-pn-realaudio", "" },
	{ ".rtf", "application/rtf", "推荐使用office", "office" },
	{ ".sh", "text/plain", "" }, 
	{ ".tar", "application/x-tar", "" },
	{ ".tgz", "application/x-compressed", "" }, 
	{ ".txt", "text/plain", "" },
	{ ".wav", "audio/x-wav", "" }, 
	{ ".wma", "audio/x-ms-wma", "" },
	{ ".wmv", "audio/x-ms-wmv", "" }, 
	{ ".wps", "application/vnd.ms-works", "" },
	{ ".xml", "text/plain", "" }, 
	{ ".z", "application/x-compress", "" },
	{ ".zip", "application/x-zip-compressed", "" },
	{ ".chm", "application/x-chm", "推荐掌阅iReader", "com.chaozh.iReaderFree" },
	{ ".rar", "application/x-rar-compressed", "推荐使用ES文件浏览器", "com.estrongs.android.pop" },

	// 此项为默认选项，未找到文件类型则打开此处
	{ "", "*/*", "" } };

	/**
	 * Set by openFile and read by getRecommend and getRecommendAppicationPackageName. The file
	 * those methods receive is not consulted.
	 */
	private static int fileTypePosition;

	/**
	 * 打开文件附件
	 * 
	 * @param context    上下文对象
	 * @param fileName   文件名称
	 */

	public static void openFile(final Activity context, String fileName) {
		// Only the name is used; the file's existence is not checked here.
		File file = new File(fileName);

		// Must run before getRecommend and getRecommendAppicationPackageName, which read the stored
		// position.
		fileTypePosition = getFileTypePosition(file);

		// 如果此文件需要检测外部展示
		if (!getRecommend(file).equals("")) {
			// 如果手机内有此软件
			if (hasRecommendApplication(context, getRecommendAppicationPackageName(file)))
				openApplication(context, fileName);
			// 没有此软件
			else
				showRecommendDialog(context, fileName);
		} else {
			// Rows with an empty third entry open at once, without any installed-app check.
			openApplication(context, fileName);
		}
	}

	// 推荐外部软件的提示，暂未实现
	private static void showRecommendDialog(Activity context, String fileName) {
	}

	// 手机是否安装推荐外部软件，可根据经验及推荐部分，在MIME_MAPTABLE常量中将第四个参数设置为软件包名
	private static Boolean hasRecommendApplication(Activity context, String packageName) {
		// Matching is by substring, ignoring case: "office" accepts any launcher package whose
		// name contains it.
		return queryAppInfo(context, packageName) != null;
	}

	// 打开默认应用, information,推荐外部软件时使用
	public static void openApplication(Activity context, String fileName) {
		// The MIME type is recomputed from fileName, so this method works without openFile having
		// set fileTypePosition first.
		File file = new File(fileName);
		final Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		String type = getMIMEType(file);
		// From Android 7 another app may not be handed a file:// URI: the file goes through the app's FileProvider.
		intent.setDataAndType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
				? FileProvider.getUriForFile(context, "edu.zalteno.qsxt.fileProvider", file) : Uri.fromFile(file), type);
		// Lets the receiving app read the content URI. getUriForFile throws
		// IllegalArgumentException if the file lies outside the paths configured for that
		// authority.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			// When no app can handle the type, the exception is swallowed and nothing is shown.
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// 没有可以打开此文件的应用
		}
	}

	/**
	 * 获取文件的后缀名
	 * 
	 * @param file
	 * @return
	 */
	private static String getFileNameSuffix(File file) {
		// Takes the suffix from the last dot, lowercased and including the dot: "Notes.PDF" gives
		// ".pdf", and a name with no dot gives "".
		String type = "";
		int i = file.getName().lastIndexOf(".");
		if (i >= 0) {
			type = file.getName().substring(i, file.getName().length()).toLowerCase();

		}
		return type;
	}

	private static int getFileTypePosition(File file) {
		String type = getFileNameSuffix(file);
		if (type != "") {
			for (int i = 0; i < MIME_MAPTABLE.length; i++) { // 循环对比后缀名，取得数组对应位置
				// The whole suffix must match exactly, so ".docx" does not match the ".doc" row.
				// The first matching row wins.
				if (type.equals(MIME_MAPTABLE[i][0])) {
					return i;
				}
			}
			return MIME_MAPTABLE.length - 1;

		} else {
			return MIME_MAPTABLE.length - 1;
		}
	}

	private static String getMIMEType(File file) {

		return MIME_MAPTABLE[getFileTypePosition(file)][1];
	}

	private static String getRecommend(File file) {

		// Reads the stored row rather than the file argument. Rows without a recommendation hold
		// "" here.
		return MIME_MAPTABLE[fileTypePosition][2];
	}

	private static String getRecommendAppicationPackageName(File file) {

		// Only rows with a nonempty third entry have a fourth, so calling this for a three-entry
		// row throws ArrayIndexOutOfBoundsException.
		return MIME_MAPTABLE[fileTypePosition][3];
	}

	/**
	 * 根据包名查询手机上是否安装应用
	 * 
	 * @param context
	 * @param pkgname
	 *            应用包名
	 * @return
	 */
	public static ResolveInfo queryAppInfo(Activity context, String pkgname) {
		// Lists every launcher activity and returns the first whose package name contains pkgname,
		// ignoring case, or null when none does.
		PackageManager pm = context.getPackageManager();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER); // 桌面图标
		List<ResolveInfo> resolves = pm.queryIntentActivities(mainIntent, 0);
		// 遍历，进而比较应用的包名
		Iterator<ResolveInfo> iterator = resolves.iterator();
		while (iterator.hasNext()) {
			ResolveInfo ri = iterator.next();
			if (ri.activityInfo.packageName.toLowerCase().contains(pkgname.toLowerCase())) {
				return ri;
			}
		}
		return null;
	}

}
