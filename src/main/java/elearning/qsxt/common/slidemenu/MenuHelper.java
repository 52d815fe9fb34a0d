/*
 * Adds swipe-to-reveal right-side menus to a RecyclerView's rows by listening to item touches and
 * scrolling the touched row's itemView sideways. On ACTION_DOWN, interception picks the row under
 * the finger and closes a previously opened one. Once a move passes the touch slop and is more
 * horizontal than vertical, events are claimed and onTouchEvent drags the row through dragMenu
 * while feeding a VelocityTracker. On release, handleSwipe opens or closes from fling speed or
 * from how far the menu shows, and animateOpen/animateClose animate scrollX. downX, downY, lastX,
 * currentView and dragging carry state between the two callbacks, so events must arrive in gesture
 * order.
 */
package elearning.qsxt.common.slidemenu;

import android.animation.ObjectAnimator;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;

import edu.zalteno.qsxt.R;

public class MenuHelper implements RecyclerView.OnItemTouchListener {
    /**
     * On a slow release the menu opens once scrollX reaches this share of its width: a 240 px menu
     * opens at 80 px or more.
     */
    private final float openThresholdRatio = 1 / 3f;
    private final Context context;
    private final RecyclerView recyclerView;
    private final SwipeCondition swipeCondition;
    private final ViewConfiguration viewConfiguration;

    // Used for swipe velocity
    private VelocityTracker velocityTracker;
    /**
     * Pixels per millisecond used to time animations, giving 2 ms per dp: with density 2, 300 px
     * animates in 300 ms.
     */
    private final float halfDensity;
    /**
     * 200 dp per second in pixels; with density 2, releases faster than 400 px/s count as flings.
     */
    private final float minFlingVelocity;

    private int downX;
    private int downY;
    /**
     * Finger x at the previous drag step; dragMenu scrolls by the difference from it.
     */
    private int lastX = -1;
    private int touchedPosition = -1;
    /**
     * Item view of the row hit by the latest ACTION_DOWN, shared between interception and touch
     * handling; a down outside every row leaves it unchanged.
     */
    private View currentView;
    /**
     * Set once a move turns horizontal and cleared on up or cancel; while set, interception does
     * not close the row on release.
     */
    private boolean dragging;
    private boolean intercepting;

    public MenuHelper(@NonNull RecyclerView recyclerView, @NonNull SwipeCondition swipeCondition) {
        this.recyclerView = recyclerView;
        this.swipeCondition = swipeCondition;
        // Registering here means callers only construct the helper; the list then routes touches
        // to onInterceptTouchEvent and, once that returns true, to onTouchEvent.
        recyclerView.addOnItemTouchListener(this);

        context = recyclerView.getContext();
        viewConfiguration = ViewConfiguration.get(context);
        halfDensity = context.getResources().getDisplayMetrics().density * 0.5f;
        minFlingVelocity = context.getResources().getDisplayMetrics().density * 200;
    }


    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        // Any multi-touch gesture is claimed by the helper instead of being handled by the list.
        if (e.getPointerCount() > 1) {
            return true;
        }
        int action = e.getAction();
        int x = (int) e.getX();
        int y = (int) e.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Record down and last motion position for intercepting
                downX = x;
                lastX = x;
                downY = y;
                intercepting = false;

                // Find and save the ViewHolder of the touched position
                RecyclerView.ViewHolder holder = findViewHolder(e);
                if (holder != null) {
                    int pos = holder.getAdapterPosition();
                    // Touching a different row closes the open one; touching the same row leaves
                    // it to the drag and release logic.
                    if (pos != touchedPosition && currentView != null) {
                        // Close the previous opened item
                        animateClose(currentView);
                    }
                    currentView = holder.itemView;
                    touchedPosition = pos;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The user swipes horizontally once the move exceeds the touch slop
                // and is mostly horizontal
                intercepting = isHorizontalSwipe(x, y);
                // Keep the parent from intercepting while swiping horizontally.
                recyclerView.getParent().requestDisallowInterceptTouchEvent(intercepting);
                break;
            case MotionEvent.ACTION_CANCEL:
                intercepting = isHorizontalSwipe(x, y);
                break;
            case MotionEvent.ACTION_UP:
                intercepting = isHorizontalSwipe(x, y);
                // A release with no drag, such as a tap, closes the open row.
                if (!dragging && currentView != null) {
                    // Close the current item
                    animateClose(currentView);
                }
                break;
        }
        // Returning true sends the rest of the gesture to onTouchEvent instead of the list's own
        // scrolling.
        return intercepting;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        // Obtained lazily and recycled on ACTION_UP, so each gesture starts with fresh velocity
        // data.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(e);

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = (int) e.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging starts on the first move past the slop that is mostly horizontal and
                // stays on until up or cancel, even if the finger later turns vertical.
                if (!dragging && isHorizontalSwipe((int) e.getX(), (int) e.getY())) {
                    dragging = true;
                }
                if (dragging) {
                    handleSwipe(currentView, e);
                    // Updated only after handleSwipe, because dragMenu needs the previous x to
                    // compute the step.
                    lastX = (int) e.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                // Runs after dragging is cleared and before the tracker is recycled, since
                // handleSwipe reads its velocity.
                handleSwipe(currentView, e);
                // If the finger moved past the slop on either axis, the event is rewritten as a
                // cancel before it is passed on.
                if (Math.abs(downX - e.getX()) > viewConfiguration.getScaledTouchSlop()
                        || Math.abs(downY - e.getY()) > viewConfiguration.getScaledTouchSlop()) {
                    e.setAction(MotionEvent.ACTION_CANCEL);
                }
                velocityTracker.clear();
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (currentView != null) {
                    animateClose(currentView);
                }
                break;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // When a child view takes over the gesture, the open row is closed.
        if (disallowIntercept && currentView != null) {
            animateClose(currentView);
        }
    }

    private boolean isHorizontalSwipe(int x, int y) {
        int dx = downX - x;
        int dy = downY - y;
        // With a 16 px slop, 30 px sideways and 10 px down counts as horizontal; 30 px sideways
        // and 40 px down does not.
        return Math.abs(dx) > viewConfiguration.getScaledTouchSlop()
                && Math.abs(dx) > Math.abs(dy);
    }

    private RecyclerView.ViewHolder findViewHolder(MotionEvent e) {
        View itemView = findItemView(e);
        if (itemView == null) {
            return null;
        } else {
            return recyclerView.getChildViewHolder(itemView);
        }
    }

    private View findItemView(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        return recyclerView.findChildViewUnder(x, y);
    }

    private void handleSwipe(View itemView, MotionEvent e) {
        if (itemView == null) {
            return;
        }
        int rightMenuWidth = getMenuWidth(itemView);
        // Units of 1000 give pixels per second, matching minFlingVelocity; negative means
        // leftward, which reveals the menu.
        velocityTracker.computeCurrentVelocity(1000);
        float velocityX = velocityTracker.getXVelocity();
        switch (e.getAction()) {
            case MotionEvent.ACTION_UP:
                // A fast rightward fling closes, a fast leftward fling opens only for swipeable
                // positions, and a slow release compares the revealed width with a third of the
                // menu width.
                if (Math.abs(velocityX) > minFlingVelocity) {
                    if (velocityX > 0) {
                        animateClose(itemView);
                    } else {
                        if (canSwipe(recyclerView.getChildAdapterPosition(itemView))) {
                            animateOpen(itemView);
                        }
                    }
                } else {
                    if (itemView.getScrollX() >= rightMenuWidth * openThresholdRatio) {
                        animateOpen(itemView);
                    } else {
                        animateClose(itemView);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Rightward motion drags only while the row is partly open; leftward motion drags
                // only swipeable rows not yet fully open; zero velocity drags neither way.
                if (velocityX > 0) {
                    if (itemView.getScrollX() > 0) {
                        dragMenu(itemView, e, rightMenuWidth);
                    }
                } else {
                    if (canSwipe(recyclerView.getChildAdapterPosition(itemView)) && velocityX < 0) {
                        if (itemView.getScrollX() < rightMenuWidth) {
                            dragMenu(itemView, e, rightMenuWidth);
                        }
                    }
                }
                break;
        }
    }

    private void dragMenu(View itemView, MotionEvent e, int rightMenuWidth) {

        // Moving the finger left raises scrollX, revealing the menu, and the result is clamped to
        // 0..menu width: lastX 500, x 480 and scrollX 100 give 120; from scrollX 230 it would be
        // 250, clamped to 240 for a 240 px menu.
        int desScrollX = (int) (lastX - e.getX()) + itemView.getScrollX();
        if (desScrollX <= 0) desScrollX = 0;
        itemView.scrollTo(desScrollX < rightMenuWidth ? desScrollX : rightMenuWidth, 0);
    }

    private int getMenuWidth(View itemView) {
        View rightMenu = itemView.findViewById(R.id.slide_menu_menu);
        // Zero when the row has no menu container, which makes animateOpen do nothing.
        return rightMenu == null ? 0 : rightMenu.getMeasuredWidth();
    }

    private void animateClose(View itemView) {
        long duration;
        ObjectAnimator animator;
        int scrollX = itemView.getScrollX();

        // Rows already at 0 start no animation; duration grows with the distance through
        // halfDensity.
        if (scrollX > 0) {
            animator = ObjectAnimator.ofInt(itemView, "scrollX", scrollX, 0);
            animator.setInterpolator(new AccelerateInterpolator());
            duration = (long) Math.abs(scrollX / halfDensity);
            animator.setDuration(duration);
            animator.start();
        }
    }

    private void animateOpen(View itemView) {
        ObjectAnimator animator;
        int rightMenuWidth = getMenuWidth(itemView);

        // Remaining distance to full reveal: a 240 px menu at scrollX 100 with density 2 gives dx
        // 140, animated over 140 ms to scrollX 240.
        int dx = rightMenuWidth - itemView.getScrollX();
        long duration;
        if (dx > 0) {
            duration = (long) (dx / halfDensity);
            animator = ObjectAnimator.ofInt(itemView, "scrollX", itemView.getScrollX(), dx + itemView.getScrollX());
            animator.setInterpolator(new AccelerateInterpolator());
            animator.setDuration(duration);
            animator.start();
        }
    }

    private boolean canSwipe(int position) {
        // Rows without an adapter position and helpers without a condition never open.
        if (position == RecyclerView.NO_POSITION || swipeCondition == null) {
            return false;
        }
        return swipeCondition.isSwipeable(position);
    }

    /**
     * Lets the caller decide per adapter position which rows may open; a rejected row can still be
     * dragged or flung closed.
     */
    public interface SwipeCondition {
        /**
         * @return True to swipe the item at position
         */
        boolean isSwipeable(int position);
    }
}
