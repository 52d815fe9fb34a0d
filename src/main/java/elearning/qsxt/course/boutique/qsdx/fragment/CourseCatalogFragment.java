/*
 * Shows a course's video catalog as a list and passes video choices on to the host activity. Once
 * the view is created, it registers for download state changes and asks the presenter to load.
 * Results arrive through showVideoList, which builds the adapter, or through showVideoListError,
 * which only shows a toast. Select and reset events are relayed to the host only when the host
 * implements VideoSelectCallback. The download registration and the presenter subscription end in
 * onDestroyView.
 */
package elearning.qsxt.course.boutique.qsdx.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;

import elearning.bean.response.CourseVideoResponse;
import elearning.qsxt.course.boutique.qsdx.presenter.CoursewarePresenter;
import elearning.qsxt.course.adapter2.TrialVideoAdapter;
import elearning.qsxt.course.contract.VideoListPresenter;
import elearning.qsxt.course.contract.VideoListView;
import elearning.qsxt.course.contract.VideoSelectCallback;
import elearning.qsxt.course.download.DownloadManager;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

import java.util.List;

/**
 * 课程目录列表
 */
public class CourseCatalogFragment extends MvpFragment<VideoListView, CoursewarePresenter>
        implements VideoListView, VideoSelectCallback, DownloadManager.DownloadListener2 {
    TextView catalogTitleTv;
    RecyclerView recyclerView;
    private TrialVideoAdapter adapter;
    private DownloadManager downloadManager;
    /**
     * Set to the host activity only when it implements VideoSelectCallback, and null otherwise and
     * after detach, so every relay checks it first.
     */
    private VideoSelectCallback listener;
    private ErrorMsgComponent errorMsg;
    RelativeLayout mContainer;

    /**
     * Reads the activity's current configuration, so it must run while the fragment is attached;
     * getActivity() returns null otherwise.
     */
    private boolean isLandscape() {
        return getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void showVideoList(List<CourseVideoResponse> courseVideos) {
        // An empty list shows the no-data state and leaves any earlier adapter attached.
        if (ListUtil.isEmpty(courseVideos)) {
            errorMsg.onNoData(null);
        } else {
            errorMsg.hideError();
            // Each non-empty result builds a new adapter over the given list with this fragment as
            // its callback, which replaces the previous adapter.
            adapter = new TrialVideoAdapter(getActivity(), courseVideos, this);
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                    // Only the position is passed on; the clicked child view is not used.
                    presenter.selectVideo(i);
                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(adapter);
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Does nothing until recyclerView is bound. Otherwise it redraws the rows, then hides the
     * title in landscape and shows it in portrait.
     */
    public void refreshView() {
        if (recyclerView != null) {
            if (recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
            catalogTitleTv.setVisibility(isLandscape() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Left empty because the presenter is created in initView instead.
     */
    @Override
    public void setPresenter(VideoListPresenter presenter) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof VideoSelectCallback) {
            listener = (VideoSelectCallback) context;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.unsubscribe();
        // Pairs with addListener in onViewCreated, so the shared manager stops notifying a
        // fragment whose view is gone.
        downloadManager.removeListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        errorMsg = new ErrorMsgComponent(getContext(), mContainer);
        downloadManager = DownloadManager.getInstance();
        downloadManager.addListener(this);
        // Loading starts only after errorMsg and the listener are set, because showVideoList uses
        // errorMsg.
        presenter.onViewCreated();
    }

    @Override
    protected void initView() {
        // onViewCreated and the click handler both use this presenter, so it has to exist before
        // them.
        presenter = new CoursewarePresenter(getActivity());
    }

    @Override
    public void showVideoListError(String message) {
        ToastUtil.toast(getActivity(), message);
    }

    @Override
    public void onVideoReset() {
        if (listener != null) {
            listener.onVideoReset();
        }
    }

    @Override
    public void onVideoSelected(CourseVideoResponse response) {
        if (listener != null) {
            listener.onVideoSelected(response);
        }
    }

    @Override
    public void onStateChanged() {
        // The adapter stays null until a non-empty list arrives, so download events before that do
        // nothing.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutId() {
        return 2131493107;
    }
}
