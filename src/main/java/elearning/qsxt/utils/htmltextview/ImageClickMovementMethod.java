/*
 * Turns a tap on an inline image in a TextView's text into a callback that carries the image's
 * source string. A touch-down on an ImageSpan is consumed and its time recorded. A touch-up on an
 * ImageSpan within one second reports the first span at that offset to the listener. Every other
 * event goes to Touch.onTouchEvent, which scrolls the text.
 */
package elearning.qsxt.utils.htmltextview;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.widget.TextView;

class ImageClickMovementMethod extends LinkMovementMethod {

    private HtmlView.ImageClickListener listener;
    private boolean pendingClick;
    private long lastDownTime;

    public ImageClickMovementMethod(Context context) {
    }

    public void setListener(HtmlView.ImageClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {

        int action = event.getAction();
        if (listener != null && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN)) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // View coordinates become layout coordinates by removing padding and adding scroll; a
            // touch at x=50 with left padding 10 and scrollX 0 gives x=40.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // A zero-length range returns the spans that cover the offset; when there are several,
            // only spans[0] is reported.
            ImageSpan[] spans = buffer.getSpans(off, off, ImageSpan.class);
            if (spans.length != 0) {
                if (action == MotionEvent.ACTION_DOWN) {
                    lastDownTime = System.currentTimeMillis();
                    pendingClick = true;
                    return true;
                } else if (action == MotionEvent.ACTION_UP) {
                    //按下与抬起间隔小于1秒才视为点击图片
                    if (System.currentTimeMillis() - lastDownTime < 1000 && pendingClick) {
                        if (listener != null) {
                            listener.onImageClick(spans[0].getSource());
                            return true;
                        }
                    }
                }
            }
        }

        return Touch.onTouchEvent(widget, buffer, event);
    }
}
