/*
 * Decides whether camera or microphone access actually works by using the hardware, rather than
 * only reading the granted state. Every other permission string is reported as granted. Camera is
 * checked by opening the default camera and writing its parameters back. Microphone is checked
 * through AudioPermissionCheckUtils, or through PackageManager, depending on API level and
 * RomUtil.isSmartisan(). Each hardware check is retried once on failure, and any exception yields
 * false.
 */
package com.obrario.libcommon.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Environment;

import com.obrario.libcommon.utils.RomUtil;

/**
 * PermissionsUtil.java
 */
public class PermissionsUtil {
    private static final String TAG_NUMBER = "1";
    private static final String TAG = "PermissionsUtil";
    private static boolean granted;


    /**
     * 正常是否返回true
     * 禁止返回false
     */
    private static boolean checkCamera(Activity activity) throws Exception {
        boolean granted;
        Camera mCamera = null;
        try {
            // Camera.open returns null when there is no back-facing camera, and the resulting
            // NullPointerException is caught as not granted.
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
            granted = true;
        } catch (Exception e) {
            granted = false;
        }

        // The camera is released whether or not the check passed, so it is not left held.
        if (mCamera != null) {
            try {
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return granted;
    }


    /**
     * 正常是否返回true
     * 禁止返回false
     */
    private static boolean checkRecordAudio(Activity activity) throws Exception {
        boolean granted = false;
        AudioRecordManager mRecorder = new AudioRecordManager();
        // Records to a file in the app's external ringtones directory and takes the result from
        // getSuccess.
        mRecorder.startRecord(activity.getExternalFilesDir(Environment.DIRECTORY_RINGTONES) + "/PermissionsUtil.3gp");
        mRecorder.stopRecord();
        granted = mRecorder.getSuccess();

        return granted;
    }

    /**
     * 检查权限
     * RECORD_AUDIO 跟 CAMERA 要进行是否禁用的检查
     */
    public static boolean isPermissionGranted(Activity activity, String permission) {
        boolean granted;
        try {
            switch (permission) {
                case Manifest.permission.CAMERA:
                    granted = checkCamera(activity);
                    //防止一次不行需要两次
                    if (!granted){
                        // A failed first open is retried once before reporting denial.
                        granted = checkCamera(activity);
                    }
                    break;
                case Manifest.permission.RECORD_AUDIO:
                    // Example: API 19 on a Smartisan ROM, or API 21 anywhere, uses the recording
                    // check; API 19 elsewhere uses the PackageManager check.
                    if (Build.VERSION.SDK_INT<=Build.VERSION_CODES.KITKAT&& RomUtil.isSmartisan()){
                        granted = AudioPermissionCheckUtils.checkAudioPermission(activity);
                        //这里判断2次
                        if (!granted){
                            granted = AudioPermissionCheckUtils.checkAudioPermission(activity);
                        }
                    }else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                        granted = AudioPermissionCheckUtils.checkAudioPermission(activity);
                        if (!granted){
                            granted = AudioPermissionCheckUtils.checkAudioPermission(activity);
                        }

                    } else {
                        // This only reads the declared grant state; no recording is attempted.
                        granted = activity.getPackageManager().checkPermission(Manifest.permission.RECORD_AUDIO, activity.getPackageName()) == PackageManager.PERMISSION_GRANTED;
                    }
                    break;
                default:
                    granted = true;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from the checks is reported as not granted.
            granted = false;
        }
        return granted;
    }
}
