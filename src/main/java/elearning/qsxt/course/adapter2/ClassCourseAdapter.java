/*
 * Binds each course of a class period to a row. The row shows a progress bar and a percentage
 * label taken from the study progress, the course name beside a clickable child view, and a cover
 * image that Glide loads with a placeholder and a cross-fade.
 */
package elearning.qsxt.course.adapter2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import elearning.bean.response.GetClassDetailResponse;

import java.util.List;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import org.geometerplus.zlibrary.ui.android.R;

public class ClassCourseAdapter extends BaseQuickAdapter<GetClassDetailResponse.Periods.Courses, BaseViewHolder> {

    private final Context context;

    public ClassCourseAdapter(int layoutResId, List<GetClassDetailResponse.Periods.Courses> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, GetClassDetailResponse.Periods.Courses item) {

        ProgressBar mProgressBar = viewHolder.getView(R.id.progress_bar);
        // Visibility is set on every bind instead of being taken from the layout, so a recycled
        // row always shows the bar.
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressBar.setProgress(item.getStudyProgress());

        // Progress is shown as a whole percentage: a progress of 45 becomes "45%".
        viewHolder.setText(2131297773, item.getStudyProgress() + "%");
        viewHolder.setText(butterknife.R.id.title, item.getCourseName())
                .addOnClickListener(2131296822);

        DrawableTypeRequest requestBuilder = Glide.with(context).load(item.getCoverImg());
        requestBuilder.placeholder(2131231147);
        requestBuilder.crossFade();
        requestBuilder.into((ImageView) viewHolder.getView(2131296831));
    }
}
