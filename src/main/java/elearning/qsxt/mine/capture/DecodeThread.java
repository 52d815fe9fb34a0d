package elearning.qsxt.mine.capture;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.HybridBinarizer;

import elearning.qsxt.mine.activity.CaptureActivity;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * Decodes preview frames off the main thread. Its handler takes a frame (258: obj the bytes, arg1
 * the width, arg2 the height) or the quit request (263); each frame is answered on the activity's
 * handler with 259 and the decoded text, or 260 when nothing was found.
 */
final class DecodeThread extends Thread {

    private final CaptureActivity activity;
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    private final CountDownLatch handlerReady = new CountDownLatch(1);
    private Handler handler;

    /**
     * Without formats, one-dimensional codes, QR codes and Data Matrix are all looked for.
     */
    DecodeThread(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet,
                 ResultPointCallback resultPointCallback) {
        this.activity = activity;
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = new Vector<>();
            decodeFormats.addAll(BarcodeFormats.ONE_D_FORMATS);
            decodeFormats.addAll(BarcodeFormats.QR_CODE_FORMATS);
            decodeFormats.addAll(BarcodeFormats.DATA_MATRIX_FORMATS);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
    }

    /**
     * Waits until run has created the handler.
     */
    Handler getHandler() {
        try {
            handlerReady.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new DecodeHandler();
        handlerReady.countDown();
        Looper.loop();
    }

    private final class DecodeHandler extends Handler {

        private final MultiFormatReader reader = new MultiFormatReader();

        DecodeHandler() {
            reader.setHints(hints);
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 258:
                    decode((byte[]) message.obj, message.arg1, message.arg2);
                    break;
                case 263:
                    Looper.myLooper().quit();
                    break;
                default:
                    break;
            }
        }

        /**
         * The frame comes in landscape while the framing rectangle is in portrait terms, so the
         * luminance plane is turned a quarter clockwise first and width and height swap.
         */
        private void decode(byte[] data, int width, int height) {
            byte[] rotated = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    rotated[x * height + height - y - 1] = data[x + y * width];
                }
            }
            Result result = null;
            try {
                BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                        CameraManager.getInstance().buildLuminanceSource(rotated, height, width)));
                result = reader.decodeWithState(bitmap);
            } catch (ReaderException | RuntimeException ignored) {
                // no code in this frame
            } finally {
                reader.reset();
            }
            Handler target = activity.getHandler();
            if (target == null) {
                return;
            }
            if (result != null) {
                Message.obtain(target, 259, result.getText()).sendToTarget();
            } else {
                Message.obtain(target, 260).sendToTarget();
            }
        }
    }
}
