// Stand-in for Qiniu's WebRTC fork (org.webrtc.VideoFrame): a buffer with rotation and timestamp.
package org.webrtc;

import java.nio.ByteBuffer;

public class VideoFrame {
    public interface Buffer {
        int getWidth();

        int getHeight();

        I420Buffer toI420();

        void release();
    }

    public interface I420Buffer extends Buffer {
        ByteBuffer getDataY();

        ByteBuffer getDataU();

        ByteBuffer getDataV();

        int getStrideY();

        int getStrideU();

        int getStrideV();
    }

    public interface TextureBuffer extends Buffer {
        enum Type {
            OES,
            RGB
        }

        Type getType();

        void setType(Type type);

        int getTextureId();

        void setTextureId(int textureId);
    }

    private final Buffer buffer;
    private final int rotation;
    private final long timestampNs;
    private final boolean forCallback;

    /**
     * Accepts a null buffer and any rotation here; WebRTC's VideoFrame constructor throws
     * IllegalArgumentException unless the buffer is non-null and the rotation is a multiple of 90.
     */
    public VideoFrame(Buffer buffer, int rotation, long timestampNs) {
        this(buffer, rotation, timestampNs, false);
    }

    public VideoFrame(Buffer buffer, int rotation, long timestampNs, boolean forCallback) {
        this.buffer = buffer;
        this.rotation = rotation;
        this.timestampNs = timestampNs;
        this.forCallback = forCallback;
    }

    public Buffer getBuffer() {
        return buffer;
    }

    public int getRotation() {
        return rotation;
    }

    public long getTimestampNs() {
        return timestampNs;
    }

    public boolean isForCallback() {
        return forCallback;
    }

    public int getRotatedWidth() {
        return rotation % 180 == 0 ? buffer.getWidth() : buffer.getHeight();
    }

    public int getRotatedHeight() {
        return rotation % 180 == 0 ? buffer.getHeight() : buffer.getWidth();
    }
}
