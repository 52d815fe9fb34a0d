/*
 * Called by GatedVideoSink on the first frame after each new target.
 */
package com.qiniu.droid.rtc.renderer.video;

public interface RenderReadyListener {
    void onReady();
}
