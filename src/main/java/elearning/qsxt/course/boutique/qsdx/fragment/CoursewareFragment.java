/*
 * Lists a course's videos with download controls and playback. Once the view is created, it
 * registers for download changes and asks the presenter to load; showVideoList then builds the
 * adapter and wires up the clicks. The download button resumes a stopped download when the network
 * check passes and the manager is paused. Any other child click plays the video, from the local
 * file when fully downloaded and from its url otherwise. A delete click removes the item's
 * download controller, and scroll position is reported to the presenter as in the material list.
 */
package elearning.qsxt.course.boutique.qsdx.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrario.libcommon.R;
import com.obrario.libcommon.download.DownloadIndicator;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;

import elearning.CApplication;
import elearning.bean.response.CourseVideoResponse;
import elearning.qsxt.common.download.DownloadItem;
import elearning.qsxt.common.swipe.ItemChildClickListener;
import elearning.qsxt.course.boutique.qsdx.presenter.CoursewarePresenter;
import elearning.qsxt.course.adapter2.CourseVideoAdapter;
import elearning.qsxt.course.contract.VideoListPresenter;
import elearning.qsxt.course.contract.VideoListView;
import elearning.qsxt.course.download.DownloadManager;
import elearning.qsxt.course.download.ScrollStateNotifier;
import elearning.qsxt.mine.download.CourseVideoHistoryManager;
import elearning.qsxt.utils.misc.UiUtil;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

import com.obrario.libbase.bll.ServiceManager;

import java.util.List;

/**
 * 课程视频列表
 */
public class CoursewareFragment extends MvpFragment<VideoListView, CoursewarePresenter>
        implements VideoListView, DownloadManager.DownloadListener2 {
    RecyclerView recyclerView;
    private CourseVideoAdapter courseAdapter;
    private DownloadManager downloadManager;

    private ErrorMsgComponent errorMsg;
    RelativeLayout mContainer;

    /**
     * Stays false until the first scroll event after the list is shown.
     */
    private boolean canScrollUp;

    /**
     * The view must be bound, since recyclerView is used directly; before an adapter is set,
     * nothing is redrawn.
     */
    public void refreshList() {
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.unsubscribe();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        errorMsg = new ErrorMsgComponent(getContext(), mContainer);
        downloadManager = DownloadManager.getInstance();
        // Registered before loading starts, so state changes during the first load reach
        // onStateChanged.
        downloadManager.addListener(this);
        presenter.onViewCreated();
    }

    @Override
    protected void initView() {
        presenter = new CoursewarePresenter(getActivity());
    }

    @Override
    public void showVideoListError(String message) {
        ToastUtil.toast(getActivity(), message);
    }

    @Override
    public void showVideoList(List<CourseVideoResponse> courseVideos) {
        if (ListUtil.isEmpty(courseVideos)) {
            errorMsg.onNoData(null);
        } else {
            errorMsg.hideError();
            courseAdapter = new CourseVideoAdapter(courseVideos, this);
            courseAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // The item is looked up once for every branch; the branches test it for null
                    // before reading its fields.
                    CourseVideoResponse item = courseAdapter.getItem(position);
                    switch (view.getId()) {
                        case R.id.download_btn:
                            // Because && short-circuits, the network check runs only for a stopped
                            // download, so a running one never triggers it.
                            if (UiUtil.isStoppedState(courseAdapter.getDownloadState(item))
                                    && UiUtil.checkNetworkAllowed(getActivity(), true)) {
                                // The resume goes ahead only while the manager reports paused;
                                // otherwise the user sees a message string instead.
                                if (downloadManager.isPaused()) {
                                    // An item without a download url stops here with a message,
                                    // before any history record is written.
                                    if (item != null && TextUtils.isEmpty(item.getDownloadUrl())) {
                                        showVideoListError(CApplication.getAppContext().getString(2131756580));
                                        return;
                                    }
                                    // The history record is written before the resume starts.
                                    ServiceManager.getService(CourseVideoHistoryManager.class).recordCourseVideo(item);
                                    courseAdapter.resumeDownload(item);
                                } else {
                                    showVideoListError(CApplication.getAppContext().getString(2131755492));
                                }
                            }
                            break;
                        default:
                            // Example: a FINISHED item plays from courseAdapter.getDownloadPath
                            // with true; any other state, including a paused one, plays
                            // item.getUrl() with false.
                            boolean isDownloaded = courseAdapter.getDownloadState(item)
                                    == DownloadIndicator.INDICATOR_STATE.FINISHED;
                            if (item != null) {
                                presenter.playVideo(position,
                                        isDownloaded ? courseAdapter.getDownloadPath(item) : item.getUrl(), isDownloaded);
                            }
                            break;
                    }
                }
            });
            courseAdapter.addChildClickListeners(new ItemChildClickListener() {
                @Override
                public void onItemChildClick(int position, View view) {
                    // Removes the item's download controller and redraws only that row; the cast
                    // requires the adapter's items to be DownloadItem.
                    courseAdapter.removeController((DownloadItem) courseAdapter.getItem(position));
                    courseAdapter.notifyItemChanged(position);
                }
            }, new int[]{R.id.delete});
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(courseAdapter);
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    @Override
    public void setPresenter(VideoListPresenter presenter) {
    }

    /**
     * Returns the value saved by the last scroll event.
     */
    public boolean isListScrollable() {
        return canScrollUp;
    }

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Direction -1 asks whether the list can move toward its top, so true means it is
            // scrolled away from the first row.
            canScrollUp = recyclerView.canScrollVertically(-1);
            presenter.notifyScrollState(canScrollUp ? ScrollStateNotifier.ScrollState.SCROLLING_DOWN_ENABLE : ScrollStateNotifier.ScrollState
                    .SCROLLING_DOWN_DISABLE);
        }
    };

    @Override
    public void onStateChanged() {
        // Null until a non-empty list is shown, so earlier download events do nothing.
        if (courseAdapter != null) {
            courseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutId() {
        return 2131493483;
    }
}
