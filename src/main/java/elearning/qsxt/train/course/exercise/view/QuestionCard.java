/*
 * Drives the answer card, a grid with one numbered cell per question that is coloured by that
 * question's state; tapping a cell jumps the activity to that question. The cell count and states
 * are read from the activity whenever the grid asks for them. show refreshes them, so the card
 * stays current without keeping its own data list.
 */
package elearning.qsxt.train.course.exercise.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.degree.course.quiz.BaseContentActivity;

import java.util.HashMap;

public class QuestionCard {
    private BaseContentActivity activity;
    private GridView mCardGridView;
    private BaseAdapter mAdapter;
    /**
     * Caches one cell view per position; getView ignores recycled views, so each position keeps
     * and reuses its own cell.
     */
    private HashMap<Integer, QuestionCardItemView> itemViewMap;

    public QuestionCard(BaseContentActivity activity) {
        itemViewMap = new HashMap<>();
        this.activity = activity;

        mCardGridView = (GridView) activity.findViewById(R.id.card);
        mCardGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                seekTo(position);

            }

        });
        mAdapter = new BaseAdapter() {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return getCardItemView(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public Object getItem(int position) {
                // Cells carry no data object, because getView and the click handler use only the
                // index.
                return null;
            }

            @Override
            public int getCount() {
                return QuestionCard.this.activity.mTotalSize;
            }
        };
        mCardGridView.setAdapter(mAdapter);
    }

    private void seekTo(int index) {
        activity.stepTo(index);
    }

    public boolean hasShown() {
        return mCardGridView.getVisibility() == View.VISIBLE;
    }

    public void show() {
        mCardGridView.setVisibility(View.VISIBLE);
        mAdapter.notifyDataSetChanged();
    }

    public void hide() {
        mCardGridView.setVisibility(View.GONE);
    }

    private QuestionCardItemView getCardItemView(int position) {
        int start = 0;
        // The key is position plus start, which with start at 0 is the position itself.
        QuestionCardItemView itemView = itemViewMap.get(position + start);

        if (itemView == null) {
            itemView = new QuestionCardItemView(activity, position + start);
            itemViewMap.put(position + start, itemView);
        }

        // 这里可以考虑定义一个接口，放到contentActivity去实现的
        if (position == activity.mDisplayedIndex){
            // The displayed question takes priority over its answer state. Otherwise a null state
            // gets the unchecked background, true the done background and false the error
            // background.
            itemView.setQuestionSate(R.drawable.question_card_bg_checked);
        } else if (activity.getQuestionState(position) == null){
            itemView.setQuestionSate(R.drawable.question_card_bg_unchecked);
        } else {
            itemView.setQuestionSate(activity.getQuestionState(position) ? R.drawable.question_card_bg_done : R.drawable.question_card_bg_error);
        }

        return itemView;

    }

}
