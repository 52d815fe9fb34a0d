/*
 * Base fragment that reports enter and stay events through PageTracker's registry-based path while
 * the fragment is visible, plus helpers for toasts, a progress dialog and network checks. Tracking
 * starts on onStart when the fragment is both user-visible and not hidden, when it is shown again,
 * and when its visible hint turns true. It stops on onStop, when hidden and when the hint turns
 * false.
 */
package elearning.qsxt.common.analytics;

import com.obrario.libcommon.dialog.CustomDialogUtils;
import com.obrario.libcommon.dialog.ProgressDialog;
import com.obrario.libcommon.fragments.BaseFragment;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.ToastUtil;

import elearning.qsxt.utils.analytics.BiEventBuilder;

/**
 * 打点的Fragment。
 */
public class TrackedFragment extends BaseFragment implements PageSource {
    private ProgressDialog progressDialog;

    /**
     * Enter event from reportEnterByPage, or null when none was reported. stopTracking turns it
     * into a stay event and clears it, so repeated stops report only once.
     */
    private BiEventBuilder pendingEvent;

    /**
     * 页面未暂停时弹出提示
     *
     * @param message 提示内容
     */
    protected void showToastMessage(String message) {
        if (isPaused()) {
            return;
        }
        ToastUtil.toast(getActivity(), message);
    }

    /**
     * 显示或隐藏进度对话框
     *
     * @param show 显示还是隐藏
     */
    public void setRefreshing(boolean show) {
        if (show) {
            if (progressDialog == null) {
                // The first show creates the dialog; later shows reuse the same one.
                progressDialog = CustomDialogUtils.showProgressDialog(getActivity());
            } else {
                progressDialog.show();
            }
        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismissSafety();
            }
        }
    }

    protected void startTracking() {
        pendingEvent = PageTracker.getInstance().reportEnterByPage(this);
    }

    protected boolean isNetworkError() {
        return NetReceiver.isNetworkError(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            stopTracking();
        } else {
            startTracking();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getUserVisibleHint() && !isHidden()) {
            startTracking();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stopTracking();
    }

    protected void stopTracking() {
        if (pendingEvent != null) {
            PageTracker.getInstance().reportStayDuration(this, pendingEvent);
            pendingEvent = null;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            startTracking();
        } else {
            stopTracking();
        }
    }

    @Override
    public String getContentType() {
        // Null by default; the registry lookup and the event fields receive whatever these return.
        return null;
    }

    @Override
    public String getPageName() { return null; }

    public boolean isReady(){return false;}
}
