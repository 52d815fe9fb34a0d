/*
 * Static image helpers: circular cropping and scaling of bitmaps, a download path that caches into
 * its own ImgCache directory under CacheManager.cacheDir, saving a bitmap as JPEG, and loading a
 * drawable resource through Glide. downloadBitmap works like ImageCache's download: it follows one
 * redirect hop at most, writes the bytes to a file named by the MD5 of the URL, then decodes them
 * back from that file. On failure it returns null and deletes the file. Unlike ImageCache, it does
 * not encode the URL first. displayResource reports animated GIF resources to an optional listener
 * through WeakDrawableRef.
 */
package elearning.qsxt.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.widget.ImageView;

import com.obrario.libcommon.utils.FileUtil;
import com.obrario.libcommon.utils.LogUtil;
import com.obrario.libcommon.utils.MD5Util;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;

import elearning.qsxt.utils.course.model.CacheManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class ImageUtils {

    /**
     * Used by both getCacheFile and saveBitmap, so downloaded entries and saved bitmaps share this
     * directory.
     */
    public static final String cacheDir = CacheManager.cacheDir + "/ImgCache";

    /**
     * Scales the shorter side to size, then masks with a circle of diameter size; SRC_IN keeps
     * source pixels only where the circle was drawn. The source is drawn at 0,0, so a 200x100
     * bitmap with size 50 becomes 100x50 and only its left 50x50 square is kept. Any exception, as
     * with a size of 0, returns null.
     */
    public static Bitmap toCircle(Bitmap source, int size) {
        try {
            Paint paint = new Paint();
            paint.setAntiAlias(true);

            source = scaleBitmap(source, size);
            Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(source, 0, 0, paint);
            return output;
        } catch (Exception e) {
            return null;
        }
    }

    public static Bitmap downloadBitmap(String url) {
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
            // Redirect statuses 301, 302, 303 and 307 are followed once through Location; any
            // other status reads the body, and an error status throws from getInputStream into the
            // catch.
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
                    // A redirect without Location returns null before anything is written.
                    return null;
                }
            } else {
                is = conn.getInputStream();
            }

            if (is == null) {
                return null;
            }
            writeToCache(is, url);
            bmp = readCachedBitmap(url);
        } catch (Exception e) {
            // Removes a partial or failed cache file so the next download starts fresh.
            getCacheFile(url).delete();
            LogUtil.e("getBitMapFromUrl Exception", url, e);
        } finally {
            FileUtil.close(is);
            if (conn != null) {
                conn.disconnect();
            }
            // The redirect connection is cast to HttpURLConnection even for https, which works
            // because HttpsURLConnection is a subclass of it.
            if (temp != null && temp[1] != null) {
                ((HttpURLConnection) temp[1]).disconnect();
            }
        }
        return bmp;
    }

    public static File getCacheFile(String url) {
        File dir = null;
        File file = null;
        try {
            dir = new File(cacheDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            file = new File(cacheDir + "/" + MD5Util.getMD5String(url));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Slot 0 holds the stream, or null on failure, and slot 1 holds the connection, which the
     * caller disconnects in its finally block.
     */
    private static Object[] openHttpStream(String location) {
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

    private static Object[] openHttpsStream(String location) {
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

    /**
     * Returns the path of cacheDir/bitName. An existing file of that name is returned without
     * writing, so a different bitmap saved under a reused name is not stored. mkdir creates only
     * the last directory, so its parent must already exist. On IOException the file is deleted and
     * null is returned.
     */
    public static String saveBitmap(Bitmap bitmap, String bitName) {
        File file;
        String url;
        File dir = new File(cacheDir);
        if (!dir.exists()) {
            dir.mkdir();
        }
        file = new File(dir, bitName);
        if (file.exists()) {
            return file.getPath();
        }

        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                // JPEG has no alpha channel, so any transparency is lost even at quality 100.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
        }
        if (file.exists()) {
            url = file.getPath();
        } else {
            url = null;
        }
        return url;
    }

    /**
     * Scales both sides by size divided by the shorter side, keeping the aspect ratio; a 300x150
     * bitmap with size 75 uses 0.5 and becomes 150x75, and the true flag filters while scaling.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float size) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scale = size / Math.min(width, height);
        Matrix m = new Matrix();
        m.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true);
    }

    private static void writeToCache(InputStream is, String url) throws Exception {
        int len = 0, availLen = 0;
        // The buffer is available() bytes, or 1 MiB when that is 0; both streams, including the
        // caller's input stream, are closed in finally.
        availLen = is.available() != 0 ? is.available() : 1024 * 1024;
        FileOutputStream fos = new FileOutputStream(getCacheFile(url), false);
        try {
            byte[] tmp = new byte[availLen];
            while ((len = is.read(tmp)) != -1) {
                fos.write(tmp, 0, len);
            }
        } finally {
            FileUtil.close(is, fos);
        }
    }

    private static Bitmap readCachedBitmap(String url) {
        Bitmap bmp = null;
        try {
            FileInputStream fis = new FileInputStream(getCacheFile(url));
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Values of 1 or less mean full-size decoding; a file that will not decode is deleted.
            opts.inSampleSize = 0;
            bmp = BitmapFactory.decodeStream(fis, null, opts);
            if (bmp == null) {
                getCacheFile(url).delete();
            }
            fis.close();
        } catch (Exception e) {
        }
        return bmp;
    }

    public static void displayResource(ImageView view, int resId, boolean isRound) {
        displayResource(view, resId, isRound, null);
    }

    /**
     * A null view is ignored. The listener receives only resources of type GifDrawable, and only
     * wrapped in a weak reference.
     */
    public static void displayResource(ImageView view, int resId, boolean isRound, final ImageReadyListener listener) {
        if (view == null) {
            return;
        }
        DrawableTypeRequest<Integer> builder = Glide.with(view.getContext()).load(resId);

        // SOURCE keeps the original resource data in Glide's disk cache.
        builder.diskCacheStrategy(DiskCacheStrategy.SOURCE);

        if (listener != null) {
            builder.listener(new RequestListener<Integer, GlideDrawable>() {
                // Returning false from both callbacks lets Glide continue its normal handling, so
                // the target still receives the resource or the error.
                @Override
                public boolean onException(Exception e, Integer model, Target<GlideDrawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, Integer model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    if (resource instanceof GifDrawable) {
                        listener.onReady(new WeakDrawableRef((GifDrawable) resource));
                    }
                    return false;
                }
            });
        }

        GlideDrawableImageViewTarget into = null;
        // isRound true uses the target's default GIF loop count; false passes 1, so a GIF plays
        // one loop.
        if (isRound) {
            into = new GlideDrawableImageViewTarget(view);
        } else {
            into = new GlideDrawableImageViewTarget(view, 1);
        }
        builder.into(into);
    }

    /**
     * Called only when a loaded resource is a GifDrawable.
     */
    public interface ImageReadyListener {
        void onReady(WeakDrawableRef drawableRef);
    }

    /**
     * Holds a GifDrawable weakly, so a listener can query it without keeping it alive.
     */
    public static class WeakDrawableRef {

        private final WeakReference<GifDrawable> drawableRef;

        WeakDrawableRef(GifDrawable drawable) {
            drawableRef = new WeakReference<GifDrawable>(drawable);
        }

        /**
         * False once the drawable has been collected or when it is not running.
         */
        public boolean isAnimating() {
            GifDrawable drawable = drawableRef != null ? drawableRef.get() : null;
            return drawable != null && drawable.isRunning();
        }
    }
}
