/*
 * A centered confirmation dialog with an optional top text, a message, and cancel and OK buttons
 * whose labels can be replaced. The public constructor stores the strings and the listener in
 * fields, and initView and setListener read them later to fill and wire the views. Each button
 * click first calls the matching listener method and then dismisses the dialog. The hint reaches
 * the base class only through getMessage.
 */
package elearning.qsxt.utils.util.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import edu.zalteno.qsxt.R;

import elearning.qsxt.common.dialog.BasicDialog;
import com.obrario.libcommon.utils.DisplayUtil;

public class ResultConfirmDialog extends BasicDialog{


    /**
     * 高层显示内容
     */
    private TextView mTopContent;
    /**
     *  取消按钮
     */
    private TextView mCancel;
    /**
     * 确定按钮
     */
    private TextView mOk;

    private String hint;
    private String topString;
    private String okString;
    private String cancelString;

    private ResultConfirmDialogListener dialogListener;

    /**
     * The private constructor only applies the dialog style, and the public constructor chains to
     * it.
     */
    private ResultConfirmDialog(Context context) {
        super(context, R.style.dialog_result_confirm_style);
    }

    public interface ResultConfirmDialogListener {
        public void positive();//确定

        public void cancel();//取消
    }

    @Override
    protected void initLayoutParams() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;//定义 layout 位置
        // The width is the shorter screen side minus 100 times the density, which turns 100 dp
        // into pixels. For example, a shorter side of 1080 with density 3 gives 1080 - 300 = 780.
        lp.width = (int) ((DisplayUtil.getDeviceWidth(context) < DisplayUtil.getDeviceHeight(context) ? DisplayUtil.getDeviceWidth(context) : DisplayUtil.getDeviceHeight(context)) - 100 * DisplayUtil.getDisplayMetrics(context).density);

        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    @Override
    protected void initView() {
        mTopContent = (TextView) findViewById(R.id.top_content);
        mCancel = (TextView) findViewById(R.id.alert_cancel);
        mOk = (TextView) findViewById(R.id.alert_ok);

        // A null or empty string leaves the text that the layout already gives each view.
        if (!TextUtils.isEmpty(topString)) {
            mTopContent.setText(topString);
        }
        if (!TextUtils.isEmpty(cancelString)) {
            mCancel.setText(cancelString);
        }
        if (!TextUtils.isEmpty(okString)) {
            mOk.setText(okString);
        }
    }

    @Override
    protected void setListener() {
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it acts while the dialog is still showing.
                dialogListener.cancel();//取消按钮事件
                dismiss();
            }
        });
        mOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogListener.positive();
                dismiss();
            }
        });
    }

    @Override
    protected int getContentResId() {
        // The base class gets the id of the view that holds the message, and getMessage supplies
        // the hint that goes into it.
        return R.id.alert_content;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_result_confirm;
    }

    @Override
    protected String getMessage() {
        return hint;
    }

    /**
     * Labels are stored rather than applied here, because the views are only looked up later in
     * initView.
     */
    public ResultConfirmDialog(Context context, String topString, String hint, String cancelString,
                               String okString, ResultConfirmDialogListener dialogListener) {
        this(context);
        this.topString = topString;
        this.hint = hint;
        this.okString = okString;
        this.cancelString = cancelString;
        this.dialogListener = dialogListener;
    }

}
