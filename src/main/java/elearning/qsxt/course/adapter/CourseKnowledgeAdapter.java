/*
 * Binds course knowledge items into list rows for BaseQuickAdapter. Each row gets a cover image
 * with rounded top corners and a state badge whose wording depends on whether the current course
 * history is a trial: trial courses show free or paid, and others show learned, in progress or not
 * learned. The flags compactLayout and hidePublishState are only ever switched on, and they change
 * the width of free trial rows and the unpublished marker.
 */
package elearning.qsxt.course.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libcommon.utils.DateUtil;
import com.obrario.libcommon.view.refresh.utils.DensityUtil;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import edu.zalteno.qsxt.R;

import elearning.bean.response.CourseKnowledgeResponse;
import elearning.qsxt.course.coursecommon.model.CourseClassManager;
import elearning.qsxt.utils.misc.CornerTransform;

import java.util.List;

public class CourseKnowledgeAdapter extends BaseQuickAdapter<CourseKnowledgeResponse, BaseViewHolder> {
    private final Context context;
    private boolean compactLayout;
    private boolean hidePublishState;

    public CourseKnowledgeAdapter(int layoutResId, List<CourseKnowledgeResponse> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    /**
     * Makes free trial rows 270 dp wide instead of matching the parent's width.
     */
    public void enableCompactLayout() {
        compactLayout = true;
    }

    /**
     * Keeps the unpublished marker hidden even for unpublished items.
     */
    public void enableHidePublishState() {
        hidePublishState = true;
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseKnowledgeResponse master) {
        DrawableTypeRequest requestBuilder = Glide.with(context).load(master.getCoverImg());
        // Rounds only the top corners, with a radius of 5.
        requestBuilder.transform(new BitmapTransformation[]{new CornerTransform(5, CornerTransform.CornerType.TOP)});
        requestBuilder.crossFade();
        requestBuilder.into((ImageView) helper.getView(R.id.book_cover));
        // The trial state is read from the shared CourseClassManager on every bind, so rows follow
        // the current history whenever they are rebound.
        if (CourseClassManager.getInstance().getCurrentHistory().isTrial()){
            if (master.isFree()){
                helper.setText(R.id.state, "免费");
                helper.setBackgroundRes(R.id.state, 2131231141);

                // Only free trial rows get new layout params: the height wraps the content and the
                // width follows compactLayout.
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) helper.getConvertView().getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.width = compactLayout ? DensityUtil.dp2px(270) : ViewGroup.LayoutParams.MATCH_PARENT;

                helper.getConvertView().setLayoutParams(layoutParams);
            }else {
                helper.setText(R.id.state, "付费");
                helper.setBackgroundRes(R.id.state, 2131231139);

            }
        }else {
            if (master.hasLearned()) {
                helper.setBackgroundRes(R.id.state, 2131231139);
                helper.setText(R.id.state, "已学");
            } else {
                if (master.isCurrentLearning()) {
                    helper.setBackgroundRes(R.id.state, 2131231141);
                    helper.setText(R.id.state, "学习中");
                } else {
                    helper.setBackgroundRes(R.id.state, 2131231141);
                    helper.setText(R.id.state, "未学");
                }
            }
        }

        // Visible only when the item is unpublished and hidePublishState is off.
        helper.setVisible(R.id.not_published, master.isPublished() ? false : !hidePublishState);
        // A sequence of 3 gives "第3课时", and a learning count of 12 gives "12人学过".
        helper.setText(R.id.tv_sequence, "第" + master.getSequence() + "课时");
        helper.setText(R.id.title, master.getName());
        helper.setText(R.id.date, DateUtil.getDate(master.getPublishTime()));
        helper.setText(R.id.saw, master.getLearningCount() + "人学过");
    }
}
