/*
 * Shows a one-button message dialog on top of BasicDialog, which inflates dialog_alert, puts the
 * hint into alert_content and then calls setListener() to wire the OK button. Callers may attach a
 * click listener, a CustomDialogListener, or both. On OK the click listener runs first, then the
 * dialog is dismissed, and positive() is called last.
 */
package elearning.qsxt.common.dialog;

import android.content.Context;
import android.view.View;

import edu.zalteno.qsxt.R;

/**
 * 消息提示对话框
 * 
 */
public class AlertDialog extends BasicDialog
{
    private String hint;
    private View.OnClickListener listener;
    private CustomDialogListener customDialogListener;

    /**
     * Every public constructor goes through here, so each alert uses dialog_style.
     */
    private AlertDialog(Context context)
    {
        super(context, R.style.dialog_style);
    }

    public AlertDialog(Context context, String hint)
    {
        this(context);
        this.hint = hint;
    }

    public AlertDialog(Context context, String hint, CustomDialogListener customDialogListener)
    {
        this(context);
        this.hint = hint;
        this.customDialogListener = customDialogListener;
    }

    /**
     * The OK handler reads this field at tap time, so it may be set either before or after show().
     */
    public void setListener(View.OnClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    protected void initView()
    {
    }

    @Override
    protected void setListener()
    {
        findViewById(R.id.alert_ok).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                if (listener != null)
                {
                    listener.onClick(view);
                }
                // Dismissal sits between the two callbacks, so positive() runs only after the
                // dialog has been told to close.
                dismiss();
                if (customDialogListener != null)
                {
                    customDialogListener.positive();
                }
            }
        });
    }

    @Override
    protected String getMessage()
    {
        return hint;
    }

    @Override
    protected int getLayoutResId()
    {
        return R.layout.dialog_alert;
    }

    @Override
    protected int getContentResId()
    {
        return R.id.alert_content;
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        this.dismiss();
    }
    
    /**
     * Optional callback, fired only after OK has dismissed the dialog.
     */
    public interface CustomDialogListener {
        
        void positive();
    }
}
