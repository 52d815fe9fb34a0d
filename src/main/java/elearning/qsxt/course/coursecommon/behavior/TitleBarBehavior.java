/*
 * Fades a title bar that sits in a CoordinatorLayout as the content below it scrolls. Each nested
 * scroll event turns the scrolling view's vertical offset into an alpha from 0 to 255. That alpha
 * goes into the bar's solid background color and into the color of a title text view inside it. At
 * the two ends of the range the back icon image is swapped. No scroll state is kept between calls;
 * each event recomputes from the target's current scrollY.
 */
package elearning.qsxt.course.coursecommon.behavior;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kf5.sdk.R;

/**
 * Has the (Context, AttributeSet) constructor that CoordinatorLayout uses when it creates a
 * behavior named in layout XML.
 */
public class TitleBarBehavior extends CoordinatorLayout.Behavior<View> {

    /**
     * Only used to load the back icon drawables in applyAlpha.
     */
    private Context mContext;

    public TitleBarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                       @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {
        // Accepts every nested scroll, on either axis and of either scroll type, so that
        // onNestedScroll runs for any scrolling descendant.
        return true;
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                               @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // Ratio of scrolled distance to bar height. For a 150 px bar and a scrollY of 75 this is
        // 0.5, which becomes alpha 127 after scaling and truncation. Only the upper end is
        // clamped, and the dx and dy arguments are ignored.
        float alpha = ((float) target.getScrollY() / (float) child.getHeight());
        if (alpha > 1.0f) {
            alpha = 1.0f;
        }
        alpha *= 255;
        applyAlpha(child, (int) alpha);
    }

    private void applyAlpha(View child, int alpha) {
        if (child == null) return;
        // title bar background
        if (child.getBackground() instanceof ColorDrawable) {
            ColorDrawable  drawable = (ColorDrawable) child.getBackground();
            if (drawable != null) {
                int color = drawable.getColor();
                int red = Color.red(color);
                int green = Color.green(color);
                int blue = Color.blue(color);
                child.setBackgroundColor(Color.argb(alpha, red, green, blue));
            }
        }

        // title text
        TextView titleTv = child.findViewById(R.id.title);
        // Found through the imported R's title id, while the back icon below uses the app's own R.
        // The text keeps its RGB and takes the same alpha as the background.
        if (titleTv != null) {
            int color = titleTv.getCurrentTextColor();
            int red = Color.red(color);
            int green = Color.green(color);
            int blue = Color.blue(color);
            titleTv.setTextColor(Color.argb(alpha, red, green, blue));
        }

        // back icon
        ImageView backIcon = child.findViewById(edu.zalteno.qsxt.R.id.back_icon);
        if (backIcon == null) return;
        // The icon changes only at the two ends: at 0, once scrollY is under 1/255 of the bar
        // height, and at 255, once scrollY reaches the bar height. In between it keeps whichever
        // image was set last.
        if (alpha == 0) {
            backIcon.setImageDrawable(mContext.getResources().getDrawable(edu.zalteno.qsxt.R.drawable.icon_campaign_back));
        } else if (alpha == 255) {
            backIcon.setImageDrawable(mContext.getResources().getDrawable(edu.zalteno.qsxt.R.drawable.icon_campaign_back_gray));
        }
    }
}
