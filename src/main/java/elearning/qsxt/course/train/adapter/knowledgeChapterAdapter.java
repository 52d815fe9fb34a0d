/*
 * Binds knowledge items to rows, each with a name, a clickable exercise icon and a rating bar that
 * shows mastery.
 */
package elearning.qsxt.course.train.adapter;

import androidx.annotation.Nullable;
import android.view.View;
import android.widget.RatingBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import edu.zalteno.qsxt.R;

import elearning.bean.response.CourseKnowledgeResponse;

import java.util.List;

/**
 * 基础知识课代的adapter
 */

public class knowledgeChapterAdapter extends BaseQuickAdapter<CourseKnowledgeResponse,BaseViewHolder>{

    public knowledgeChapterAdapter(int layoutResId, @Nullable List<CourseKnowledgeResponse> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseKnowledgeResponse item) {
        helper.setText(R.id.knowledge_name,item.getName())
                .addOnClickListener(R.id.exercise_icon);
        RatingBar ratingBar = (RatingBar)helper.getView(R.id.ratingbar);
        //根据重要系数判断显示ratingbar
        if(item.getImportantIndex() != 0){
            ratingBar.setVisibility(View.VISIBLE);
            ratingBar.setNumStars(item.getImportantIndex());//星星总个数
            ratingBar.setMax(10);
            ratingBar.setStepSize((float) item.getImportantIndex() / 10);//步进值
            ratingBar.setProgress(Math.round((float)item.getMasterdPercent() / 10));

        }else {
            ratingBar.setVisibility(View.GONE);
        }
    }
}
