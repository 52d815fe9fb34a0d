/*
 * Feeds an expandable list in which each group is one week and each child is a lesson of that
 * week, taken from the WeekLesson list given to setData. The first group's header carries a sort
 * toggle. Clicking it asks the presenter to reverse the list, refreshes the arrow and label from
 * the presenter's sort flag, and redraws the list. Rows are recycled through convertView, and the
 * view fields are reassigned on every bind, so they refer only to the most recently bound row.
 */
package elearning.qsxt.course.boutique.denglish.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import edu.zalteno.qsxt.R;

import elearning.bean.response.CourseKnowledgeResponse;
import elearning.common.utils.util.DateUtil;
import elearning.common.utils.util.ListUtil;
import elearning.qsxt.course.boutique.denglish.bean.response.WeekLesson;
import elearning.qsxt.course.boutique.denglish.presenter.LessonListPresenter;
import elearning.qsxt.utils.util.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

public class HistoryWeekLessonListAdapter extends BaseExpandableListAdapter {

    /**
     * Owns the sort order; it must be set before the first header is bound, since the header reads
     * isAscSort.
     */
    private LessonListPresenter mPresenter;

    private Activity activity;

    /**
     * The adapter keeps the caller's list rather than a copy. An empty list gives zero groups, but
     * each week's lesson list must be non-null for getChildrenCount.
     */
    private List<WeekLesson> mWeekLessonList = new ArrayList<>();

    /**
     * Views of the last bound child row, overwritten on each getChildView call.
     */
    private ImageView mCoverView;
    private ImageView mLockView;
    private TextView mLearningStatusTv;
    private TextView mLessonNumTv;
    private TextView mLessonNameTv;
    private TextView mPushlishTimeTv;
    private TextView mLearningCountTv;
    /**
     * Views of the last bound group header; resetSortArrow writes to mSortTv, so it affects
     * whichever header was bound most recently.
     */
    private TextView mWeekNumTv;
    private TextView mSortTv;

    public HistoryWeekLessonListAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setPresenter(LessonListPresenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * Does not call notifyDataSetChanged; the caller must refresh the list after setting data.
     */
    public void setData(List<WeekLesson> lessonList) {
        this.mWeekLessonList = lessonList;
    }

    @Override
    public int getGroupCount() {
        // Returns 0 whenever ListUtil reports the list empty, so an unset list shows nothing.
        return ListUtil.isEmpty(mWeekLessonList) ? 0 : mWeekLessonList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mWeekLessonList.get(groupPosition).getLessons().size();
    }

    @Override
    public WeekLesson getGroup(int groupPosition) {
        return mWeekLessonList.get(groupPosition);
    }

    @Override
    public CourseKnowledgeResponse getChild(int groupPosition, int childPosition) {
        return mWeekLessonList.get(groupPosition).getLessons().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, consistent with hasStableIds returning false, and they change
        // when the list is reversed.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.de_english_history_week_name, null);
        }

        mWeekNumTv = convertView.findViewById(R.id.num_week_tv);
        mSortTv = convertView.findViewById(R.id.sort_tv);

        // Week 3 is shown as "第3周".
        mWeekNumTv.setText("第" + mWeekLessonList.get(groupPosition).getWeek() + "周");
        // Only the first header shows the sort control. Other headers hide it, so a recycled view
        // that was bound at position 0 does not keep it visible.
        if (groupPosition == 0) {
            mSortTv.setVisibility(View.VISIBLE);
            mSortTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The presenter reverses the order first; then the label is refreshed and the
                    // whole list rebinds in the new order.
                    mPresenter.reverseHistoryWeekLessonList();
                    resetSortArrow();
                    notifyDataSetChanged();
                }
            });
            resetSortArrow();
        } else {
            mSortTv.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void resetSortArrow() {
        // Ascending shows the ascending arrow and "时间顺序", otherwise the descending arrow and
        // "时间倒序"; the arrow sits 6 px from the text.
        mSortTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, mPresenter.isAscSort() ? R.drawable.lesson_asc_arrow : R.drawable.lesson_desc_arrow, 0);
        mSortTv.setText(mPresenter.isAscSort() ? "时间顺序" : "时间倒序");
        mSortTv.setCompoundDrawablePadding(6);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.de_english_lesson_list_item, null);
        }

        // Read straight from the list with the same indexing as getChild.
        CourseKnowledgeResponse lesson = mWeekLessonList.get(groupPosition).getLessons().get(childPosition);

        mCoverView = convertView.findViewById(R.id.lesson_cover_img);
        mLockView = convertView.findViewById(R.id.lesson_lock_img);
        mLearningStatusTv = convertView.findViewById(R.id.learning_status_tv);
        mLessonNumTv = convertView.findViewById(R.id.lesson_num);
        mLessonNameTv = convertView.findViewById(R.id.lesson_name_tv);
        mPushlishTimeTv = convertView.findViewById(R.id.publish_time_tv);
        mLearningCountTv = convertView.findViewById(R.id.learning_count_tv);

        // The cover is loaded with GlideRoundTransform, which gets 5 and rounds only the top
        // corners; dontAnimate turns off Glide's transition.
        Glide.with(activity).load(lesson.getCoverImg()).transform(new GlideRoundTransform(activity, 5, GlideRoundTransform.CornerType.TOP)).dontAnimate().into(mCoverView);

        // Learned wins over current-learning; a lesson that is neither is labelled "未学", and both
        // non-learned states share one background.
        if (lesson.hasLearned()) {
            mLearningStatusTv.setBackground(activity.getResources().getDrawable(R.drawable.de_english_learning_status));
            mLearningStatusTv.setText("已学");
        } else if (lesson.isCurrentLearning()) {
            mLearningStatusTv.setBackground(activity.getResources().getDrawable(R.drawable.de_english_unlearning_status));
            mLearningStatusTv.setText("学习中");
        } else {
            mLearningStatusTv.setBackground(activity.getResources().getDrawable(R.drawable.de_english_unlearning_status));
            mLearningStatusTv.setText("未学");
        }

        // The lock icon is shown only for unpublished lessons.
        mLockView.setVisibility(lesson.isPublished() ? View.GONE : View.VISIBLE);

        // Sequence 4 is shown as "第4课时".
        mLessonNumTv.setText("第" + lesson.getSequence() + "课时");
        mLessonNameTv.setText(lesson.getName());
        mPushlishTimeTv.setText(DateUtil.getDate(lesson.getPublishTime()));
        // A count of 120 is shown as "120人学过".
        mLearningCountTv.setText(lesson.getLearningCount() + "人学过");

        return convertView;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
