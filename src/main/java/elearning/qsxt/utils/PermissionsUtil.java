/*
 * Checks runtime permissions and asks the user for any that are missing. On API 23 (M) and above,
 * isAllowed asks ContextCompat whether a permission is granted. Below 23 it returns true, so
 * nothing is ever requested there. checkPermiss gathers every missing entry of the fixed array and
 * sends them in one request. isHasPermission checks a single permission and requests it when it is
 * absent. Every request uses code 0, so a result callback cannot tell which call started it.
 */
package elearning.qsxt.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionsUtil {
    /***
     * 需要的权限
     */
    private static String[] permissionArray = new String[] {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};

    /**
     * 权限校验
     * @param context
     */
    public static void checkPermiss(Activity context) {
        //如果是6.0以下，不需要校验
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only permissions not yet granted are collected, so the dialog never asks again for
            // one already held.
            List<String> needPermission = new ArrayList<>();
            for (String permissionName : permissionArray) {
                if (!isAllowed(context, permissionName)) {
                    needPermission.add(permissionName);
                }
            }
            // An empty list means all three are granted and no request is made.
            if (needPermission.size() > 0) {
                String[] permissions = new String[needPermission.size()];
                needPermission.toArray(permissions);
                // The request is asynchronous; the user's answer arrives later in the activity's
                // result callback, not here.
                ActivityCompat.requestPermissions(context, permissions, 0);
            }
        }
    }

    /**
     * 该方法可以直接判断是否拥有指定的权限，如果没有还会触发权限申请
     *
     * @param context
     * @param permission
     * @return true-有该权限 false-没有该权限
     */
    public static boolean isHasPermission(Activity context, String permission) {
        // The returned value is the state before any request, so false is returned even if the
        // user grants the permission in the dialog that follows.
        boolean isHasPermission = isAllowed(context, permission);
        if (!isHasPermission) {
            requestPermission(context, permission);
        }
        return isHasPermission;
    }

    /**
     * 判断是否已经有某项权限
     */
    public static boolean isAllowed(Activity context, String permissionName) {
        // Defaulting to true means devices below M report every permission as granted.
        boolean isHasPermission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int result = ContextCompat.checkSelfPermission(context, permissionName);
            isHasPermission = (result == PackageManager.PERMISSION_GRANTED);
        }
        return isHasPermission;
    }

    protected static void requestPermission(Activity context, String permission) {
        ActivityCompat.requestPermissions(context, new String[] {permission}, 0);
    }

}
