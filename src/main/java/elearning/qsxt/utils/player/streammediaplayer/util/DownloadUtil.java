/*
 * Downloads a URL into a local file in two ways: downloadFile reads the response as text lines and
 * writes them back joined by newlines, while downloadLargeFile copies raw bytes in 64 KB chunks.
 * Both return without writing when the target file already exists, and create missing parent
 * directories. Each tracks with a created flag whether it made the file, and on failure deletes
 * only a file it made. Errors are printed, not thrown or returned. closeStream is the shared
 * closer used by both and by M3u8Util.
 */
package elearning.qsxt.utils.player.streammediaplayer.util;

import elearning.common.utils.util.Encode;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Description：下载工具
 *
 */

public abstract class DownloadUtil {
    /**
     * 下载文本文件到本地
     *
     * @param urlString 网络地址
     * @param filePath  保存到本地的路径
     */
    public static void downloadFile(String urlString, String filePath) {
        BufferedReader in = null;
        BufferedWriter out = null;
        // Becomes true only after this call has created the file, so the error path never deletes
        // a file that was already there.
        boolean created = false;

        try {
            // The address goes through Encode.getUrl before parsing; a result that is not a valid
            // URL lands in the MalformedURLException branch, which deletes nothing.
            URL url = new URL(new Encode().getUrl(urlString));

            //创建httpURLConnection 的对象
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            //设置Get 请求
            conn.setRequestMethod("GET");
            //设置连接超时
            conn.setConnectTimeout(5000);

            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Accept-Encoding", "identitiy");

            //连接
            conn.connect();
            // The response is opened before the existence check, so the early return below must
            // close this stream and disconnect itself, because the finally block only closes in
            // and out.
            InputStream input = conn.getInputStream();

            //写入本地的目标文件
            File file = new File(filePath);
            if (file.exists()) {
                System.out.println("exits");
                closeStream(input);
                conn.disconnect();
                return;
            }
            file.getParentFile().mkdirs();
            file.createNewFile();
            created = true;
            //从网络读取文本，要注意编码格式
            in = new BufferedReader(new InputStreamReader(input));
            // A newline is written before every line except the first, so there is no trailing
            // newline: a body "a\nb\n" is written as a, newline, b.
            boolean firstLine = true;
            out = new BufferedWriter(new FileWriter(file));
            String line = null;
            while ((line = in.readLine()) != null) {
                if (firstLine) {
                    firstLine = false;
                } else {
                    out.newLine();
                }
                out.write(line);
                out.flush();
            }
        } catch (MalformedURLException e) {
            // Errors are only printed; callers cannot tell a failed download. A partly written
            // file is removed so later calls download it again.
            e.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
            // out is closed before the delete so the file handle is released; the second close in
            // finally does nothing on an already closed writer.
            if (created) {
                closeStream(out);
                new File(filePath).delete();
            }
        } finally {
            closeStream(in);
            closeStream(out);
        }
    }

    /**
     * 下载大文件到本地
     */
    public static void downloadLargeFile(String urlString, String filePath) {
        InputStream in = null;
        FileOutputStream fos = null;
        boolean created = false;
        try {
            File file = new File(filePath);
            // The file is created before connecting and removed again if the request fails.
            if (file.exists()) {
                // An existing file at filePath counts as already downloaded, and no request is
                // made.
                return;
            }
            file.getParentFile().mkdirs();
            file.createNewFile();
            created = true;

            // Unlike downloadFile, the address is used as given, without Encode.getUrl.
            URL url = new URL(urlString);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            //设置Get 请求
            conn.setRequestMethod("GET");
            //设置连接超时
            conn.setConnectTimeout(5000);

            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Accept-Encoding", "identitiy");

            //连接
            conn.connect();
            in = conn.getInputStream();
            // Each read writes only the c bytes it filled; for example, a final read of 1000 bytes
            // writes bu[0] to bu[999].
            byte[] bu = new byte[1024 * 64];
            int c = -1;

            // Opened in append mode on the file just created empty, so the content starts at
            // offset zero.
            fos = new FileOutputStream(filePath, true);
            while ((c = in.read(bu)) != -1) {
                fos.write(bu, 0, c);
            }

        } catch (Exception e) {
            // Any Exception is caught here, including a malformed URL. The file is removed only if
            // this call created it, so a partial download does not look finished to a later call.
            e.printStackTrace();
            if (created) {
                closeStream(fos);
                new File(filePath).delete();
            }
        } finally {
            closeStream(in);
            closeStream(fos);
        }
    }

    /**
     * 关闭流
     */
    public static void closeStream(Closeable closeable) {
        // Null is accepted and close failures are swallowed, so finally blocks can pass streams
        // that were never opened.
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            //ignore
        }
    }
}
