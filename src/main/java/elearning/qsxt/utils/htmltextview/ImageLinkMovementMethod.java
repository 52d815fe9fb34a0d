/*
 * Movement method for a TextView that reports taps on image spans. When a listener is set, each
 * down and up is mapped to a text offset, and if an ImageSpan covers that offset the event is
 * consumed and a quick tap reports the span's source. Other touches go to Touch.onTouchEvent, not
 * to LinkMovementMethod's own handler.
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

public class ImageLinkMovementMethod extends LinkMovementMethod {

    private Context context;

    public ImageLinkMovementMethod(Context context) {
        this.context = context;
    }

    private HtmlView.ImageClickListener clickListener;

    public void setClickListener(HtmlView.ImageClickListener l) {
        clickListener = l;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        boolean stop = false;
        int action = event.getAction();

        if (clickListener != null) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Touch coordinates become layout coordinates: a touch at (50, 120), with padding
                // of 10 left and 20 top and a scroll of 300 down, maps to (40, 400), whose line
                // and horizontal position give the character offset.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                ImageSpan[] spans = buffer.getSpans(off, off, ImageSpan.class);
                stop = spans.length != 0;
                if(stop) {
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            downTime = System.currentTimeMillis();
                            touchStarted = true;
                            break;

                        case MotionEvent.ACTION_UP:
                            // An up within 1000 ms of the down on an image reports the first
                            // span's source, and a slower one is handed to Touch, whose result is
                            // returned.
                            if (System.currentTimeMillis() - downTime < 1000 && touchStarted) {
                                if (clickListener != null) {
                                    clickListener.onImageClick(spans[0].getSource());
                                }
                            } else {
                                return Touch.onTouchEvent(widget, buffer, event);
                            }
                            break;
                    }
                }
            }
        }

        return stop || Touch.onTouchEvent(widget, buffer, event);
    }

    private long downTime;
    private boolean touchStarted;
}
