/*
 * Turns a list of questions into a flat grid of answer-sheet cells. A question without
 * sub-questions is one cell, and each sub-question gets its own cell. The positions list maps each
 * cell to a question index and a sub-question index, where -1 means the question itself.
 * bindHolder uses that pair to pick the question to show and passes on the display mode and the
 * click listener.
 */
package elearning.qsxt.quiz.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrario.libcommon.utils.ListUtil;

import edu.zalteno.qsxt.R;

import elearning.qsxt.common.AppGlobals;
import elearning.qsxt.quiz.listener.OnAnswerSelectedListener;
import elearning.qsxt.quiz.bean.AnswerSheetItemPosition;
import elearning.qsxt.question.bean.Question;

import java.util.ArrayList;
import java.util.List;

public class AnswerSheetAdapter extends RecyclerView.Adapter {

    /**
     * The list is read again by refresh, so changes the caller makes to it show up after refresh.
     */
    private List<Question> questions;

    /**
     * For questions [A with no sub-questions, B with 3] this holds (0,-1), (1,0), (1,1), (1,2),
     * which gives four cells.
     */
    private List<AnswerSheetItemPosition> positions = new ArrayList<>();

    /**
     * Passed unchanged to each holder, which uses it to choose the icon.
     */
    private int mode = 0;

    private OnAnswerSelectedListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((AnswerSheetHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public AnswerSheetAdapter(List<Question> questions) {
        this.questions = questions;
        buildItems(questions);
    }

    private void buildItems(List<Question> questions) {
        // A null or empty list returns after the clear, so no cells remain.
        positions.clear();

        if (ListUtil.isEmpty(questions)) {
            return;
        }

        for (int i = 0; i < questions.size(); i++) {
            Question question = questions.get(i);
            List<Question> subQuestions = question.getSubQuestions();
            if (ListUtil.isEmpty(subQuestions)) {
                positions.add(new AnswerSheetItemPosition(i, -1));
            } else {
                for (int j = 0; j < subQuestions.size(); j++) {
                    positions.add(new AnswerSheetItemPosition(i, j));
                }
            }
        }
    }

    public AnswerSheetHolder createHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(AppGlobals.getApplication());
        View view = inflater.inflate(R.layout.question_card_item, parent, false);
        AnswerSheetHolder holder = new AnswerSheetHolder(view);
        // The listener reaches holders here, when they are created, and again on each bind.
        holder.setListener(listener);
        return holder;
    }

    public void bindHolder(AnswerSheetHolder holder, int position) {
        AnswerSheetItemPosition item = positions.get(position);
        Question question = questions.get(item.getQuestionIndex());
        // Index -1 selects the top-level question, and any other value selects that sub-question.
        question = item.getSubQuestionIndex() == -1 ? question : question.getSubQuestions().get(item.getSubQuestionIndex());

        holder.setListener(listener);
        // The flat cell position is passed, so the cell numbers count sub-questions one by one.
        holder.bind(position, item, question, mode);

    }

    @Override
    public int getItemCount() {
        return positions.size();
    }

    /**
     * The cells have to be rebuilt because positions comes from the question structure, not only
     * from the list size.
     */
    public void refresh() {
        buildItems(questions);
        notifyDataSetChanged();
    }

    public void setListener(OnAnswerSelectedListener listener) {
        this.listener = listener;
        // Rebinding the visible holders gives them the new listener.
        notifyDataSetChanged();
    }

    public void setMode(int mode) {
        // Visible cells keep their old icons until they are bound again, because this does not
        // notify the adapter.
        this.mode = mode;
    }

}
