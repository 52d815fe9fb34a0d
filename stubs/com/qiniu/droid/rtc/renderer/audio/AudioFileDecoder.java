// Stand-in for the Qiniu RTC SDK (renderer.audio.AudioFileDecoder): no codec here; the file is read as
// raw 16-bit mono PCM at 48 kHz, in 4096-byte chunks.
package com.qiniu.droid.rtc.renderer.audio;

import android.media.MediaFormat;

import com.qiniu.droid.rtc.QNAudioMixingListener;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

class AudioFileDecoder {
    private static final int SAMPLE_RATE = 48000;
    private static final int BUFFER_SIZE = 4096;
    private RandomAccessFile file;
    private QNAudioMixingListener listener;
    private final byte[] chunk = new byte[BUFFER_SIZE];

    void setDataSource(String path) throws IOException {
        release();
        file = new RandomAccessFile(path, "r");
    }

    MediaFormat getFormat() {
        // The format is fixed here (48 kHz mono raw PCM) whatever the file holds; the SDK reports
        // the format of the file's decoded audio track.
        return MediaFormat.createAudioFormat("audio/raw", SAMPLE_RATE, 1);
    }

    int getBufferSize() {
        return BUFFER_SIZE;
    }

    /** The next chunk, or null at the end of the file. */
    synchronized ByteBuffer readBuffer() {
        try {
            int read = file == null ? -1 : file.read(chunk);
            if (read <= 0) {
                return null;
            }
            if (listener != null) {
                listener.onPlaying(getCurrentTime(), getDuration());
            }
            return ByteBuffer.wrap(chunk, 0, read);
        } catch (IOException e) {
            return null;
        }
    }

    void releaseBuffer() {
    }

    synchronized void seekTo(long timeMs) {
        try {
            if (file != null) {
                file.seek(Math.min(file.length(), timeMs * SAMPLE_RATE / 1000 * 2));
            }
        } catch (IOException ignored) {
        }
    }

    synchronized long getCurrentTime() {
        try {
            return file == null ? 0 : file.getFilePointer() / 2 * 1000 / SAMPLE_RATE;
        } catch (IOException e) {
            return 0;
        }
    }

    synchronized long getDuration() {
        try {
            return file == null ? 0 : file.length() / 2 * 1000 / SAMPLE_RATE;
        } catch (IOException e) {
            return 0;
        }
    }

    void setListener(QNAudioMixingListener listener) {
        this.listener = listener;
    }

    synchronized void release() {
        if (file != null) {
            try {
                file.close();
            } catch (IOException ignored) {
            }
            file = null;
        }
    }
}
