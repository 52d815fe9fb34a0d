/*
 * RecyclerView that tracks the swipe layout of the last touched row (openLayout, openPosition),
 * closes an open menu when a touch starts on another row or the list itself moves, and tunes touch
 * interception so horizontal drags reach the row. setAdapter passes the menu creator and click
 * listener to a MenuSwipeAdapter, so setMenuCreator and setMenuItemClickListener must be called
 * before setAdapter. ACTION_DOWN records the coordinates that later move and up events compare
 * against.
 */
package elearning.qsxt.utils.view.recyclerview;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import elearning.qsxt.utils.view.recyclerview.menuinterface.MenuCreator;
import elearning.qsxt.utils.view.recyclerview.menuinterface.MenuItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class MenuSwipeRecyclerView extends RecyclerView{

    protected MenuSwipeLayout openLayout;
    /**
     * -1 means no row has been touched yet.
     */
    protected int openPosition = -1;

    private MenuCreator menuCreator;
    private MenuItemClickListener menuItemClickListener;

    private boolean swipeEnabled = true;

    private int downY;
    private int downX;

    protected ViewConfiguration viewConfiguration;

    public MenuSwipeRecyclerView(Context context) {
        this(context, null);
    }

    public MenuSwipeRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuSwipeRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        viewConfiguration = ViewConfiguration.get(getContext());
    }

    public void setMenuCreator(MenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setMenuItemClickListener(MenuItemClickListener menuItemClickListener) {
        this.menuItemClickListener = menuItemClickListener;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter instanceof MenuSwipeAdapter) {
            ((MenuSwipeAdapter) adapter).setMenuCreator(menuCreator);
            ((MenuSwipeAdapter) adapter).setMenuItemClickListener(menuItemClickListener);
        }
        super.setAdapter(adapter);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        boolean shouldIntercept;
        // super runs first so that RecyclerView keeps its own gesture state even when its answer
        // is overridden below.
        shouldIntercept = super.onInterceptTouchEvent(e);
        if (!swipeEnabled) {
            return shouldIntercept;
        }
        // A gesture with more than one pointer is always taken by the list.
        if (e.getPointerCount() > 1) {
            shouldIntercept = true;
        }
        else {
            int action = e.getAction();
            int x = (int) e.getX();
            int y = (int) e.getY();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    downX = x;
                    downY = y;
                    View positionView = findChildViewUnder(x, y);
                    int position = getChildAdapterPosition(positionView);
                    // A touch on a different row closes the menu that is still open on the
                    // previously tracked row.
                    if (position != openPosition && openLayout != null
                            && openLayout.isMenuOpen()) {
                        openLayout.closeMenu();
                    }
                    // Tracks the touched row's swipe layout, if it has one, so a later move or
                    // touch elsewhere can close it.
                    ViewHolder vh = findViewHolderForAdapterPosition(position);
                    if (vh != null) {
                        View view = findSwipeLayout(vh.itemView);
                        if (view instanceof MenuSwipeLayout) {
                            openLayout = (MenuSwipeLayout) view;
                            openPosition = position;
                        }
                    }
                    // Down is never intercepted, so the row still receives the gesture it may turn
                    // into a swipe.
                    shouldIntercept = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                     shouldIntercept = shouldIntercept(x, y, shouldIntercept);
                    ViewParent parent = getParent();
                    if (parent != null) {
                        // When the list does not intercept, ancestors are asked not to intercept
                        // either, so a horizontal row drag is not taken by an outer scrolling
                        // container.
                        parent.requestDisallowInterceptTouchEvent(!shouldIntercept);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    shouldIntercept = shouldIntercept(x, y, shouldIntercept);
                    break;
            }
        }
        return shouldIntercept;
    }

    /**
     * Breadth-first search of the item view's descendants for the first MenuSwipeLayout. If none
     * is found, the item view itself is returned, and the caller's instanceof check then rejects
     * it.
     */
    private View findSwipeLayout(View view) {
        if (view instanceof MenuSwipeLayout) {
            return view;
        }
        List<View> views = new ArrayList<>();
        views.add(view);
        while (!views.isEmpty()) {
            View v = views.remove(0);
            // Views that are not ViewGroups have no children to search.
            if (!(v instanceof ViewGroup)) {
                continue;
            }
            if (v instanceof MenuSwipeLayout) {
                return v;
            } else {
                ViewGroup vg = (ViewGroup) v;
                int n = vg.getChildCount();
                for (int i = 0; i < n; i++) {
                    views.add(vg.getChildAt(i));
                }
            }
        }
        return view;
    }

    /**
     * Movement past the touch slop horizontally gives the event to the row, and movement within
     * the slop on both axes counts as a tap. Otherwise RecyclerView's own answer stands, as for a
     * vertical scroll. With slop 8, dx 20 returns false, and dx 3 with dy 30 keeps the incoming
     * value.
     */
    private boolean shouldIntercept(int x, int y, boolean shouldIntercept) {
        int mDownX = downX;
        int mDownY = downY;
        if (Math.abs(mDownX - x) > viewConfiguration.getScaledTouchSlop()) {
            shouldIntercept = false;
        }
        if (Math.abs(mDownY - y) < viewConfiguration.getScaledTouchSlop()
                 && Math.abs(mDownX - x) < viewConfiguration.getScaledTouchSlop()) {
            shouldIntercept = false;
        }
        return shouldIntercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                // A move that the list handles itself, such as a scroll, closes any menu left
                // open.
                if (openLayout != null && openLayout.isMenuOpen()) {
                    openLayout.closeMenu();
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
