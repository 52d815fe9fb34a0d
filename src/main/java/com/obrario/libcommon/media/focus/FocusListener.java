/*
 * Callback invoked when another listener takes audio focus.
 */
package com.obrario.libcommon.media.focus;

/**
 * 该类主要用来收听地控制外部音频焦点
 */

public interface FocusListener {
    void onFocusLoss();

}
