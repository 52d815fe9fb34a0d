/*
 * Computes the width and height a video view should take from the parent's measure specs, the
 * video's pixel size, its sample aspect ratio, its rotation and a chosen aspect mode. Callers set
 * the video size, sample ratio, rotation and mode through the setters, call measure with the
 * specs, then read the result back through getMeasuredWidth and getMeasuredHeight. The stored
 * result changes only when measure runs, so setter changes show up after the next measure call.
 */
package com.obrario.libplayer.measure;

import android.view.View;

import java.lang.ref.WeakReference;

public final class VideoMeasurer {

    /**
     * Aspect modes read by measure; any other value, such as 2, falls to the default branch that
     * fits the video but never grows it past its own pixel size.
     */
    private static final int AR_ASPECT_FIT_PARENT = 0;
    private static final int AR_ASPECT_FILL_PARENT = 1;
    private static final int AR_MATCH_PARENT = 3;
    private static final int AR_16_9_FIT_PARENT = 4;
    private static final int AR_4_3_FIT_PARENT = 5;

    /**
     * Video size in pixels as last set; while either side is zero or less, measure keeps the sizes
     * derived from the specs alone.
     */
    private int videoWidth;
    private int videoHeight;
    private int videoRotation;
    /**
     * Sample aspect ratio as numerator and denominator; it scales the pixel ratio only when both
     * are positive, and only where both specs are AT_MOST.
     */
    private int sarNum;
    private int sarDen;
    /**
     * Result of the last measure call, zero until measure first runs.
     */
    private int measuredWidth;
    private int measuredHeight;
    private int aspectMode = AR_ASPECT_FIT_PARENT;

    public VideoMeasurer(View view) {
        WeakReference<View> weakViewRef = new WeakReference<>(view);
    }

    /**
     * Returns nothing; the result is left in measuredWidth and measuredHeight for the getters.
     */
    public void measure(int widthMeasureSpec, int heightMeasureSpec) {
        // For a quarter turn the specs are swapped so the rest of the method measures in the
        // video's own orientation, so a 1920x1080 parent is treated as 1080x1920.
        if (videoRotation == 90 || videoRotation == 270) {
            int tempSpec = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = tempSpec;
        }

        // getDefaultSize gives the spec size for AT_MOST or EXACTLY and the video size for
        // UNSPECIFIED; these values stand while the video size is still unknown.
        int width = View.getDefaultSize(videoWidth, widthMeasureSpec);
        int height = View.getDefaultSize(videoHeight, heightMeasureSpec);
        if (aspectMode != AR_MATCH_PARENT) {
            if (videoWidth > 0 && videoHeight > 0) {

                int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
                int widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec);
                int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
                int heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec);

                if (widthSpecMode == View.MeasureSpec.AT_MOST && heightSpecMode == View.MeasureSpec.AT_MOST) {
                    float specAspectRatio = (float) widthSpecSize / (float) heightSpecSize;
                    float videoAspectRatio;
                    switch (aspectMode) {
                        case AR_16_9_FIT_PARENT:
                            // Fixed ratios ignore the real video size; for a quarter turn they are
                            // inverted.
                            videoAspectRatio = (videoRotation == 90 || videoRotation == 270) ? 9.0f / 16 : 16.0f / 9;
                            break;
                        case AR_4_3_FIT_PARENT:
                            videoAspectRatio = (videoRotation == 90 || videoRotation == 270) ? 3.0f / 4 : 4.0f / 3;
                            break;
                        default:
                            // Example: 720x576 with a 16:15 sample ratio gives 1.25 * 16 / 15,
                            // about 1.333.
                            videoAspectRatio = (float) videoWidth / (float) videoHeight;
                            if (sarNum > 0 && sarDen > 0) {
                                videoAspectRatio = videoAspectRatio * sarNum / sarDen;
                            }
                    }
                    // True when the video is proportionally wider than the box; a 1920x1080 box
                    // (1.778) with a 640x480 video (1.333) gives false.
                    boolean shouldBeWider = videoAspectRatio > specAspectRatio;
                    switch (aspectMode) {
                        case AR_ASPECT_FIT_PARENT:
                        case AR_4_3_FIT_PARENT:
                        case AR_16_9_FIT_PARENT:
                            // Fit keeps the whole picture inside the box: in the example the
                            // height is fixed at 1080 and the width becomes 1440.
                            if (shouldBeWider) {
                                // too wide, fix width
                                width = widthSpecSize;
                                height = (int) (width / videoAspectRatio);
                            } else {
                                // too high, fix height
                                height = heightSpecSize;
                                width = (int) (height * videoAspectRatio);
                            }
                            break;
                        case AR_ASPECT_FILL_PARENT:
                            // Fill covers the whole box and lets the other side overflow: in the
                            // example the width is fixed at 1920 and the height becomes 1440.
                            if (shouldBeWider) {
                                // not high enough, fix height
                                height = heightSpecSize;
                                width = (int) (height * videoAspectRatio);
                            } else {
                                // not wide enough, fix width
                                width = widthSpecSize;
                                height = (int) (width / videoAspectRatio);
                            }
                            break;
                        default:
                            // Like fit, but the fixed side is capped at the video's pixel size, so
                            // a 640x480 video in a 1920x1080 box stays 640x480.
                            if (shouldBeWider) {
                                // too wide, fix width but not beyond the video width
                                width = Math.min(videoWidth, widthSpecSize);
                                height = (int) (width / videoAspectRatio);
                            } else {
                                // too high, fix height but not beyond the video height
                                height = Math.min(videoHeight, heightSpecSize);
                                width = (int) (height * videoAspectRatio);
                            }
                            break;
                    }
                } else if (widthSpecMode == View.MeasureSpec.EXACTLY && heightSpecMode == View.MeasureSpec.EXACTLY) {
                    // the size is fixed
                    width = widthSpecSize;
                    // From here on only the pixel ratio is used, so neither the sample ratio nor
                    // the fit or fill choice affects these cases.
                    height = heightSpecSize;

                    // adjust size based on aspect ratio
                    if (videoWidth * height < width * videoHeight) {
                        width = height * videoWidth / videoHeight;
                    } else if (videoWidth * height > width * videoHeight) {
                        height = width * videoHeight / videoWidth;
                    }
                } else if (widthSpecMode == View.MeasureSpec.EXACTLY) {
                    // only the width is fixed, adjust the height to match aspect ratio if possible
                    width = widthSpecSize;
                    // Integer math truncates; a width of 1080 with 640x480 gives 810, which is
                    // then cut to an AT_MOST height limit if larger, losing the ratio.
                    height = width * videoHeight / videoWidth;
                    if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize) {
                        // couldn't match aspect ratio within the constraints
                        height = heightSpecSize;
                    }
                } else if (heightSpecMode == View.MeasureSpec.EXACTLY) {
                    // only the height is fixed, adjust the width to match aspect ratio if possible
                    height = heightSpecSize;
                    width = height * videoWidth / videoHeight;
                    if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize) {
                        // couldn't match aspect ratio within the constraints
                        width = widthSpecSize;
                    }
                } else {
                    // neither the width nor the height are fixed, try to use actual video size
                    width = videoWidth;
                    height = videoHeight;
                    // Height is bounded first and width second, so the result can end up within
                    // both limits; a 1920x1080 video under AT_MOST 1280x1280 shrinks only at the
                    // width step, to 1280x720.
                    if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize) {
                        // too tall, decrease both width and height
                        height = heightSpecSize;
                        width = height * videoWidth / videoHeight;
                    }
                    if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize) {
                        // too wide, decrease both width and height
                        width = widthSpecSize;
                        height = width * videoHeight / videoWidth;
                    }
                }
            }
        } else {
            // match parent takes the sizes from the measure specs
            width = View.MeasureSpec.getSize(widthMeasureSpec);
            height = View.MeasureSpec.getSize(heightMeasureSpec);
        }

        measuredWidth = width;
        measuredHeight = height;
    }

    /**
     * Zero or negative values turn the sample ratio correction off.
     */
    public void setSampleAspectRatio(int sarNum, int sarDen) {
        this.sarNum = sarNum;
        this.sarDen = sarDen;
    }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    /**
     * Only 90 and 270 change anything; any other value is measured as unrotated.
     */
    public void setVideoRotation(int degree) {
        videoRotation = degree;
    }

    public int getMeasuredWidth() {
        return measuredWidth;
    }

    public int getMeasuredHeight() {
        return measuredHeight;
    }

    public void setAspectMode(int mode) {
        aspectMode = mode;
    }
}
