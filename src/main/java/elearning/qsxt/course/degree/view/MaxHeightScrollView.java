/*
 * Scroll view whose height limit comes from the first attribute of its MaxHeightScrollView
 * styleable, read in pixels when the view is built from XML. onMeasure always replaces the
 * parent's height spec with an AT_MOST spec of that limit. CustomScrollView then measures, and a
 * value given through setMaxScrollViewHeight replaces the limit again.
 */
package elearning.qsxt.course.degree.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import edu.zalteno.qsxt.R;

public class MaxHeightScrollView extends CustomScrollView {

    /**
     * Stays 0 when the view is built in code or the attribute is absent.
     */
    private int maxHeight2;

    public MaxHeightScrollView(Context context){
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight2,
                    MeasureSpec.AT_MOST);
        }catch (Exception e){
            e.printStackTrace();
        }
       super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.MaxHeightScrollView);
        maxHeight2 = a.getDimensionPixelSize(0, maxHeight2);
        a.recycle();
    }
}
