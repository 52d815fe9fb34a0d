/*
 * Backs an expandable list of lessons grouped by chapter: each ChapterKnowledge is a group, and
 * its knowledge list supplies the child rows. Group headers show the chapter id as a week label.
 * Only the first header shows a sort toggle; it asks the LessonListPresenter to flip the group
 * order, then restyles the toggle and redraws the list. Child rows show a rounded cover, a
 * learned, learning or not-learned badge, a lock for unpublished lessons, and the lesson number,
 * name, publish date and learner count. setPresenter must be called before the first group is
 * drawn, because that header reads the presenter's sort direction.
 */
package elearning.qsxt.course.boutique.denglish.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.Glide;
import com.obrario.libcommon.utils.DateUtil;
import com.obrario.libcommon.utils.ListUtil;

import edu.zalteno.qsxt.R;

import elearning.bean.response.CourseKnowledgeResponse;
import elearning.qsxt.common.App;
import elearning.qsxt.course.boutique.denglish.model.ChapterKnowledge;
import elearning.qsxt.course.boutique.denglish.presenter2.LessonListPresenter;
import elearning.qsxt.utils.misc.CornerTransform;

import java.util.ArrayList;
import java.util.List;

public class LessonExpandableAdapter extends BaseExpandableListAdapter {
    private List<ChapterKnowledge> groups = new ArrayList<>();
    private Activity activity;
    private LessonListPresenter presenter;
    /**
     * Sort view of the header bound most recently by getGroupView. refreshSortButton restyles this
     * view.
     */
    private TextView sortButton;

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getLesson(groupPosition, childPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getLessonGroup(groupPosition);
    }

    public LessonExpandableAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setPresenter(LessonListPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Only replaces the list. The caller must notify the adapter for the rows to change.
     */
    public void setGroups(List<ChapterKnowledge> groups) {
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        // A null or empty group list counts as zero groups, so the list shows nothing instead of
        // failing.
        return ListUtil.isEmpty(groups) ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Unlike getGroupCount, this has no null guard, so each chapter's knowledge list must be
        // non-null.
        return groups.get(groupPosition).getKnowledgeList().size();
    }

    public ChapterKnowledge getLessonGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    public CourseKnowledgeResponse getLesson(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getKnowledgeList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, not lesson ids, which is why hasStableIds reports false.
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
        TextView weekText = (TextView) convertView.findViewById(R.id.num_week_tv);
        sortButton = (TextView) convertView.findViewById(R.id.sort_tv);
        weekText.setText(App.getInstance().getString(R.string.number_of_week, groups.get(groupPosition).getChapterId()));
        // Only the first header carries the sort toggle. A header view recycled into another
        // position must hide the toggle again, which the else branch does.
        if (groupPosition == 0) {
            sortButton.setVisibility(View.VISIBLE);
            sortButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Order matters here. The presenter flips its order first, so
                    // refreshSortButton reads the new direction and notifyDataSetChanged redraws
                    // the groups in that order.
                    presenter.toggleGroupOrder();
                    refreshSortButton();
                    notifyDataSetChanged();
                }
            });
            refreshSortButton();
        } else {
            sortButton.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void refreshSortButton() {
        // Ascending shows the up-arrow drawable with "时间顺序", and descending shows the down-arrow
        // drawable with "时间倒序". The padding of 6 is the gap in pixels between the text and the
        // arrow.
        sortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, presenter.isAscending() ? R.drawable.lesson_asc_arrow : R.drawable.lesson_desc_arrow, 0);
        sortButton.setText(presenter.isAscending() ? "时间顺序" : "时间倒序");
        sortButton.setCompoundDrawablePadding(6);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.de_english_lesson_list_item, null);
        }
        CourseKnowledgeResponse item = groups.get(groupPosition).getKnowledgeList().get(childPosition);
        ImageView coverImg = (ImageView) convertView.findViewById(R.id.lesson_cover_img);
        ImageView lockImg = (ImageView) convertView.findViewById(R.id.lesson_lock_img);
        TextView learningStatusTv = (TextView) convertView.findViewById(R.id.learning_status_tv);
        TextView lessonNum = (TextView) convertView.findViewById(R.id.lesson_num);
        TextView lessonNameTv = (TextView) convertView.findViewById(R.id.lesson_name_tv);
        TextView publishTimeTv = (TextView) convertView.findViewById(R.id.publish_time_tv);
        TextView learningCountTv = (TextView) convertView.findViewById(R.id.learning_count_tv);

        // Covers get rounded top corners with radius 5, and dontAnimate shows the image without a
        // transition.
        Glide.with(activity).load(item.getCoverImg()).transform(new BitmapTransformation[]{new CornerTransform(5,
                CornerTransform.CornerType.TOP)}).dontAnimate().into(coverImg);
        // hasLearned is checked before isCurrentLearning, so a lesson reporting both shows "已学". A
        // lesson that is neither gets "未学" with the same drawable as the learning state.
        if (item.hasLearned()) {
            learningStatusTv.setBackground(activity.getResources().getDrawable(R.drawable.de_english_learning_status));
            //已学
            learningStatusTv.setText("已学");
        } else if (item.isCurrentLearning()) {
            learningStatusTv.setBackground(activity.getResources().getDrawable(R.drawable.de_english_unlearning_status));
            //学习中
            learningStatusTv.setText("学习中");
        } else {
            learningStatusTv.setBackground(activity.getResources().getDrawable(R.drawable.de_english_unlearning_status));
            //未学
            learningStatusTv.setText("未学");
        }


        // The lock shows for every unpublished lesson. This adapter has no unlock-all switch like
        // the one in LessonListAdapter.
        lockImg.setVisibility(item.isPublished() ? View.GONE : View.VISIBLE);
        lessonNum.setText(App.getInstance().getString(R.string.number_of_course, item.getSequence()));
        lessonNameTv.setText(item.getName());
        publishTimeTv.setText(DateUtil.getDate(item.getPublishTime()));
        learningCountTv.setText(App.getInstance().getString(R.string.number_of_student_learned, item.getLearningCount()));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are selectable, so the list can dispatch row clicks to its child click
        // listener.
        return true;
    }
}
