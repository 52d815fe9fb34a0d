/*
 * Gives named ways to close the shared progress dialog. The success variant and the plain failure
 * variant both call dismissSafety, while the failure variant with a message passes it to
 * dismissWithToast.
 */
package elearning.qsxt.train.common.dialog;

import android.content.Context;

/**
 * 加载中弹窗：结束时可带一句成功或失败的提示
 */
public class ProgressDialog extends elearning.qsxt.common.dialog.ProgressDialog {

    public ProgressDialog(Context context) {
        super(context);
    }

    public void dismissWithSuccess() {
        dismissSafety();
    }

    public void dismissWithFailure() {
        dismissSafety();
    }

    public void dismissWithFailure(String message) {
        dismissWithToast(message);
    }
}
