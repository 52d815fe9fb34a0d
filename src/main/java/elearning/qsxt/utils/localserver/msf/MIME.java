package elearning.qsxt.utils.localserver.msf;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 按文件后缀取 MIME 类型，未知后缀返回 null。
 */
public class MIME {

    private static final Map<String, String> TYPES = new HashMap<>();

    static {
        TYPES.put("htm", "text/html");
        TYPES.put("html", "text/html");
        TYPES.put("xml", "text/xml");
        TYPES.put("txt", "text/plain");
        TYPES.put("css", "text/css");
        TYPES.put("js", "application/javascript");
        TYPES.put("json", "application/json");
        TYPES.put("png", "image/png");
        TYPES.put("jpg", "image/jpeg");
        TYPES.put("jpeg", "image/jpeg");
        TYPES.put("gif", "image/gif");
        TYPES.put("bmp", "image/bmp");
        TYPES.put("svg", "image/svg+xml");
        TYPES.put("ico", "image/x-icon");
        TYPES.put("mp3", "audio/mpeg");
        TYPES.put("m4a", "audio/mp4");
        TYPES.put("wav", "audio/wav");
        TYPES.put("ogg", "audio/ogg");
        TYPES.put("mp4", "video/mp4");
        TYPES.put("flv", "video/x-flv");
        TYPES.put("m3u8", "application/vnd.apple.mpegurl");
        TYPES.put("ts", "video/mp2t");
        TYPES.put("swf", "application/x-shockwave-flash");
        TYPES.put("pdf", "application/pdf");
        TYPES.put("woff", "font/woff");
        TYPES.put("ttf", "font/ttf");
        TYPES.put("zip", "application/zip");
    }

    public static String getMimeTypeByPath(String path) {
        if (path == null) {
            return null;
        }
        String name = path;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        int dot = name.lastIndexOf('.');
        if (dot < 0 || dot < name.lastIndexOf('/')) {
            return null;
        }
        return TYPES.get(name.substring(dot + 1).toLowerCase(Locale.US));
    }
}
