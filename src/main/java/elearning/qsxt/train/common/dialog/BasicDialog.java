/*
 * Base for fixed-message dialogs. Subclasses supply the layout, the text view id, the message and
 * the button wiring, and onCreate runs them in a set order when the dialog is first shown.
 */
package elearning.qsxt.train.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import elearning.qsxt.common.dialog.CommonUtils;

public abstract class BasicDialog extends Dialog {

    protected Context context;

    public BasicDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(getLayoutResId());
        initView();
        initLayoutParams();
        // Only valid after setContentView above, because the id is looked up in the inflated
        // layout.
        TextView tv = (TextView) findViewById(getContentResId());
        tv.setText(getMessage());
        // The back key cannot dismiss the dialog, so only the subclass buttons close it.
        setCancelable(false);
        setListener();
    }

    protected void initLayoutParams() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity =  Gravity.CENTER;
        params.width = (int) (CommonUtils.getWidth(context) - 100.0F * CommonUtils.getDensity(context));
        // Height grows by 30 dp for each full 12 characters of message. A 30-character message
        // gives 100 + 2*30 = 160 dp times density. The message must be non-null here.
        params.height = (int) (CommonUtils.getDensity(context) * (100 +
            (getMessage().length() / 12) * 30));
        window.setAttributes(params);
    }

    protected abstract void initView();

    protected abstract void setListener();

    protected abstract int getContentResId();

    protected abstract int getLayoutResId();

    protected abstract String getMessage();
}
