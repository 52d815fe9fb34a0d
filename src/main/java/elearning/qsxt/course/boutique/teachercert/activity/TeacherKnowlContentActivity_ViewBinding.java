/*
 * Binds TeacherKnowlContentActivity's title, tab indicator, view pager and container fields to
 * views found in the source view. It also makes one view call finishPage on a debounced click.
 * unbind clears these fields and that listener, and throws if called a second time.
 */
package elearning.qsxt.course.boutique.teachercert.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrario.libcommon.R;

import elearning.qsxt.course.train.view.CustomViewPager;
import elearning.qsxt.utils.view.Indicator.TabIndicator;

public class TeacherKnowlContentActivity_ViewBinding implements Unbinder {
    private TeacherKnowlContentActivity target;
    private View finishPageView;

    public TeacherKnowlContentActivity_ViewBinding(final TeacherKnowlContentActivity target, View source) {
        this.target = target;
        target.mTitle = Utils.findRequiredViewAsType(source, 2131297435, "field 'mTitle'", TextView.class);
        target.tabIndicator = Utils.findRequiredViewAsType(source, 2131298326, "field 'tabIndicator'", TabIndicator.class);
        target.viewPager = Utils.findRequiredViewAsType(source, 2131298586, "field 'viewPager'", CustomViewPager.class);
        // Takes the container id from the library's R class rather than a numeric id, so the
        // layout must use that shared id.
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RelativeLayout.class);
        // This view is looked up only for its click handler, so no activity field receives it.
        View view = Utils.findRequiredView(source, 2131297206, "method 'finishPage'");
        this.finishPageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.finishPage();
            }
        });
    }

    @Override
    public void unbind() {
        TeacherKnowlContentActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mTitle = null;
        target.tabIndicator = null;
        target.viewPager = null;
        target.mContainer = null;
        this.finishPageView.setOnClickListener(null);
        this.finishPageView = null;
    }
}
