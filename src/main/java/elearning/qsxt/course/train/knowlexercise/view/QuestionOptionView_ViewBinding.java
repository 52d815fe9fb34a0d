/*
 * Fills a QuestionOptionView's iconView and textView from the inflated layout; each view must
 * exist and have the expected type. unbind sets both fields to null and throws if it is called a
 * second time.
 */
package elearning.qsxt.course.train.knowlexercise.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import elearning.qsxt.utils.htmltextview.HtmlView;

public class QuestionOptionView_ViewBinding implements Unbinder {
    private QuestionOptionView target;

    public QuestionOptionView_ViewBinding(QuestionOptionView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not of the given
        // class.
        target.iconView = Utils.findRequiredViewAsType(source, 2131297728, "field 'iconView'", TextView.class);
        target.textView = Utils.findRequiredViewAsType(source, 2131297729, "field 'textView'", HtmlView.class);
    }

    @Override
    public void unbind() {
        QuestionOptionView target = this.target;
        // The target is cleared first, so a repeated unbind is detected here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iconView = null;
        target.textView = null;
    }
}
