/*
 * Declares the static native entry points of the beauty library. The class does not load the
 * library itself, so it must already be loaded before any of these methods is called.
 */
package com.qiniu.droid.beauty;

import android.content.Context;

public class JNIControl {

    public native static void setGLES(int version);

    public native static void onSurfaceCreated(Context context, int flag);

    public native static void setSurfaceTextureID(int id);

    public native static void onSurfaceChanged(int width, int height);

    /**
     * BeautyRenderer passes 0 as counter and gives two size pairs plus the id of the texture to
     * render into.
     */
    public native static void processThrough(long counter, int tx, int ty, int width, int height, int outTexturef);

    public native static void setRedden(float value);

    public native static void setWhiten(float value);

    public native static void setBeautify(float value);

    public native static void setCurrentDirection(int direction);

    public native static int getOutputTexture();

    public native static void reInit();

    public native static void setIsPortraitDisplay(boolean portraitDisplay);
}
