/*
 * Binds course rows in a RecyclerView, choosing one of four row layouts by each item's numeric
 * type and filling that layout's views. Type 0 shows only the course name. Type 3 shows the name,
 * a trial marker, a Glide-loaded cover and a progress bar with percent text, reading the selected
 * history and class from the ClassDetailManager singleton. Types 11 and 12 hand the row to
 * CourseItemPresenter.
 */
package elearning.qsxt.course.coursecommon.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import edu.zalteno.qsxt.R;

import elearning.bean.response.GetClassDetailResponse;
import elearning.bean.response.GetClassDetailResponse.Periods.Courses;
import elearning.qsxt.course.coursecommon.manager.ClassDetailManager;
import elearning.qsxt.course.coursecommon.model.courseitem.CourseItemPresenter;

import java.util.List;

public class AllCourseListAdapter extends BaseMultiItemQuickAdapter<Courses, BaseViewHolder> {

    /**
     * Serves as the context for string formatting, as Glide's lifecycle owner and as the
     * presenter's host.
     */
    private FragmentActivity activity;

    /**
     * Each addItemType maps a type to its row layout, and the switch in convert handles exactly
     * these four types.
     */
    public AllCourseListAdapter(FragmentActivity activity, List<Courses> data) {
        super(data);
        this.activity = activity;
        addItemType(0, R.layout.train_recycle_item);
        addItemType(3, R.layout.course_bag_paid_item_view);
        addItemType(11, R.layout.course_item_view);
        addItemType(12, R.layout.pre_course_item_view);
    }

    @Override
    protected void convert(BaseViewHolder helper, Courses item) {
        // An item whose type is not 0, 3, 11 or 12 matches no case and nothing is bound on its
        // row.
        switch (item.getItemType()) {
            case 0:
                helper.setText(R.id.course_name, item.getCourseName());
                break;
            case 3:
                helper.setVisible(R.id.ontrail_tv, ClassDetailManager.getInstance().getSelectedHistory().isTrial());
                helper.setText(com.kf5.sdk.R.id.title, item.getCourseName());
                ProgressBar progressBar = helper.getView(R.id.progress_bar);
                TextView percent = helper.getView(R.id.percent);
                GetClassDetailResponse classDetailResponse = ClassDetailManager.getInstance().getSelectedClass();
                // With no selected class, the progress views are not touched, so they keep the
                // layout's or the recycled row's visibility.
                if (classDetailResponse != null) {
                    // Progress is shown only when the class is neither isDEnglish nor
                    // isTeacherCert. For example, a progress of 40 sets the bar to 40 and passes
                    // 40 to the R.string.percentage format.
                    if (!classDetailResponse.isDEnglish() && !classDetailResponse.isTeacherCert()){
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(item.getStudyProgress());
                        percent.setVisibility(View.VISIBLE);
                        percent.setText(activity.getString(R.string.percentage, item.getStudyProgress()));
                    }else {
                        progressBar.setVisibility(View.GONE);
                        percent.setVisibility(View.GONE);
                    }
                }

                // Glide ties the load to the activity's lifecycle and shows the default cover
                // while loading. dontAnimate makes the image appear without a transition.
                Glide.with(activity)
                        .load(item.getCoverImg())
                        .placeholder(R.drawable.default_course_cover)
                        .dontAnimate()
                        .into((ImageView) helper.getView(R.id.course_mine_cover));
                break;
            case 11:
            case 12:
                // Types 11 and 12 share one presenter. A new instance is built on every bind and
                // is not kept.
                new CourseItemPresenter(activity, helper, item);
                break;
        }
    }
}
