/*
 * Shows a one-time permission introduction dialog and, on confirm, requests the phone and storage
 * permissions together. A persisted GlobalCache flag, true until the first confirmation, decides
 * whether the dialog appears. The confirm click clears the flag, starts the request and dismisses
 * the dialog, in that order. The five intro items sit in a static list, filled once when the class
 * loads and shared by every dialog.
 */
package elearning.qsxt.common.permission;

import android.Manifest;

import androidx.fragment.app.FragmentActivity;

import com.obrario.libcommon.dialog.fragment.BaseDialogFragment;
import com.obrario.libcommon.dialog.fragment.CustomDialog;
import com.obrario.libcommon.permissions.RxPermissions;

import elearning.disposable.R;
import elearning.qsxt.common.dialog.DialogQueue;
import elearning.qsxt.utils.cache.GlobalCache;

import io.reactivex.internal.functions.Functions;

import java.util.ArrayList;
import java.util.List;

public class PermissionIntroHelper {
    /**
     * List order is display order at two per page, so the positioning item sits alone on the third
     * page.
     */
    private static List<PermissionIntro> introItems = new ArrayList<>();

    static {
        introItems.add(new PermissionIntro(R.drawable.icon_permission_phone, R.string.permission_introduction_phone_title, R.string.permission_introduction_phone_desc));
        introItems.add(new PermissionIntro(R.drawable.icon_permission_storage, R.string.permission_introduction_storage_title, R.string.permission_introduction_storage_desc));
        introItems.add(new PermissionIntro(R.drawable.icon_permission_microphone, R.string.permission_introduction_microphone_title, R.string.permission_introduction_microphone_desc));
        introItems.add(new PermissionIntro(R.drawable.icon_permission_camera, R.string.permission_introduction_camera_title, R.string.permission_introduction_camera_desc));
        introItems.add(new PermissionIntro(R.drawable.icon_permission_positioning, R.string.permission_introduction_positioning_title, R.string.permission_introduction_positioning_desc));
    }

    /**
     * Writing false makes shouldShowIntro return false from then on.
     */
    private static void markIntroShown() {
        GlobalCache.setBoolean("permissionIntroductionShowFlag", false);
    }

    private static void showIntroDialog(FragmentActivity activity) {
        PermissionIntroductionDialogView view = new PermissionIntroductionDialogView(activity);
        view.setData(introItems);
        // The only click listener registered is for confirm, and back or outside touches cannot
        // close the dialog, so confirm is the only way out.
        BaseDialogFragment dialog = new CustomDialog.Builder()
                .setDialogView(view)
                .addOnClickListener(R.id.confirm)
                .setOnViewClickListener((dialog1, holder, view1) -> {
                    // The flag is cleared before the request, so the intro does not return even if
                    // the user then denies the permissions.
                    markIntroShown();
                    requestIntroPermissions(activity);
                    dialog1.dismiss();
                })
                .setCancelAble(false)
                .setCancelableOutside(false)
                .create();
        DialogQueue.getInstance().enqueue(dialog, activity, activity.getClass().getName());
    }

    /**
     * Does nothing once the intro has been confirmed.
     */
    public static void showIntroIfNeeded(FragmentActivity activity) {
        if (shouldShowIntro()) {
            showIntroDialog(activity);
        }
    }

    /**
     * A missing key defaults to true, so the intro shows until it has been confirmed once.
     */
    private static boolean shouldShowIntro() {
        return GlobalCache.getBoolean("permissionIntroductionShowFlag", true);
    }

    private static void requestIntroPermissions(FragmentActivity activity) {
        RxPermissions rxPermissions = RxPermissions.getInstance(activity);
        //一并申请电话和存储权限
        List<String> authorityList = new ArrayList<>();
        authorityList.add(Manifest.permission.READ_PHONE_STATE);
        authorityList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // requestEachCombined reports a single combined result. Both that result and any error go
        // to empty consumers, so nothing follows the request here.
        rxPermissions
                .requestEachCombined(authorityList.toArray(new String[authorityList.size()]))
                .subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
    }
}
