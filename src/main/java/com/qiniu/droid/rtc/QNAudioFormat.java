/*
 * Mutable value object for a PCM audio format: channel count, sample rate and bits per sample. The
 * no-argument constructor leaves all three at zero. equals and hashCode use the same three fields,
 * so equal formats hash alike. Changing a field after the object has gone into a hash-based
 * collection changes its hash.
 */
package com.qiniu.droid.rtc;

import com.qiniu.droid.rtc.util.HashUtils;

/**
 * 音频的格式属性
 */
public class QNAudioFormat {

    private int mBitsPerSample;   //位宽
    private int mChannels;        //通道数
    private int mSampleRate;           //采样率

    public QNAudioFormat () {

    }

    /**
     * The argument order is channels, sample rate, bits, which differs from the field order.
     */
    public QNAudioFormat (int channels, int sampleRate, int bitsPerSample) {
        mChannels = channels;
        mSampleRate = sampleRate;
        mBitsPerSample = bitsPerSample;
    }


    public int getBitsPerSample() {
        return mBitsPerSample;
    }

    public int getChannels() {
        return mChannels;
    }

    public int getSampleRate() {
        return mSampleRate;
    }

    public void setBitsPerSample(int bitsPerSample) {
        mBitsPerSample = bitsPerSample;
    }

    public void setChannels(int channels) {
        mChannels = channels;
    }

    public void setSampleRate(int sampleRate) {
        mSampleRate = sampleRate;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        // instanceof makes null and objects of other types compare unequal.
        if (o instanceof QNAudioFormat) {
            QNAudioFormat otherFormat = (QNAudioFormat) o;
            result = mBitsPerSample == otherFormat.mBitsPerSample &&
            mSampleRate == otherFormat.mSampleRate &&
            mChannels == otherFormat.mChannels;
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Starts from the seed 23 and folds in bits, rate and channels in that order.
        int result = 23;
        result = HashUtils.combine(result, mBitsPerSample);
        result = HashUtils.combine(result, mSampleRate);
        result = HashUtils.combine(result, mChannels);
        return result;
    }
}
