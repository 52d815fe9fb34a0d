/*
 * Shows a course's videos in a pull-to-refresh list, plays the one tapped from a finished
 * download, a cached file or its stream URL, and sends non-free videos to a purchase offer.
 * onViewCreated builds the views, then the adapter, then the listeners, in that order, because the
 * listeners attach to the adapter and the refresh layout. Creating the adapter also starts
 * presenter.loadVideos. The presenter owns the video list the adapter shows and reports back
 * through refreshOffers, loadOffers, showOffer and onFinish. Returning from order confirmation
 * (code 1002) runs a purchase check that may unlock videos and reload. Returning from playback
 * (code 10001) syncs study durations.
 */
package elearning.qsxt.course.degree.frag;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrario.libcommon.R;
import com.obrario.libcommon.dialog.CustomDialogUtils;
import com.obrario.libcommon.dialog.ProgressDialog;
import com.obrario.libcommon.download.DownloadIndicator;
import com.obrario.libcommon.utils.FileUtil;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;
import com.obrario.libcommon.view.refresh.RefreshListenerAdapter;
import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

import com.obrario.libbase.bll.ServiceManager;
import elearning.bean.response.CourseVideoResponse;
import elearning.bean.response.ErrorResponse;
import elearning.bean.response.Offer;
import elearning.qsxt.common.dialog.CommonDialogs;
import elearning.qsxt.common.download.DownloadPathUtil;
import elearning.qsxt.common.swipe.ItemChildClickListener;
import elearning.qsxt.common.swipe.SwipeTouchListener;
import elearning.qsxt.common.studyrecord.StudyRecordManager;
import elearning.qsxt.course.boutique.qsdx.activity.OrderConfirmActivity;
import elearning.qsxt.course.boutique.qsdx.fragment.MvpFragment;
import elearning.qsxt.course.coursecommon.model.CourseDetailManager;
import elearning.qsxt.course.coursecommon.model.OfferManager;
import elearning.qsxt.course.degree.adapter.VideoAdapter;
import elearning.qsxt.course.degree.presenter.SprintVideoPresenter;
import elearning.qsxt.course.download.DownloadManager;
import elearning.qsxt.course.contract3.OfferView;
import elearning.qsxt.qiniu.PlaybackActivity;
import elearning.qsxt.utils.LocalCacheUtils;
import elearning.qsxt.utils.misc.UiUtil;
import elearning.qsxt.utils.callback.BuyNowDialog;
import elearning.qsxt.utils.callback.ConfirmListener;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

public class SprintVideoFragment extends MvpFragment<OfferView, SprintVideoPresenter> implements OfferView {

    /**
     * Built on the first showProgress(true) and reused after that, so at most one progress dialog
     * exists per fragment.
     */
    private ProgressDialog progressDialog8;

    protected RecyclerView mRecyclerView;

    protected RelativeLayout mContainer;

    TwinklingRefreshLayout mRefreshLayout;

    /**
     * Created in initViews, so every method that uses it relies on onViewCreated having run.
     */
    private ErrorMsgComponent errorMsgComponent;
    private VideoAdapter adapter;
    /**
     * Its paused flag is what checkPlayable reads to let non-free videos play, and
     * onActivityResult sets it after a purchase check passes.
     */
    private final DownloadManager userManager = DownloadManager.getInstance();
    /**
     * The item tapped last. The click listener sets it before playItem runs, and startPlayback
     * takes the id and name it sends from here.
     */
    private CourseVideoResponse currentVideo;

    /**
     * On a network error this only stops the refresh spinner and shows the network error, without
     * asking the presenter. Otherwise it clears any visible error first, so the refreshed list is
     * not hidden behind it.
     */
    private void reloadData() {
        if (isNetworkError()) {
            mRefreshLayout.finishRefreshing();
            errorMsgComponent.onNetError();
            return;
        }

        if (errorMsgComponent.isErrorShowing()) {
            errorMsgComponent.hideError();
        }
        presenter.refreshModel();
    }

    private void playItem(int position) {
        // The URL check reads currentVideo, which the default click branch sets to this same item
        // just before calling.
        if (currentVideo == null || TextUtils.isEmpty(currentVideo.getUrl())) {
            showToastMessage("暂无视频");
            return;
        }
        CourseVideoResponse item = adapter.getItem(position);
        if (item == null) {
            return;
        }

        // Prefer a finished download, then a cached file, then streaming
        if (adapter.getDownloadState(item) == DownloadIndicator.INDICATOR_STATE.FINISHED) {
            startPlayback(adapter.getDownloadPath(item));
        } else if (isDownloaded(item)) {
            startPlayback(DownloadPathUtil.getFilePath(item, adapter.isCacheMode()));
        } else if (UiUtil.checkNetworkAllowed(getActivity(), false) && checkPlayable(item)) {
            startPlayback(item.getUrl());
        }
    }

    private void initAdapter() {
        adapter = new VideoAdapter(presenter.getVideos(), this);
        mRecyclerView.setAdapter(adapter);
        presenter.loadVideos();
    }

    private void setListeners() {
        // The state view pauses or resumes the download. Any other clickable child in the row
        // plays the video.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int position) {
                CourseVideoResponse item = adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.state:
                        // checkPlayable runs first. A locked video therefore starts the offer load
                        // and returns, whatever the network state. A stopped download is only
                        // resumed when the network is allowed.
                        if (!checkPlayable(item)
                                || (UiUtil.isStoppedState(adapter.getDownloadState(item))
                                && !UiUtil.checkNetworkAllowed(getActivity(), false))) {
                            return;
                        }
                        adapter.pauseDownload(item);
                        break;

                    default:
                        currentVideo = item;
                        playItem(position);
                }
            }
        });

        adapter.addChildClickListeners(new ItemChildClickListener() {
            @Override
            public void onItemChildClick(int position, View view) {
                confirmDelete(position);
            }
        }, new int[]{R.id.delete});

        // A row can be swiped only when some of it has been downloaded, so there is always
        // something for the delete button to remove.
        SwipeTouchListener.attach(mRecyclerView, new SwipeTouchListener.SwipeCallback() {
            @Override
            public boolean canSwipe(int position) {
                return adapter.getDownloadProgress(adapter.getItem(position)) > 0;
            }
        });

        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                reloadData();
            }
        });
        // Load-more is off because a refresh brings the whole list at once.
        mRefreshLayout.setEnableLoadmore(false);
    }

    private void initViews() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setHasFixedSize(true);
        // Error, empty and loading states are drawn inside mContainer.
        errorMsgComponent = new ErrorMsgComponent(getActivity(), mContainer);
    }

    @Override
    public void refreshOffers() {
        showProgress(false);
        if (mRecyclerView == null) {
            return;
        }
        mRefreshLayout.finishRefreshing();
        errorMsgComponent.hideError();
        if (!ListUtil.isEmpty(CourseDetailManager.getInstance().getVideos())) {
            return;
        }
        ErrorResponse error = CourseDetailManager.getInstance().getError();
        if (error != null) {
            errorMsgComponent.handle(error);
            return;
        }
        if (ListUtil.isEmpty(CourseDetailManager.getInstance().getVideos())) {
            errorMsgComponent.onNoData((String) null);
        }


    }

    @Override
    public void onFinish() {
        errorMsgComponent.hideLoading();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1002: returned from order confirmation, 10001: returned from playback
        if (requestCode == 1002) {
            // The check uses the catalog id from the cached course detail request and type 1. Its
            // callback can arrive after the view is gone, so isViewDestroyed is checked before
            // touching the UI.
            OfferManager.getInstance().checkPurchaseType(LocalCacheUtils.getCourseDetailRequest().getCatalogId(), 1, new OfferManager.PurchaseCallback() {
                @Override
                public void onResult(boolean showPlay) {
                    if (showPlay && !isViewDestroyed) {
                        // Setting the flag lets checkPlayable pass for non-free videos from then
                        // on.
                        userManager.setPaused(true);
                        showProgress(true);
                        reloadData();
                    }

                }
            });

        } else if (requestCode == 10001) {
            presenter.syncStudyDurations();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initAdapter();
        setListeners();
    }

    @Override
    protected int getLayoutId() {
        return 2131493223;
    }

    @Override
    protected void initView() {
        // The presenter is created here and not through setPresenter, which does nothing.
        presenter = new SprintVideoPresenter();
    }

    private void confirmDelete(final int position) {
        // The message is formatted with the name of the video at this position in the presenter's
        // list, read when the dialog opens. On confirm, only this row's download controller is
        // removed, and only this row is redrawn.
        CommonDialogs.showTextDialog(
                getActivity(),
                getString(2131756427),
                String.format(getString(2131755442), presenter.getVideos().get(position).getName()),
                getString(R.string.cancel),
                getString(2131755565),
                new ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        adapter.removeController(adapter.getItem(position));
                        adapter.notifyItemChanged(position);
                    }
                }
        );
    }

    // Non-free videos need the unlocked state; otherwise the offer is loaded instead
    private boolean checkPlayable(CourseVideoResponse video) {
        if (video.isFree() || userManager.isPaused()) {
            return true;
        } else {
            // The loading indicator stays until onFinish hides it.
            errorMsgComponent.showLoading();
            presenter.loadCourseOffer();
            return false;
        }
    }

    @Override
    public void showToastMessage(String message) {
        // Whenever the network is down, a fixed string resource replaces the given message.
        if (isNetworkError()) {
            ToastUtil.toast(getContext(), getString(2131756582));
        } else {
            ToastUtil.toast(getContext(), message);
        }
    }

    private void startPlayback(String url) {
        // The result code 10001 is what makes onActivityResult sync study durations when playback
        // returns.
        Intent toPlayback = new Intent(getActivity(), PlaybackActivity.class);
        toPlayback.putExtra("pageName", "PlusVideoDetailPage");
        toPlayback.putExtra("videoUrl", url);
        toPlayback.putExtra("contentId", currentVideo.getId() + "");
        toPlayback.putExtra("videoName", currentVideo.getName());
        startActivityForResult(toPlayback, 10001);

        // A study record starts for the video's id with type 13 as soon as playback is launched.
        ServiceManager.getService(StudyRecordManager.class).startRecordById(currentVideo.getId(), 13);
    }

    private boolean isDownloaded(CourseVideoResponse video) {
        // The path depends on the adapter's cache mode. An empty path returns false without
        // checking the file system.
        String videoPath = DownloadPathUtil.getFilePath(video, adapter.isCacheMode());
        return !TextUtils.isEmpty(videoPath) && FileUtil.isExit(videoPath);
    }

    @Override
    public void loadOffers() {
        // Redraws every row, because any row's state may have changed.
        adapter.notifyDataSetChanged();
    }

    private void showProgress(boolean canShow) {
        if (canShow) {
            // A false argument does nothing when no dialog was ever created.
            if (progressDialog8 == null) {
                progressDialog8 = CustomDialogUtils.showProgressDialog(getActivity());
            } else {
                progressDialog8.show();
            }
        } else {
            if (progressDialog8 != null) {
                progressDialog8.dismissSafety();
            }
        }
    }

    /**
     * Forwards the video id and its watched time to the presenter, which accumulates them as study
     * duration.
     */
    public void loadVideo(String itemId, long time) {
        presenter.addStudyDuration(itemId, time);
    }

    @Override
    public void showOffer(final Offer offer) {

        BuyNowDialog dialog = new BuyNowDialog(getContext());
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent toOrderConfirm = new Intent(getContext(), OrderConfirmActivity.class);
                toOrderConfirm.putExtra("currentOffer", offer);
                toOrderConfirm.putExtra("classType", 2);
                startActivityForResult(toOrderConfirm, 1002);
            }
        });
        dialog.show();
    }

    @Override
    public void setPresenter(Object presenter) {
    }
}
