/*
 * Static helpers that pick camera settings from what Camera.Parameters reports: a preview fps
 * range near a target rate, and a preview size that matches an aspect ratio. Both size pickers
 * sort ascending and keep the last match, so the largest matching size wins. They measure the
 * ratio differently.
 */
package com.obrario.libcommon.camera.utils;

import android.hardware.Camera;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 相机的辅助试用类。
 */
public class CameraUtils {

    public static int[] adaptFpsRange(int expectedFps, Camera.Parameters parameters) {

        List<int[]> fpsRanges = parameters.getSupportedPreviewFpsRange();
        // Supported ranges are given in frames per second times 1000, so a target of 30 becomes
        // 30000.
        expectedFps *= 1000;
        int[] closestRange = fpsRanges.get(0);
        // The score is the sum of both ends' distances. With a target of 30000, [15000,30000]
        // scores 15000 and [30000,30000] scores 0. The list must not be empty, or get(0) throws.
        int measure = Math.abs(closestRange[0] - expectedFps) +
                Math.abs(closestRange[1] - expectedFps);
        for (int[] range : fpsRanges) {
            int curMeasure = Math.abs(range[0] - expectedFps) +
                    Math.abs(range[1] - expectedFps);
            // Strict less-than keeps the earlier range on a tie.
            if (curMeasure < measure) {
                closestRange = range;
                measure = curMeasure;
            }
        }
        return closestRange;
    }

    public static Camera.Size getPropPreviewSize(Camera.Parameters parameters, float th, int minWidth) {

        List<Camera.Size> list = parameters.getSupportedPreviewSizes();
        // 將预览大小排序。
        Collections.sort(list, new CameraSizeComparator());
        int index = 0;
        int position = 0;
        // 取最后一个比例相符且高度足够的尺寸
        for (Camera.Size s : list) {
            // Ratio here is width over height, e.g. 1.333 for 4:3, and minWidth is checked against
            // height. If no size matches, index stays 0 and the shortest size is returned.
            if (s.height >= minWidth && equalRate(s, th)) {
                index = position;
            }
            position++;
        }
        return list.get(index);
    }

    /**
     * The largest size, by height then width, whose short side over long side is within 0.03 of
     * ratio (0.75 for 4:3). If none is, the size closest to that ratio.
     */
    public static Camera.Size getBestPreviewSize(List<Camera.Size> sizes, float ratio) {
        // Copies the list so the caller's list is not reordered.
        List<Camera.Size> list = new ArrayList<>(sizes);
        Collections.sort(list, new ResolutionComparator());
        Camera.Size best = null;
        Camera.Size closest = list.get(0);
        for (Camera.Size s : list) {
            // Short side over long side ignores orientation, so 1920x1080 and 1080x1920 both give
            // 0.5625.
            float r = (float) Math.min(s.width, s.height) / Math.max(s.width, s.height);
            if (Math.abs(r - ratio) <= 0.03) {
                best = s;
            }
            float closestRate = (float) Math.min(closest.width, closest.height) / Math.max(closest.width, closest.height);
            // Strict less-than keeps the earlier, smaller size on a tie.
            if (Math.abs(r - ratio) < Math.abs(closestRate - ratio)) {
                closest = s;
            }
        }
        return best != null ? best : closest;
    }

    private static boolean equalRate(Camera.Size s, float rate) {
        float r = (float) (s.width) / (float) (s.height);
        if (Math.abs(r - rate) <= 0.03) {
            return true;
        } else {
            return false;
        }
    }

    private static class ResolutionComparator implements Comparator<Camera.Size> {

        @Override
        public int compare(Camera.Size lhs, Camera.Size rhs) {
            if (lhs.height != rhs.height) {
                return lhs.height - rhs.height;
            } else {
                return lhs.width - rhs.width;
            }
        }
    }
}
