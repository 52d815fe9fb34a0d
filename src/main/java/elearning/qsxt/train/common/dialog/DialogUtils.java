/*
 * Static helpers that create and show this package's dialogs, plus the shared action sheet and
 * result dialogs. Most helpers return without doing anything when the activity is null or
 * finishing, since adding a window for a finishing activity can fail with a bad-token error.
 */
package elearning.qsxt.train.common.dialog;

import android.app.Activity;
import android.view.View;

import elearning.qsxt.common.dialog.ActionSheetDialog;
import elearning.qsxt.utils.util.dialog.ResultConfirmDialog;

public final class DialogUtils {
    public static void showAlertDialog(Activity activity, String message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog dlg = new AlertDialog(activity, message);
        dlg.show();
    }

    public static void showConfirmDialog(Activity activity, String message, final View.OnClickListener yesListener, final View.OnClickListener noListener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ConfirmDialog dlg = new ConfirmDialog(activity, message);
        // show comes before setListener because show runs onCreate, which inflates the buttons
        // that setListener looks up.
        dlg.show();
        dlg.setListener(yesListener, noListener);
    }

    /**
     * Returns the dialog already shown, so the caller can dismiss it when the work ends.
     */
    public static ProgressDialog showProgressDialog(Activity activity, String message) {
        ProgressDialog pd = new ProgressDialog(activity);
        pd.setMessage(message);
        pd.setSpinnerType(0);
        pd.show();
        return pd;
    }

    //ActionSheetDialog
    public static void showSheetDialog(final Activity activity, String text, ActionSheetDialog.OnSheetItemClickListener listener){
        // The sheet cannot be cancelled by the back key or by touching outside it.
        new ActionSheetDialog(activity)
                .builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addSheetItem(text, ActionSheetDialog.SheetItemColor.Blue,
                        listener).show();
    }

    /**
     * Same as the one-item sheet, with the two items listed in argument order.
     */
    public static void showSheetDialog(final Activity activity, String text1, ActionSheetDialog.OnSheetItemClickListener listener,String text2,ActionSheetDialog.OnSheetItemClickListener listener2){
        new ActionSheetDialog(activity)
                .builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addSheetItem(text1, ActionSheetDialog.SheetItemColor.Blue,
                        listener).addSheetItem(text2, ActionSheetDialog.SheetItemColor.Blue,
                listener2).show();

    }
    /**
     * 弹框 双按钮
     */
    public static void showResultConfirmDialog(Activity activity, String topString, String hint, String cancelString, String okString, ResultConfirmDialog.ResultConfirmDialogListener yesDialogListener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new ResultConfirmDialog(activity, topString, hint,  cancelString, okString,yesDialogListener).show();
    }

}
