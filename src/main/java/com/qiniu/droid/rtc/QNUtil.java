package com.qiniu.droid.rtc;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

import org.webrtc.Logging;
import org.webrtc.VideoFrame;
import org.webrtc.YuvHelper;

/**
 * Provide general utility methods
 */
public class QNUtil {
    private static final String TAG = "QNUtil";

    /**
     * NV21 is the full Y plane followed by interleaved V,U pairs. For 4x2 the 8 Y bytes come
     * first, then V0 U0 V1 U1 at indexes 8 to 11.
     */
    private static void I420toNV21(byte[] i420Data, byte[] outData, int width, int height) {
        if (outData == null) {
            outData = new byte[i420Data.length];
        }
        // Each chroma plane is a quarter of the Y plane, which assumes even width and height. For
        // 640x480 that is 76800 bytes.
        int uLength = width * height / 4;
        System.arraycopy(i420Data, 0, outData, 0, width * height);
        // interleave the V and U planes as VU pairs after the Y plane
        for (int j = width * height, i = j, v = j + uLength, index = j; index < width * height + uLength * 2; index += 2, v++, i++) {
            outData[index] = i420Data[v];
            outData[index + 1] = i420Data[i];
        }
    }

    /**
     * Convert frame into Bitmap.
     * <br>Note: This operation involves at least one format conversion and a data copy. Be sure you really need it and frequent bitmap creation far above 30 times a second is a wasteful endeavor.
     *
     * @param frame a frame
     * @return Bitmap
     */
    public static Bitmap convertFrame(VideoFrame frame) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        convertFrame(frame, byteArrayOutputStream);
        byte[] bytes = byteArrayOutputStream.toByteArray();
        Logging.i(TAG, "convert frame to Bitmap success.");
        // decodeByteArray returns null if the bytes cannot be decoded.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Save frame to a JPEG file.
     *
     * @param frame    a frame
     * @param path     file path, make sure you have authority to write.
     * @param callback callback, the thread is {@link Looper#getMainLooper()}
     */
    public static void saveFrame(VideoFrame frame, String path, FrameSavedCallback callback) {
        // Callbacks are posted to the main thread whatever thread calls this. Both the success and
        // error paths call the callback, so it must not be null.
        final Handler handler = new Handler(Looper.getMainLooper());
        // Each call starts its own thread. The frame is read there and not retained here, so it
        // must stay unreleased until a callback fires.
        new Thread(() -> {
            File file = new File(path);
            Logging.i(TAG, "save frame picture path: " + file.getAbsolutePath());
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                convertFrame(frame, fileOutputStream);
                fileOutputStream.close();
                Logging.i(TAG, "save frame picture success: " + file.getAbsolutePath());
                handler.post(callback::onSaveSuccess);
            } catch (FileNotFoundException e) {
                Logging.e(TAG, "save frame picture error: " + e.getMessage());
                handler.post(() -> callback.onSaveError(e.getMessage()));
            } catch (IOException e) {
                Logging.e(TAG, "save frame picture error: " + e.getMessage());
                handler.post(() -> callback.onSaveError(e.getMessage()));
            }
        }).start();
    }

    private static void convertFrame(VideoFrame frame, OutputStream outputStream) {
        boolean shouldDispose = false;
        VideoFrame.I420Buffer buffer;
        // Rotated sizes are used because I420Rotate writes the turned image. For example, 640x480
        // at 90 degrees gives 480x640.
        int rotatedWidth = frame.getRotatedWidth();
        int rotatedHeight = frame.getRotatedHeight();
        if (frame.getBuffer() instanceof VideoFrame.I420Buffer) {
            buffer = (VideoFrame.I420Buffer) frame.getBuffer();
        } else {
            // toI420 makes a new buffer owned here, which is released once rotated. A buffer that
            // is already I420 belongs to the frame and is left alone.
            shouldDispose = true;
            buffer = frame.getBuffer().toI420();
        }
        // I420 is Y plus two quarter-size chroma planes. For example, 640*480*3/2 = 460800 bytes.
        int frameSize = rotatedWidth * rotatedHeight * 3 / 2;
        ByteBuffer outPutByteBuffer = ByteBuffer.allocateDirect(frameSize);

        YuvHelper.I420Rotate(buffer.getDataY(), buffer.getStrideY(), buffer.getDataU(), buffer.getStrideU(), buffer.getDataV(), buffer.getStrideV(), outPutByteBuffer, buffer.getWidth(), buffer.getHeight(), frame.getRotation());

        if (shouldDispose) {
            buffer.release();
        }
        outPutByteBuffer.rewind();

        ByteBuffer nv21ByteBuffer = ByteBuffer.allocateDirect(frameSize);
        I420toNV21(outPutByteBuffer.array(), nv21ByteBuffer.array(), rotatedWidth, rotatedHeight);
        nv21ByteBuffer.rewind();
        YuvImage yuvImage = new YuvImage(nv21ByteBuffer.array(), ImageFormat.NV21, rotatedWidth, rotatedHeight, null);
        // 100 is the highest JPEG quality.
        yuvImage.compressToJpeg(new Rect(0, 0, rotatedWidth, rotatedHeight), 100, outputStream);
    }

    /**
     * Callback interface for frame saved.
     */
    public interface FrameSavedCallback {
        /**
         * Frame saved success.
         */
        void onSaveSuccess();

        /**
         * Frame saved failed.
         *
         * @param error string
         */
        void onSaveError(String error);
    }
}
