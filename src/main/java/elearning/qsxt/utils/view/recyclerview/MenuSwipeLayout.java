/*
 * Implements a row that slides sideways to reveal a menu laid out just past its right edge. The
 * content and menu children are found by resource id after inflation; MenuSwipeHelper wraps the
 * menu and maps scroll positions, and an OverScroller animates opening and closing.
 * onInterceptTouchEvent records the gesture start and claims mostly horizontal drags, onTouchEvent
 * scrolls the layout while dragging and on release either flings open or closed by velocity or
 * settles by distance. Every scroll, whether from a drag or from computeScroll, passes through the
 * scrollTo override, which lets the helper limit the position.
 */
package elearning.qsxt.utils.view.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.core.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.OverScroller;

import edu.zalteno.qsxt.R;

import elearning.qsxt.utils.view.recyclerview.menuinterface.MenuSwitch;

/**
 * Description: RecycleView侧滑菜单布局
 */
public class MenuSwipeLayout extends FrameLayout implements MenuSwitch {
    private int contentId = 0;
    private int menuId = 0;
    private boolean menuValide = true;//菜单可滑动
    /**
     * Fraction of the menu width that must be scrolled for a slow release to open the menu.
     */
    private float swipeThreshold = 0.5f;
    private int touchSlop;
    private boolean swipeEnabled = true;
    private boolean isDragging;
    private int lastTouchX, lastTouchY;
    /**
     * Set on ACTION_DOWN in onInterceptTouchEvent and read later in onTouchEvent and settle to
     * tell a tap from a drag.
     */
    private int interceptStartX, interceptStartY;
    private OverScroller scroller;
    /**
     * Lives for one gesture: obtained on the first touch event and recycled on ACTION_UP.
     */
    private VelocityTracker velocityTracker;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private View contentView;
    private MenuSwipeHelper menuHelper;

    public MenuSwipeLayout(Context context) {
        this(context, null);
    }

    public MenuSwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuSwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MenuSwipeLayout);
        // Attributes are read by index: 1 gives the content id and 0 the menu id; a missing
        // attribute leaves 0, which onFinishInflate treats as no such child.
        contentId = typedArray.getResourceId(1, contentId);
        menuId = typedArray.getResourceId(0, menuId);
        typedArray.recycle();
        //初始化滑动参数
        ViewConfiguration mViewConfiguration = ViewConfiguration.get(getContext());
        touchSlop = mViewConfiguration.getScaledTouchSlop();
        scroller = new OverScroller(getContext());
        minFlingVelocity = mViewConfiguration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = mViewConfiguration.getScaledMaximumFlingVelocity();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The null checks keep a repeated call from replacing the views already found.
        if (menuId != 0 && menuHelper == null) {
            View menuView = findViewById(menuId);
            menuHelper = new MenuSwipeHelper(menuView);
        }
        if (contentId != 0 && contentView == null) {
            contentView = findViewById(contentId);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Content sits at the left padding and top padding plus top margin; a left margin is not
        // applied, and children other than the content and menu are not positioned by this method.
        if (contentView != null) {
            int contentWidth = contentView.getMeasuredWidth();
            int contentHeight = contentView.getMeasuredHeight();
            LayoutParams contentLp = (LayoutParams) contentView.getLayoutParams();
            left = getPaddingLeft();
            top = getPaddingTop() + contentLp.topMargin;
            right = left + contentWidth;
            bottom = top + contentHeight;
            contentView.layout(left, top, right, bottom);
        }
        if (menuHelper != null) {
            View menuView = menuHelper.getView();
            int menuWidth = menuView.getMeasuredWidth();
            int menuHeight = menuView.getMeasuredHeight();
            LayoutParams menuLp = (LayoutParams) menuView.getLayoutParams();
            top = getPaddingTop() + menuLp.topMargin;
            // The menu starts at the layout's right edge, so it is off screen at scroll 0: with
            // width 360 and menu width 120 it spans 360..480 and a scrollX of 120 reveals it
            // fully.
            right = getMeasuredWidth();
            left = right;
            right = left + menuWidth;
            bottom = top + menuHeight;
            menuView.layout(left, top, right, bottom);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean isIntercept = false;
        boolean superIntercept = super.onInterceptTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                interceptStartX = lastTouchX = (int) event.getX();
                interceptStartY = lastTouchY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int diffX = (int) (event.getX() - interceptStartX);
                int diffY = (int) (event.getY() - interceptStartY);
                // Claims the gesture only when horizontal travel exceeds the touch slop and the
                // vertical travel, so vertical list scrolling still reaches the parent and child
                // taps still reach the child.
                isIntercept = Math.abs(diffX) > touchSlop && Math.abs(diffX) > Math.abs(diffY);
                break;
            case MotionEvent.ACTION_CANCEL:
                if (!scroller.isFinished()) scroller.abortAnimation();
                break;
            case MotionEvent.ACTION_UP:
                // A release while the menu is open is consumed and closes the menu when the helper
                // reports the touch x beyond its limit; otherwise the release passes through.
                if (!isMenuOpen() || !menuHelper.isBeyondLimit(getWidth(), event.getX()))
                    break;
                closeMenu();
                isIntercept = true;
                break;
            default:
                isIntercept = superIntercept;
                break;
        }
        return isIntercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isTouch = false;
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = (int) event.getX();
                lastTouchY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (getSwipeEnabled()) {
                    // Start minus current, so moving the finger left gives a positive value and
                    // scrollBy increases scrollX toward the menu.
                    int diffX = (int) (lastTouchX - event.getX());
                    int diffY = (int) (lastTouchY - event.getY());

                    if (!isDragging && Math.abs(diffX) > touchSlop
                            && Math.abs(diffX) > Math.abs(diffY)) {
                        isDragging = true;
                    }
                    if (isDragging) {
                        scrollBy(diffX, 0);
                        lastTouchX = (int) event.getX();
                        lastTouchY = (int) event.getY();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                if (!scroller.isFinished()) scroller.abortAnimation();
                else settle();
                break;
            case MotionEvent.ACTION_UP:
                isDragging = false;
                // Velocity in pixels per second, capped at the system maximum; a negative x
                // velocity (leftward fling) opens the menu.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) velocityTracker.getXVelocity();
                int absVelocity = Math.abs(velocity);
                if (absVelocity > minFlingVelocity) {
                    if (menuHelper != null) {
                        int duration = computeSettleDuration(event, absVelocity);
                        if (velocity < 0) {
                            smoothOpen(duration);
                        } else {
                            smoothClose(duration);
                        }
                        ViewCompat.postInvalidateOnAnimation(MenuSwipeLayout.this);
                    }
                } else {
                    settle();
                }
                velocityTracker.clear();
                velocityTracker.recycle();
                velocityTracker = null;
                // If the finger moved past the slop or the menu is open, the release is turned
                // into ACTION_CANCEL before the superclass sees it, so it is not handled as a
                // click; this changes the event object itself.
                if (Math.abs(interceptStartX - event.getX()) > touchSlop
                        || Math.abs(interceptStartY - event.getY()) > touchSlop
                        || isMenuOpen()) {
                    event.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(event);
                    isTouch = true;
                }
                break;
            default:
                break;
        }
        if (!isTouch) {
            isTouch = super.onTouchEvent(event);
        }
        return isTouch;
    }

    public boolean getSwipeEnabled() {
        return swipeEnabled;
    }

    //------------菜单展开，闭合-------

    //重新计算滚动时间
    private int computeSettleDuration(MotionEvent event, int velocity) {
        // From the release x relative to scrollX, the fraction of menu width sets an eased
        // distance; with a 200px menu, a gap of 100px gives progress 0.5, distance 100, and at
        // 4000 px/s a duration of 4 * round(25) = 100 ms.
        int currentX = getScrollX();
        int velocityX = (int) (event.getX() - currentX);
        int menuWidth = menuHelper.getViewWidth();
        int menuHalfCount = menuWidth / 2;
        float progress = Math.min(1f, 1f * Math.abs(velocityX) / menuWidth);
        float distance = menuHalfCount + menuHalfCount * sineInterpolate(progress);
        int duration;
        if (velocity > 0) {
            duration = 4 * Math.round(1000 * Math.abs(distance / velocity));
        } else {
            float pageDelta = (float) Math.abs(velocityX) / menuWidth;
            duration = (int) ((pageDelta + 1) * 100);
        }
        final int maxDuration = 200;
        // Any result is capped at 200 ms, the same length used by openMenu and closeMenu.
        return Math.min(duration, maxDuration);
    }

    //正弦插值运动时间
    float sineInterpolate(float progress) {
        float proportion90 = 0.5f;
        // Returns 0 at progress 0.5, negative below it and positive above, so the distance falls
        // below or rises above half the menu width.
        return (float) Math.sin((float) ((progress - proportion90) * 0.4712389167638204));
    }

    //触屏松开处理
    private void settle() {
        // Without a menu there is nothing to settle to.
        if (menuHelper == null) return;
        // With a 200px menu and threshold 0.5, less than 100px of scroll closes. Past that, an open
        // menu that the finger did not drag (a tap) closes, and a drag leaves it open.
        if (Math.abs(getScrollX()) < menuHelper.getViewWidth() * swipeThreshold) {
            closeMenu();
        } else if (isMenuOpen() && Math.abs(interceptStartX - lastTouchX) <= touchSlop) {
            closeMenu();
        } else {
            openMenu();
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // View.scrollBy calls scrollTo, so drags are limited here too; when the menu is disabled
        // or absent no scroll happens at all.
        if (menuHelper != null && getMenuValide()) {
            MenuSwipeHelper.ScrollPosition position = menuHelper.updateScrollPosition(x, y);
            // The vertical offset is applied only alongside a change in horizontal position.
            if (position.position != getScrollX()) {
                super.scrollTo(position.position, position.offset);
            }
        }
    }

    @Override
    public void computeScroll() {
        // Called by the framework while drawing; each call advances the scroller one step and
        // invalidate requests the next frame until the animation finishes.
        if (scroller.computeScrollOffset()) {
            if (menuHelper != null) {
                scrollTo(Math.abs(scroller.getCurrX()), 0);
                invalidate();
            }
        }
    }

    @Override
    public boolean isMenuOpen() {
        return menuHelper != null && menuHelper.isScrolledToEnd(getScrollX());
    }

    public void openMenu() {
        final int settleDuration = 200;
        smoothOpen(settleDuration);
    }

    public void smoothOpen(int settleDuration) {
        // Needs the menu helper to exist; the in-class callers reach here only after a null check
        // or an isMenuOpen() test.
        menuHelper.scrollToEnd(scroller, getScrollX(), settleDuration);
        invalidate();
    }

    public void closeMenu() {
        final int settleDuration = 200;
        smoothClose(settleDuration);
    }

    // One layout holds one item's menu, so the position is not needed.
    @Override
    public void openMenu(int position) {
        openMenu();
    }

    @Override
    public void closeMenu(int position) {
        closeMenu();
    }

    public void smoothClose(int settleDuration) {
        menuHelper.scrollToStart(scroller, getScrollX(), settleDuration);
        invalidate();
    }

    public boolean getMenuValide() {
        return menuValide;
    }

    public void setMenuValide(boolean menuValide) {
        this.menuValide = menuValide;
    }
}
