/*
 * Orders camera sizes by height alone, ascending. Sizes with equal height compare as equal
 * whatever their width, so a stable sort keeps their input order.
 */
package com.obrario.libcommon.camera.utils;

import android.hardware.Camera;

import java.util.Comparator;

public class CameraSizeComparator implements Comparator<Camera.Size> {

    public int compare(Camera.Size lhs, Camera.Size rhs) {
        if (lhs.height == rhs.height) {
            return 0;
        } else if (lhs.height > rhs.height) {
            return 1;
        } else {
            return -1;
        }
    }

}
