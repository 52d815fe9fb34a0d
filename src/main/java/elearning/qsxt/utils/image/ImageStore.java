/*
 * Two-level image cache: getBitmap first decodes a file under PATH named from the MD5 of the
 * encoded URL, and only when that fails downloads the URL, writes the body to that file and
 * decodes it back from disk. Files that fail to decode, or whose download throws, are deleted so
 * that a later call fetches them again. getImg wraps a bitmap in a drawable or decodes bytes given
 * as strings, and Bitmap2Byte turns a bitmap into PNG bytes.
 */
package elearning.qsxt.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import elearning.common.utils.util.IoUtil;
import elearning.qsxt.utils.localserver.msf.config.ResourceFactory;
import com.obrario.libcommon.utils.LogUtil;
import com.obrario.libcommon.utils.MD5Util;

import java.io.ByteArrayOutputStream;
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

public class ImageStore {
    private static ImageStore imgStore = null;

    private static final String PATH_ON_SDCARD = ResourceFactory.BASE_PATH_ON_SDCARD_DEGREE + "/ImgCache";
    private static final String PATH_ON_EXSDCARD = ResourceFactory.BASE_PATH_ON_SDCARD_DEGREE + "/ImgCache";
    /**
     * Cache directory read by getFile; the constructor may switch it to PATH_ON_SDCARD.
     */
    private String PATH = PATH_ON_EXSDCARD;
    /**
     * Passed as inSampleSize; BitmapFactory treats values below 1 as 1, so cached images decode at
     * full size.
     */
    private final int zoomSize = 0;

    public static ImageStore getInstance() {
        if (imgStore == null) {
            imgStore = new ImageStore();
        }
        return imgStore;
    }

    private ImageStore() {
        File file = new File(PATH_ON_EXSDCARD);
        if (!file.exists() && !file.mkdirs()) {
            PATH = PATH_ON_SDCARD;
            mkdir(PATH);
        }

        // Creating and then deleting a throwaway subfolder probes the directory; if creating it
        // fails, PATH switches to PATH_ON_SDCARD.
        if (file.exists()) {
            File f = new File(file.getAbsolutePath() + "/testFolder");
            if (!f.mkdirs()) {
                PATH = PATH_ON_SDCARD;
                mkdir(PATH);
            } else {
                f.delete();
            }
        }
    }

    private boolean mkdir(String dir) {
        File file = new File(dir);
        return file.exists() || file.mkdirs();
    }

    public Bitmap getImg(String[] bm) {
        Bitmap bitmap = null;
        try {
            // Each string is parsed as an int and narrowed to one byte, e.g. "200" becomes -56; a
            // value that does not parse makes the method print the error and return null.
            byte[] data = new byte[bm.length];
            for (int i = 0; i < bm.length; i++) {
                data[i] = (byte) Integer.parseInt(bm[i]);
            }
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 获取图片
     *
     * @param url
     * @return 图片
     * @throws Exception
     */
    public Drawable getImg(String url) throws Exception {
        return new BitmapDrawable(getBitmap(url));
    }

    /**
     * 获取图片
     *
     * @param urlpath
     * @return 图片
     * @throws Exception
     */

    public Bitmap getBitmap(String urlpath) throws Exception {

        // Encoding first makes the cache file name and the request use the same string.
        urlpath = encode(urlpath);

        Bitmap b = getBitMapFromSDCard(urlpath);
        if (b == null) {
            b = getBitMapFromUrl(urlpath);
        }
        return b;
    }

    /**
     * 通过url,远程获取资源
     *
     * @param urlPath
     * @return 图片
     */
    private Bitmap getBitMapFromUrl(String urlPath) {
        Bitmap b = null;
        HttpURLConnection connection = null;
        HttpURLConnection _hc = null;
        HttpsURLConnection _hc2 = null;
        InputStream in = null;
        URL url;
        try {
            url = new URL(urlPath);

            try {
                connection = (HttpURLConnection) url.openConnection();
                // Redirects are followed by hand: only statuses 301, 302, 303 and 307 are followed,
                // and only for one hop. Other statuses read the body directly.
                connection.setInstanceFollowRedirects(false);
                connection.setConnectTimeout(8000);
                connection.connect();

                // objs holds the stream and the connection returned by a helper; the redirect
                // connection is kept in _hc or _hc2 so the finally block disconnects it as well.
                Object[] objs = null;
                int status = connection.getResponseCode();
                if (status == 301 || status == 302 || status == 303 || status == 307) {
                    String location = connection.getHeaderField("Location");
                    if (location == null)
                        return null;
                    // A Location starting with "https" uses HttpsURLConnection and anything else
                    // HttpURLConnection; a relative Location fails inside the helper and yields a
                    // null stream, so the method returns null.
                    if (location.startsWith("https")) {
                        objs = getInputStreamByHttps(location);
                        _hc2 = (HttpsURLConnection) objs[1];
                    } else {
                        objs = getInputStreamByHttp(location);
                        _hc = (HttpURLConnection) objs[1];
                    }
                    if (objs == null || objs[0] == null)
                        return null;
                    in = (InputStream) objs[0];
                } else {
                    in = connection.getInputStream();
                }
                if (in == null)
                    return b;
                // The bitmap is decoded from the written file rather than from the stream, so the
                // file stays on disk for the next call.
                writeInputStream2SDCard(in, urlPath);
                b = getBitMapFromSDCard(urlPath);

            } catch (Exception e) {
                //如果发生解析异常，则删除掉当前解析的图片
                File file = getFile(urlPath);
                file.delete();
                LogUtil.e("getBitMapFromUrl Exception", urlPath, e);
            }
        } catch (Exception e) {
            // The outer catch covers a malformed URL and likewise removes any cache file.
            File file = getFile(urlPath);
            file.delete();
            LogUtil.e("getBitMapFromUrl Exception", urlPath, e);
        }
        finally {
            // Also runs on the early returns above; the stream may already have been closed by
            // writeInputStream2SDCard.
            IoUtil.close(in);
            if (connection != null) {
                connection.disconnect();
            }
            if (_hc != null) {
                _hc.disconnect();
            }
            if (_hc2 != null) {
                _hc2.disconnect();
            }
        }
        return b;
    }

    /**
     * 从http获取资源
     *
     * @param urlPath
     * @return 输入流
     */
    private Object[] getInputStreamByHttp(String urlPath) {
        // The connection is returned even when getting the stream failed, so the caller can
        // disconnect it, and objs[0] is then null. This request keeps HttpURLConnection's default
        // redirect following.
        Object[] objs = new Object[2];
        HttpURLConnection connection = null;
        InputStream in = null;
        URL url;
        try {
            url = new URL(urlPath);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(8000);
            connection.connect();
            in = connection.getInputStream();
        } catch (Exception e) {
            LogUtil.e("getInputStreamByHttp Exception", urlPath, e);
        }
        objs[0] = in;
        objs[1] = connection;
        return objs;
    }

    /**
     * 从https获取资源
     *
     * @param urlPath
     * @return 输入流
     */
    private Object[] getInputStreamByHttps(String urlPath) {
        Object[] objs = new Object[2];
        HttpsURLConnection connection = null;
        InputStream in = null;
        URL url;
        try {
            url = new URL(urlPath);
            connection = (HttpsURLConnection) url.openConnection();
            connection.setConnectTimeout(8000);
            connection.connect();
            in = connection.getInputStream();
        } catch (Exception e) {
            LogUtil.e("getInputStreamByHttps Exception", urlPath, e);
        }
        objs[0] = in;
        objs[1] = connection;
        return objs;
    }

    public String encode(String url) {
        // Example: "a b(1).png" becomes "a+b%281%29.png"; other characters, including "/" and ":",
        // stay as they are.
        String regex = "[\\u4e00-\\u9fa5 ()]+";// 正则表达式
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(url);
        StringBuffer sb = new StringBuffer();
        // 将中文、空格和括号取出来进行编码
        while (matcher.find()) {
            matcher.appendReplacement(sb, URLEncoder.encode(matcher.group(0)));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    /**
     * 从SDCARD获取资源
     *
     * @param urlPath
     * @return 图片
     * @throws Exception
     */
    private Bitmap getBitMapFromSDCard(String urlPath) throws Exception {
        Bitmap b = null;
        try {
            // A missing file throws here and the exception is swallowed, so null is returned and
            // getBitmap downloads the image; a file that does not decode is deleted.
            FileInputStream fis = new FileInputStream(getFile(urlPath));
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = zoomSize;
            b = BitmapFactory.decodeStream(fis, null, options);
            if (b == null) {
                File file = getFile(urlPath);
                file.delete();
            }
            fis.close();
        } catch (Exception e) {
        }
        return b;
    }


    /**
     * 将inputStream写入SDCARD缓存文件
     *
     * @param inputStream
     * @param urlPath
     * @throws Exception
     */
    private void writeInputStream2SDCard(InputStream inputStream, String urlPath) throws Exception {
        // The buffer holds the stream's available() count, or 1048576 bytes when that is 0; e.g.
        // 5000 available gives a 5000-byte buffer, and the read loop repeats until the end of the
        // stream.
        int size = 1024 * 1024;
        if (inputStream.available() != 0)
            size = inputStream.available();
        // Passing false overwrites any older file for the same URL.
        FileOutputStream fos = new FileOutputStream(getFile(urlPath), false);
        try {
            byte[] buffer = new byte[size];
            int len = 0;
            while ((len = inputStream.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            if (inputStream != null) {
                inputStream.close();
            }
        } finally {
            if (fos != null) {
                fos.close();
            }
        }
    }

    /**
     * 得到缓存文件
     *
     * @param urlPath
     * @return
     */
    public File getFile(String urlPath) {
        File file = null;
        try {
            File file2 = new File(PATH);
            if (!file2.exists()) {
                file2.mkdirs();
            }
            // The same URL always maps to the same file name, and the directory is created again
            // if it was removed.
            file = new File(PATH + "/" + MD5Util.getMD5String(urlPath));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    public static byte[] Bitmap2Byte(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }
}
