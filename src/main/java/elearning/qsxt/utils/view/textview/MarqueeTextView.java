/*
 * Makes a text view that reports itself as focused at all times, since TextView runs its marquee
 * scroll only for a focused view. Focus changes are still passed unchanged to the superclass.
 */
package elearning.qsxt.utils.view.textview;

import android.content.Context;
import android.graphics.Rect;
import androidx.appcompat.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 跑马灯效果的TextView
 */

public class MarqueeTextView extends AppCompatTextView {
    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 始终视为有焦点，使跑马灯持续滚动
    @Override
    public boolean isFocused() {
        return true;
    }

    /**
     * The real focus state still reaches the superclass, even though isFocused() always returns
     * true.
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction,
                                  Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }
}
