// Stand-in for Vitamio: no native libraries to unpack here; playback goes to android.media.MediaPlayer.
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {

    public static boolean isInitialized(Context context) {
        return true;
    }
}
