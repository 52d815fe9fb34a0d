/*
 * Feeds an expandable list with lessons grouped into KnowledgeGroup entries; each group's items
 * are its children. Child rows show a cover, a learning-state badge, an unpublished marker, and a
 * formatted sequence, date and learner count, while group headers show the group id. The first
 * header also carries a sort button tied to LessonListPresenter, which owns the ordering: a tap
 * asks the presenter to toggle the order, refreshes the button's label and icon, and redraws the
 * list. setPresenter must be called before the first header is drawn, and data appears only after
 * setGroups followed by a notify.
 */
package elearning.qsxt.course.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrario.libcommon.utils.DateUtil;
import com.obrario.libcommon.utils.ListUtil;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import edu.zalteno.qsxt.R;

import elearning.bean.response.CourseKnowledgeResponse;
import elearning.qsxt.common.AppState;
import elearning.qsxt.course.boutique.denglish.presenter.LessonListPresenter;
import elearning.qsxt.course.newword.model.KnowledgeGroup;
import elearning.qsxt.utils.misc.CornerTransform;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Starts empty so the counts are valid before setGroups is called; each group's getItems list
     * supplies its children.
     */
    private List<KnowledgeGroup> groups;

    private final Activity activity;
    private LessonListPresenter presenter;
    /**
     * Holds the sort button of whichever group header was bound most recently; updateSortButton
     * styles this view.
     */
    private TextView sortButton;

    public KnowledgeExpandableAdapter(Activity activity) {
        this.groups = new ArrayList<>();
        this.activity = activity;
    }


    @Override
    public CourseKnowledgeResponse getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getItems().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, and hasStableIds returns false, so ids are not expected to
        // survive data changes.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        // Inflates without a parent only when there is no view to recycle; a recycled view is
        // fully rebound below.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(2131493128, null);
        }

        CourseKnowledgeResponse master = getChild(groupPosition, childPosition);

        ImageView bookCover = (ImageView) view.findViewById(R.id.book_cover);
        ImageView notPublished = (ImageView) view.findViewById(R.id.not_published);
        TextView state = (TextView) view.findViewById(R.id.state);
        TextView sequence = (TextView) view.findViewById(R.id.tv_sequence);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView date = (TextView) view.findViewById(R.id.date);
        TextView saw = (TextView) view.findViewById(R.id.saw);


        DrawableTypeRequest requestBuilder = Glide.with(activity).load(master.getCoverImg());
        requestBuilder.transform(new BitmapTransformation[]{new CornerTransform(5, CornerTransform.CornerType.TOP)});
        requestBuilder.crossFade();
        requestBuilder.into(bookCover);
        // The in-progress and not-learned states share one background and differ only in their
        // text.
        if(master.hasLearned()){
            state.setBackground(activity.getResources().getDrawable(2131231139));
            state.setText("已学");
        }else if (master.isCurrentLearning()){
            state.setBackground(activity.getResources().getDrawable(2131231141));
            state.setText("学习中");
        } else {
            state.setBackground(activity.getResources().getDrawable(2131231141));
            state.setText("未学");
        }



        notPublished.setVisibility(master.isPublished() ? View.GONE:View.VISIBLE);

        // The sequence and the learner count each fill an app string resource as its format
        // argument.
        sequence.setText(AppState.getApp().getString(2131756191, master.getSequence()));
        title.setText(master.getName());
        date.setText(DateUtil.getDate(master.getPublishTime()));
        saw.setText(AppState.getApp().getString(2131756194, master.getLearningCount()));

        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getItems().size();
    }

    @Override
    public KnowledgeGroup getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // A null or empty group list counts as zero groups.
        return ListUtil.isEmpty(groups) ? 0 : groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(2131493127, null);
        }

        TextView groupName = (TextView) view.findViewById(R.id.group_name);
        // Looked up for every header, so the field always refers to the header just bound.
        sortButton = (TextView) view.findViewById(R.id.sort_button);

        groupName.setText(AppState.getApp().getString(2131756196, groups.get(groupPosition).getId()));
        // Only the first header shows the sort control; every other header hides it, so a recycled
        // header does not keep it.
        if (groupPosition == 0) {
            sortButton.setVisibility(View.VISIBLE);
            sortButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The presenter reorders the data, and notifyDataSetChanged then redraws the
                    // rows in the new order.
                    KnowledgeExpandableAdapter.this.presenter.toggleGroupOrder();
                    KnowledgeExpandableAdapter.this.updateSortButton();
                    KnowledgeExpandableAdapter.this.notifyDataSetChanged();
                }
            });

            updateSortButton();
        } else {
            sortButton.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void setPresenter(LessonListPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Replaces the list by reference without notifying, so callers call notifyDataSetChanged
     * afterwards.
     */
    public void setGroups(List<KnowledgeGroup> groups) {
        this.groups = groups;
    }

    private void updateSortButton() {
        // Ascending order shows "时间顺序" with one icon and descending order shows "时间倒序" with the
        // other, with 6 px between icon and text.
        sortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, presenter.isAscending() ? 2131231754 : 2131231755, 0);
        sortButton.setText(presenter.isAscending() ? "时间顺序" : "时间倒序");
        sortButton.setCompoundDrawablePadding(6);
    }
}
