/*
 * Connects DiscoverDetailTopView's fields to views found by id under the source. It attaches
 * debounced click listeners to the fold button and the detail button, and both forward to
 * onViewClick. Each required-view lookup fails with the quoted field description if its id is
 * missing or has the wrong type. unbind reverses the work: it nulls every bound field and detaches
 * both listeners, and it can run only once.
 */
package elearning.qsxt.discover.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import elearning.disposable.R;
import elearning.qsxt.course.boutique.qsdx.view.CircleImageView;
import elearning.qsxt.utils.view.TagLayout;

public class DiscoverDetailTopView_ViewBinding implements Unbinder {
    private DiscoverDetailTopView target;

    /**
     * These views are kept here so unbind can remove their listeners; the detail button has no
     * field of its own in the target.
     */
    private View foldBtnView;
    private View checkoutDetailView;

    public DiscoverDetailTopView_ViewBinding(final DiscoverDetailTopView target, View source) {
        this.target = target;

        View view;
        target.infoContainer = Utils.findRequiredViewAsType(source, R.id.info_container, "field 'infoContainer'", LinearLayout.class);
        target.resourceTitle = Utils.findRequiredViewAsType(source, R.id.resource_title, "field 'resourceTitle'", TextView.class);
        // The fold button is both a field and a click target, so it is found as a plain view first
        // and then cast to ImageView.
        view = Utils.findRequiredView(source, R.id.fold_btn, "field 'foldBtn' and method 'onViewClick'");
        target.foldBtn = Utils.castView(view, R.id.fold_btn, "field 'foldBtn'", ImageView.class);
        foldBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClick(clickedView);
            }
        });
        target.resourceCountInfo = Utils.findRequiredViewAsType(source, R.id.resource_count_info, "field 'resourceCountInfo'", TextView.class);
        target.tagLayout = Utils.findRequiredViewAsType(source, R.id.tag_layout, "field 'tagLayout'", TagLayout.class);
        target.rescourceDescription = Utils.findRequiredViewAsType(source, R.id.rescource_description, "field 'rescourceDescription'", TextView.class);
        target.ownCourseContainer = Utils.findRequiredViewAsType(source, R.id.own_course_container, "field 'ownCourseContainer'", RelativeLayout.class);
        target.ownCourseName = Utils.findRequiredViewAsType(source, R.id.own_course_name, "field 'ownCourseName'", TextView.class);
        target.resourceFromNetContainer = Utils.findRequiredViewAsType(source, R.id.resource_from_net_container, "field 'resourceFromNetContainer'", LinearLayout.class);
        target.organizationLogo = Utils.findRequiredViewAsType(source, R.id.organization_logo, "field 'organizationLogo'", CircleImageView.class);
        target.organizationName = Utils.findRequiredViewAsType(source, R.id.organization_name, "field 'organizationName'", TextView.class);
        target.dividingLine = Utils.findRequiredView(source, R.id.dividing_line, "field 'dividingLine'");
        // This view is only a click target and is never stored on the target.
        view = Utils.findRequiredView(source, R.id.checkout_detail, "method 'onViewClick'");
        checkoutDetailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        DiscoverDetailTopView target = this.target;
        // A second unbind throws because target was already cleared by the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first marks this binding as released before the fields are nulled.
        this.target = null;

        target.infoContainer = null;
        target.resourceTitle = null;
        target.foldBtn = null;
        target.resourceCountInfo = null;
        target.tagLayout = null;
        target.rescourceDescription = null;
        target.ownCourseContainer = null;
        target.ownCourseName = null;
        target.resourceFromNetContainer = null;
        target.organizationLogo = null;
        target.organizationName = null;
        target.dividingLine = null;

        foldBtnView.setOnClickListener(null);
        foldBtnView = null;
        checkoutDetailView.setOnClickListener(null);
        checkoutDetailView = null;
    }
}
