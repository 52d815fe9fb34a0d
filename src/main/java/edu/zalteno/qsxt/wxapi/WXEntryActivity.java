package edu.zalteno.qsxt.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import edu.zalteno.qsxt.R;

import elearning.qsxt.MainActivity;
import elearning.qsxt.common.AppGlobals;
import elearning.qsxt.common.ui.DialogHelper;
import elearning.qsxt.common.ui.ProgressDialog2;
import elearning.qsxt.common.login.activity.BindActivity;
import elearning.qsxt.course.boutique.qsdx.activity.MVPBaseActivity;
import elearning.qsxt.mine.contract.ReportContract;
import elearning.qsxt.mine.presenter.WxLoginOrBindPresenter;

/**
 * Entry screen for WeChat SDK callbacks. It has no layout (id 0), so every path either hands off
 * to another screen or finishes.
 */
public class WXEntryActivity extends MVPBaseActivity<ReportContract.ReportView, WxLoginOrBindPresenter> implements
        IWXAPIEventHandler, ReportContract.ReportView {

    protected ProgressDialog2 loadingDialog;

    @Override
    public void setPresenter(Object presenter) {
        bindPresenter((ReportContract.ReportPresenter) presenter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent dispatches the incoming SDK intent to onReq/onResp on this activity.
        AppGlobals.getWxApi().handleIntent(getIntent(), this);
    }

    @Override
    protected void initPresenter() {
        presenter = new WxLoginOrBindPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest callback when this instance is reused
        // instead of recreated.
        setIntent(intent);
        AppGlobals.getWxApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a successful SendAuth response continues. Cancel, denial, any other error code and
        // any other response type close the screen straight away.
        if (resp instanceof SendAuth.Resp) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    showLoading(getString(R.string.landing));
                    // The loading dialog stays up until the presenter answers through one of the
                    // view callbacks below.
                    presenter.loginOrBind(2, ((SendAuth.Resp) resp).code);
                    break;
                default:
                    finish();
                    break;
            }
        } else {
            finish();
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * The argument here is a bind id, not message text. It is passed to BindActivity with bind
     * type 6, and this screen then closes.
     */
    @Override
    public void showMessage(String bindId) {
        Intent intent = new Intent(this, BindActivity.class);
        intent.putExtra("bindType", 6);
        intent.putExtra("bindId", bindId);
        intent.putExtra("isFromWeixin", true);
        startActivity(intent);
        finish();
    }

    @Override
    public void showError(String content) {
        // With no server text, the current network state decides between the network-failure and
        // generic API-error toasts. Every branch ends by finishing.
        if (TextUtils.isEmpty(content)) {
            if (isNetworkError()) {
                showToast(getString(R.string.net_fail));
            } else {
                showToast(getString(R.string.api_error_tips));
            }
        } else {
            showToast(content);
        }
        finish();
    }

    @Override
    public void setItemChecked(int cardposition, boolean fromRefresh) {

    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismissIfActive();
        }
    }

    @Override
    public void showNoData() {
        // All activities are finished first, so MainActivity starts on its own.
        finishAllActivities();
        startActivity(new Intent(this, MainActivity.class));
    }

    /**
     * If a dialog is already showing, only its text changes, so repeated calls never stack
     * dialogs.
     */
    protected void showLoading(String message) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.setMessage(message);
        } else {
            loadingDialog = DialogHelper.showProgressDialog(this, message);
        }
    }

    public void bindPresenter(ReportContract.ReportPresenter presenter) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from NetReceiver's observers so it is not notified after
        // destruction.
        NetReceiver.unregisterObsover(this);
    }
}
