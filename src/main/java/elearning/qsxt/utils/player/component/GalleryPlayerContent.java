/*
 * Shows one adapter item at a time and swaps it on horizontal flings, sliding the old page out and
 * the new one in. Touches reach a GestureDetector through the view's own touch listener.
 * setAdapter resets all state and shows item 0 without animation. After that, onFling calls
 * navigate, which moves currentIndex within bounds and has showPage build and animate the new
 * page.
 */
package elearning.qsxt.utils.player.component;

import edu.zalteno.qsxt.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

public class GalleryPlayerContent extends RelativeLayout implements GestureDetector.OnGestureListener,
        View.OnTouchListener {
    private final GestureDetector gestureDetector;
    private final ViewGroup.LayoutParams layoutParams;
    private int currentIndex = 0;
    /**
     * True only while the adapter has at least one item; flings are ignored otherwise.
     */
    private boolean adapterReady = false;
    /**
     * previousView is the page currently attached; currentView is the one being built in showPage.
     */
    private View previousView, currentView;
    private BaseAdapter adapter;

    public GalleryPlayerContent(Context ctx, AttributeSet attRs) {
        super(ctx, attRs);
        gestureDetector = new GestureDetector(ctx, this);
        setOnTouchListener(this);
        layoutParams = new ViewGroup.LayoutParams(-1, -1);
    }

    public boolean onDown(MotionEvent motionEvent) {
        // Returning true on the down event is needed so the detector keeps receiving the rest of
        // the gesture and can report a fling.
        return true;
    }

    /**
     * Direction 1 steps back and 2 steps forward; at either end the index stays put and nothing is
     * redrawn. E.g. with 3 items at index 2, direction 2 does nothing.
     */
    private void navigate(int direction) {
        switch (direction) {
            case 1:
                if (currentIndex == 0) {
                    break;
                }
                currentIndex--;
                showPage(1);
                break;
            case 2:
                if (currentIndex == adapter.getCount() - 1) {
                    break;
                }
                currentIndex++;
                showPage(2);
                break;
        }
    }

    public boolean onFling(MotionEvent from, MotionEvent to, float px, float py) {
        if (adapterReady) {
            // A right-to-left fling (start x greater than end x) shows the next item,
            // left-to-right the previous one; a fling with no horizontal change is not consumed.
            if (from.getX() > to.getX()) {
                navigate(2);
                return true;
            } else if (from.getX() < to.getX()) {
                navigate(1);
                return true;
            }
        }
        return false;
    }

    public void onLongPress(MotionEvent motionEvent) {
    }

    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float px, float py) {
        return false;
    }

    public void onShowPress(MotionEvent motionEvent) {
    }

    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    private void showPage(int direction) {
        // No convertView is passed, so the adapter builds a fresh view for every page.
        currentView = adapter.getView(currentIndex, null, this);
        switch (direction) {
            case 1:
                if (previousView != null) {
                    previousView.setAnimation(AnimationUtils.loadAnimation(
                        getContext(), R.anim.slide_out_right));
                }
                if (currentView != null) {
                    currentView.setAnimation(AnimationUtils.loadAnimation(
                        getContext(), R.anim.slide_in_left));
                }
                break;
            case 2:
                if (previousView != null) {
                    previousView.setAnimation(AnimationUtils.loadAnimation(
                        getContext(), R.anim.slide_out_left));
                }
                if (currentView != null) {
                    currentView.setAnimation(AnimationUtils.loadAnimation(
                        getContext(), R.anim.slide_in_right));
                }
                break;
        }
        // The old page is detached only once a new view exists, and the new view then becomes the
        // attached page.
        if (currentView != null) {
            if (previousView != null) {
                removeView(previousView);
            }
            previousView = currentView;
        }
        addView(currentView, layoutParams);
    }

    public boolean onTouch(View view, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public void setAdapter(BaseAdapter paramBaseAdapter) {
        adapter = paramBaseAdapter;
        currentIndex = 0;
        if (previousView != null) {
            removeView(previousView);
        }
        previousView = null;
        currentView = null;
        adapterReady = false;
        if (adapter.getCount() > 0) {
            adapterReady = true;
            showFirstPage();
        }
    }

    private void showFirstPage() {
        previousView = adapter.getView(currentIndex, null, this);
        addView(previousView, layoutParams);
    }
}
