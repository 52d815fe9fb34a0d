/*
 * Feeds externally supplied PCM audio into the WebRTC recording path. Frames already in the fixed
 * target format go straight to WebRtcAudioRecord.inputAudioFrame. Other frames are copied into a
 * direct buffer and resampled by a native transformer, whose handle is rebuilt whenever the input
 * format changes, and the converted bytes are passed on. pushFrame and release share one lock, and
 * once released every push is ignored.
 */
package com.qiniu.droid.rtc.renderer.audio;

import com.qiniu.droid.rtc.QNAudioFormat;
import com.qiniu.droid.rtc.util.FeatureSwitch;

import java.nio.ByteBuffer;

import org.webrtc.Logging;
import org.webrtc.voiceengine.WebRtcAudioRecord;

public class ExternalAudioInjector {
    /**
     * Read once when the class loads; when false, frames in any non-target format are dropped with
     * an error log.
     */
    private static final boolean mixAvailable = FeatureSwitch.getInstance().isAudioMixAvailable();
    private final static QNAudioFormat targetFormat = new QNAudioFormat(1, 48000, 16);
    /**
     * Native resampler handle; 0 means none has been created yet or it was destroyed.
     */
    private long transformerHandle = 0;
    private RTCAudioTransformer transformer;
    private QNAudioFormat inputFormat;
    private ByteBuffer inputBuffer;
    private ByteBuffer outputBuffer;
    private volatile boolean released;


    /**
     * Treats the bytes as already in the target format, so they are passed through without
     * resampling.
     */
    public void pushFrame(byte[] audioBuffer) {
        pushFrame(audioBuffer, targetFormat);
    }

    public synchronized void pushFrame(byte[] audioBuffer, QNAudioFormat format) {
        // A released injector, null or empty bytes, or a null format all make the call a no-op.
        if (released || audioBuffer == null || audioBuffer.length == 0 || format == null) {
            return;
        }

        if (targetFormat.equals(format)) {
            WebRtcAudioRecord.inputAudioFrame(audioBuffer);
        } else {
            if (!mixAvailable) {
                Logging.e("RTCExternalAudioUtil", "audio mix module is not available !!!");
                return;
            }

            if (transformer == null) {
                transformer = new RTCAudioTransformer();
            }

            // (re)create the native resampler whenever the input format changes
            if (inputFormat == null || !inputFormat.equals(format)) {
                // The old native handle is destroyed before it is replaced, otherwise nothing
                // would reference it any more.
                if (transformerHandle != 0) {
                    transformer.destroy(transformerHandle);
                }
                inputFormat = format;
                transformerHandle = transformer.init(inputFormat.getSampleRate(), inputFormat.getChannels(), inputFormat.getBitsPerSample(),
                        targetFormat.getSampleRate(), targetFormat.getChannels(), targetFormat.getBitsPerSample());
                // Sized as channels × sample rate × bits / 8, so for the 1, 48000, 16 target that
                // is 96000 bytes, one second of output audio.
                outputBuffer = ByteBuffer.allocateDirect(
                        targetFormat.getChannels() * targetFormat.getSampleRate() * targetFormat.getBitsPerSample() / 8);
            }

            // The input buffer only grows; when it is big enough it is reused and cleared so that
            // put starts at position 0.
            if (inputBuffer == null || inputBuffer.capacity() < audioBuffer.length) {
                inputBuffer = ByteBuffer.allocateDirect(audioBuffer.length);
            } else {
                inputBuffer.clear();
            }
            inputBuffer.put(audioBuffer);
            // flip sets the limit to the bytes just written and the position to 0, which is then
            // passed as the start offset.
            inputBuffer.flip();
            // The returned count of converted bytes, not the buffer capacity, sizes the copy
            // below.
            int newSize = transformer.resample(
                    transformerHandle,
                    inputBuffer,
                    inputBuffer.position(),
                    audioBuffer.length,
                    outputBuffer,
                    outputBuffer.position());
            // Reads from the start of outputBuffer; clear afterwards leaves it ready for the next
            // frame.
            outputBuffer.rewind();
            byte[] targetBuffer = new byte[newSize];
            outputBuffer.get(targetBuffer, 0, newSize);
            WebRtcAudioRecord.inputAudioFrame(targetBuffer);
            outputBuffer.clear();
        }
    }

    public synchronized void release() {
        // Under the same lock as pushFrame, so the native handle and buffers are never torn down
        // while a frame is using them.
        released = true;
        if (transformer != null) {
            if (transformerHandle != 0) {
                transformer.destroy(transformerHandle);
                transformerHandle = 0;
            }
            inputFormat = null;
            transformer = null;
        }

        if (inputBuffer != null) {
            inputBuffer.clear();
            inputBuffer = null;
        }

        if (outputBuffer != null) {
            outputBuffer.clear();
            outputBuffer = null;
        }
    }
}
