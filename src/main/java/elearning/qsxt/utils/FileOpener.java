/*
 * Opens a local file in another app through an ACTION_VIEW intent whose MIME type comes from the
 * file's extension. openFile looks the extension up in mimeTable and stores the row number in the
 * static typeIndex. getMimeType, getMimeHint and getPreferredPackage all read that shared index,
 * so the lookup must run before any of them. Rows with a hint also name a package keyword:
 * openFile opens at once when that keyword matches an installed launcher app, and otherwise shows
 * a confirm dialog first. openWithWps instead sends the file straight to one fixed WPS activity in
 * read-only mode.
 */
package elearning.qsxt.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.obrario.libcommon.R;
import com.obrario.libcommon.utils.ToastUtil;

import elearning.qsxt.common.dialog.CommonDialogs;
import elearning.qsxt.utils.misc.ResourceUtils;
import elearning.qsxt.utils.callback.ConfirmListener;

import java.io.File;
import java.util.List;

public abstract class FileOpener {
    /**
     * Row of mimeTable chosen by the last openFile call. It stays set between calls and is read
     * again when the confirm dialog of promptAndOpen is accepted, so whatever value it holds at
     * that moment is the one used.
     */
    private static int typeIndex;

    // 文件后缀与MIME类型的映射
    private static final String[][] mimeTable = {
            //{后缀名，MIME类型，推荐提示，推荐应用包名}
            {".3gp", "video/3gpp", ""},
            {".apk", "application/vnd.android.package-archive", ""},
            {".asf", "video/x-ms-asf", ""},
            {".avi", "video/x-msvideo", ""},
            {".bin", "application/octet-stream", ""},
            {".bmp", "image/bmp", ""},
            {".c", "text/plain", ""},
            {".class", "application/octet-stream", ""},
            {".conf", "text/plain", ""},
            {".cpp", "text/plain", ""},
            {".doc", "application/msword", "推荐使用office", "office"},
            {".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "推荐使用office", "office"},
            {".xls", "application/vnd.ms-excel", "推荐使用office", "office"},
            {".xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "推荐使用office", "office"},
            {".exe", "application/octet-stream", ""},
            {".gif", "image/gif", ""},
            {".gtar", "application/x-gtar", ""},
            {".gz", "application/x-gzip", ""},
            {".h", "text/plain", ""},
            {".htm", "text/html", ""},
            {".html", "text/html", ""},
            {".jar", "application/java-archive", ""},
            {".java", "text/plain", ""},
            {".jpeg", "image/jpeg", ""},
            {".jpg", "image/jpeg", ""},
            {".js", "application/x-javascript", ""},
            {".log", "text/plain", ""},
            {".m3u", "audio/x-mpegurl", ""},
            {".m4a", "audio/mp4a-latm", ""},
            {".m4b", "audio/mp4a-latm", ""},
            {".m4p", "audio/mp4a-latm", ""},
            {".m4u", "video/vnd.mpegurl", ""},
            {".m4v", "video/x-m4v", ""},
            {".mov", "video/quicktime", ""},
            {".mp2", "audio/x-mpeg", ""},
            {".mp3", "audio/x-mpeg", ""},
            {".mp4", "video/mp4", ""},
            {".mpc", "application/vnd.mpohun.certificate", ""},
            {".mpe", "video/mpeg", ""},
            {".mpeg", "video/mpeg", ""},
            {".mpg", "video/mpeg", ""},
            {".mpg4", "video/mp4", ""},
            {".mpga", "audio/mpeg", ""},
            {".msg", "application/vnd.ms-outlook", ""},
            {".ogg", "audio/ogg", ""},
            {".pdf", "application/pdf", ""},
            {".png", "image/png", ""},
            {".pps", "application/vnd.ms-powerpoint", "推荐使用office", "office"},
            {".ppt", "application/vnd.ms-powerpoint", "推荐使用office", "office"},
            {".pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation", "推荐使用office", "office"},
            {".prop", "text/plain", ""},
            {".rc", "text/plain", ""},
            {".rmvb", "audio/x-pn-realaudio", ""},
            {".rtf", "application/rtf", "推荐使用office", "office"},
            {".sh", "text/plain", ""},
            {".tar", "application/x-tar", ""},
            {".tgz", "application/x-compressed", ""},
            {".txt", "text/plain", ""},
            {".wav", "audio/x-wav", ""},
            {".wma", "audio/x-ms-wma", ""},
            {".wmv", "audio/x-ms-wmv", ""},
            {".wps", "application/vnd.ms-works", ""},
            {".xml", "text/plain", ""},
            {".z", "application/x-compress", ""},
            {".zip", "application/x-zip-compressed", ""},
            {".chm", "application/x-chm", "推荐掌阅iReader", "com.chaozh.iReaderFree"},
            {".rar", "application/x-rar-compressed", "推荐使用ES文件浏览器", "com.estrongs.android.pop"},
            {"", "*/*", ""}
    };

    /**
     * 调用外部程序打开文件.
     */
    public static void openWithWps(FragmentActivity activity, String filePath) {
        // Only the path is used here; typeIndex is neither read nor set, so this method needs no
        // prior lookup.
        File mfile = new File(filePath);
        try {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The bundle is merged into the intent's extras below, so the viewer receives
            // OpenMode=ReadOnly as a string extra.
            bundle.putString("OpenMode", "ReadOnly");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            // An explicit component means only that package and activity can receive the intent;
            // when it is absent, startActivity throws ActivityNotFoundException and the catch
            // shows the no-viewer dialog.
            intent.setClassName("cn.wps.moffice_eng", "cn.wps.moffice.documentmanager.PreStartActivity2");
            // From Android 7 another app may not be handed a file:// URI: the file goes through the app's FileProvider.
            intent.setData(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(activity, "edu.zalteno.qsxt.fileProvider", mfile) : Uri.fromFile(mfile));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showNoViewerDialog(activity);
        }
    }

    /**
     * 弹出提示框，确认后打开文件.
     */
    private static void promptAndOpen(FragmentActivity activity, String filePath) {
        // The dialog shows the file path as its message; only on confirm does openWithIntent run,
        // and it reads typeIndex as it is at that moment.
        CommonDialogs.showTitledDialog(activity, ResourceUtils.getString(R.string.tips_title), filePath
                , ResourceUtils.getString(R.string.confirm), new ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        openWithIntent(activity, filePath);
                    }
                });
    }

    /**
     * 查找一个具有特定关键字的可启动程序
     */
    private static ResolveInfo findLaunchableApp(Activity activity, String packageNameKey) {
        // Queries activities for ACTION_MAIN with CATEGORY_LAUNCHER, so only apps with a launcher
        // entry count as installed.
        PackageManager packageManager = activity.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> allInstalledApps = packageManager.queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : allInstalledApps) {
            // Case-insensitive substring match on the package name: the keyword "office" matches
            // any package containing it, and the first match in the list returned by
            // PackageManager wins.
            if (resolveInfo.activityInfo.packageName.toLowerCase().contains(packageNameKey.toLowerCase())) {
                return resolveInfo;
            }
        }

        // null means no launcher app matched; isAppInstalled turns this into false.
        return null;
    }

    /**
     * 调用外部程序打开文件.
     */
    public static void openFile(FragmentActivity activity, String filePath) {
        File file = new File(filePath);
        // Must run first, because it sets the shared typeIndex that the hint, package and type
        // lookups here and in openWithIntent read. Example: "Notes.DOCX" gives ".docx", a row with
        // a hint and the keyword "office".
        typeIndex = getMimeIndex(file);
        // Rows with an empty hint, such as ".pdf" or the fallback row, open at once with no
        // install check.
        if (TextUtils.isEmpty(getMimeHint())) {
            openWithIntent(activity, filePath);
        } else {
            // getPreferredPackage is reached only for rows with a non-empty hint, which are
            // exactly the rows that have a fourth column.
            if (isAppInstalled(activity, getPreferredPackage())) {
                openWithIntent(activity, filePath);
            } else {
                // The preferred app is missing, so the user is asked first; confirming still opens
                // the file with whichever app handles the type.
                promptAndOpen(activity, filePath);
            }
        }
    }

    /**
     * 打开文件.
     */
    private static void openWithIntent(Activity activity, String filePath) {
        File file = new File(filePath);
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra("package_name", "edu.zalteno.qsxt");
        String type = getMimeType();
        // The type comes from the shared typeIndex, not from filePath. It is valid only after
        // getMimeIndex has run for this file.
        // From Android 7 another app may not be handed a file:// URI: the file goes through the app's FileProvider.
        intent.setDataAndType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(activity, "edu.zalteno.qsxt.fileProvider", file) : Uri.fromFile(file), type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            // When no installed app accepts this MIME type, startActivity throws and only a toast
            // is shown, whereas openWithWps shows a dialog.
            ToastUtil.toast(activity, "请先安装合适的软件以打开该文件.");
        }
    }
    public static void showNoViewerDialog(FragmentActivity activity) {
        // The confirm callback is empty, so the dialog only informs the user.
        CommonDialogs.showTitledDialog(activity, ResourceUtils.getString(R.string.tips_title), ResourceUtils.getString(R.string.no_customer_can_open_it)
                , ResourceUtils.getString(R.string.confirm), new ConfirmListener() {
                    @Override
                    public void onConfirm() {
                    }
                });
    }


    /**
     * 对应的应用是否已安装.
     */
    private static Boolean isAppInstalled(Activity activity, String packageNameKey) {
        ResolveInfo resolveInfo = findLaunchableApp(activity, packageNameKey);
        // Declared as a boxed Boolean but never null, since it is built from a comparison.
        return resolveInfo != null;
    }

    private static String getPreferredPackage() {
        // Index 3 exists only in rows with a hint; reading it for a three-column row would throw
        // ArrayIndexOutOfBoundsException, so callers check getMimeHint first.
        return mimeTable[typeIndex][3];
    }

    private static int getMimeIndex(File file) {
        //获取文件后缀名
        String end = getFileExtension(file);
        // The extension includes the dot and is lower case, so it compares directly with column 0;
        // the linear scan returns the first matching row.
        if (!"".equals(end)) {
            for (int i = 0; i < mimeTable.length; i++) { //MIME映射中循环查找
                if (end.equals(mimeTable[i][0])) {
                    return i;
                }
            }
        }
        return mimeTable.length - 1;
    }

    private static String getFileExtension(File file) {
        String fileName = file.getName();
        // lastIndexOf takes only the final suffix. "data.tar.gz" gives ".gz", a name with no dot
        // gives "", and ".bashrc" gives ".bashrc", which matches no row.
        int lastDot = fileName.lastIndexOf(".");
        if (lastDot < 0) {
            return "";
        } else {
            // substring keeps the dot, and toLowerCase makes "IMG.JPG" match ".jpg".
            return fileName.substring(lastDot).toLowerCase();
        }
    }

    private static String getMimeType() {
        return mimeTable[typeIndex][1];
    }

    private static String getMimeHint() {
        return mimeTable[typeIndex][2];
    }
}
