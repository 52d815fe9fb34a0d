/*
 * Base LinearLayout for the bottom views below that holds one VisibilityCallback. Subclasses read
 * clickListener in their click handlers and do nothing when it is null.
 */
package elearning.qsxt.discover.view.bottotmview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import elearning.qsxt.callback.VisibilityCallback;

public class BaseDiscoverBottomView extends LinearLayout {
    protected VisibilityCallback clickListener;

    public BaseDiscoverBottomView(Context context) {
        this(context, null);
    }

    public BaseDiscoverBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces any earlier listener; passing null turns the subclasses' clicks into no-ops.
     */
    public void setOnDiscoverBottomClickListener(VisibilityCallback listener) {
        this.clickListener = listener;
    }

}
