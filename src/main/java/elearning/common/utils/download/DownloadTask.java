/*
 * Describes one download, or a group of child downloads, and performs it over HttpURLConnection
 * into a local file. download runs excuseDownload for each child in turn, or for the task itself.
 * That step resumes from the local file length with a Range request and learns the total size from
 * Content-Range or Content-Length. It saves that size through DownloadTaskManager.save under key,
 * then streams the body into the file while reporting state to the DownloadIndicator. The
 * indicator's flag is read between chunks and between children, so clearing it stops the transfer.
 * With children, the size and progress getters sum them, counting each distinct url once.
 */
package elearning.common.utils.download;

import com.obrario.libcommon.utils.FileUtil;

import elearning.common.utils.util.IEncode;
import elearning.common.utils.util.IoUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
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
     * 子文件
     */
    public List<DownloadTask> childDownloadTasks = new ArrayList<>();

    /**
     * 文件下载的key
     */
    public String key;

    /**
     * 下载地址
     */
    public String url;

    public String id;

    /**
     * 下载文件名
     */
    public String fileName;

    /**
     * 下载文件路径
     */
    public String filePath;

    /**
     * 下载文件夹路径
     */
    public String folderPath;

    /**
     * 是否可暂停，分片下载
     * 即Http请求头中包含RANGE字段，后台返回数据包头中包含Content-Range字段
     * 初次请求默认为可分片请求
     */
    public boolean canPause = true;

    /**
     * 下载文件已下载大小
     */
    public long hasDownloadSize;

    /**
     * 下载文件总大小
     */
    public long totalSize;

    /**
     * 是否可下载标志
     */
    public boolean canDownload = true;

    /**
     * 是否打开本地文件
     */
    public boolean isSysOpen;

    /**
     * 是否为界面初始化时恢复的任务（而非用户新加入队列的）
     */
    public boolean isInit;

    /**
     * 保存类型（分片下载也遵循）
     */
    public SaveType saveType = SaveType.NORMAL;

    /**
     * Transform applied to each buffer before it is written; both constants return the same array
     * they were given.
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
        },
        /**
         * Adds 1 to every byte in place, wrapping at the byte limit (127 becomes -128), and decode
         * subtracts 1, so decode(encode(b)) restores b. downloadFile encodes the whole 64 KiB
         * buffer, so bytes past numread are shifted too but never written.
         */
        BYTE_ENCODE {
            @Override
            public byte[] encode(byte[] bytes) {
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i]++;
                }
                return bytes;
            }

            @Override
            public byte[] decode(byte[] bytes) {
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i]--;
                }
                return bytes;
            }
        };

        public abstract byte[] encode(byte[] bytes);

        public abstract byte[] decode(byte[] bytes);
    }

    /**
     * With children, runs them one after another on this thread and skips the rest once
     * indicator.flag is false; an IOException from one child propagates and the remaining children
     * are not run.
     */
    public void download(DownloadIndicator indicator, IEncode iEncode) throws IOException {
        if (childDownloadTasks.size() != 0) {
            for (DownloadTask downloadTask : childDownloadTasks) {
                if (indicator.flag) {
                    downloadTask.excuseDownload(indicator, iEncode);
                }
            }
        } else {
            excuseDownload(indicator, iEncode);
        }
    }

    /**
     * Returns the task to its freshly built state for reuse; saveType and isInit keep their
     * values.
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

    public String getHasDownloadSizeStr() {
        String s;
        if (childDownloadTasks.size() != 0) {
            s = FileUtil.formatSize(getChildHasDownloadSize());
        } else {
            s = FileUtil.formatSize(hasDownloadSize);
        }
        return s;
    }

    /**
     * Negative totals, such as the -1 that DownloadTaskManager.get returns when no size was
     * stored, are shown as 0.
     */
    public String getTotalSizeStr() {
        String s;
        if (childDownloadTasks.size() != 0) {
            long temp = getChildTotalSize();
            if (temp < 0) {
                temp = 0;
            }
            s = FileUtil.formatSize(temp);
        } else {
            s = FileUtil.formatSize(totalSize >= 0 ? totalSize : 0);
        }
        return s;
    }

    /**
     * Returns the children's summed bytes when there are children, otherwise this task's own count
     * with a negative value read as 0; getTotalSize below follows the same rule.
     */
    public long getHasDownloadSize() {
        long l = 0;
        if (childDownloadTasks.size() != 0) {
            l = getChildHasDownloadSize();
        } else {
            if (hasDownloadSize >= 0) {
                l = hasDownloadSize;
            }
        }
        return l;
    }

    public long getTotalSize() {
        long l = 0;
        if (childDownloadTasks.size() != 0) {
            l = getChildTotalSize();
        } else {
            if (totalSize >= 0) {
                l = totalSize;
            }
        }
        return l;
    }

    /**
     * Writes the aggregated sizes back into the fields, which is the only place a parent's own
     * fields take its children's sums for hasDownload and isSpaceShortage to read. Integer
     * division, and any started download shows at least 1: 5 of 1000 bytes gives 500/1000 = 0,
     * raised to 1; 999 of 1000 gives 99. With either size 0 or below it returns 0.
     */
    public synchronized int getProgress() {
        hasDownloadSize = getHasDownloadSize();
        totalSize = getTotalSize();
        int progress = 0;
        if (hasDownloadSize > 0 && totalSize > 0) {
            progress = (int) (hasDownloadSize * 100 / totalSize);
            progress = progress == 0 ? 1 : progress;
        }
        return progress;
    }

    /**
     * Requires exactly 100, so a local count above the total, which gives more than 100, is not
     * treated as finished.
     */
    public boolean isDownloadFinished() {
        return getProgress() == 100;
    }

    /**
     * Reads the fields directly, without summing children; an unknown total (0 or -1) never counts
     * as downloaded.
     */
    public boolean hasDownload() {
        return totalSize > 0 && totalSize == hasDownloadSize;
    }

    /**
     * Compares the whole known total, not the remaining bytes, with the free size FileUtil
     * reports; with no known total it reports no shortage.
     */
    public boolean isSpaceShortage() {
        if (totalSize > 0) {
            return FileUtil.readSystemFlashAvailableSize() < totalSize;
        }
        return false;
    }

    /**
     * 执行下载
     *
     * @throws IOException
     */
    protected void excuseDownload(DownloadIndicator indicator, IEncode iEncode) throws IOException {
        File file = new File(filePath);
        // 创建本地文件
        FileUtil.createNewFile(filePath);
        // With no known total the partial file can't be checked against anything, so it is
        // discarded and the request asks for bytes from 0.
        if (totalSize <= 0) {
            file.delete();
        }
        // This local length is the resume offset sent in the Range header.
        hasDownloadSize = file.length();
        // A file whose length already equals the known total counts as complete and no request is
        // made.
        if (hasDownload()) {
            return;
        }

        HttpURLConnection conn = null;
        try {
            conn = initHttpConnection(iEncode);
            int respCode = conn.getResponseCode();
            // Any 2xx code, 200 and 206 alike, is accepted; any other code marks the indicator as
            // failed and clears its flag.
            if (isResponseOK(respCode)) {
                String range = conn.getHeaderField("Content-Range");
                // May raise totalSize and save it, so the second hasDownload check can find a file
                // complete against the server's size.
                getFileLength(conn, range);
                if (hasDownload()) {
                    return;
                }
                if (hasDownloadSize > totalSize) {
                    // 本地文件大于服务器文件时重新下载
                    deleteFile();
                }
                // Content-Range present means the server honoured the Range, so the body continues
                // the local file; with canPause already false the request had no Range and the
                // body is the whole file.
                if (!canPause || range != null) {
                    downloadFile(indicator, conn);
                } else {
                    // 服务器不支持分片，从头重新下载
                    deleteFile();
                    // Setting canPause false before recursing makes the second request go without
                    // a Range header and take the downloadFile branch, so the recursion goes only
                    // one level deep.
                    canPause = false;
                    excuseDownload(indicator, iEncode);
                }
            } else {
                notifyError(indicator);
            }
        } catch (IOException e) {
            throw e;
        } finally {
            // The connection is released on every path, including the early returns.
            if (conn != null)
                conn.disconnect();
        }
    }

    /**
     * 下载文件
     *
     * @param indicator
     * @param conn
     */
    private void downloadFile(DownloadIndicator indicator, HttpURLConnection conn)
            throws IOException {
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            // Append mode puts the bytes received after a Range request behind those already on
            // disk; after deleteFile the file is empty and writing starts at 0.
            fos = new FileOutputStream(new File(filePath), true);
            long lastTime = 0;
            byte[] buf = new byte[1024 * 64];
            // The request asks for identity encoding, so this branch runs only when the server
            // still sends gzip.
            if (!isGzip(conn)) {
                is = conn.getInputStream();// 没有gzip压缩的话获取inputStream
                // 开始下载
                while (true) {
                    int numread = is.read(buf);
                    if (numread == -1) {
                        // If no size was ever known, the bytes received become the total so
                        // progress can reach 100.
                        refreshTotalSize();
                        break;
                    }
                    fos.write(saveType.encode(buf), 0, numread);// 缓冲区数据写入本地文件
                    // The state is set before the count is raised, so anything reading progress
                    // then sees the size as of the previous chunk.
                    lastTime = notifyDownloading(lastTime, indicator);
                    hasDownloadSize += numread;// 下载进度
                    // Stops at 100 percent even if the stream has more, and between chunks once
                    // the indicator's flag is cleared.
                    if (getProgress() == 100 || !indicator.flag) {
                        break;
                    }
                }

            } else {
                // In this branch hasDownloadSize counts the decompressed bytes written; at the end
                // of the stream the total is set to that count.
                GZIPInputStream gZIPInputStream = new GZIPInputStream(conn.getInputStream());
                is = gZIPInputStream;
                // 开始下载
                while (true) {
                    int numread = gZIPInputStream.read(buf);
                    if (numread == -1) {
                        totalSize = hasDownloadSize;
                        saveTotalSize(totalSize);
                        refreshTotalSize();
                        break;
                    }
                    fos.write(saveType.encode(buf), 0, numread);// 缓冲区数据写入本地文件
                    lastTime = notifyDownloading(lastTime, indicator);
                    hasDownloadSize += numread;
                    if (!indicator.flag) {
                        break;
                    }
                }
            }
            // A loop ended by a cleared flag leaves the indicator in PAUSE; an ended stream or 100
            // percent leaves its state as it was.
            if (!indicator.flag) {
                indicator.setState(DownloadIndicator.INDICATOR_STATE.PAUSE);
            }
        } catch (IOException e) {
            throw e;
        } finally {
            IoUtil.close(is);
            IoUtil.close(fos);
        }
    }

    /**
     * Case-insensitive substring match, so "GZIP" or "x-gzip" also counts.
     */
    private boolean isGzip(HttpURLConnection conn) {
        return conn.getContentEncoding() != null && conn.getContentEncoding().toLowerCase().contains("gzip");
    }

    /**
     * 更新文件大小（需要在获取Http响应数据之后进行）
     */
    protected void refreshTotalSize() {
        // Only 0 counts as unknown here; a stored -1 is left as it is.
        if (totalSize == 0) {
            totalSize = hasDownloadSize;
        }
    }

    /**
     * @param lastTime  上一次通知的时间
     * @param indicator
     * @return 如距离上一次通知超过50ms则通知, 更新通知时间
     */
    protected long notifyDownloading(long lastTime, DownloadIndicator indicator) {
        // downloadFile starts lastTime at 0, so the first chunk always notifies; after that only
        // when 50 ms have passed, e.g. chunks 20 and 60 ms after a notification notify only at 60.
        long thisTime = new Date().getTime();
        if (thisTime - lastTime >= 50) {
            indicator.setState(DownloadIndicator.INDICATOR_STATE.DOWNLOADING);
            lastTime = thisTime;
        }
        return lastTime;
    }

    /**
     * 初始化Http请求连接
     *
     * @return
     * @throws IOException
     */
    private HttpURLConnection initHttpConnection(IEncode iEncode) throws IOException {
        // The stored url passes through iEncode.getUrl before it is requested.
        final URL requestUrl = new URL(iEncode.getUrl(url));
        final HttpURLConnection conn = (HttpURLConnection) requestUrl.openConnection();
        conn.setRequestMethod("GET");// 设置请求方式
        conn.setConnectTimeout(5000);// 设置连接请求超时时间
        conn.setReadTimeout(20000);// 设置读取数据超时时间
        conn.setRequestProperty("Connection", "Keep-Alive");// 设置Http连接属性
        conn.setRequestProperty("Accept-Encoding", "identity");// 标识压缩

        // "bytes=N-" asks for everything from the local length N onward, e.g. bytes=4096- when
        // 4096 bytes are on disk.
        if (canPause) {
            // 分片下载
            conn.setRequestProperty("Range", "bytes=" + hasDownloadSize + "-");
        } else {
            // 如果不支持分片，则删除本地已下载的文件，从头下载
            deleteFile();
        }
        conn.connect();// 发送请求
        return conn;
    }

    /**
     * Clearing flag also makes download skip a parent's remaining children.
     */
    private void notifyError(DownloadIndicator indicator) {
        indicator.setError(DownloadIndicator.INDICATOR_ERROR.UNKNOW);
        indicator.setState(DownloadIndicator.INDICATOR_STATE.ERROR);
        indicator.flag = false;
    }

    /**
     * Leaves an empty file in place and resets the count, so a later Range starts at 0 and
     * appended writes start at the beginning.
     */
    protected void deleteFile() {
        new File(filePath).delete();
        hasDownloadSize = 0;
        FileUtil.createNewFile(filePath);
    }

    /**
     * Prefers the full size after '/' in Content-Range, since Content-Length then covers only the
     * rest: "bytes 100-999/1000" gives 1000, not 900. A size of 0 or less leaves totalSize
     * unchanged, and a changed size is saved under key.
     */
    private void getFileLength(HttpURLConnection conn, String range) {
        long size = conn.getContentLength();
        if (range != null) {
            String[] strs = range.split("/");
            if (strs.length == 2) {
                size = Long.valueOf(strs[1]);
            }
        }

        if (size > 0 && totalSize != size) {
            totalSize = size;
            saveTotalSize(totalSize);
        }
    }

    /**
     * Matches codes whose text starts with "20", so 200 and 206 pass while 304 or 404 fail.
     */
    private boolean isResponseOK(int code) {
        return String.valueOf(code).startsWith("20");
    }

    /*======================================= 多文件下载 =======================================*/

    /**
     * 获取childTask总的大小
     *
     * @return
     */
    private long getChildTotalSize() {
        // Children sharing a url are counted once, with the first such child's value: sizes 100
        // (url u), 100 (url u) and 50 (url v) total 150.
        long temp = 0;
        Set<String> urlSet = new HashSet<String>();
        // 相同url的子任务只计算一次
        for (DownloadTask task : childDownloadTasks) {
            boolean addSuccess = urlSet.add(task.url);
            if (addSuccess) {
                temp += task.totalSize;
            }
        }
        return temp;
    }

    /**
     * Same once-per-url rule as getChildTotalSize, taking the first child's count for each url.
     */
    private long getChildHasDownloadSize() {
        long temp = 0;
        Set<String> urlSet = new HashSet<String>();
        for (DownloadTask task : childDownloadTasks) {
            boolean addSuccess = urlSet.add(task.url);
            if (addSuccess) {
                temp += task.hasDownloadSize;
            }
        }
        return temp;
    }

    private void saveTotalSize(long totalSize) {
        if (totalSize > 0) {
            DownloadTaskManager.save(key, totalSize);
        }
    }
}
