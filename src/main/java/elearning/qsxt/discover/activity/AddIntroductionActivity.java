/*
 * Lets the user edit a short introduction of at most 40 characters and hands it back to the
 * calling activity as a result. start opens the screen for a result with request code 143 and
 * passes any existing text under "introduction_content". onCreate loads that text into the editor
 * and then reacts to every edit by toggling the save button and updating the counter. Saving blank
 * text returns RESULT_OK with no extra. Other text is sent to a sensitive-word check and returned
 * under the same key only when the check finds no words; back with unsaved edits asks for
 * confirmation first.
 */
package elearning.qsxt.discover.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.obrario.libcommon.R;
import com.obrario.libcommon.utils.ListUtil;

import app.net.ServiceFactory;

import elearning.SchedulerHelper;
import elearning.api2.ApiService;
import elearning.qsxt.common.dialog.CommonDialogs;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class AddIntroductionActivity extends BasicActivity {

    public static void start(Activity context, String tempContent) {
        Intent intent = new Intent(context, AddIntroductionActivity.class);
        // Null or empty content is left out of the intent, so the editor opens blank and initData
        // skips the setText.
        if (!TextUtils.isEmpty(tempContent)) {
            intent.putExtra("introduction_content", tempContent);
        }
        context.startActivityForResult(intent, 143);
    }
    
    /**
     * Assigned by AddIntroductionActivity_ViewBinding; initData and initEvent use them, so binding
     * must be done before onCreate calls those.
     */
    TextView mSaveBtn;
    TextView mTextSizeView;
    EditText mEditText;

    /**
     * Recomputed on every text change; it decides both whether save is clickable and whether back
     * asks before closing.
     */
    private boolean contentChanged = false;
    private String originalContent;

    @Override
    protected int getContentViewResId() {
        return 2131492897;
    }

    @Override
    protected void initTitleBar() {
    }


    public void onClickView(View v) {
        switch (v.getId()) {
            case 2131296726:
                back();
                break;
            case 2131298032:
                String text = mEditText.getText().toString();
                // Null, empty or whitespace-only text such as "   " counts as a cleared
                // introduction: RESULT_OK with an intent carrying no introduction_content, and no
                // server check.
                if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
                    setResult(Activity.RESULT_OK, new Intent());
                    finish();
                    break;
                }

                // Over 40 characters the save is refused with a toast and the screen stays open;
                // exactly 40 is accepted and checked.
                if (text.length() > 40) {
                    showToastRes(2131755361);
                    break;
                }

                submitIntroduction(text);
                break;
        }
    }

    private void back() {
        // Unsaved edits open a dialog whose confirm action finishes the screen; cancelling keeps
        // the user here.
        if (contentChanged) {
            CommonDialogs.showTextDialog(this, getString(2131755807),
                    getString(2131755706), getString(R.string.cancel),
                    getString(2131756518), this::finish);
            return;
        }

        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routes the hardware back key through back() so it gets the same confirmation as the
        // on-screen back view.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initEvent();
    }

    private void initData() {
        // Save starts unclickable; the text watcher in initEvent decides when it may be pressed.
        mSaveBtn.setClickable(false);
        originalContent = getIntent().getStringExtra("introduction_content");
        if (!TextUtils.isEmpty(originalContent)) {
            mEditText.setText(originalContent);
            // Puts the cursor after the loaded text rather than at the start.
            mEditText.setSelection(originalContent.length());
        }
    }

    private void initEvent() {
        // RxTextView.textChanges also emits the current text when subscribed, so the counter and
        // the save state are correct straight away, including for the preloaded text.
        RxTextView.textChanges(mEditText).subscribe(charSequence -> {
            int num;
            if (TextUtils.isEmpty(charSequence)) {
                num = 0;
            } else {
                num = charSequence.toString().length();
            }

            // With no original text, any non-blank input counts as a change. With an original, any
            // difference counts, even whitespace, so "abc" edited to "abc " enables save.
            if (TextUtils.isEmpty(originalContent)) {
                contentChanged = !TextUtils.isEmpty(charSequence.toString().trim());
            } else {
                contentChanged = !(originalContent.equals(charSequence.toString()));
            }

            mSaveBtn.setClickable(contentChanged);
            mSaveBtn.setTextColor(getResources().getColor(contentChanged ? 2131099848 :
                    2131099849));

            mTextSizeView.setText(getString(2131756732, num));
            // The counter uses the raw length, so at 41 characters it switches to the warning
            // colour, matching the limit onClickView enforces.
            if (num > 40) {
                mTextSizeView.setTextColor(getResources().getColor(2131099792));
            } else {
                mTextSizeView.setTextColor(getResources().getColor(R.color.color_FF5C697B));
            }
        });
    }

    private void submitIntroduction(String content) {
        showProgressDialog();
        ServiceFactory.getService(ApiService.class).checkSensitiveWords(content).subscribeOn(SchedulerHelper
                .selectScheduler(Schedulers.io())).observeOn(AndroidSchedulers.mainThread()).subscribe
                (jsonResult -> {
            hideProgress();
            // A null or failed result only hides the progress and leaves the screen open. A
            // non-empty word list shows a toast naming the first flagged word, so the user can
            // edit and retry.
            if (jsonResult != null && jsonResult.isOk()) {
                List<String> queryStringList = jsonResult.getData();
                if (ListUtil.isEmpty(queryStringList)) {
                    Intent intent = new Intent();
                    intent.putExtra("introduction_content", content);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    showToast(getString(2131755664, queryStringList.get(0)));
                }
            }

        }, throwable -> {
            hideProgress();
            showToastRes(2131755257);
        });
    }
}
