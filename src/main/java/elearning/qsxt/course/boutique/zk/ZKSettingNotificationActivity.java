/*
 * Lets the user edit learning notification settings on their own, outside the setup flow. onCreate
 * reuses a notification fragment found by tag or adds a new one. Done builds a notification from
 * that fragment and sends it. Success closes the activity with RESULT_OK, while failure hides the
 * progress dialog and shows the error message so the user can try again.
 */
package elearning.qsxt.course.boutique.zk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.obrario.libcommon.utils.ToastUtil;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.UserLearnNotification;
import elearning.disposable.R;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.utils.misc.UiUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.obrario.libbase.bll.ServiceManager;

/**
 * 设置 ZK 学习通知
 */
public class ZKSettingNotificationActivity extends BasicActivity {

    TextView nextView;
    private int userClassId;
    private ZKSettingNotificationFragment notificationFragment;

    public static Intent createIntent(Context context, int userClassId) {
        Intent intent = new Intent(context, ZKSettingNotificationActivity.class);
        intent.putExtra("userClassId", userClassId);
        return intent;
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_zk_setting_notification;
    }

    @Override
    protected void initTitleBar() {

    }

    void back() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusBarColor(Color.WHITE);

        // userClassId is 0 when the extra is missing.
        userClassId = getIntent().getIntExtra("userClassId", 0);

        // Looking up the fragment by tag first stops a second copy from being added when the
        // activity is recreated and the FragmentManager restores the old one.
        notificationFragment = (ZKSettingNotificationFragment) getSupportFragmentManager().findFragmentByTag("notificationFragment");
        if (notificationFragment == null) {
            notificationFragment = ZKSettingNotificationFragment.newInstance(userClassId, true);
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, notificationFragment, "notificationFragment").commit();
        }
        nextView.setText("完成");
    }

    void submit() {
        // The notification is read from the fragment's current state at the moment Done is
        // pressed.
        UserLearnNotification notification = notificationFragment.buildNotification();
        showProgressDialog();
        ServiceManager.getService(ElearningRemoteApi.class).setUserLearnNotification(notification)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    UiUtil.checkResult(result, false);
                    setResult(RESULT_OK);
                    finish();
                }, throwable -> {
                    hideProgress();
                    ToastUtil.toast(this, UiUtil.toApiException(throwable).errorMsg);
                });
    }
}
