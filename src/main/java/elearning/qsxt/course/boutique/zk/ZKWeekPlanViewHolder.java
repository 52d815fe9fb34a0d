/*
 * Binds one week of a study plan into a list row. bindPlan titles the row as the current week or
 * by its week number, shows the date range, and rebuilds one child row per course. Each course row
 * gets a status icon: one for weeks that have not started, one when every knowledge point has
 * reached 95 percent progress or there are none, and another otherwise. setHighlighted swaps the
 * row and dashed-line backgrounds independently of bindPlan.
 */
package elearning.qsxt.course.boutique.zk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libcommon.utils.DateUtil;
import com.obrario.libcommon.utils.ListUtil;

import elearning.bean.response.CourseKnowledgeResponse;
import elearning.bean.response.GetClassDetailResponse;
import elearning.bean.response.zk.LearnPlanDetail;

import java.util.List;

class ZKWeekPlanViewHolder extends BaseViewHolder {

    /**
     * 第几周
     */
    TextView weekIndexView;

    /**
     * 开始时间和结束时间
     */
    TextView dateView;

    /**
     * 课表控件
     */
    LinearLayout courseListView;

    /**
     * 虚线控件
     */
    View dashView;

    // context
    private Context context;

    /**
     * Keeps the item view's context for inflating course rows, then binds the view fields, which
     * stay null until ButterKnife.bind runs.
     */
    public ZKWeekPlanViewHolder(View itemView) {
        super(itemView);

        context = itemView.getContext();

        ButterKnife.bind(this, itemView);
    }

    /**
     * Month and day are shown without zero padding and joined by a dash.
     */
    private String formatDateRange(LearnPlanDetail weekPlan) {
        return DateUtil.getDate(weekPlan.getStartTime(), "M.d") + "-" + DateUtil.getDate(weekPlan.getEndTime(), "M.d");
    }

    /**
     * The start is inclusive and the end exclusive, so a time equal to the end time does not count
     * as this week.
     */
    private boolean isCurrentWeek(LearnPlanDetail weekPlan) {
        long currentTime = System.currentTimeMillis();
        return currentTime >= weekPlan.getStartTime() && currentTime < weekPlan.getEndTime();
    }

    public void bindPlan(LearnPlanDetail weekPlan) {

        // 周报名称，上课周时间
        if (isCurrentWeek(weekPlan)) {
            weekIndexView.setText("本周");
        } else {
            weekIndexView.setText("第" + weekPlan.getWeek() + "周");
        }
        dateView.setText(formatDateRange(weekPlan));

        // A recycled holder still holds the course rows of the plan it showed before, so they are
        // removed before new ones are added.
        courseListView.removeAllViews();
        for (GetClassDetailResponse.Periods.Courses course : weekPlan.getCourses()) {
            addCourseItem(weekPlan, course);
        }
    }

    public void setHighlighted(boolean highlighted) {
        itemView.setBackgroundResource(highlighted ? 2131231281 : 2131231127);
        dashView.setBackgroundResource(highlighted ? 2131231283 : 2131232178);
    }

    // 添加课程到课程表
    private void addCourseItem(LearnPlanDetail weekPlan, GetClassDetailResponse.Periods.Courses courseInfo) {
        // Inflated without attaching so that the parent's layout params apply; the addView call at
        // the end attaches it.
        ViewGroup courseItem = (ViewGroup) LayoutInflater.from(context)
                .inflate(2131493653, courseListView, false);
        TextView courseNameView = courseItem.findViewById(2131297795);
        ImageView courseStateView = courseItem.findViewById(2131297796);

        courseNameView.setText(courseInfo.getCourseName());

        // 根据课程是否完成绑定对应的状态
        if (weekPlan.getStartTime() > System.currentTimeMillis()) {
            courseStateView.setImageResource(2131232291);
        } else {
            // check all knowledge
            List<CourseKnowledgeResponse> knowledges = courseInfo.getKnowledges();
            if (!ListUtil.isEmpty(knowledges)) {
                boolean finished = true;
                for (CourseKnowledgeResponse knowledge : knowledges) {
                    // Stops at the first point below 95, so progresses of 100, 94 and 100 mark the
                    // course unfinished.
                    if (knowledge.getLearningProgress() < 95) {
                        finished = false;
                        break;
                    }
                }
                if (finished) {
                    // 所有知识点进度都达到95%
                    courseStateView.setImageResource(2131232081);
                } else {
                    // 仍有知识点进度不足95%
                    courseStateView.setImageResource(2131232295);
                }
            } else {
                // A course with no knowledge points gets the same icon as a finished one.
                courseStateView.setImageResource(2131232081);
            }
        }

        courseListView.addView(courseItem);
    }
}
