/*
 * Static helpers that build, configure and show the app's dialogs in one call. The alert, confirm,
 * result-confirm and single-button helpers first check that the activity exists and is not
 * finishing. The progress, sheet, settings, pay and bind-phone helpers show without that check.
 * Several helpers wire callbacks that start another screen from the given activity, such as the
 * settings, order-confirm and phone-binding screens.
 */
package elearning.qsxt.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.common.userverify.activity.QsdxBindPhoneActivity;
import elearning.qsxt.course.boutique.qsdx.activity.OrderConfirmActivity;
import elearning.qsxt.mine.activity.SettingsActivity;
import elearning.qsxt.utils.util.dialog.BindPhoneDialog;
import elearning.qsxt.utils.util.dialog.ConfirmSingleBtnDialog;
import elearning.qsxt.utils.util.dialog.CoursePayDialog;
import elearning.qsxt.utils.util.dialog.DialogListener;
import elearning.qsxt.utils.util.dialog.ResultConfirmDialog;

/**
 * dialog工具类
 * 
 */
public final class DialogUtils
{
    public static void showAlertDialog(Activity activity, String message)
    {
        // Skips showing when there is no activity or it is finishing, so no dialog window is
        // attached to an activity that is being torn down.
        if (activity != null && !activity.isFinishing())
        {
            AlertDialog dlg = new AlertDialog(activity, message);
            dlg.show();
        }
    }
    
    public static void showConfirmDialog(Activity activity, String message, View.OnClickListener yesListener,
            View.OnClickListener noListener)
    {
        if (activity != null && !activity.isFinishing())
        {
            ConfirmDialog dlg = new ConfirmDialog(activity, message);
            // show() must come before setListener(), because the confirm buttons are looked up in
            // the layout that onCreate sets when the dialog is first shown.
            dlg.show();
            dlg.setListener(yesListener, noListener);
        }
    }
    

    /**
     * Returns the shown dialog so the caller keeps the handle it needs to close it.
     */
    public static ProgressDialog showProgressDialog(Activity activity, String message)
    {
        ProgressDialog pd = new ProgressDialog(activity);
        pd.setMessage(message);
        pd.setSpinnerType(0);
        pd.show();
        return pd;
    }
    
    public static void showSheetDialog(Activity activity,String itemText, ActionSheetDialog.OnSheetItemClickListener listenter){
        // Both back-key and outside-touch cancelling are turned off for this single-item sheet.
        new ActionSheetDialog(activity)
        .builder()
       .setCancelable(false)
       .setCanceledOnTouchOutside(false)
       .addSheetItem( itemText, ActionSheetDialog.SheetItemColor.Blue,  listenter)
       .show();

    }
    
    /**
     * The same sheet as above, with two blue items added in order, each with its own listener.
     */
    public static void showSheetDialog(Activity activity,String itemText, ActionSheetDialog.OnSheetItemClickListener listenter
            , String itemText2, ActionSheetDialog.OnSheetItemClickListener listenter2){
        new ActionSheetDialog(activity)
        .builder()
        .setCancelable(false)
        .setCanceledOnTouchOutside(false)
        .addSheetItem( itemText, ActionSheetDialog.SheetItemColor.Blue,  listenter)
        .addSheetItem( itemText2, ActionSheetDialog.SheetItemColor.Blue,  listenter2)
        .show();
        
    }
    /**
     * 弹出结果确认对话框
     * @param activity 上下文
     * @param topString 标题
     * @param hint 内容
     * @param cancelString 取消按钮文字
     * @param okString 确定按钮文字
     */
    public  static void showResultConfirmDialog(Activity activity,String topString, String hint, String cancelString, String okString,
            ResultConfirmDialog.ResultConfirmDialogListener yesDialogListener)
    {
        if (activity != null && !activity.isFinishing())
        {            
            ResultConfirmDialog dlg = new ResultConfirmDialog(activity,topString, hint, cancelString, okString,
                yesDialogListener);
            dlg.show();
        }
    }
    
    /**
     * 弹出可以跳转到设置页的对话框
     * @param activity
     * @param msg 消息内容
     */
    public static void showPlayOrDownSettingsDialog(final Activity activity,String msg) {
        // true picks the two-button layout, so both the settings label and the cancel label
        // appear.
        final CartoonDialog cartoonDialog = new CartoonDialog(activity, true);
        cartoonDialog.setContent(msg, "设置", "取消");
        cartoonDialog.setDialogListener(new DialogListener() {
            @Override
            public void positive(Dialog dialog) {
                // CartoonDialog dismisses the dialog after this callback returns, so the settings
                // screen opens while the dialog closes behind it.
                activity.startActivity(new Intent(activity, SettingsActivity.class));
            }
            @Override
            public void cancel(Dialog dialog) {}
        });
        cartoonDialog.showDialog();
    }
    
    /**
     * 弹出冲刺班支付dialog
     * 
     */
    public static void showSprintPayDialog(final Activity activity){
    	CoursePayDialog coursePayDialog = new CoursePayDialog(activity);
    	coursePayDialog.setOnClickListener(new View.OnClickListener(){    		
			@Override
			public void onClick(View v) {
				// Tapping the pay dialog's button opens order confirmation.
				activity.startActivity(new Intent( activity,OrderConfirmActivity.class));
			}   		
    	});
    	coursePayDialog.showBuyNowDialog();
    	
    }
    
    /**
     * 弹出单按钮对话框
     * @param activity 上下文
     * @param topString 标题
     * @param hint 内容
     * @param okString 确定按钮文字
     */
    public  static void showConfirmSingleBtnDialog(Activity activity,String topString, String hint, String okString,
            ConfirmSingleBtnDialog.ConfirmDialogSingleBtnListener dialogListener)
    {
        if (activity != null && !activity.isFinishing())
        {            
            ConfirmSingleBtnDialog dlg = new ConfirmSingleBtnDialog(activity,topString, hint, okString, dialogListener);
            dlg.show();
        }
    }
    
    /**
     * 弹出单按钮对话框, 点击确定不消失
     * @param activity 上下文
     * @param topString 标题
     * @param hint 内容
     * @param okString 确定按钮文字
     */
    public  static void showAlwaysDisplayRetryDialog(Activity activity,String topString, String hint, String okString,
            ConfirmSingleBtnDialog.ConfirmDialogSingleBtnListener dialogListener)
    {
        if (activity != null && !activity.isFinishing())
        {            
            ConfirmSingleBtnDialog dlg = new ConfirmSingleBtnDialog(activity,topString, hint, okString, dialogListener);
            dlg.show();
            // Replaces the OK button's click handler after show(), so a tap only calls positive()
            // and never dismisses; the caller must close the dialog itself.
            dlg.getOkButton().setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    dialogListener.positive();
                }
            });
        }
    }
    
    /**
     * This needs a BasicActivity because quitApp() calls its goToLogin(). Like the sheet, settings and
     * pay helpers, it shows without checking whether the activity is finishing.
     */
    public static void showBindPhoneDialog(final BasicActivity activity)
    {
        new BindPhoneDialog(activity, new BindPhoneDialog.BindListener()
        {        
            @Override
            public void quitApp()
            {           
                // Goes through the activity's own goToLogin() rather than starting an activity
                // here.
                activity.goToLogin();
            }
            
            @Override
            public void bindPhone()
            {         
                // Opens the phone-binding screen from the same activity.
                activity.startActivity(new Intent(activity, QsdxBindPhoneActivity.class));
            }
        }).show();
    }
   
}
