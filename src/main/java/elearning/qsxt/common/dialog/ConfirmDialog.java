/*
 * Two-button confirm dialog built on BasicDialog, which fills confirm_content from the hint. The
 * buttons are wired after construction rather than in the setListener() hook, so callers must call
 * show() first. The confirm_ok and confirm_cancel views exist only once onCreate has set the
 * layout.
 */
package elearning.qsxt.common.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import edu.zalteno.qsxt.R;

/**
 * 确认对话框
 * 
 */
public class ConfirmDialog extends BasicDialog
{
    private String hint;

    public ConfirmDialog(Activity activity, String hint)
    {
        super(activity, R.style.dialog_style);
        this.hint = hint;
    }

    /**
     * A null listener skips wiring that button here. A non-null listener runs first, and then the
     * dialog is dismissed.
     */
    public void setListener(View.OnClickListener yesListener, View.OnClickListener noListener)
    {
        if (yesListener != null)
        {
            this.findViewById(R.id.confirm_ok).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    yesListener.onClick(v);
                    ConfirmDialog.this.dismiss();
                }
            });
        }
        if (noListener != null)
        {
            this.findViewById(R.id.confirm_cancel).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    noListener.onClick(v);
                    ConfirmDialog.this.dismiss();
                }
            });
        }
    }

    /**
     * A null label keeps the layout's own text. Like setListener, this needs the dialog to have
     * been shown first.
     */
    public void setButton(String yes, String no)
    {
        if (yes != null)
        {
            ((TextView) this.findViewById(R.id.confirm_ok)).setText(yes);
        }
        if (no != null)
        {
            ((TextView) this.findViewById(R.id.confirm_cancel)).setText(no);
        }
    }

    @Override
    protected void initView()
    {

    }

    @Override
    protected void setListener()
    {

    }

    @Override
    protected String getMessage()
    {
        return hint;
    }

    @Override
    protected int getContentResId()
    {
        return R.id.confirm_content;
    }

    @Override
    protected int getLayoutResId()
    {
        return R.layout.dialog_confirm;
    }
}
