/*
 * Shows a prompt after a question group is done, offering to move to the next group of the given
 * exercise type or to finish. Group keys come from the QuestionClassifier map for that type. Next
 * removes the current key, takes the first remaining one and reports it, while finish reports
 * completion. The title and buttons are filled only by updateView or refresh, which the owner
 * calls after construction and after each next.
 */
package elearning.qsxt.course.train.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import elearning.disposable.R;
import elearning.qsxt.course.train.exam.group.QuestionClassifier;
import elearning.qsxt.question.bean.Question;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 继续练习视图
 */
public class ContinueView extends LinearLayout implements View.OnClickListener {

    private String currentKey;
    private int remaining;

    private final Context context;
    private final ContinueListener listener;
    private final List<String> keys = new ArrayList<>();
    /**
     * Null when the classifier has no map for this type, which leaves keys empty.
     */
    private final Map<String, List<Question>> groups;
    private final int type;

    private TextView titleView;
    private TextView nextButton;
    private TextView finishButton;

    public ContinueView(Context context, ContinueListener listener, String currentKey, int type) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.currentKey = currentKey;
        this.type = type;
        groups = QuestionClassifier.getInstance().getMap(type);
        loadKeys();
        LayoutInflater.from(context).inflate(R.layout.view_continue, this);
        bindViews();
        bindClicks();
    }

    private void bindClicks() {
        nextButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
    }

    private void bindViews() {
        titleView = findViewById(R.id.continueTitle);
        nextButton = findViewById(R.id.nextButton);
        finishButton = findViewById(R.id.finishButton);
    }

    private void updateButtons() {
        // Once no group is left, next is hidden and finish shown; nothing here shows next again.
        if (remaining == 0) {
            nextButton.setVisibility(GONE);
            finishButton.setVisibility(VISIBLE);
        }
    }

    private String buildTitle() {
        // The format string receives the current key and the type name.
        return remaining == 0 ?
                context.getString(R.string.training_continue_last) :
                String.format(context.getString(R.string.training_continue_format), currentKey, getTypeName());
    }

    private void loadKeys() {
        if (groups != null) {
            keys.addAll(groups.keySet());
        }
    }

    private String getTypeName() {
        // 0 and 1 select the exercise and mock-exam names; any other type falls to the third name.
        return type == 0 ?
                context.getString(R.string.exerciseType) :
                type == 1 ?
                        context.getString(R.string.simulateExamType) :
                        context.getString(R.string.examptionPlanType);
    }

    public void refresh() {
        updateView();
    }

    public void updateView() {
        // Counts the keys other than the current one, never below 0; with 3 keys, remaining is 2.
        remaining = Math.max(0, keys.size() - 1);
        titleView.setText(buildTitle());
        updateButtons();
    }


    @Override
    public void onClick(View v) {
        if (v == nextButton) {
            // The next group is whichever key comes first in the map's key-set order once the
            // current one is removed. This relies on updateView having hidden the button when no
            // other key remains.
            keys.remove(currentKey);
            currentKey = keys.get(0);
            listener.onKeySelected(currentKey);
        } else if (v == finishButton) {
            listener.onFinish();
        }
    }

    public interface ContinueListener {

        void onKeySelected(String key);

        void onFinish();

    }

}
