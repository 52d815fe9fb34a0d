/*
 * Flow layout that fills rows left to right with children from an adapter, and starts a new row
 * when the next child, margins included, would pass the width inside the padding. onMeasure walks
 * the children to size the view from the widest row and the summed row heights, and records in
 * overflowed whether any child had to move past a row's end. onLayout repeats the same walk to
 * place the children. With line changes turned off, both walks stop at the first child that does
 * not fit, so later children are neither measured nor positioned in that pass. refresh rebuilds
 * all children from the adapter.
 */
package elearning.qsxt.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class TagLayout extends ViewGroup {
    private Adapter adapter;
    /**
     * Wrapping is on by default. A change takes effect at the next measure and layout, which the
     * setter does not request.
     */
    private boolean needChangeLine = true;
    private boolean overflowed = false;

    public TagLayout(Context context) {
        this(context, null);
    }

    public TagLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface Adapter {
        View getView(int pos, ViewGroup parent);

        int getCount();
    }

    private void populateViews() {
        // Clearing first keeps repeated refreshes from stacking duplicate children.
        removeAllViews();

        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, this));
        }
    }

    public boolean isOverflowed() {
        return overflowed;
    }

    public void refresh() {
        if (adapter == null) {
            return;
        }
        populateViews();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // All three generators yield MarginLayoutParams, and anything else is rejected here, so
        // the casts in onMeasure and onLayout hold for every child.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int currentWidthUsed = 0;
        int rowCount = 0;
        int maxHeightInRow = 0;
        int top = 0;
        int count = getChildCount();
        int width = getMeasuredWidth() - getPaddingStart() - getPaddingEnd();
        for (int i = 0; i < count; i++) {
            View childAt = getChildAt(i);
            // GONE children are skipped here, as in onMeasure.
            if (childAt.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams clp = (MarginLayoutParams) childAt
                    .getLayoutParams();
            int cWidth = childAt.getMeasuredWidth() + clp.leftMargin
                    + clp.rightMargin;
            int cHeight = childAt.getMeasuredHeight() + clp.topMargin
                    + clp.bottomMargin;

            // 换行
            currentWidthUsed += cWidth;
            // With 100 px free and two 20 px tall children 40 and 70 wide, the first fits at y 0.
            // The second pushes the total to 110, so it starts a new row at x 0 and y 20.
            if (currentWidthUsed > width) {
                if (!needChangeLine) {
                    // Returning leaves this child and all later ones with whatever bounds they had
                    // before.
                    return;
                }
                currentWidthUsed = cWidth;
                rowCount = 0;
                // The new row starts below the tallest child of the previous row.
                top += maxHeightInRow;
            } else {
                // On a new row cHeight stays this child's height, so the row maximum restarts from
                // it.
                cHeight = Math.max(maxHeightInRow, cHeight);
            }
            // rowCount is the x offset within the current row. For example, with children 40 and
            // 60 wide and no margins, the second child starts at x 40 past the start padding. The
            // top padding is added to y.
            int cl = getPaddingStart() + rowCount + clp.leftMargin;
            int ct = getPaddingTop() + top + clp.topMargin;
            int cr = cl + childAt.getMeasuredWidth();
            int cb = ct + childAt.getMeasuredHeight();
            childAt.layout(cl, ct, cr, cb);
            rowCount += cWidth;
            maxHeightInRow = cHeight;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        overflowed = false;
        int maxWidth = 0;
        int currentWidthUsed = 0;
        int allHeightUsed = 0;
        int maxHeightInRow = 0;
        int parentAvailableWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingStart() - getPaddingEnd();
        // The height spec's size is used only when its mode is EXACTLY.
        int parentAvailableHeight = MeasureSpec.getSize(heightMeasureSpec);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View childAt = getChildAt(i);
            if (childAt.getVisibility() == GONE) {
                // A GONE last child must still close the final row, which the visible branch below
                // would otherwise do.
                if (i == count - 1) {
                    maxWidth = Math.max(maxWidth, currentWidthUsed);
                    allHeightUsed += maxHeightInRow;
                }
                continue;
            }
            measureChild(childAt, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams clp = (MarginLayoutParams) childAt
                    .getLayoutParams();
            int cWidth = childAt.getMeasuredWidth() + clp.leftMargin
                    + clp.rightMargin;
            int cHeight = childAt.getMeasuredHeight() + clp.topMargin
                    + clp.bottomMargin;
            // With 100 px available, children 60 wide by 20 tall and 50 wide by 30 tall give a
            // first row of 60 by 20. The second child then wraps into row two, so the content is
            // 60 wide and 50 tall before padding.
            if (currentWidthUsed + cWidth > parentAvailableWidth) {
                // overflowed is reset at the start of each measure, so it reflects only the current
                // children.
                overflowed = true;
                if (!needChangeLine) {
                    maxWidth = Math.max(maxWidth, currentWidthUsed);
                    allHeightUsed += maxHeightInRow;
                    // The unfinished row's height was just added, so skipping the last-child step
                    // below loses nothing. Later children are not measured.
                    break;
                } else {
                    maxWidth = Math.max(maxWidth, currentWidthUsed);
                    allHeightUsed += maxHeightInRow;
                    maxHeightInRow = cHeight;
                    currentWidthUsed = cWidth;
                }
            } else {
                currentWidthUsed += cWidth;
                maxHeightInRow = Math.max(maxHeightInRow, cHeight);
            }
            // The last child closes the final row. With no children both sums stay 0 and only the
            // padding remains.
            if (i == count - 1) {
                maxWidth = Math.max(maxWidth, currentWidthUsed);
                allHeightUsed += maxHeightInRow;
            }

        }

        // An EXACTLY spec replaces the computed size; otherwise the content size plus padding is
        // used without clamping it to the spec.
        maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec
                .getSize(widthMeasureSpec) : maxWidth + getPaddingStart() + getPaddingEnd();
        allHeightUsed = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? parentAvailableHeight : allHeightUsed + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(maxWidth, allHeightUsed);
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        // Children are rebuilt at once from the new adapter.
        refresh();
    }

    public void setNeedChangeLine(boolean needChangeLine) {
        this.needChangeLine = needChangeLine;
    }
}
