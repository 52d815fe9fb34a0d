/*
 * Template for simple dialogs. onCreate inflates the subclass layout, lets the subclass prepare
 * its views, sizes the window from the message length, fills the message view and then asks the
 * subclass to attach listeners. setCancelable(false) means the back key does not close it, so
 * subclasses must offer their own way to dismiss.
 */
package elearning.qsxt.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 对话框基类
 * 
 */
public abstract class BasicDialog extends Dialog
{
    protected Context context;

    /**
     * 构造方法
     * 
     * @param context
     *            上下文
     * @param theme
     *            样式
     */
    public BasicDialog(Context context, int theme)
    {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        initView();
        initLayoutParams();

        // getContentResId() must name a TextView inside the getLayoutResId() layout, because the
        // cast and setText() run unchecked.
        TextView tv = (TextView) findViewById(getContentResId());

        tv.setText(getMessage());
        setCancelable(false);
        setListener();
    }

    protected void initLayoutParams()
    {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        params.gravity = Gravity.CENTER;
        // Width is the screen width less 100 dp. Height is 100 dp plus 30 dp for each full 12
        // characters, so a 30-character message gives 100 + 30*2 = 160 dp, which is 320 px at
        // density 2. getMessage() must therefore be non-null.
        params.width = (int) (CommonUtils.getWidth(context) - 100 * CommonUtils.getDensity(context));
        // 根据消息长度调整高度
        params.height = (int)(CommonUtils.getDensity(context)*(100 + 30 * (getMessage().length() / 12)));
        window.setAttributes(params);
    }

    protected abstract void initView();

    protected abstract void setListener();

    protected abstract int getContentResId();

    protected abstract int getLayoutResId();

    protected abstract String getMessage();
}
