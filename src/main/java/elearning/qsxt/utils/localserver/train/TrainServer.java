/*
 * Serves files from the directory named by
 * ResourceFactory.BASE_PATH_ON_SDCARD_PEIXUN_ENCRYPT_VIDEO over a local HTTP server and honours
 * byte Range requests. serve logs the request and its headers, then delegates to getResponse.
 * getResponse rejects paths outside that directory and reads at most about 5 MiB of the requested
 * range into memory. It decodes the bytes when the path contains video_encrypted, then returns a
 * 200 or 206 response with range headers.
 */
package elearning.qsxt.utils.localserver.train;

import elearning.common.utils.download.DownloadTask;
import elearning.qsxt.utils.localserver.NanoHTTPD;
import elearning.qsxt.utils.localserver.msf.MIME;
import elearning.qsxt.utils.localserver.msf.config.ResourceFactory;
import com.obrario.libcommon.utils.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Map;

public class TrainServer extends NanoHTTPD{

    private static final String TAG = TrainServer.class.getSimpleName();

    /**
     * Cap on the width of a range, 5242880 bytes; a response body holds at most this plus one
     * byte.
     */
    private static final int MAX_SIZE_STREAM_RETURN = 1024*1024*5;

    /**
     * Constructs an HTTP server on given port.
     */
    public TrainServer(int port) {
        super(port);
    }

    /**
     * myPort is the port in use, which TrainServerRunner may have raised while retrying start.
     */
    public String getHost(){
        return "http://127.0.0.1:" + myPort;
    }

    @Override
    public Response serve(String uri, Method method, Map<String, String> header, Map<String, String> parms, Map<String, String> files, CookieHandler cookies, OutputStream outputStream, Socket socket) {

        LogUtil.e("serve", method + " '" + getHost() + uri + "' ");

        // Default reply: if getResponse throws, for example on a missing file, a bad Range value
        // or an I/O error, the exception is logged and this 404 is returned.
        Response response = new Response(Response.Status.NOT_FOUND, "text/html", "");

        try{

            for (Map.Entry<String, String> entry : header.entrySet()) {
                LogUtil.e(TAG, entry.getKey() + ":" + entry.getValue());
            }

            response = getResponse(uri, header);
        }catch (Exception e){
            LogUtil.e(TAG, "serve", e);
        }
        return response;
    }

    /**
     * The request URI is used directly as a filesystem path. Both sides are canonicalised before
     * the prefix check, which resolves '..' segments and links, so only files strictly inside the
     * base directory pass.
     */
    private Response getResponse(String uri,Map<String, String> header) throws FileNotFoundException, IOException {
        String pathToFile = uri;
        File file = new File(pathToFile);
        // 只返回加密视频目录里的文件
        if (!file.getCanonicalPath().startsWith(new File(ResourceFactory.BASE_PATH_ON_SDCARD_PEIXUN_ENCRYPT_VIDEO).getCanonicalPath() + File.separator)) {
            return new Response(Response.Status.NOT_FOUND, "text/html", "");
        }
        long fileLength = file.length();
        long index = fileLength - 1;

        String rangeStr = "";
        long range_start = 0;
        long range_end = index;
        // A header of 'bytes=100-' on a 1000-byte file becomes '100-999', giving start 100 and end
        // 999. Without the header, the whole file, 0-999, is requested.
        if(header.containsKey("range")) {
            rangeStr = header.get("range");
            rangeStr = rangeStr.replace("bytes=", "");
            if (rangeStr.endsWith("-")) {
                rangeStr = rangeStr + "" + index;
            }
            String ranges[] = rangeStr.split("-");
            range_start = Long.parseLong(ranges[0]);
            range_end = Long.parseLong(ranges[1]);
        }

        // Example: a request for 0-10485759 is cut to 0-5242880, so 5242881 bytes are returned.
        // The end is also held at the last byte of the file.
        if(range_end - range_start > MAX_SIZE_STREAM_RETURN) {
            range_end = range_start + MAX_SIZE_STREAM_RETURN;
            if(range_end > index)
                range_end = index;
        }
        long length = range_end - range_start + 1;
        // The whole slice is held in memory, which is why the range width is capped above.
        byte[] tempBytes = new byte[(int) length];
        FileInputStream fis = new FileInputStream(uri);
        try {
            fis.skip(range_start);
            fis.read(tempBytes);
        } finally {
            fis.close();
        }

        if (pathToFile.contains("video_encrypted")){
            tempBytes = DownloadTask.SaveType.BYTE_ENCODE.decode(tempBytes);
        }
        ByteArrayInputStream bais = new ByteArrayInputStream(tempBytes);
        String mimeType = MIME.getMimeTypeByPath(uri);
        Response response;
        // Any slice that does not cover the full file is answered with 206, and the full file with
        // 200.
        if (range_start != 0 || range_end < index) {
            response = new Response(Response.Status.PARTIAL_CONTENT, mimeType, bais);//206
        } else {
            response = new Response(Response.Status.OK, mimeType, bais);//200
        }
        response.addHeader("Content-Length", length+"");
        // Content-Range reports start-end/total, for example 'bytes 100-999/1000' for the earlier
        // example.
        response.addHeader("Content-Range", "bytes " + range_start + "-" + (range_end!=0?range_end:index) + "/" + fileLength);
        response.addHeader("range", "bytes=" + range_start + "-" + (range_end != 0 ? range_end : ""));
        response.addHeader("Accept-Ranges", "bytes");
        return response;
    }
}
