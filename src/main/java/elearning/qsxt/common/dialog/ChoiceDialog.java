/*
 * A modal two-button dialog that forwards each button click to an optional ChoiceCallback; neither
 * the back key nor an outside tap closes it, and its own click handlers never dismiss it, so the
 * callback owner must close it.
 */
package elearning.qsxt.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obrario.libcommon.R;

/**
 * <p/>
 * 包含两个按钮的弹窗
 */

public class ChoiceDialog extends Dialog {

    public ChoiceDialog(Context context) {
        super(context, R.style.TransparentDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindClicks, because findViewById only searches the content
        // view and would return null without it.
        setContentView(R.layout.choice_dialog_layout);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        bindClicks();
    }

    public interface ChoiceCallback {
        void onConfirm();

        void onDismiss();
    }

    /**
     * Read at click time, so the callback may be set before or after the dialog is shown; with
     * none set, clicks do nothing.
     */
    private ChoiceCallback choiceListener;

    public void setOnChoiceChooseListener(ChoiceCallback choiceChooseListener) {
        this.choiceListener = choiceChooseListener;
    }

    private void bindClicks() {
        // Looked up by a raw numeric id and cast to TextView.
        TextView confirmBtn = (TextView) findViewById(2131296616);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (choiceListener != null) {
                    choiceListener.onConfirm();
                }
            }
        });
        TextView cancelBtn = (TextView) findViewById(2131296621);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (choiceListener != null) {
                    choiceListener.onDismiss();
                }
            }
        });
    }
}
