/*
 * A GridView that, when its height is WRAP_CONTENT, measures tall enough to show every row instead
 * of scrolling; any other height is measured normally.
 */
package elearning.qsxt.utils.view.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class CustomLGridView extends GridView {
	
	public CustomLGridView(Context context) {
		super(context);
	}

	public CustomLGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomLGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec;
		// Integer.MAX_VALUE >> 2 is the largest size that fits the spec's size bits, because the
		// top two bits hold the mode.
		if (getLayoutParams().height == LayoutParams.WRAP_CONTENT)
			expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		else
			expandSpec = heightMeasureSpec;
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
