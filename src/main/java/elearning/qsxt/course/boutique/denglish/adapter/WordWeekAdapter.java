/*
 * Feeds an expandable list with week groups, each holding that week's words, all taken from the
 * presenter. Group headers show the week name, and only the first header shows a toggle that
 * reverses the group order. Child rows show a word, a description that can be opened and closed,
 * and a button that passes the word back to the presenter. Data is pulled only when
 * setWeekWordsList is called, and until then the adapter reports no groups.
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

import elearning.qsxt.course.boutique.denglish.bean.response.WordDb;
import elearning.qsxt.course.boutique.denglish.bean.response.WordsWeekResponse;
import elearning.qsxt.course.boutique.denglish.model.WordDataUtil;
import elearning.qsxt.course.boutique.denglish.presenter.WordBookPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WordWeekAdapter extends BaseExpandableListAdapter {

    private WordBookPresenter mPresenter;
    private Activity activity;
    /**
     * Starts empty so every count is zero before setWeekWordsList runs; after that it is the very
     * object the presenter returned, since nothing here copies it.
     */
    private List<WordsWeekResponse> weekWordsList = new ArrayList<>();
    /**
     * True while groups keep the order the presenter gave. It picks the label and arrow of the
     * sort toggle and flips on each tap.
     */
    private boolean idOrder = true;

    public WordWeekAdapter(Activity activity, WordBookPresenter presenter){
        this.activity = activity;
        this.mPresenter = presenter;
    }

    /**
     * Swaps the data reference but does not call notifyDataSetChanged, so the caller has to
     * refresh the list view afterwards.
     */
    public void setWeekWordsList(){
        this.weekWordsList = mPresenter.getWeekWordsList();
    }

    @Override
    public int getGroupCount() {
        return weekWordsList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return weekWordsList.get(groupPosition).getWordList().size();
    }

    @Override
    public WordsWeekResponse getGroup(int groupPosition) {
        return weekWordsList.get(groupPosition);
    }

    @Override
    public WordDb getChild(final int groupPosition, final int childPosition) {
        return weekWordsList.get(groupPosition).getWordList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Group and child ids are plain positions, which shift whenever the order is reversed, so they
     * are reported as unstable.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // A new header view is inflated on every call and convertView is not reused, so the sort
        // button state is always set from scratch.
        convertView = LayoutInflater.from(activity).inflate(R.layout.word_week_count_view,null);
        TextView wordCount = (TextView) convertView.findViewById(R.id.week_word_count);
        wordCount.setText(weekWordsList.get(groupPosition).getWeekName());

        final TextView sortBtn = (TextView) convertView.findViewById(R.id.sort_btn);
        // only the first group header shows the sort toggle
        if(groupPosition == 0){
            // The labels read as time order and reverse time order. For example, tapping with
            // weeks 1,2,3 gives 3,2,1 and sets idOrder to false, so the header now at position 0
            // shows the reverse label with the descending arrow.
            sortBtn.setText(idOrder? "时间顺序" : "时间逆序");
            sortBtn.setCompoundDrawablesWithIntrinsicBounds(0,0,idOrder? R.drawable.lesson_asc_arrow : R.drawable.lesson_desc_arrow,0);
            sortBtn.setVisibility(View.VISIBLE);
        }else{
            sortBtn.setVisibility(View.GONE);
        }

        sortBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                idOrder = !idOrder;
                // Reverses the list in place, so group positions change and the toggle ends up on
                // whichever group is now first.
                Collections.reverse(weekWordsList);
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final WordDb word = weekWordsList.get(groupPosition).getWordList().get(childPosition);

        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.word_item_view, null);
        }

        TextView wordKey = (TextView) convertView.findViewById(R.id.word_key);
        wordKey.setText(word.getWord());

        final TextView desc = (TextView) convertView.findViewById(R.id.desc);
        final TextView descBtn = (TextView) convertView.findViewById(R.id.desc_btn);

        final ImageView wordDialogBtn = (ImageView) convertView.findViewById(R.id.word_dialog_btn);
        desc.setText(WordDataUtil.getWordDescContent(word.getDesc()));
        // Visibility comes from the flag stored on the WordDb, not on the view, so a reused row
        // still shows each word's own open or closed state.
        descBtn.setVisibility(word.isShowDesc() ? View.GONE : View.VISIBLE);
        desc.setVisibility(word.isShowDesc() ? View.VISIBLE : View.GONE);

        wordDialogBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The adapter only forwards the word; the presenter decides what the tap does.
                mPresenter.checkIsNewWord(word);
            }
        });

        desc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both description handlers flip the stored flag and set the two views directly,
                // because they do not ask the list to redraw.
                word.setShowDesc(!word.isShowDesc());
                descBtn.setVisibility(View.VISIBLE);
                desc.setVisibility(View.GONE);
            }
        });

        descBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                word.setShowDesc(!word.isShowDesc());
                descBtn.setVisibility(View.GONE);
                desc.setVisibility(View.VISIBLE);
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows cannot be selected; all interaction goes through the click listeners on the inner
        // views.
        return false;
    }
}
