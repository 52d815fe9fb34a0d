/*
 * Mixes a decoded music file into microphone capture in place, and can also play audio locally.
 * startAudioMixing opens the file, sets up a resampler to mono 16-bit output, a mixer, a playback
 * track and an empty mixBuffer, then registers this object as WebRtcAudioRecord's microphone
 * callback. On each captured chunk, onAudioSourceAvailable tops up mixBuffer with resampled music
 * until it holds a full chunk, mixes it into the caller's buffer with both gains, and keeps any
 * leftover bytes for the next call. stopAudioMixing frees every resource and nulls it; it runs
 * before each new start and once the source runs out. Start, stop and mixing all lock on this
 * object, while the playing and playback flags are volatile.
 */
package com.qiniu.droid.rtc.renderer.audio;

import android.media.AudioFormat;
import android.media.MediaFormat;

import com.qiniu.droid.rtc.QNAudioMixingListener;
import com.qiniu.droid.rtc.QNAudioMixingManager;
import com.qiniu.droid.rtc.QNMicrophoneAudioSourceCallback;
import com.qiniu.droid.rtc.util.AudioTrackWrapper;
import com.qiniu.droid.rtc.util.FeatureSwitch;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

import org.webrtc.Logging;
import org.webrtc.voiceengine.WebRtcAudioRecord;
import org.webrtc.voiceengine.WebRtcAudioUtils;

public class RtcAudioMixingRenderer extends QNAudioMixingManager implements WebRtcAudioRecord.WebRtcAudioSourceCallback {
    /**
     * Read once when the class loads; when false, startAudioMixing returns before anything is
     * allocated.
     */
    private static final boolean mixAvailable = FeatureSwitch.getInstance().isAudioMixAvailable();

    /**
     * Bytes per second of decoded and output audio at 16 bits per sample, used only as a ratio by
     * convertToResampledSize. For example, 44100 Hz stereo gives 176400 and 48000 Hz mono gives
     * 96000.
     */
    private int                        inputFrameBytes;
    private int                        outputFrameBytes;
    private volatile boolean           playing         = false;
    private volatile boolean           endOfSource     = false;
    /**
     * Selects what playbackTrack receives: the full microphone and music mix when true, the music
     * alone when false.
     */
    private volatile boolean           playbackEnabled = false;
    private          float             microphoneGain  = 1.0f;
    private          float             musicGain       = 1.0f;
    private          float             playbackVolume  = 1.0f;
    private          long              mixerHandle     = 0;
    private          long              transformerHandle = 0;
    /**
     * Number of extra passes over the file, where -1 means no limit; repeatsDone counts the
     * restarts done so far.
     */
    private          int               repeatCount       = 0;
    private          int               repeatsDone       = 0;
    /**
     * Resampled music waiting to be mixed: the bytes from position to limit are unread, and
     * position is 0 after every compaction.
     */
    private          ByteBuffer        mixBuffer;
    private          ByteBuffer        decodeBuffer;
    private          AudioFileDecoder  decoder;
    private          AudioTrackWrapper playbackTrack;
    private          RTCAudioMixer     mixer;
    private          RTCAudioTransformer     transformer;
    private          QNMicrophoneAudioSourceCallback microphoneCallback;
    private          QNAudioMixingListener listener;

    /**
     * Once registered, WebRtcAudioRecord calls onAudioSourceAvailable for every captured chunk.
     */
    public void attachMicrophoneCallback() {
        WebRtcAudioRecord.setMicrophoneAudioSourceCallback(this);
    }

    public void detachMicrophoneCallback() {
        WebRtcAudioRecord.setMicrophoneAudioSourceCallback(null);
    }

    @Override
    public void enablePlayBack(boolean enabled) {
        playbackEnabled = enabled;
        AudioTrackWrapper track = playbackTrack;
        // Mix playback uses playbackVolume, while music-only playback follows musicGain.
        if (playbackEnabled && track != null) {
            track.setVolume(playbackVolume);
        } else if (!playbackEnabled && track != null) {
            track.setVolume(musicGain);
        }
    }

    @Override
    public long getCurrentTime() {
        AudioFileDecoder audioDecoder = decoder;
        return audioDecoder != null ? audioDecoder.getCurrentTime() : 0;
    }

    @Override
    public long getDuration() {
        AudioFileDecoder audioDecoder = decoder;
        return audioDecoder != null ? audioDecoder.getDuration() : 0;
    }

    @Override
    public int getMicrophoneVolume() {
        // Inverse of setMicrophoneVolume, truncated: a gain of 0.5 returns 50.
        return (int) (1.0f * 100 * microphoneGain);
    }

    @Override
    public int getMusicVolume() {
        return (int) (1.0f * 100 * musicGain);
    }

    @Override
    public void onAudioSourceAvailable(ByteBuffer buffer, int capacity, long hostTime) {
        // Forward to callback
        QNMicrophoneAudioSourceCallback callback = microphoneCallback;
        if (callback != null) {
            callback.onAudioSourceAvailable(buffer, capacity, hostTime);
        }

        // Mixing audio with music and write the result to the AudioRecord internal buffer
        if (decoder == null || mixer == null || transformer == null || !playing) {
            return;
        }
        synchronized (this) {
            if (decoder == null || mixer == null || transformer == null || !playing) {
                return;
            }
            // Make sure we have more enough data.
            while (mixBuffer.remaining() < capacity) {
                if (decoder == null) {
                    return;
                }

                int bytesFill;
                ByteBuffer decodeOut = decoder.readBuffer();
                // May need to repeat music
                if (decodeOut == null && (repeatsDone < repeatCount || repeatCount == -1)) {
                    repeatsDone++;
                    decoder.seekTo(0L);
                    decodeOut = decoder.readBuffer();
                }
                // With no more music, the rest of the chunk is zero-filled and endOfSource ends
                // mixing after this chunk.
                if (decodeOut == null) {
                    // Fill dummy data
                    endOfSource = true;
                    bytesFill = capacity - mixBuffer.limit();
                    Arrays.fill(mixBuffer.array(), mixBuffer.arrayOffset() + mixBuffer.limit(), mixBuffer.arrayOffset() + capacity, (byte) 0);
                } else {
                    int decodeCapacity = decodeOut.remaining();
                    // Reused across calls and reallocated only when a larger decoder output
                    // arrives; it is direct because it is passed to the native resampler.
                    if (decodeBuffer == null || decodeBuffer.capacity() < decodeCapacity) {
                        decodeBuffer = ByteBuffer.allocateDirect(decodeCapacity);
                    } else {
                        decodeBuffer.clear();
                    }
                    decodeBuffer.put(decodeOut);
                    decodeBuffer.flip();
                    // Writes resampled bytes at mixBuffer's current limit and returns how many it
                    // wrote.
                    bytesFill = transformer.resample(transformerHandle, decodeBuffer, decodeBuffer.position(), decodeCapacity, mixBuffer, mixBuffer.limit());
                    // In music-only playback, the freshly resampled bytes go to the track before
                    // any mixing.
                    if (!playbackEnabled && playbackTrack != null) {
                        playbackTrack.write(mixBuffer.array(), mixBuffer.arrayOffset() + mixBuffer.limit(), bytesFill);
                    }
                    // Returns the decoder's output buffer once its contents have been copied into
                    // decodeBuffer.
                    decoder.releaseBuffer();
                }
                // Extending the limit makes the new bytes readable for the mix.
                mixBuffer.limit(mixBuffer.limit() + bytesFill);
            }

            if (mixer != null) {
                // The mixed result overwrites the microphone data in the same buffer, capacity
                // bytes of 16-bit samples.
                mixer.mix(mixerHandle, buffer, buffer.position(), microphoneGain, mixBuffer, mixBuffer.position(), musicGain, buffer, buffer.position(), 16, capacity);
                // Compaction moves the unread tail to the front. For example, with 3000 bytes held
                // and a capacity of 960, 2040 bytes move to offset 0 and the flip leaves position
                // 0 and limit 2040.
                int left = mixBuffer.remaining() - capacity;
                mixBuffer.clear();
                if (left > 0) {
                    mixBuffer.put(mixBuffer.array(), mixBuffer.arrayOffset() + mixBuffer.position() + capacity, left);
                }
                mixBuffer.flip();
            }

            // Mix playback writes the final mixed chunk.
            if (playbackEnabled && playbackTrack != null) {
                playbackTrack.write(buffer.array(), buffer.arrayOffset() + buffer.position(), capacity);
            }

            // Stops only after the last zero-padded chunk has been mixed.
            if (endOfSource) {
                stopAudioMixing();
            }
        }
    }

    @Override
    public void pauseAudioMixing() {
        // Only the flag changes, so callbacks pass microphone audio through untouched and the
        // decoder keeps its position.
        playing = false;
        QNAudioMixingListener mixingListener = listener;
        if (mixingListener != null) {
            mixingListener.onPaused();
        }
    }

    @Override
    public void resumeAudioMixing() {
        playing = true;
        QNAudioMixingListener mixingListener = listener;
        if (mixingListener != null) {
            mixingListener.onResumed();
        }
    }

    @Override
    public void seekTo(long time) {
        AudioFileDecoder audioDecoder = decoder;
        if (audioDecoder != null) {
            audioDecoder.seekTo(time);
        }
    }

    @Override
    public void setAudioMixingListener(QNAudioMixingListener listener) {
        // Also passed to the current decoder; a decoder created later by startAudioMixing gets it
        // too.
        this.listener = listener;
        AudioFileDecoder audioDecoder = decoder;
        if (audioDecoder != null) {
            audioDecoder.setListener(listener);
        }
    }

    @Override
    public void setMicrophoneAudioSourceCallback(QNMicrophoneAudioSourceCallback callback) {
        microphoneCallback = callback;
    }

    @Override
    public void setMicrophoneVolume(int volume) {
        // Percent to gain: 100 gives 1.0 and 50 gives 0.5, with no clamping.
        microphoneGain = 1.0f * volume / 100;
    }

    @Override
    public void setMusicVolume(int volume) {
        musicGain = 1.0f * volume / 100;
        // Only music-only playback follows musicGain; mix playback keeps playbackVolume.
        if (!playbackEnabled) {
            AudioTrackWrapper track = playbackTrack;
            if (track != null) {
                track.setVolume(musicGain);
            }
        }
    }

    @Override
    public synchronized void startAudioMixing(String filePath, int repeat) {
        if (!mixAvailable) {
            Logging.e("RTCAudioMixingManager", "audio mix module is not available !!!");
            return;
        }

        // Frees the previous session and detaches the callback, which fires onStopped before
        // onPreparing, so the callback is attached again next.
        stopAudioMixing();

        attachMicrophoneCallback();

        repeatCount = repeat;
        endOfSource = false;

        if (listener != null) {
            listener.onPreparing();
        }
        // Allocate decoder and mixer
        if (decoder == null) {
            decoder = new AudioFileDecoder();
            if (listener != null) {
                decoder.setListener(listener);
            }
        }

        if (mixer == null) {
            mixer = new RTCAudioMixer();
        }

        // The same 2048 figure sizes mixBuffer further down.
        mixerHandle = mixer.init(2048);

        // Try to play this mix file
        try {
            decoder.setDataSource(filePath);
            MediaFormat format = decoder.getFormat();

            if (transformer == null) {
                transformer = new RTCAudioTransformer();
            }

            int decodeSampleRate;
            int decodeChannelCount;

            if (format != null) {
                // Output is 48000 Hz unless WebRTC's default rate has been overridden, and it is
                // always mono 16-bit.
                int sampleRate                       = 48000;
                if (WebRtcAudioUtils.isDefaultSampleRateOverridden()) {
                    sampleRate = WebRtcAudioUtils.getDefaultSampleRateHz();
                }
                decodeSampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                decodeChannelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                // For example, a 44100 Hz stereo file gives 176400 input bytes per second against
                // 96000 output bytes per second at 48000 Hz.
                inputFrameBytes = decodeSampleRate * decodeChannelCount * 2;
                outputFrameBytes = sampleRate * 1 * 2;

                transformerHandle = transformer.init(decodeSampleRate, decodeChannelCount, 16, sampleRate, 1, 16);
                Logging.i("RTCAudioMixingManager", "decodeSampleRate: " + decodeSampleRate + " decodeChannelCount: " + decodeChannelCount);

                playbackTrack = new AudioTrackWrapper();
                if (playbackTrack.init(sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT)) {
                    playbackTrack.start();
                    if (playbackEnabled) {
                        playbackTrack.setVolume(playbackVolume);
                    } else {
                        playbackTrack.setVolume(musicGain);
                    }
                }
            }

            // A handle of -1 reports error 30001 and leaves playing false, so callbacks skip
            // mixing.
            if (transformerHandle == -1) {
                playing = false;
                if (listener != null) {
                    listener.onError(30001);
                }
                return;
            }

            // Despite the name, this is a byte count at the output rate. For example, 4096 decoded
            // bytes at 176400 B/s give 2229 bytes; 2048/2229 rounds up to 1, so mixBuffer gets
            // 4458 bytes.
            int sourceFrames = convertToResampledSize(decoder.getBufferSize());
            // Calculate the resampled buffer capacity with ceil.
            double ratio = 2048.0 / sourceFrames;
            // Two bytes of 16-bit for mono.
            int mixBufferSize = sourceFrames * (int) Math.ceil(ratio) * 2;
            mixBuffer = ByteBuffer.allocateDirect(mixBufferSize);
            // A limit of 0 marks the buffer as empty, so the first callback starts by decoding.
            mixBuffer.limit(0);
            Logging.d("RTCAudioMixingManager", "ResampledFrames cap:" + mixBuffer.capacity());
            playing = true;
        } catch (IOException e) {
            Logging.e("RTCAudioMixingManager", "io exception when set file path.");
            if (listener != null) {
                listener.onError(30003);
            }
            playing = false;
            return;
        }
    }

    @Override
    public synchronized void stopAudioMixing() {
        // Nulling every resource is what makes the callback's checks return early; onStopped fires
        // on every call, including the one made from startAudioMixing.
        detachMicrophoneCallback();
        if (decoder != null) {
            decoder.release();
            decoder = null;
        }
        if (transformer != null) {
            transformer.destroy(transformerHandle);
            transformer = null;
        }
        if (mixer != null) {
            mixer.destroy(mixerHandle);
            mixer = null;
        }
        if (mixBuffer != null) {
            mixBuffer.clear();
            mixBuffer = null;
        }
        if (decodeBuffer != null) {
            decodeBuffer.clear();
            decodeBuffer = null;
        }
        if (playbackTrack != null) {
            playbackTrack.release();
            playbackTrack = null;
        }
        repeatsDone = 0;
        repeatCount = 0;
        playing = false;

        if (listener != null) {
            listener.onStopped();
        }
    }

    private int convertToResampledSize(int decodedSize) {
        // Scales a decoded byte count by output bytes per second over input bytes per second. For
        // example, 4096 × 96000 / 176400 = 2229.
        return (int) ((1.0 * decodedSize / inputFrameBytes) * outputFrameBytes);
    }
}
