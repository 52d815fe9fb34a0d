/*
 * Adds the questionType text view, found by the title id, to the base list binding, and clears it
 * on unbind before the base unbind runs. Unbinding twice throws.
 */
package elearning.qsxt.mine.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.R;
import butterknife.internal.Utils;

import elearning.qsxt.common.framwork.activity.BasicListActivity_ViewBinding;

public class HelpQuestionListActivity_ViewBinding extends BasicListActivity_ViewBinding {
    private HelpQuestionListActivity target;

    public HelpQuestionListActivity_ViewBinding(HelpQuestionListActivity target, View source) {
        super(target, source);
        this.target = target;

        // Looked up as a required view, so a missing view fails with the quoted field name.
        target.questionType = Utils.findRequiredViewAsType(source, R.id.title, "field 'questionType'", TextView.class);
    }

    @Override
    public void unbind() {
        HelpQuestionListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.questionType = null;
        super.unbind();
    }
}
