/*
 * Builds a shareable course poster from bitmaps. drawPosterText draws boxes and text straight onto
 * a background bitmap. composePoster copies a background and draws the cover, QR code, logo and
 * badge into fixed slots. saveBitmap and saveToGallery write JPEG files, and captureView renders a
 * View to a bitmap. Every position is a fraction of the poster width or height, and getOffsets
 * shifts the score and the date, cover and badge column according to how long the score text is.
 */
package elearning.qsxt.utils.misc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.obrario.libcommon.R;
import com.obrario.libcommon.utils.ToastUtil;

import elearning.CApplication;
import elearning.qsxt.course.coursecommon.model.CourseStudyInfo;
import elearning.qsxt.utils.course.model.CacheManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * 海报片生成工具类
 *
 */

public class PosterUtil {

    /**
     * Prefix for saved share images; saveBitmap appends a random UUID and ".jpg" directly to it.
     */
    private static final String shareDir = CacheManager.cacheDir + "/Share";

    private static String generateUuid() {
        return UUID.randomUUID().toString();
    }
    /**
     * 获得徽章的背景矩形
     *
     * @return 徽章背景矩形
     */
    private static Rect getBadgeRect(int width, int height, CourseStudyInfo info) {
        // Uses the second offset from getOffsets, the same shift given to the cover slot and the
        // date boxes, so they move together. With width 1000 and a five-character score, offset
        // 110 puts the badge at x 940 to 990.
        int offset = getOffsets(info, width)[1];
        return new Rect(
                   (int) (width * 0.83) + offset,
                   (int) (height * 0.663),
                   (int) (width * 0.88) + offset,
                   (int) (height * 0.814));
    }

    /**
     * Writes the bitmap as a full-quality JPEG under a new random name and returns its absolute
     * path. It returns null when external storage is not mounted or when any file step throws
     * IOException.
     */
    public static String saveBitmap(Bitmap bm) {

        boolean sdCardExist = Environment.getExternalStorageState().equals(
                                  Environment.MEDIA_MOUNTED);// 判断sd卡是否存在
        if (!sdCardExist)
            return null;
        File bitmapFile;
        try {
            bitmapFile = new File(shareDir + generateUuid() + ".jpg");
            if (!bitmapFile.exists()) {// 若图片文件不存在则重新创建
                // Parent directories are created first, since createNewFile throws IOException
                // when they are missing.
                bitmapFile.getParentFile().mkdirs();
                bitmapFile.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(bitmapFile);
            // The finally block closes the stream even if compress or flush throws; that
            // IOException then reaches the outer catch and null is returned.
            try {
                bm.compress(CompressFormat.JPEG, 100, fos);

                fos.flush();
            } finally {
                fos.close();
            }
        } catch (IOException e) {
            return null;
        }
        return bitmapFile.getAbsolutePath();

    }

    /**
     * @return 专题名称文字矩形
     */
    private static Rect getLogoRect(int width, int height) {
        // Top-left slot for the logo: on a 1000×2000 poster it spans x 40 to 373 and y 54 to 236.
        return new Rect((int) (width * 0.04),
                   (int) (height * 0.027),
                   (int) (width * 0.373),
                   (int) (height * 0.118));
    }

    /**
     * 生成海报
     *
     * @param cover     课程封面
     * @param badge     徽章
     * @param qrCode    二维码
     * @param logo      专题Logo
     * @param poster    海报背景
     * @param info      课程信息
     * @return 生成的海报
     */
    public static Bitmap composePoster(Bitmap cover,
                                       Bitmap badge, Bitmap qrCode, Bitmap logo,
                                       Bitmap poster, CourseStudyInfo info) {
        // Without a cover or a background nothing is composed. The QR code, logo and badge are
        // optional and are skipped when null.
        if (cover == null || poster == null)
            return null;

        Rect coverRect = getCoverRect(poster.getWidth(),
                                      poster.getHeight(), info);
        Rect qrRect = getQrRect(poster.getWidth(), poster.getHeight());
        Rect logoRect = getLogoRect(poster.getWidth(), poster.getHeight());
        Rect badgeRect = getBadgeRect(poster.getWidth(),
                                      poster.getHeight(), info);

        // Draws on a mutable copy, so the background passed in stays unchanged and can be reused
        // for another poster.
        Bitmap result = poster.copy(Config.ARGB_8888, true);
        try {
            Canvas canvas = new Canvas(result);

            // A null source rectangle draws the whole bitmap scaled to fill the target slot, so
            // each image is stretched to its slot's shape.
            canvas.drawBitmap(cover, null, coverRect, null);
            if (qrCode != null)
                canvas.drawBitmap(qrCode, null, qrRect, null);

            if (logo != null)
                canvas.drawBitmap(logo, null, logoRect, null);

            if (badge != null)
                canvas.drawBitmap(badge, null, badgeRect, null);
        } catch (Exception e) {
            e.printStackTrace();
            // Any drawing failure gives null rather than a partly drawn poster.
            result = null;
        }
        return result;
    }

    /**
     * 获得课程封面矩形
     *
     * @return 课程封面矩形
     */
    private static Rect getCoverRect(int width, int height, CourseStudyInfo info) {
        // With width 1000 and a six-character score, offset 120 moves the cover from x 588 to 809
        // over to x 708 to 929. The vertical range of 0.663 to 0.814 matches the badge slot.
        int offset = getOffsets(info, width)[1];
        return new Rect(
                   (int) (width * 0.588) + offset,
                   (int) (height * 0.663),
                   (int) (width * 0.809) + offset,
                   (int) (height * 0.814));
    }

    /**
     * 获得二维码背景矩形
     *
     * @return 二维码背景矩形
     */
    private static Rect getQrRect(int width, int height) {
        // The QR slot ignores score offsets and always sits at the right edge, from 0.701 to 0.973
        // of the width.
        return new Rect((int) (width * 0.701),
                   (int) (height * 0.558),
                   (int) (width * 0.973),
                   (int) (height * 0.665));
    }

    /**
     * 绘制海报上的文字
     *
     * @param context 上下文
     * @param image   背景
     * @param info    课程学习信息
     */
    public static Bitmap drawPosterText(Context context, Bitmap image, CourseStudyInfo info) {
        // Draws onto the passed bitmap itself, which must be mutable. Any failure, such as an
        // immutable image, a missing font asset, null text or an empty score, is caught and
        // returns null, possibly after part of the poster has been drawn.
        Canvas canvas;
        try {
            // 海报的长和高
            int utW = image.getWidth();
            int utH = image.getHeight();
            // 不同长度分数ID与分数的偏移量
            int offsetTG = getOffsets(info, utW)[0];
            int offsetTH = getOffsets(info, utW)[1];

            // 课程白色背景左上角X坐标
            int whiteRectLeftX = (int) (utW * 0.387) + offsetTH;
            // 课程白色背景左上角y坐标
            int whiteRectLeftY = (int) (utH * 0.675);
            // 课程白色背景右下角X坐标
            int whiteRectRightX = (int) (utW * 0.564) + offsetTH;
            // 课程白色背景右下角Y坐标
            int whiteRectRightY = (int) (utH * 0.71);

            canvas = new Canvas(image);
            // 绘制课程白色背景
            Paint rectWPaint = makePaint(context, null, -1,
                                         R.color.white_both);
            rectWPaint.setStyle(Paint.Style.FILL);
            rectWPaint.setAntiAlias(true);
            RectF rectFWhite = new RectF(whiteRectLeftX, whiteRectLeftY,
                                         whiteRectRightX, whiteRectRightY);
            // The corner radius is a fixed 8 px and does not scale with the poster size.
            canvas.drawRoundRect(rectFWhite, 8f, 8f, rectWPaint);

            // Only courses where isStudying is false get the gray box, which spans 0.715 to 0.75
            // of the height behind the end date at 0.742.
            if (!info.isStudying()) {// 过期的课程
                // 绘制灰色的矩形
                Paint rectGPaint = makePaint(context, null, -1,
                                             R.color.gray);
                rectGPaint.setStyle(Paint.Style.FILL);
                rectGPaint.setAntiAlias(true);
                // 灰色背景左上角
                int GrayRectLeftY = (int) (utH * 0.715);
                // 灰色背景右下角
                int GrayRectRightY = (int) (utH * 0.75);
                RectF rectFGray = new RectF(whiteRectLeftX, GrayRectLeftY, whiteRectRightX,
                                            GrayRectRightY);
                canvas.drawRoundRect(rectFGray, 8f, 8f, rectGPaint);
            }

            // 获取字体
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/fontzipMin.ttf");
            // 准备要绘制课程ID的画笔
            Paint idPaint = makePaint(context, Typeface.DEFAULT_BOLD, 75, R.color.white);
            // 绘制课程ID
            canvas.drawText(info.getStudyId(), (int) (utW * 0.12), (int) (utH * 0.635), idPaint);

            // 准备"¥"符号画笔
            Paint yenPaint = makePaint(context, Typeface.DEFAULT_BOLD,
                                       93, R.color.white);
            // 绘制"¥"符号
            canvas.drawText("¥", (int) (utW * 0.124) + offsetTG, (int) (utH * 0.749), yenPaint);

            // 准备绘制分数的画笔
            Paint scorePaint = makePaint(context, typeface, 156, R.color.white);
            // 绘制分数 去掉最前面的符号
            canvas.drawText(info.getScore().substring(1),
                            (int) (utW * 0.165) + offsetTG, (int) (utH * 0.749), scorePaint);

            // 课程开始时间画笔
            Paint timePaint = makePaint(context, typeface, 36, R.color.theme_green);
            // 绘制课程开始时间
            canvas.drawText(info.getStartTime(), (int) (utW * 0.409) + offsetTH, (int) (utH * 0.702),
                            timePaint);

            // 课程结束时间笔
            Paint endTimePaint;
            // Expired courses show the end date in the theme color, in line with the start date.
            // Courses still being studied show it larger, struck through and in green, slightly
            // further left (0.405 against 0.409).
            if (!info.isStudying()) {// 过期的课程
                endTimePaint = makePaint(context, typeface, 36, R.color.theme_color);
                canvas.drawText(info.getEndTime(), (int) (utW * 0.409) + offsetTH,
                                (int) (utH * 0.742), endTimePaint);
            } else { // 正在学习的课程
                endTimePaint = makePaint(context, null, 45, R.color.green_both);
                endTimePaint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                canvas.drawText(info.getEndTime(), (int) (utW * 0.405) + offsetTH,
                                (int) (utH * 0.742), endTimePaint);
            }

            Paint teacherPaint = makePaint(context, Typeface.DEFAULT_BOLD, 52, R.color.theme_white);

            int teacherTextLeftX = (int) (utW * 0.125);

            // Status 3 swaps the single teacher line for two lines, the text from getRemark and
            // then from getAvatarUrl, at 0.795 and 0.83 of the height.
            if (info.getStatus() == 3) {

                // 绘制备注信息
                canvas.drawText(info.getRemark(), teacherTextLeftX, (int) (utH * 0.795), teacherPaint);
                canvas.drawText(info.getAvatarUrl(), teacherTextLeftX, (int) (utH * 0.83), teacherPaint);
            } else {
                // 班主任老师
                canvas.drawText(info.getTeacher(), teacherTextLeftX, (int) (utH * 0.80), teacherPaint);

            }

        } catch (Exception e) {
            return null;
        }
        return image;
    }

    /**
     * 获得不同长度分数 前后的偏移量
     *
     * @param info 课程信息
     * @param w    图片宽度
     * @return 不同长度分数 前后的偏移量
     */
    private static int[] getOffsets(CourseStudyInfo info, int w) {
        // Only trimmed lengths 1, 2, 4, 5 and 6 shift anything; other lengths, 3 among them, leave
        // both offsets at 0. Index 0 moves the score, and index 1 moves the boxes, dates, cover
        // and badge. With width 1000 and length 6, the score moves 40 px left and the column 120
        // px right. An empty score makes substring throw here; drawPosterText catches that, but
        // composePoster calls this outside its try block.
        String score = info.getScore().substring(1);

        int[] offsets = new int[2];
        switch (score.length()) {
        case 1:
            offsets[0] = (int) (w * 0.07); // 分数右移7%的宽度
            break;
        case 2:
            offsets[0] = (int) (w * 0.04); // 分数右移4%的宽度
            break;
        case 4:
            offsets[1] = (int) (w * 0.04); // 课程开始时间右移4%的宽度
            break;
        case 5:
            offsets[1] = (int) (w * 0.11); // 课程开始时间右移11%的宽度
            break;
        case 6:
            offsets[0] = (int) (w * -0.04); // 分数左移4%的宽度
            offsets[1] = (int) (w * 0.12); // 课程开始时间右移12%的宽度
            break;
        default:// 其他长度的分数不必移动位置
            break;
        }
        return offsets;

    }

    /**
     * 创建画笔对象
     *
     * @param context  上下文
     * @param typeface 字体,传null则表示使用默认字体
     * @param size     字号,传-1则表示无需设置字号
     * @param color    颜色id
     */
    private static Paint makePaint(Context context, Typeface typeface, int size, int color) {
        // A size of -1 keeps Paint's default text size. color is a resource id resolved through
        // the context, not a color value.
        Paint paint = new Paint();
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
        if (size != -1) {
            paint.setTextSize(size);
        }
        paint.setColor(context.getResources().getColor(color));
        return paint;
    }

    /**
     * 截屏
     *
     * @param v 需要截屏的view
     * @return 截屏的Bitmap，创建失败则返回null
     */
    public static Bitmap captureView(View v) {
        Bitmap bm = null;
        try {
            // createBitmap throws for a zero width or height, as with a view not yet laid out; the
            // empty catch then leaves null to return.
            bm = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                                     Config.ARGB_8888);
            Canvas cas = new Canvas(bm);
            v.draw(cas);
        } catch (Exception e) {
        }
        return bm;
    }

    /**
     * 保存图片到手机相册
     */
    public static boolean saveToGallery(Activity activity, String fileName, Bitmap bitmap) {
        // Writes to the image cache directory, replacing any file with the same name, then asks
        // the media scanner to index the new file so the gallery shows it. A toast reports the
        // result in every case except IOException, which returns false with no toast.
        boolean hasSuccess = false;
        if (bitmap != null) {
            try {
                File fileDir = new File(CacheManager.imageCacheDir);
                if (!fileDir.exists()) {
                    fileDir.mkdir();
                }
                File file = new File(fileDir, fileName);
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
                FileOutputStream out = new FileOutputStream(file);
                try {
                    // 格式为 JPEG
                    bitmap.compress(CompressFormat.JPEG, 100, out);
                    out.flush();
                } finally {
                    out.close();
                }

                if (file.exists()) {
                    hasSuccess = true;
                    // 保存图片后发送广播通知更新数据库
                    Uri uri = Uri.parse("file://" + file.getPath());
                    activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    hasSuccess = true;
                }
                // The toast is chosen by the same file-exists test that sets hasSuccess.
                int toastString = R.string.save_cover_fail;
                if (file.exists()) {
                    toastString = R.string.save_cover_success;
                }
                ToastUtil.toast(CApplication.getAppContext(), toastString);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            ToastUtil.toast(CApplication.getAppContext(), R.string.save_cover_fail);
        }
        return hasSuccess;
    }

}
