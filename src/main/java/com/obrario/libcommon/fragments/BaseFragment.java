/*
 * Gives fragments a shared lifecycle base. It inflates the layout named by getLayoutId, binds
 * ButterKnife views to it, and tracks whether the view exists and whether the fragment is paused.
 * isViewDestroyed becomes false once a view is created and bound, and true again in onDestroyView.
 * Permission results are passed to RxPermissions together with a rationale flag for each
 * permission. The fragment's RxPermissions entry is removed in onDestroy.
 */
package com.obrario.libcommon.fragments;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obrario.libcommon.permissions.RxPermissions;

public class BaseFragment extends Fragment {
    protected View rootView;
    public boolean isViewDestroyed = true;
    /**
     * 按home键后变成true   恢复后变成false
     */
    private boolean isPaused;
    private Unbinder unbinder;

    public boolean isPaused() {
        return isPaused;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isPaused = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // -1 is the "no layout" sentinel; in that case the plain Fragment view creation is used.
        if (getLayoutId() != -1) {
            // rootView is kept across view recreation, so the layout is inflated once per fragment
            // instance and later calls return the same View.
            if (rootView == null) {
                rootView = inflater.inflate(getLayoutId(), container, false);
            }
        } else {
            rootView = super.onCreateView(inflater, container, savedInstanceState);
        }
        if (null != rootView) {
            // The view is rebound each time it is created, and the Unbinder is released in
            // onDestroyView.
            unbinder = ButterKnife.bind(this, rootView);
            isViewDestroyed = false;
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxPermissions.getInstance().removeInstance(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        isViewDestroyed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Results are forwarded only when RxPermissions holds an entry for this fragment.
        if(RxPermissions.getInstance().hasInstance(this)) {
            boolean[] shouldShowRationales = new boolean[permissions.length];

            for (int i = 0; i < permissions.length; i++) {
                // Below Android M every rationale flag stays false.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
                    shouldShowRationales[i] = shouldShowRequestPermissionRationale(permissions[i]);
                }else{
                    shouldShowRationales[i] = false;
                }
            }

            RxPermissions.getInstance(this).onRequestPermissionsResult(requestCode, permissions, grantResults, shouldShowRationales);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;

    }

    /**
     * Subclasses return a layout resource id; the default of -1 falls back to
     * Fragment.onCreateView.
     */
    protected int getLayoutId() {
        return -1;
    }
}
