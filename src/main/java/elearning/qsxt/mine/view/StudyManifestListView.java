/*
 * Shows a pull-to-refresh list of study manifests whose pages come from a ManifestActionListener.
 * A pull or refresh calls loadData(false), which asks for offset 0; load-more asks for an offset
 * equal to the number of items already held. The callback stops the spinner, then either replaces
 * or appends items, or reports a problem. Problems appear full-screen through ErrorMsgComponent
 * while the list is empty and as a toast otherwise. Load-more starts off, is turned on after a
 * non-empty page when enableLoadMore allows, and is turned off again when a refresh returns
 * nothing or the last item is removed.
 */
package elearning.qsxt.mine.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;
import com.obrario.libcommon.view.refresh.RefreshListenerAdapter;
import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;
import com.obrario.libcommon.view.refresh.utils.DensityUtil;

import elearning.disposable.R;
import elearning.bean.response.StudyManifest;
import elearning.qsxt.common.swipe.SwipeTouchListener;
import elearning.qsxt.discover.view.ColorDividerDecoration;
import elearning.qsxt.mine.adapter.StudyManifestAdapter;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StudyManifestListView extends FrameLayout {

    /**
     * Handed to the adapter at construction; every change here is followed by an adapter notify
     * call so that rows match the list.
     */
    private List<StudyManifest>    manifests  = new ArrayList<>();
    private StudyManifestAdapter   adapter;
    private ErrorMsgComponent      errorComponent;
    private ManifestActionListener actionListener;
    /**
     * Sent as the limit of each page request; change it before the first load so offsets and
     * limits stay consistent.
     */
    private int pageSize       = 20;
    private boolean enableLoadMore = true;

    private int listType;

    protected RecyclerView recyclerView;

    protected View errorView; // 加载出错时显示的整个view

    protected TwinklingRefreshLayout refreshLayout;

    public StudyManifestListView(Context context, int listType) {
        super(context);
        this.listType = listType;
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_manifest_list, this, true);
        ButterKnife.bind(this, view);
        errorComponent = new ErrorMsgComponent(getContext(), errorView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new ColorDividerDecoration(DensityUtil.dp2px(getContext(), 16), DensityUtil.dp2px(getContext(), 0.5f), Color.parseColor("#EEEEEE")));
        recyclerView.setVerticalScrollBarEnabled(false);

        adapter = new StudyManifestAdapter(R.layout.item_manifest, listType, manifests);
        adapter.setEditMode(false);
        recyclerView.setAdapter(adapter);

        // Only manifests that are not default can be swiped.
        SwipeTouchListener.attach(recyclerView, index -> !manifests.get(index).isDefault());
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setEnableRefresh(true);
        // Load-more stays off until the first non-empty page arrives.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                loadData(true);
            }

            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                loadData(false);
            }
        });
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setShouldEnableLoadMore(boolean shouldEnableLoadMore) {
        this.enableLoadMore = shouldEnableLoadMore;
    }

    public void refresh() {
        this.refreshLayout.startRefresh();
    }

    public void removeManifest(String manifestId) {
        Iterator<StudyManifest> iterator = manifests.iterator();
        while (iterator.hasNext()) {
            StudyManifest manifest = iterator.next();
            if (manifest.getId().equals(manifestId)) {
                // The position is read before removal because notifyItemRemoved needs the old
                // index. Every entry with the id is removed, so duplicates all go.
                int index = manifests.indexOf(manifest);
                iterator.remove();
                adapter.notifyItemRemoved(index);
            }
        }
        // Removing the last item shows the no-manifests message and stops load-more, as there is
        // nothing to page from.
        if (manifests.isEmpty()) {
            // data is empty
            errorComponent.onNoData(getContext().getString(R.string.temp_profile_no_manifests));
            refreshLayout.setEnableLoadmore(false);
        }
    }

    private void loadData(boolean isLoadMore) {
        // Without a listener the spinner is only stopped, so refreshing before setActionListener
        // leaves the list unchanged.
        if (actionListener == null) {
          if (isLoadMore) {
            refreshLayout.finishLoadmore();
          } else {
            refreshLayout.finishRefreshing();
          }
          return;
        }
        errorComponent.hideError();
        // With 40 items held, load-more asks for offset 40 and limit 20; a refresh always asks for
        // offset 0.
        actionListener.loadPage(this, isLoadMore ? manifests.size() : 0, pageSize, (isOk, response) -> {
            if (isLoadMore) {
                refreshLayout.finishLoadmore();
            } else {
                refreshLayout.finishRefreshing();
            }
            if (isOk) {
                if (response.isOk()) {
                    if (ListUtil.isEmpty(response.getData())) {
                        // An empty page during load-more means the end has been reached, so the
                        // held items stay and only a toast is shown.
                        if (isLoadMore) {
                            ToastUtil.toast(getContext(), R.string.page_loadmore_no_more);
                        } else {
                            manifests.clear();
                            adapter.notifyDataSetChanged();
                            errorComponent.onNoData((String) null);
                            refreshLayout.setEnableLoadmore(false);
                        }
                    } else {
                        if (isLoadMore) {
                            manifests.addAll(response.getData());
                        } else {
                            manifests.clear();
                            manifests.addAll(response.getData());
                        }
                        adapter.notifyDataSetChanged();
                        // Load-more is only re-enabled here, so setShouldEnableLoadMore(false)
                        // keeps the list to the pages loaded by refresh.
                        if (enableLoadMore) {
                            refreshLayout.setEnableLoadmore(true);
                        }
                    }
                } else {
                    // The server answered with a failure: a full-screen error appears only when
                    // nothing is shown, otherwise the current items stay and a toast explains.
                    if (manifests.isEmpty()) {
                        if (!TextUtils.isEmpty(response.getMessage())) {
                            errorComponent.onApiError(response.getMessage());
                        } else {
                            errorComponent.onApiError(null);
                        }
                    } else {
                        if (!TextUtils.isEmpty(response.getMessage())) {
                            ToastUtil.toast(getContext(), response.getMessage());
                        } else {
                            ToastUtil.toast(getContext(), R.string.json_requset_fault);
                        }
                    }
                }
            } else {
                // The request did not complete, and the device's connectivity decides between a
                // network message and a generic failure.
                if (NetReceiver.isNetworkError(getContext())) {
                    if (manifests.isEmpty()) {
                        errorComponent.onNetError();
                    } else {
                        ToastUtil.toast(getContext(), R.string.network_error_message);
                    }
                } else {
                    if (manifests.isEmpty()) {
                        errorComponent.onApiError(null);
                    } else {
                        ToastUtil.toast(getContext(), R.string.json_requset_fault);
                    }
                }
            }
        });
    }

  /**
   * A normal row tap calls onItemClick, while a tap on the child view with clickViewId calls
   * onItemLongClick. This listener is also what loadData calls for pages.
   */
  public void setActionListener(final int clickViewId, final ManifestActionListener actionListener) {
        this.actionListener = actionListener;
        this.adapter.setOnItemClickListener((adapter, view, position) -> {
            actionListener.onItemClick(this, manifests.get(position));
        });
        this.adapter.addChildClickListeners((position, view) -> actionListener.onItemLongClick(this, manifests.get(position)), new int[]{clickViewId});
    }

    public interface ManifestActionListener {
        /**
         * offset and limit describe the requested page; callback takes a flag saying whether the
         * request completed, and the response is read only when that flag is true.
         */
        void loadPage(StudyManifestListView listView, int offset, int limit, ResultCallback callback);
        void onItemClick(StudyManifestListView listView, StudyManifest manifest);
        void onItemLongClick(StudyManifestListView listView, StudyManifest manifest);
    }

    public interface ResultCallback {
        void onResult(boolean isNetworkSucceed, JsonResult<List<StudyManifest>> response);
    }
}
