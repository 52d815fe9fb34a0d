/*
 * Draws a row of page dots with one highlighted dot laid over the current page's dot. The adapter
 * adds getCount() plain dots and then one selected dot as the last child. onMeasure sizes the row
 * from the plain dots and the spacing, layoutDots places them left to right, and centerCurrentItem
 * moves the selected dot on top of the dot at position. setPosition only records the index and
 * requests a new layout.
 */
package elearning.qsxt.discover.component.resourceblock;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import edu.zalteno.qsxt.R;

public class ScrollIndicator extends ViewGroup implements ResourceBlockMarker {

  public abstract class DotAdapter {

    abstract int getCount();

    abstract void addUnselectedDot(ViewGroup parent, Context context);

    abstract void addSelectedDot(ViewGroup parent, Context context);

    /**
     * With a count of 0 nothing happens, so dots from an earlier populate stay in place. Otherwise
     * the dots are rebuilt and the highlight goes back to the first one.
     */
    public void populate() {
      if (adapter.getCount() > 0) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
          adapter.addUnselectedDot(ScrollIndicator.this, getContext());
        }

        adapter.addSelectedDot(ScrollIndicator.this, getContext());
        selectedDot = 0;
        position = 0;

        requestLayout();
      }
    }
  }

  private int spacing;        // 水平方向上 dot 之间的间距

  private DotAdapter adapter;
  private int position = 0;   // 当前中间 dot 的位置
  private int selectedDot;

  public ScrollIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ScrollIndicator);
    // Reads the spacing from attribute index 0 of the ScrollIndicator styleable and falls back to
    // 10 pixels.
    spacing = (int) ta.getDimension(0, 10);
    ta.recycle();
  }

  public ScrollIndicator(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ScrollIndicator(Context context) {
    this(context, null);
  }

  /**
   * 设置 adapter
   * @param adapter 用于自定义 dot 的 UI
   */
  public void setAdapter(DotAdapter adapter) {
    // Populates at once, so the adapter must already be able to report its count here.
    this.adapter = adapter;
    this.adapter.populate();
  }

  /**
   * 设置当前中心 dot 的位置
   * @param position 中心 dot 的位置
   */
  public void setPosition(int position) {
    // No bounds check. An index that matches no child makes getChildAt return null, and the
    // selected dot then keeps its old place.
    this.position = position;
    requestLayout();
  }

  private void layoutDots() {
    if (adapter == null) {
      return;
    }

    int count = getChildCount();
    int top;
    int left = getPaddingLeft();

    // Skips the last child, which is the selected dot that centerCurrentItem places on its own.
    for (int i = 0; i < count - 1; i++) {
      View child = getChildAt(i);
      top = getPaddingTop() + (getMeasuredHeight() - child.getMeasuredHeight()) / 2;
      child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
      left += child.getMeasuredWidth() + spacing;
    }
  }

  private void centerCurrentItem() {
    View oldDot = getChildAt(position);
    View newDot = getChildAt(getChildCount() - 1);

    if (oldDot != null && newDot != null) {
      // move to old dot
      int deltaX = (newDot.getMeasuredWidth() - oldDot.getMeasuredWidth()) / 2;
      int deltaY = (newDot.getMeasuredHeight() - oldDot.getMeasuredHeight()) / 2;
      int left = oldDot.getLeft() - deltaX;
      int top = oldDot.getTop() - deltaY;
      newDot.layout(left, top, left + newDot.getMeasuredWidth(), top + newDot.getMeasuredHeight());
    }
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    // Layout only goes ahead when the children match the adapter's count plus the one selected
    // dot. This skips passes where the data has changed but populate has not yet rebuilt the
    // children.
    if (getChildCount() == 0 || adapter == null || adapter.getCount() + 1 != getChildCount()) {
      return;
    }

    layoutDots();
    centerCurrentItem();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int childHeightMeasureSpec;
    int childWidthMeasureSpec;
    int widthSize = 0;
    int heightSize = 0;

    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      LayoutParams lp = child.getLayoutParams();
      // Ignores the parent's specs and measures each dot at the exact pixel size in its layout
      // params. Each dot therefore needs explicit width and height, as addView(dot, w, h) in the
      // adapter provides.
      childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
      childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
      child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
      if (i != getChildCount() - 1) {
        widthSize += child.getMeasuredWidth();
      }
      heightSize = Math.max(child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom(),
          heightSize);
    }
    // With N plain dots there are N + 1 children and N - 1 gaps. For example, 4 dots 12 px wide
    // with 10 px spacing give 48 + 30 = 78 px plus horizontal padding.
    widthSize += spacing * (getChildCount() - 1 - 1) + getPaddingLeft() + getPaddingRight();
    setMeasuredDimension(widthSize, heightSize);
  }

}
