/*
 * Renders text as a black-and-white QR code bitmap with ZXing, optionally with a logo drawn over
 * its centre. encodeQrCode encodes the content and passes the matrix through trimBitMatrix to drop
 * the white quiet zone. It then converts the result to ARGB pixels and, when a logo is given,
 * hands the bitmap to overlapImage. Null or empty content and encoding failures return null.
 */
package elearning.qsxt.utils.misc;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class QrCodeGenerator {

    /**
     * 生成二维码
     *
     * @param content 二维码信息
     * @param width   图片宽
     * @param height  图片高
     * @param bitmap  二维码中插入的logo
     * @return Bitmap
     */
    public static Bitmap encodeQrCode(String content, int width, int height, Bitmap bitmap) {
        try {
            if (content == null || "".equals(content) || content.length() < 1) {
                return null;
            }
            // Error correction level H gives the most redundancy, which leaves room for the logo
            // to cover the centre modules.
            Hashtable<EncodeHintType, Object> hst = new Hashtable<>();
            //内容所使用字符集编码
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            //定义二维码的纠错级别
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);

            QRCodeWriter matrix = new QRCodeWriter();
            //生成二维码数据
            BitMatrix bm = matrix.encode(content, BarcodeFormat.QR_CODE, width, height, hst);
            // Because the margin is cropped, the returned bitmap is usually smaller than the
            // requested width and height.
            BitMatrix bitMatrix = trimBitMatrix(bm);

            int qrWidth = bitMatrix.getWidth();//获取生成的二维码的宽高
            int qrHeight = bitMatrix.getHeight();
            int[] pixels = new int[qrWidth * qrHeight];
            for (int y = 0; y < qrHeight; y++) {
                for (int x = 0; x < qrWidth; x++) {
                    if (bitMatrix.get(x, y)) {
                        // Set modules become opaque black and unset ones opaque white, written row
                        // by row at index y * qrWidth + x.
                        pixels[y * qrWidth + x] = 0xff000000;
                    } else {
                        pixels[y * qrWidth + x] = 0xffffffff;
                    }
                }
            }
            Bitmap image = Bitmap.createBitmap(qrWidth, qrHeight, Bitmap.Config.ARGB_8888);  //通过像素数组生成bitmap
            image.setPixels(pixels, 0, qrWidth, 0, 0, qrWidth, qrHeight);
            return bitmap == null ? image : overlapImage(image, bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 生成带logo二维码
     *
     * @param BitmapA 二维码图片
     * @param BitmapB logo图片
     * @return 二维码中间带logo
     */
    private static Bitmap overlapImage(Bitmap BitmapA, Bitmap BitmapB) {
        if (BitmapA == null) {
            return null;
        }
        if (BitmapB == null) {
            return BitmapA;
        }
        int bmpAWidth = BitmapA.getWidth();
        int bmpAHeight = BitmapA.getHeight();

        int bmpBWidth = BitmapB.getWidth();
        int bmpBHeight = BitmapB.getHeight();

        // A zero-size code yields null, while a zero-size logo returns the plain code.
        if (bmpAWidth == 0 || bmpAHeight == 0) {
            return null;
        }
        if (bmpBWidth == 0 || bmpBHeight == 0) {
            return BitmapA;
        }
        // Scales the logo so its width becomes a fifth of the code's width, keeping its aspect
        // ratio. A 500 px code and a 200 px logo give 500 / 5 / 200 = 0.5, so the logo is drawn
        // 100 px wide.
        float singleScale = 1f * bmpAWidth / 5 / bmpBWidth;
        Bitmap bitmap = Bitmap.createBitmap(bmpAWidth, bmpAHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(BitmapA, 0, 0, null);
            // Scaling about the canvas centre and drawing the logo centred in unscaled coordinates
            // keeps it centred after scaling.
            canvas.scale(singleScale, singleScale, bmpAWidth / 2f, bmpAHeight / 2f);
            canvas.drawBitmap(BitmapB, (bmpAWidth - bmpBWidth) / 2f, (bmpAHeight - bmpBHeight) / 2f, null);
            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            bitmap = null;
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * 边框剪切掉
     *
     * @param matrix
     *            原始二维码数据
     */
    private static BitMatrix trimBitMatrix(BitMatrix matrix) {
        // getEnclosingRectangle returns the left, top, width and height of the set modules. Each
        // set bit is copied, shifted by that offset, into a matrix of exactly that size.
        int[] rec = matrix.getEnclosingRectangle();// 获取二维码图案的属性
        int resWidth = rec[2];// 宽度
        int resHeight = rec[3];
        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);// 按照自定义宽高生成一个图案矩阵
        resMatrix.clear();

        for (int i = 0; i < resWidth; i++) {
            for (int j = 0; j < resHeight; j++) {
                if (matrix.get(i + rec[0], j + rec[1])) {
                    resMatrix.set(i, j);
                }
            }
        }

        return resMatrix;
    }
}
