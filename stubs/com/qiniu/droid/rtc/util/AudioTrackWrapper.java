// Stand-in for the Qiniu RTC SDK (util.AudioTrackWrapper): a streaming android.media.AudioTrack.
package com.qiniu.droid.rtc.util;

import android.media.AudioManager;
import android.media.AudioTrack;

public class AudioTrackWrapper {
    private AudioTrack track;

    public boolean init(int sampleRate, int channelConfig, int audioFormat) {
        int bufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        if (bufferSize <= 0) {
            return false;
        }
        track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig, audioFormat, bufferSize,
                AudioTrack.MODE_STREAM);
        return track.getState() == AudioTrack.STATE_INITIALIZED;
    }

    public void start() {
        if (track != null) {
            track.play();
        }
    }

    public void setVolume(float volume) {
        if (track != null) {
            track.setVolume(volume);
        }
    }

    public int write(byte[] data, int offset, int size) {
        return track != null ? track.write(data, offset, size) : 0;
    }

    public void release() {
        if (track != null) {
            track.release();
            track = null;
        }
    }
}
