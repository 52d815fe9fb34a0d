/*
 * Lets RecyclerView rows be dragged left to reveal their action area, then animates them open or
 * closed on release. It tracks one row at a time: the row under each ACTION_DOWN becomes
 * swipedView, and any other open row is closed. onInterceptTouchEvent claims the gesture once the
 * finger moves horizontally past the touch slop. onTouchEvent then drags the row's scrollX between
 * 0 and the action width, and settleSwipe picks the final state from fling velocity or how far the
 * row opened. canSwipeItem decides whether a row may open, combining view type, adapter bounds and
 * the SwipeCallback.
 */
package elearning.qsxt.common.swipe;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import elearning.disposable.R;

public class SwipeTouchListener implements RecyclerView.OnItemTouchListener {
    /**
     * Animation speed in px per ms, half the screen density. At density 3 it is 1.5, so closing a
     * row opened 300 px takes 200 ms.
     */
    private final float pxPerMs;
    /**
     * Fling threshold in px per second, 200 times density: 600 at density 3.
     */
    private final float flingVelocity;
    private final ViewConfiguration viewConfiguration;
    private final RecyclerView recyclerView;
    private final Context context;
    private final SwipeCallback callback;
    /**
     * Last value returned from interception; true while the gesture counts as a horizontal swipe.
     */
    private boolean swiping;
    /**
     * Adapter position of swipedView, or -1 when no row is tracked.
     */
    private int swipedPosition = -1;
    private View swipedView;
    private int downX;
    private int downY;
    /**
     * X of the last processed event; each drag step moves the row by the change from this value.
     */
    private int lastX = -1;
    /**
     * Set in onTouchEvent once a move passes isHorizontalSwipe, and cleared on up or cancel. While
     * it is false, an up closes the tracked row.
     */
    private boolean swipeActive;
    private VelocityTracker velocityTracker;

    public interface SwipeCallback {
        boolean canSwipe(int position);
    }

    /**
     * The constructor registers itself on the RecyclerView, so the new instance need not be kept.
     */
    public static void attach(RecyclerView recyclerView, SwipeCallback callback) {
        new SwipeTouchListener(recyclerView, callback);
    }

    public SwipeTouchListener(RecyclerView recyclerView, SwipeCallback callback) {
        this.recyclerView = recyclerView;
        this.callback = callback;
        recyclerView.addOnItemTouchListener(this);
        this.context = recyclerView.getContext();
        this.viewConfiguration = ViewConfiguration.get(context);
        pxPerMs = context.getResources().getDisplayMetrics().density * .5f;
        flingVelocity = context.getResources().getDisplayMetrics().density * 200;
    }

    /**
     * Measured width of the row's action view, or 0 if the row has none. This width is the fully
     * open scroll offset.
     */
    private int getActionWidth(View v) {
        View action = v.findViewById(R.id.action);
        if (action == null)
            return 0;
        return action.getMeasuredWidth();
    }

    private void openItem(View v) {
        int actionWidth = getActionWidth(v);
        int left = v.getScrollX();
        int right = actionWidth;
        int distance = right - left;
        if (distance > 0) {
            // Duration grows with distance: actionWidth 240, scrollX 60 and 1.5 px/ms give 180 px
            // over 120 ms.
            long duration = (long) (distance / pxPerMs);
            ObjectAnimator animator = ObjectAnimator.ofInt(v, "scrollX", left, right);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.setDuration(duration);
            animator.start();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {
        // With more than one pointer the gesture is claimed outright, sending all further events
        // to onTouchEvent.
        if (motionEvent.getPointerCount() > 1) {
            return true;
        }
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                lastX = x;
                downY = y;
                swiping = false;
                RecyclerView.ViewHolder holder = findViewHolder(motionEvent);
                if (holder != null) {
                    int currentPosition = holder.getAdapterPosition();
                    // Touching a different row closes the previously open one before tracking the
                    // new row; touching the same row leaves it open.
                    if (currentPosition != swipedPosition) {
                        //未close的打开了第二个
                        if (swipedView != null) {
                            closeItem(swipedView);
                        }
                    }
                    swipedView = holder.itemView;
                    swipedPosition = currentPosition;
                } else {
                    // 没找到view holder
                    if (swipedView != null) {
                        closeItem(swipedView);
                    }
                    // Tracking is cleared, so onTouchEvent ignores the rest of this gesture.
                    swipedView = null;
                    swipedPosition = -1;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                swiping = isHorizontalSwipe(x, y);
                // While swiping, parents are told not to intercept, so a horizontal drag stays
                // with this list.
                this.recyclerView.getParent().requestDisallowInterceptTouchEvent(swiping);
                break;
            case MotionEvent.ACTION_UP:
                swiping = isHorizontalSwipe(x, y);
                // Releasing without an active swipe, such as after a tap, closes the tracked row.
                if (!swipeActive && swipedView != null) {
                    closeItem(swipedView);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                swiping = isHorizontalSwipe(x, y);
                break;
        }
        return swiping;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {
        // The velocity tracker is created lazily on the first tracked event of a gesture.
        if (swipedView == null) return;

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(motionEvent);
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = (int) motionEvent.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // A swipe becomes active only after the move from the down point passes the
                // horizontal test.
                if (!swipeActive) {
                    int x = (int) motionEvent.getX();
                    int y = (int) motionEvent.getY();

                    if (isHorizontalSwipe(x, y)) {
                        swipeActive = true;
                    }
                }
                if (swipeActive) {
                    settleSwipe(swipedView, motionEvent);
                    // lastX advances only while dragging, so each drag step measures from the
                    // previous dragged event.
                    lastX = (int) motionEvent.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
                swipeActive = false;
                settleSwipe(swipedView, motionEvent);
                //移动超过触摸阈值时取消点击
                if (Math.abs(downX - motionEvent.getX()) > viewConfiguration.getScaledTouchSlop()
                        || Math.abs(downY - motionEvent.getY()) > viewConfiguration.getScaledTouchSlop()) {
                    motionEvent.setAction(MotionEvent.ACTION_CANCEL);
                }
                // Recycling on release means the next gesture starts measuring velocity from
                // scratch.
                velocityTracker.clear();
                velocityTracker.recycle();
                velocityTracker = null;

                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture always closes the row.
                swipeActive = false;
                if (swipedView != null) {
                    closeItem(swipedView);
                }
                break;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Only a request to disallow interception matters; a release of that request is ignored.
        if (!disallowIntercept) return;
        //不允许拦截时,close当前item
        if (swipedView != null) {
            closeItem(swipedView);
        }
    }

    private RecyclerView.ViewHolder findViewHolder(MotionEvent motionEvent) {
        View view = findChildView(motionEvent);
        if (view == null) return null;
        return recyclerView.getChildViewHolder(view);
    }

    /**
     * A row may open only with a valid adapter position below the item count, a swipeable view
     * type, and a callback that returns true. With no callback, no row opens.
     */
    private boolean canSwipeItem(View view) {
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
        int position = recyclerView.getChildAdapterPosition(view);
        return position != RecyclerView.NO_POSITION
                && ItemViewHelper.isSwipeable(holder)
                && position < recyclerView.getAdapter().getItemCount()
                && callback != null && callback.canSwipe(position);
    }

    private View findChildView(MotionEvent motionEvent) {
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        return recyclerView.findChildViewUnder(x, y);
    }

    private void settleSwipe(View view, MotionEvent motionEvent) {
        if (view == null) return;
        int actionWidth = getActionWidth(view);
        // Velocity is in px per second; negative x means the finger moves left, the opening
        // direction.
        velocityTracker.computeCurrentVelocity(1000);
        float xVelocity = velocityTracker.getXVelocity();
        int scrollX = view.getScrollX();
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                // During a drag, rightward motion may close any partly open row. Leftward motion
                // opens only a swipeable row that is not yet fully open.
                if (xVelocity > 0 && scrollX > 0) {
                    dragView(view, motionEvent, actionWidth);
                } else if (canSwipeItem(view) && xVelocity < 0 && scrollX < actionWidth) {
                    dragView(view, motionEvent, actionWidth);
                }
            }
            break;
            case MotionEvent.ACTION_UP: {
                // A fling faster than the threshold decides by direction: right closes, left opens
                // a swipeable row, and otherwise nothing changes.
                if (Math.abs(xVelocity) > flingVelocity) {
                    if (xVelocity > 0) {
                        closeItem(view);
                    } else if (canSwipeItem(view)) {
                        openItem(view);
                    }
                } else if (view.getScrollX() >= actionWidth * 0.33333333f) {
                    openItem(view);
                } else {
                    closeItem(view);
                }
            }
            break;
        }
    }


    @SuppressLint("ObjectAnimatorBinding")
    private void dragView(View view, MotionEvent motionEvent, int actionWidth) {
        // A finger moving left gives a positive delta, which raises scrollX. The result is clamped
        // to 0..actionWidth; for example, scrollX 100, lastX 300 and x 280 give 120.
        int delta = (int) (lastX - motionEvent.getX());
        int newX = view.getScrollX() + delta;
        if (newX <= 0) newX = 0;
        if (newX >= actionWidth) {
            newX = actionWidth;
        }
        view.scrollTo(newX, 0);
    }

    @SuppressLint("ObjectAnimatorBinding")
    private void closeItem(View view) {
        int scrollX = view.getScrollX();
        // A row already at 0 is left alone; otherwise it animates back to 0 at the same speed used
        // for opening.
        if (scrollX > 0) {
            int left = scrollX;
            int right = 0;
            ObjectAnimator animator = ObjectAnimator.ofInt(view, "scrollX", left, right);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.setDuration((long) Math.abs(scrollX / pxPerMs));
            animator.start();
        }
    }

    /**
     * Measured from the down point: horizontal travel must exceed the touch slop and beat vertical
     * travel. With slop 24, dx 30 and dy 10 pass, but dx 30 and dy 40 fail.
     */
    private boolean isHorizontalSwipe(int x, int y) {
        int dx = downX - x;
        int dy = downY - y;
        return Math.abs(dx) > viewConfiguration.getScaledTouchSlop() && Math.abs(dx) > Math.abs(dy);
    }
}
