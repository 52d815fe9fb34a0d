/*
 * Deprecated surface view that remembers the local video callback installed with save set to true.
 * restore() reinstalls that saved callback, clears the remote callback and turns beauty on.
 * Calling the two-argument setter with save false lets a temporary callback be installed without
 * losing the saved one.
 */
package com.qiniu.droid.rtc;

import android.content.Context;
import android.util.AttributeSet;

import com.qiniu.droid.rtc.renderer.video.RTCSurfaceView;

@Deprecated
public class QNLocalSurfaceView extends RTCSurfaceView {
    private static final String TAG = "QNLocalSurfaceView";
    private QNLocalVideoCallback mLocalVideoCallback;

    public QNLocalSurfaceView(Context context) {
        super(context);
    }

    public QNLocalSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QNLocalVideoCallback getLocalVideoCallback() {
        return mLocalVideoCallback;
    }

    public void restore() {
        // This goes through the one-argument override, so the saved callback is saved again.
        setLocalVideoCallback(mLocalVideoCallback);
        setRemoteVideoCallback(null);
        setBeautyEnabled(true);
    }

    @Override
    public void setLocalVideoCallback(QNLocalVideoCallback localVideoCallback) {
        setLocalVideoCallback(localVideoCallback, true);
    }

    public void setLocalVideoCallback(QNLocalVideoCallback cb, boolean save) {
        super.setLocalVideoCallback(cb);
        // With save false, only the view's active callback changes and mLocalVideoCallback keeps
        // the earlier value.
        if (save) {
            this.mLocalVideoCallback = cb;
        }
    }
}
