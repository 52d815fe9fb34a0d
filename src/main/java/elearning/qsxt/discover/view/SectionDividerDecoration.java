/*
 * Lays out a sectioned list in which items of view type -1 act as section headers. A dividerHeight
 * strip is reserved and drawn below an item only when neither it nor the next item is a header. An
 * 8dp band is reserved and filled above every header except one at position 0. getItemOffsets and
 * onDraw evaluate the same two tests, so painted areas match the reserved space. The inherited
 * dividerPaint is recolored before each rectangle, so the two kinds of fill can share it.
 */
package elearning.qsxt.discover.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obrario.libcommon.view.refresh.utils.DensityUtil;

import elearning.CApplication;

public class SectionDividerDecoration extends ColorDividerDecoration {

    /**
     * Converted from dp to pixels once, when the class is initialized, and shared by every
     * instance.
     */
    private static final int sectionSpacing = DensityUtil.dp2px(8);

    /**
     * Create a decoration that draws a line in the given color and height between items,
     * and a spacing above every section header (view type -1) except the first item.
     *
     * @param dividerHeight The height of the divider that will be drawn in px.
     * @param dividerColor  The color of the divider to be drawn.
     */
    public SectionDividerDecoration(int dividerHeight, int dividerColor) {
        super(dividerHeight, dividerColor);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // The last position has no next item, so it never gets a bottom divider, and this bound
        // keeps position + 1 inside the adapter.
        if(position < parent.getAdapter().getItemCount() - 1){
            final int nextItemViewType = adapter.getItemViewType(position + 1);
            final int currentViewType = adapter.getItemViewType(position);
            if(currentViewType != -1 && nextItemViewType != -1){
                outRect.set(0,0,0,dividerHeight);
            }
        }

        // The header case replaces the whole rect, but a header never gets a bottom divider, so
        // nothing is lost. Example: view types [-1, 0, 0, -1, 0] give a divider below position 1
        // only and a spacing band above position 3.
        if(adapter.getItemViewType(position) == -1 && position != 0){
            outRect.set(0,sectionSpacing,0,0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int childCount = parent.getChildCount();
        RecyclerView.Adapter adapter = parent.getAdapter();


        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final int adapterPosition = parent.getChildAdapterPosition(child);
            if(adapterPosition < parent.getAdapter().getItemCount() - 1){
                final int nextItemViewType = adapter.getItemViewType(adapterPosition + 1);
                final int currentViewType = adapter.getItemViewType(adapterPosition);
                if(currentViewType != -1 && nextItemViewType != -1){
                    final int left = child.getLeft() + child.getPaddingLeft();
                    final int top = child.getBottom();
                    final int right = child.getRight();
                    final int bottom = top + dividerHeight;
                    // Reset on every divider because the header branch below recolors the same
                    // shared Paint.
                    dividerPaint.setColor(dividerColor);
                    c.drawRect(left, top, right, bottom, dividerPaint);
                }
            }
            if(adapter.getItemViewType(adapterPosition) == -1 && adapterPosition != 0){
                dividerPaint.setColor(ContextCompat.getColor(CApplication.getAppContext(), 2131099892));
                // Spans x from 0 to the child's width and exactly fills the sectionSpacing top
                // offset reserved for this header.
                c.drawRect(0, child.getTop() - sectionSpacing, child.getWidth(), child.getTop(), dividerPaint);
            }
        }
    }

}
