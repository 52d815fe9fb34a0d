/*
 * Binds the discover fragment's view fields to views found by id in its layout, and wires both
 * entrance images to turnToStudyReport. unbind reverses all of this and can succeed only once. The
 * fields must be bound before any of the fragment's code that touches them runs.
 */
package elearning.qsxt.discover.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import elearning.disposable.R;
import elearning.qsxt.discover.view.BindAccountView;
import elearning.qsxt.discover.view.TrackBehaviorScrollView;

public class DiscoverFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind; setting it to null marks the binding as cleared.
     */
    private DiscoverFragment target;

    /**
     * Both clickable views are kept so unbind can remove their listeners.
     */
    private View studyReportEntranceView;
    private View studyMissionEntranceView;

    public DiscoverFragment_ViewBinding(final DiscoverFragment target, View source) {
        this.target = target;

        View view;
        target.emptyPaddingView = Utils.findRequiredView(source, R.id.empty_padding_view, "field 'emptyPaddingView'");
        target.emptyContainer = Utils.findRequiredViewAsType(source, R.id.empty_container, "field 'emptyContainer'", RelativeLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.fragment_discover_scroll_view, "field 'scrollView'", TrackBehaviorScrollView.class);
        target.topContainer = Utils.findRequiredViewAsType(source, R.id.top_container, "field 'topContainer'", LinearLayout.class);
        target.bindAccountView = Utils.findRequiredViewAsType(source, R.id.bindAccountView, "field 'bindAccountView'", BindAccountView.class);
        // The description string names the field and method for the error raised when the view is
        // missing from the layout.
        view = Utils.findRequiredView(source, R.id.studyReportEntranceImg, "field 'studyReportEntranceImg' and method 'turnToStudyReport'");
        target.studyReportEntranceImg = Utils.castView(view, R.id.studyReportEntranceImg, "field 'studyReportEntranceImg'", ImageView.class);
        studyReportEntranceView = view;

        // A debounced listener; turnToStudyReport also throttles clicks by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.turnToStudyReport(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.studyMissionEntranceImgView, "field 'studyMissionEntranceImgView' and method 'turnToStudyReport'");
        target.studyMissionEntranceImgView = Utils.castView(view, R.id.studyMissionEntranceImgView, "field 'studyMissionEntranceImgView'", ImageView.class);
        studyMissionEntranceView = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.turnToStudyReport(p0);
            }
        });
    }

    @Override
    public void unbind() {
        DiscoverFragment target = this.target;
        // A second call to unbind throws instead of silently repeating the cleanup.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.emptyPaddingView = null;
        target.emptyContainer = null;
        target.scrollView = null;
        target.topContainer = null;
        target.bindAccountView = null;
        target.studyReportEntranceImg = null;
        target.studyMissionEntranceImgView = null;

        // The listeners are removed so the views stop holding a reference to the fragment.
        studyReportEntranceView.setOnClickListener(null);
        studyReportEntranceView = null;

        studyMissionEntranceView.setOnClickListener(null);
        studyMissionEntranceView = null;
    }
    
}
