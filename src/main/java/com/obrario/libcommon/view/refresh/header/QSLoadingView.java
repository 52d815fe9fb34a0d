/*
 * Draws three colored circles side by side and, while running, moves them through a repeating
 * four-step shuffle. The first layout computes the positions from the measured width and builds
 * three ObjectAnimators that drive setLeftX, setCenterX and setRightX together in one AnimatorSet.
 * Each setter requests a layout, and onLayout places the circles at the current values. When the
 * set ends, its listener advances step and posts the next run after START_DELAY, or resets to step
 * 0 once stop is set.
 */
package com.obrario.libcommon.view.refresh.header;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;

import androidx.core.content.ContextCompat;

import com.obrario.libcommon.R;
import com.obrario.libcommon.view.CircleView;
import com.obrario.libcommon.view.refresh.IHeaderView;
import com.obrario.libcommon.view.refresh.OnAnimEndListener;
import com.obrario.libcommon.view.refresh.utils.DensityUtil;

public class QSLoadingView extends ViewGroup implements IHeaderView {
    /**
     * Used on steps 0, 1 and 3; step 2 switches to defaultInterpolator.
     */
    private Interpolator overshootInterpolator = new OvershootInterpolator();
    private Interpolator defaultInterpolator = new AccelerateDecelerateInterpolator();
    /**
     * Stays true until the first onLayout, because positions and animators need the measured
     * width.
     */
    private boolean firstLayout = true;
    private int itemGap;
    private int itemRadius;
    /**
     * Left edges of the three circles in pixels, changed by the animators through the matching
     * setters.
     */
    private int leftX, centerX, rightX;
    private AnimatorSet animatorSet = new AnimatorSet();
    /**
     * Starts true so that the first startAnimation runs; startAnimation clears it and
     * stopAnimation sets it.
     */
    private boolean stop = true;
    private int[] leftXTranslation, centerXTranslation, rightXTranslation;
    /**
     * Index 0 to 3 into the translation arrays for the run in progress.
     */
    private int step;
    private int leftColorRes, centerColorRes, rightColorRes;
    private CircleView left, center, right;
    /**
     * Null until the first layout; stopAnimation checks leftAnimation to know whether they exist
     * yet.
     */
    ObjectAnimator leftAnimation, centerAnimation, rightAnimation;

    public QSLoadingView(Context context) {
        this(context, null);
    }

    public QSLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public QSLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.QSLoadingView);
        // Dimension attributes are truncated to whole pixels, with defaults from
        // DensityUtil.dp2px(6) and dp2px(9).
        itemGap = (int) typedArray.getDimension(R.styleable.QSLoadingView_itemGap, DensityUtil.dp2px(6));
        itemRadius = (int) typedArray.getDimension(R.styleable.QSLoadingView_radius, DensityUtil.dp2px(9));
        leftColorRes = typedArray.getResourceId(R.styleable.QSLoadingView_leftColor, R.color.loading_header_left);
        centerColorRes = typedArray.getResourceId(R.styleable.QSLoadingView_centerColor, R.color.loading_header_center);
        rightColorRes = typedArray.getResourceId(R.styleable.QSLoadingView_rightColor, R.color.loading_header_right);
        typedArray.recycle();

        initData();

        initView(context);
    }

    /**
     * Takes the gap and radius in pixels, uses the default colors and reads no styled attributes.
     */
    public QSLoadingView(Context context, int itemGap, int itemRadius) {
        super(context, null);
        setContentDescription("loadingView");
        this.itemGap = itemGap;
        this.itemRadius = itemRadius;
        leftColorRes = R.color.loading_header_left;
        centerColorRes = R.color.loading_header_center;
        rightColorRes = R.color.loading_header_right;
        initData();
        initView(context);
    }

    private void initData() {
        // With d = itemGap + itemRadius, left is {d, d, -d, -d}, center is {d, -2d, d, 0} and
        // right is {-2d, d, 0, d}. Each array sums to 0, so four steps bring every circle back to
        // its start. Starting from c-d, c and c+d, step 0 moves them to c, c+d and c-d, and step 1
        // to c+d, c-d and c. Step 2 puts all three at c, and step 3 restores c-d, c and c+d.
        int translationX = itemGap + itemRadius;

        leftXTranslation = new int[4];
        leftXTranslation[0] = leftXTranslation[1] = translationX;
        leftXTranslation[2] = leftXTranslation[3] = -translationX;

        centerXTranslation = new int[4];
        centerXTranslation[0] = centerXTranslation[2] = translationX;
        centerXTranslation[1] = -translationX * 2;
        centerXTranslation[3] = 0;

        rightXTranslation = new int[4];
        rightXTranslation[0] = -translationX * 2;
        rightXTranslation[2] = 0;
        rightXTranslation[1] = rightXTranslation[3] = translationX;
    }

    private void initView(Context context) {
        left = new CircleView(context);
        left.setCircleColor(ContextCompat.getColor(context, leftColorRes));
        center = new CircleView(context);
        center.setCircleColor(ContextCompat.getColor(context, centerColorRes));
        right = new CircleView(context);
        right.setCircleColor(ContextCompat.getColor(context, rightColorRes));

        // Center is added last so it draws above the others where they overlap, as at step 2; each
        // child gets an itemRadius square box.
        addView(left, new LayoutParams(itemRadius, itemRadius));
        addView(right, new LayoutParams(itemRadius, itemRadius));
        addView(center, new LayoutParams(itemRadius, itemRadius));
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void startAnim(float offset, float headerHeight) {
        // Offset and headerHeight are ignored, and a call while the set is running does nothing.
        startAnimation();
    }

    @Override
    public void onPullingDown(float fraction, float offset, float targetHeight) {

    }

    @Override
    public void onPullReleasing(float fraction, float offset, float targetHeight) {

    }

    @Override
    public void onFinish(OnAnimEndListener listener) {
        // There is no closing animation: the listener is called at once, so it must not be null.
        listener.onAnimEnd();
    }

    @Override
    public void reset() {
        // Stopping also returns the circles to their starting positions, either now or when the
        // cancelled set ends.
        stopAnimation();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (firstLayout) {
            iniPos();
            initAnimators();
            // A startAnimation before this point started the set while it held no animators and
            // left stop false. Stopping and starting again runs the set with the animators just
            // built.
            if (!stop) {
                stopAnimation();
                startAnimation();
            }
            firstLayout = false;
        }

        int childCount = this.getChildCount();
        // Centers the circles vertically; for example, a height of 60 and itemRadius 18 give a top
        // of 21.
        int top = (getMeasuredHeight() - itemRadius) / 2;

        for (int i = 0; i < childCount; i++) {
            View childView = this.getChildAt(i);

            // Children are matched by identity, not by index, because they were added as left,
            // right, center.
            if (left == childView) {
                childView.layout(leftX, top, leftX + itemRadius, top + itemRadius);
            } else if (center == childView) {
                childView.layout(centerX, top, centerX + itemRadius, top + itemRadius);
            } else if (right == childView) {
                childView.layout(rightX, top, rightX + itemRadius, top + itemRadius);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int childCount = this.getChildCount();
        for (int index = 0; index < childCount; ++index) {
            final View child = this.getChildAt(index);
            // Children are measured first; super.onMeasure then sizes this view from the specs
            // alone.
            this.measureChild(child, widthMeasureSpec, heightMeasureSpec);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void iniPos() {
        //init layout pos
        int dis = itemGap + itemRadius;
        // Example: width 100, gap 6 and radius 18 give dis 24, centerX 41, leftX 17 and rightX 65.
        centerX = (getMeasuredWidth() - itemRadius) / 2;
        leftX = centerX - dis;
        rightX = centerX + dis;
    }

    /**
     * ObjectAnimator finds these setters by the property names leftX, centerX and rightX, so
     * renaming them breaks the animation. Each setter requests a layout so that onLayout moves the
     * circle.
     */
    public void setRightX(int value) {
        rightX = value;
        requestLayout();
    }

    public void setLeftX(int value) {
        leftX = value;
        requestLayout();
    }

    public void setCenterX(int value) {
        centerX = value;
        requestLayout();
    }

    /**
     * END_DURATION is used only for step 2, where all circles meet at the center; START_DELAY is
     * the pause between steps.
     */
    private static final int END_DURATION = 250;
    private static final int NORMAL_DURATION = 300;
    private static final int START_DELAY = 200;

    private void initAnimators() {
        // Each animator runs from the current position to that position plus the shift for step,
        // which is 0 here.
        leftAnimation = ObjectAnimator.ofInt(this, "leftX", leftX, leftX + leftXTranslation[step])
                .setDuration(NORMAL_DURATION);
        leftAnimation.setInterpolator(overshootInterpolator);

        centerAnimation = ObjectAnimator.ofInt(this, "centerX", centerX, centerX + centerXTranslation[step])
                .setDuration(NORMAL_DURATION);
        centerAnimation.setInterpolator(overshootInterpolator);

        rightAnimation = ObjectAnimator.ofInt(this, "rightX", rightX, rightX + rightXTranslation[step])
                .setDuration(NORMAL_DURATION);
        rightAnimation.setInterpolator(overshootInterpolator);

        // The listener is added once, because initAnimators runs only on the first layout.
        animatorSet.playTogether(leftAnimation, centerAnimation, rightAnimation);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!stop) {
                    // The index cycles 0, 1, 2, 3 and back to 0.
                    step = ++step % 4;
                    // Start values come from the fields, which the finished animators left at
                    // their end values.
                    leftAnimation.setIntValues(leftX, leftX + leftXTranslation[step]);
                    centerAnimation.setIntValues(centerX, centerX + centerXTranslation[step]);
                    rightAnimation.setIntValues(rightX, rightX + rightXTranslation[step]);

                    // Step 2, where the circles converge, runs shorter and without overshoot.
                    leftAnimation.setInterpolator(step == 2 ? defaultInterpolator : overshootInterpolator);
                    centerAnimation.setInterpolator(step == 2 ? defaultInterpolator : overshootInterpolator);
                    rightAnimation.setInterpolator(step == 2 ? defaultInterpolator : overshootInterpolator);

                    leftAnimation.setDuration(step == 2 ? END_DURATION : NORMAL_DURATION);
                    centerAnimation.setDuration(step == 2 ? END_DURATION : NORMAL_DURATION);
                    rightAnimation.setDuration(step == 2 ? END_DURATION : NORMAL_DURATION);

                    // Each later step starts START_DELAY after the previous one ends; only the
                    // first run after startAnimation starts at once. The restart is posted rather
                    // than started from inside this callback of the same set.
                    postDelayed(restartStep, START_DELAY);
                } else {
                    // cancel() also ends the set, so stopping lands here.
                    resetSteps();
                }
            }
        });
    }

    /**
     * The next start begins at step 0 from the starting positions.
     */
    private void resetSteps() {
        step = 0;
        // Starting positions are recomputed from the measured width, discarding wherever the
        // cancel left the circles.
        iniPos();

        leftAnimation.setIntValues(leftX, leftX + leftXTranslation[step]);
        centerAnimation.setIntValues(centerX, centerX + centerXTranslation[step]);
        rightAnimation.setIntValues(rightX, rightX + rightXTranslation[step]);

        leftAnimation.setInterpolator(overshootInterpolator);
        centerAnimation.setInterpolator(overshootInterpolator);
        rightAnimation.setInterpolator(overshootInterpolator);

        leftAnimation.setDuration(NORMAL_DURATION);
        centerAnimation.setDuration(NORMAL_DURATION);
        rightAnimation.setDuration(NORMAL_DURATION);

        // No animator is calling the setters, so this lays out the restored positions.
        requestLayout();
    }

    private final Runnable restartStep = new Runnable() {
        @Override
        public void run() {
            // Checked again because stop may have been set after posting, even though
            // stopAnimation also removes this callback.
            if (!stop) {
                animatorSet.start();
            }
        }
    };

    public synchronized void startAnimation() {
        // Only a stopped view starts the set, so repeated calls do not restart it in the middle of
        // a step.
        if (stop) {
            stop = false;
            animatorSet.start();
        }
    }

    public synchronized void stopAnimation() {
        stop = true;
        // Removes any pending next step so that it cannot start after stopping.
        removeCallbacks(restartStep);
        if (animatorSet.isStarted()) {
            // Cancelling ends the set, and its listener sees stop and calls resetSteps.
            animatorSet.cancel();
        } else if (leftAnimation != null) {
            // Stopped between two steps: the set is not running, so cancel would not reset.
            resetSteps();
        }
    }
}
