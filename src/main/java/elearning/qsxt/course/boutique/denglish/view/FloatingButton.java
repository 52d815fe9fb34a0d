/*
 * An image view the user drags inside a RelativeLayout parent. On release it snaps to the nearer
 * side edge, and a short press goes to its own click listener. ACTION_DOWN records the touch point
 * and time. Each ACTION_MOVE shifts the view by the finger's offset and undoes the step if it
 * would leave the parent's bounds. ACTION_UP snaps the view, clamps it vertically and checks for a
 * click. After a kept move and after release, left and top are copied into margins so a later
 * layout pass keeps the position.
 */
package elearning.qsxt.course.boutique.denglish.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

public class FloatingButton extends AppCompatImageView {

    private static final String TAG = "FloatingButton";
    /**
     * Touch point of the last ACTION_DOWN, relative to the view. It is not updated on move because
     * the view shifts by each offset, so the finger stays at about the same point inside it.
     */
    private int lastX;
    private int lastY;
    private OnClickListener onClickListener;

    private RelativeLayout.LayoutParams layoutParams;
    long clickStartTime = 0;
    /**
     * Milliseconds. A press released sooner than this counts as a click, however far it moved.
     */
    public static final int CLICK_INTERVAL_TIME = 100;
    private Activity activity;

    public FloatingButton(Context context) {
        super(context, null);
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Used for display sizes in isNavigationBarShow. The cast throws if the context is not an
        // Activity.
        activity = (Activity) context;
    }

    public FloatingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        activity = (Activity) context;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The parent must be a RelativeLayout, or this cast throws on the first touch.
        int parentWidth = ((RelativeLayout) getParent()).getWidth();
        int parentTop = ((RelativeLayout) getParent()).getTop();
        int parentBottom = ((RelativeLayout) getParent()).getBottom();

        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                clickStartTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                // For example, a down at x=40 and a move at x=55 give offsetX=15, so all four
                // edges shift right by 15 pixels.
                int offsetX = x - lastX;
                int offsetY = y - lastY;
                layout(getLeft() + offsetX,
                        getTop() + offsetY,
                        getRight() + offsetX,
                        getBottom() + offsetY);

                // Only keep the new position while it stays inside the parent
                if (getLeft() < 0 || getRight() > parentWidth || getTop() < parentTop || getBottom() > parentBottom) {
                    layout(getLeft() - offsetX,
                            getTop() - offsetY,
                            getRight() - offsetX,
                            getBottom() - offsetY);
                    return true;
                }

                // The margins hold the new left and top so the position survives the parent's next
                // layout. One params object is reused for every update.
                layoutParams.setMargins(getLeft(), getTop(), 0, 0);
                this.setLayoutParams(layoutParams);
                break;
            case MotionEvent.ACTION_UP:
                // Snap to the nearer horizontal edge
                int screenHalfWidth = (getRight() + getLeft()) / 2;
                // For example, with parentWidth 1080 and the view spanning 300 to 420, the centre
                // is 360, below 540, so the view snaps to left 0.
                if (screenHalfWidth < parentWidth / 2) {
                    layout(0, getTop(), getWidth(), getBottom());
                } else {
                    layout(parentWidth - getWidth(), getTop(), parentWidth, getBottom());
                }
                // Keep clear of the navigation bar and the parent's top edge
                int navigationBarHeight = getNavigationBarHeight();
                // A view reaching past the parent's bottom minus the bar height is pushed up to
                // end exactly there.
                if (getBottom() > parentBottom - navigationBarHeight) {
                    layout(getLeft(), parentBottom - navigationBarHeight - getHeight(), getRight(), parentBottom - navigationBarHeight);
                }
                if (getTop() < parentTop) {
                    layout(getLeft(), parentTop, getRight(), parentTop + getHeight());
                }
                // Only elapsed time decides a click, so a quick drag also fires the listener.
                if (onClickListener != null && System.currentTimeMillis() - clickStartTime < CLICK_INTERVAL_TIME) {
                    onClickListener.onclickListener(this);
                }
                layoutParams.setMargins(getLeft(), getTop(), 0, 0);
                this.setLayoutParams(layoutParams);
                break;
            default:
                break;
        }
        // Consuming every action keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * Height of the navigation bar, or 0 when it is not shown.
     */
    private int getNavigationBarHeight() {
        if (!isNavigationBarShow()) {
            return 0;
        }
        Resources resources = getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * Whether a software navigation bar is shown.
     */
    private boolean isNavigationBarShow() {
        boolean show;
        // From API 17 on, the bar counts as shown when the usable display height differs from the
        // full real height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            Point realSize = new Point();
            display.getSize(size);
            display.getRealSize(realSize);
            show = realSize.y != size.y;
        } else {
            // Before API 17, a bar is assumed when the device has neither a permanent menu key nor
            // a hardware back key.
            boolean menu = ViewConfiguration.get(activity).hasPermanentMenuKey();
            boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            show = !(menu || back);
        }
        return show;
    }

    public interface OnClickListener {
        void onclickListener(View fbtn);
    }

    /**
     * @param onClickListener FloatingButton.OnClickListener
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        // Overloads the View setter with this class's own listener type. A View.OnClickListener
        // set the usual way is not called, because onTouchEvent never passes events to the
        // superclass.
        this.onClickListener = onClickListener;
    }
}
