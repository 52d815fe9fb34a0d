/*
 * Bitmap helpers for share images. getBitmap downloads and decodes an image inside an RxJava
 * Observable, and saveBitmap writes a JPEG under a random UUID name. drawQrcodeOnBitmap and
 * drawOfferOnBitMap paint a QR code and offer texts onto a poster at fixed pixel coordinates.
 * drawQrcodeOnBitmap returns a new copy, while drawOfferOnBitMap draws into the bitmap it is
 * given. Every paint comes from getPaint, which resolves colour resource ids through the Context.
 */
package elearning.qsxt.utils.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Environment;
import androidx.annotation.Nullable;

import edu.zalteno.qsxt.R;

import elearning.bean.response.Offer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.UUID;

public class BitmapUtil {
    /**
     * Emits one decoded Bitmap per subscription and never calls onComplete. Exceptions thrown
     * while connecting or reading reach onError through Observable.create. The work runs on the
     * thread that subscribes.
     */
    public static Observable<Bitmap> getBitmap(final String urlpath, final Context context) {
        return Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                URL url = new URL(urlpath);
                final URLConnection conn = url.openConnection();
                conn.connect();
                InputStream in = conn.getInputStream();
                try {
                    Bitmap map = BitmapFactory.decodeStream(in);
                    emitter.onNext(map);
                } finally {
                    in.close();
                }
            }
        });

    }

    private final static String SD_PATH = "/sdcard/qsxt/pic/";
    private final static String IN_PATH = "/qsxt/pic/";

    private static String generateFileName() {
        return UUID.randomUUID().toString();
    }

    public static String saveBitmap(Context context, Bitmap mBitmap) {
        String savePath;
        // Uses the fixed SD_PATH when external storage is mounted; otherwise it uses the app's
        // files directory plus IN_PATH, for example /data/x/files/qsxt/pic/.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            savePath = SD_PATH;
        } else {
            savePath = context.getApplicationContext().getFilesDir()
                    .getAbsolutePath()
                    + IN_PATH;
        }
        File filePic;
        try {
            // A fresh UUID on each call means every save creates a new file instead of overwriting
            // an earlier one.
            filePic = new File(savePath + generateFileName() + ".jpg");
            if (!filePic.exists()) {
                filePic.getParentFile().mkdirs();
                filePic.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(filePic);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            // Returns null on an IOException; otherwise it returns the absolute path of the
            // written JPEG.
            return null;
        }

        return filePic.getAbsolutePath();
    }

    /**
     * 合成二维码图片和原图（固定位置）
     */
    public static Bitmap drawQrcodeOnBitmap(Bitmap qrCode, Bitmap des) {
        Bitmap newBitmap = null;
        if (qrCode != null && des != null) {
            int width = des.getWidth();
            int height = des.getHeight();
            // The QR code is scaled into the fixed 249 by 249 box from (721,1360) to (970,1609),
            // in des's pixel coordinates, whatever des's size is.
            int left = 721;
            int top = 1360;
            int right = 970;
            int bottom = top + 249;
            Rect srcRect = new Rect(left, top, right, bottom);
            // Drawing onto a fresh ARGB_8888 copy leaves des unchanged. The result is null if
            // either input is null or drawing throws.
            newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            try {
                Canvas canvas = new Canvas(newBitmap);
                canvas.drawBitmap(des, 0, 0, null);
                canvas.drawBitmap(qrCode, null, srcRect, null);
            } catch (Exception e) {
                newBitmap = null;
                e.printStackTrace();
            }
        }
        return newBitmap;

    }

    /**
     * 优惠券图片
     */
    public static Bitmap drawOfferOnBitMap(Context context, Bitmap bitmap, Offer discountOffer, Offer fullPurchable) {
        try {
            // The Canvas draws straight into the caller's bitmap, which must be mutable. Any
            // exception, such as an immutable bitmap or a missing font asset, makes the method
            // return null.
            Canvas mCanvas = new Canvas(bitmap);
            Paint mPaint = getPaint(context, null, -1, R.color.color_FFE1FFF4);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setAntiAlias(true);
            // Rounded box behind the first caption at (510,1360) to (708,1420); a second box below
            // it is drawn only when there is no discount offer.
            RectF rectf = new RectF(510, 1360, 708, 1420);
            mCanvas.drawRoundRect(rectf, 8, 8, mPaint);
            if (discountOffer == null) {
                mPaint = getPaint(context, null, -1, R.color.color_FFFFF0DB);
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setAntiAlias(true);
                RectF rectf1 = new RectF(510, 1430, 708, 1490);
                mCanvas.drawRoundRect(rectf1, 8, 8, mPaint);
            }
            Typeface tfBold = Typeface.createFromAsset(context.getAssets(), "fonts/yt_bold.TTF");
            mPaint = getPaint(context, tfBold, 75, R.color.color_FF333333);
            mCanvas.drawText(context.getString(R.string.share_bag_name), 194, 1292, mPaint);
            mPaint = getPaint(context, Typeface.DEFAULT_BOLD, 93, R.color.color_FF333333);
            mCanvas.drawText("¥", 198, 1480, mPaint);
            mPaint = getPaint(context, tfBold, 156, R.color.color_FF333333);
            // The large number is the discount offer's price divided by 1000 if there is one, else
            // fullPurchable's price; for example, 99000 prints 99. With discountOffer null, a null
            // fullPurchable ends in the catch and null is returned.
            mCanvas.drawText(String.valueOf((int) (discountOffer != null ? discountOffer.getPrice() / 1000 : fullPurchable.getPrice() / 1000)), 245, 1480, mPaint);
            mPaint = getPaint(context, tfBold, 36, R.color.color_FF00B16E);
            mCanvas.drawText(discountOffer != null ? context.getString(R.string.share_adds) : context.getString(R.string.share_adds_sec), 536, 1400, mPaint);
            // With a discount, the second caption is the original price in 45 px default type,
            // struck through; without one, it is the share_adds_thi text in bold at 36 px.
            mPaint = getPaint(context, discountOffer != null ? null : tfBold, discountOffer != null ? 45 : 36, discountOffer != null ? R.color.color_FFBBBBBB : R.color.color_FFFFAA34);
            if (discountOffer != null)
                mPaint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            mCanvas.drawText(discountOffer != null ? context.getString(R.string.original_price, fullPurchable.getPrice() / 1000) : context.getString(R.string.share_adds_thi), discountOffer != null ? 523 : 536, 1470, mPaint);
            mPaint = getPaint(context, tfBold, discountOffer != null ? 60 : 56, R.color.color_FF00B16E);
            // getMonth is zero based, hence the +1. Month and day come from the discount's end
            // time in the device's default time zone.
            mCanvas.drawText(discountOffer != null ? context.getString(R.string.share_des, new Date(discountOffer.getEndTime()).getMonth() + 1, new Date(discountOffer.getEndTime()).getDate()) : context.getString(R.string.share_des_after), 199, 1570, mPaint);
        } catch (Exception e) {
            bitmap = null;
        }
        return bitmap;

    }

    /**
     * A null typeface and textSize -1 keep Paint's defaults; color is a resource id, not an ARGB
     * value.
     */
    private static Paint getPaint(Context context, @Nullable Typeface tp, int textSize, int color) {
        Paint mPaint = new Paint();
        if (tp != null)
            mPaint.setTypeface(tp);
        if (textSize != -1)
            mPaint.setTextSize(textSize);
        mPaint.setColor(context.getResources().getColor(color));
        return mPaint;
    }
}
