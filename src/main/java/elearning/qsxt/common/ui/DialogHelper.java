/*
 * Static shortcuts that build and show the app's dialogs. Most tip and confirm variants configure
 * a BaseDialogFragment through its builder, turning off cancel on outside touch, and show it in
 * the activity; they return silently when the activity is null or finishing. The other helpers
 * show a ProgressDialog2, an ActionSheetDialog, a BaseDialog that opens settings, or a system
 * AlertDialog that leads to the app's details page in system settings, or they return a
 * BindPhoneTipsDialog without showing it. measureDialogWidth estimates a pixel width from the
 * length of a message.
 */
package elearning.qsxt.common.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.obrario.libcommon.utils.DisplayUtil;

import edu.zalteno.qsxt.R;

import elearning.CApplication;
import elearning.qsxt.common.AppGlobals;
import elearning.qsxt.common.dialog.ActionSheetDialog;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.common.userverify.activity.QsdxBindPhoneActivity;
import elearning.qsxt.mine.activity.SettingsActivity;
import elearning.qsxt.utils.misc.ResourceUtils;
import elearning.qsxt.utils.util.dialog.BaseDialogFragment;
import elearning.qsxt.utils.util.dialog.BindPhoneTipsDialog;
import elearning.qsxt.utils.util.dialog.CancelListener;
import elearning.qsxt.utils.util.dialog.ConfirmListener;
import elearning.qsxt.utils.util.dialog.DialogLifecycleListener;

public final class DialogHelper {

    /**
     * A notice with one OK button and no confirm listener; use showTipsWithCallback to react when
     * OK is pressed.
     */
    public static void showTips(Activity activity, String tips) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        BaseDialogFragment tipsDialogFragment = (BaseDialogFragment) BaseDialogFragment.newBuilder()
                .setTitle(ResourceUtils.getString(R.string.tips_title))
                .setMessage(tips)
                .setConfirmText(ResourceUtils.getString(R.string.ok))
                .setCanceledOnTouchOutside(false)
                .build();
        tipsDialogFragment.showIn(activity);
    }

    public static void showTipsWithCallback(Activity activity, String tips, ConfirmListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        BaseDialogFragment tipsDialogFragment = (BaseDialogFragment) BaseDialogFragment.newBuilder()
                .setTitle(ResourceUtils.getString(R.string.tips_title))
                .setMessage(tips)
                .setConfirmText(ResourceUtils.getString(R.string.ok))
                .setConfirmListener(listener)
                .setCanceledOnTouchOutside(false)
                .build();
        tipsDialogFragment.showIn(activity);
    }

    /**
     * Configured the same way as showTipsWithCallback but not shown. The caller shows it and must
     * handle the null returned when the activity is null or finishing.
     */
    public static BaseDialogFragment buildTipsDialog(Activity activity, String tips, ConfirmListener listener) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        return (BaseDialogFragment) BaseDialogFragment.newBuilder()
                .setTitle(ResourceUtils.getString(R.string.tips_title))
                .setMessage(tips)
                .setConfirmText(ResourceUtils.getString(R.string.ok))
                .setConfirmListener(listener)
                .setCanceledOnTouchOutside(false)
                .build();
    }

    /**
     * A cancel/confirm pair whose leftBtnId and rightBtnId are passed to the builder as the button
     * resources. Only the confirm button gets a listener.
     */
    public static void showDialogWithButtonIds(Activity activity, String tips,
                                               ConfirmListener listener, int leftBtnId, int rightBtnId) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        BaseDialogFragment tipsDialogFragment = (BaseDialogFragment) BaseDialogFragment.newBuilder()
                .setMessage(tips)
                .setCancelText(ResourceUtils.getString(R.string.cancel))
                .setConfirmText(ResourceUtils.getString(R.string.confirm))
                .setConfirmListener(listener)
                .setCanceledOnTouchOutside(false)
                .setLeftButtonRes(leftBtnId)
                .setRightButtonRes(rightBtnId)
                .build();
        tipsDialogFragment.showIn(activity);
    }


    /**
     * Estimates the width in dp as 100 plus 30 for each full 12 characters, then converts it to
     * pixels using the display density. Integer division drops the remainder: a 30-character
     * message gives 30/12 = 2, so 100 + 60 = 160 dp, which is 320 pixels at density 2.0. A null or
     * empty message throws IllegalArgumentException.
     */
    public static int measureDialogWidth(String message) {
        if (TextUtils.isEmpty(message)) {
            throw new IllegalArgumentException(ResourceUtils.getString(R.string.dialog_message_txt_unset));
        }
        final int textWidth = 100 + message.length() / (12) * 30;
        DisplayMetrics dm = DisplayUtil.getDisplayMetrics(CApplication.getAppContext());
        return (int) (textWidth * dm.density);
    }

    public static void showTwoButtonDialog(Activity activity, String title, String content, ConfirmListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        BaseDialogFragment dialogFragment = (BaseDialogFragment) BaseDialogFragment.newBuilder()
                .setTitle(title)
                .setMessage(content)
                .setCancelText(ResourceUtils.getString(R.string.cancel))
                .setConfirmText(ResourceUtils.getString(R.string.confirm))
                .setConfirmListener(listener)
                .setCanceledOnTouchOutside(false)
                .build();
        dialogFragment.showIn(activity);
    }

    /**
     * This is the only helper here that accepts a cancel listener as well as a confirm listener;
     * all button texts come from the caller.
     */
    public static void showFullDialog(Activity activity, String title,
                                      String content, String cancel,
                                      String confirm, CancelListener cancelListener,
                                      ConfirmListener confirmListener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        BaseDialogFragment dialogFragment = (BaseDialogFragment) BaseDialogFragment.newBuilder()
                .setTitle(title)
                .setMessage(content)
                .setCancelText(cancel)
                .setConfirmText(confirm)
                .setCancelListener(cancelListener)
                .setConfirmListener(confirmListener)
                .setCanceledOnTouchOutside(false)
                .build();
        dialogFragment.showIn(activity);
    }

    /**
     * leftTxt becomes the cancel button text and rightTxt the confirm text. Only the right button
     * gets the listener.
     */
    public static void showDialogWithTwoButtons(Activity activity, String title, String content, String leftTxt, String rightTxt, ConfirmListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        BaseDialogFragment dialogFragment = (BaseDialogFragment) BaseDialogFragment.newBuilder()
                .setTitle(title)
                .setMessage(content)
                .setCancelText(leftTxt)
                .setConfirmText(rightTxt)
                .setConfirmListener(listener)
                .setCanceledOnTouchOutside(false)
                .build();
        dialogFragment.showIn(activity);
    }

    public static void showDialogWithOneButton(Activity activity, String title, String content, String btnTxt, ConfirmListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        BaseDialogFragment dialogFragment = (BaseDialogFragment) BaseDialogFragment.newBuilder()
                .setTitle(title)
                .setMessage(content)
                .setConfirmText(btnTxt)
                .setConfirmListener(listener)
                .setCanceledOnTouchOutside(false)
                .build();
        dialogFragment.showIn(activity);
    }

    /**
     * No finishing check is done here. ProgressDialog2.show skips displaying when the activity is
     * finishing, but the dialog is still built and returned.
     */
    public static ProgressDialog2 showProgressDialog(Activity activity, String msg) {
        ProgressDialog2 dialog = new ProgressDialog2(activity);
        dialog.setMessage(msg);
        dialog.showState(0);
        dialog.show();
        return dialog;
    }

    /**
     * Back presses and outside touches are disabled, so closing the sheet depends on its own
     * controls.
     */
    public static void showActionSheet(Activity activity, String itemName, ActionSheetDialog.ChoiceListener listener) {
        new ActionSheetDialog(activity)
                .builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addSheetItem(itemName, ActionSheetDialog.SheetItemColor.Blue, listener)
                .show();
    }

    public static void showTwoActionSheet(Activity activity, String first, ActionSheetDialog.ChoiceListener firstListener
            , String second, ActionSheetDialog.ChoiceListener secondListener) {
        new ActionSheetDialog(activity)
                .builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addSheetItem(first, ActionSheetDialog.SheetItemColor.Blue, firstListener)
                .addSheetItem(second, ActionSheetDialog.SheetItemColor.Blue, secondListener)
                .show();
    }

    /**
     * Uses BaseDialog's alternative layout. The 设置 button reports through onShow, which here
     * starts SettingsActivity, and BaseDialog dismisses after the listener returns. The 取消 button
     * reaches onDismiss, which does nothing.
     */
    public static void showSettingsDialog(final Activity activity, String content) {
        BaseDialog dialog = new BaseDialog(activity, true);
        dialog.setTexts(content, "设置", "取消");
        dialog.setListener(new DialogLifecycleListener() {
            @Override
            public void onShow(Dialog dialog) {
                activity.startActivity(new Intent(activity, SettingsActivity.class));
            }

            @Override
            public void onDismiss(Dialog dialog) {
            }
        });
        dialog.show();
    }

    /**
     * Nothing here shows the dialog; it is only built and returned. Exit calls goToLogin, and bind
     * opens QsdxBindPhoneActivity.
     */
    public static BindPhoneTipsDialog showBindPhoneDialog(final BasicActivity activity) {
        BindPhoneTipsDialog dialog = new BindPhoneTipsDialog(activity, new BindPhoneTipsDialog.BindPhoneTipsListener() {
            @Override
            public void onExitClick() {
                activity.goToLogin();
            }

            @Override
            public void onBindPhoneClick() {
                activity.startActivity(new Intent(activity, QsdxBindPhoneActivity.class));
            }
        });
        return dialog;
    }

    /**
     * title and msg are string resource ids, resolved through the activity. cancelable decides
     * whether back or an outside touch can close the alert without a button.
     */
    public static void showEnablePermissionDialog(final Activity context, int title, int msg, boolean cancelable) {
        new AlertDialog.Builder(context, com.kf5.sdk.R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setTitle(context.getString(title))
                .setMessage(context.getString(msg))
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent();
                        // Opens the system app-details screen for this app, addressed by a
                        // package: URI built from the application's package name.
                        i.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        i.setData(Uri.fromParts("package", AppGlobals.getApplication().getPackageName(), null));
                        context.startActivity(i);
                        // The alert is closed once the settings screen has been launched.
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setCancelable(cancelable).show();
    }

}
