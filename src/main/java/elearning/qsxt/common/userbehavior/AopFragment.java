package elearning.qsxt.common.userbehavior;

import android.widget.Toast;

import com.obrario.libcommon.fragments.BaseFragment;
import com.obrario.libcommon.netbroadcast.NetReceiver;

/**
 * 记录页面统计的基类。
 */
public class AopFragment extends BaseFragment implements PageInfo2 {


    @Override
    public void onStart() {
        super.onStart();
        // Tracking starts only when the fragment is both visible to the user and not hidden. A
        // repeated start adds nothing, because enterPage ignores a page that already has an enter
        // time.
        if (getUserVisibleHint() && !isHidden()) {
            startTracking();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // leavePage sends nothing when no enter time is stored, so repeated stops give at most one
        // Stay event.
        stopTracking();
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            startTracking();
        } else {
            stopTracking();
        }
    }

    protected void showToast(String msg) {
        if (!isPaused()) {
            Toast.makeText(getActivity().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    protected boolean isNetworkError() {
        return NetReceiver.isNetworkError(getActivity());
    }

    public boolean canExit() {
        return false;
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
     public String getPageTitle2() {
        return null;
    }

    protected void startTracking() {
        PageTracker.getInstance().enterPage(this);
    }

    protected void stopTracking() {
        PageTracker.getInstance().leavePage(this);
    }
}
