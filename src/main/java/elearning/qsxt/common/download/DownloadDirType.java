/*
 * Maps each download kind to its base directory, read from CacheManager when the enum loads.
 */
package elearning.qsxt.common.download;

import elearning.qsxt.utils.course.model.CacheManager;

public enum DownloadDirType {

    DOWNLOAD_DIR(CacheManager.appDownloadDir),

    CACHE_DIR(CacheManager.downloadDir);

    public final String dir;

    DownloadDirType(String dir) {
        this.dir = dir;
    }
}
