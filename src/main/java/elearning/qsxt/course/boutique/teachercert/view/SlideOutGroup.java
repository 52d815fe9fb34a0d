/*
 * A ViewGroup that places one centre child at the bottom middle and fans the other children out
 * along an arc above it. Tapping the centre child opens or closes the fan with an animation. The
 * first onLayout hides the arc children, builds the animators from the slide length at that
 * moment, and wires the centre click. The animators then call setSlideLength and setMenuItemAlpha
 * by property name on each frame, and the expanded flag changes only when a slide animation ends.
 * An OnExpandListener is told as each expand or collapse starts.
 */
package elearning.qsxt.course.boutique.teachercert.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import edu.zalteno.qsxt.R;

public class SlideOutGroup extends ViewGroup
{
    private int arcAngle = 90;
    /**
     * Radius from the centre point to each arc child. It is animated between 0 and its first
     * laid-out value.
     */
    private int slideLength = 0;
    private int centerViewId = 0;
    /**
     * Set only in the slide animators' end callbacks, so it keeps its old value while an animation
     * runs.
     */
    private boolean expanded = false;
    private boolean initialized = false;

    private ObjectAnimator expandSlideAnimator;
    private ObjectAnimator expandAlphaAnimator;
    private ObjectAnimator collapseSlideAnimator;
    private ObjectAnimator collapseAlphaAnimator;

    private final AnimatorSet expandAnimatorSet = new AnimatorSet();
    private final AnimatorSet collapseAnimatorSet = new AnimatorSet();

    private OnExpandListener listener;

    public SlideOutGroup(Context context)
    {
        super(context);
    }

    public SlideOutGroup(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SlideOutGroup);
        // Reads attributes by SlideOutGroup styleable index; missing ones keep 90 degrees, 0
        // length and id 0. The one-argument constructor skips this, so it keeps those defaults.
        arcAngle = array.getInt(2, arcAngle);
        slideLength = (int) array.getDimension(1, 0);
        centerViewId = array.getResourceId(0, 0);

        array.recycle();
    }

    private float toRadians(int angle)
    {
        return (float) (((double) angle) * Math.PI / 180d);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        final int count = getChildCount();
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        // Angle step between arc children: the count-1 non-centre children share count-2 gaps. For
        // example, arcAngle 90 with 4 children gives a 45-degree step and angles 45, 90 and 135.
        final int padding = arcAngle / (count - 2);


        // The start angle centres the arc on the vertical; an arcAngle of 90 gives (180-90)/2 =
        // 45.
        int degree = (180 - arcAngle) / 2;

        View center = findViewById(centerViewId);

        for (int i = 0; i < count; i++)
        {
            final View child = getChildAt(i);

            if (child == center)
            {
                layoutBottomCenter(child);
            }
            else
            {
                final int childWidth = child.getMeasuredWidth();
                final int childHeight = child.getMeasuredHeight();

                float radians = toRadians(degree);
                double dy = Math.sin(radians) * (double) slideLength;
                double dx = Math.cos(radians) * (double) slideLength;

                // cos is positive below 90 degrees, so early children sit left of centre and later
                // ones sit right. Tops are measured up from a point half the centre child's height
                // above the bottom.
                int childLeft = width / 2 - ((int) dx) - childWidth / 2;
                int childTop = height - ((int) dy) - childHeight - center.getMeasuredHeight() / 2;

                child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);

                degree += padding;

                // Arc children start hidden on the first layout only. Later layouts, including
                // animation frames, keep the visibility that setMenuItemAlpha sets.
                if (!initialized)
                {
                    child.setVisibility(View.GONE);
                }
            }
        }

        if (!initialized)
        {
            // The animators read slideLength here, so the first layout's radius becomes the fixed
            // expand target.
            initAnimators();
            initialized = true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int count = getChildCount();

        for (int i = 0; i < count; i++)
        {
            View child = getChildAt(i);

            // Children are measured against the group's own specs, with no margins. The group then
            // sizes itself through View's default measurement.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Keep
    public void setMenuItemAlpha(float alpha)
    {
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++)
        {
            View child = getChildAt(i);

            if (child.getId() != centerViewId)
            {
                child.setAlpha(alpha);

                if (alpha == 0f)
                {
                    child.setVisibility(View.GONE);
                }
                else
                {
                    child.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void setOnExpandListener(OnExpandListener listener)
    {
        this.listener = listener;
    }

    /**
     * Animated by name, like setMenuItemAlpha. requestLayout makes each frame re-run onLayout with
     * the new radius.
     */
    @Keep
    public void setSlideLength(int slideLength)
    {
        this.slideLength = slideLength;

        requestLayout();
    }

    private void expand()
    {
        if (!expanded)
        {
            expandAnimatorSet.start();

            if (listener != null)
            {
                listener.onExpand();
            }
        }
    }

    public void collapse()
    {
        if (expanded)
        {
            collapseAnimatorSet.start();

            if (listener != null)
            {
                listener.onCollapse();
            }
        }
    }

    private void initAnimators()
    {
        // Slide and fade run together for 300 ms each. Only the slide animators carry listeners,
        // so their callbacks alone update clickability and expanded.
        expandSlideAnimator = ObjectAnimator.ofInt(this, "slideLength", 0, slideLength).setDuration(300);
        expandAlphaAnimator = ObjectAnimator.ofFloat(this, "menuItemAlpha", 0f, 1f).setDuration(300);
        collapseSlideAnimator = ObjectAnimator.ofInt(this, "slideLength", slideLength, 0).setDuration(300);
        collapseAlphaAnimator = ObjectAnimator.ofFloat(this, "menuItemAlpha", 1f, 0f).setDuration(300);

        collapseAnimatorSet.playTogether(collapseAlphaAnimator, collapseSlideAnimator);
        expandAnimatorSet.playTogether(expandAlphaAnimator, expandSlideAnimator);

        expandSlideAnimator.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                int childCount = getChildCount();

                for (int i = 0; i < childCount; i++)
                {
                    getChildAt(i).setClickable(false);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                int childCount = getChildCount();

                for (int i = 0; i < childCount; i++)
                {
                    getChildAt(i).setClickable(true);
                }

                expanded = true;
            }
        });

        collapseSlideAnimator.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                int childCount = getChildCount();

                for (int i = 0; i < childCount; i++)
                {
                    getChildAt(i).setClickable(false);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                // After a collapse, only the centre child becomes clickable again. The arc
                // children stay non-clickable until the next expand ends.
                int childCount = getChildCount();

                for (int i = 0; i < childCount; i++)
                {
                    View view = getChildAt(i);

                    if (view.getId() == centerViewId)
                    {
                        view.setClickable(true);
                    }
                }

                expanded = false;
            }
        });

        // The centre click reads the flag, so a tap chooses collapse or expand from the last
        // finished animation.
        View centerView = findViewById(centerViewId);

        View.OnClickListener listener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (expanded)
                {
                    collapse();
                }
                else
                {
                    expand();
                }
            }
        };

        centerView.setOnClickListener(listener);
    }

    private void layoutBottomCenter(View view)
    {
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        final int childWidth = view.getMeasuredWidth();
        final int childHeight = view.getMeasuredHeight();

        // Centred horizontally and flush with the bottom. For example, width 300 and height 400
        // with a 60x60 child give left 120 and top 340.
        int left = (width - childWidth) / 2;
        int top = height - childHeight;

        view.layout(left, top, left + childWidth, top + childHeight);
    }

    public interface OnExpandListener
    {
        void onExpand();

        void onCollapse();
    }
}
