/*
 * Shows the detail of one notification. onCreate builds the error component and reads the
 * notification id, then loadMessageDetail fetches the detail on an IO scheduler and fills the
 * views on the main thread. On failure it shows an API or network error, whose retry calls onRetry
 * and loads again. When the detail's custom JSON sets needCarefulRead, an acknowledge button
 * appears; tapping it marks the notification with status 3 and disables the button, and a detail
 * already at status 3 shows it disabled. The request is disposed in onDestroy.
 */
package elearning.qsxt.course.coursecommon.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.DateUtil;
import com.obrario.libbase.bll.ServiceManager;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.response.NotificationDetail;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.common.utils.NotificationManager2;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageDetailActivity extends BasicActivity implements ErrorMsgComponent.ReTryListener {



    protected TextView titleView;

    protected TextView timeView;

    protected TextView contentView;

    protected TextView iKnowTextView;

    /**
     * -1 means the intent had no notificationId extra.
     */
    private int notificationId;
    private ErrorMsgComponent errorMsg;
    private Disposable detailDisposable;

    /**
     * Clears any shown error first, so a retry starts from the plain content view.
     */
    private void loadMessageDetail() {
        errorMsg.hideError();
        if (notificationId != -1) {
            showProgressDialog();
            detailDisposable = ServiceManager.getService(ElearningRemoteApi.class).getNotificationDetail(notificationId).subscribeOn(SchedulerHelper
                    .selectScheduler(Schedulers.io())).observeOn(AndroidSchedulers.mainThread()).subscribe(
                            result -> {
                                hideProgress();
                                // Content is shown only for a non-null, OK result with data;
                                // otherwise the server message is used when present, or a generic
                                // message.
                                if (result != null && result.isOk() && result.getData() != null) {
                                    titleView.setText(result.getData().getSubTitle());
                                    timeView.setText(DateUtil.getDateTimeFromMillis(result.getData().getPublishTime()));
                                    contentView.setText(result.getData().getContent());
                                    if (isCarefulRead(result.getData())) {
                                        iKnowTextView.setVisibility(View.VISIBLE);
                                        // Status 3 is the value onClick marks, so an already
                                        // marked notification shows the button in its disabled
                                        // style.
                                        if (result.getData().getStatus() == 3) {
                                            iKnowTextView.setEnabled(false);
                                            iKnowTextView.setBackground(getResources().getDrawable(2131231985));
                                            iKnowTextView.setTextColor(Color.parseColor("#80FFFFFF"));
                                        }
                                    }
                                } else if (result != null && !TextUtils.isEmpty(result.getMessage())){
                                    errorMsg.onApiError(result.getMessage());
                                    errorMsg.setErrorVisible(true);
                                } else {
                                    errorMsg.onApiError(getString(2131756581));
                                    errorMsg.setErrorVisible(true);
                                }
                            }, e -> {
                                hideProgress();
                                // A thrown error shows the network variant only when the device is
                                // offline; any other failure gets the generic message.
                                if (NetReceiver.isNetworkError(this)) {
                                    errorMsg.onNetError();
                                    errorMsg.setErrorVisible(true);
                                } else {
                                    errorMsg.onApiError(getString(2131756581));
                                    errorMsg.setErrorVisible(true);
                                }
                            });
        } else {
            // With no id no request is sent; only the error text is set.
            errorMsg.onApiError(getString(2131756583));
        }
    }

    /**
     * Produces the intent onCreate reads; the extra key must match the one read there.
     */
    public static Intent createIntent(Context context, int notificationId) {
        Intent intent = new Intent(context, MessageDetailActivity.class);
        intent.putExtra("notificationId", notificationId);
        return intent;
    }

    @Override
    public void onRetry() {
        loadMessageDetail();
    }

    /**
     * While offline, only a toast is shown and the button stays enabled. Otherwise the button is
     * disabled at once and markRead is not awaited.
     */
    void onClick(View view) {
        if (NetReceiver.isNetworkError(this)) {
            showToastRes(2131756582);
            return;
        }
        iKnowTextView.setEnabled(false);
        NotificationManager2.getInstance().markRead(notificationId, 3);
        showToastRes(2131756186);
        iKnowTextView.setBackground(getResources().getDrawable(2131231985));
        iKnowTextView.setTextColor(Color.parseColor("#80FFFFFF"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(Color.WHITE);
        // Must exist before loadMessageDetail, which hides and shows errors through it.
        errorMsg = new ErrorMsgComponent(this, findViewById(2131296983));
        errorMsg.setRetryListener(this);
        notificationId = getIntent().getIntExtra("notificationId", -1);
        loadMessageDetail();
    }

    @Override
    protected void onDestroy() {
        // Disposing stops a pending response from touching views after destroy.
        if (detailDisposable != null) {
            detailDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Empty custom data, malformed JSON, or a missing or non-boolean needCarefulRead value all
     * give false, because JSONObject.getBoolean throws JSONException in those cases.
     */
    private boolean isCarefulRead(NotificationDetail detail) {
        if ( TextUtils.isEmpty(detail.getCustomData()))
            return false;
        try {
            return new JSONObject(detail.getCustomData()).getBoolean("needCarefulRead");
        } catch (JSONException e) {
            return false;
        }
    }

    @Override
    protected String getTitleBarTitle() {
        return "消息";
    }

    @Override
    protected int getContentViewResId() {
        return 2131492946;
    }
}
