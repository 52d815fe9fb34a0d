/*
 * Plain holder for one camera's orientation, facing, and preview and picture dimensions.
 */
package com.obrario.libcommon.camera.utils;

/**
 * 相机信息
 *
 */
public class CameraInfo {

    public int orientation;
    
    public int previewWidth;

    public int previewHeight;

    public int pictureWidth;

    public int pictureHeight;

    public boolean isFront;

}
