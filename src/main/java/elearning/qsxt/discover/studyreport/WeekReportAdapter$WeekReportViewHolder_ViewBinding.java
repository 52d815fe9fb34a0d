/*
 * Fills the fields of a WeekReportAdapter.WeekReportViewHolder from its inflated item view: the
 * texts, the poster image, the share view and three dividers. All of them are required, so an item
 * layout missing any of them fails at bind time. No listeners are set here; the adapter attaches
 * the share click itself. unbind nulls the fields and throws if called twice.
 */
package elearning.qsxt.discover.studyreport;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Created through ButterKnife.bind in the holder's constructor, which discards the returned
 * Unbinder.
 */
public class WeekReportAdapter$WeekReportViewHolder_ViewBinding implements Unbinder {
    private WeekReportAdapter.WeekReportViewHolder target;

    public WeekReportAdapter$WeekReportViewHolder_ViewBinding(WeekReportAdapter.WeekReportViewHolder target, View source) {
        this.target = target;

        target.posterView = Utils.findRequiredViewAsType(source, 2131298608, "field 'posterView'", ImageView.class);
        target.inspirationView = Utils.findRequiredViewAsType(source, 2131298603, "field 'inspirationView'", TextView.class);
        target.studyLengthView = Utils.findRequiredViewAsType(source, 2131298616, "field 'studyLengthView'", TextView.class);
        target.answersCountView = Utils.findRequiredViewAsType(source, 2131298601, "field 'answersCountView'", TextView.class);
        target.latestStudyTime = Utils.findRequiredViewAsType(source, 2131297456, "field 'latestStudyTime'", TextView.class);
        target.latestStudyTimeLabel = Utils.findRequiredViewAsType(source, 2131297457, "field 'latestStudyTimeLabel'", TextView.class);
        target.shareView = Utils.findRequiredView(source, 2131298612, "field 'shareView'");

        target.firstDivider = Utils.findRequiredView(source, 2131298609, "field 'firstDivider'");
        target.secondDivider = Utils.findRequiredView(source, 2131298611, "field 'secondDivider'");
        target.middleDivider = Utils.findRequiredView(source, 2131298610, "field 'middleDivider'");
    }

    @Override
    public void unbind() {
        WeekReportAdapter.WeekReportViewHolder target = this.target;
        // A null target marks an already-unbound holder, so repeating the call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.posterView = null;
        target.inspirationView = null;
        target.studyLengthView = null;
        target.answersCountView = null;

        target.latestStudyTime = null;
        target.latestStudyTimeLabel = null;

        target.shareView = null;

        target.firstDivider = null;
        target.secondDivider = null;
        target.middleDivider = null;
    }
}
