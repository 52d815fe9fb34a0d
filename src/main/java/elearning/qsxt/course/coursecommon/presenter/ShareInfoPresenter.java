/*
 * Requests share details for a video range from the remote API, keeps a successful result in
 * shareInfo, then either reveals the view's container or opens a BottomShareDialog with it. The
 * request runs on an IO scheduler and its callbacks run on the main thread. show, hide, toggle and
 * release each pass the stored title, content, url and image to a different WxShareHelper or
 * QqShareHelper share call, so they rely on setSize having already succeeded. unsubscribe clears
 * the view so that late callbacks do nothing.
 */
package elearning.qsxt.course.coursecommon.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libbase.instance.InstanceCache;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.ToastUtil;

import edu.zalteno.qsxt.R;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.GetShareInfoRequest;
import elearning.bean.response.GetShareInfoResponse;
import elearning.qsxt.common.share.WxShareHelper;
import elearning.qsxt.common.share.QqShareHelper;
import elearning.qsxt.course.coursecommon.contract.ControlBarContract;
import elearning.qsxt.utils.util.dialog.BottomShareDialog;

public class ShareInfoPresenter implements ControlBarContract.Presenter2 {
    private Activity activity;
    private ControlBarContract.View2 view;
    /**
     * Set only on a successful, non-empty response; read by the four share methods.
     */
    private GetShareInfoResponse shareInfo;
    public ShareInfoPresenter(Activity activity, ControlBarContract.View2 view) {
        this.activity = activity;
        this.view = view;

        // Registers this presenter with the view as soon as it is built.
        this.view.setPresenter(this);
    }
    @Override
    public void setSize(int videoStartTime, int videoEndTime) {
        final GetShareInfoRequest request = buildRequest(videoStartTime,videoEndTime);

        // SchedulerHelper.selectScheduler wraps both schedulers, so the network call leaves the
        // main thread and the result comes back to it.
        InstanceCache.getInstance(ElearningRemoteApi.class).getShareInfo(request)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<GetShareInfoResponse>>() {
                    @Override
                    public void accept(JsonResult<GetShareInfoResponse> jsonResult) {
                        // view is null after unsubscribe, so a response that arrives after that is
                        // dropped without a toast.
                        if (view != null) {
                            if (jsonResult != null && jsonResult.isOk() && jsonResult.getData() != null) {
                                shareInfo = jsonResult.getData();
                                // A visible view only has its container shown; otherwise the same
                                // data is shown in a new bottom dialog.
                                if(view.isVisible()){
                                    view.getContainer().setVisibility(View.VISIBLE);
                                }else {
                                    BottomShareDialog bottomShareDialog = new BottomShareDialog(activity);
                                    bottomShareDialog.setShareInfo(shareInfo);
                                    bottomShareDialog.show();
                                }
                            }else{
                                // The server's message is shown when present; an empty one falls
                                // back to the share_fail_retry string.
                                showToast(TextUtils.isEmpty(jsonResult.getMessage())?activity.getResources().getString(R.string.share_fail_retry):jsonResult.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if(view != null) {
                            // NetReceiver decides whether the failure gets the network-error
                            // message or the API-error message.
                            if(isNetworkError()){
                                showToast(activity.getResources().getString(R.string.result_network_error));
                            }else{
                                showToast(activity.getResources().getString(R.string.result_api_error));
                            }
                        }
                    }
                });
    }

    private GetShareInfoRequest buildRequest(int videoStartTime,int videoEndTime) {
        GetShareInfoRequest request = new GetShareInfoRequest();
        request.setSchoolId(0);
        request.setVideoStartTime(videoStartTime);
        request.setVideoEndTime(videoEndTime);
        // The content id sent is the view's bar height as text, for example a height of 48 becomes
        // "48".
        request.setContentId(String.valueOf(view.getBarHeight()));
        request.setContentType(6);
        return request;
    }

    @Override
    public void show() {
        // Shares the stored page through WxShareHelper's session share.
        WxShareHelper.getInstance(activity).shareWebpageToSession(shareInfo.getTitle(),shareInfo.getContent(),shareInfo.getUrl(),shareInfo.getImg());
    }

    @Override
    public void hide() {
        // Same data, sent through WxShareHelper's timeline share instead.
        WxShareHelper.getInstance(activity).shareWebpageToTimeline(shareInfo.getTitle(),shareInfo.getContent(),shareInfo.getUrl(),shareInfo.getImg());
    }

    @Override
    public void toggle() {
        // Same data, sent through QqShareHelper.shareToQq.
        QqShareHelper.getInstance(activity).shareToQq(shareInfo.getTitle(),shareInfo.getContent(),shareInfo.getUrl(),shareInfo.getImg());
    }

    @Override
    public void release() {
        // Same data, sent through QqShareHelper.shareToQzone.
        QqShareHelper.getInstance(activity).shareToQzone(shareInfo.getTitle(),shareInfo.getContent(),shareInfo.getUrl(),shareInfo.getImg());
    }


    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        // Dropping the view makes both subscribe callbacks skip their work.
        view = null;
    }


    private boolean isNetworkError() {
        return NetReceiver.isNetworkError(activity);
    }

    private void showToast(String text) {
        ToastUtil.toast(activity, text);
    }
}
