/*
 * Binds the trial bottom view and connects the action view's clicks to `click`, then on unbind
 * removes that listener and clears the references before the parent binding unbinds.
 */
package elearning.qsxt.course.boutique.zk;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import elearning.disposable.R;
import elearning.qsxt.discover.activity.QuestionBaseActivity_ViewBinding;

public class ZKCollectQuestionListActivity_ViewBinding extends QuestionBaseActivity_ViewBinding {

    private ZKCollectQuestionListActivity target8;
    private View trailClickView;

    public ZKCollectQuestionListActivity_ViewBinding(ZKCollectQuestionListActivity target, View source) {
        super(target, source);
        this.target8 = target;

        target.zkTrailBottomView = Utils.findRequiredView(source, R.id.trail_bottom_view, "field 'zkTrailBottomView'");
        trailClickView = Utils.findRequiredView(source, R.id.action_view, "method 'click'");
        // The debouncing listener drops rapid repeat taps, so one burst of taps starts at most one
        // offer request.
        trailClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        ZKCollectQuestionListActivity target = this.target8;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target8 = null;

        target.zkTrailBottomView = null;

        // Removing the listener stops the action view from keeping a reference to the unbound
        // activity.
        trailClickView.setOnClickListener(null);
        trailClickView = null;

        super.unbind();
    }
}
