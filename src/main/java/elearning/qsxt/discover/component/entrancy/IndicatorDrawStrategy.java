/*
 * Callback that paints an indicator onto a canvas, given its progress rectangle and its full
 * rectangle.
 */
package elearning.qsxt.discover.component.entrancy;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public interface IndicatorDrawStrategy {

  void drawSegments(Canvas canvas, Paint paint, RectF progressRect, RectF rect);
}
