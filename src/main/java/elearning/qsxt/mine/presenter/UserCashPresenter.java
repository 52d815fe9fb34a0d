/*
 * Loads the user's balance and submits withdrawal requests, sending results to a BalanceView.
 * Errors are shown as toasts through the application context, so some still appear after the view
 * detaches. A withdrawal reply with status 1 triggers a fresh balance load, which refreshes the
 * view.
 */
package elearning.qsxt.mine.presenter;

import android.text.TextUtils;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.utils.ToastUtil;

import com.obrario.libbase.bll.ServiceManager;
import elearning.CApplication;
import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.WithdrawalRequest;
import elearning.bean.response.QueryBalanceResponse;
import elearning.bean.response.WithdrawalResponse;
import elearning.qsxt.course.boutique.qsdx.presenter.BasicPresenter;
import elearning.qsxt.mine.contract.BalancePresenter;
import elearning.qsxt.mine.contract.BalanceView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class UserCashPresenter extends BasicPresenter<BalanceView> implements BalancePresenter {

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }

    /**
     * A usable reply reaches showBalance only while the view is attached. A bad reply shows a
     * toast even if the view has detached. A thrown error hides loading and shows a toast only
     * when attached.
     */
    public void loadBalance() {
        ServiceManager.getService(ElearningRemoteApi.class).queryBalance()
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .subscribe(new Consumer<JsonResult<QueryBalanceResponse>>() {
                    @Override
                    public void accept(JsonResult<QueryBalanceResponse> response) {
                        if (response != null && response.isOk() && response.getData() != null) {
                            if (!isViewAttached())
                                return;
                            getView().showBalance(response.getData());
                        } else {
                            showToast(2131756551);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        if (!isViewAttached())
                            return;
                        getView().hideLoading();
                        showToast(2131756551);
                    }
                });
    }

    /**
     * WithdrawalRequest takes the channel before the amount, which is a different order from this
     * method's parameters. Loading is switched off first on every reply while attached, before the
     * reply is inspected.
     */
    public void requestWithdrawal(long amount, int payChannel, String account, String name) {
        WithdrawalRequest request = new WithdrawalRequest(payChannel, amount, account, name);
        ServiceManager.getService(ElearningRemoteApi.class).withdraw(request)
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .subscribe(new Consumer<JsonResult<WithdrawalResponse>>() {
                    @Override
                    public void accept(JsonResult<WithdrawalResponse> response) {
                        if (!isViewAttached())
                            return;
                        getView().setLoading(false);
                        if (response != null && response.isOk() && response.getData() != null) {
                            WithdrawalResponse data = response.getData();
                            // Only status 1 reloads the balance, but the server's message is shown
                            // as a notice for every status.
                            if (data.getStatus() == 1) {
                                loadBalance();
                            }
                            getView().showNotice(data.getMessage());
                        } else if(response != null) {
                            // The server's own message is preferred, with the fixed id's string as
                            // fallback. A null reply gets no toast, only the loading reset above.
                            showToast(TextUtils.isEmpty(response.getMessage()) ? CApplication.getAppContext().getString(2131755257) : response.getMessage()) ;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        // The toast is shown before the attachment check, so it appears even when
                        // the view has gone.
                        showToast(2131755257);
                        if(isViewAttached())
                            getView().setLoading(false);
                    }
                });
    }


    /**
     * The string and resource-id overloads both toast through the application context rather than
     * the view.
     */
    private void showToast(String text) {
        ToastUtil.toast(CApplication.getAppContext(), text);
    }

    private void showToast(int resId) {
        ToastUtil.toast(CApplication.getAppContext(), resId);
    }
}
