/*
 * Shows each navigation entry as a row, with the entry's name as its title and the id returned by
 * getRequestCode as the image resource for its icon.
 */
package elearning.qsxt.course.adapter4;

import butterknife.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import elearning.qsxt.course.outline.NavTarget;

import java.util.List;

public class CourseModuleAdapter extends BaseQuickAdapter<NavTarget, BaseViewHolder> {
    public CourseModuleAdapter(List<NavTarget> targets) {super(2131493573, targets);}

    @Override protected void convert(BaseViewHolder helper, NavTarget target) {
        helper.setText(R.id.title, target.getName());
        helper.setImageResource(R.id.icon, target.getRequestCode());
    }
}
