// Stand-in for PLDroidPlayer: called when the picture size is known or changes.
package com.pili.pldroid.player;

public interface PLOnVideoSizeChangedListener {
    void onVideoSizeChanged(int width, int height);
}
