/*
 * One answer-option row: a label icon that toggles the check, and the option description. The
 * description is shown as HTML text or, when it contains an image tag, in a WebView. Check changes
 * made through setChecked redraw the icon and report to the owning group; setCheckedStatus only
 * redraws, which the group relies on when it unchecks the previous single choice. In correction
 * mode the icon stops taking taps and shows right or wrong marks.
 */
package elearning.qsxt.train.study.knowlexercise.view;

import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.train.course.exercise.model.IOption;
import elearning.qsxt.utils.view.webview.WebViewSetting;

public class QuestionOptionView extends LinearLayout {
    public static final int DISPLAY_MODE_CHECK = 1;
    public static final int DISPLAY_MODE_CORRECT = 2;

    private QuesOptionGroupView optionGroup;
    protected IOption option;
    private RelativeLayout iconContainer;
    private TextView iconView;
    private TextView textView;
    protected WebView mWebView;
    /**
     * Kept in step with the icon by setCheckedStatus; correction marks and the redraw in check
     * mode are derived from it.
     */
    private boolean checked = false;
    private int displayMode = DISPLAY_MODE_CHECK;

    public QuestionOptionView(QuesOptionGroupView optionGroup, IOption option) {
        super(optionGroup.getContext());
        this.optionGroup = optionGroup;
        this.option = option;
        this.initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.question_option_view, this);
        iconContainer = (RelativeLayout) findViewById(R.id.icon_container);
        iconView = (TextView) findViewById(R.id.optionview_icon);
        textView = (TextView) findViewById(R.id.optionview_text);
        iconView.setText(option.getLabel());
        textView.setText(option.getDescription());
        mWebView = (WebView) findViewById(R.id.optionview_web);
        // Only the icon area toggles the check, not the whole row.
        iconContainer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Boolean b = !checked;
                setChecked(b);
            }
        });

        // Draws the initial unchecked icon. The group's check mode is already set, so the single
        // or multi style is correct.
        setCheckedStatus(checked);
    }

    /**
     * A label found anywhere in the saved answer checks this row through setChecked, which also
     * reports to the group. Example: the answer "AC" checks rows A and C and leaves B unchecked.
     */
    public void initData(String studentAnswer) {
        if (!TextUtils.isEmpty(studentAnswer)) {
            if (studentAnswer.contains(option.getLabel())) {
                setChecked(true);
            }
        }
        // Descriptions containing an image tag go to the WebView. Other descriptions replace the
        // plain text set in initView with rendered HTML, with null becoming empty.
        if (option.getDescription() != null && option.getDescription().contains("<img")) {
            textView.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
            WebViewSetting.set(mWebView);
            mWebView.loadDataWithBaseURL(null, option.getDescription(), "text/html", "UTF-8", null);
        } else {
            textView.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.GONE);
            textView.setText(Html.fromHtml(option.getDescription() == null ? "" : option.getDescription()));
        }
    }


    public TextView getContentTextView() {
        return textView;
    }

    /**
     * Updates the state and icon only, with no group callback. Checked icons use white text,
     * unchecked ones grey.
     */
    public void setCheckedStatus(boolean checked) {
        this.checked = checked;
        if (checked) {
            iconView.setBackgroundResource(optionGroup.isMulti() ? R.drawable.multiple_sel : R.drawable.single_sel);
            iconView.setTextColor(Color.parseColor("#ffffff"));
        } else {
            iconView.setBackgroundResource(optionGroup.isMulti() ? R.drawable.multiple_nor : R.drawable.single_nor);
            iconView.setTextColor(Color.parseColor("#BBBBBB"));
        }
    }

    public void setChecked(boolean checked) {
        setCheckedStatus(checked);
        optionGroup.checkOptionViewCallback(this, checked);
    }

    /**
     * A checked option shows right or wrong according to its correctness. An unchecked correct
     * option also shows the right mark, so a missed answer is visible. Unchecked wrong options
     * keep their label and normal icon.
     */
    public void showCorrectInfo() {
        if (checked) {
            iconView.setText("");
            if (option.isCorrectOption()) {
                iconView.setBackgroundResource(optionGroup.isMulti() ? R.drawable.multiple_right : R.drawable.single_right);
            } else {
                iconView.setBackgroundResource(optionGroup.isMulti() ? R.drawable.multiple_wrong : R.drawable.single_wrong);
            }
        } else if (option.isCorrectOption()) {
            iconView.setText("");
            iconView.setBackgroundResource(optionGroup.isMulti() ? R.drawable.multiple_right : R.drawable.single_right);
        }
    }


    /**
     * 切换界面显示模式
     *
     * @param mode DISPLAY_MODE_CHECK(选择模式)或者DISPLAY_MODE_CORRECT(订正模式)
     */
    protected void changeDisplayMode(int mode) {
        displayMode = mode;
        // Check mode restores the label text cleared by showCorrectInfo and redraws the icon from
        // the kept state, so switching back after correction loses no selection.
        if (displayMode == DISPLAY_MODE_CHECK) {
            iconView.setText(option.getLabel());
            iconContainer.setClickable(true);
            setCheckedStatus(checked);
        } else if (displayMode == DISPLAY_MODE_CORRECT) {
            iconContainer.setClickable(false);
            showCorrectInfo();
        }
    }

}
