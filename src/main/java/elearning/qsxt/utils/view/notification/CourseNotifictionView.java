/*
 * Shows a one-line notification banner built from the course_notification_view layout, with a
 * close icon and a check link whose views ButterKnife binds into the fields below. Taps on either
 * reach click: close stores a flag through LocalCacheUtils.saveNotAllowShowAd and hides the
 * banner, while check is passed on to the listener from setClickListener.
 */
package elearning.qsxt.utils.view.notification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import edu.zalteno.qsxt.R;

import elearning.qsxt.utils.LocalCacheUtils;
import elearning.qsxt.utils.misc.ClickThrottle;

public class CourseNotifictionView extends LinearLayout {

    @BindView(R.id.notification_text)
    TextView notificationText;
    @BindView(R.id.close)
    ImageView close;

    @BindView(R.id.check)
    TextView check;

    private View.OnClickListener clickListener;

    public CourseNotifictionView(Context context, String text) {
        super(context);
        // With attachToRoot true, inflate returns this view itself, so the bind call fills this
        // view's fields and its click handlers.
        View v = LayoutInflater.from(context).inflate(R.layout.course_notification_view, this, true);
        ButterKnife.bind(v);
        notificationText.setText(text);
    }

    /**
     * The listener can be replaced at any time; passing null stops check taps from being
     * forwarded.
     */
    public void setClickListener(View.OnClickListener l) {
        clickListener = l;
    }

    @OnClick({R.id.close, R.id.check})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.close:
                LocalCacheUtils.saveNotAllowShowAd();
                setVisibility(GONE);
                break;
            case R.id.notification_text:
            case R.id.check:
                // The listener runs only when one is set and ClickThrottle.allowByViewId(v)
                // returns true for this view.
                if (clickListener != null && ClickThrottle.allowByViewId(v)) {
                    clickListener.onClick(v);
                }
                break;
        }
    }
}
