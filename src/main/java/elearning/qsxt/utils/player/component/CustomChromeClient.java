/*
 * Shows a page's full-screen custom view by adding it, stretched to fill, to the WebView's parent
 * layout, and removes it again when the WebView hides it. While that view is showing, the back key
 * dismisses it through the callback stored when it was shown.
 */
package elearning.qsxt.utils.player.component;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;

public class CustomChromeClient extends WebChromeClient {
    private View customView;
    private CustomViewCallback customViewCallback;
    private final RelativeLayout container;

    /**
     * The WebView must already sit inside a RelativeLayout when this runs, because its parent is
     * cast and kept as the container.
     */
    public CustomChromeClient(WebView parent) {
        this.container = (RelativeLayout) parent.getParent();
    }

    public boolean handleBackKey(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK && customView != null) {
            // Tells the WebView to leave full screen; the view itself is removed later, in
            // onHideCustomView.
            customViewCallback.onCustomViewHidden();
            return true;
        }
        return false;
    }

    @Override
    public void onHideCustomView() {
        super.onHideCustomView();
        container.removeView(customView);
        customView = null;
        customViewCallback = null;
    }

    @Override
    public void onShowCustomView(View paramView, int paramInt, CustomViewCallback paramCustomViewCallback) {
        onShowCustomView(paramView, paramCustomViewCallback);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
        customViewCallback = callback;
        customView = view;
        container.addView(view, new RelativeLayout.LayoutParams(-1, -1));
    }
}
