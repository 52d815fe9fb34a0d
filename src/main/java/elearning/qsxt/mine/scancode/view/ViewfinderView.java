/*
 * Draws the overlay above the camera preview for QR scanning, using the framing rectangle from the
 * CameraManager singleton. Each onDraw dims everything outside that rectangle. It then paints
 * either the result bitmap or the live scanning state: the frame image, a hint below the frame,
 * and a scan line that moves down on every redraw. While scanning, a delayed partial invalidate
 * keeps onDraw repeating, so the line animates. The top hint is toggled from outside through
 * setHintVisible, and decoder points arrive through addResultPoint.
 */
package elearning.qsxt.mine.scancode.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import elearning.qsxt.mine.capture.CameraManager;

import java.util.Collection;
import java.util.HashSet;

import org.geometerplus.zlibrary.ui.android.R;

public final class ViewfinderView extends View {

    /**
     * Static, so every instance shares it, and each constructor overwrites it. It converts dp to
     * pixels for the text sizes and the bottom hint offset.
     */
    private static float density;
    private final Paint paint;
    private final Bitmap frameBitmap;
    private final Bitmap scanLineBitmap;
    /**
     * Y of the scan line's top edge in view pixels. Zero means it has not yet been placed inside
     * the frame.
     */
    private int scanLineY;
    private Bitmap resultBitmap;
    private final int maskColor;
    private final int resultColor;
    private final Collection<ResultPoint> resultPoints;
    private boolean hintVisible = false;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        paint = new Paint();
        Resources resources = getResources();
        maskColor = resources.getColor(R.color.viewfinder_mask);
        resultColor = resources.getColor(R.color.result_view);
        resources.getColor(R.color.possible_result_points);
        resources.getColor(R.color.white);
        scanLineBitmap = BitmapFactory.decodeResource(resources, R.drawable.scan_light);
        frameBitmap = BitmapFactory.decodeResource(resources, R.drawable.frame);
        resultPoints = new HashSet<>(5);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Rect frame = CameraManager.getInstance().getFramingRect();
        Rect previewFrame = CameraManager.getInstance().getFramingRectInPreview();
        // If either rectangle is missing, nothing is drawn, and no redraw is scheduled from here.
        if (frame == null || previewFrame == null) {
            return;
        }

        int width = getWidth();
        int height = getHeight();

        // setColor also resets the alpha to the colour's own value, so leftover alpha from earlier
        // draws does not leak into the mask.
        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        // Four strips surround the frame: above it, left of it, right of it and below it. The +1
        // offsets leave columns left..right and rows top..bottom inclusive undimmed.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1,paint);
        canvas.drawRect(0, frame.bottom+1, width, height, paint);

        if (resultBitmap != null) {
            paint.setAlpha(255);
            canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
        } else {
            drawFrame(canvas, frame);
            // Called between drawFrame and drawScanLine because its setColor(WHITE) restores full
            // alpha after drawFrame leaves the paint at alpha 0. Without it, the scan line would
            // be drawn invisibly.
            drawBottomHint(canvas, frame, width);
            drawScanLine(canvas, frame);
            // Only the frame area is invalidated, 10 ms later. That is enough to advance the scan
            // line, since the bottom hint and mask do not change.
            postInvalidateDelayed(10L, frame.left, frame.top, frame.right, frame.bottom);
        }
        if (hintVisible) {
            // Drawn last, so the top hint lies over both the frame and any result bitmap.
            drawTopHint(canvas, frame, width);
        }
    }

    private void drawTopHint(Canvas canvas, Rect frame, int width) {
        float zxdx_hint_top_top;
        paint.setColor(Color.WHITE);
        paint.setTextSize(density * 16);
        String tipText = getResources().getString(R.string.qr_code_scan_top_tip);
        int tipLength = (int) paint.measureText(tipText);
        // Baseline at the frame's vertical middle, with the text centred horizontally. For
        // example, top 200 and bottom 600 give y 400; width 1080 and text 400 px wide give x 340.
        zxdx_hint_top_top = (frame.top + frame.bottom) / 2.0f;
        canvas.drawText(tipText, (width - tipLength) / 2.0f, zxdx_hint_top_top, paint);

    }

    private void drawBottomHint(Canvas canvas, Rect frame, int width) {
        paint.setColor(Color.WHITE);
        paint.setTextSize(density * 12);
        String tipText = getResources().getString(R.string.qr_code_scan_bottom_tip);
        int tipLength = (int) paint.measureText(tipText);
        // Baseline 30 dp below the frame, so 90 px at density 3.
        canvas.drawText(tipText, (width - tipLength) / 2.0f, frame.bottom + density * 30, paint);
    }

    private void drawFrame(Canvas canvas, Rect frame) {
        paint.setAlpha(255);
        Rect dstRect = new Rect(frame.left, frame.top, frame.right, frame.bottom);
        // A null source rect stretches the whole frame image to fill the framing rectangle.
        canvas.drawBitmap(frameBitmap, null, dstRect, paint);

        // transparent bg
        paint.setAlpha(0);
        canvas.drawRect(frame.left, frame.top, frame.right, frame.bottom, paint);
    }

    private void drawScanLine(Canvas canvas, Rect frame) {
        // The line starts at frame.top and steps 10 px per draw until it reaches frame.bottom,
        // then jumps back. With top 200 and bottom 600 it is drawn at 210, 220, … 600, then 200.
        if (scanLineY == 0) scanLineY = frame.top;
        if (scanLineY >= frame.bottom) {
            scanLineY = frame.top;
        } else {
            scanLineY += 10;
        }

        // Stretched to the full frame width and a fixed 30 px height, independent of density.
        Rect dstRect = new Rect(frame.left, scanLineY, frame.right, scanLineY + 30);
        canvas.drawBitmap(scanLineBitmap, null, dstRect, paint);
    }

    /**
     * With no result bitmap, the next onDraw goes back to the mask colour and the scanning
     * animation.
     */
    public void clearResult() {
        resultBitmap = null;
        invalidate();
    }

    /**
     * Invalidates only on an actual change, so repeated calls with the same value cost no redraw.
     */
    public void setHintVisible(boolean visible) {
        if (hintVisible != visible) {
            hintVisible = visible;
            invalidate();
        }
    }

    public void addResultPoint(ResultPoint point) {
        resultPoints.add(point);
    }

}
