// Stand-in for PLDroidPlayer: called when the source is ready, with the milliseconds it took.
package com.pili.pldroid.player;

public interface PLOnPreparedListener {
    void onPrepared(int preparedTime);
}
