/*
 * Binds each course of a class period into a row. Its study progress goes on a bar and a percent
 * label, and its course name becomes the title with a click target. A cover image is loaded by
 * Glide, with default_course_cover shown while the load runs.
 */
package elearning.qsxt.course.boutique.qsdx.adapter;

import android.content.Context;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import edu.zalteno.qsxt.R;

import elearning.bean.response.GetClassDetailResponse;

import java.util.List;

public class CourseBagDetailAdapter extends BaseQuickAdapter<GetClassDetailResponse.Periods.Courses, BaseViewHolder>{
    private Context context;

    public CourseBagDetailAdapter(int layoutResId, @Nullable List<GetClassDetailResponse.Periods.Courses> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GetClassDetailResponse.Periods.Courses item) {
        // The bar is made visible on every bind. Bar and label show the same whole-number
        // progress, for example a bar at 37 and a label of "37%".
        ProgressBar progressBar = helper.getView(R.id.progress_bar);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(item.getStudyProgress());
        helper.setText(R.id.percent, item.getStudyProgress() + "%");

        helper.setText(com.kf5.sdk.R.id.title, item.getCourseName())
                .addOnClickListener(R.id.course_item_container);

        // dontAnimate turns off Glide's transition for this load, so a recycled row switches
        // covers without an animation.
        Glide.with(context).load(item.getCoverImg()).placeholder(R.drawable.default_course_cover).dontAnimate().into((ImageView) helper.getView(R.id.course_mine_cover));
    }
}
