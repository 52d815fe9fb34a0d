/*
 * A RelativeLayout for a quiz answer sheet with a back icon, a card grid, a submit button, a
 * submit label and a title. Its view fields are assigned by AnswerSheet_ViewBinding. Clicks on the
 * back icon and the submit button go to the registered AnswerSheetActionListener as onClose and
 * onSubmit. The title and bottom-text setters ignore null or empty strings, so the layout keeps
 * its current text.
 */
package elearning.qsxt.quiz.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import edu.zalteno.qsxt.R;

public class AnswerSheet extends RelativeLayout {
    private boolean hasUploadSuccess;
    private AnswerSheetActionListener actionListener;

    @BindView(R.id.back_icon)
    ImageView mBackIcon;
    @BindView(R.id.card)
    GridView mCardGridView;
    @BindView(R.id.submit_btn)
    LinearLayout mSubmit;
    @BindView(R.id.submit_text)
    TextView mTxSubmitText;
    @BindView(R.id.answer_sheet_title)
    TextView mTxTitle;

    protected AnswerSheet() {
        super(null);
    }

    public AnswerSheet(Context context) {
        super(context);
    }

    public AnswerSheet(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnswerSheet(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @OnClick(R.id.submit_btn)
    public void onSubmitButtonClicked(View view) {
        // There is no null check, so a listener must be registered before the submit button or
        // back icon can be clicked.
        actionListener.onSubmit();
    }

    @OnClick(R.id.back_icon)
    public void onCloseButtonClicked(View view) {
        actionListener.onClose();
    }

    public void setAnswerSheetActionListener(AnswerSheetActionListener listener) {
        actionListener = listener;
    }

    public void setBottomText(String value){
        // A null or empty value leaves the label unchanged; for example, setBottomText("") keeps
        // the existing text.
        if (!TextUtils.isEmpty(value))
            mTxSubmitText.setText(value);
    }

    public void setHasUploadSuccess(boolean flag) {
        hasUploadSuccess = flag;
    }

    public void setTitle(String value) {
        if (!TextUtils.isEmpty(value))
            mTxTitle.setText(value);
    }
}
