/*
 * Settings screen that shows and clears the cache, toggles downloading over mobile networks, and
 * shows and acts on app update state. The version label's text, color, clickability and
 * new-version icon all go through setVersionText, fed from the UpdateManager response cached at
 * creation, from download progress messages in handleMessage and from update check events in
 * receive. Pull-to-refresh starts an update check when no response is cached, and receive ends the
 * refresh when the result arrives. Measuring and clearing the cache run on background schedulers
 * and post their results to the main thread.
 */
package elearning.qsxt.mine.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrario.libcommon.R;
import com.obrario.libcommon.download.DownloadIndicator;
import com.obrario.libcommon.download.DownloadUtil;
import com.obrario.libcommon.utils.FileUtil;
import com.obrario.libcommon.view.refresh.RefreshListenerAdapter;
import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

import elearning.SchedulerHelper;
import elearning.bean.response.CheckAppUpdatesResponse;
import elearning.event.CheckAppUpdatesEvent;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.common.dialog.ActionSheet;
import elearning.qsxt.common.dialog.CommonDialogs;
import elearning.qsxt.common.update.UpdateManager;
import elearning.qsxt.mine.download2.DownloadWifiSettings;
import elearning.qsxt.utils.course.model.CacheManager;
import elearning.qsxt.utils.callback.ConfirmListener;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class SettingsActivity extends BasicActivity {

    TwinklingRefreshLayout refreshLayout;//刷新布局控件
    TextView versionTv;//版本
    CheckBox wifiSwitchButton;//wifi按钮
    TextView spaceUsage;
    ImageView newVersionIcon;

    /**
     * Assigned only in showVersionState during onCreate; receive does not replace it, so refresh
     * and update act on the response read at creation.
     */
    private CheckAppUpdatesResponse updateResponse;

    /**
     * No response makes the label clickable so a check can be started; up to date and downloading
     * states are not clickable, and a finished or not yet started download is clickable. A task at
     * 45 percent shows as "45%".
     */
    private void showVersionState() {
        updateResponse = UpdateManager.getInstance().getUpdateResponse();
        if (updateResponse == null) {
            setVersionText(getString(2131755394), true);
        } else {
            if (!updateResponse.isNeedUpdate()) {
                setVersionText(getString(2131755266), false);
            } else {
                if (updateResponse.isDownloading()) {
                    setVersionText(updateResponse.getDownloadTask().getProgress() + "%", false);
                } else {
                    if (updateResponse.hasDownload()) {
                        setVersionText(getString(2131755887), true);
                    } else {
                        setVersionText(getString(2131755705), true);
                    }
                }
            }
        }
    }

    /**
     * Deletion runs on a background scheduler. The emitted value tells whether the cache directory no
     * longer exists afterwards, and on success the size label is reset on the main thread.
     */
    private void clearCache() {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                //除指定任务外全部清除
                DownloadUtil.destoryAllExceptSpecific("my_download_key");
                FileUtil.deleteRenameFile(new File(CacheManager.cacheDir));
                //删除缓存
                FileUtil.deleteAllRelatedFiles(new File(Environment.getExternalStorageDirectory() + ""), "QingShuCache");
                // Success is judged only by the cache directory being gone afterwards, not by the
                // result of each delete call.
                if (!new File(CacheManager.cacheDir).exists()) {
                    emitter.onNext(true);
                } else {
                    emitter.onNext(false);
                }
            }
        }).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        if (aBoolean) {
                            spaceUsage.setText(FileUtil.formatSize(0L));
                            showToast("清理成功");
                            // After a successful clear the Wi-Fi download settings are told the
                            // network changed, with true as the argument.
                            DownloadWifiSettings.getInstance()
                                    .onNetworkChanged(true);
                        } else {
                            showToast("清理失败");
                        }
                    }
                });
    }

    private void showCacheSize() {
        Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) {
                // Measured on the io scheduler, since walking the cache directory can be slow; the
                // label is set on the main thread.
                emitter.onNext(FileUtil.getFileSize(new File(CacheManager.cacheDir)) + 0L);
            }
        }).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        spaceUsage.setText(FileUtil.formatSize(aLong));
                    }
                });
    }

    private void initWifiSwitch() {
        // The stored flag means downloads are Wi-Fi only, so the checkbox shows its inverse:
        // checked means mobile downloads are allowed.
        boolean enableMobileDownload = DownloadWifiSettings.getInstance().isDownloadOnlyWifi();
        wifiSwitchButton.setChecked(!enableMobileDownload);
        wifiSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DownloadWifiSettings.getInstance().setDownloadOnlyWifi(!isChecked);
                // Unchecking while on a mobile network with a download indicator active stops
                // downloads at once instead of waiting for the next network change.
                if (!isChecked && isMobileNetwork() && DownloadUtil.hasDownloadIndicator()) {
                    DownloadUtil.stop();
                    showToast(getString(2131756712));
                }
            }
        });
    }

    private void performLogout() {
        goToLogin();
    }

    private void initData() {
        refreshLayout.setEnableLoadmore(false);
        showCacheSize();
        initWifiSwitch();
        showVersionState();
    }

    private void initEvent() {
        // Without a network, refresh ends with an error. With a cached response it ends at once.
        // Otherwise an update check starts, and receive() stops the spinner when the check
        // returns.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                if (isNetworkError()) {
                    refreshLayout.finishRefreshing();
                    showNetworkError();
                    return;
                }

                if (updateResponse == null) {
                    UpdateManager.getInstance().checkUpdate();
                } else {
                    refreshLayout.finishRefreshing();
                }
            }
        });
    }

    public void clearSpaceUsage() {
        // Compares against the formatted zero size, so it depends on showCacheSize or clearCache
        // having already set the label.
        if (spaceUsage.getText().equals(FileUtil.formatSize(0L))) {
            showToast("暂无待清理缓存");
            return;
        }
        // The cache is cleared only after the user confirms; cancelling does nothing.
        CommonDialogs.showCancelableConfirm(this, getString(2131755439), new ConfirmListener() {
            @Override
            public void onConfirm() {
                clearCache();
            }
        });
    }

    @Override
    public String getLocalClassName() {
        return getString(2131756297);
    }

    @Override
    protected boolean interceptUpdate(CheckAppUpdatesResponse updateResponse) {
        return true;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only DownloadIndicator messages are handled, and false is returned for every message.
        if (msg.obj instanceof DownloadIndicator) {
            DownloadIndicator indicator = (DownloadIndicator) msg.obj;
            switch (indicator.state) {
                case DOWNLOADING:
                    // Progress is passed as a format argument to the string resource; ERROR and
                    // FINISHED set the same texts showVersionState uses for a pending and a
                    // completed download.
                    setVersionText(getString(2131756321, indicator.task.getProgress()), false);
                    break;
                case ERROR:
                    showToast(getString(2131755631));
                    setVersionText(getString(2131755705), true);
                    break;
                case FINISHED:
                    setVersionText(getString(2131755887), true);
                    break;
            }
        }
        return false;
    }

    public void logout() {
        // The action sheet item only triggers performLogout, which goes to the login screen.
        CommonDialogs.showSnackbar(this, "退出登录", (ActionSheet.ItemCallback) () -> {
            performLogout();
        });
    }

    @Override
    protected int getContentViewResId() {
        return 2131492981;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initEvent();
    }

    @Override
    protected void onFirstLaunch() {
    }

    @Override
    public void receive(CheckAppUpdatesEvent response) {
        // While the update dialog is shown the event is ignored, and the refresh spinner is not
        // finished on this path.
        if (updateDialog != null && updateDialog.isShowing()) {
            return;
        }

        CheckAppUpdatesResponse response1 = response.getResponse();
        if (response1 != null) {
            refreshLayout.finishRefreshing();
            if (response1.isNeedUpdate()) {
                setVersionText(getString(2131755705), true);
            } else {
                setVersionText(getString(2131755266), false);
            }
        } else {
            // A null response still ends the refresh and leaves the label clickable so the user
            // can retry.
            refreshLayout.finishRefreshing();
            setVersionText(getString(2131755753), true);
        }
    }

    public void turnToAboutActivity() {
        startActivity(new Intent(this, AboutActivity.class));
    }

    @Override
    protected String getTitleBarTitle() {
        return getString(2131756643);
    }

    /**
     * The label is clickable only in the states where setVersionText received true, so a click
     * lands here with no response, a finished download, or a pending update.
     */
    public void update() {
        if (updateResponse == null) {
            UpdateManager.getInstance().checkUpdate();
        } else if (updateResponse.hasDownload()) {
            // A finished download is installed from the task's file path without a network check.
            UpdateManager.installApk(updateResponse.getDownloadTask().filePath);
        } else {
            if (isNetworkError()) {
                showToast("请连接网络后重试");
            } else {
                showUpdateDialog(updateResponse);
            }
        }
    }

    private void setVersionText(String text, boolean clickable) {
        versionTv.setText(text);
        // Clickability and color change together, so a grey label never reacts to taps.
        versionTv.setTextColor(clickable
                ? getResources().getColor(R.color.theme_green)
                : getResources().getColor(2131099672));
        versionTv.setClickable(clickable);

        // The icon shows only when the text equals the pending-update string, which
        // showVersionState, handleMessage and receive all use for an update not yet downloaded.
        newVersionIcon.setVisibility(
                getString(2131755705).equals(text) ? View.VISIBLE : View.GONE);
    }
}
