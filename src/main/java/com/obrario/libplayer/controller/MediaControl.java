/*
 * Controls for a media player UI: attach a player and an anchor view, show or hide, and enable or
 * disable.
 */
package com.obrario.libplayer.controller;

import android.view.ViewGroup;
import android.widget.MediaController;

public interface MediaControl {

    void setMediaPlayer(MediaController.MediaPlayerControl player);

    void setAnchorView(ViewGroup view);

    void show(int timeout);

    void show();

    void hide();

    boolean isShowing();

    void setEnabled(boolean enabled);
}
