/*
 * Downloads url into filePath, resuming from the bytes already on disk with a Range header. Each
 * run first asks for the length, then opens a second connection; if a resumable request gets no
 * Content-Range back, the file is wiped, canPause turns off and the whole file is fetched again. A
 * task with children downloads each child in turn and reports sizes summed over distinct child
 * URLs. Progress goes to the DownloadIndicator at most every 50 ms, learned totals go to the
 * IDownLoadListener, and saveType transforms each buffer before it is written.
 */
package com.obrario.libcommon.download;

import com.obrario.libcommon.utils.CustomURLEncode;
import com.obrario.libcommon.utils.FileUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.GZIPInputStream;

public class DownloadTask implements Serializable {
    private static final long serialVersionUID = -7593834009667035967L;
    /**
     * 注意 ！！！！！！！！！！！！！！！！！！！！！！！！！！！！！
     * 所有属性必须序列化
     */
    public List<DownloadTask> childDownloadTasks = new ArrayList<>();
    public boolean isSysOpen;//是否系统打开, 如果系统可以打开的文件,需要设置此标识为true,例如pdf,ppt等
    public String url;
    public String fileName;
    public String filePath;          //绝对路径，文件名称
    public String key;                //唯一key
    public String id;
    public boolean canDownload = true;
    public boolean canPause = true; //标识是否支持暂停,持正在下载,如果不支持则不会执行Range下载
    public SaveType saveType = SaveType.NORMAL;//文件保存格式
    public String folderPath;       //文件所在目录绝对路径
    public long hasDownloadSize;              //已经下载大小byte
    public long totalSize;          //文件总大小byte

    private transient IDownLoadListener iDownLoadListener; //持久化信息时使用

    /**
     * Transforms applied to each buffer before writing. BYTE_ENCODE shifts every byte up by one
     * with wraparound, so a byte of -1 becomes 0, and decode reverses it exactly; both change the
     * passed array in place.
     */
    public enum SaveType {
        NORMAL {
            @Override
            public byte[] encode(byte[] bytes) {
                return bytes;
            }

            @Override
            public byte[] decode(byte[] bytes) {
                return bytes;
            }
        }, BYTE_ENCODE {
            @Override
            public byte[] encode(byte[] bytes) {
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] += 1;
                }
                return bytes;
            }

            @Override
            public byte[] decode(byte[] bytes) {
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] -= 1;
                }
                return bytes;
            }
        };

        public abstract byte[] encode(byte[] bytes);

        public abstract byte[] decode(byte[] bytes);
    }


    /**
     * Children run in list order and the flag is checked before each one, so an HTTP error in one
     * child skips the rest; a task without children downloads itself.
     */
    public void download(DownloadIndicator indicator) throws IOException {
        if (childDownloadTasks.size() != 0) {
            for (DownloadTask childDownloadTask : childDownloadTasks) {
                if (indicator.flag)
                    childDownloadTask.excuseDownload(indicator);
            }
        } else {
            excuseDownload(indicator);
        }
    }

    protected void excuseDownload(DownloadIndicator indicator) throws IOException {
        HttpURLConnection connection = null;
        File currentFile = new File(filePath);
        FileUtil.createNewFile(filePath);
        // The bytes already on disk become the resume point for the Range header.
        hasDownloadSize = currentFile.length();
        try {
            getFileLength(indicator);
            // Skips fetching when the file already matches a known total, or when the length
            // request got an HTTP error and cleared the flag.
            if (hasDownload() || !indicator.flag)
                return;

            // A local file longer than the remote one can't be resumed, so it is emptied first.
            if (hasDownloadSize > totalSize) {
                deleteFile();
            }

            connection = initHttpConnection();
            if (isResponseOK(connection.getResponseCode())) {
                String tempCanPause = connection.getHeaderField("Content-Range");
                // With canPause still true, a missing Content-Range means the server ignored the
                // Range request. The file is emptied and the method runs again from byte 0; the
                // recursion happens only once because canPause is now false.
                if (canPause && tempCanPause == null) {
                    deleteFile();
                    canPause = false;
                    excuseDownload(indicator);
                    return;
                }
                downloadFile(indicator, connection);
            } else {
                // notifyError also clears the indicator flag, which stops any later child.
                notifyError(indicator, getErrorMessage(connection));
            }
        } catch (IOException e) {
            throw e;
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }

    /**
     * Counts each URL once, using the first child with that URL: children with URLs A, A, B and
     * sizes 10, 10, 5 give 15.
     */
    private long getChildHasDownloadSize() {
        Set<String> stringSet = new HashSet<>();
        long hasDownloadSize = 0;
        for (DownloadTask childDownloadTask : childDownloadTasks) {
            if (stringSet.add(childDownloadTask.url)) {
                hasDownloadSize += childDownloadTask.hasDownloadSize;
            }
        }
        return hasDownloadSize;
    }

    /**
     * Same distinct-URL rule as the downloaded sum, applied to totals.
     */
    private long getChildTotalSize() {
        Set<String> stringSet = new HashSet<>();
        long totalSize = 0;
        for (DownloadTask childDownloadTask : childDownloadTasks) {
            if (stringSet.add(childDownloadTask.url)) {
                totalSize += childDownloadTask.totalSize;
            }
        }
        return totalSize;
    }

    /**
     * Leaves an empty file at filePath and resets the counter, so the next Range starts at byte 0.
     */
    protected void deleteFile() {
        File file = new File(filePath);
        file.delete();
        hasDownloadSize = 0;
        FileUtil.createNewFile(filePath);
    }

    /**
     * 获取下载的进度
     */
    public synchronized int getProgress() {
        // For a parent task these lines overwrite its own fields with the child sums.
        hasDownloadSize = getHasDownloadSize();
        totalSize = getTotalSize();
        if (hasDownloadSize <= 0 || totalSize <= 0) {
            return 0;
        } else {
            // Integer percent rounded down, with any nonzero share below 1% shown as 1: 5 of 1000
            // bytes gives 0, reported as 1, while 999 of 1000 gives 99.
            int value = (int) (hasDownloadSize * 100 / totalSize);
            value = value == 0 ? 1 : value;
            return value;
        }
    }

    /**
     * True only at exactly 100, so a download stopped at 999 of 1000 bytes still counts as
     * unfinished.
     */
    public boolean isDownloadFinished() {
        int progress = getProgress();
        return progress == 100;
    }

    /**
     * 用于持久化存储
     */
    private void save(String key, long totalSize) {
        // Without a listener, the learned total is kept only in memory.
        if (iDownLoadListener == null)
            return;
        iDownLoadListener.saveTotalSize(key, totalSize);
    }

    /**
     * 开始下载文件
     */
    private void downloadFile(DownloadIndicator indicator, HttpURLConnection connection) throws IOException {
        FileOutputStream saveFile = null;
        InputStream is = null;
        try {
            File file = new File(filePath);
            // 追加写入已下载的部分之后
            saveFile = new FileOutputStream(file, true);
            // Reads 64 KB at a time. encode runs over the whole buffer, but only the first length
            // bytes are written.
            byte[] buffer = new byte[64 * 1024];
            int length;
            long tick = 0;//记录上次发通知的时间
            if (isGzip(connection)) {
                GZIPInputStream gzipInputStream = new GZIPInputStream(connection.getInputStream());
                is = gzipInputStream;
                while ((length = gzipInputStream.read(buffer)) != -1) {
                    // The flag is read under the indicator's lock, the same one setState uses.
                    synchronized (indicator) {
                        if (!indicator.flag)
                            break;
                        tick = notifyDownloading(tick, indicator);
                    }
                    saveFile.write(saveType.encode(buffer), 0, length);
                    if (getProgress() == 100)
                        break;
                }

                // length is -1 only when the stream ran out, not after a break. In this branch the
                // counter is not updated per chunk; it is set from the file length here.
                if (length == -1) {
                    hasDownloadSize = file.length();
                    refreshTotalSize();
                }

            } else {
                is = connection.getInputStream();
                while ((length = is.read(buffer)) != -1) {
                    synchronized (indicator) {
                        if (!indicator.flag)
                            break;
                        tick = notifyDownloading(tick, indicator);
                    }
                    saveFile.write(saveType.encode(buffer), 0, length);
                    // Counts the bytes read, which feeds getProgress and the next resume point.
                    hasDownloadSize += length;

                    // Stops as soon as the known total is reached, even if the server keeps
                    // sending.
                    if (getProgress() == 100) {
                        break;
                    }
                }

                // If the file length differs from the total, the total is filled in only when it
                // was unknown.
                if (length == -1) {
                    if (file.length() == totalSize) {
                        hasDownloadSize = totalSize;
                    } else {
                        refreshTotalSize();
                    }
                }
            }

        } catch (IOException e) {
            throw e;
        } finally {
            FileUtil.close(is, saveFile);
        }
    }

    /**
     * Fills only an unknown total: with totalSize 0 and 3000 bytes downloaded, totalSize becomes
     * 3000 and is saved, while a known total is left alone.
     */
    protected void refreshTotalSize() {
        if (totalSize == 0) {
            totalSize = hasDownloadSize;
            save(key, totalSize);
        }
    }

    private HttpURLConnection initHttpConnection() throws IOException {
        HttpURLConnection connection = getConnection();
        // Without resume support the file is emptied first, so the full body is written from byte
        // 0.
        if (canPause) {
            connection.setRequestProperty("Range", "bytes=" + hasDownloadSize + "-");
        } else {
            deleteFile();
        }
        connection.connect();
        return connection;
    }

    public void setDownLoadListener(IDownLoadListener iDownLoadListener) {
        this.iDownLoadListener = iDownLoadListener;
    }

    /**
     * Opens a separate GET only to read content-length. A missing header gives 0 and never
     * replaces a known total; only a positive, different value is stored and saved. IO failures
     * are printed and leave totalSize unchanged, while non-2xx responses stop the indicator.
     */
    private void getFileLength(DownloadIndicator indicator) {
        HttpURLConnection conn = null;
        try {
            conn = getConnection();
            if (isResponseOK(conn.getResponseCode())) {
                String contentLength = conn.getHeaderField("content-length");
                long _totalSize = contentLength == null ? 0 : Long.parseLong(contentLength);
                if (_totalSize > 0 && totalSize != _totalSize) {
                    totalSize = _totalSize;
                    save(key, totalSize);
                }
            } else {
                notifyError(indicator, getErrorMessage(conn));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null)
                conn.disconnect();
        }
    }

    private HttpURLConnection getConnection() throws IOException {
        HttpURLConnection connection = null;

        // Encodes the url field with CustomURLEncode; the local url below then shadows that field.
        String code = CustomURLEncode.urlEncode(url);
        URL url = new URL(code);
        connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("GET");
        //设置连接超时为5秒
        connection.setConnectTimeout(5 * 1000);
        //设置读取超时为20秒
        connection.setReadTimeout(20 * 1000);
        connection.setRequestProperty("Connection", "Keep-Alive");
        // Asks for an uncompressed body; a gzip response is still handled in downloadFile.
        connection.setRequestProperty("Accept-Encoding", "identity");

        return connection;
    }

    private boolean isGzip(HttpURLConnection connection) {
        if (connection.getContentEncoding() == null)
            return false;
        return connection.getContentEncoding().toLowerCase().contains("gzip");
    }

    /**
     * Joins the request URL, the status message and the error body, with the body lines run
     * together without separators. With no error stream, only the first two parts appear; a read
     * error returns an empty string.
     */
    private String getErrorMessage(HttpURLConnection conn) throws IOException {
        String errorMessage = "";
        InputStream errorStream = conn.getErrorStream();
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(errorStream != null ? errorStream : new ByteArrayInputStream(new byte[0])));
        try {
            StringBuilder sb = new StringBuilder();
            String end = conn.getURL().toString();
            sb.append(end);
            sb.append("\n\n");
            sb.append(conn.getResponseMessage());
            sb.append("\n\n");
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            errorMessage = sb.toString();
        } catch (IOException e) {
        } finally {
            bufferedReader.close();
        }

        return errorMessage;
    }

    /**
     * Returns the new time when a DOWNLOADING update went out, else the old tick. With tick 0 the
     * first chunk always notifies, and later chunks wait at least 50 ms.
     */
    protected long notifyDownloading(long tick, DownloadIndicator indicator) {
        long temp = new Date().getTime();
        if (temp - tick >= 50) {
            indicator.setState(DownloadIndicator.INDICATOR_STATE.DOWNLOADING);
            return temp;
        } else {
            return tick;
        }
    }

    /**
     * Accepts codes whose decimal text starts with 20, such as 200 and 206; 301 and 404 fail.
     */
    private boolean isResponseOK(int responseCode) {
        String s = String.valueOf(responseCode);
        return s.startsWith("20");
    }

    private void notifyError(DownloadIndicator indicator, String errorMessage) {
        // The plugin gets the raw message first. setError comes before setState so listeners can
        // read the error text, and clearing flag ends the read loops and skips the remaining
        // children.
        DownloadPlugins.getInstance().onError(errorMessage);
        indicator.setError(DownloadIndicator.INDICATOR_ERROR.UNKNOW);
        indicator.setState(DownloadIndicator.INDICATOR_STATE.ERROR);
        indicator.flag = false;
    }

    /**
     * A parent reports the distinct-URL sum of its children; a task without children clamps a
     * negative count to 0.
     */
    public long getHasDownloadSize() {
        if (childDownloadTasks.size() != 0) {
            return getChildHasDownloadSize();
        } else {
            return hasDownloadSize < 0 ? 0 : hasDownloadSize;
        }
    }

    public long getTotalSize() {
        if (childDownloadTasks.size() != 0) {
            return getChildTotalSize();
        } else {
            return totalSize < 0 ? 0 : totalSize;
        }
    }

    /**
     * A negative total is shown as size zero.
     */
    public String getTotalSizeStr() {
        if (childDownloadTasks.size() != 0) {
            long totalSize = getChildTotalSize();
            if (totalSize < 0) {
                totalSize = 0;
            }
            return FileUtil.formatSize(totalSize);
        } else {
            long totalSize = this.totalSize;
            if (totalSize < 0) {
                totalSize = 0;
            }
            return FileUtil.formatSize(totalSize);
        }
    }

    public String getHasDownloadSizeStr() {
        String sizeStr;
        if (childDownloadTasks.size() != 0) {
            sizeStr = FileUtil.formatSize(getChildHasDownloadSize());
        } else {
            sizeStr = FileUtil.formatSize(hasDownloadSize);
        }
        return sizeStr;
    }

    /**
     * False while the total is unknown, so a task with no known length never counts as already
     * downloaded.
     */
    public boolean hasDownload() {
        return this.totalSize > 0 && this.totalSize == this.hasDownloadSize;
    }

    /**
     * Resets the identity and size fields for reuse; saveType and the listener keep their values.
     */
    public void clear() {
        childDownloadTasks.clear();
        key = null;
        url = null;
        fileName = null;
        filePath = null;
        folderPath = null;
        hasDownloadSize = 0;
        totalSize = 0;
        canPause = true;
        canDownload = true;
        isSysOpen = false;
        id = null;
    }

    /**
     * False when the total is unknown, because the free space is compared only with a positive
     * total.
     */
    public boolean isSpaceShortage() {
        return totalSize > 0 && FileUtil.readSystemFlashAvailableSize() < totalSize;
    }
}
