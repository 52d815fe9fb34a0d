// Stand-in for PLDroidPlayer: the states PLVideoTextureView goes through.
package com.pili.pldroid.player;

public enum PlayerState {
    IDLE, PREPARING, PREPARED, PLAYING, PAUSED, COMPLETED, ERROR
}
