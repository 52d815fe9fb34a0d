/*
 * TextView that lets Linkify turn phone numbers and web addresses in its text into tappable links.
 */
package elearning.qsxt.common.homepage.view;

import android.content.Context;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 文字中的电话号码和网址可以点击
 */
public class AutoLinkTextView extends TextView {

    public AutoLinkTextView(Context context) {
        // Passes null attributes so views made in code get the same link mask.
        this(context, null);
    }

    public AutoLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAutoLinkMask(Linkify.PHONE_NUMBERS | Linkify.WEB_URLS);
    }
}
