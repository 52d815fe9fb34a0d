/*
 * Shows one answer option as a clickable label icon beside its description, and reports check
 * changes to its owning group. A description with an image tag renders in an embedded WebView that
 * opens an enlarged popup on long press; any other description renders as HTML text.
 * changeDisplayMode switches between the normal checking look and a marking look that shows right
 * or wrong on the options the user checked.
 */
package elearning.qsxt.train.course.exercise.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.train.course.exercise.model.IOption;
import elearning.qsxt.utils.view.webview.WebViewSetting;

/**
 * 选项类
 *
 */
public class OptionView extends LinearLayout {

    public final static int DISPLAY_MODE_CHECK = 1;// check mode
    public final static int DISPLAY_MODE_CORRECT = 2;// 显示正确与否

    // viewdata
    private boolean checked = false;
    private int displayMode = DISPLAY_MODE_CHECK;

    // data
    private OptionGroupView optionGroup;
    protected IOption option;

    // view
    private TextView iconView;
    private TextView textView;
    protected WebView mWebView;

    public OptionView(OptionGroupView optionGroup, IOption option) {
        super(optionGroup.getContext());

        this.optionGroup = optionGroup;
        this.option = option;

        LayoutInflater.from(getContext()).inflate(R.layout.optionview, this);
        iconView = (TextView) findViewById(R.id.optionview_icon);
        textView = (TextView) findViewById(R.id.optionview_text);
        mWebView = (WebView) findViewById(R.id.optionview_web);

        // Only the icon toggles the option; taps elsewhere on the row are not handled here.
        iconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Boolean b = !checked;
                setChecked(b);
            }
        });

        initData();
        // Every option starts with the unchecked background; callers restore a saved choice
        // afterwards with setChecked.
        setCheckedStatus(checked);
    }

    private void initData() {
        iconView.setText(option.getLabel());
        // The test is case-insensitive, so "<IMG" also selects the WebView; a null description
        // falls to the text branch and shows as empty.
        if (option.getDescription() != null && option.getDescription().toLowerCase().contains("<img")) {
            textView.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
            WebViewSetting.set(mWebView);
            mWebView.loadDataWithBaseURL(null, option.getDescription(), "text/html", "UTF-8", null);
        } else {
            textView.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.GONE);
            textView.setText(Html.fromHtml(option.getDescription() == null ? "" : option.getDescription()));
        }
        mWebView.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                showContentInWebView(option.getDescription());
                // Returning false leaves the long press unconsumed, so the WebView's own
                // long-press handling still runs.
                return false;
            }
        });
    }

    /**
     * The context must be an Activity for the window size lookup below. The popup spans the full
     * display width and half its height, for example 1080 by 960 on a 1080x1920 display, at 80
     * percent opacity.
     */
    protected void showContentInWebView(String description) {
        final WebView contentView = new WebView(getContext());
        WebViewSetting.set(contentView);
        contentView.loadDataWithBaseURL(null, description, "text/html", "utf-8", null);
        Dialog postDialog = new Dialog(getContext(), R.style.bubble_dialog);

        postDialog.setContentView(contentView);

        postDialog.show();

        postDialog.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog

        WindowManager windowManager1 = ((Activity) getContext()).getWindowManager();
        Display display1 = windowManager1.getDefaultDisplay();
        WindowManager.LayoutParams lp1 = postDialog.getWindow().getAttributes();
        lp1.width = display1.getWidth(); // 设置宽度
        lp1.height = (int) (display1.getHeight() * 0.5); // 设置高度
        lp1.alpha = 0.8f;
        postDialog.getWindow().setAttributes(lp1);
    }

    /**
     * Updates only the field and the background and does not notify the group; the group relies on
     * this to uncheck a previous option without a recursive callback.
     */
    public void setCheckedStatus(boolean checked) {
        this.checked = checked;
        if (checked) {
            iconView.setBackgroundResource(R.drawable.optionview_bg_checked);
        } else {
            iconView.setBackgroundResource(R.drawable.optionview_bg_unchecked);
        }
    }

    public void setChecked(boolean checked) {
        setCheckedStatus(checked);

        optionGroup.checkOptionViewCallback(OptionView.this, checked);
    }

    /**
     * 显示正确或错误
     */
    public void showCorrectInfo() {
        // Unchecked options keep their label and background, so only the user's own choices are
        // marked right or wrong.
        if (checked) {
            iconView.setText("");
            if (option.isCorrectOption()) {
                iconView.setBackgroundResource(R.drawable.single_right);
            } else {
                iconView.setBackgroundResource(R.drawable.single_wrong);
            }
        }
    }

    protected void changeDisplayMode(int mode) {
        displayMode = mode;
        if (displayMode == DISPLAY_MODE_CHECK) {
            // Returning to check mode restores the label that showCorrectInfo cleared, along with
            // the checked or unchecked background.
            iconView.setText(option.getLabel());
            iconView.setClickable(true);
            setCheckedStatus(checked);
        } else if (displayMode == DISPLAY_MODE_CORRECT) {
            iconView.setClickable(false);
            showCorrectInfo();
        }
    }
}
