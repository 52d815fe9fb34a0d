/*
 * Resolves an image URL to a Bitmap through a file cache on disk and downloads only on a miss.
 * getBitmap percent-encodes CJK characters, spaces and parentheses, then tries the file named by
 * the MD5 of that encoded URL. If the file is missing or will not decode, it downloads, follows at
 * most one redirect, writes the bytes to that same file and decodes them back from disk. Failures
 * yield null rather than an exception, and a failed download deletes the cache file so the next
 * call tries again.
 */
package elearning.qsxt.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obrario.libcommon.utils.FileUtil;
import com.obrario.libcommon.utils.LogUtil;
import com.obrario.libcommon.utils.MD5Util;

import elearning.qsxt.utils.course.model.CacheManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

public class ImageCache {
    private static ImageCache instance;

    /**
     * The instance is created on the first call and returned by every later one, and its cache
     * directory is chosen once, in the constructor.
     */
    public static ImageCache getInstance() {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    private static final String primaryDir = CacheManager.cacheRoot + "/" + "ImgCache";
    private static final String fallbackDir = CacheManager.cacheRoot + "/ImgCache";

    private String cacheDir;

    /**
     * Probes writability by creating a child folder named testFolder and deleting it again; if the
     * cache directory or the probe cannot be created, cacheDir is switched to fallbackDir.
     */
    private ImageCache() {
        //目录无法创建或不可写时，改用备用目录
        this.cacheDir = primaryDir;
        File dir = new File(cacheDir);
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                cacheDir = fallbackDir;
                ensureDir(cacheDir);
            }
        }
        if (dir.exists()) {
            File testDir = new File(dir.getAbsolutePath() + File.separator + "testFolder");
            if (!testDir.mkdirs()) {
                cacheDir = fallbackDir;
                ensureDir(cacheDir);
            } else {
                testDir.delete();
            }
        }
    }

    public Bitmap getBitmap(String url) {
        // The encoded form is also the cache key, so loadFromFile, download and getCacheFile all
        // work with the same string.
        url = encodeChineseChars(url);
        Bitmap bmp = loadFromFile(url);
        if (bmp == null) {
            bmp = download(url);
        }
        return bmp;
    }

    private String encodeChineseChars(String url) {
        // Each run of characters from U+4E00 to U+9FA5, spaces or parentheses is replaced by
        // URLEncoder output, in which a space becomes +; a (b).png becomes a+%28b%29.png, and
        // other characters pass through unchanged.
        Matcher matcher = Pattern.compile("[\\u4E00-\\u9FA5 ()]+").matcher(url);
        StringBuffer temp = new StringBuffer();
        while (matcher.find()) {
            matcher.appendReplacement(temp, URLEncoder.encode(matcher.group(0)));
        }
        matcher.appendTail(temp);
        return temp.toString();
    }

    private Bitmap loadFromFile(String url) {
        Bitmap bmp = null;
        try {
            // A missing file throws here and is caught, so a cache miss returns null and getBitmap
            // goes on to download.
            FileInputStream fis = new FileInputStream(getCacheFile(url));
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = 0;
            bmp = BitmapFactory.decodeStream(fis, null, opts);
            // BitmapFactory treats an inSampleSize of 1 or less as 1, so the image decodes at full
            // size; a file that exists but will not decode is deleted so a corrupt entry is not
            // served again.
            if (bmp == null) {
                getCacheFile(url).delete();
            }
            fis.close();
        } catch (Exception e) {
        }
        return bmp;
    }

    private Bitmap download(String url) {
        Bitmap bmp = null;
        InputStream is = null;
        Object[] temp = null;
        String location = "";
        HttpURLConnection conn = null;
        try {
            //不自动跟随重定向，遇到重定向时按Location重新请求
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setInstanceFollowRedirects(false);
            conn.setConnectTimeout(8000);
            conn.connect();
            // Only a single redirect hop (301, 302, 303 or 307) is followed. Any other status reads
            // the first response's body. An error status throws from getInputStream and lands in
            // the catch.
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_MOVED_TEMP || code == HttpURLConnection.HTTP_MOVED_PERM
                    || code == HttpURLConnection.HTTP_SEE_OTHER || code == 307) {
                location = conn.getHeaderField("Location");
                if (location != null) {
                    if (location.startsWith("https")) {
                        temp = openHttpsStream(location);
                    } else {
                        temp = openHttpStream(location);
                    }
                    if (temp != null && temp[0] != null) {
                        is = (InputStream) temp[0];
                    }
                } else {
                    // A redirect without Location yields null, and the cache file is left untouched.
                    return null;
                }
            } else {
                is = conn.getInputStream();
            }

            if (is == null) {
                return null;
            }
            // The bitmap is decoded from the written file rather than from the stream, so a
            // returned bitmap is already stored on disk.
            writeToCache(is, url);
            bmp = loadFromFile(url);
        } catch (Exception e) {
            // Discards any partial file left by a failed read or write.
            getCacheFile(url).delete();
            LogUtil.e("getBitMapFromUrl Exception", url, e);
        } finally {
            FileUtil.close(is);
            if (conn != null) {
                conn.disconnect();
            }
            // temp[1] is the redirect connection, which is disconnected separately from the first
            // one.
            if (temp != null && temp[1] != null) {
                if (location.startsWith("https")) {
                    ((HttpsURLConnection) temp[1]).disconnect();
                } else {
                    ((HttpURLConnection) temp[1]).disconnect();
                }
            }
        }
        return bmp;
    }

    private File getCacheFile(String url) {
        File dir = null;
        File file = null;
        try {
            dir = new File(cacheDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The file name is the MD5 of the URL, so a given URL always maps to the same file in
            // cacheDir.
            file = new File(cacheDir + "/" + MD5Util.getMD5String(url));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Puts the stream in slot 0 and the connection in slot 1; on failure slot 0 is null while slot
     * 1 may still hold the connection, which download then disconnects.
     */
    private Object[] openHttpStream(String location) {
        InputStream is = null;
        Object[] temp = new Object[2];
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(location).openConnection();
            conn.setConnectTimeout(8000);
            conn.connect();
            is = conn.getInputStream();
        } catch (Exception e) {
            LogUtil.e("getInputStreamByHttp Exception", location, e);
        }

        temp[0] = is;
        temp[1] = conn;
        return temp;
    }

    private Object[] openHttpsStream(String location) {
        InputStream is = null;
        Object[] temp = new Object[2];
        HttpsURLConnection conn = null;
        try {
            conn = (HttpsURLConnection) new URL(location).openConnection();
            conn.setConnectTimeout(8000);
            conn.connect();
            is = conn.getInputStream();
        } catch (Exception e) {
            LogUtil.e("getInputStreamByHttps Exception", location, e);
        }

        temp[0] = is;
        temp[1] = conn;
        return temp;
    }

    private void writeToCache(InputStream is, String url) throws Exception {
        int len = 0, availLen = 0;
        // The read buffer is sized to available(), or to 1 MiB (1048576 bytes) when that reports
        // 0; the loop copies until end of stream whatever the buffer size.
        availLen = is.available() != 0 ? is.available() : 1024 * 1024;
        FileOutputStream fos = null;
        try {
            // Passing false truncates any earlier content of the file.
            fos = new FileOutputStream(getCacheFile(url), false);
            byte[] tmp = new byte[availLen];
            while ((len = is.read(tmp)) != -1) {
                fos.write(tmp, 0, len);
            }
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            FileUtil.close(fos);
        }
        is.close();
    }

    private boolean ensureDir(String path) {
        File dir = new File(path);
        return dir.exists() || dir.mkdirs();
    }

}
