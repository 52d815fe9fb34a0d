/*
 * Checks runtime permissions and shows a non-cancelable settings dialog for any permission the
 * user has denied with "don't ask again". requestPermissions first asks hasAllPermissions. When
 * everything is already granted it calls the callback at once; otherwise it requests each
 * permission through RxPermissions and reacts to each result. Each permanently denied result maps
 * to a title and rationale string pair. showSettingsDialog passes that pair to
 * showPermissionDialog, which builds the dialog and hands it to the shared DialogQueue for the
 * current activity.
 */
package elearning.qsxt.common.permission;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obrario.libcommon.dialog.fragment.BaseDialogFragment;
import com.obrario.libcommon.dialog.fragment.CustomDialog;
import com.obrario.libcommon.dialog.listener.OnBindViewListener;
import com.obrario.libcommon.dialog.listener.OnViewClickListener;
import com.obrario.libcommon.dialog.view.BindViewHolder;
import com.obrario.libcommon.permissions.RxPermissions;
import com.obrario.libcommon.utils.ToastUtil;

import elearning.disposable.R;
import elearning.qsxt.common.dialog.DialogQueue;

/**
 * 权限相关dialog
 *
 */

public class PermissionDialogs {

    /**
     * Returns true below Android 6.0, where permissions are granted at install time. Otherwise it
     * stops at the first permission not granted. An empty array yields true.
     */
    public static boolean hasAllPermissions(FragmentActivity activity, String[] permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //android 6.0 以下 默认拥有权限
            return true;
        }
        boolean hasAllPermission = true;
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(activity, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                hasAllPermission = false;
                break;
            }
        }
        return hasAllPermission;
    }

    /**
     * The callback runs only on the already-granted branch. The request branch never calls it,
     * whatever the user answers.
     */
    public static void requestPermissions(FragmentActivity activity, String[] permissions, PermissionCallback callback){
        if (hasAllPermissions(activity, permissions)) {
            callback.onGranted();
        } else {
            requestAndHandleResults(activity, permissions);
        }
    }

    /**
     * requestEach emits one result per permission, so several permanently denied permissions each
     * queue their own settings dialog.
     */
    private static void requestAndHandleResults(FragmentActivity activity, String[] permissions) {
        RxPermissions rxPermissions = RxPermissions.getInstance(activity);
        rxPermissions
                .requestEach(permissions)
                .subscribe(permission -> {
                    //权限被拒绝且不再询问
                    if (permission == null || !permission.granted && !permission.shouldShowRequestPermissionRationale) {
                        // Reached only when a permission is denied and the system will no longer
                        // prompt for it. A denial that can still be asked again is ignored, and
                        // permissions outside these four cases get no dialog.
                        switch (permission.name) {
                            case Manifest.permission.READ_PHONE_STATE:
                                showPhoneStateDenied(activity);
                                break;
                            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                                showStorageDenied(activity);
                                break;
                            case Manifest.permission.RECORD_AUDIO:
                                showAudioDenied(activity);
                                break;
                            case Manifest.permission.CAMERA:
                                showCameraDenied(activity);
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    private static void showAudioDenied(FragmentActivity activity) {
        String title = activity.getString(R.string.audio_permission_denied_msg);
        String content = activity.getString(R.string.audio_permission_rationale_msg);
        showSettingsDialog(activity, title, content);
    }

    private static void showCameraDenied(FragmentActivity activity) {
        String title = activity.getString(R.string.camera_permission_denied_msg);
        String content = activity.getString(R.string.camera_permission_rationale_msg);
        showSettingsDialog(activity, title, content);
    }

    private static void showStorageDenied(FragmentActivity activity) {
        String title = activity.getString(R.string.storage_permission_denied_msg);
        String content = activity.getString(R.string.storage_permission_rationale_msg);
        showSettingsDialog(activity, title, content);
    }

    private static void showPhoneStateDenied(FragmentActivity activity) {
        String title = activity.getString(R.string.phone_permission_denied_msg);
        String content = activity.getString(R.string.phone_permission_rationale_msg);
        showSettingsDialog(activity, title, content);
    }

    /**
     * Confirm opens this app's details page in system settings, addressed by a package URI. If
     * starting it throws, the error is caught and a toast reports the failure.
     */
    private static void showSettingsDialog(FragmentActivity activity,String title,String content) {
        showPermissionDialog(activity, "TAG_PERMISSIONS", title, content,
                activity.getString(R.string.go_to_settings), activity.getString(R.string.not_now), (dialog, holder, view) -> {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    } catch (Throwable e) {
                        ToastUtil.toast(activity, R.string.open_settings_failed);
                    }
                });
    }

    /**
     * Builds a dialog that the back key and outside touches cannot close. Its confirm button runs
     * the given listener, and either button dismisses it.
     */
    private static void showPermissionDialog(FragmentActivity activity,
                                             String tag, String title, String message,
                                             String confirm, String cancel,
                                             OnViewClickListener confirmClickListener) {
        // Any DialogFragment already attached under the same tag is dismissed first. Dismissing
        // with state loss allowed avoids the exception a plain dismiss would raise after the
        // activity has saved its state.
        Fragment prev = activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (prev != null && prev instanceof DialogFragment) {
            ((DialogFragment) prev).dismissAllowingStateLoss();
        }
        BaseDialogFragment dialog = new CustomDialog.Builder()
                .setLayoutRes(R.layout.dialog_permission_promotion)
                .addOnClickListener(R.id.cancel, R.id.confirm)
                .setOnBindViewListener(new OnBindViewListener() {
                    @Override
                    public void bindView(BindViewHolder holder) {
                        holder.setText(butterknife.R.id.title, title);
                        holder.setText(com.kf5.sdk.R.id.message, message);
                        holder.setText(R.id.cancel, cancel);
                        holder.setText(R.id.confirm, confirm);
                    }
                })
                .setOnViewClickListener((dialog1, holder, view) -> {
                    // The listener runs before dismiss and only for the confirm view; cancel just
                    // closes the dialog.
                    if (view.getId() == R.id.confirm && confirmClickListener != null) {
                        confirmClickListener.onViewClick(dialog1, holder, view);
                    }
                    dialog1.dismiss();
                })
                .setCancelAble(false)
                .setCancelableOutside(false)
                .create();
        // The dialog is not shown here but handed to DialogQueue, keyed by the activity's class
        // name.
        DialogQueue.getInstance().enqueue(dialog, activity, activity.getClass().getName());
    }

    /**
     * Called when every requested permission was already granted.
     */
    public interface PermissionCallback {
        void onGranted();
    }

}
