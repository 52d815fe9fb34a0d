package edu.zalteno.qsxt.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import edu.zalteno.qsxt.R;

import elearning.disposable.MainActivity;
import elearning.qsxt.common.AppGlobals;
import elearning.qsxt.common.ui.DialogHelper;
import elearning.qsxt.common.ui.ProgressDialog2;
import elearning.qsxt.common.login.activity.BindActivity;
import elearning.qsxt.course.boutique.qsdx.activity.MVPBaseActivity;
import elearning.qsxt.mine.contract.AccountPresenter;
import elearning.qsxt.mine.contract.AccountView;
import elearning.qsxt.mine.presenter.WxLoginOrBindPresenter;

/**
 * Entry screen for WeChat SDK callbacks. Its layout is an empty frame, and every path either
 * hands off to another screen or finishes.
 */
public class WXEntryActivity extends MVPBaseActivity<AccountView, WxLoginOrBindPresenter> implements
        IWXAPIEventHandler, AccountView {

    protected ProgressDialog2 loadingDialog;

    @Override
    public void setPresenter(AccountPresenter presenter) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent dispatches the incoming SDK intent to onReq/onResp on this activity.
        if (!AppGlobals.getWxApi().handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void initPresenter() {
        presenter = new WxLoginOrBindPresenter();
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_wx_entry;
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
        // any other response type close the screen straight away; a pay result is passed on
        // first.
        if (resp instanceof SendAuth.Resp) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    showLoading(getString(R.string.landing));
                    // The loading dialog stays up until the presenter answers through one of the
                    // view callbacks below.
                    presenter.loginWithWechat(2, ((SendAuth.Resp) resp).code);
                    break;
                default:
                    finish();
                    break;
            }
        } else if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // A pay result goes to whoever waits for it (the order screen); errCode 0 means paid.
            WxCallbackHub.getInstance().notifyResult(resp.errCode);
            finish();
        } else {
            finish();
        }
    }

    /**
     * The argument here is a bind id (the WeChat code that no account is bound to yet), not
     * message text. It is passed to BindActivity with bind type 6, and this screen then closes.
     */
    @Override
    public void showError(String bindId) {
        Intent intent = new Intent(this, BindActivity.class);
        intent.putExtra("bindType", 6);
        intent.putExtra("bindId", bindId);
        intent.putExtra("isFromWeixin", true);
        startActivity(intent);
        finish();
    }

    @Override
    public void showToast(String content) {
        // With no server text, the current network state decides between the network-failure and
        // generic API-error toasts.
        if (TextUtils.isEmpty(content)) {
            if (isNetworkError()) {
                super.showToast(getString(R.string.net_fail));
            } else {
                super.showToast(getString(R.string.api_error_tips));
            }
        } else {
            super.showToast(content);
        }
    }

    /**
     * The presenter calls this last on every failed login, so the screen closes here.
     */
    @Override
    public void setItemChecked(int index, boolean checked) {
        finish();
    }

    /**
     * The presenter calls this first when the login ends, whatever the outcome: it closes the
     * loading dialog.
     */
    @Override
    public void showProgress() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismissIfActive();
        }
    }

    @Override
    public void showEmpty() {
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from NetReceiver's observers so it is not notified after
        // destruction.
        NetReceiver.unregisterObsover(this);
    }
}
