/*
 * Draws a horizontal rounded progress bar in four passes: the track with optional step dots, the
 * gradient fill, a bitmap for each step reached, and a thumb bitmap. Colours, sizes and drawables
 * are read once from attributes in the constructor. Progress is set directly or animated by
 * animateTo, whose animator writes progress and redraws on every frame. When step points are set,
 * the fill length follows equal segments per step instead of a linear scale.
 */
package elearning.qsxt.mine.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import edu.zalteno.qsxt.R;

/**
 * 学习任务的进度条
 */

public class StudyMissionProgressView extends View {

  /**
   * One Paint is shared by all passes. The colour, alpha and shader are set at the start of each
   * pass, and the shader is cleared after the fill.
   */
  private final Paint paint = new Paint();

  private final RectF barRect = new RectF();
  private final Rect stepRect = new Rect();

  /**
   * Null when the attribute is absent or conversion fails; the matching drawing pass is then
   * skipped.
   */
  private final Bitmap stepBitmap;
  private final Bitmap thumbBitmap;

  private static final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

  private ObjectAnimator progressAnimator;
  private int progress;
  /**
   * Built lazily from the width at the first draw and never rebuilt afterward.
   */
  private Shader progressShader;
  /**
   * Progress values that mark the end of each equal-width segment. They are read as ascending.
   */
  private int[] stepPoints;

  private int startColor;
  private int endColor;
  private int trackColor;

  /**
   * Must be positive, because drawProgress and drawThumb divide by it.
   */
  private int maxProgress = 100;

  private int barHeight;
  private int cornerRadius;
  private int dotRadius;

  public StudyMissionProgressView(Context context) {
    this(context, null);
  }

  public StudyMissionProgressView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public StudyMissionProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.StudyMissionProgressView);
    startColor = ta.getColor(6, getResources().getColor(2131099839));
    // If no end colour is given, the gradient runs from startColor to itself and looks flat.
    endColor = ta.getColor(4, startColor);
    trackColor = ta.getColor(2, getResources().getColor(2131099839));

    int stepResource = ta.getResourceId(1, 0);
    int thumbResource = ta.getResourceId(0, 0);
    cornerRadius = ta.getDimensionPixelSize(7, 2);
    barHeight = ta.getDimensionPixelSize(5, 0);
    dotRadius = ta.getDimensionPixelSize(3, 0);

    // Recycled only after every attribute has been read, since values can't be read afterward.
    ta.recycle();

    if (stepResource != 0) {
      stepBitmap = toBitmap(getResources().getDrawable(stepResource));
    } else {
      stepBitmap = null;
    }

    if (thumbResource != 0) {
      thumbBitmap = toBitmap(getResources().getDrawable(thumbResource));
    } else {
      thumbBitmap = null;
    }

    paint.setAntiAlias(true);
    paint.setStyle(Paint.Style.FILL);

    progressAnimator = new ObjectAnimator();
    progressAnimator.setTarget(this);
    progressAnimator.setPropertyName("studyMissionView");
    progressAnimator.setDuration(500);
    // This listener is what applies each animated value to progress and redraws the view.
    progressAnimator.addUpdateListener(animation -> {
      progress = (Integer) animation.getAnimatedValue();
      invalidate();
    });
  }

  @Override
  protected void onDraw(Canvas canvas) {
    drawTrack(canvas);
    drawProgress(canvas);
    drawSteps(canvas);
    drawThumb(canvas);
  }

  public void setProgress(int progress) {
    this.progress = progress;
    // postInvalidate lets this be called from a non-UI thread.
    postInvalidate();
  }

  public void setMaxProgress(int maxProgress) {
    this.maxProgress = maxProgress;
    postInvalidate();
  }

  /**
   * Added listeners receive every animation frame along with the internal listener that updates
   * progress.
   */
  public void addUpdateListener(ValueAnimator.AnimatorUpdateListener listener) {
    progressAnimator.addUpdateListener(listener);
  }

  public void setStepPoints(int[] stepPoints) {
    this.stepPoints = stepPoints;
    postInvalidate();
  }

  /**
   * 动画显示进度。
   */
  public void animateTo(int progress) {
    // Negative targets and the current value are ignored, and larger targets are clamped to
    // maxProgress. Equality is checked before clamping: from 100 with max 100, animateTo(150)
    // still runs a 100→100 animation.
    if (progress < 0 || this.progress == progress) {
      return;
    }
    progress = Math.min(progress, maxProgress);

    animateProgress(this.progress, progress);
  }

  private void animateProgress(int start, int end) {
    progressAnimator.setIntValues(start, end);
    progressAnimator.start();
  }

  private void drawTrack(Canvas canvas) {
    paint.setColor(trackColor);
    int h = getMeasuredHeight();
    int width = getMeasuredWidth();
    // Centres the bar vertically; with h 20 and barHeight 8 it spans 6 to 14.
    barRect.set(0, (h - barHeight) / 2, width, (h + barHeight) / 2);
    canvas.drawRoundRect(barRect, cornerRadius, cornerRadius, paint);
    if (stepPoints != null && stepPoints.length != 0) {
      for (int i = 0; i < stepPoints.length; i++) {
        // Each dot sits at the end of its equal segment, pulled in by dotRadius and clamped at 0.
        // For width 300, three steps and radius 5, the dots are at 95, 195 and 295.
        int x = Math.max(width * (i + 1) / stepPoints.length - dotRadius, 0);
        canvas.drawCircle(x, h / 2, dotRadius, paint);
      }
    }
  }

  private void drawProgress(Canvas canvas) {
    int h = getMeasuredHeight();
    int width = getMeasuredWidth();

    if (progressShader == null) {
      progressShader = new LinearGradient(0, 0, width, 0, startColor, endColor, Shader.TileMode.CLAMP);
    }

    paint.setAlpha(255);
    paint.setShader(progressShader);

    float progressX;
    if (stepPoints == null || stepPoints.length == 0) {
      // With no steps, 0 to maxProgress maps onto h/2 to width - h/2, so the fill ends under the
      // centre of the thumb. Width 220, h 20, progress 50 and max 100 give 50 * 200 / 100 + 10 =
      // 110.
      progressX = (float) progress * (width - h) / maxProgress + (float) h / 2;
    } else {
      progressX = progress > stepPoints[stepPoints.length - 1] ? width : 0;

      // With steps, progress is interpolated in the first equal segment whose step value it does
      // not exceed. Steps {10,30}, width 200 and progress 20 give 100 + 50 − 3 = 147. Progress
      // beyond the last step fills the whole width.
      for (int i = 0; i < stepPoints.length; i++) {
        if (progress <= stepPoints[i]) {
          // In the first segment the fill starts at 0. Steps {10, 30}, width 200 and progress 5
          // give 5 * 200 / 2 / 10 = 50.
          if (i == 0) {
            progressX += (float) progress * width / stepPoints.length / stepPoints[i];
          } else {
            progressX += (float) (i * width) / stepPoints.length;
            progressX += (float) (progress - stepPoints[i - 1]) * width / stepPoints.length / (stepPoints[i] - stepPoints[i - 1]) - 3;
          }
          break;
        }
      }
    }

    barRect.set(0, (h - barHeight) / 2, progressX, (h + barHeight) / 2);
    canvas.drawRoundRect(barRect, cornerRadius, cornerRadius, paint);
    // Clearing the shader lets the next track pass fill with trackColor instead of the gradient.
    paint.setShader(null);
  }

  private void drawSteps(Canvas canvas) {
    if (stepBitmap == null) {
      return;
    }

    int width = getMeasuredWidth();
    int h = getMeasuredHeight();

    if (stepPoints == null || stepPoints.length == 0) {
      return;
    }

    // Stops at the first step not yet reached. Each reached step draws an h-by-h bitmap aligned to
    // its segment's end: width 300, h 20 and three steps give lefts of 80, 180 and 280.
    for (int i = 0; i < stepPoints.length && progress >= stepPoints[i]; i++) {
      int left = Math.max(width * (i + 1) / stepPoints.length - h, 0);
      stepRect.left = left;
      stepRect.right = left + h;
      stepRect.top = 0;
      stepRect.bottom = h;
      canvas.drawBitmap(stepBitmap, null, stepRect, paint);
    }
  }

  private void drawThumb(Canvas canvas) {
    if (thumbBitmap == null) {
      return;
    }

    paint.setAlpha(255);
    int h = getMeasuredHeight();
    // The thumb travels over width - h so it stays inside the view. Width 220, h 20, progress 50
    // and max 100 put it at 100 to 120, centred on the same 110 as the linear fill.
    int width = getMeasuredWidth() - h;
    stepRect.left = Math.max(width * progress / maxProgress, 0);
    stepRect.right = stepRect.left + h;
    stepRect.top = 0;
    stepRect.bottom = h;
    canvas.drawBitmap(thumbBitmap, null, stepRect, paint);
  }

  /**
   * A BitmapDrawable returns its own bitmap. Any other drawable is drawn into a new bitmap at its
   * intrinsic size, and running out of memory there gives null.
   */
  private Bitmap toBitmap(Drawable drawable) {
    if (drawable == null) {
      return null;
    }

    if (drawable instanceof BitmapDrawable) {
      return ((BitmapDrawable) drawable).getBitmap();
    }

    try {
      Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), bitmapConfig);
      Canvas canvas = new Canvas(bitmap);
      drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
      drawable.draw(canvas);
      return bitmap;
    } catch (OutOfMemoryError e) {
      return null;
    }
  }
}
