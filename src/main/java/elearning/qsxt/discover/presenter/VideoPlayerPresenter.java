/*
 * Handles download, catalog loading and playback for a video task screen. Downloads go through
 * CampaignLauncher and are guarded by a downloading flag, which blocks a second request until the
 * launcher reports an error or navigates. Catalog loading shows the detail on the view or shows a
 * toast. For non-free video the referring link goes straight to the view. For free video the
 * remote claim endpoint is asked for a URL, which is then passed to showMessage. Every
 * asynchronous callback checks that a view is still attached before touching it.
 */
package elearning.qsxt.discover.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.utils.ToastUtil;

import elearning.SchedulerHelper;
import elearning.bean.request.GetClaimRequest;
import elearning.bean.response.CatalogDetailResponse;
import elearning.bean.response.ClaimResponse;
import elearning.api.ElearningRemoteApi;
import elearning.disposable.R;
import elearning.qsxt.course.boutique.qsdx.presenter.BasicPresenter;
import elearning.qsxt.contract.TaskPresenter;
import elearning.qsxt.contract.TaskView;
import elearning.qsxt.catalog.CampaignLauncher;
import elearning.qsxt.catalog.CatalogDetailLoader;
import elearning.qsxt.utils.misc.ResourceUtils;

import com.obrario.libbase.bll.ServiceManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class VideoPlayerPresenter extends BasicPresenter<TaskView> implements TaskPresenter {


    /**
     * Context used for toasts and for starting the activity the launcher names. It is held for the
     * presenter's lifetime.
     */
    private final Context context;

    /**
     * Set before the launcher runs and cleared in either navigator callback.
     */
    private boolean downloading;

    public VideoPlayerPresenter(Context context) {
        this.context = context;
    }
    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }

    /**
     * 下载
     */
    public void downloadVideo(final String refer) {
        // A second call while a launch is pending only shows the in-downloading toast.
        if (downloading) {
            ToastUtil.toast(this.context, ResourceUtils.getString(R.string.in_downloading));
            return;
        }
        // The loading indicator and the flag are set before launching, and both callbacks clear
        // them before showing an error or navigating.
        getView().showLoading(true);
        downloading = true;
        CampaignLauncher launcher = new CampaignLauncher(new CampaignLauncher.Navigator() {
            @Override
            public void showError(String message) {
                if(!isViewAttached()){
                    return ;
                }
                downloading = false;
                getView().showLoading(false);
                ToastUtil.toast(VideoPlayerPresenter.this.context,message);
            }

            @Override
            public void navigateTo(Intent intent, Class clz) {
                if(!isViewAttached()){
                    return ;
                }
                downloading = false;
                getView().showLoading(false);
                // The launcher supplies the intent's target class, and the intent is started from
                // the held context.
                intent.setClass(VideoPlayerPresenter.this.context, clz);
                VideoPlayerPresenter.this.context.startActivity(intent);
            }
        });
        launcher.launchCampaign(refer);
    }


    public void loadCatalog(String catalogId){

        // A new loader is created on each call, unlike VideoDetailPresenter, which reuses one. The
        // id is loaded with 3.
        new CatalogDetailLoader(new CatalogDetailLoader.CatalogDetailCallback() {
            @Override
            public void onLoaded(CatalogDetailResponse responseBody) {
                if(!isViewAttached()){
                    return ;
                }
                // A null detail and a load error both show a toast with the same numeric message
                // id.
                if (responseBody != null) {
                    getView().showTaskCatalog(responseBody);
                } else {
                    ToastUtil.toast(context, 2131756967);
                }
            }

            @Override
            public void onError(String message) {
                if(!isViewAttached()){
                    return ;
                }
                ToastUtil.toast(context, 2131756967);
            }
        }).loadCatalog(catalogId, 3);
    }

    /**
     * 播放视频
     */
    public void playVideo(boolean free, final String refer) {
        // Non-free video never calls the server. An empty refer shows the no-purchase-link toast,
        // and otherwise refer itself goes to showMessage.
        if (!free) {
            if (TextUtils.isEmpty(refer)) {
                ToastUtil.toast(context, context.getString(R.string.no_purchase_link));
            } else {
                getView().showMessage(refer);
            }
            return;
        }
        // Free video requests a claim built with the constructor arguments 0 and 3, with refer as
        // its download URL.
        GetClaimRequest getClaimRequest = new GetClaimRequest(0, 3);
        getClaimRequest.setDownloadUrl(refer);
        ServiceManager.getService(ElearningRemoteApi.class).getClaim(getClaimRequest)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<ClaimResponse>>() {
                               @Override
                               public void accept(JsonResult<ClaimResponse> result) {
                                   if(!isViewAttached()){
                                       return ;
                                   }
                                   // A null, failed or data-less result and a reply with an empty
                                   // URL all show the same loading-failed toast. Only a non-empty
                                   // URL reaches showMessage.
                                   if (result == null || !result.isOk() || result.getData() == null) {
                                       ToastUtil.toast(context, context.getString(R.string.loading_data_failed));
                                       return;
                                   }
                                   ClaimResponse claimResponse = result.getData();
                                   if (TextUtils.isEmpty(claimResponse.getUrl())) {
                                       ToastUtil.toast(context, context.getString(R.string.loading_data_failed));
                                       return;
                                   }
                                   getView().showMessage(claimResponse.getUrl());
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                if(!isViewAttached()){
                                    return ;
                                }
                                ToastUtil.toast(context, context.getString(R.string.loading_data_failed));
                            }
                        });
    }
}
