/*
 * Image view that controls what it displays through its own Matrix. fitImage sets a base that fits
 * and centers the drawable. zoomBy scales around a focus point within a 1 to 4 range relative to
 * that base, and fixTranslation then shifts the matrix so the image either covers the view or is
 * centered in it. Touch events feed the pinch and double-tap detectors and also drive
 * single-finger panning, which happens only while zoomed in. The zoom field must stay in step with
 * the matrix, so every change goes through these helpers.
 */
package com.obrario.libcommon.album.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Classname:TouchImageView
 * <p>Description: 可双指缩放、拖动、双击放大/还原的图片；缩放在 1~4 倍之间，图片始终铺在视图内居中.</p>
 */
public class TouchImageView extends AppCompatImageView {
    private static final float MIN_ZOOM = 1f;
    private static final float MAX_ZOOM = 4f;

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    /**
     * Zoom is a ratio relative to the fitted base, not the matrix's absolute scale.
     */
    private float zoom = 1f;
    private float lastX;
    private float lastY;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The MATRIX scale type is required for setImageMatrix to take effect.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap while zoomed resets to the fit. Otherwise it requests a factor of
                // MAX_ZOOM / 2 / zoom, which from 1 is 2, so the image lands at 2x about the tap
                // point.
                if (zoom > MIN_ZOOM) {
                    setZoom(MIN_ZOOM);
                } else {
                    zoomBy(MAX_ZOOM / 2 / zoom, e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    public float getCurrentZoom() {
        return zoom;
    }

    /**
     * 以视图中心为准设置缩放倍数，1 为整图居中显示
     */
    public void setZoom(float scale) {
        // Refitting and resetting zoom first makes the scale absolute. For example, setZoom(3)
        // always ends at 3x about the center whatever the prior zoom was, and zoomBy still clamps
        // the value.
        fitImage();
        zoom = 1f;
        zoomBy(scale, getWidth() / 2f, getHeight() / 2f);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Each new drawable resets to the fitted, centered base.
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The base scale depends on the view size, so a size change refits the image, which also
        // drops any zoom.
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event before the panning logic runs.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                // While zoomed, the view asks its parent not to intercept, so drags pan the image
                // instead of being taken by the parent. At 1x the parent may still intercept
                // swipes.
                getParent().requestDisallowInterceptTouchEvent(zoom > MIN_ZOOM);
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning needs one finger, no pinch in progress and zoom above 1. The last point
                // is updated even when nothing pans, so the next move measures from the current
                // finger position.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1 && zoom > MIN_ZOOM) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    fixTranslation();
                    setImageMatrix(matrix);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                // When a pointer lifts, the anchor moves to the other pointer (index 1 if pointer
                // 0 lifted, otherwise index 0), so the next move delta does not jump.
                int index = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(index);
                lastY = event.getY(index);
                break;
            }
            default:
                break;
        }
        // Always consumes the event so that the rest of the gesture is delivered here.
        return true;
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // Clamps the resulting zoom and recomputes the factor actually applied. For example, at
        // zoom 3 a factor of 2 targets 6, which clamps to 4, so the applied factor becomes 4/3.
        float target = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom * factor));
        factor = target / zoom;
        zoom = target;
        matrix.postScale(factor, factor, focusX, focusY);
        fixTranslation();
        setImageMatrix(matrix);
    }

    /**
     * 整图等比缩放后居中
     */
    private void fitImage() {
        Drawable drawable = getDrawable();
        // Skips when there is nothing to measure: no drawable, a view not yet laid out, or a
        // drawable without an intrinsic size. In those cases the previous matrix stays.
        if (drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        RectF dst = new RectF(0, 0, getWidth(), getHeight());
        // CENTER scales uniformly so the whole image fits and is centered, and zoom is then reset
        // to 1 to match.
        matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        zoom = 1f;
        setImageMatrix(matrix);
    }

    /**
     * 图片比视图大时不露出边缘，比视图小时居中
     */
    private void fixTranslation() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Maps the drawable bounds through the current matrix to get the image's on-screen
        // rectangle.
        matrix.mapRect(rect);
        float dx = fixDelta(rect.left, rect.right, getWidth());
        float dy = fixDelta(rect.top, rect.bottom, getHeight());
        matrix.postTranslate(dx, dy);
    }

    private static float fixDelta(float start, float end, float size) {
        // If the image fits along this axis, the method returns the shift that centers it. For
        // example, with size 1000, start 100 and end 700, the shift is (1000 - 600) / 2 - 100 =
        // 100, moving the image to 200..800.
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        // When the image is larger than the view, a gap at the start is closed by shifting back by
        // start, and a gap at the end by shifting forward by size - end. Otherwise there is no
        // shift.
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }
}
