/*
 * Base fragment that ties page-view tracking and logic message handling to the fragment lifecycle.
 * Logics obtained through getLogicByInterfaceClass come from BaseLogicBuilder. Each one gets this
 * fragment's handler added once and sends its messages to handleStateMessage until onDestroy
 * detaches the handler from all of them and drops queued messages. Tracking calls
 * PageTracker.enterPage when the fragment becomes visible: started while marked visible and not
 * hidden, unhidden, or given a true visible hint. It calls leavePage when the fragment stops, is
 * hidden or loses the hint. enterPage keeps the first start time per page, so overlapping triggers
 * record one visit.
 */
package elearning.qsxt.common.userbehavior;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obrario.libcommon.fragments.BaseFragment;
import com.obrario.libcommon.netbroadcast.NetReceiver;

import elearning.common.framwork.logic.BaseLogicBuilder;
import elearning.common.framwork.logic.ILogic;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录页面统计的基类。
 */
public class AopFragment extends BaseFragment implements PageInfo2 {

    /** Logics this fragment's handler is registered with; it is taken off them in onDestroy. */
    private final List<ILogic> logics = new ArrayList<>();

    /**
     * Every message sent here, by a registered logic or by sendEmptyMessageDelayed, goes to
     * handleStateMessage on the thread whose looper this handler was created on.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            handleStateMessage(msg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so subclasses can register their logics in initLogics with
        // the base fragment already created.
        initLogics();
    }

    @Override
    public void onDestroy() {
        // The handler is detached from each logic first so no new messages arrive, then anything
        // still queued, including delayed messages, is removed before the fragment is destroyed.
        for (ILogic logic : logics) {
            logic.removeHandler(handler);
        }
        logics.clear();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 初始化逻辑
     */
    protected void initLogics() {
    }

    /**
     * 处理Logic发来的消息
     */
    protected void handleStateMessage(Message msg) {
    }

    protected final Handler getHandler() {
        return handler;
    }

    protected final void sendEmptyMessageDelayed(int what, long delayMillis) {
        handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    /**
     * 取得Logic（已注册则用已有的），并让它的消息发到本页面
     */
    @SuppressWarnings("unchecked")
    protected <T> T getLogicByInterfaceClass(Class<?> interfaceClass, ILogic impl) {
        ILogic logic = BaseLogicBuilder.getInstance(getActivity().getApplicationContext())
                .getLogicByInterfaceClass(interfaceClass, impl);
        // The contains check keeps the handler from being added twice when the same logic is
        // requested again; a null logic is returned as null without being registered.
        if (logic != null && !logics.contains(logic)) {
            logic.addHandler(handler);
            logics.add(logic);
        }
        return (T) logic;
    }

    /**
     * 取得Logic：接口 pkg.IXxx 的实现为同包的 pkg.Xxx(Context)
     */
    protected <T> T getLogicByInterfaceClass(Class<?> interfaceClass) {
        String name = interfaceClass.getName();
        int dot = name.lastIndexOf('.');
        // Drops the first character of the simple name: for pkg.IFoo the dot is at index 3, giving
        // "pkg." + "Foo" = pkg.Foo, which needs a public constructor taking a Context.
        String implName = name.substring(0, dot + 1) + name.substring(dot + 2);
        try {
            ILogic impl = (ILogic) Class.forName(implName).getConstructor(Context.class)
                    .newInstance(getActivity().getApplicationContext());
            return getLogicByInterfaceClass(interfaceClass, impl);
        } catch (Exception e) {
            // Any failure to find, construct or cast the implementation surfaces as
            // IllegalStateException carrying the interface name and the original cause.
            throw new IllegalStateException("No logic for " + name, e);
        }
    }

    public boolean isWifi() {
        return NetReceiver.isWifi(getActivity());
    }

    public boolean isMobile() {
        return NetReceiver.isMobile(getActivity());
    }


    @Override
    public void onStart() {
        super.onStart();
        // A fragment that starts while not marked visible, or while hidden, is not entered here;
        // it waits for setUserVisibleHint(true) or onHiddenChanged(false).
        if (getUserVisibleHint() && !isHidden()) {
            startTracking();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping is unconditional; leaving a page that was never entered finds no start time,
        // gives a zero stay and reports nothing.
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
        // The toast is skipped while isPaused reports true, and it is shown with the application
        // context rather than the activity.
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
        // This null and the null content type are passed into the enter and stay events as content
        // id and content type unless a subclass overrides them.
        return null;
    }

    @Override
     public String getContentType() {
        return null;
    }

    protected void startTracking() {
        PageTracker.getInstance().enterPage(this);
    }

    protected void stopTracking() {
        PageTracker.getInstance().leavePage(this);
    }
}
