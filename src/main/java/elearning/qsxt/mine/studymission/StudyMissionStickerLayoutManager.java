/*
 * Lays out RecyclerView items in one horizontal row that scrolls without end. A layout pass places
 * items side by side from x = 0. Each scroll step adds items at the edge being revealed, wrapping
 * from the last item to the first and back, shifts all children by the full distance and recycles
 * those pushed off screen. The first scroll sets a flag that makes later layout passes do nothing
 * until finishScroll() is called, so a layout during scrolling does not snap the row back to its
 * start.
 */
package elearning.qsxt.mine.studymission;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class StudyMissionStickerLayoutManager
  extends RecyclerView.LayoutManager
{
  /**
   * Set by fillScrollEdge on every scroll step and cleared only by finishScroll().
   */
  private boolean scrollInProgress = false;
  
  /**
   * Only children lying wholly beyond the edge the content moves toward are recycled: those with
   * right < 0 when dx > 0, and those with left > width otherwise.
   */
  private void recycleOffscreenViews(int dx, RecyclerView.Recycler recycler, RecyclerView.State state)
  {
    for (int i = 0; i < getChildCount(); i++)
    {
      View child = getChildAt(i);
      if (child == null) {
        return;
      }
      if (dx > 0)
      {
        if (child.getRight() < 0) {
          removeAndRecycleView(child, recycler);
        }
      }
      else if (child.getLeft() > getWidth()) {
        removeAndRecycleView(child, recycler);
      }
    }
  }
  
  public void finishScroll()
  {
    scrollInProgress = false;
  }
  
  /**
   * Always reports the whole dx as consumed, so scrolling is never stopped at either end.
   */
  @Override
  public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state)
  {
    fillScrollEdge(dx, recycler, state);
    offsetChildrenHorizontal(-dx);
    recycleOffscreenViews(dx, recycler, state);
    return dx;
  }
  
  @Override
  public RecyclerView.LayoutParams generateDefaultLayoutParams()
  {
    return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
  }
  
  @Override
  public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state)
  {
    if (scrollInProgress) {
      return;
    }
    // Empty and pre-layout passes only call detachAndScrapAttachedViews(recycler). Otherwise
    // children are placed from x = 0, and filling stops after the first child that crosses the
    // right edge.
    if (state.getItemCount() != 0 && !state.isPreLayout())
    {
      detachAndScrapAttachedViews(recycler);
      int position = 0;
      int left = 0;
      // lay items out side by side until the visible width is filled
      while (position < getItemCount())
      {
        View child = recycler.getViewForPosition(position);
        addView(child);
        measureChild(child, 0, 0);
        int width = getDecoratedMeasuredWidth(child);
        int height = getDecoratedMeasuredHeight(child);
        int right = left + width;
        layoutDecorated(child, left, 0, right, height);
        // The child that crosses the right edge is kept, so the row ends with one partly visible
        // item.
        if (right > getWidth()) {
          break;
        }
        position++;
        left = right;
      }
      return;
    }
    detachAndScrapAttachedViews(recycler);
  }
  
  private void fillScrollEdge(int dx, RecyclerView.Recycler recycler, RecyclerView.State state)
  {
    scrollInProgress = true;
    if (dx > 0)
    {
      View last = getChildAt(getChildCount() - 1);
      if (last == null) {
        return;
      }
      int position = getPosition(last);
      // A new item is added only when the last child's right edge would come inside the view after
      // the shift. With width 1000, right 1020 and dx 30 it would sit at 990, so the next item is
      // attached at 1020.
      if (last.getRight() - dx < getWidth())
      {
        // wrap around to the first item after the last one
        View next = position == getItemCount() - 1 ? recycler.getViewForPosition(0) : recycler.getViewForPosition(position + 1);
        addView(next);
        measureChild(next, 0, 0);
        int width = getDecoratedMeasuredWidth(next);
        int height = getDecoratedMeasuredHeight(next);
        layoutDecorated(next, last.getRight(), 0, last.getRight() + width, height);
      }
    }
    else
    {
      View first = getChildAt(0);
      if (first == null) {
        return;
      }
      int position = getPosition(first);
      // When the first child's left edge would be at or past 0, two items are added before it.
      // From position 0 with 5 items they are 4 and 3, from 1 they are 0 and 4, and from 3 they
      // are 2 and 1; with one item, both are item 0.
      if (first.getLeft() - dx >= 0)
      {
        View outer;
        View previous;
        // wrap around to the last items before the first one
        if (position == 0)
        {
          previous = recycler.getViewForPosition(getItemCount() - 1);
          outer = recycler.getViewForPosition(getItemCount() > 1 ? getItemCount() - 2 : 0);
        }
        else
        {
          previous = recycler.getViewForPosition(position - 1);
          if (position > 1) {
            position -= 2;
          } else {
            position = getItemCount() - 1;
          }
          outer = recycler.getViewForPosition(position);
        }
        addView(previous, 0);
        measureChild(previous, 0, 0);
        int width = getDecoratedMeasuredWidth(previous);
        int height = getDecoratedMeasuredHeight(previous);
        layoutDecorated(previous, first.getLeft() - width, 0, first.getLeft(), height);
        addView(outer, 0);
        measureChild(outer, 0, 0);
        // The outer item is placed using the previous item's measured width and height, not its
        // own.
        layoutDecorated(outer, first.getLeft() - width * 2, 0, first.getLeft() - width, height);
      }
    }
  }
  
  @Override
  public boolean canScrollHorizontally()
  {
    return true;
  }
}
