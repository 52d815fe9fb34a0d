/*
 * Adapter that skips building row content while the list flings and fills it in once scrolling
 * settles. Each row is a tray from createTray whose child 0 holds the item view from lazyGetView.
 * The adapter must also be set as the list's scroll listener: onScroll records the first visible
 * position and the visible count, and onScrollStateChanged clears the idle flag during a fling. On
 * any other state it refreshes every visible tray and then calls updateViews.
 */
package com.elnoren.core.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

public abstract class LazyListAdapter extends BaseAdapter implements AbsListView.OnScrollListener {

    private int mFirst;
    /**
     * Holds getCount() until the first onScroll replaces it with the visible item count.
     */
    private int mCount=-1;
    /**
     * Read by getView: when false, rows are only hidden, not built.
     */
    private boolean mIdleScroll=true;
    public LazyListAdapter(){
        mCount = getCount();
    }
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewGroup tray;
        if(convertView==null){
            tray = createTray();
        }else{
            tray = (ViewGroup)convertView;
        }

        boolean idleScroll = mIdleScroll;
        View orignalView = tray.getChildAt(0);
        if(idleScroll){
            if(orignalView!=null){
                //The tray's view created before , we just reuse this.
                View v = lazyGetView(position, orignalView, tray);
                // A null result hides the old child, a different view replaces child 0, and the
                // same view is made visible again.
                if(v==null){
                    if(orignalView.getVisibility()!=View.GONE){
                        orignalView.setVisibility(View.GONE);
                    }
                }else if(orignalView!=v){
                    // A new view goes in at index 0 and becomes the view passed as orignalView
                    // next time. The previous view is removed from the tray.
                    tray.removeView(orignalView);
                    tray.addView(v, 0);
                }else if(orignalView.getVisibility()!=View.VISIBLE){
                    orignalView.setVisibility(View.VISIBLE);
                }
            }else{
                // A fresh tray gets the item view; a null result leaves the tray empty.
                View neworignalView = lazyGetView(position, null, tray);
                if(neworignalView!=null){
                    tray.addView(neworignalView);
                }
            }
        }else { // idle scrolling false 
            // While flinging, a recycled tray's old child is hidden so it does not show another
            // position's item.
            if(orignalView!=null){
                if(orignalView.getVisibility()!=View.GONE){
                    orignalView.setVisibility(View.GONE);
                }
            }
        }

        return tray;
    }

    /**
     * Repeats getView's cases for each visible row, using fp+i as its position: with first visible
     * position 10, child 2 is position 12. The two arguments only reach updateViews.
     */
    void updateVisibleTrays(AbsListView _view, int firstPosition,  int totalPosition) {
        int fp = _view.getFirstVisiblePosition();
        final int count = _view.getChildCount();
        for (int i = 0; i < count; i++) {
            ViewGroup tray = ((ViewGroup)_view.getChildAt(i));
            View orignalView = tray.getChildAt(0);
            if(orignalView!=null){
                View v = lazyGetView(fp+i, orignalView, tray);
                if(v==null){
                    if(orignalView.getVisibility()!=View.GONE){
                        orignalView.setVisibility(View.GONE);
                    }
                }else if(orignalView!=v){
                    tray.removeView(orignalView);
                    tray.addView(v, 0);
                }else if(orignalView.getVisibility()!=View.VISIBLE){
                    orignalView.setVisibility(View.VISIBLE);
                }
            }else{
                View neworignalView = lazyGetView(fp+i, null, tray);
                if(neworignalView!=null){
                    tray.addView(neworignalView);
                }
            }
        }
        updateViews(firstPosition, totalPosition);
    }

    /**
     * Empty hook, called after every visible tray has been refreshed.
     */
    protected void updateViews(
            int firstVisiblePosition, int totalCount){

    } ;


    /**
     * Return null to hide the row, orignalView to reuse it, or a new view to replace it.
     */
    protected abstract View lazyGetView(int position, View orignalView, ViewGroup tray);
    /** Creates the tray that holds the lazily created item view.
     * @return the tray
     */
    protected abstract ViewGroup createTray();

    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        mFirst = firstVisibleItem;
        mCount = visibleItemCount;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Idle and touch-scroll states both count as idle, so the trays refresh when a fling stops
        // or becomes a touch scroll.
        if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING){
            mIdleScroll = false;
        }else{
            mIdleScroll = true;
            updateVisibleTrays(view, mFirst, mCount);
        }
    }

}
