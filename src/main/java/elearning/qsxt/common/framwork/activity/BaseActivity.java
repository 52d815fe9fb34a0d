/*
 * Common activity base that sets up a tinted translucent status bar, wraps the content layout with
 * a status-bar-height placeholder when that layout asks to fit system windows, and tracks every
 * live instance in a shared static stack. The stack decides whether swipe-back is enabled and lets
 * finishAllActivities close them all. A static resumed-once flag is set on the first onResume and
 * cleared in onStop once the app is no longer in the foreground. That flag triggers an update
 * check on each return to the foreground, and later resumes retry a failed check. onStart and
 * onStop bracket page-stay reporting with a token, and network status changes arrive as toasts
 * that are dropped while paused.
 */
package elearning.qsxt.common.framwork.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.artifex.mupdflib.R;
import com.obrario.libcommon.netbroadcast.NetObsover;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.swipeback.app.SwipeBackActivity;
import com.obrario.libcommon.titlebar.StatusBarUtil;
import com.obrario.libcommon.titlebar.SystemBarTintManager;
import com.obrario.libcommon.utils.DisplayUtil;
import com.obrario.libcommon.utils.ToastUtil;

import elearning.CApplication;
import elearning.qsxt.common.analytics.PageSource;
import elearning.qsxt.common.analytics.PageTracker;
import elearning.qsxt.common.update.UpdateManager;
import elearning.qsxt.utils.TextLineCache;
import elearning.qsxt.utils.analytics.BiEventBuilder;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Stack;

/**
 * Activity基类，滑动返回接口，统计代码
 */
public abstract class BaseActivity extends SwipeBackActivity implements NetObsover, PageSource {
    /**
     * Shared by all instances: false until the first onResume after the app comes to the
     * foreground; onStop resets it when the app leaves the foreground, so the next resume runs
     * onFirstLaunch again.
     */
    private static boolean resumedOnce;
    /**
     * Live instances in creation order: pushed in onCreate, removed in onDestroy, and emptied by
     * finishAllActivities. Index 0 is the oldest activity still on the stack.
     */
    private static final Stack<BaseActivity> activityStack = new Stack<>();
    /**
     * Theme resource ids for which swipe-back stays disabled regardless of how many activities are
     * stacked.
     */
    private static final HashSet<Integer> noSwipeThemeIds = new HashSet<>();


    static {
        noSwipeThemeIds.add(2131821163);
    }

    /**
     * True between onPause and the next onResume or onNewIntent; toasts are dropped while it is
     * set.
     */
    protected boolean paused = false;
    /**
     * Created only by setContentWithStatusBar when the inflated layout fits system windows;
     * otherwise null, and both status bar setters do nothing.
     */
    private View statusBarPlaceholder;
    /**
     * Token from reportEnterByPage in onStart, handed back in onStop to report how long the page
     * stayed visible.
     */
    private BiEventBuilder sessionToken;


    public Context activityContext;

    /**
     * Sets or clears only the translucent-status bit in the window flags, leaving other flags as
     * they are, then reapplies the attributes so the change takes effect.
     */
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Swipe-back needs a page underneath: with fewer than two stacked activities, or when the
     * oldest is finishing, there is nothing to swipe back to. Because onCreate pushes this
     * activity before calling here, the first activity in a task sees size 1 and gets false.
     */
    private boolean shouldEnableSwipeBack() {
        if (activityStack.size() < 2 || activityStack.get(0).isFinishing()) {
            return false;
        }

        int resId = 0;
        // getThemeResId is read reflectively; any failure leaves resId at 0, which is not in the
        // exclusion set, so swipe-back stays enabled.
        try {
            Method method = ContextThemeWrapper.class.getMethod("getThemeResId");
            method.setAccessible(true);
            resId = (int) method.invoke(this);
        } catch (Exception ignored) {

        }

        if (noSwipeThemeIds.contains(resId)) {
            return false;
        }

        return true;
    }

    public static boolean hasResumedOnce() {
        return resumedOnce;
    }

    /**
     * 应用进入前台后首次唤醒时调用，默认检查更新
     */
    void onFirstLaunch() {
        UpdateManager.getInstance().checkUpdate();
    }

    /**
     * 应用进入后台时，可执行一下清除操作，这里默认为空函数，可选重写
     */
    protected void onStopCleanup() {

    }

    /**
     * Subclasses override this to change the status bar tint; it is read once during onCreate
     * through applyStatusBarTint.
     */
    protected int getStatusBarColorRes() {
        return R.color.white;
    }

    /**
     * The status bar is made translucent first so the tint manager's colour, taken from
     * getStatusBarColorRes, shows in its place.
     */
    private void applyStatusBarTint() {
        setTranslucentStatus(true);
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(getStatusBarColorRes());
    }

    /**
     * Runs on the UI thread; each activity is popped before it is finished, so the stack is empty
     * afterwards and the later remove in each onDestroy finds nothing.
     */
    protected void finishAllActivities() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                while (activityStack.size() > 0) {
                    BaseActivity activity = activityStack.pop();
                    activity.finish();
                }
            }
        });
    }

    protected boolean isMobileNetwork() {
        return NetReceiver.isMobile(this);
    }

    public boolean isNetworkError() {
        return NetReceiver.isNetworkError(this);
    }

    protected boolean isWifiNetwork() {
        return NetReceiver.isWifi(this);
    }

    /**
     * Called for registered observers on a network change; shows the status name as a toast unless
     * this activity is paused.
     */
    @Override
    public void callbackNetStatus(int status) {
        showToast(NetReceiver.getNetStatusName(status));
    }

    @Override
    public String getLocalClassName() {
        return "";
    }

    /**
     * When the layout declares fitsSystemWindows, that flag is turned off and a view as tall as
     * the status bar is stacked above it in a vertical LinearLayout, so content starts below the
     * translucent bar and the placeholder can take a colour. Otherwise the layout id is set
     * directly and no placeholder exists. Inflating with the container as parent but unattached
     * gives the root view layout params from that container.
     */
    protected void setContentWithStatusBar() {
        LinearLayout container = new LinearLayout(this);
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(this).inflate(getContentViewResId(), container, false);

        if (contentView.getFitsSystemWindows()) {
            contentView.setFitsSystemWindows(false);
            container.setOrientation(LinearLayout.VERTICAL);
            statusBarPlaceholder = new View(this);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.getStatusBarHeight(this));
            statusBarPlaceholder.setLayoutParams(params);
            container.addView(statusBarPlaceholder, 0);
            container.addView(contentView);
            setContentView(container);
        } else {
            setContentView(getContentViewResId());
        }
    }


    /**
     * GONE rather than INVISIBLE lets the content move up into the freed space; the parent is then
     * asked to lay out again.
     */
    protected void setStatusBarVisible(boolean visible) {
        if (statusBarPlaceholder != null) {
            statusBarPlaceholder.setVisibility(visible ? View.VISIBLE : View.GONE);
            statusBarPlaceholder.getParent().requestLayout();
        }
    }

    protected void setStatusBarColor(int color) {
        if (statusBarPlaceholder != null) {
            statusBarPlaceholder.setBackgroundColor(color);
        }
    }

    protected abstract int getContentViewResId();

    /**
     * Order matters: the tint and content view are set up before the push, and swipe-back is
     * decided after it so the stack size already includes this activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activityContext = this;
        applyStatusBarTint();
        NetReceiver.registerObsover(this);
        paused = false;
        setContentWithStatusBar();
        StatusBarUtil.StatusBarDarkMode(this);
        activityStack.push(this);//入栈
        setSwipeBackEnable(shouldEnableSwipeBack());
    }

    /**
     * Removal is by identity; an activity already popped by finishAllActivities is simply not
     * found.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetReceiver.unregisterObsover(this);
        TextLineCache.clearCache();
        activityStack.remove(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        paused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    /**
     * The first resume after entering the foreground runs onFirstLaunch; later resumes repeat the
     * update check only if the last one failed and no download is running.
     */
    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        if (!resumedOnce) {
            onFirstLaunch();
            resumedOnce = true;
        } else { //非第一次唤醒，检测下是否升级失败
            if (UpdateManager.getInstance().isCheckFailed() && !UpdateManager.getInstance().isDownloading()) {
                UpdateManager.getInstance().checkUpdate();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        sessionToken = PageTracker.getInstance().reportEnterByPage(this);
    }

    /**
     * Once the app is no longer in the foreground, the flag is cleared so the next resume counts
     * as a first launch, and subclasses get onStopCleanup.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (!CApplication.isAppForeground()) {
            resumedOnce = false;
            onStopCleanup();
        }

        // The token is null when reportEnterByPage in onStart returned none; then nothing is stopped.
        if (sessionToken != null) {
            PageTracker.getInstance().reportStayDuration(this, sessionToken);
        }
    }

    /**
     * 页面暂停时不显示toast
     *
     * @param content 内容
     */
    void showToast(String content) {
        if (paused) {
            return;
        }
        ToastUtil.toast(this, content);
    }

    /**
     * Both page descriptors default to null; subclasses override them to describe themselves to
     * the page tracker.
     */
    @Override
    public String getContentType() {
        return null;
    }

    @Override
    public String getPageName() {
        return null;
    }
}
