/*
 * Estimates the on-screen keyboard height on each global layout pass and reports it to every
 * registered listener. observeKeyboardHeight attaches a layout listener that compares the root
 * view height with the visible window frame. Each time it runs it iterates the listener list that
 * addListener and clearListeners change.
 */
package player.webview;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.obrario.libcommon.utils.DisplayUtil;
import com.obrario.libcommon.utils.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class SoftKeyboardWatcher {

    public interface KeyboardHeightListener {
        void onHeightChanged(int keyboardHeight);
    }

    private final List<KeyboardHeightListener> listeners = new ArrayList<>();

    public void addListener(KeyboardHeightListener listener) {
        listeners.add(listener);
    }

    public void observeKeyboardHeight(final View layout, final Activity activity) {
        final View decorView = activity.getWindow().getDecorView();
        // The layout listener is never removed, so each call registers another one, and listeners
        // get one report per pass per call.
        layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                layout.getWindowVisibleDisplayFrame(rect);
                int screenHeight = decorView.getRootView().getHeight();
                int heightDifference = screenHeight - (rect.bottom - rect.top);
                int resultHeight = 0;
                // A gap of 100 px or less is reported as 0. A larger gap has the status bar height
                // taken off: root 2000 with a visible height of 1100 and a 60 px status bar gives
                // 840.
                if (heightDifference > 100) {
                    resultHeight = heightDifference - DisplayUtil.getStatusBarHeight(activity);
                }

                // Listeners are called on every layout pass, even when the height hasn't changed.
                if (!ListUtil.isEmpty(listeners)) {
                    for (KeyboardHeightListener listener : listeners) {
                        listener.onHeightChanged(resultHeight);
                    }
                }
            }
        });
    }

    public void clearListeners() {
        listeners.clear();
    }
}
