/*
 * Keeps its content square by measuring its children with the width used for both dimensions.
 */
package com.obrario.libcommon.album.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Classname:SquareItemLayout
 * <p>Description:保持正方形的布局.</p>
 */

public class SquareItemLayout extends RelativeLayout {

    public SquareItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SquareItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareItemLayout(Context context) {
        super(context);
    }

    /**
     * getDefaultSize gives the spec size for exact or at-most specs and 0 for unspecified ones.
     * super.onMeasure then receives the width spec twice and overrides the first measured size. A
     * 300 px wide slot therefore yields a 300 x 300 layout, whatever height was offered.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);

        int childWidthSize = getMeasuredWidth();
        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(childWidthSize,
                View.MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
