/*
 * Lists the course materials from CourseDetailManager in a RecyclerView and refills the list on
 * every onDone callback. Tapping a fully downloaded material opens it in MaterialOnlineActivity
 * with a study record and marks it as last studied. Tapping one not yet downloaded passes it to
 * pauseDownload, but only if network use is allowed. The last-studied id is stored in
 * StudyProgressCache under the key for content type 23, and the adapter highlights it.
 */
package elearning.qsxt.course.train.frag;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrario.libcommon.download.DownloadIndicator;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.view.refresh.RefreshListenerAdapter;
import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

import elearning.bean.response.CourseMaterialResponse;
import elearning.qsxt.common.analytics.TrackedFragment;
import elearning.qsxt.common.callback.DoneCallback;
import elearning.qsxt.common.swipe.SwipeTouchListener;
import elearning.qsxt.course.adapter4.CourseMaterialAdapter;
import elearning.qsxt.course.boutique.qsdx.activity.MaterialOnlineActivity;
import elearning.qsxt.course.coursecommon.model.CourseDetailManager;
import elearning.qsxt.course.download.DownloadItem;
import elearning.qsxt.utils.StudyProgressCache;
import elearning.qsxt.utils.misc.UiUtil;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题培训章节资料列表页面
 *
 */
public class MaterialFrag extends TrackedFragment implements DoneCallback {

    /**
     * The adapter gets this same list, so it is cleared and refilled in place.
     */
    private List<CourseMaterialResponse> materials = new ArrayList<>();
    private CourseMaterialAdapter adapter;

    protected ErrorMsgComponent errorMsg;
    TwinklingRefreshLayout refreshLayout;
    RecyclerView mRecyclerView;
    RelativeLayout mContainer;

    private void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setHasFixedSize(true);
        errorMsg = new ErrorMsgComponent(getActivity(), mContainer);
        adapter = new CourseMaterialAdapter(materials, this);
        adapter.setSelectedId(loadSelectedId());
        mRecyclerView.setAdapter(adapter);
        // Fills the list at once from the manager's current data.
        onDone();
    }

    private void initListeners() {
        adapter.setOnItemChildClickListener((baseAdapter, view, position) -> {
            final CourseMaterialResponse material = materials.get(position);
            if (adapter.getDownloadState(material) == DownloadIndicator.INDICATOR_STATE.FINISHED) {
                // The item has content type 23, and its study-record flag makes the opened page
                // create a study record.
                DownloadItem item = new DownloadItem("CourseMaterialDetailPage", material);
                item.setContentType(23);
                item.setCreateStudyRecord(true);
                Intent intent = MaterialOnlineActivity.createMaterialIntent(getActivity(), item);
                getActivity().startActivity(intent);
                saveSelectedId(material.getId());
                // Redraws all rows so the highlight moves to the newly opened material.
                adapter.notifyDataSetChanged();
            } else if (UiUtil.checkNetworkAllowed(getActivity(),false)) {
                adapter.pauseDownload(material);
            }
        });
        adapter.addChildClickListeners(
                (position, view) -> {
                    CourseMaterialResponse material = adapter.getItem(position);
                    adapter.removeController(material);
                    adapter.notifyItemChanged(position);
                },
                new int[]{2131296894});

        SwipeTouchListener.attach(mRecyclerView,
                position -> {
                    CourseMaterialResponse material = adapter.getItem(position);
                    return adapter.getDownloadProgress(material) > 0;
                });
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Offline, the spinner is stopped here; online, the spinner is stopped in onDone.
                if (isNetworkError()) {
                    showToastMessage(MaterialFrag.this.getString(2131756582));
                    refreshLayout.finishRefreshing();
                } else {
                    CourseDetailManager.getInstance().reload();
                }
            }
        });
    }

    /**
     * Updates the adapter highlight and the stored id together, under the same key that
     * loadSelectedId reads.
     */
    public void saveSelectedId(int selectedId) {
        adapter.setSelectedId(selectedId);
        StudyProgressCache.putInt(StudyProgressCache.peixunLastStudyKey(23), selectedId);
    }

    @Override
    protected int getLayoutId() {
        return 2131493087;
    }

    @Override
    public void onDone() {
        // Callbacks can arrive after the view is destroyed, when the bound views are no longer
        // usable.
        if (isViewDestroyed) {
            return;
        }
        refreshLayout.finishRefreshing();
        materials.clear();
        List<CourseMaterialResponse> list = CourseDetailManager.getInstance().getMaterials();
        // A null or empty list shows the no-data message and leaves the list empty.
        if (ListUtil.isEmpty(list)) {
            errorMsg.onNoData((String) null);
        } else {
            materials.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        CourseDetailManager.getInstance().removeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers before initView; initListeners must follow initView, which creates the adapter
        // it uses.
        CourseDetailManager.getInstance().addListener(this);
        initView();
        initListeners();
    }

    public int loadSelectedId() {
        return StudyProgressCache.getInt(StudyProgressCache.peixunLastStudyKey(23));
    }
}
