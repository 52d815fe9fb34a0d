/*
 * Helpers for getting a picture from the camera or gallery and turning it into Base64 text for
 * upload. showPicDialog offers both sources and starts the chosen activity with CAMERA or ALBUM as
 * the request code, so the caller's result handler can tell them apart. initFilePath makes a
 * target path for a camera shot, and revitionImageSize decodes a file scaled down.
 * Bitmap2Base64Str produces the Base64 string from a bitmap, and getImageStr produces it straight
 * from a file.
 */
package elearning.qsxt.train.course.qanda.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.thoughtworks.xstream.core.util.Base64Encoder;

import elearning.common.utils.util.IoUtil;
import elearning.common.utils.util.ToastUtil;
import elearning.qsxt.common.dialog.ActionSheetDialog;
import elearning.qsxt.train.common.dialog.DialogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @desc 上传/拍摄图片管理
 */

public class UploadImgManager {

    /**
     * Request codes for startActivityForResult; they need to differ from each other and from the
     * host activity's other request codes.
     */
    public static final int CROP = 2;

    public static final int CAMERA = 3;

    public static final int ALBUM = 4;

    /**
     * Creates DCIM/Camera on external storage if it is absent. It returns a path in that folder
     * named IMG_ plus the current date and time in yyyyMMdd_HHmmss form, with a .jpg suffix, so
     * two shots in the same second get the same name.
     */
    public static String initFilePath() {
        // whether exist file Folder
        File file = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
        if (!file.exists()) {
            file.mkdirs();
        }
        // file name
        String strImgName = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
        return file + "/" + strImgName;
    }


    /**
     * @desc 将bitmap转换成base64字符串
     */
    public static String Bitmap2Base64Str(Bitmap bm) {

        String base64Str = null;
        // A null or recycled bitmap yields null rather than an exception. PNG is lossless, so the
        // quality value 100 does not change the output.
        if (bm != null && !bm.isRecycled()) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
            base64Str = new Base64Encoder().encode(baos.toByteArray());
        }
        return base64Str;
    }

    /**
     * @功能 将指定的图片路径进行base64编码，返回字符串
     */
    public static String getImageStr(String imgFilePath) {// 将图片文件转化为字节数组字符串，并对其进行Base64编码处理
        String data = null;
        byte[] tempByte = null;
        InputStream in = null;
        try {
            in = new FileInputStream(imgFilePath);
            // The buffer is sized from available() and filled by one read. An IOException while
            // opening or reading returns null.
            tempByte = new byte[in.available()];
            in.read(tempByte);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            IoUtil.close(in);
        }
        Base64Encoder encoder = new Base64Encoder();
        data = encoder.encode(tempByte);
        return data;
    }

    /**
     * @功能 按比例缩小图片
     */
    public static Bitmap revitionImageSize(String path, int size) {
        Bitmap tempBitmap = null;
        InputStream temp = null;
        // A picture whose path could not be found cannot be shown.
        if (path == null) {
            return null;
        }
        try {
            temp = new FileInputStream(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(temp, null, options);
            temp.close();
            // Finds the smallest shift i whose halved-i-times width and height give a pixel count
            // within size. Example: a 4000x3000 image with size 1000000 gives 12000000 at i=0,
            // 3000000 at i=1 and 750000 at i=2, so scale is 2 and inSampleSize becomes 4.
            int scale = 0;
            for (int i = 0; ; i++) {
                if ((options.outWidth >> i) * (options.outHeight >> i) <= size) {
                    scale = i;
                    break;
                }
            }
            // The first stream was consumed by the bounds-only decode, so the file is opened again
            // for the real decode.
            temp = new FileInputStream(path);
            options.inSampleSize = (int) Math.pow(2.0D, scale);
            options.inJustDecodeBounds = false;
            tempBitmap = BitmapFactory.decodeStream(temp, null, options);
        } catch (IOException e) {
            tempBitmap = null;
        } finally {
            IoUtil.close(temp);
        }
        return tempBitmap;
    }

    /**
     * @功能 拍摄/相册选择操作框
     */
    public static void showPicDialog(final Activity context, final Uri uri) {
        DialogUtils.showSheetDialog(context, "拍照", new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                // The camera writes its output to the given uri, so the shot is refused with a
                // toast when external storage is not mounted.
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    ToastUtil.toast(context, "没有SD卡");
                    return;
                }
                try {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    // ActivityNotFoundException arises when no app handles the capture intent; the
                    // user gets a toast instead of a crash.
                    context.startActivityForResult(intent, CAMERA);
                } catch (ActivityNotFoundException e) {
                    ToastUtil.toast(context, "没有找到储存目录");
                }
            }
        }, "相册", new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                // Picks an image from the external media store; the chosen item comes back in the
                // result for request code ALBUM.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                context.startActivityForResult(intent, ALBUM);
            }
        });
    }

}
