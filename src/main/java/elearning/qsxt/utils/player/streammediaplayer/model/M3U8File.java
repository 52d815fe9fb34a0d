/*
 * Holds the remote url of an HLS playlist and the local paths derived from it, and keeps a
 * rewritten local copy in step with the current local-server host. The constructor computes every
 * path and reads the host last stored for this url. checkFile downloads the playlist or rebuilds
 * the copy as needed, and refreshLocalHost then stores the current host. Calling refreshLocalHost
 * before checkFile would hide a host change from checkFile.
 */
package elearning.qsxt.utils.player.streammediaplayer.model;

import android.text.TextUtils;

import elearning.common.utils.cache.GlobalCache;
import com.obrario.libcommon.utils.FileUtil;
import elearning.qsxt.utils.localserver.msf.config.ResourceFactory;
import elearning.qsxt.utils.player.streammediaplayer.util.DownloadUtil;
import elearning.qsxt.utils.player.streammediaplayer.util.M3u8Util;

import java.io.File;

public class M3U8File {
    private String url;
    private String localUrl;
    private String lastLocalHost;
    private String localHost;

    private static final String SUFFIX = ".m3u8";

    private String fileName;
    private String folderPath;
    private String absolutePath;
    private String localPath;

    public String getAbsolutePath() {
        return absolutePath;
    }

    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getLastLocalHost() {
        return lastLocalHost;
    }

    public void setLastLocalHost(String lastLocalHost) {
        this.lastLocalHost = lastLocalHost;
    }

    public String getLocalHost() {
        return localHost;
    }

    public void setLocalHost(String localHost) {
        this.localHost = localHost;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public M3U8File(String url) {
        this.url = url;

        localHost = ResourceFactory.getLocalHost();
        this.localUrl = url.replaceFirst("http://", localHost + "/");
        // Empty when no host has been stored for this url, so it differs from any non-empty
        // current host.
        lastLocalHost = GlobalCache.getString("localHost_" + url, "");

        fileName = M3u8Util.getFileName(url);
        folderPath = ResourceFactory.BASE_PATH_ON_SDCARD_PEIXUN_HLS + "/" + fileName;
        absolutePath = folderPath + "/" + fileName + SUFFIX;
        // The local copy sits beside the downloaded playlist, with the same name plus a trailing
        // underscore.
        localPath = folderPath + "/" + fileName + SUFFIX + "_";
    }

    public void checkFile() {
        // No playlist means it is downloaded and the copy is rebuilt from scratch; a playlist
        // without a copy means the copy is built; both present with a changed host means the copy
        // is rebuilt; otherwise nothing is done.
        if (!isFileExist(absolutePath)) {
            DownloadUtil.downloadFile(url, absolutePath);

            FileUtil.deleteFile(new File(localPath));
            M3u8Util.genLocalFile(this);
        } else if (!isFileExist(localPath)) {
            M3u8Util.genLocalFile(this);
        } else if (!TextUtils.equals(lastLocalHost, localHost)) {
            FileUtil.deleteFile(new File(localPath));
            M3u8Util.genLocalFile(this);
        }
    }

    public void refreshLocalHost() {
        // The cache is written only when the host has changed.
        if (!TextUtils.equals(lastLocalHost, localHost)) {
            lastLocalHost = localHost;
            GlobalCache.cacheString("localHost_" + url, lastLocalHost);
        }
    }

    private boolean isFileExist(String path) {
        return new File(path).exists();
    }
}
