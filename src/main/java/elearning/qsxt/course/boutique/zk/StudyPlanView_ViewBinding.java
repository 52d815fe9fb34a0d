/*
 * Fills the six view fields of a StudyPlanView from its inflated layout and clears them again in
 * unbind. No click handlers are attached.
 */
package elearning.qsxt.course.boutique.zk;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import edu.zalteno.qsxt.R;

public class StudyPlanView_ViewBinding implements Unbinder
{
    private StudyPlanView target;

    public StudyPlanView_ViewBinding(StudyPlanView target, View source)
    {
        this.target = target;

        // Each required lookup throws if the id is missing, and the typed lookups also throw if
        // the view has the wrong class.
        target.outlineView = Utils.findRequiredView(source, R.id.study_plan_outline, "field 'outlineView'");
        target.selectedView = Utils.findRequiredView(source, R.id.study_plan_selected, "field 'selectedView'");
        target.recommendView = Utils.findRequiredView(source, R.id.study_plan_recommended, "field 'recommendView'");
        target.titleView = Utils.findRequiredViewAsType(source, R.id.study_plan_name, "field 'titleView'", TextView.class);
        target.descriptionView = Utils.findRequiredViewAsType(source, R.id.study_plan_description, "field 'descriptionView'", TextView.class);
        target.coverView = Utils.findRequiredViewAsType(source, R.id.study_plan_cover, "field 'coverView'", ImageView.class);
    }

    @Override
    public void unbind()
    {
        StudyPlanView view = target;

        if (view == null)
        {
            // A second unbind throws, because the first one sets target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }

        target = null;

        // Nulling the fields lets the bound views be released while the StudyPlanView lives on, so
        // it must not use them afterwards.
        view.outlineView = null;

        view.selectedView = null;

        view.recommendView = null;

        view.titleView = null;

        view.descriptionView = null;

        view.coverView = null;
    }
}
