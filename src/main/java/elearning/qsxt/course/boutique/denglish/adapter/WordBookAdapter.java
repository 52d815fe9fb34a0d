/*
 * Backs an expandable word book: each LessonGroup is a header, and its lessons are the word rows.
 * reload pulls the groups from WordBookPresenter. The first header shows a button that reverses
 * the group order and redraws the list. Word rows show the title and, depending on the item's
 * finished flag, either its joined meanings or a button that reveals them; the detail button hands
 * the word to the presenter. The adapter keeps its own ascending flag, so the button label follows
 * how many times the order has been flipped.
 */
package elearning.qsxt.course.boutique.denglish.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import edu.zalteno.qsxt.R;

import elearning.qsxt.course.boutique.denglish.helper.WordOfflineManager;
import elearning.qsxt.course.boutique.denglish.model.LessonGroup;
import elearning.qsxt.course.boutique.denglish.model.LessonItem;
import elearning.qsxt.course.boutique.denglish.presenter2.WordBookPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WordBookAdapter extends BaseExpandableListAdapter {

    /**
     * Starts empty, so the group count is zero until reload is called.
     */
    private List<LessonGroup> groups = new ArrayList<>();

    private WordBookPresenter presenter;
    private Activity activity;
    /**
     * Direction shown on the sort button. It flips with each reversal and is not reset by reload.
     */
    private boolean ascending = true;

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getWord(groupPosition, childPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getWordGroup(groupPosition);
    }

    public WordBookAdapter(Activity activity, WordBookPresenter presenter) {
        this.activity = activity;
        this.presenter = presenter;
    }

    public void reload() {
        // Takes the presenter's list as returned and does not notify. Call notifyDataSetChanged
        // afterwards to redraw.
        groups = presenter.getWordGroups();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getLessons().size();
    }

    public LessonGroup getWordGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    public LessonItem getWord(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getLessons().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A new header view is inflated on every call, and convertView is never reused here.
        View groupView = LayoutInflater.from(activity).inflate(R.layout.word_week_count_view, null);
        TextView weekWordCount = (TextView) groupView.findViewById(R.id.week_word_count);
        LessonGroup group = groups.get(groupPosition);
        weekWordCount.setText(group.getGroupName());
        TextView sortBtn = (TextView) groupView.findViewById(R.id.sort_btn);

        if (groupPosition == 0) {
            // Ascending reads "时间顺序" with the up arrow, and descending reads "时间逆序" with the down
            // arrow.
            sortBtn.setText(ascending ? "时间顺序" : "时间逆序");
            sortBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    ascending ? R.drawable.lesson_asc_arrow : R.drawable.lesson_desc_arrow, 0);
            sortBtn.setVisibility(View.VISIBLE);
        } else {
            sortBtn.setVisibility(View.GONE);
        }
        // The listener is attached to every header's button, but only the first group's button is
        // visible to take taps.
        sortBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ascending = !ascending;
                // Reverses the group list in place, while the words inside each group keep their
                // order. For example, groups [A, B, C] become [C, B, A] and ascending turns false.
                Collections.reverse(groups);
                notifyDataSetChanged();
            }
        });
        return groupView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final LessonItem item = groups.get(groupPosition).getLessons().get(childPosition);
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.word_item_view, null);
        }
        TextView wordTitle = (TextView) convertView.findViewById(R.id.word_key);
        wordTitle.setText(item.getTitle());
        final TextView desc = (TextView) convertView.findViewById(R.id.desc);
        final TextView descBtn = (TextView) convertView.findViewById(R.id.desc_btn);
        ImageView dialogBtn = (ImageView) convertView.findViewById(R.id.word_dialog_btn);
        desc.setText(WordOfflineManager.joinDescs(item.getUrl()));
        // The finished flag also serves as the meaning-revealed state: true shows desc, and false
        // shows the reveal button.
        descBtn.setVisibility(item.isFinished() ? View.GONE : View.VISIBLE);
        desc.setVisibility(item.isFinished() ? View.VISIBLE : View.GONE);

        dialogBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.showWordDetail(item);
            }
        });

        desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the meanings hides them again. The flag is flipped on the item, so later
                // binds keep that state.
                item.setFinished(!item.isFinished());
                descBtn.setVisibility(View.VISIBLE);
                desc.setVisibility(View.GONE);
            }
        });
        descBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setFinished(!item.isFinished());
                descBtn.setVisibility(View.GONE);
                desc.setVisibility(View.VISIBLE);
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable, so rows respond only through their own button and text
        // listeners.
        return false;
    }
}
