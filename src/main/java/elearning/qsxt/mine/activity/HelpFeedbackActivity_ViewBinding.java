/*
 * Extends the base list binding so that clicks on the chat, leave-message and all-questions views
 * go to HelpFeedbackActivity.clickView, which switches on the view id. The constructor lets the
 * base class bind the list views before adding these listeners. unbind removes this class's
 * listeners first and then hands over to the base unbind. A second unbind throws because the
 * target is already null.
 */
package elearning.qsxt.mine.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import elearning.disposable.R;
import elearning.qsxt.common.framwork.activity.BasicListActivity_ViewBinding;

public class HelpFeedbackActivity_ViewBinding extends BasicListActivity_ViewBinding {
    private HelpFeedbackActivity target;

    /**
     * Kept only so unbind can remove their click listeners.
     */
    private View chatView;
    private View leaveMessageView;
    private View allQuestionsView;


    public HelpFeedbackActivity_ViewBinding(final HelpFeedbackActivity target, View source) {
        super(target, source);
        this.target = target;

        View view;


        // All three views share the same handler; the view passed in tells clickView which entry
        // was tapped.
        view = Utils.findRequiredView(source, R.id.chat_textview, "method 'clickView'");
        chatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickView(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.leave_message_textview, "method 'clickView'");
        leaveMessageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickView(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.all_questions_textview, "method 'clickView'");
        allQuestionsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickView(v);
            }
        });

    }

    @Override
    public void unbind() {
        HelpFeedbackActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        chatView.setOnClickListener(null);
        chatView = null;
        leaveMessageView.setOnClickListener(null);
        leaveMessageView = null;
        allQuestionsView.setOnClickListener(null);
        allQuestionsView = null;
        // The base bindings are cleared last, after this class's listeners are gone.
        super.unbind();
    }
}
