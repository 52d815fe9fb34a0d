/*
 * Shows a dialog with a title, a clearable text field and cancel and confirm buttons, and reports
 * the chosen button to an optional DialogListener before closing. onCreate sets the layout, binds
 * the views, wires the buttons and a text watcher in initViews, then sizes the window. The view
 * fields exist only after onCreate, which the platform runs on the first show, so setText and
 * getText must wait until then. Input length is weighted: each character in the U+4E00–U+9FA5
 * range counts two, every other character counts one.
 */
package elearning.qsxt.mine.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrario.libcommon.dialog.DialogListener;
import com.obrario.libcommon.utils.DisplayUtil;

import elearning.disposable.R;
import elearning.qsxt.utils.view.textview.ClearEditText;

public class EditTextDialog extends Dialog {

    ClearEditText mEdittext;
    TextView mTitle;
    TextView mLeft;
    TextView mRight;

    private DialogListener listener;
    private String title;
    private String hint;
    /**
     * Limit in weighted units, so a value of 10 allows five ideographs or ten Latin letters.
     */
    private int maxLength;

    public EditTextDialog(Context context, String title, String hint, int maxLength) {
        super(context, R.style.Dialog);

        this.title = title;
        this.hint = hint;
        this.maxLength = maxLength;
    }

    /**
     * Only in portrait does the window become centred and as wide as the display; in landscape it
     * keeps the size that the dialog style gives.
     */
    private void applyPortraitLayout() {
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = DisplayUtil.getDisplayMetrics(getContext()).widthPixels;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }

    /**
     * Clickability and colour change together, so the confirm button both looks disabled and
     * ignores taps.
     */
    private void enableConfirmButton(){
        mRight.setClickable(true);
        mRight.setTextColor(Color.parseColor("#00CEAA"));
    }

    private void disableConfirmButton(){
        mRight.setClickable(false);
        mRight.setTextColor(Color.parseColor("#9AA1AB"));
    }

    protected void initViews(){
        mTitle.setText(title);
        mEdittext.setHint(hint);
        mLeft.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                onCancelClicked();
            }
        });
        mRight.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                onConfirmClicked();
            }
        });
        // The field is empty when the dialog is built, so confirm starts disabled until something
        // is typed.
        if(TextUtils.isEmpty(mEdittext.getText())){ disableConfirmButton(); }
        mEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(TextUtils.isEmpty(s.toString())){
                    disableConfirmButton();
                }else{
                    enableConfirmButton();
                }
                // setText runs this watcher again with the shortened text, which is now within the
                // limit, so the recursion ends after one pass; the cursor is then put back at the
                // end.
                if(getDisplayLength(s.toString()) > maxLength){
                    mEdittext.setText(truncateToLength(s.toString()));
                    mEdittext.setSelection(mEdittext.getText().length());
                }
            }
        });
    }

    /**
     * The listener is optional; the dialog closes whether or not one is set.
     */
    protected void onConfirmClicked() {
        if (listener != null) {
            listener.positive();
        }

        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutResId());
        // Binding has to follow setContentView, because ButterKnife looks the views up in the
        // content just set.
        ButterKnife.bind((Dialog) this);

        initViews();

        applyPortraitLayout();

        setCancelable(true);
    }

    protected int getLayoutResId() {
        return R.layout.view_edittext_dialog;
    }

    @Override
    public void show() {
        super.show();
        if(mEdittext != null){
            mEdittext.requestFocus();
        }
    }

    /**
     * Returns the longest prefix whose weighted length stays within maxLength. With maxLength 5
     * and "ab中文c" the running totals are 1, 2, 4, 6, so it stops at index 3 and returns "ab中". It
     * returns an empty string when the whole text fits, which is why it is only called once the
     * limit is exceeded.
     */
    private String truncateToLength(String str){
        int result = 0;
        for(int i = 0; i< str.length(); i++){
            if(isAllChinese(str.substring(i, i+1))){
                result+=2;
            }else{
                result++;
            }
            if(result > maxLength){
                return str.substring(0, i);
            }
        }
        return "";
    }

    /**
     * Weighted length used for the limit check, for example "ab中" gives 1 + 1 + 2 = 4.
     */
    private int getDisplayLength(String str){
        int result = 0;
        for(int i = 0; i< str.length(); i++){
            if(isAllChinese(str.substring(i, i+1))){
                result+=2;
            }else{
                result++;
            }
        }
        return result;
    }

    protected void onCancelClicked() {
        if (listener != null) {
            listener.cancel();
        }

        dismiss();
    }

    public String getText() {
        return mEdittext.getText().toString();
    }

    /**
     * Every caller passes a single character, so this tests whether that character lies in the
     * basic CJK ideograph range.
     */
    private boolean isAllChinese(String str){
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (('\u4e00' <= c) && (c <= '\u9fa5')) {
                continue;
            }else{
                return false;
            }
        }
        return true;
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    /**
     * Moves the cursor to the end so typing continues after the preset text.
     */
    public void setText(String text){
        mEdittext.setText(text);
        mEdittext.setSelection(getText().length());
    }
}
