/*
 * Every String shown by this view is turned into styled HTML text, including text passed to the
 * one-argument setText, which TextView routes through this method.
 */
package elearning.qsxt.train.course.exercise.view.component;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 按 HTML 显示文字的 TextView：题干和选项里的标签（如 <b>、<br/>）照样式显示，换行符当作换行
 */
public class HtmlTextView extends TextView {

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Only plain Strings are converted; spanned or other CharSequences pass through, so
        // already-styled text is not parsed a second time.
        if (text instanceof String) {
            // The \r\n pair is replaced first so it becomes a single <br/> and leaves no stray \r;
            // "a\r\nb" becomes "a<br/>b".
            text = Html.fromHtml(((String) text).replace("\r\n", "<br/>").replace("\n", "<br/>"));
        }
        super.setText(text, type);
    }
}
