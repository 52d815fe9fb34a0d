/*
 * A RelativeLayout that inflates a fixed layout holding a background image and an icon image, and
 * can pulse the background with a looping fade-and-grow animation. The constructor builds the
 * animation set once. startAnimation and stopAnimation only attach it to the background or clear
 * it from it, and setTheme swaps both images between two fixed pairs.
 */
package elearning.qsxt.course.boutique.teachercert.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import edu.zalteno.qsxt.R;

public class ScaleBackgroundRelative extends RelativeLayout
{
    /**
     * Built once and reused. Passing false lets each child animation keep its own interpolator
     * instead of sharing one.
     */
    private final AnimationSet animationSet = new AnimationSet(false);

    private ImageView backgroundView;
    private ImageView iconView;

    public ScaleBackgroundRelative(Context context)
    {
        this(context, null);
    }

    private void initAnimations()
    {
        AlphaAnimation alpha = new AlphaAnimation(0.4f, 1.0f);
        alpha.setDuration(1000);
        alpha.setRepeatCount(AlphaAnimation.INFINITE);
        alpha.setRepeatMode(AlphaAnimation.REVERSE);
        // Grows to 110% around the view's own centre (pivot 0.5, 0.5). With INFINITE and REVERSE,
        // each one-second pass swings up and then back down, in step with the alpha swing from 0.4
        // to 1.
        ScaleAnimation scale = new ScaleAnimation(1, 1.1f, 1, 1.1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(1000);
        scale.setRepeatCount(AlphaAnimation.INFINITE);
        scale.setRepeatMode(AlphaAnimation.REVERSE);

        animationSet.addAnimation(alpha);
        animationSet.addAnimation(scale);
    }

    public void stopAnimation()
    {
        backgroundView.clearAnimation();
    }

    public void startAnimation()
    {
        backgroundView.startAnimation(animationSet);
    }

    public void setTheme(int state)
    {
        // Only 0 and 1 change the images; any other state leaves them as they are.
        switch (state)
        {
            case 0:
                iconView.setImageResource(2131231230);
                backgroundView.setBackgroundResource(2131231068);
                break;
            case 1:
                iconView.setImageResource(2131231231);
                backgroundView.setBackgroundResource(2131231069);
                break;
        }
    }


    public ScaleBackgroundRelative(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Children are inflated straight into this view. Both lookups must succeed, because the
        // other methods use the two views without null checks.
        View contentView = LayoutInflater.from(context).inflate(2131493490, this);
        backgroundView = contentView.findViewById(R.id.cp_voice_bg);
        iconView = contentView.findViewById(R.id.cp_voice_play);
        initAnimations();
    }

}
