/*
 * Lists course materials and keeps their download state current. Once the view exists, it builds
 * an error component, registers with the download manager and fills the list at once from the
 * presenter. Item child clicks go to the presenter together with the adapter. A scroll listener
 * records whether the list can still scroll up and reports that to the presenter. Three view
 * queries answer from network state and from the wifi-only download setting.
 */
package elearning.qsxt.course.boutique.qsdx.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;

import elearning.bean.response.CourseMaterialResponse;
import elearning.qsxt.course.boutique.qsdx.presenter.CourseMaterialPresenter;
import elearning.qsxt.course.adapter2.CourseMaterialAdapter;
import elearning.qsxt.course.contract.VideoPresenter;
import elearning.qsxt.course.contract.VideoView2;
import elearning.qsxt.course.download.DownloadManager;
import elearning.qsxt.course.download.ScrollStateNotifier;
import elearning.qsxt.mine.download2.DownloadWifiSettings;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

import java.util.List;

public class CourseMaterialFragment extends MvpFragment<VideoView2, CourseMaterialPresenter> implements
        VideoView2, DownloadManager.DownloadListener2 {
    RecyclerView recyclerView;
    private CourseMaterialAdapter adapter;
    private DownloadManager downloadManager;

    private ErrorMsgComponent errorMsg;
    RelativeLayout mContainer;

    /**
     * Changes only on scroll events, so it stays false until the user first scrolls.
     */
    private boolean canScrollUp;

    /**
     * Unlike the video lists, the materials come back directly from presenter.getMaterials()
     * rather than through a view callback.
     */
    private void initList() {
        // Registered before the list is checked, so download events arrive even when no materials
        // are shown; onStateChanged then skips the null adapter.
        downloadManager = DownloadManager.getInstance();
        downloadManager.addListener(this);
        List<CourseMaterialResponse> courseMaterialList = presenter.getMaterials();
        if (ListUtil.isEmpty(courseMaterialList)) {
            errorMsg.onNoData(null);
        } else {
            errorMsg.hideError();
            adapter = new CourseMaterialAdapter(2131493112, courseMaterialList);
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                    // The adapter and the clicked view go to the presenter too, whereas the
                    // catalog list passes only the position.
                    presenter.onItemClick(adapter, view, i);
                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(adapter);
            recyclerView.getAdapter().notifyDataSetChanged();
            // Attached only when there are materials, so an empty list never reports a scroll
            // state.
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    @Override
    protected void initView() {
        presenter = new CourseMaterialPresenter(getActivity());
    }

    public boolean isListScrollable() {
        return canScrollUp;
    }

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Direction -1 asks whether content lies above, so true means the list is no longer at
            // its top.
            canScrollUp = recyclerView.canScrollVertically(-1);
            presenter.notifyScrollState(canScrollUp ? ScrollStateNotifier.ScrollState.SCROLLING_DOWN_ENABLE : ScrollStateNotifier.ScrollState
                    .SCROLLING_DOWN_DISABLE);
        }
    };

    /**
     * True while the network is down; the presenter then opens nothing.
     */
    @Override
    public boolean isVideoReady() {
        return NetReceiver.isNetworkError(getActivity());
    }

    @Override
    public boolean isVideoPlaying() {
        // Answers from the global wifi-only download setting.
        return DownloadWifiSettings.getInstance().isDownloadOnlyWifi();
    }

    @Override
    public boolean isVideoPaused() {
        // Answers from NetReceiver.isMobile for the current activity.
        return NetReceiver.isMobile(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the presenter's subscriptions together with the view.
        presenter.unsubscribe();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        errorMsg = new ErrorMsgComponent(getContext(), mContainer);
        initList();
    }

    @Override
    public void onStateChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutId() {
        return 2131493119;
    }

    @Override
    public void showToastMessage(String message) {
        ToastUtil.toast(getActivity(), message);
    }

    @Override
    public void setPresenter(VideoPresenter presenter) {

    }
}
