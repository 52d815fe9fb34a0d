/*
 * Forwards surface setup, per-frame rendering and effect strengths to the static JNIControl
 * natives. The active flag records that createSurface ran, so release only asks the native side to
 * reInit after a surface was created.
 */
package com.qiniu.droid.beauty;

import android.content.Context;

public final class BeautyRenderer {

	private boolean active = false;

	private int initState = -1;
	private int outputTexture;

	public void createSurface(Context context, int glMajorVersion, int texture) {
		active = true;
		if (initState == -1) {
			// Any version other than 3 selects GLES 2.
			if (glMajorVersion == 3) {
				JNIControl.setGLES(3);
			} else {
				JNIControl.setGLES(2);
			}
			JNIControl.onSurfaceCreated(context, texture);
		}
	}

	public void changeSurface(Context context, int width, int height) {
		JNIControl.onSurfaceChanged(width, height);
		outputTexture = JNIControl.getOutputTexture();
		// Sets direction 1 again after every size change.
		JNIControl.setCurrentDirection(1);
	}

	// 按传入的宽高渲染输入纹理
	public void processFrame(int texture, int width, int height, int outTexture) {
		JNIControl.setSurfaceTextureID(texture);
		JNIControl.processThrough(0, width, height, width, height, outTexture);
	}

	// 宽高互换后渲染输入纹理
	public void processFrameFlipped(int texture, int width, int height, int outTexture) {
		JNIControl.setSurfaceTextureID(texture);
		// Width and height are swapped in both size pairs, so a 640x480 frame is rendered as
		// 480x640.
		JNIControl.processThrough(0, height, width, height, width, outTexture);
	}

	// 释放资源
	public void release() {
		if (active) {
			JNIControl.reInit();
		}
		active = false;
		// Resetting initState to -1 makes the next createSurface run the native setup again.
		initState = -1;
	}

	// 美白
	public void setWhiten(float whiten) {
		JNIControl.setWhiten(whiten);
	}

	// 红润
	public void setRedden(float redden) {
		JNIControl.setRedden(redden);
	}

	// 美颜
	public void setBeautify(float beautify) {
		JNIControl.setBeautify(beautify);
	}

	public void setPortraitDisplay(boolean isPortraitDisplay) {
		JNIControl.setIsPortraitDisplay(isPortraitDisplay);
	}
}
