/*
 * Opens a local file in another app by choosing a MIME type from the file's suffix and sending an
 * ACTION_VIEW intent. openFile first stores the file's table row in the static fileTypePosition,
 * then reads that row's recommendation. With no recommendation it opens the file at once. With
 * one, it opens the file only if a launcher app whose package contains the recommended name is
 * installed, and otherwise shows a dialog naming the folder and the recommendation.
 * openApplication can also be called directly, since it works out the MIME type from the file
 * itself.
 */
package elearning.qsxt.utils.util.download.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import androidx.core.content.FileProvider;

import elearning.qsxt.utils.util.ToastUtil;
import elearning.qsxt.utils.util.dialog.DialogListener;
import elearning.qsxt.utils.util.dialog.DialogUtil;

import java.io.File;
import java.util.List;

/**
 * 使用android系统查看各类格式文件的辅助类
 */
public abstract class OpenFileUtil {
    /**
     * 扩展名-MIME类型映射表
     */
    private static final String[][] MIME_MAPTABLE = {
            //{后缀名，MIME类型，推荐打开方式描述，推荐应用包名}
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
            {"", "*/*", ""}//默认
    };

    /**
     * Row index in MIME_MAPTABLE for the file last passed to openFile; getRecommend
     * and getRecommendAppicationPackageName read this, not their file argument.
     */
    private static int fileTypePosition;

    /**
     * 根据文件扩展名调用系统支持的程序来打开文件。
     * 若该类型有推荐应用且本机未安装，则先弹出推荐提示框。
     *
     * @param context
     * @param fileName 文件路径
     */
    public static void openFile(Activity context, String fileName) {
        File file = new File(fileName);
        // This must run before getRecommend and getRecommendAppicationPackageName below, because
        // both index the table by this field.
        fileTypePosition = getFileTypePosition(file);
        // The only rows with a non-empty description are the ones with a fourth column, so the
        // package name is read only in this branch. For example, a .pdf has an empty description
        // and goes straight to the viewer, while a .doc has both a description and a package name.
        if (getRecommend(file).equals("")) {
            openApplication(context, fileName);
        } else {
            // The recommended name is matched as a case-insensitive substring of installed
            // launcher package names, so any package that contains it counts as installed.
            if (hasRecommendApplication(context, getRecommendAppicationPackageName(file))) {
                openApplication(context, fileName);
            } else {
                showRecommendDialog(context, fileName);
            }
        }
    }

    private static void showRecommendDialog(final Activity context, final String fileName) {
        File file = new File(fileName);
        DialogUtil dialogUtil = new DialogUtil(context);
        // The folder is shown by replacing "/" plus the file name with a full-width semicolon, so
        // /sdcard/dl/a.doc becomes /sdcard/dl；, and the recommendation text follows it.
        dialogUtil.setMessage("本地文件位置：" + "<font color='#7F7FFF'>" + fileName.replace("/" + file.getName(), "；") + "</font>" + getRecommend(file));
        dialogUtil.setPositiveButton("本地可打开的应用");
        dialogUtil.setCancelButton("取消");
        dialogUtil.setDialogListener(new DialogListener() {
            @Override
            public void positive(Dialog dialog) {
                // Opens the file with whatever app the system resolves for its MIME type, not
                // necessarily the recommended one.
                openApplication(context, fileName);
                dialog.cancel();
            }

            @Override
            public void cancel(Dialog dialog) {
                dialog.cancel();
            }
        });
        dialogUtil.showDialog(true);
    }

    private static Boolean hasRecommendApplication(Activity context, String recommendAppicationPackageName) {
        if (queryAppInfo(context, recommendAppicationPackageName) != null) {
            return true;
        }
        return false;
    }

    /**
     * 通过intent调用系统应用打开文件
     */
    public static void openApplication(Activity context, String fileName) {
        File file = new File(fileName);
        Intent intent = new Intent();
        // NEW_TASK starts the viewer in a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //设置intent的Action属性
        intent.setAction(Intent.ACTION_VIEW);
        //获取文件file的MIME类型
        String type = getMIMEType(file);
        //设置intent的data和Type属性。
        //从Android 7起不能把file://交给别的应用, 文件经应用的FileProvider给出
        intent.setDataAndType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, "edu.zalteno.qsxt.fileProvider", file) : Uri.fromFile(file), type);
        // Grants the receiving app read access to the content URI that FileProvider hands out on
        // Android 7 and later.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        //跳转
        try {
            // Only ActivityNotFoundException, thrown when no installed app handles this MIME type,
            // becomes a toast. FileProvider.getUriForFile throws IllegalArgumentException for a
            // file outside the provider's configured paths.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.toast(context, "请先安装合适的软件以打开该文件.");
        }
    }

    /**
     * 获取文件的小写后缀名（含"."），无后缀时返回空串。
     *
     * @param file
     */
    private static String getFileNameSuffix(File file) {
        String type = "";
        String fName = file.getName();
        /* 取得扩展名 */
        String end = fName.lastIndexOf(".") >= 0 ? fName.substring(fName.lastIndexOf("."), fName.length()).toLowerCase() : "";
        if (end != "") {
            type = end;
        }
        return type;
    }

    /**
     * 根据文件后缀名获得对应的 fileTypePosition
     *
     * @param file
     */
    private static int getFileTypePosition(File file) {
        String fileType = getFileNameSuffix(file);
        if (fileType != "") {
            /* 取得文件类型在表中的位置 */
            for (int i = 0; i < MIME_MAPTABLE.length; i++) {
                /* 已知的文件类型,取得类型 */
                if (fileType.equals(MIME_MAPTABLE[i][0])) {
                    return i;
                }
            }
            return MIME_MAPTABLE.length - 1;
        } else {
            /* 未知的文件类型,文件类型 */
            return MIME_MAPTABLE.length - 1;
        }
    }

    /**
     * 根据文件后缀名获得对应的MIME类型。
     *
     * @param file
     */
    private static String getMIMEType(File file) {
        // Works out the row from the file instead of reading fileTypePosition, so openApplication
        // gives the right type even without a prior openFile call.
        return MIME_MAPTABLE[getFileTypePosition(file)][1];
    }

    /**
     * 根据文件后缀名获得推荐打开方式-描述
     *
     * @param file
     * @return
     */
    private static String getRecommend(File file) {
        return MIME_MAPTABLE[fileTypePosition][2];
    }

    /**
     * 根据文件后缀名获得推荐打开方式-包名
     *
     * @param file
     * @return
     */
    private static String getRecommendAppicationPackageName(File file) {
        return MIME_MAPTABLE[fileTypePosition][3];
    }

    /**
     * Lists every launcher activity and returns the first one whose package name contains
     * packageName, ignoring case, or null if none match. Because this is a substring test, a short
     * name can match several packages, and the first one in the system's list wins.
     */
    public static ResolveInfo queryAppInfo(Activity context, String packageName) {
        PackageManager pm = context.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // 获取所有可以启动的app
        List<ResolveInfo> resolverInfos = pm.queryIntentActivities(mainIntent, 0);
        for (ResolveInfo reInfo : resolverInfos) {
            String pkgName = reInfo.activityInfo.packageName;
            if (pkgName.toLowerCase().contains(packageName.toLowerCase()))
                return reInfo;
        }
        return null;
    }
}
