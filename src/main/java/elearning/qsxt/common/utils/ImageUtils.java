/*
 * Static helpers for photos: timestamped paths in the camera folder, launching the camera, asking
 * for write permission before a picture chooser, base64 PNG encoding, and shrinking bitmaps by
 * area. decodeSampled reads a file's bounds first, picks a power-of-two sample size so the decoded
 * pixel count fits a budget, decodes again, then rotates the result upright from the file's EXIF
 * orientation tag.
 */
package elearning.qsxt.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.FragmentActivity;

import com.obrario.libcommon.utils.FileUtil;
import com.obrario.libcommon.utils.ToastUtil;

import elearning.qsxt.common.dialog.CommonDialogs;
import elearning.qsxt.common.permission.PermissionDialogs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageUtils {

    public static String createPhotoPath() {
       return createFilePath("jpg");
    }

    public static String createFilePath(String extension) {
        File savePath = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
        if (!savePath.exists()) {
            savePath.mkdirs();
        }
        // Names take the form IMG_yyyyMMdd_HHmmss plus the extension, accurate only to the second,
        // so two calls within one second return the same path.
        String picName = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.getDefault())
                .format(new Date()) + '.' + extension;
        return savePath + "/" + picName;
    }

    public static String encodeToBase64(Bitmap bitmap) {
        // A null or recycled bitmap yields null instead of an exception; PNG is lossless, so the
        // quality value 100 has no effect.
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] byteArray = baos.toByteArray();
        return new com.thoughtworks.xstream.core.util.Base64Encoder().encode(byteArray);
    }


    /**
     * maxSize is an area in pixels and is turned into a side limit; with maxSize 1,000,000 the
     * limit is 1000, so 2000x500 scales by min(0.5, 2) = 0.5 to 1000x250. Because only side length
     * is tested, 1200x100 is also scaled, even though its area is small.
     */
    public static Bitmap scaleToArea(Bitmap bitmap, double maxSize) {
        double maxBorder = Math.sqrt(maxSize);
        if (bitmap.getWidth() > maxBorder || bitmap.getHeight() > maxBorder) {
            Matrix matrix = new Matrix();
            float ratio = (float) Math.min(
                    maxBorder / bitmap.getWidth(),
                    maxBorder / bitmap.getHeight());
            matrix.postScale(ratio, ratio);
            // The source bitmap is not recycled here, so the caller still owns it.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }

    public static void saveWithPermission(final FragmentActivity activity, final Uri photoUri) {
        PermissionDialogs.requestPermissions(
                activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                () -> CommonDialogs.showPictureChooser(activity, photoUri));
    }

    /**
     * Returns null for a null path, an unreadable file or a failed decode, since IOException is
     * swallowed.
     */
    public static Bitmap decodeSampled(String path, int targetSize) {
        InputStream stream = null;
        Bitmap resultBitmap = null;
        // A picture whose path could not be found cannot be shown.
        if (path == null) {
            return null;
        }
        try {
            stream = new FileInputStream(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(stream, null, options);
            // The bounds-only pass has consumed the stream, so it is closed and a fresh one is
            // opened for the real decode.
            stream.close();
            int W = options.outWidth;
            int H = options.outHeight;
            // smallest power-of-two sample size whose pixel count fits targetSize
            int n = 0;
            // Example: 4000x3000 with targetSize 1,000,000 gives 12M at n=0, 3M at n=1 and 750,000
            // at n=2, so the sample size is 4.
            while ((W >> n) * (H >> n) > targetSize) {
                n++;
            }
            stream = new FileInputStream(path);
            options.inSampleSize = (int) Math.pow(2, n);
            options.inJustDecodeBounds = false;
            resultBitmap = BitmapFactory.decodeStream(stream, null, options);

        } catch (IOException ignore) {

        } finally {
            FileUtil.close(stream);
        }
        // A failed decode returns null without reading EXIF.
        return resultBitmap == null ? null : rotateBitmap(resultBitmap, path);
    }

    private static Bitmap rotateBitmap(Bitmap bitmap, String path) {
        int degree = readOrientation(path);
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        // The source is recycled only when a distinct bitmap came back, so the returned bitmap is
        // never recycled.
        if (result != null && !result.equals(bitmap)) {
            bitmap.recycle();
        }
        return result;
    }

    private static int readOrientation(String filepath) {
        int degree = 0;
        try {
            ExifInterface exif = new ExifInterface(filepath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
            // Orientation 8 maps to 270, 6 to 90 and 3 to 180; every other value, including the
            // default 1 for a missing tag, and any read failure give 0.
            switch (orientation) {
                case 8:
                    degree = 270;
                    break;
                case 6:
                    degree = 90;
                    break;
                case 3:
                    degree = 180;
                    break;
            }
        } catch (IOException ignore) {

        }
        return degree;
    }

    public static void captureImage(Activity activity, Uri imageSavePath) {
        // If external storage is not mounted, a toast is shown and no camera is launched.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageSavePath);
                // The photo is written to imageSavePath, and the result comes back to the activity
                // with request code 3.
                activity.startActivityForResult(intent, 3);
            } catch (ActivityNotFoundException e) {
                // Reached when no installed app handles the capture intent.
                ToastUtil.toast(activity, activity.getString(2131756164));
            }
        } else {
            ToastUtil.toast(activity, activity.getString(2131756162));
        }
    }


}
