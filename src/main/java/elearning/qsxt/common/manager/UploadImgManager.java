/*
 * Helps an Activity get a photo and turn it into Base64 text. showPicDialog checks camera and
 * storage permissions and offers the camera or the gallery. It starts the chosen activity with the
 * CAMERA or ALBUM request code. initFilePath builds a timestamped path under DCIM/Camera.
 * revitionImageSize decodes an image file shrunk by a power of two to fit a pixel budget.
 * Bitmap2Base64Str and getImageStr encode a Bitmap or a file's raw bytes as Base64, returning null
 * when there is nothing to encode or the file can't be read.
 */
package elearning.qsxt.common.manager;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.thoughtworks.xstream.core.util.Base64Encoder;

import edu.zalteno.qsxt.R;

import elearning.common.utils.util.IoUtil;
import elearning.common.utils.util.ToastUtil;
import elearning.qsxt.common.dialog.ActionSheetDialog;
import elearning.qsxt.common.dialog.DialogUtils;
import elearning.qsxt.utils.PermissionsUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UploadImgManager {

    /**
     * Request codes passed to startActivityForResult; callers compare the returned requestCode
     * against them.
     */
    public static final int CROP = 2;
    public static final int CAMERA = 3;
    public static final int ALBUM = 4;

    public static String initFilePath() {
        // Creates the directory when it is missing; the result of mkdirs is not checked.
        File fromFile = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
        if (!fromFile.exists()) {
            fromFile.mkdirs();
        }
        // The quoted IMG is literal, so names read IMG_yyyyMMdd_HHmmss.jpg with the digits filled
        // in; two calls in the same second give the same path.
        String outTime = "'IMG'_yyyyMMdd_HHmmss";
        SimpleDateFormat sdf = new SimpleDateFormat(outTime);
        String strImgName = sdf.format(new Date()) + ".jpg";
        return fromFile + "/" + strImgName;
    }

    public static String Bitmap2Base64Str(Bitmap bitmap) {
        String base64Str = null;
        // A null or recycled bitmap yields null.
        if (bitmap != null && !bitmap.isRecycled()) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so Android ignores the quality value of 100 for this format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] bytes = baos.toByteArray();
            Base64Encoder base64Encoder = new Base64Encoder();
            base64Str = base64Encoder.encode(bytes);
        }
        return base64Str;
    }

    public static String getImageStr(String imgFilePath) {
        byte[] data = null;
        InputStream in = null;
        try {
            in = new FileInputStream(imgFilePath);
            // The buffer is sized from available() and filled by a single read. On IOException the
            // stream is still closed by finally and null is returned.
            data = new byte[in.available()];
            in.read(data);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            IoUtil.close(in);
        }
        Base64Encoder encoder = new Base64Encoder();
        return encoder.encode(data);
    }

    /**
     * size is a pixel-count limit: the image is decoded with the smallest power-of-two sample size
     * whose width times height fits it. Returns null if the file can't be read.
     */
    public static Bitmap revitionImageSize(String path, int size) {
        InputStream in = null;
        Bitmap bitmap = null;
        try {
            in = new FileInputStream(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode reads width and height without pixels. It consumes the stream,
            // so a new stream is opened for the real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int i = 0;
            while (true) {
                // Halves both sides each step. For 4000x3000 with size 1,000,000: i=0 gives
                // 12,000,000, i=1 gives 3,000,000, and i=2 gives 750,000, which fits, so
                // inSampleSize is 4.
                if ((options.outWidth >> i) * (options.outHeight >> i) <= size) {
                    in = new FileInputStream(path);
                    options.inSampleSize = (int) Math.pow(2.0, i);
                    options.inJustDecodeBounds = false;
                    bitmap = BitmapFactory.decodeStream(in, null, options);
                    break;
                }
                i += 1;
            }
        } catch (IOException e) {
            // 读取失败时返回当前结果
        } finally {
            IoUtil.close(in);
        }
        return bitmap;
    }

    //选择拍照或相册
    public static void showPicDialog(final Activity context, final Uri uri) {
        // 需要相机和存储权限
        if (!PermissionsUtil.isHasPermission(context, Manifest.permission.CAMERA) || !PermissionsUtil.isHasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Returns without a dialog or a permission request when either permission is missing.
            return;
        }
        // Two choices: take a photo (拍照), which opens the camera, or album (相册), which opens the
        // gallery picker.
        DialogUtils.showSheetDialog(context, "拍照", new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                startCamera(context, uri);
            }
        }, "相册", new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                // Picks from external images; the chosen image comes back with the ALBUM request
                // code.
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                context.startActivityForResult(intent, UploadImgManager.ALBUM);
            }
        });
    }

    public static void startCamera(Activity context, Uri uri) {
        // The camera is only started when external storage is mounted; otherwise a toast shows the
        // no_sd_card string.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            try {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // EXTRA_OUTPUT asks the camera app to write the full-size image to the given uri.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                context.startActivityForResult(intent, UploadImgManager.CAMERA);
            } catch (ActivityNotFoundException anfe) {
                // Thrown when no activity can handle the capture intent; the user gets a toast
                // instead.
                ToastUtil.toast(context,
                        context.getString(R.string.no_storage_directory_found));
            }
        } else {
            ToastUtil.toast(context,
                    context.getString(R.string.no_sd_card));
        }
    }
}
