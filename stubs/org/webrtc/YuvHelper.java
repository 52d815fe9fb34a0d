// Stand-in for Qiniu's WebRTC fork (org.webrtc.YuvHelper): I420 rotation in plain Java.
package org.webrtc;

import java.nio.ByteBuffer;

public class YuvHelper {
    /** Writes the three planes, turned by rotationMode degrees, packed one after another into dst. */
    public static void I420Rotate(ByteBuffer srcY, int srcStrideY, ByteBuffer srcU, int srcStrideU,
                                  ByteBuffer srcV, int srcStrideV, ByteBuffer dst, int srcWidth, int srcHeight,
                                  int rotationMode) {
        // Here a dst that is too small fails partway through with IndexOutOfBoundsException;
        // WebRTC checks the dst capacity first and throws IllegalArgumentException.
        int chromaWidth = (srcWidth + 1) / 2;
        int chromaHeight = (srcHeight + 1) / 2;
        int offset = rotatePlane(srcY, srcStrideY, srcWidth, srcHeight, dst, 0, rotationMode);
        offset = rotatePlane(srcU, srcStrideU, chromaWidth, chromaHeight, dst, offset, rotationMode);
        rotatePlane(srcV, srcStrideV, chromaWidth, chromaHeight, dst, offset, rotationMode);
    }

    private static int rotatePlane(ByteBuffer src, int stride, int width, int height, ByteBuffer dst, int offset,
                                   int rotation) {
        boolean swap = rotation % 180 != 0;
        int dstWidth = swap ? height : width;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int dx;
                int dy;
                switch (rotation) {
                    case 90:
                        dx = height - 1 - y;
                        dy = x;
                        break;
                    case 180:
                        dx = width - 1 - x;
                        dy = height - 1 - y;
                        break;
                    case 270:
                        dx = y;
                        dy = width - 1 - x;
                        break;
                    default:
                        dx = x;
                        dy = y;
                }
                dst.put(offset + dy * dstWidth + dx, src.get(y * stride + x));
            }
        }
        return offset + width * height;
    }
}
