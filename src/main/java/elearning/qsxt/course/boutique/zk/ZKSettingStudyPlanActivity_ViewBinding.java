/*
 * Binds the pager and the next label into the activity and routes clicks on the next and back
 * views to next() and back(). The debouncing listeners drop further clicks until the current one
 * has been handled, so a double tap does not advance or submit twice. unbind clears the fields and
 * removes both listeners; a second call throws.
 */
package elearning.qsxt.course.boutique.zk;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import elearning.disposable.R;
import elearning.qsxt.course.train.view.CustomViewPager;

public class ZKSettingStudyPlanActivity_ViewBinding implements Unbinder {
    private ZKSettingStudyPlanActivity target;

    private View nextClickView;
    private View backClickView;

    public ZKSettingStudyPlanActivity_ViewBinding(final ZKSettingStudyPlanActivity target, View source) {
        this.target = target;

        View view;
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", CustomViewPager.class);
        // The next view is both a field and a click target, and the description string names both
        // for the error message.
        view = Utils.findRequiredView(source, R.id.next, "field 'nextView' and method 'next'");
        target.nextView = Utils.castView(view, R.id.next, "field 'nextView'", TextView.class);
        nextClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.next();
            }
        });
        // The back view has no field; it is kept only so unbind can remove its listener.
        view = Utils.findRequiredView(source, R.id.back, "method 'back'");
        backClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
    }

    @Override
    public void unbind() {
        ZKSettingStudyPlanActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.nextView = null;

        // Removing the listeners stops clicks from reaching an activity whose fields were just
        // nulled.
        nextClickView.setOnClickListener(null);
        nextClickView = null;
        backClickView.setOnClickListener(null);
        backClickView = null;
    }
}
