/*
 * Receives PCM chunks from WebRTC's AudioSink and passes them to two optional listeners. The
 * raw-data callback gets the buffer together with a computed byte size. The volume callback gets a
 * level computed from a copied byte array. The track id and track info come from the constructor
 * or the setters and are passed along with each call.
 */
package com.qiniu.droid.rtc.renderer.audio;

import com.qiniu.droid.rtc.QNAudioVolumeCallback;
import com.qiniu.droid.rtc.QNRemoteAudioCallback;
import com.qiniu.droid.rtc.QNTrackInfo;
import com.qiniu.droid.rtc.util.AudioVolumeCalculator;

import java.nio.ByteBuffer;

import org.webrtc.AudioSink;

public class RemoteAudioSink implements AudioSink {

    private String               trackId;
    private QNRemoteAudioCallback remoteCallback;
    private QNAudioVolumeCallback volumeCallback;
    private QNTrackInfo          trackInfo;

    public RemoteAudioSink() {
    }

    public RemoteAudioSink(String trackId, QNRemoteAudioCallback remoteCallback) {
        this.trackId = trackId;
        this.remoteCallback = remoteCallback;
    }

    @Override
    public void onData(ByteBuffer data, long bitsPerSample, long sampleRate, long numberOfChannels, long numberOfFrames) {
        // Copied into a local so the null check and the call both use the same reference, even if
        // the setter runs in between.
        QNRemoteAudioCallback callback = remoteCallback;
        if (callback != null) {
            // Byte count of the chunk: channels × frames × bits ÷ 8. For example, 1 × 480 × 16 / 8
            // = 960 bytes.
            int size = (int) numberOfChannels * (int) numberOfFrames * (int) bitsPerSample / 8;
            callback.onRemoteAudioAvailable(trackId, data, size, (int) bitsPerSample, (int) sampleRate, (int) numberOfChannels);
        }

        if (volumeCallback != null) {
            int size = (int) numberOfChannels * (int) numberOfFrames * (int) bitsPerSample / 8;
            byte[] audioData = new byte[size];
            // Rewinding makes the copy start at byte 0, wherever the raw callback may have left
            // the position.
            data.rewind();
            data.get(audioData, 0, audioData.length);
            // The computed level is divided by a fixed constant before it is reported; trackInfo
            // is null unless setTrackInfo was called.
            volumeCallback.onVolumeChanged(trackInfo, AudioVolumeCalculator.calculateVolume(audioData) / 39.11730073691797);
        }
    }

    public void setRemoteAudioCallback(QNRemoteAudioCallback remoteCallback) {
        this.remoteCallback = remoteCallback;
    }

    public void setVolumeCallback(QNAudioVolumeCallback volumeCallback) {
        this.volumeCallback = volumeCallback;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public void setTrackInfo(QNTrackInfo trackInfo) {
        this.trackInfo = trackInfo;
    }
}
