/*
 * Shows one notification's subtitle, publish time and content, loaded by the id passed in the
 * notificationId intent extra. onCreate registers this activity as the error component's retry
 * listener and starts the load, and onRetry repeats it. Only one detail request is live at a time:
 * each load disposes the previous subscription, and onDestroy disposes the last.
 */
package elearning.qsxt.mine.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.DateUtil;
import com.obrario.libbase.bll.ServiceManager;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;


public class MessageDetailActivity extends BasicActivity implements ErrorMsgComponent.ReTryListener {
    private ErrorMsgComponent errorView;

    protected TextView titleView;

    protected TextView timeView;

    protected TextView contentView;

    /**
     * Stays -1 when the intent carried no id, in which case no request is made.
     */
    private int notificationId;

    /**
     * The in-flight request, disposed before a new load and in onDestroy so a late result cannot
     * write to a finished screen.
     */
    private Disposable detailDisposable;

    /**
     * Clears any earlier error, then loads the detail: success fills the three text views, an API
     * failure shows the server message or a generic one, a thrown error separates network from
     * other failures, and every failure makes retry visible.
     */
    private void loadNotificationDetail() {
        errorView.hideError();
        if(notificationId != -1) {
            showProgressDialog();
            if (detailDisposable != null) {
                detailDisposable.dispose();
            }
            detailDisposable = ServiceManager.getService(ElearningRemoteApi.class).getNotificationDetail(notificationId)
                    .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        hideProgress();
                        if (result != null && result.isOk() && result.getData() != null) {
                            // The title view shows the notification's subtitle.
                            titleView.setText(result.getData().getSubTitle());
                            timeView.setText(DateUtil.getDateTimeFromMillis(result.getData().getPublishTime()));
                            contentView.setText(result.getData().getContent());
                        } else {
                            if(result != null && !TextUtils.isEmpty(result.getMessage())) {
                                errorView.onApiError(result.getMessage());
                                errorView.setRetryVisible(true);
                            } else {
                                errorView.onApiError(getString(2131756581));
                                errorView.setRetryVisible(true);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) {
                            hideProgress();
                            if (NetReceiver.isNetworkError(MessageDetailActivity.this)) {
                                errorView.onNetError();
                                errorView.setRetryVisible(true);
                            } else {
                                errorView.onApiError(getString(2131756581));
                                errorView.setRetryVisible(true);
                            }
                        }
                    });
        } else {
            // A missing id shows an error without enabling retry, since a retry would reach this
            // same branch again.
            errorView.onApiError(getString(2131756583));
        }
    }

    @Override
    protected int getContentViewResId() {
        return 2131492951;
    }

    @Override
    protected String getTitleBarTitle() {
        return "消息";
    }

    @Override
    public void onRetry() {
        loadNotificationDetail();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(Color.WHITE);
        errorView = new ErrorMsgComponent(this, findViewById(2131296983));
        errorView.setRetryListener(this);
        // Read before loadNotificationDetail, which checks it against -1.
        notificationId = getIntent().getIntExtra("notificationId", -1);
        loadNotificationDetail();
    }

    @Override
    protected void onDestroy() {
        if (detailDisposable != null) {
            detailDisposable.dispose();
        }
        super.onDestroy();
    }
}
