/*
 * Banner view with a text line, a close icon and a check button, configured through XML
 * attributes. Construction inflates the layout, binds the three views and then applies the
 * attributes, so initAttributes can use the bound fields. Taps from the binding arrive in click.
 * There a close tap records the choice through LocalCacheUtils and hides the banner, and other
 * taps go to the listener set by setClickListener.
 */
package elearning.qsxt.utils.view.notification;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import edu.zalteno.qsxt.R;

import elearning.qsxt.utils.LocalCacheUtils;
import elearning.qsxt.utils.misc.ClickThrottle;

public class HeadNotification extends LinearLayout {

    TextView notificationText;
    ImageView close;
    TextView check;

    private View.OnClickListener clickListener;

    public HeadNotification(Context context) {
        this(context, null);
    }

    public HeadNotification(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeadNotification(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // inflate with attachToRoot true returns this view, so bind targets the banner itself; it
        // must run before initAttributes touches the fields.
        ButterKnife.bind(LayoutInflater.from(context).inflate(R.layout.layout_home_header_notification, this, true));

        if (attrs != null) {
            initAttributes(context, attrs);
        }
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.HeadNotification, 0, 0);

        String headerNotificationText = typedArray.getString(R.styleable.HeadNotification_header_notification_text);
        // A missing or empty attribute keeps the text from the layout.
        if (! TextUtils.isEmpty(headerNotificationText)) {
            notificationText.setText(headerNotificationText);
        }

        // Check and close both default to visible when their attribute is absent.
        boolean checkVisible = typedArray.getBoolean(R.styleable.HeadNotification_header_check_visible, true);
        check.setVisibility(checkVisible ? VISIBLE : GONE);

        boolean closeVisible = typedArray.getBoolean(R.styleable.HeadNotification_header_close_visible, true);
        close.setVisibility(closeVisible ? VISIBLE : GONE);

        // Recycled only after every value has been read.
        typedArray.recycle();
    }


    public void click(View view) {

        switch (view.getId()) {
            case R.id.close:
                // Closing stores the choice through LocalCacheUtils before the banner is hidden.
                LocalCacheUtils.saveNotAllowShowAd();
                setVisibility(GONE);
                break;
            case R.id.check:
            case R.id.notification_text:

                // The tap is forwarded only when a listener is set and ClickThrottle.allowByViewId
                // lets this view through; otherwise it is dropped.
                if (clickListener != null && ClickThrottle.allowByViewId(view)) {
                    clickListener.onClick(view);
                }
                break;
        }
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setNotificationText(String content) {
        notificationText.setText(content);
    }

}
