package elearning;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Follows the app from screen to screen under Robolectric, as the system would: each activity the
 * app starts is created and shown in turn, the main looper runs while background work (network,
 * database) completes.
 */
public final class Screens {
    private Screens() {
    }

    /** Runs the main looper until the condition holds; false when the time runs out. */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** Shows the activity for this intent (created, started, resumed, visible). */
    public static Activity show(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits for the next activity the app starts and shows it; null when none starts in time. */
    public static Activity next(long timeoutMs) {
        Application app = RuntimeEnvironment.getApplication();
        final Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null, timeoutMs);
        return started[0] == null ? null : show(started[0]);
    }

    /**
     * Taps the view as a user would: the view, or the nearest view around it that takes taps (a
     * list's row included), has to be shown, with a width and a height, on the screen (scrolled
     * into view first, as a user scrolls to it).
     */
    public static void tap(View view) {
        View target = view;
        while (target != null && !target.hasOnClickListeners() && !target.isClickable()
                && !(target.getParent() instanceof AdapterView)) {
            target = target.getParent() instanceof View ? (View) target.getParent() : null;
        }
        if (target == null) {
            throw new AssertionError("nothing takes a tap on " + view);
        }
        onScreen(target);
        if (target.getParent() instanceof AdapterView && !target.hasOnClickListeners()) {
            AdapterView<?> list = (AdapterView<?>) target.getParent();
            int position = list.getPositionForView(target);
            list.performItemClick(target, position, list.getItemIdAtPosition(position));
        } else {
            target.performClick();
        }
    }

    /** A finger down and up in the middle of the view (for views that take touches, not clicks). */
    public static void touch(View view) {
        onScreen(view);
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Swipes the view (a list's row, a scrolling page) as a finger does: down on its middle, moved
     * {@code dx} px sideways (negative: to the left) and {@code dy} px down (negative: up) in ten
     * steps a frame apart, and up, through the screen's touch path (the list's item touch listeners
     * included); then the screen draws until the view comes to rest.
     */
    public static void swipe(View row, int dx, int dy) {
        onScreen(row);
        View screen = row.getRootView();
        int[] at = new int[2];
        row.getLocationInWindow(at);
        float x = at[0] + row.getWidth() / 2f;
        float y = at[1] + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            screen.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x + dx * i / 10f, y + dy * i / 10f, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        screen.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        frames(screen, 1000);
    }

    /**
     * Lets the device's clock run on while the screen lays out and draws a frame every 20 ms, as
     * the display would: a pager's slide or a row's animation moves on only as frames come, and
     * the host lays out and draws nothing by itself once a screen is shown.
     */
    public static void frames(Activity activity, long ms) {
        frames(activity.getWindow().getDecorView(), ms);
    }

    private static void frames(View screen, long ms) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (long t = 0; t < ms; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            screen.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, screen.getWidth(), screen.getHeight());
            screen.draw(canvas);
        }
    }

    /**
     * Taps the link on this part of the text view's text, after the same on-screen check. The link
     * is found in the text, not under a point: the host's text layout gives Chinese glyphs no width.
     */
    public static void tapLink(TextView view, String part) {
        onScreen(view);
        CharSequence text = view.getText();
        int at = text.toString().indexOf(part);
        ClickableSpan[] links = at >= 0 && text instanceof Spanned
                ? ((Spanned) text).getSpans(at, at + part.length(), ClickableSpan.class) : new ClickableSpan[0];
        if (links.length == 0 || !(view.getMovementMethod() instanceof LinkMovementMethod)) {
            throw new AssertionError("no link on " + part + " in " + text);
        }
        links[0].onClick(view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fails unless the view is shown at a size on the screen, after scrolling it into view. */
    private static void onScreen(View view) {
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            throw new AssertionError(view + " is not shown at a size: " + view.getWidth() + "x" + view.getHeight());
        }
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        Rect shown = new Rect();
        if (!view.getGlobalVisibleRect(shown) || shown.isEmpty()) {
            throw new AssertionError(view + " is off the screen");
        }
    }

    /** The text view showing exactly this text, in the view or below it; null when none does. */
    public static View textView(View view, String text) {
        return search(view, text, false, false);
    }

    /** The visible text view showing exactly this text, in the view or below it; null when none does. */
    public static View find(View view, String text) {
        return search(view, text, true, false);
    }

    /** The visible view showing this text on the page that each pager shows (its other pages aside). */
    public static View onShownPage(View view, String text) {
        return search(view, text, true, true);
    }

    private static View search(View view, String text, boolean visible, boolean shownPage) {
        if (visible && view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (shownPage && group instanceof ViewPager && child.getLeft() != group.getScrollX()) {
                    continue;
                }
                View found = search(child, text, visible, shownPage);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether the view or one of its children shows exactly this text. */
    public static boolean holds(View view, String text) {
        return textView(view, text) != null;
    }

    /** The list row (the child of a RecyclerView) that shows exactly this text; null when none does. */
    public static View listRow(View view, String text) {
        View found = textView(view, text);
        while (found != null && found.getParent() instanceof View && !(found.getParent() instanceof RecyclerView)) {
            found = (View) found.getParent();
        }
        return found;
    }

    /** The texts that the activity's visible text views show, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
