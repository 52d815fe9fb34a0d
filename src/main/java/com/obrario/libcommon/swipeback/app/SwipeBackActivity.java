/*
 * Base AppCompatActivity that creates a swipe-back helper in onCreate and completes it in
 * onPostCreate. It routes permission results to RxPermissions with a rationale flag for each
 * permission, and it removes this activity's RxPermissions entry on destroy.
 */
package com.obrario.libcommon.swipeback.app;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.obrario.libcommon.permissions.RxPermissions;
import com.obrario.libcommon.swipeback.SwipeBackLayout;

public class SwipeBackActivity extends AppCompatActivity {

    private SwipeBackActivityHelper mHelper;

    @CallSuper
    @Override
    public <T extends View> T findViewById(int id) {
        // When the normal lookup misses, the helper's own lookup is tried instead; before onCreate
        // mHelper is null and the null result is returned.
        T v = super.findViewById(id);
        if (v == null && mHelper != null)
            return mHelper.findViewById(id);
        return v;
    }

    /**
     * This is valid only after onCreate has created the helper.
     */
    public SwipeBackLayout getSwipeBackLayout() {
        return mHelper.getSwipeBackLayout();
    }

    @CallSuper
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHelper = new SwipeBackActivityHelper(this);
        mHelper.onActivityCreate();
    }

    @CallSuper
    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxPermissions.getInstance().removeInstance(this);
    }

    @CallSuper
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mHelper.onPostCreate();
    }

    @CallSuper
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded only when RxPermissions already holds an entry for this activity.
        if (RxPermissions.getInstance().hasInstance(this)) {
            boolean[] showRequestPermissions = new boolean[permissions.length];
            for (int i = 0; i < permissions.length; i++) {
                // shouldShowRequestPermissionRationale is available from Android 6.0 on, so on
                // earlier versions each flag is false.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    showRequestPermissions[i] = shouldShowRequestPermissionRationale(permissions[i]);
                } else {
                    showRequestPermissions[i] = false;
                }
            }
            RxPermissions.getInstance(this).onRequestPermissionsResult(requestCode, permissions, grantResults, showRequestPermissions);
        }
    }

    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

}
