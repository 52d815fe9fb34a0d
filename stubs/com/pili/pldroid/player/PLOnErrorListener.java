// Stand-in for PLDroidPlayer: called when playback fails (-3 for a network or file error, -1 otherwise).
package com.pili.pldroid.player;

public interface PLOnErrorListener {
    boolean onError(int errorCode);
}
