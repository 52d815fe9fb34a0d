/*
 * Records from the microphone into a file to test whether recording works. success becomes true
 * only after start returns, and stopRecord clears it again if stopping fails.
 */
package com.obrario.libcommon.permissions;

import android.media.MediaRecorder;

/**
 * 试录一段音频，用于判断录音权限是否真正可用
 */
public class AudioRecordManager {
    private MediaRecorder recorder;
    private boolean success;

    public void startRecord(String path) {
        success = false;
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
            success = true;
        } catch (Exception e) {
            // Any setup failure releases the recorder and leaves success false.
            release();
        }
    }

    public void stopRecord() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // MediaRecorder.stop throws a RuntimeException when no valid data was captured, so the
            // attempt counts as failed.
            success = false;
        }
        release();
    }

    public boolean getSuccess() {
        return success;
    }

    private void release() {
        if (recorder != null) {
            recorder.release();
            // Setting recorder to null makes a second stopRecord return early.
            recorder = null;
        }
    }
}
