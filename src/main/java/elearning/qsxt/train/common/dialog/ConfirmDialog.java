/*
 * Two-button confirm dialog on the BasicDialog base. Its setListener hook is empty, so the buttons
 * are wired by the public setListener(yes, no). That method must be called after show, because the
 * buttons only exist once onCreate has inflated the layout. Each wired button runs its listener
 * and then dismisses. A null listener leaves its button with no handler.
 */
package elearning.qsxt.train.common.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

public class ConfirmDialog extends BasicDialog {

    private String hint;

    public ConfirmDialog(Activity activity, String hint) {
        super(activity, R.style.dialog_style);
        this.hint = hint;
    }

    public void setListener(final View.OnClickListener yesListener, final View.OnClickListener noListener) {
        if (yesListener != null) {
            findViewById(R.id.confirm_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    yesListener.onClick(v);
                    dismiss();
                }
            });
        }
        if (noListener != null) {
            findViewById(R.id.confirm_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    noListener.onClick(v);
                    dismiss();
                }
            });
        }
    }

    /**
     * Also needs the inflated layout, so call it after show. A null label keeps the text from the
     * layout.
     */
    public void setButton(String yes, String no) {
        if (yes != null) {
            ((TextView) this.findViewById(R.id.confirm_ok)).setText(yes);
        }
        if (no != null) {
            ((TextView) this.findViewById(R.id.confirm_cancel)).setText(no);
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected int getContentResId() {
        return R.id.confirm_content;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_confirm;
    }

    @Override
    protected String getMessage() {
        return hint;
    }
}
