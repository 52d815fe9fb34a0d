/*
 * Keeps at most one FocusListener as the audio-focus holder, through a lazily created process-wide
 * singleton. A request notifies the previous holder through onFocusLoss, if it is a different
 * listener, before replacing it. Abandoning clears the holder only when the caller is the current
 * holder.
 */
package com.obrario.libcommon.media.focus;

/**
 * 该类主要用来统一各个界面的音频焦点控制
 */

public class AudioFocus {
    private FocusListener curCallBack;
    private static AudioFocus instance;

    private AudioFocus() {
    }


    public static AudioFocus getInstance() {
        if (null == instance) {
            synchronized (AudioFocus.class) {
                if (null == instance) {
                    instance = new AudioFocus();
                }
            }
        }
        return instance;
    }

    public synchronized void abandonAudioFocus(FocusListener listener) {
        if (curCallBack == listener) {
            curCallBack = null;
        }
    }

    public synchronized void requestAudioFocus(FocusListener listener) {
        if (null != curCallBack && curCallBack != listener) {
            curCallBack.onFocusLoss();
        }
        curCallBack = listener;
    }
}
