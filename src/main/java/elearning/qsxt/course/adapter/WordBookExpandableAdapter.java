/*
 * Feeds an ExpandableListView with word groups from WordBookPresenter: each group is a titled
 * header, and each child is a word row. The group list starts empty and is replaced only by
 * refreshData. The first header carries a sort toggle that flips the label and reverses the group
 * order in place. Word rows show either the meaning or a second view depending on the item's
 * mastered flag. Tapping either view flips the flag on the WordItem itself and swaps the views
 * without a full redraw.
 */
package elearning.qsxt.course.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import elearning.disposable.R;
import elearning.qsxt.course.boutique.denglish.presenter.WordBookPresenter;
import elearning.qsxt.course.newword.model.WordBookGroup;
import elearning.qsxt.course.newword.model.WordItem;
import elearning.qsxt.course.word.helper.WordPackHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WordBookExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Empty until refreshData, so all counts are zero at first. After refreshData it is the very
     * list object presenter.getGroups returned, and the sort toggle reverses that object.
     */
    private List<WordBookGroup> groups = new ArrayList<>();
    private final Activity activity;
    private final WordBookPresenter presenter;
    /**
     * Drives only the first header's label and icon; starts true and flips on each sort tap.
     */
    private boolean ascending = true;

    public WordBookExpandableAdapter(Activity context, WordBookPresenter presenter) {
        this.activity = context;
        this.presenter = presenter;
    }

    @Override
    public WordItem getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getWords().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, and hasStableIds is false, so ids do not follow items across
        // reordering.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        WordItem item = groups.get(groupPosition).getWords().get(childPosition);

        // Recycled rows keep their old views. Text, visibility and every listener are re-bound
        // below, so nothing from the previous word carries over.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            // Inflated with a null parent, so layout params on the layout's root are not applied.
            convertView = inflater.inflate(R.layout.item_word_book_list, null);
        }

        TextView word = convertView.findViewById(R.id.item_word_book_word);
        word.setText(item.getWord());
        TextView mean = convertView.findViewById(R.id.item_word_book_mean_1);
        TextView mastertis = convertView.findViewById(R.id.item_word_book_mean_2);
        ImageView markV = convertView.findViewById(R.id.item_word_book_mark);
        mean.setText(WordPackHelper.formatMeanings(item.getTranslation()));

        // Exactly one of the two views is visible: the meaning for a mastered word, the other view
        // otherwise.
        mastertis.setVisibility(item.isMastered() ? View.GONE : View.VISIBLE);
        mean.setVisibility(item.isMastered() ? View.VISIBLE : View.GONE);

        markV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadWordMarkState(item);
            }
        });
        mastertis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag on the shared WordItem and swaps the views directly; no
                // notifyDataSetChanged call is made, so only this row changes.
                item.setMastered(!item.isMastered());
                mastertis.setVisibility(View.GONE);
                mean.setVisibility(View.VISIBLE);
            }
        });
        mean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setMastered(!item.isMastered());
                mastertis.setVisibility(View.VISIBLE);
                mean.setVisibility(View.GONE);
            }
        });

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getWords().size();
    }

    @Override
    public WordBookGroup getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(activity);
        // Headers ignore convertView and inflate a fresh view on every call.
        convertView = inflater.inflate(R.layout.item_word_book_listview_title, null);
        TextView textView = convertView.findViewById(R.id.item_word_book_listview_title_text);
        textView.setText(groups.get(groupPosition).getTitle());
        final TextView sortOrder = convertView.findViewById(R.id.item_word_book_listview_sort_order);
        // Only group 0 shows the toggle. Hidden headers get the listener too, but a GONE view
        // receives no clicks.
        if (groupPosition == 0) {
            sortOrder.setText(ascending ? "时间顺序" : "时间逆序");
            sortOrder.setCompoundDrawablesWithIntrinsicBounds(0, 0, ascending ? R.drawable.icon_sort_asc : R.drawable.icon_sort_desc, 0);
            sortOrder.setVisibility(View.VISIBLE);
        } else {
            sortOrder.setVisibility(View.GONE);
        }
        sortOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ascending = !ascending;
                // Reverses the order of the groups, not the words inside them. For example, [A, B,
                // C] becomes [C, B, A], and C's header now shows the flipped label.
                Collections.reverse(groups);
                notifyDataSetChanged();
            }
        });


        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Does not notify the list; call notifyDataSetChanged afterwards so the new groups are drawn.
     */
    public void refreshData() {
        groups = presenter.getGroups();
    }
}
