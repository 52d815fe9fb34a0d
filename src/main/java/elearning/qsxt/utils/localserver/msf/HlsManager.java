/*
 * Serves stream segment files by copying each remote file into a local cache the first time it is
 * requested and then returning the cached copy whole. The request path is turned into an http URL,
 * and TSFile maps that URL to a local path. DownloadUtil fills that path if nothing is there yet.
 * The file bytes are then sent with headers that describe the full length.
 */
package elearning.qsxt.utils.localserver.msf;

import elearning.qsxt.utils.localserver.NanoHTTPD;
import elearning.qsxt.utils.player.streammediaplayer.model.TSFile;
import elearning.qsxt.utils.player.streammediaplayer.util.DownloadUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 处理hls
 *
 */
public class HlsManager {

    public HlsManager() {

    }

    public NanoHTTPD.Response resp(String uri) {
        // The request path starts with a slash, so prefixing http:/ makes its first segment the
        // host; /host/a.ts gives scheme http, host "host" and path /a.ts.
        String url = "http:/" + uri;

        TSFile tsFile = new TSFile(url);
        String beforePath = tsFile.getAbsolutePath();
        File file = new File(beforePath);
        // A download happens only on a cache miss; an existing cached file is reused without any
        // check against the remote copy.
        if (!file.exists()) {
            //判断文件后缀（结尾为.ts的文件分段下载，其它文件整体下载）
            if (uri.endsWith(".ts")) {
                DownloadUtil.downloadLargeFile(url, beforePath);
            } else {
                DownloadUtil.downloadFile(url, beforePath);
            }
        }

        // 读出文件的内容
        InputStream fis = null;
        BufferedInputStream bis = null;
        int size = 0;
        try {
            fis = new FileInputStream(beforePath);
            // The whole file is read into one array sized from its current length, so memory use
            // equals the file size, and size below is that length.
            byte[] content = new byte[(int) new File(beforePath).length()];
            fis.read(content);
            size = (content == null ? 0 : content.length);
            bis = new BufferedInputStream(new ByteArrayInputStream(content));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // This is reached when the download did not create the cached file; the client gets a
            // 404 with an empty body.
            return new NanoHTTPD.Response(NanoHTTPD.Response.Status.NOT_FOUND, MIME.getMimeTypeByPath(uri), new ByteArrayInputStream(new byte[0]));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            DownloadUtil.closeStream(fis);
        }

        NanoHTTPD.Response response = new NanoHTTPD.Response(NanoHTTPD.Response.Status.OK, MIME.getMimeTypeByPath(uri), bis);
        response.addHeader("Content-Length", "" + size);
        // These headers always describe the entire file, because no Range request header is read
        // here.
        response.addHeader("Content-Range", "bytes 0-" + (size - 1) + "/" + size);
        response.addHeader("range", "bytes=0-" + size);
        response.addHeader("Accept-Ranges", "bytes");
        System.out.println("return response:size = " + size);
        return response;
    }

}
