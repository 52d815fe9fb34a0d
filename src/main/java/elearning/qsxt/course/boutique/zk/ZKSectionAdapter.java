/*
 * Renders course sections with one row layout per item. Each row shows the section name, its
 * duration and question count, the learning percentage, and an action label chosen from that
 * percentage. Clicking the action reports the item's position to a listener that the caller sets.
 */
package elearning.qsxt.course.boutique.zk;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import elearning.bean.response.CourseKnowledgeResponse;
import elearning.disposable.R;

import java.util.List;

public class ZKSectionAdapter extends BaseQuickAdapter<CourseKnowledgeResponse, ZKSectionAdapter.ZKSectionViewHolder> {

    private OnActionClickListener actionListener;

    public ZKSectionAdapter(List<CourseKnowledgeResponse> sections) {
        super(R.layout.zk_course_chapter_section_item, sections);
    }

    public void setOnActionClickListener(OnActionClickListener listener) {
        this.actionListener = listener;
    }

    @Override
    protected void convert(final ZKSectionViewHolder viewHolder, final CourseKnowledgeResponse response) {
        viewHolder.bind(response);
        if (actionListener != null) {
            // The listener is read again at click time, and the position comes from indexOf on the
            // current data. Equal items therefore resolve to the first match, and an item no
            // longer present gives -1.
            viewHolder.actionView.setOnClickListener(view -> {
                OnActionClickListener listener = actionListener;
                if (listener != null) {
                    listener.onAction(getData().indexOf(response));
                }
            });
        }
    }

    class ZKSectionViewHolder extends BaseViewHolder {
        private Context context;
        private View itemView;

        TextView titleView;
        TextView descriptionView;
        TextView progressView;
        TextView actionView;

        public ZKSectionViewHolder(View itemView) {
            super(itemView);
            this.context = itemView.getContext();
            this.itemView = itemView;
            // Fills the four TextView fields through the matching binding class.
            ButterKnife.bind(this, this.itemView);
        }

        public void bind(CourseKnowledgeResponse response) {
            titleView.setText(response.getName());
            descriptionView.setText(context.getResources().getString(R.string.zk_section_item_description,
                    formatDuration(response.getDuration()), response.getQuestionCount()));
            progressView.setText(context.getResources()
                    .getString(R.string.zk_percentage, response.getLearningProgress()));
            // Label by progress: 0 gives the start label, 1 to 94 the continue label, and anything
            // else, such as 95 or 100, the review label.
            int progress = response.getLearningProgress();
            if (progress == 0) {
                actionView.setText("去学习");
            } else if (progress > 0 && progress < 95) {
                actionView.setText("继续学习");
            } else {
                actionView.setText("去复习");
            }
        }

    }

    /**
     * 返回呈现方式
     * duration 单位是秒
     */
    public String formatDuration(long duration) {
        // Worked examples: 125 s gives 2分钟5秒. 3725 s gives hours 1, minutes 2 and seconds 5, and
        // prints 1小时2分钟, because seconds are dropped once hours is non-zero.
        int seconds = (int) (duration % 60);
        int minutes = (int) (duration / 60 % 60);
        int hours = (int) (duration / 60 / 60);
        if (hours == 0) {
            return minutes + "分钟" + seconds + "秒";
        }
        return hours + "小时" + minutes + "分钟";
    }

    public interface OnActionClickListener {
        void onAction(int position);
    }
}
