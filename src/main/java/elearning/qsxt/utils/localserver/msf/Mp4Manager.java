/*
 * Serves MP4 byte-range requests for a local HTTP server by caching the remote file on disk in
 * pieces that start on MAX_PER_SIZE boundaries. resp works out the file length from UserReqCache
 * or from a small ranged probe, then parses the client's Range header. It splits the requested
 * range into chunk ranges, downloads each missing chunk with its own ranged GET into FOLDER/<md5
 * of url>/start_end.txt, and copies the wanted bytes from those files into memory buffers. The
 * status line, headers and body are written by hand straight to the client's output stream, one
 * chunk at a time. Chunk downloads from resp are serialized on DOWNLOAD_LOCK.
 */
package elearning.qsxt.utils.localserver.msf;

import elearning.common.utils.cache.UserReqCache;
import elearning.common.utils.util.ListUtil;
import elearning.qsxt.common.App;
import elearning.qsxt.utils.localserver.NanoHTTPD;
import elearning.qsxt.utils.localserver.msf.config.Course;
import elearning.qsxt.utils.localserver.msf.config.FSFile;
import elearning.qsxt.utils.localserver.msf.config.FileSystem;
import elearning.qsxt.utils.localserver.msf.config.ResourceFactory;
import elearning.qsxt.utils.localserver.msf.model.Range;
import elearning.qsxt.utils.player.streammediaplayer.util.DownloadUtil;
import com.obrario.libcommon.utils.LogUtil;
import com.obrario.libcommon.utils.MD5Util;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Instances keep no fields of their own; the state that persists between requests is the chunk
 * files under FOLDER and the file lengths stored under SP_TAG.
 */
public class Mp4Manager {
    private static final String TAG = "Mp4Manager";
    /**
     * Root of the chunk cache. Each remote URL gets its own subfolder named by the MD5 of the URL,
     * so different videos never share chunk files.
     */
    public final static String FOLDER = ResourceFactory.BASE_PATH_ON_SDCARD_DEGREE + "/video/";
    /**
     * Chunk size and alignment, 1,048,576 bytes; for example, chunk index 2 covers bytes 2097152
     * to 3145727.
     */
    public final static int MAX_PER_SIZE = 1 * 1024 * 1024;
    public final static String SP_TAG = "Mp4_Size_Cache";
    public static final int LAST_METADATA_SIZE = 8 * 1024;//文件尾的metadata，头文件的mp4这里是有数据的
    /**
     * Static, so it is shared by every instance. It makes the exists-check and the download in
     * getVideo one step, so two requests for the same missing chunk fetch it only once.
     */
    private static final Object DOWNLOAD_LOCK = new Object();

    public NanoHTTPD.Response resp(String uri, Map<String, String> header, NanoHTTPD.CookieHandler handler, OutputStream tempOut, Socket socket) {

        String url = "http:/" + uri;

        Course course = App.getCurrentCourse();
        FileSystem fileSystem = course == null ? null : course.fileSystem;
        // The path given to the course file system is the URL with the course base URL and the
        // slash after it removed.
        FSFile file = fileSystem == null ? null : fileSystem.findFileByPath(url.replace(course.baseUrl + "/", ""));
        String refrenceId = file == null ? null : file.id;

        for (Map.Entry<String, String> entry : header.entrySet()) {
            LogUtil.e("serve local req", entry.getKey() + ":" + entry.getValue());
        }
        NanoHTTPD.Response response = null;
        ByteArrayInputStream input = null;
        try {
            // When the length is neither cached nor found by the probe, this is 0, and getOrgRange
            // then returns null because start 0 is not below 0, giving a 416.
            long fileLength = getSize(url);

            LogUtil.e(TAG, "resp---0 fileLength=" + fileLength);

            Range orgRange = getOrgRange(fileLength, header);

            if (orgRange == null) {
                response = genEmptyResp(url, fileLength, orgRange, null);
                return response;
            }
            LogUtil.e(TAG, "resp---1");

            // Example: a request for 1500000-3000000 yields [1048576,2097151] and
            // [2097152,3000000]. The first is a full chunk, while the last stops at the requested
            // end.
            List<Range> needRangeList = getNeedRangeByOrigen(orgRange);

            int size = ListUtil.isEmpty(needRangeList) ? 0 : needRangeList.size();
            String type = MIME.getMimeTypeByPath(url);

            if (size > 0) {
                LogUtil.e(TAG, "resp---2");
                for (int i = 0; i < size; i ++) {
                    Range range = needRangeList.get(i);
                    LogUtil.e(TAG, "resp---3" + range.toString());
                    if (i == 0) {
                        LogUtil.e(TAG, "resp---4");
                        // Only the first chunk is read from the requested start. Here that is
                        // 1500000-2097151, which is 597152 bytes, so the bytes of the chunk that
                        // come before the start are not sent.
                        Range reqRange = new Range(orgRange.getStart(), range.getEnd());
                        input = getVideo(url, reqRange, range);
                        SimpleDateFormat gmtFrmt = new SimpleDateFormat("E, d MMM yyyy HH:mm:ss 'GMT'", Locale.US);
                        gmtFrmt.setTimeZone(TimeZone.getTimeZone("GMT"));

                        // A request starting at byte 0 gets 200, and any other start gets 206; the
                        // Content-Range header is sent in both cases.
                        NanoHTTPD.Response.Status status = orgRange.getStart() == 0 ? NanoHTTPD.Response.Status.OK : NanoHTTPD.Response.Status.PARTIAL_CONTENT;

                        PrintWriter pw = new PrintWriter((tempOut));
                        pw.print("HTTP/1.1 " + status.getDescription() + " \r\n");
                        pw.print("Content-Type: " + type + "\r\n");

                        if (header == null || header.get("Date") == null) {
                            pw.print("Date: " + gmtFrmt.format(new Date()) + "\r\n");
                        }
                        // The announced length covers the whole requested range and not just this
                        // first chunk, because the later chunks are appended to the same body.
                        pw.print("content-length: " + orgRange.getLength() + "\r\n");
                        LogUtil.e(TAG, "content-length:" + orgRange.getLength());

                        String contentRangeStr = "bytes " + orgRange.getStart() + "-" + orgRange.getEnd() + "/" + fileLength;

                        pw.print("Content-Range:" + contentRangeStr + "\r\n");

                        LogUtil.e(TAG, "Content-Range:" + contentRangeStr);
                        pw.print("Accept-Ranges:bytes\r\n");

                        // Every header from the incoming request is echoed back as a response
                        // header.
                        if (header != null) {
                            for (String key : header.keySet()) {
                                String value = header.get(key);

                                pw.print(key + ": " + value + "\r\n");

                            }
                        }
                        pw.print("Connection: keep-alive\r\n");

                        pw.print("Content-Length: " + (orgRange.getLength()) + "\r\n");
                        pw.print("\r\n");
                        pw.flush();

                        // The first chunk is sent before the later chunks are fetched, so the
                        // client can start playing after a single chunk download.
                        respClient(tempOut, input);
                    } else if (socket != null && !socket.isClosed()) {
                        //后面的分段只在当前socket没有关闭时（说明用户还在播放）才继续获取并传给用户
                        LogUtil.e(TAG, "resp---5");
                        // Later chunks are sent whole, because the read range and the download
                        // range are the same chunk.
                        input = getVideo(url, range, range);
                        respClient(tempOut, input);
                    }
                }
            }
            LogUtil.e(TAG, "resp---6");

            InputStream is = null;
            // The stream is null because the body has already been written to tempOut above.
            response = new NanoHTTPD.Response(NanoHTTPD.Response.Status.OK, type, is);
            response.setHasSendData(true);

        }catch (Exception e){
            LogUtil.e("serve ", "error Exception", e);

        }finally {
            // Closes the last buffer that was read; the earlier ones are closed in respClient once
            // they have been copied.
            DownloadUtil.closeStream(input);
        }
        return response;
    }

    /**
     * Copies the in-memory chunk to the client in 16 KiB pieces, flushes, and then closes the
     * buffer. With a null input nothing is written.
     */
    private void respClient(OutputStream tempOut, ByteArrayInputStream input) throws IOException {
        if (input != null) {
            byte[] buff = new byte[16384];
            int read;
            while ((read = input.read(buff)) > 0) {
                tempOut.write(buff, 0, read);
            }

            tempOut.flush();
            //关闭输入流
            safeClose(input);
        }
    }

    /**
     * Closes quietly. An IOException from close is dropped so that cleanup never hides the outcome
     * of the caller.
     */
    private static final void safeClose(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Builds a NanoHTTPD response with range headers instead of writing raw bytes. The length is
     * inclusive, so a range of 100-199 gives a Content-Length of 100. The status is 200 only when
     * the range starts at byte 0.
     */
    protected NanoHTTPD.Response genResp(String uriArr, long fileLength,
                                Range origenRange, ByteArrayInputStream fis) {
        long start = origenRange.getStart();
        long end = origenRange.getEnd();
        String type = MIME.getMimeTypeByPath(uriArr);

        NanoHTTPD.Response response = new NanoHTTPD.Response(start == 0 ? NanoHTTPD.Response.Status.OK : NanoHTTPD.Response.Status.PARTIAL_CONTENT, type, fis);

        String contentLength = "" + (end - start + 1);
        LogUtil.e("serve player", "Content-Length:" + contentLength);
        response.addHeader("content-length", contentLength);

        String contentRangeStr = "bytes " + start + "-" + end + "/" + fileLength;
        LogUtil.e("serve player", "Content-Range:" + contentRangeStr);
        response.addHeader("Content-Range", contentRangeStr);
        response.addHeader("Accept-Ranges", "bytes");

        return response;

    }

    /**
     * Only the MIME type from the URL is used, together with the fis stream; fileLength and range
     * do not appear in the response.
     */
    private NanoHTTPD.Response genEmptyResp(String uriArr, long fileLength, Range range, ByteArrayInputStream fis){
        String type = MIME.getMimeTypeByPath(uriArr);
        return new NanoHTTPD.Response(NanoHTTPD.Response.Status.RANGE_NOT_SATISFIABLE, type, fis);

    }

    /**
     * Returns the bytes of origenRange, taken from the cache file for downloadRange, and downloads
     * that chunk first if its file is missing. In resp, origenRange always starts at or after
     * downloadRange's start and ends at its end, so readVideo takes its first branch. The buffer
     * holds at most one chunk.
     */
    private ByteArrayInputStream getVideo(String uriArr, Range origenRange, Range downloadRange)
            throws FileNotFoundException {
        long start = origenRange.getStart();
        long end = origenRange.getEnd();
        int size = (int) (end - start + 1);
        byte[] tempBytes = new byte[size];

        LogUtil.e("serve file", "欲获取的区间：" + start + "~" + end);

        String fileName = getFileName(uriArr, downloadRange.getStart(), downloadRange.getEnd());

        // Only the exists-check and the download are under the lock; the read that follows runs
        // without it.
        synchronized (DOWNLOAD_LOCK) {
            if (!new File(fileName).exists()) {

                LogUtil.e("下载文件", "开始下载：" + fileName);
                download(uriArr, fileName, downloadRange.getStart(), downloadRange.getEnd());
                LogUtil.e("下载文件", "结束下载");
            }
        }

        // If the download failed, no file exists, and FileNotFoundException from here reaches
        // resp's catch.
        readVideo(start, end, tempBytes, downloadRange, fileName);

        return new ByteArrayInputStream(tempBytes);
    }

    /**
     * Fills one buffer that spans origenRange with the overlapping part of each chunk in
     * needRangeList, downloading missing chunks without taking DOWNLOAD_LOCK. The stream, file
     * length, id and course arguments are not read.
     */
    protected ByteArrayInputStream getAndReadVideo(String uriArr, InputStream in,
                                                   Range origenRange, List<Range> needRangeList,
                                        long fileLength, String mResrouceId, Course course)
            throws FileNotFoundException {

        long start = origenRange.getStart();
        long end = origenRange.getEnd();
        int size = (int) (end - start + 1);
        byte[] tempBytes = new byte[size];

        LogUtil.e("serve file1", "欲获取的区间：" + start + "~" + end);

        if (!ListUtil.isEmpty(needRangeList)) {

            for (Range single : needRangeList) {
                String fileName = getFileName(uriArr, single.getStart(), single.getEnd());

                if (!new File(fileName).exists()) {

                    LogUtil.e("下载文件", "开始下载：" + fileName);
                    download(uriArr, fileName, single.getStart(), single.getEnd());
                    LogUtil.e("下载文件", "结束下载");
                }

                readVideo(start, end, tempBytes, single, fileName);
            }
        }

        return new ByteArrayInputStream(tempBytes);
    }

    /**
     * Copies part of one chunk file into tempBytes, where index 0 of tempBytes stands for byte
     * start. A missing file raises FileNotFoundException from the stream constructor. Read
     * failures are rethrown as IllegalStateException.
     */
    protected void readVideo(long start, long end, byte[] tempBytes, Range single, String fileName)
            throws FileNotFoundException {
        if (start >= single.getStart()) {//第一种情况：目标区间的开头在分区间后面

            LogUtil.e("serve file1", "区间1：" + single.getStart() + "~" + single.getEnd());
            LogUtil.e("serve file1", "区间1读取这部分：" + start + "~" + single.getEnd());


            long readStart = start;
            long readEnd = single.getEnd();
            InputStream stream = new FileInputStream(fileName);

            //目标区间读取区间[start,single.getEnd]
            //文件中区间[single.getStart(), single.getEnd()]
            try {
                if (start != single.getStart()) {
                    // Example: for chunk 1048576-2097151 and start 1500000, the code skips 451424
                    // bytes and then reads 597152 bytes into tempBytes[0..].
                    stream.skip(start - single.getStart());
                }
                //读取属于这部分的内容
                stream.read(tempBytes, 0, (int) (readEnd - readStart + 1));
            } catch (IOException e) {
                LogUtil.e(TAG, "readVideo-1", e);
                throw new IllegalStateException(e);
            } finally {
                DownloadUtil.closeStream(stream);
            }
        } else {//第二种情况：目标区间的开头在分区间前面

            LogUtil.e("serve file2", "区间2：" + single.getStart() + "~" + single.getEnd());
            LogUtil.e("serve file2", "区间2读取这部分：" + single.getStart() + "~" + end);

            long readStart = single.getStart();
            long readEnd = end;
            InputStream stream = new FileInputStream(fileName);

            //目标区间读取区间[single.getStart(), end]
            //文件中区间[single.getStart(), single.getEnd()]
            try {
                // Example: for start 1500000, chunk start 2097152 and end 3000000, the bytes land
                // at offset 597152 with a length of 902849.
                stream.read(tempBytes, (int) (single.getStart() - start), (int) (readEnd - readStart + 1));
            } catch (IOException e) {
                LogUtil.e(TAG, "readVideo-2", e);
                throw new IllegalStateException(e);
            } finally {
                DownloadUtil.closeStream(stream);
            }
        }
    }

    /**
     * Splits the range by chunk index, which is the offset divided by MAX_PER_SIZE. Every piece
     * starts on a chunk boundary except that the first starts there too, and the last piece is cut
     * at the requested end.
     */
    private List<Range> getNeedRangeByOrigen(Range origenRange) {
        long start = origenRange.getStart();
        long end = origenRange.getEnd();

        List<Range> needRangeList = new ArrayList<>();

        // Example: start 1500000 and end 3000000 give chunk indexes 1 through 2.
        long fileStart = start / MAX_PER_SIZE;
        long fileEnd = end / MAX_PER_SIZE;
        for (long i = fileStart; i <= fileEnd; i ++) {
            long rangeStart = i * MAX_PER_SIZE;
            long rangeEnd = Math.min((i + 1) * MAX_PER_SIZE - 1, end);

            Range range = new Range(rangeStart, rangeEnd);

            needRangeList.add(range);

            LogUtil.e(TAG, "range:" + range.toString());
        }
        return needRangeList;
    }

    /**
     * Parses the "range" header, looked up by that exact lowercase key, into an inclusive range
     * within the file. "bytes=900-" gets the last index appended. "bytes=-300" is a suffix range:
     * with a length of 1000 it becomes 700-999. An end past the file is clamped to the last index.
     * Null means the range can't be served, either because the start is at or past the length or
     * because the range is reversed.
     */
    private Range getOrgRange(long fileLength, Map<String, String> header) {
        long rangeStart = 0;
        // With an unknown length this stays at Long.MAX_VALUE. Because fileLength is then 0 or
        // less, the start check below returns null anyway.
        long rangeEnd = Long.MAX_VALUE;
        long lastFileIndex = fileLength - 1;

        if (fileLength > 0) {
            rangeEnd = lastFileIndex;
        }
        if (header.containsKey("range")) {
            String rangeStr = header.get("range").replace("bytes=", "");
            if (rangeStr.endsWith("-")) {
                rangeStr += rangeEnd;
            }
            String[] strs = rangeStr.split("-");
            if (strs[0].isEmpty()) {
                rangeStart = Math.max(fileLength - Long.parseLong(strs[1]), 0);
            } else {
                rangeStart = Long.parseLong(strs[0]);
                rangeEnd = Long.parseLong(strs[1]);
            }
        }

        if (rangeStart >= fileLength) {
            return null;
        }

        if (rangeEnd > lastFileIndex) {
            rangeEnd = lastFileIndex;
        }

        if (rangeStart < 0 || rangeEnd < rangeStart) {
            return null;
        }

        return new Range(rangeStart, rangeEnd);
    }

    private Range getRange(long fileLength, Map<String, String> header) {
        long rangeStart = 0;
        long rangeEnd = Long.MAX_VALUE;

        if (fileLength > 0) {
            rangeEnd = fileLength - 1;
        }

        if (header.containsKey("range")) {
            String rangeStr = header.get("range").replace("bytes=", "");
            if (rangeStr.endsWith("-")) {
                rangeStr += rangeEnd;
            }
            String[] strs = rangeStr.split("-");
            rangeStart = Long.parseLong(strs[0]);
            rangeEnd = Long.parseLong(strs[1]);
        }

        long defaultMax = rangeStart + MAX_PER_SIZE - 1;
        rangeEnd = Math.min(rangeEnd, defaultMax);

        //向下取整到分块边界
        if (rangeEnd % MAX_PER_SIZE < 100 && rangeEnd != fileLength - 1) {
            rangeEnd = (rangeEnd / MAX_PER_SIZE) * MAX_PER_SIZE - 1;
        }

        if (rangeStart > fileLength - 1) {
            rangeStart = Math.max((rangeEnd / MAX_PER_SIZE) * MAX_PER_SIZE, 0);
        }

        if (rangeEnd == fileLength - 1 && rangeEnd - LAST_METADATA_SIZE > 0) {//请求最后一块文件的时候，取得的起始位置为文件尾的往前一点距离，因为会有metadata数据
            rangeStart = Math.min(rangeEnd - LAST_METADATA_SIZE, rangeStart);
        }

        return new Range(rangeStart, rangeEnd);
    }


    /**
     * The file name holds both ends of the chunk, so a cut-off last piece such as 2097152_3000000
     * is cached apart from the full chunk 2097152_3145727. The parent folder is created on first
     * use.
     */
    private String getFileName(String uriArr, long rangeStart, long rangeEnd) {
        String fileName = FOLDER + MD5Util.getMD5String(uriArr) + "/" + rangeStart + "_"
                + rangeEnd + ".txt";
        File folder = new File(fileName).getParentFile();

        if(!folder.exists()){
            boolean mk = folder.mkdirs();
            LogUtil.e("serve ", "make dir:" + mk + " folder:" + fileName);

        }
        return fileName;
    }

    /**
     * Probes the remote file with a ranged GET for bytes 0-100 and reads the total size from the
     * response headers; the overload also stores it in the cache. Returns 0 if an IOException
     * occurs.
     */
    private long getFileLength(String path) {
        long fileLength = 0;
        HttpURLConnection conn = null;
        try {

            //解决url中含有中文造成的异常
            String url = getUrl(path.replaceAll(" ", "+"));

            URL contentUrl = new URL(url);
            conn = (HttpURLConnection) contentUrl.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(5000);
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Accept-Encoding", "identitiy");
            conn.setRequestProperty("range", "bytes=0-100");

            conn.connect();

            LogUtil.e("serve remote req", "responeCode:" + conn.getResponseCode());

            for (Map.Entry<String, List<String>> entry : conn.getHeaderFields().entrySet()) {
                for (String value : entry.getValue()) {
                    LogUtil.e("serve remote req", entry.getKey() + ":" + value);

                }

            }

            // 获取内容长度
            String range = conn.getHeaderField("Content-Range");
            fileLength = getFileLength(conn, range, url);
        } catch (IOException e) {
            LogUtil.e("serve remote req", "getFileLength error", e);
        } finally {

            if(conn != null) {
                conn.disconnect();
            }
        }

        return fileLength;
    }

    public String getUrl(String path) {
        try {
            path = path.replace("+", "%2B");
            path = URLDecoder.decode(path, "UTF-8");
            path = URLEncoder.encode(path, "UTF-8");
        } catch (Exception e) {
        }
        /* 进行一些必要的转换 */
        path = path.replaceAll("%3A", ":");
        path = path.replaceAll("%2F", "/");
        path = path.replaceAll("%40", "@");
        path = path.replace("+", "%20");
        path = path.replace("%2B", "%20");
        return path;
    }

    /**
     * Fetches the inclusive byte range start..end of the remote file into the file at path and
     * returns the total file length it found. On an IOException the error is only logged, so the
     * file may be missing afterwards.
     */
    private long download(String pathArr, String path, long start, long end) {
        long fileLength = 0;
        HttpURLConnection conn = null;
        InputStream input = null;
        try {

            //解决url中含有中文造成的异常
            String url = getUrl(pathArr.replaceAll(" ", "+"));

            URL contentUrl = new URL(url);
            conn = (HttpURLConnection) contentUrl.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(5000);
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Accept-Encoding", "identitiy");
            // The Range end is inclusive, which matches the chunk ranges produced by
            // getNeedRangeByOrigen.
            conn.setRequestProperty("range", "bytes=" + start + "-" + end);

            conn.connect();

            LogUtil.e("serve remote req", "responeCode:" + conn.getResponseCode());

            for (Map.Entry<String, List<String>> entry : conn.getHeaderFields().entrySet()) {
                for (String value : entry.getValue()) {
                    LogUtil.e("serve remote req", entry.getKey() + ":" + value);

                }

            }
            // 获取内容长度
            String range = conn.getHeaderField("Content-Range");

            fileLength = getFileLength(conn, range, url);

            input = conn.getInputStream();
            writeIntoFile(input, path);
        } catch (IOException e) {
            LogUtil.e("serve file download", "download error", e);
        } finally {
            safeClose(input);
            if (conn != null) {
                conn.disconnect();
            }
        }

        return fileLength;
    }

    /**
     * An existing file is never overwritten. If writing fails, the partial file is deleted so that
     * a later request finds it missing and downloads it again.
     */
    private void writeIntoFile(InputStream is, String path) {

        File file = new File(path);

        // 定义缓冲区并读入到文件中
        if (file.exists()) {
            LogUtil.e("serve file", path + ":file exist!");
        } else {
            int i;
            byte[] buf = new byte[65536];
            FileOutputStream out = null;
            try {
                LogUtil.e("serve file", "write start");
                // The file did not exist at the check above, so append mode starts writing at the
                // beginning of a new file.
                out = new FileOutputStream(path, true);
                while ((i = is.read(buf)) != -1) {
                    out.write(buf, 0, i);
                }
                LogUtil.e("serve file", "write end");
            } catch (IOException e) {
                LogUtil.e("serve file", "write error", e);
                safeClose(out);
                file.delete();
            } finally {
                DownloadUtil.closeStream(out);
            }
        }
    }

    /**
     * Starts from Content-Length and replaces it with the total after "/" in Content-Range when
     * that header is present: "bytes 0-100/52428800" gives 52428800. Only positive sizes are
     * cached, keyed by the given URL.
     */
    private int getFileLength(HttpURLConnection conn, String range, String url) {
        int size = conn.getContentLength();// 获取标准头

        if (range != null) {
            String[] strs = range.split("/");
            if (strs.length == 2) {
                size = Integer.valueOf(strs[1]);
            }
        }
        if(size > 0){
            saveSize(url, size);
        }


        return size;
    }

    private void saveSize(String request, long fileLength) {
        // Stores the length in UserReqCache under the SP_TAG group, keyed by the request string.
        UserReqCache.putLong(SP_TAG, request, fileLength);
    }

    /**
     * A cached value of zero or less counts as missing and triggers the network probe, which also
     * stores the size it finds.
     */
    private long getSize(String request) {
        long fileLength = UserReqCache.getLong(SP_TAG, request);

        if(fileLength <= 0) {
            fileLength = getFileLength(request);
        }

        return fileLength;
    }
}
