/*
 * Binds CourseKnowledgeResponse items into lesson cards for a BaseQuickAdapter list. Each card
 * gets a rounded cover, a status badge, a lock icon, and text for the sequence, name, publish date
 * and learner count. The badge depends on whether the class history selected in ClassDetailManager
 * is a trial: trial classes label lessons free or paid, and others show learned, learning or not
 * learned.
 */
package elearning.qsxt.course.boutique.denglish.adapter;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libcommon.utils.DateUtil;
import com.obrario.libcommon.view.refresh.utils.DensityUtil;

import edu.zalteno.qsxt.R;

import elearning.bean.response.CourseKnowledgeResponse;
import elearning.qsxt.course.coursecommon.manager.ClassDetailManager;
import elearning.qsxt.utils.misc.CornerTransform;

import java.util.List;

/**
 * 课程列表
 */
public class LessonListAdapter extends BaseQuickAdapter<CourseKnowledgeResponse, BaseViewHolder> {

    private Context context;

    /**
     * Set by enableWideLayout and never cleared here. When set, free trial cards take a fixed
     * 270dp width instead of the parent's width.
     */
    public boolean wideLayout;
    /**
     * Set by enableUnlockAll. When set, it hides the lock icon on every card regardless of publish
     * state.
     */
    public boolean unlockAll; // 全开模式

    public LessonListAdapter(int layoutResId, @Nullable List<CourseKnowledgeResponse> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    public void enableWideLayout() {
        wideLayout = true;
    }

    public void enableUnlockAll() {
        unlockAll = true;
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseKnowledgeResponse item) {
        Glide.with(context).load(item.getCoverImg()).transform(new BitmapTransformation[]{new CornerTransform(5,
                CornerTransform.CornerType.TOP)}).dontAnimate().into((ImageView) helper.getView(R.id.lesson_cover_img));

        // getSelectedHistory() must return a history, since it is read for every bound card.
        if (ClassDetailManager.getInstance().getSelectedHistory().isTrial()) {
            if (item.isFree()) {
                helper.setText(R.id.learning_status_tv, "免费");
                helper.setBackgroundRes(R.id.learning_status_tv, R.drawable.de_english_unlearning_status);
                // Only free trial cards have their size reset: height wraps the content, and width
                // is 270dp in wide layout or the parent's width otherwise. The item view must sit
                // in a RecyclerView for this cast to hold.
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) helper.getConvertView().getLayoutParams();
                params.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                params.width = wideLayout ? DensityUtil.dp2px(270) : RecyclerView.LayoutParams.MATCH_PARENT;
                helper.getConvertView().setLayoutParams(params);
            } else {
                helper.setText(R.id.learning_status_tv, "付费");
                helper.setBackgroundRes(R.id.learning_status_tv, R.drawable.de_english_learning_status);
            }
        } else {
            if (item.hasLearned()) {
                helper.setBackgroundRes(R.id.learning_status_tv, R.drawable.de_english_learning_status);
                helper.setText(R.id.learning_status_tv, "已学");
            } else if (item.isCurrentLearning()) {
                helper.setBackgroundRes(R.id.learning_status_tv, R.drawable.de_english_unlearning_status);
                helper.setText(R.id.learning_status_tv, "学习中");
            } else {
                helper.setBackgroundRes(R.id.learning_status_tv, R.drawable.de_english_unlearning_status);
                helper.setText(R.id.learning_status_tv, "未学");
            }
        }
        // The lock shows only when the lesson is unpublished and unlock-all is off. For example,
        // an unpublished lesson with unlockAll true shows no lock.
        helper.setVisible(R.id.lesson_lock_img, !item.isPublished() && !unlockAll);
        // The label is built inline, so sequence 3 gives "第3课时".
        helper.setText(R.id.lesson_num, "第" + item.getSequence() + "课时");
        helper.setText(R.id.lesson_name_tv, item.getName());
        helper.setText(R.id.publish_time_tv, DateUtil.getDate(item.getPublishTime()));
        helper.setText(R.id.learning_count_tv, item.getLearningCount() + "人学过");
    }
}
