/*
 * Builds download file paths from a base dir, the current user id and the file name.
 */
package elearning.qsxt.common.download;

import elearning.qsxt.common.user.UserManager;

import java.io.File;

public class DownloadPathUtil {

    private static String getCacheFilePath(DownloadItem item) {
        return DownloadDirType.CACHE_DIR.dir + File.separator + UserManager.getInstance().getUserId() + File.separator + item.getDownloadFileName();
    }

    private static String getDownloadFilePath(DownloadItem item) {
        return DownloadDirType.DOWNLOAD_DIR.dir + File.separator + UserManager.getInstance().getUserId() + File.separator + item.getDownloadFileName();
    }

    public static String getFilePath(DownloadItem item, boolean useCache) {
        // For example, user 42 and file a.mp4 in cache mode give CACHE_DIR.dir/42/a.mp4.
        return useCache ? getCacheFilePath(item) : getDownloadFilePath(item);
    }

    public static String buildFilePath(String dirPath, DownloadItem item) {
        // Skips the user id level; the caller chooses the whole directory.
        return dirPath + File.separator + item.getDownloadFileName();
    }
}
