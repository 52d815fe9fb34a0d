// Stand-in for Qiniu's WebRTC fork (org.webrtc.NV21Buffer): NV21 bytes with their size.
package org.webrtc;

import java.nio.ByteBuffer;

public class NV21Buffer implements VideoFrame.Buffer {
    private final byte[] data;
    private final int width;
    private final int height;

    public NV21Buffer(byte[] data, int width, int height) {
        this.data = data;
        this.width = width;
        this.height = height;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    /** Splits the interleaved VU plane into separate U and V planes. */
    @Override
    public VideoFrame.I420Buffer toI420() {
        final int chromaWidth = (width + 1) / 2;
        final int chromaHeight = (height + 1) / 2;
        final ByteBuffer y = ByteBuffer.allocate(width * height);
        final ByteBuffer u = ByteBuffer.allocate(chromaWidth * chromaHeight);
        final ByteBuffer v = ByteBuffer.allocate(chromaWidth * chromaHeight);
        y.put(data, 0, width * height).rewind();
        for (int i = 0; i < chromaWidth * chromaHeight; i++) {
            v.put(i, data[width * height + 2 * i]);
            u.put(i, data[width * height + 2 * i + 1]);
        }
        return new VideoFrame.I420Buffer() {
            public ByteBuffer getDataY() { return y; }
            public ByteBuffer getDataU() { return u; }
            public ByteBuffer getDataV() { return v; }
            public int getStrideY() { return width; }
            public int getStrideU() { return chromaWidth; }
            public int getStrideV() { return chromaWidth; }
            public int getWidth() { return width; }
            public int getHeight() { return height; }
            public VideoFrame.I420Buffer toI420() { return this; }
            public void release() { }
        };
    }

    /**
     * Does nothing here; WebRTC's NV21Buffer is reference-counted and runs the release callback
     * its constructor takes once the last reference is released.
     */
    @Override
    public void release() {
    }
}
