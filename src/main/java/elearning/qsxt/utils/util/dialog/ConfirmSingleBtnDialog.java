/*
 * Single-button confirmation dialog built on BasicDialog. This subclass supplies the layout, the
 * id of the message view, the hint text through getMessage, its own window size, and an optional
 * title and button text. Pressing the button calls the listener's positive callback and then
 * dismisses the dialog.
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

public class ConfirmSingleBtnDialog extends BasicDialog {


    private TextView mTopContent;
    private TextView mOk;

    private String hint;

    private String topString;
    private String okString;

    private ConfirmDialogSingleBtnListener dialogListener;

    /**
     * 统一dialog的样式。
     *
     * @param context
     */
    private ConfirmSingleBtnDialog(Context context) {
        super(context, R.style.dialog_result_confirm_style);
    }

    /**
     * 需要提供显示的提示内容。
     *
     * @param context
     */
    public ConfirmSingleBtnDialog(Context context, String topString, String hint, String okString, ConfirmDialogSingleBtnListener dialogListener) {
        this(context);
        this.topString = topString;
        this.hint = hint;
        this.okString = okString;
        this.dialogListener = dialogListener;
    }


    @Override
    protected void initLayoutParams() {
        Window mWindow = getWindow();
        WindowManager.LayoutParams params = mWindow.getAttributes();
        params.gravity = Gravity.CENTER;
        int mWidth;
        // Width starts from the shorter screen side, so portrait and landscape give the same
        // dialog width, minus 100 dp. Example: 1080 x 1920 px at density 3 gives 1080 - 300 = 780
        // px.
        if (DisplayUtil.getDeviceWidth(context) < DisplayUtil.getDeviceHeight(context)) {
            mWidth = DisplayUtil.getDeviceWidth(context);
        } else {
            mWidth = DisplayUtil.getDeviceHeight(context);
        }
        params.width = (int) (mWidth - 100 * DisplayUtil.getDisplayMetrics(context).density);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindow.setAttributes(params);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_result_confirm_single_btn;
    }

    @Override
    protected int getContentResId() {
        return R.id.alert_content;
    }


    @Override
    protected String getMessage() {
        return hint;
    }

    @Override
    protected void initView() {
        mTopContent = (TextView) findViewById(R.id.top_content);
        mOk = (TextView) findViewById(R.id.alert_ok);

        // A null or empty title or button text leaves the layout's default text in place.
        if (!TextUtils.isEmpty(topString)) {
            mTopContent.setText(topString);
        }

        if (!TextUtils.isEmpty(okString)) {
            mOk.setText(okString);
        }

    }

    @Override
    protected void setListener() {
        mOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // positive runs before dismiss; getOkButton exposes the same view to callers.
                dialogListener.positive();
                ConfirmSingleBtnDialog.this.dismiss();
            }
        });
    }

    public View getOkButton() {
        return mOk;
    }

    public interface ConfirmDialogSingleBtnListener {

        void positive();

    }
}
