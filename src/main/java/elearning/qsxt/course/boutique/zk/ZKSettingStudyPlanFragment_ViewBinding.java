/*
 * Binds the three plan views and the skip view into the fragment, routing their clicks to
 * select(v) and skip() through debouncing listeners that drop repeat clicks until the current one
 * is handled. Each plan listener passes the clicked view itself, and select compares it by
 * identity against planViews to find the tapped index. unbind nulls the four fields, detaches
 * every listener and throws if it is called a second time.
 */
package elearning.qsxt.course.boutique.zk;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import elearning.disposable.R;

public class ZKSettingStudyPlanFragment_ViewBinding implements Unbinder {
    private ZKSettingStudyPlanFragment target;

    private View planAClickView;
    private View planBClickView;
    private View planCClickView;
    private View skipClickView;

    public ZKSettingStudyPlanFragment_ViewBinding(final ZKSettingStudyPlanFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing; the description names both the field and
        // the method for that message.
        view = Utils.findRequiredView(source, R.id.plan_a, "field 'planAView' and method 'select'");
        // castView checks that the view really is a StudyPlanView before it is stored.
        target.planAView = Utils.castView(view, R.id.plan_a, "field 'planAView'", StudyPlanView.class);
        planAClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.select(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.plan_b, "field 'planBView' and method 'select'");
        target.planBView = Utils.castView(view, R.id.plan_b, "field 'planBView'", StudyPlanView.class);
        planBClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.select(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.plan_c, "field 'planCView' and method 'select'");
        target.planCView = Utils.castView(view, R.id.plan_c, "field 'planCView'", StudyPlanView.class);
        planCClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.select(v);
            }
        });
        // The skip view is kept as a plain View because the fragment only changes its visibility.
        view = Utils.findRequiredView(source, R.id.skip, "field 'skipView' and method 'skip'");
        target.skipView = view;
        skipClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.skip();
            }
        });
    }

    @Override
    public void unbind() {
        ZKSettingStudyPlanFragment target = this.target;
        // The target is nulled first, so a repeated unbind fails here instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.planAView = null;
        target.planBView = null;
        target.planCView = null;
        target.skipView = null;

        // Removing the listeners stops late clicks from reaching a fragment whose view fields are
        // already null.
        planAClickView.setOnClickListener(null);
        planAClickView = null;
        planBClickView.setOnClickListener(null);
        planBClickView = null;
        planCClickView.setOnClickListener(null);
        planCClickView = null;
        skipClickView.setOnClickListener(null);
        skipClickView = null;
    }
}
