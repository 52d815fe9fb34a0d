/*
 * Tests whether audio recording really works by opening an AudioRecord with the shared static
 * settings (microphone, 44100 Hz, stereo, 16-bit PCM), starting it and reading 1024 bytes. The
 * check succeeds only if that read returns more than zero bytes. On success the recorder is
 * stopped and released after a 250 ms pause; on failure it is only released.
 */
package com.obrario.libcommon.permissions;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * 录音权限获取判断
 */
public class AudioPermissionCheckUtils {
    public static int audioSource = MediaRecorder.AudioSource.MIC;
    public static int sampleRateInHz = 44100;
    public static int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
    public static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    public static int bufferSizeInBytes = 0;

    /**
     * check audio permission
     */
    public static boolean checkAudioPermission(Context applicationContext) {
        boolean success = false;
        bufferSizeInBytes = 0;
        // getMinBufferSize returns a negative error code for unsupported settings, and the
        // constructor then throws, which the catch below turns into false.
        bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz,
                channelConfig, audioFormat);
        AudioRecord record = null;
        try {
            record = new AudioRecord(audioSource, sampleRateInHz,
                    channelConfig, audioFormat, bufferSizeInBytes);
        } catch (Exception e) {
            e.printStackTrace();
            return success;
        }
        if (record != null) {
            try {
                // startRecording throws if the recorder failed to initialize; the state check
                // below decides what happens next.
                record.startRecording();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            // STOPPED is accepted too, so the read attempt itself settles the result.
            if (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING ||
                    record.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {

                byte[] bytes = new byte[1024];
                int size = record.read(bytes, 0, bytes.length);
                // An invalid-operation error, or a read of zero or fewer bytes, counts as no
                // permission.
                if (size == AudioRecord.ERROR_INVALID_OPERATION) {
                    success = false;
                } else {
                    //尝试读取数据，如果小于等于0 ，则不成功
                    if (size > 0) {
                        success = true;
                        stopRecord(record);
                    }
                }
            } else {
                success = false;
            }
            if (!success) {
                record.release();
            }
        }
        return success;
    }

    private static void stopRecord(AudioRecord record) {
        try {
            // Blocks the calling thread for 250 ms before stopping, and any exception is only
            // printed.
            Thread.sleep(250);
            if (record != null) {
                record.stop();
                record.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
