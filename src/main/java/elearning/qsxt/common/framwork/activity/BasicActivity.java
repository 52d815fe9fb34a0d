/*
 * Adds the shared title bar, progress and update dialogs, soft-keyboard handling and logout on top
 * of the base activity. In onCreate each instance binds its views, wires the title bar's left
 * button to onTitleBarBack and registers with the update manager, which it leaves in onDestroy. It
 * subscribes to the event bus only while resumed, so the receive methods for session-error,
 * update-check and push-notification events act on the resumed activity. Download progress
 * arriving in handleMessage drives the update dialog's button. Back on the task root does not
 * leave the app but routes to a home screen chosen by login state and cached home page data.
 */
package elearning.qsxt.common.framwork.activity;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.obrario.libcommon.dialog.CustomDialogUtils;
import com.obrario.libcommon.dialog.ProgressDialog;
import com.obrario.libcommon.dialog.fragment.BaseDialogFragment;
import com.obrario.libcommon.download.DownloadIndicator;
import com.obrario.libcommon.download.DownloadUtil;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;
import com.kf5.sdk.system.utils.SPUtils;
import com.tencent.tauth.Tencent;

import common.dispatch.PushMessage;
import elearning.CApplication;
import elearning.LaunchingActivity;
import elearning.bean.response.CheckAppUpdatesResponse;
import elearning.event.CheckAppUpdatesEvent;
import elearning.event.IntEvent;
import elearning.event.EventBus;
import elearning.disposable.MainActivity;
import elearning.qsxt.common.AppState;
import elearning.qsxt.common.dialog.CommonDialogs;
import elearning.qsxt.common.login.activity.LoginActivity;
import elearning.qsxt.common.utils.NotificationManager2;
import elearning.qsxt.common.utils.PositionTracker;
import elearning.qsxt.common.titlebar.EmptyElementListener;
import elearning.qsxt.common.titlebar.TitleBar;
import elearning.qsxt.common.titlebar.TitleBarStyle;
import elearning.qsxt.common.update.UpdateManager;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.course.coursecommon.model.CourseClassManager;
import elearning.qsxt.discover.activity.DiscoverActivity;
import elearning.qsxt.discover.custom.activity.CustomHomepageActivity;
import elearning.qsxt.discover.quickstudy.QuickStudyManager;
import elearning.qsxt.home.model.HomePageManager;
import elearning.qsxt.mine.download.ResourceManager;
import elearning.qsxt.mine.studymission.MineRewardRepository;
import elearning.qsxt.utils.LocalCacheUtils;
import elearning.qsxt.utils.cache.OfferTypeCache;
import elearning.qsxt.utils.cache.UserCache;
import elearning.qsxt.utils.course.model.CourseManager;
import elearning.qsxt.utils.callback.ConfirmListener;
import com.obrario.libbase.bll.ServiceManager;

/**
 * 基础acitvity
 */
public abstract class BasicActivity extends BaseActivity implements UpdateManager.UpdateListener {
    /**
     * When false, dispatchTouchEvent consumes every event, so nothing in the window reacts to
     * touch.
     */
    public boolean touchEventsEnabled = true;

    private ProgressDialog progressDialog;
    /**
     * Created by showUpdateDialog; the update-check receiver tests it so a second update dialog is
     * never stacked on a showing one.
     */
    protected Dialog updateDialog;
    /**
     * Last session-error dialog, kept so further IntEvents are ignored while it is visible.
     */
    private BaseDialogFragment dialogFragment;
    /**
     * Button inside the current update dialog, set by createUpdateView and changed by
     * handleMessage as the download advances.
     */
    private TextView updateButton;

    protected TitleBar titleBar;

    protected TitleBarStyle titleBarModel;


    private void cancelNotifications() {
        android.app.NotificationManager manager = (android.app.NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }

    /**
     * Records to Crashlytics whether the global developer setting that destroys activities on
     * leave is on (value 1), treating a missing setting as off.
     */
    private void reportAlwaysFinishSetting() {
        ContentResolver cResolver = getContentResolver();
        int isFinishing = Settings.Global.getInt(cResolver, Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0);
        Crashlytics.setBool("always_finish_activity", isFinishing == 1);
    }

    /**
     * The extra tells the custom homepage it was opened from the launch flow; this activity
     * finishes so back does not return here.
     */
    private void startCustomHomepage() {
        Intent intent = new Intent(this, CustomHomepageActivity.class);
        intent.putExtra("is_from_launching", true);
        startActivity(intent);
        finish();
    }

    private void startActivityAndFinish(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
        finish();
    }

    /**
     * Logged-in users go to the main screen. For anonymous users, discover opens directly when the
     * home page is hidden locally; otherwise the home page data is loaded, and the custom homepage
     * opens only if it has sub-tabs, with discover as the fallback on empty tabs or on error.
     */
    private void navigateToHomeOnExit() {
        if (!UserManager.getInstance().isAnonymous()) {
            startActivityAndFinish(MainActivity.class);
        } else {
            if (LocalCacheUtils.isHideHomePage()) {
                startActivityAndFinish(DiscoverActivity.class);
                return;
            }
            HomePageManager.getInstance().loadPage(3, new HomePageManager.HomePageCallback() {
                @Override
                public void onSuccess() {
                    if (!ListUtil.isEmpty(HomePageManager.getInstance().getSubTabs())) {
                        startCustomHomepage();
                    } else {
                        startActivityAndFinish(DiscoverActivity.class);
                    }
                }

                @Override
                public void onError(String msg) {
                    startActivityAndFinish(DiscoverActivity.class);
                }
            });
        }
    }

    /**
     * Hook for the title bar's left button; by default it acts like the system back key.
     */
    protected void onTitleBarBack() {
        onBackPressed();
    }

    /**
     * Runs when the app leaves the foreground; after the base cleanup it refreshes the reward
     * data.
     */
    @Override
    protected void onStopCleanup() {
        super.onStopCleanup();
        MineRewardRepository.getInstance().fetchReward();
    }

    protected void dismissProgressWithToast(boolean success, String hint) {
        if (progressDialog != null && progressDialog.isShowing()) {
            if (success) {
                progressDialog.dismissWithToast(hint);
            } else {
                progressDialog.dismissWithToast(hint);
            }
        }
    }

    /**
     * Removes local resources under the current user id before logout is called, then clears
     * session, caches, preferences, downloads, course state and notifications. The destination
     * starts in a new cleared task, so no earlier activity remains behind it.
     */
    public void logoutAndRestart(Intent toDest) {
        ServiceManager.getService(ResourceManager.class)
                .removeLocalEntity(UserManager.getInstance().getUserId());

        UserManager.getInstance().logout();
        NotificationManager2.getInstance().refreshToken();
        UserCache.clearAll();
        OfferTypeCache.clearAll();
        SPUtils.clearSP();
        DownloadUtil.destory();
        CourseManager.getInstance().release();
        cancelNotifications();
        NotificationManager2.getInstance().stopPolling();
        CourseClassManager.getInstance().resetInstance();
        NotificationManager2.getInstance().clearNotifications();
        QuickStudyManager.getInstance().release();
        toDest.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(toDest);
    }

    /**
     * With touch disabled the event is swallowed. On ACTION_DOWN outside the focused EditText the
     * keyboard is hidden, and the down event still goes through normal dispatch so the tap reaches
     * its target.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!touchEventsEnabled) {
            return true;
        }

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null && v != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        // Reached only for non-down events that no view in the window consumed.
        return onTouchEvent(ev);
    }

    /**
     * Dismisses only a dialog that is actually showing, through its own safe dismiss.
     */
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismissSafety();
        }
    }

    /**
     * Besides the base update check, the first resume after entering the foreground records the
     * activity-finish setting and fetches rewards.
     */
    @Override
    protected void onFirstLaunch() {
        super.onFirstLaunch();
        reportAlwaysFinishSetting();
        MineRewardRepository.getInstance().fetchReward();
    }

    /**
     * Acts only on messages carrying a DownloadIndicator while the update dialog is showing.
     * During download the button shows progress and ignores taps; when finished a tap installs the
     * downloaded file; on error the button is re-enabled and keeps the listener from
     * createUpdateView, so a tap starts the download again. Returns false in every case.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.obj instanceof DownloadIndicator && updateDialog != null && updateDialog.isShowing()) {
            final DownloadIndicator indicator = (DownloadIndicator) msg.obj;
            switch (indicator.state) {
                case DOWNLOADING:
                    updateButton.setText(CApplication.getAppContext().getString(2131756321, indicator.task.getProgress()));
                    updateButton.setClickable(false);
                    break;

                case FINISHED:
                    updateButton.setText("立即更新");
                    updateButton.setClickable(true);
                    updateButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UpdateManager.installApk(indicator.task.filePath);
                        }
                    });
                    break;

                case ERROR:
                    updateButton.setText("立即更新");
                    updateButton.setClickable(true);
                    break;
            }
        }
        return false;
    }

    public void setTouchEventsEnabled(boolean enabled) {
        this.touchEventsEnabled = enabled;
    }

    // 状态未设置时重新打开启动页
    protected void restartIfStateLost() {
        // When the position tracker is unset, the start page opens in a new cleared task; this
        // activity is not finished here.
        if (PositionTracker.getInstance().isUnset()) {
            Intent tomainintent = new Intent(this, LaunchingActivity.class);
            tomainintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(tomainintent);
        }
    }

    /**
     * Null or empty messages fall back to a generic unknown-error text.
     */
    protected void showErrorToast(String errorMsg) {
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = "未知错误";
        }
        showToast(errorMsg);
    }

    /**
     * Same rule as the base, dropping toasts while paused, but now overridable by subclasses
     * outside this package.
     */
    @Override
    protected void showToast(String content) {
        if (paused) {
            return;
        }
        ToastUtil.toast(this, content);
    }

    /**
     * Resource-id variant with the same rule: nothing is shown while paused.
     */
    protected void showToastRes(int stringId) {
        if (paused) {
            return;
        }
        ToastUtil.toast(this, stringId);
    }

    protected void showNetworkError() {
        showToast("网络错误，请检查网络情况");
    }

    /**
     * Present keyboard.
     */
    protected void showKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        //要让view获得焦点
        View v = this.getCurrentFocus();
        if (v != null && inputManager != null) {
            inputManager.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Only these two request codes are forwarded to the Tencent SDK's result handler, with no
     * listener passed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10104 || requestCode == 10103) {
            Tencent.onActivityResultData(requestCode, resultCode, data, null);
        }
    }

    /**
     * A non-root activity just finishes; the task root is not closed but replaced by a home
     * screen.
     */
    @Override
    public void onBackPressed() {
        if (!isTaskRoot()) {
            finish();
        } else {
            navigateToHomeOnExit();
        }
    }

    /**
     * The base onCreate has already set the content view, which the ButterKnife binding and
     * initTitleBar's view lookup both need.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);
        initTitleBar();
        UpdateManager.getInstance().addListener(this);
        restartIfStateLost();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UpdateManager.getInstance().removeListener(this);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Unregisters before the superclass pause so no event reaches this activity once it leaves the
     * front; onResume registers it again.
     */
    @Override
    protected void onPause() {
        EventBus.unregister(this, BasicActivity.class);
        super.onPause();
    }

    /**
     * Only the first result is checked: if it was granted, the device info header is refreshed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            CApplication.getAppComponent().updateDeviceInfoHeader();
        }
    }

    @Override
    protected void onResume() {
        EventBus.register(this, BasicActivity.class);
        super.onResume();
    }

    // 获取InputMethodManager，隐藏软键盘
    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getCurrentFocus();
        if (v != null && imm != null) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its bounds
     * in the window; any other focus, including null, returns false and the keyboard stays. The
     * bounds are exclusive: for an EditText at window x 100 with width 200, a touch at x 150
     * within its height returns false, while a touch at x 100 or x 300 returns true.
     */
    protected boolean isTouchOutsideEditText(View v, MotionEvent ev) {
        if (v instanceof EditText) {

            int[] l = {0, 0};

            v.getLocationInWindow(l);
            int y = l[1], h = v.getHeight();
            int x = l[0], w = v.getWidth();

            // 点击位置在EditText范围之外时返回true
            if (ev.getX() > x && ev.getX() < x + w) {
                if (ev.getY() > y && ev.getY() < y + h) {
                    return false;
                } else {
                    return true;
                }
            } else {
                return true;
            }
        }

        return false;
    }

    /**
     * Full logout that lands on the login screen.
     */
    public void goToLogin() {
        logoutAndRestart(new Intent(this, LoginActivity.class));
    }

    protected String getTitleBarTitle() {
        return null;
    }

    protected TitleBar getTitleBar() {
        return titleBar;
    }

    /**
     * The content layout must contain a title bar view with this id; the title comes from
     * getTitleBarTitle, which is null by default.
     */
    protected void initTitleBar() {
        titleBar = (TitleBar) findViewById(2131298462);
        titleBarModel = new TitleBarStyle(getTitleBarTitle());
        titleBar.setStyle(titleBarModel);
        titleBar.setElementPressedListener(new EmptyElementListener() {
            @Override
            public void onLeftClick() {
                onTitleBarBack();
            }
        });
    }

    /**
     * The dialog is created once and shown again on later calls.
     */
    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = CustomDialogUtils.showProgressDialog(this);
        } else {
            progressDialog.show();
        }
    }

    /**
     * Picks one of two messages depending on whether the event value equals one specific code. If
     * a dialog from an earlier event is still visible nothing more happens; otherwise a message
     * dialog opens whose confirm logs out to the login screen, and downloads are torn down at
     * once.
     */
    public void receive(IntEvent event) {
        String errorMsg = getResources().getString(event.value == -2004318080 ? 2131756861 : 2131756561);
        if (dialogFragment != null && dialogFragment.isVisible()) {
            return;
        }
        dialogFragment = CommonDialogs.createMessageDialog(this, errorMsg,
                () -> goToLogin());
        DownloadUtil.destory();
    }

    /**
     * Skips when an update dialog is already showing. A null response calls onNoUpdate, while one
     * a subclass intercepts ends with no further call. The dialog appears when an update is needed
     * and it is either forced or this version has not been postponed; every other case calls
     * onNoUpdate.
     */
    public void receive(CheckAppUpdatesEvent event) {
        if (updateDialog != null && updateDialog.isShowing()) {
            return;
        }
        final CheckAppUpdatesResponse response = event.getResponse();
        if (response == null) {
            onNoUpdate();
            return;
        }
        if (interceptUpdate(response)) {
            return;
        }
        if (response.isNeedUpdate() && (response.isForceUpdate() ||
                !UpdateManager.getInstance().isDoLater(response.getVersion()))) {
            showUpdateDialog(response);
        } else {
            onNoUpdate();
        }
    }

    /**
     * Subclasses return true to handle the response themselves; the default lets it through.
     */
    protected boolean interceptUpdate(CheckAppUpdatesResponse response) {
        return false;
    }

    /**
     * The dialog ignores back presses and outside taps, so only its own buttons close it.
     */
    protected void showUpdateDialog(final CheckAppUpdatesResponse response) {
        updateDialog = new Dialog(this, 2131821147);
        updateDialog.setContentView(createUpdateView(response));
        updateDialog.setCancelable(false);
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.show();
    }

    /**
     * Inflated with the application context and no parent. Forced updates use a different button
     * width, hide the close button and keep the dialog open during the download. Optional updates
     * dismiss it when the download starts, and closing marks the version as postponed so later
     * checks skip it unless it becomes forced.
     */
    private View createUpdateView(final CheckAppUpdatesResponse response) {
        View updateView = LayoutInflater.from(AppState.getApp()).inflate(2131493575, null);
        TextView tvInfo = (TextView) updateView.findViewById(2131298533);
        tvInfo.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvInfo.setText(response.getDescription());

        TextView versionTextView = (TextView) updateView.findViewById(2131298554);
        versionTextView.setText(getString(2131755261, response.getVersion()));

        updateButton = (TextView) updateView.findViewById(2131296766);
        View close = updateView.findViewById(2131296632);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) updateButton.getLayoutParams();
        int width = getResources().getDimensionPixelSize(response.isForceUpdate() ? 2131165554 : 2131165522);
        params.width = width;
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!response.isForceUpdate()) {
                    updateDialog.dismiss();
                }
                UpdateManager.getInstance().checkPermissionAndDownload(BasicActivity.this, response);
            }
        });
        close.setVisibility(response.isForceUpdate() ? View.GONE : View.VISIBLE);
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
                UpdateManager.getInstance().setDoLater(response.getVersion());
            }
        });
        return updateView;
    }

    /**
     * Called whenever a check ends without showing the dialog; empty by default.
     */
    protected void onNoUpdate() {

    }

    /**
     * Only notification types 0, 1 and 2 produce a dialog; confirming it marks the message read,
     * with its id narrowed to int.
     */
    public void receive(NotificationManager2.NotificationTask event) {
        final PushMessage message = event.getInfo();
        if (message == null) {
            return;
        }
        if (message.notificationType != 0 && message.notificationType != 1 && message.notificationType != 2) {
            return;
        }
        CommonDialogs.createMessageDialog(this, message.content, new ConfirmListener() {
            @Override
            public void onConfirm() {
                NotificationManager2.getInstance().markRead((int) message.notificationId, 3);
            }
        });
    }


}
