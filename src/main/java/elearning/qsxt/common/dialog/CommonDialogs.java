/*
 * Static helpers that build and show the app's dialogs, most of them through CustomDialog.Builder
 * on the shared base_alert_dialog_layout, sized by getDialogWidth and shown through the activity's
 * support FragmentManager tagged with the activity class name. Bind listeners fill in the title,
 * message and button texts when the view is created. Click listeners receive only the ids
 * registered with addOnClickListener, and usually run a callback for the left button and then
 * dismiss. Most show methods return early for a null or finishing activity; showSnackbar,
 * showPictureChooser, showPermissionSettingsDialog and createCustomDialog do not check.
 */
package elearning.qsxt.common.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.obrario.libcommon.R;
import com.obrario.libcommon.dialog.CustomDialogUtils;
import com.obrario.libcommon.dialog.fragment.BaseDialogFragment;
import com.obrario.libcommon.dialog.fragment.CustomDialog;
import com.obrario.libcommon.dialog.listener.OnBindViewListener;
import com.obrario.libcommon.dialog.listener.OnViewClickListener;
import com.obrario.libcommon.dialog.view.BindViewHolder;
import com.obrario.libcommon.utils.DisplayUtil;
import com.obrario.libcommon.utils.ToastUtil;

import elearning.qsxt.common.AppState;
import elearning.qsxt.common.permission.PermissionDialogs;
import elearning.qsxt.mine.activity.SettingsActivity;
import elearning.qsxt.utils.callback.CancelListener;
import elearning.qsxt.utils.callback.ConfirmListener;
import elearning.qsxt.utils.misc.ResourceUtils;

import static android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS;

/**
 * <p>
 * 通用dialog弹窗
 */
public final class CommonDialogs extends CustomDialogUtils {

    /**
     * Delegates to the inherited showAlertDialog with a no-op click listener, so no caller code
     * runs when the alert's buttons are pressed.
     */
    public static void showAlert(FragmentActivity activity, String message) {
        showAlertDialog(activity, message, emptyViewClickListener);
    }

    /**
     * Two-button confirm dialog with a fixed tip title: confirm runs the listener, and both
     * buttons close it. An outside tap never closes it.
     */
    public static void showCancelableConfirm(FragmentActivity activity, final String message, final ConfirmListener confirmListener) {
        // A finishing activity is about to be torn down, so no dialog is attached to it and the
        // call is silently dropped.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new CustomDialog.Builder()
                .setLayoutRes(R.layout.base_alert_dialog_layout)
                .setHeight(WindowManager.LayoutParams.WRAP_CONTENT)
                .setWidth(getDialogWidth(activity))
                .setCancelableOutside(false)
                .setOnBindViewListener(new OnBindViewListener() {
                    @Override
                    public void bindView(BindViewHolder viewHolder) {
                        // In this layout the right-hand button id carries the cancel text and the
                        // left-hand id carries the confirm text.
                        viewHolder.setText(R.id.public_right_btn, ResourceUtils.getString(R.string.cancel));
                        viewHolder.setText(R.id.public_left_btn, ResourceUtils.getString(R.string.dialog_butten_sure));
                        viewHolder.setText(R.id.message, message);
                        viewHolder.setText(R.id.title, ResourceUtils.getString(R.string.xsts_tip));
                        // The second button and both dividers are made visible here for the
                        // two-button form; the single-button builders below leave them as the
                        // layout defines them.
                        viewHolder.setVisible(R.id.public_right_btn, true);
                        viewHolder.setVisible(R.id.public_title_divide_line, true);
                        viewHolder.setVisible(R.id.public_btn_divide, true);
                    }
                })
                .addOnClickListener(new int[]{R.id.public_right_btn, R.id.public_left_btn})
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(BaseDialogFragment fragment, BindViewHolder viewHolder, View clickView) {
                        // Only the left (confirm) button calls the listener, and the listener is
                        // called without a null check, so callers must pass one.
                        if (clickView.getId() == R.id.public_left_btn) {
                            confirmListener.onConfirm();
                        }
                        // Every registered click ends here, so the cancel button's only effect is
                        // closing the dialog.
                        fragment.dismiss();
                    }
                })
                .create()
                .show(activity.getSupportFragmentManager(), activity.getClass().getName());
    }

    /**
     * Single-button message dialog that is shown immediately and also returned, so the caller can
     * dismiss or inspect it later. It returns null when the activity is null or finishing, and
     * callers must handle that.
     */
    public static BaseDialogFragment createMessageDialog(FragmentActivity activity, final String message, final ConfirmListener
            confirmListener) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        BaseDialogFragment alertDialog = new CustomDialog.Builder()
                .setLayoutRes(R.layout.base_alert_dialog_layout)
                .setOnBindViewListener(new OnBindViewListener() {
                    @Override
                    public void bindView(BindViewHolder viewHolder) {
                        viewHolder.setText(R.id.public_left_btn, ResourceUtils.getString(R.string.dialog_butten_sure));
                        viewHolder.setText(R.id.title, ResourceUtils.getString(R.string.tips_title));
                        viewHolder.setText(R.id.message, message);
                    }
                })
                .setHeight(WindowManager.LayoutParams.WRAP_CONTENT)
                .setWidth(getDialogWidth(activity))
                .addOnClickListener(new int[]{R.id.public_left_btn})
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(BaseDialogFragment fragment, BindViewHolder viewHolder, View clickView) {
                        if (clickView.getId() == R.id.public_left_btn) {
                            confirmListener.onConfirm();
                        }
                        fragment.dismiss();
                    }
                })
                .setCancelableOutside(false)
                .create();
        // Shown before returning, so the returned fragment is already attached to the activity's
        // FragmentManager.
        alertDialog.show(activity.getSupportFragmentManager(), activity.getClass().getName());
        return alertDialog;
    }

    /**
     * Uses the inherited play/download settings dialog in its play mode. Its left button opens
     * SettingsActivity, and any registered click closes the dialog.
     */
    public static void showPlaySettingsDialog(final FragmentActivity activity, final String warnMessage) {
        showPlayOrDownSettingsDialog(activity, warnMessage, true, new OnViewClickListener() {
            @Override
            public void onViewClick(BaseDialogFragment fragment, BindViewHolder viewHolder, View clickView) {
                // Other registered buttons fall through to the dismiss below without opening
                // anything.
                if (clickView.getId() == R.id.left_button) {
                    activity.startActivity(new Intent(activity, SettingsActivity.class));
                }
                fragment.dismiss();
            }
        });
    }

    /**
     * Generic builder for a caller-supplied layout. Only the ids in viewIds reach
     * onViewClickListener, and closing the dialog on click is left to that listener.
     */
    public static void showCustomDialog(FragmentActivity activity, int layoutRes, OnBindViewListener onBindViewListener, OnViewClickListener
            onViewClickListener, boolean showCancelBtn, int... viewIds) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // showCancelBtn is passed straight to setCancelAble, so it governs whether the dialog can
        // be cancelled rather than the visibility of any button; outside taps never cancel it.
        new CustomDialog.Builder()
                .setLayoutRes(layoutRes)
                .setHeight(WindowManager.LayoutParams.WRAP_CONTENT)
                .setWidth(getDialogWidth(activity))
                .setCancelableOutside(false)
                .setCancelAble(showCancelBtn)
                .addOnClickListener(viewIds)
                .setOnBindViewListener(onBindViewListener)
                .setOnViewClickListener(onViewClickListener)
                .create()
                .show(activity.getSupportFragmentManager(), activity.getClass().getName());
    }

    /**
     * Width is the screen's shorter side minus 100 dp converted to pixels, so it does not change
     * between portrait and landscape. For example, 1080×1920 at density 3.0 gives 1080 − 3.0 × 100
     * = 780 px.
     */
    public static int getDialogWidth(FragmentActivity activity) {
        int windowShortSide = Math.min(DisplayUtil.getDeviceHeight(activity), DisplayUtil.getDeviceWidth(activity));
        return (int) (windowShortSide - DisplayUtil.getDisplayMetrics(activity).density * (float) 100);
    }

    /**
     * Same two-button confirm form as showCancelableConfirm, but with a caller-supplied title.
     * Confirm calls the listener (which must be non-null), and both buttons close the dialog.
     */
    public static void showTwoButtonDialog(final FragmentActivity activity, final String title, final String message, final
    ConfirmListener confirmListener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new CustomDialog.Builder()
                .setLayoutRes(R.layout.base_alert_dialog_layout)
                .setHeight(WindowManager.LayoutParams.WRAP_CONTENT)
                .setWidth(getDialogWidth(activity))
                .setOnBindViewListener(new OnBindViewListener() {
                    @Override
                    public void bindView(BindViewHolder viewHolder) {
                        viewHolder.setText(R.id.public_right_btn, ResourceUtils.getString(R.string.cancel));
                        viewHolder.setText(R.id.public_left_btn, ResourceUtils.getString(R.string.dialog_butten_sure));
                        viewHolder.setText(R.id.title, title);
                        viewHolder.setText(R.id.message, message);
                        viewHolder.setVisible(R.id.public_btn_divide, true);
                        viewHolder.setVisible(R.id.public_right_btn, true);
                        viewHolder.setVisible(R.id.public_title_divide_line, true);
                    }
                })
                .addOnClickListener(new int[]{R.id.public_left_btn, R.id.public_right_btn})
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(BaseDialogFragment fragment, BindViewHolder viewHolder, View clickView) {
                        if (clickView.getId() == R.id.public_left_btn) {
                            confirmListener.onConfirm();
                        }
                        fragment.dismiss();
                    }
                }).setCancelableOutside(false)
                .create()
                .show(activity.getSupportFragmentManager(), activity.getClass().getName());
    }

    /**
     * Always cancelable variant of showActionDialogCancelable.
     */
    public static void showActionDialog(FragmentActivity activity, String title, String message, String cancelText, String confirmText,
                                        CancelListener cancelListener, ConfirmListener confirmListener) {
        showActionDialogCancelable(activity, title, message, cancelText, confirmText, cancelListener, confirmListener, true);
    }

    /**
     * Two-button dialog with caller-supplied texts that reports both choices. Left runs
     * confirmListener, right runs cancelListener, and both then dismiss. cancelable only controls
     * cancellation other than these buttons, since outside taps are always blocked.
     */
    public static void showActionDialogCancelable(FragmentActivity activity, String title, String message, String cancelText, String confirmText,
                                                  CancelListener cancelListener, ConfirmListener confirmListener, boolean cancelable) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new CustomDialog.Builder()
                .setLayoutRes(R.layout.base_alert_dialog_layout)
                .setHeight(WindowManager.LayoutParams.WRAP_CONTENT)
                .setWidth(getDialogWidth(activity))
                .setOnBindViewListener((viewHolder) -> {
                    viewHolder.setText(R.id.public_right_btn, cancelText);
                    viewHolder.setText(R.id.public_left_btn, confirmText);
                    viewHolder.setText(R.id.title, title);
                    viewHolder.setText(R.id.message, message);
                    viewHolder.setVisible(R.id.public_btn_divide, true);
                    viewHolder.setVisible(R.id.public_right_btn, true);
                    viewHolder.setVisible(R.id.public_title_divide_line, true);
                }).addOnClickListener(R.id.public_left_btn, R.id.public_right_btn)
                .setOnViewClickListener((fragment, viewHolder, clickView) -> {
                    // Each branch calls its listener without a null check, so a listener for every
                    // button that can be pressed must be non-null.
                    if (clickView.getId() == R.id.public_left_btn) {
                        confirmListener.onConfirm();
                    } else if (clickView.getId() == R.id.public_right_btn) {
                        cancelListener.cancel();
                    }
                    fragment.dismiss();
                }).setCancelableOutside(false).setCancelAble(cancelable)
                .create()
                .show(activity.getSupportFragmentManager(), activity.getClass().getName());
    }

    /**
     * Two-button dialog with custom title and button texts that reports only confirmation. The
     * right button just closes it and gives the caller no callback.
     */
    public static void showTextDialog(FragmentActivity activity, final String title, final String message, final String cancelText,
                                      final String confirmText, final
                                      ConfirmListener confirmListener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new CustomDialog.Builder()
                .setLayoutRes(R.layout.base_alert_dialog_layout)
                .setHeight(WindowManager.LayoutParams.WRAP_CONTENT)
                .setWidth(getDialogWidth(activity))
                .setOnBindViewListener(new OnBindViewListener() {
                    @Override
                    public void bindView(BindViewHolder viewHolder) {
                        viewHolder.setText(R.id.public_right_btn, cancelText);
                        viewHolder.setText(R.id.public_left_btn, confirmText);
                        viewHolder.setText(R.id.title, title);
                        viewHolder.setText(R.id.message, message);
                        viewHolder.setVisible(R.id.public_btn_divide, true);
                        viewHolder.setVisible(R.id.public_right_btn, true);
                        viewHolder.setVisible(R.id.public_title_divide_line, true);
                    }
                })
                .addOnClickListener(new int[]{R.id.public_left_btn, R.id.public_right_btn})
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(BaseDialogFragment fragment, BindViewHolder viewHolder, View clickView) {
                        // The left button is the confirm action, matching the confirmText bound to
                        // public_left_btn above.
                        if (clickView.getId() == R.id.public_left_btn) {
                            confirmListener.onConfirm();
                        }
                        fragment.dismiss();
                    }
                }).setCancelableOutside(false)
                .create()
                .show(activity.getSupportFragmentManager(), activity.getClass().getName());
    }

    /**
     * Single-button dialog with a custom button text that can be closed neither by the back key
     * nor by an outside tap. Pressing the button is the only way out, and it runs the listener
     * first.
     */
    public static void showTitledDialog(final FragmentActivity activity, final String title, final String message, final String btnText, final
    ConfirmListener confirmListener) {
        if (activity == null || activity.isFinishing())
            return;
        // The right button and dividers are not made visible here, which leaves public_left_btn as
        // the only registered control.
        new CustomDialog.Builder()
                .setLayoutRes(R.layout.base_alert_dialog_layout)
                .setOnBindViewListener(new OnBindViewListener() {
                    @Override
                    public void bindView(BindViewHolder viewHolder) {
                        viewHolder.setText(R.id.public_left_btn, btnText);
                        viewHolder.setText(R.id.title, title);
                        viewHolder.setText(R.id.message, message);
                    }
                })
                .setHeight(WindowManager.LayoutParams.WRAP_CONTENT)
                .setWidth(getDialogWidth(activity))
                .addOnClickListener(new int[]{R.id.public_left_btn})
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(BaseDialogFragment fragment, BindViewHolder viewHolder, View clickView) {
                        if (clickView.getId() == R.id.public_left_btn) {
                            confirmListener.onConfirm();
                        }
                        fragment.dismiss();
                    }
                })
                .setCancelableOutside(false)
                .setCancelAble(false)
                .create()
                .show(activity.getSupportFragmentManager(), activity.getClass().getName());
    }

    /**
     * Shows a one-item ActionSheet whose item carries the message and the caller's ItemCallback;
     * an outside tap closes it.
     */
    public static void showSnackbar(Activity activity, String message, ActionSheet.ItemCallback
            click) {
        ActionSheet actionSheet = new ActionSheet(activity);
        actionSheet.create();
        actionSheet.setCancelable(false);
        actionSheet.setCanceledOnTouchOutside(true);
        // The item text is drawn in the c_333333 colour resource, resolved against the activity's
        // theme by ContextCompat.
        actionSheet.addItem(message, ContextCompat.getColor(activity, R.color.c_333333), click);
        actionSheet.show();
    }

    /**
     * Bottom sheet offering camera, gallery or cancel. Results come back to the activity's
     * onActivityResult with request code 3 for the camera and 4 for the gallery, and the camera
     * writes its photo to the given uri.
     */
    public static void showPictureChooser(FragmentActivity activity, Uri uri) {
        new CustomDialog.Builder()
                .setLayoutRes(R.layout.dialog_bottom_img)
                .setWidth(WindowManager.LayoutParams.MATCH_PARENT)
                .setHeight(WindowManager.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.BOTTOM)
                .setDialogAnimationRes(R.style.ActionSheetDialogAnimation)
                .addOnClickListener(R.id.camera, R.id.gallery, R.id.dialog_cancel)
                .setOnViewClickListener((fragment, viewHolder, clickView) -> {
                    // The sheet closes before the chosen action starts, so a permission prompt or
                    // picker is never shown on top of it.
                    if (fragment != null) {
                        fragment.dismiss();
                    }
                    switch (clickView.getId()) {
                        case R.id.gallery:
                            Intent getAlbum = new Intent(Intent.ACTION_PICK, null);
                            getAlbum.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            // ACTION_PICK on the external images collection; the picked image's
                            // Uri comes back in the result data under request code 4.
                            activity.startActivityForResult(getAlbum, 4);
                            break;
                        case R.id.camera:
                            // The lambda runs only once both camera and storage permissions are
                            // granted, as handled by PermissionDialogs.
                            PermissionDialogs.requestPermissions(activity, new String[]{Manifest.permission.CAMERA, Manifest
                                    .permission.WRITE_EXTERNAL_STORAGE}, () -> {
                                // Capture needs mounted external storage; otherwise a toast is
                                // shown and the camera is not started.
                                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                    try {
                                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                        // With EXTRA_OUTPUT set, the camera writes the full image
                                        // to uri, so the caller reads the photo from that uri
                                        // rather than from the result intent.
                                        activity.startActivityForResult(intent, 3);
                                    } catch (ActivityNotFoundException e) {
                                        // Thrown when no app can handle ACTION_IMAGE_CAPTURE; the
                                        // user gets a toast instead of a crash.
                                        ToastUtil.toast(activity, "没有找到储存目录");
                                    }
                                } else {
                                    ToastUtil.toast(activity, "没有SD卡");
                                }
                            });
                            break;
                        // Cancel needs no action because the sheet was already dismissed above.
                        case R.id.dialog_cancel:
                            break;
                    }
                })
                .create()
                .show(activity.getSupportFragmentManager(), activity.getClass().getName());
    }


    /**
     * Platform AlertDialog whose title and message are string resource ids. The positive button
     * opens this app's system details page, where permissions can be changed; the negative button
     * only closes it.
     */
    public static void showPermissionSettingsDialog(final Activity activity, int title, int message, boolean cancelable) {
        new AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setTitle(activity.getString(title))
                .setMessage(activity.getString(message))
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The details screen is chosen by a package: URI built from the
                        // application's package name.
                        intent.setData(Uri.fromParts("package", AppState.getApp().getPackageName(), null));
                        activity.startActivity(intent);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(cancelable)
                .show();
    }

    /**
     * Lets callers of createCustomDialog supply binding code without implementing
     * OnBindViewListener; null is accepted and skips binding.
     */
    public interface ViewBinder {
        void bindView(BindViewHolder holder);
    }

    /**
     * Builds, but does not show, a full-screen dialog anchored top-end that can be cancelled; the
     * caller must call show on the returned fragment.
     */
    public static BaseDialogFragment createCustomDialog(FragmentActivity activity, int layoutRes, final ViewBinder viewBinder, final
    OnViewClickListener listener, int... clickViewIds) {
        return new CustomDialog.Builder()
                .setLayoutRes(layoutRes)
                .addOnClickListener(clickViewIds)
                .setWidth(WindowManager.LayoutParams.MATCH_PARENT)
                .setHeight(WindowManager.LayoutParams.MATCH_PARENT)
                .setGravity(Gravity.END | Gravity.TOP)
                .setCancelAble(true)
                .setOnBindViewListener(new OnBindViewListener() {
                    @Override
                    public void bindView(BindViewHolder holder) {
                        if (viewBinder != null) {
                            viewBinder.bindView(holder);
                        }
                    }
                })
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(BaseDialogFragment fragment, BindViewHolder viewHolder, View clickView) {
                        // With no listener, any registered click closes the dialog. With a
                        // listener, dismissal is entirely up to it.
                        if (listener == null) {
                            fragment.dismiss();
                        } else {
                            listener.onViewClick(fragment, viewHolder, clickView);
                        }
                    }
                })
                .create();
    }


    /**
     * Shared no-op listener used by showAlert, so clicks produce no caller-visible action.
     */
    private static final OnViewClickListener emptyViewClickListener = new OnViewClickListener() {
        @Override
        public void onViewClick(BaseDialogFragment fragment, BindViewHolder viewHolder, View clickView) {
        }
    };
}
