/*
 * Helpers for shaping bitmaps, downloading images through a disk cache, and loading GIFs with
 * Fresco. The download path starts in getBitmapFromUrl, which opens the URL, follows at most one
 * redirect through getInputStreamByHttp or getInputStreamByHttps, and streams the body into a
 * cache file. getFile names that file from an MD5Util digest of the original URL, and
 * getBitMapFromSDCard then decodes it. On a thrown error or a failed decode, the cache file is
 * deleted. createCircleImage builds on getResizedBitmap, which recycles its input, while
 * createRoundedCornerBitmap leaves its input untouched.
 */
package elearning.qsxt.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import elearning.common.utils.util.IoUtil;
import elearning.qsxt.utils.localserver.msf.config.ResourceFactory;
import com.obrario.libcommon.utils.LogUtil;
import com.obrario.libcommon.utils.MD5Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * 用来处理bitmap的格式等
 */
public class ImageUtil
{
    /** 缓存图片的路径 **/
    private static final String PATH_ON_EXSDCARD = ResourceFactory.BASE_PATH_ON_SDCARD_ROOT + "/ImgCache";

    /** 相片缩小比例，直接影响内存大小 **/
    private static int zoomSize = 0;

    /**
     * 生成圆形图片. 1、需要设置输出的大小，固定大小或者参数。
     * 2、需要对图像进行 缩放（加宽，加长，放大，缩小）处理，需要进行基于Matrix处理。
     */
    public static Bitmap createCircleImage(Bitmap inputBitmap, int pLength)
    {
        Bitmap newBm = null;
        try {
            Paint p = new Paint();
            p.setAntiAlias(true);

            // getResizedBitmap scales so the shorter side equals pLength and recycles inputBitmap.
            // For example, a 200x100 input with pLength 50 is scaled by 0.5 to 100x50; because it
            // is drawn at the origin, the circle shows its left 50x50 part.
            Bitmap bitmap = getResizedBitmap(inputBitmap, pLength);
            newBm = Bitmap.createBitmap(pLength, pLength, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(newBm);
            // The opaque circle, centred at pLength / 2 with radius pLength / 2, is the mask.
            // Under SRC_IN the next draw keeps bitmap pixels only where the circle has alpha, so
            // the corners stay transparent.
            c.drawCircle(pLength / 2, pLength / 2, pLength / 2, p);

            p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            c.drawBitmap(bitmap, 0, 0, p);
        } catch (Exception e) {
            // Any failure, including a null input, gives null rather than a partly drawn bitmap.
            return null;
        }
        return newBm;
    }

    /**
     * params bm 待处理的图片 params size 返回多大的图片尺寸 return Bitmap
     */
    public static Bitmap getResizedBitmap(Bitmap bm, float minSize)
    {
        int width = bm.getWidth();
        int height = bm.getHeight();

        int min = Math.min(width, height);
        // The scale factor makes the shorter side equal minSize and keeps the aspect ratio. For
        // example, 400x300 with minSize 150 gives 0.5 and a 200x150 result.
        float sacleSize = minSize / min;

        Matrix matrix = new Matrix();
        matrix.postScale(sacleSize, sacleSize);

        // The source bitmap is recycled after scaling unless it is itself returned, so callers
        // must treat bm as consumed.
        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        boolean isChange = (bm != null) & (!bm.isRecycled()) & (resizedBitmap != bm);
        if (isChange) {
            bm.recycle();
        }
        return resizedBitmap;
    }

    /**
     * 生成圆角图片.
     * 
     * @param bitmap 原图
     * @param roundPx 圆角弧度
     */
    public static Bitmap createRoundedCornerBitmap(Bitmap bitmap, float roundPx)
    {
        // The output has the source size in ARGB_8888 so its corners can be transparent; the
        // source bitmap is neither changed nor recycled.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final int color = 0xFF424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        // Clears the canvas to fully transparent. The grey colour below acts only as an opaque
        // mask, since SRC_IN takes colour from the bitmap and alpha from the mask.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The same rect is used for source and destination, so the bitmap is copied 1:1 and
        // clipped to the rounded rectangle.
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * 以Url 形式 加载一个位图
     *
     * @return 若加载失败则返回null ,注意判断错误。
     */
    public static Bitmap getBitmapFromUrl(String path)
    {
        Bitmap result = null;
        // fpath keeps the original URL, so the cache file is keyed by it even when the body comes
        // from a redirect target.
        String fpath = path;
        InputStream is = null;
        HttpURLConnection conn = null;
        Object[] objs = null;
        try {
            URL newUrl = null;
            try {
                newUrl = new URL(path);
            } catch (Exception e) {
                // A URL that cannot be parsed removes any cache file stored under that key before
                // returning null.
                getFile(path).delete();
                LogUtil.e("getBitMapFromUrl Exception", path, e);
                return null;
            }
            conn = (HttpURLConnection) newUrl.openConnection();
            // Redirects are handled by hand. Only a single 301, 302, 303 or 307 hop is followed,
            // and it may switch between http and https.
            conn.setInstanceFollowRedirects(false);
            // The connect timeout is 8 seconds; no read timeout is set on this connection.
            conn.setConnectTimeout(8000);
            conn.connect();
            String Location = null;
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_MOVED_TEMP || code == HttpURLConnection.HTTP_MOVED_PERM
                    || code == HttpURLConnection.HTTP_SEE_OTHER || code == 307) {
                Location = conn.getHeaderField("Location");
                if (Location == null) {
                    // A redirect without a Location header yields null without touching the cache.
                    return null;
                }
                if (Location.startsWith("https")) {
                    objs = getInputStreamByHttps(Location);
                } else {
                    objs = getInputStreamByHttp(Location);
                }
                // A helper whose connection failed leaves slot 0 null, so is stays null and the
                // method returns null below without touching the cache.
                if (objs != null && objs[0] != null) {
                    is = (InputStream) objs[0];
                }
            } else {
                is = conn.getInputStream();
            }
            if (is == null) {
                return null;
            }
            // The bitmap is decoded from the file just written rather than from the stream, so the
            // cache file already exists when decoding runs.
            writeInputStream2SDCard(is, fpath);
            result = getBitMapFromSDCard(fpath);
        } catch (Exception e) {
            // Any IO or decode exception deletes the partly written cache file, and result stays
            // null.
            getFile(path).delete();
            LogUtil.e("getBitMapFromUrl Exception", path, e);
        } finally {
            // Closes the stream and disconnects the first connection and, if one was opened, the
            // redirect connection held in objs[1].
            IoUtil.close(is);
            if (conn != null) {
                conn.disconnect();
            }
            if (objs != null && objs[1] != null) {
                ((HttpURLConnection) objs[1]).disconnect();
            }
        }
        return result;
    }

    private static void writeInputStream2SDCard(InputStream is, String path) throws Exception
    {
        // The buffer size is the stream's available() estimate, or 1 MiB when that reports 0. For
        // example, available() of 4096 gives a 4 KB buffer that is reused for every read.
        int nfile = 1024 * 1024;
        if (is.available() != 0) {
            nfile = is.available();
        }
        // Append is false, so an earlier cache file for the same key is overwritten.
        FileOutputStream fos = new FileOutputStream(getFile(path), false);
        try {
            byte[] b = new byte[nfile];
            int len = 0;
            while ((len = is.read(b)) != -1) {
                fos.write(b, 0, len);
            }
            if (is != null) {
                is.close();
            }
        } finally {
            if (fos != null) {
                fos.close();
            }
        }
    }

    /** 获取缓存文件 **/
    public static File getFile(String path)
    {
        File file = null;
        String editPath;
        try {
            editPath = PATH_ON_EXSDCARD;
            // Creates the cache directory on first use so the file can be opened for writing.
            File parentFile = new File(editPath);
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            // The file name is the MD5Util digest of the full path string, so each distinct URL
            // gets its own file and a repeated URL reuses it. If an exception is thrown, null is
            // returned.
            file = new File(editPath + "/" + MD5Util.getMD5String(path));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return file;
    }

    private static Bitmap getBitMapFromSDCard(String path) throws Exception
    {
        Bitmap bitmap = null;
        FileInputStream fileinput = null;
        try {
            File file = getFile(path);
            fileinput = new FileInputStream(file);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // zoomSize is 0, which BitmapFactory treats as a sample size of 1, so the image is
            // decoded at full size.
            options.inSampleSize = zoomSize;
            bitmap = BitmapFactory.decodeStream(fileinput, null, options);
            if (bitmap == null) {
                // A null decode means the file is not a readable image, so it is removed from the
                // cache.
                getFile(path).delete();
            }
            fileinput.close();
        } catch (Exception e) {
            LogUtil.e("getBitMapFromSDCard Exception", path, e);
        } finally {
            IoUtil.close(fileinput);
        }
        return bitmap;
    }

    private static Object[] getInputStreamByHttps(String urlStr)
    {
        // Slot 0 holds the input stream and slot 1 the connection, so the caller can close both.
        // The stream slot stays null if connecting or reading failed.
        Object[] objs = new Object[2];
        HttpsURLConnection conn = null;
        InputStream is = null;
        try {
            URL newUrl = new URL(urlStr);
            conn = (HttpsURLConnection) newUrl.openConnection();
            conn.setConnectTimeout(8000);
            conn.connect();
            is = conn.getInputStream();
        } catch (Exception e) {
            LogUtil.e("getInputStreamByHttps Exception", urlStr, e);
        }
        objs[0] = is;
        objs[1] = conn;
        return objs;
    }

    private static Object[] getInputStreamByHttp(String urlStr)
    {
        Object[] objs = new Object[2];
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            URL newUrl = new URL(urlStr);
            conn = (HttpURLConnection) newUrl.openConnection();
            conn.setConnectTimeout(8000);
            conn.connect();
            is = conn.getInputStream();
        } catch (Exception e) {
            LogUtil.e("getInputStreamByHttp Exception", urlStr, e);
        }
        objs[0] = is;
        objs[1] = conn;
        return objs;
    }

    /**
     * 加载gif 图片
     */
    public static void loadGifPicInApp(SimpleDraweeView simpleDraweeView, int resId, boolean isAutoPlay)
    {
        if (simpleDraweeView != null) {
            // Builds a res URI whose path is the resource id, which Fresco loads from the app's
            // own resources; a null view is skipped.
            Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(resId)).build();
            DraweeController draweeController = Fresco.newDraweeControllerBuilder().setUri(uri)// 设置uri
                    .setAutoPlayAnimations(isAutoPlay) // 设置加载图片完成后是否直接进行播放
                    .build();
            simpleDraweeView.setController(draweeController);
        }
    }

}
