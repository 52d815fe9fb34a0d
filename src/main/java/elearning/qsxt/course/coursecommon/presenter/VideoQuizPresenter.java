/*
 * Fetches share metadata for a time span of the current video, then shares it as a web page to
 * WeChat or QQ. getShareInfo sends a request on the io scheduler and handles the reply on the main
 * thread. On success it stores the data in shareInfo, then either reveals the player's share
 * container in full screen or opens a BottomShareDialog. Any failure shows a toast instead. The
 * four share methods read shareInfo, so they rely on an earlier successful getShareInfo.
 */
package elearning.qsxt.course.coursecommon.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libbase.bll.ServiceManager;

import edu.zalteno.qsxt.R;

import elearning.bean.request.GetShareInfoRequest;
import elearning.bean.response.GetShareInfoResponse;
import elearning.bll.QSXTService;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import elearning.common.utils.util.ToastUtil;
import elearning.qsxt.common.share.TencentShare;
import elearning.qsxt.common.share.WeixinShare;
import elearning.qsxt.course.coursecommon.contract.VideoQuizContractor;
import elearning.qsxt.utils.util.dialog.BottomShareDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class VideoQuizPresenter implements VideoQuizContractor.Presenter {
    private VideoQuizContractor.View mQSDXVideoPlayerView;
    private Activity mContext;
    /**
     * Stays null until the first successful response; the share methods dereference it directly.
     */
    private GetShareInfoResponse shareInfo;

    public VideoQuizPresenter(Activity context, VideoQuizContractor.View mQSDXVideoPlayerView) {
        this.mContext = context;
        this.mQSDXVideoPlayerView = mQSDXVideoPlayerView;
        // The presenter registers itself with its view as soon as it is built, so the view can
        // call back without extra wiring.
        mQSDXVideoPlayerView.setPresenter(this);
    }

    @Override
    public void getShareInfo(int StartTime, int EndTime) {
        final GetShareInfoRequest request = getShareInfoRequest(StartTime, EndTime);
        ServiceManager.getService(QSXTService.class).getShareInfo(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonResult<GetShareInfoResponse>>() {
                               @Override
                               public void accept(JsonResult<GetShareInfoResponse> jsonResult) throws Exception {
                                   if (mQSDXVideoPlayerView != null) {
                                       // A reply counts as success only when it is non-null, its
                                       // hr is 0 and it carries data.
                                       if (jsonResult != null
                                               && jsonResult.getHr() == 0
                                               && jsonResult.getData() != null) {
                                           shareInfo = jsonResult.getData();
                                           // In full screen the share buttons appear inside the
                                           // player; otherwise a bottom dialog is built from the
                                           // fetched data.
                                           if (mQSDXVideoPlayerView.isFullScreen()) {
                                               mQSDXVideoPlayerView.getShareContainer().setVisibility(View.VISIBLE);
                                           } else {
                                               new BottomShareDialog(mContext, shareInfo).show();
                                           }
                                       } else {
                                           // The server's own message is preferred; when it is
                                           // empty, the generic retry string is shown.
                                           showToast(TextUtils.isEmpty(jsonResult.getMessage()) ?
                                                   mContext.getResources().getString(R.string.share_fail_retry) :
                                                   jsonResult.getMessage());
                                       }
                                   }
                               }
                           },

                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (mQSDXVideoPlayerView != null) {
                                    // Errors are reported as network errors when the connectivity
                                    // check fails, and as API errors otherwise.
                                    if (isNetworkError()) {
                                        showToast(mContext.getResources().getString(R.string.result_network_error));

                                    } else {
                                        showToast(mContext.getResources().getString(R.string.result_api_error));

                                    }
                                }
                            }
                        });
    }

    private GetShareInfoRequest getShareInfoRequest(int StartTime, int EndTime) {
        GetShareInfoRequest getShareInfoRequest = new GetShareInfoRequest();
        // The start and end times pass through unchanged. School id and content type are fixed
        // constants, and only the content id varies with the video.
        getShareInfoRequest.setSchoolId(0);
        getShareInfoRequest.setVideoStartTime(StartTime);
        getShareInfoRequest.setVideoEndTime(EndTime);
        // The view's resource id is sent as a string content id.
        getShareInfoRequest.setContentId(String.valueOf(mQSDXVideoPlayerView.getResId()));
        getShareInfoRequest.setContentType(6);
        return getShareInfoRequest;
    }

    /**
     * 微信 分享给好友
     */
    @Override
    public void shareToWeixinFrients() {
        // Shares the title, content, URL and image from the most recently fetched shareInfo.
        WeixinShare.getInstance(mContext).shareWebpageToFriend(shareInfo.getTitle(),
                shareInfo.getContent(),
                shareInfo.getUrl(),
                shareInfo.getImg(),
                null);
    }

    /**
     * 微信 分享到微信朋友圈
     */
    @Override
    public void shareToWeixinMoments() {
        WeixinShare.getInstance(mContext).shareWebpageToCircle(shareInfo.getTitle(),
                shareInfo.getContent(),
                shareInfo.getUrl(),
                shareInfo.getImg(),
                null);
    }

    /**
     * qq 分享到qq
     */
    @Override
    public void shareToQQ() {
        TencentShare.getInstance(mContext).shareToQQ(shareInfo.getTitle(),
                shareInfo.getContent(),
                shareInfo.getUrl(),
                shareInfo.getImg());
    }

    /**
     * qq分享到qq空间
     */
    @Override
    public void shareToQQZone() {
        TencentShare.getInstance(mContext).shareToQZone(shareInfo.getTitle(),
                shareInfo.getContent(),
                shareInfo.getUrl(),
                shareInfo.getImg());
    }


    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        // Both result callbacks check this field, so a response that arrives after unsubscribe is
        // ignored.
        mQSDXVideoPlayerView = null;
    }

    /**
     * 检查是否有网络异常
     */
    private boolean isNetworkError() {
        return NetReceiver.isNetworkError(mContext);
    }

    /**
     * 显示toast文字
     */
    private void showToast(String text) {
        ToastUtil.toast(mContext, text);
    }
}
