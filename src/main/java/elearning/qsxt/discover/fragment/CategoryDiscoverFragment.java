/*
 * Shows a list of discover resources of one resource type, loaded through
 * CategoryDiscoverPresenter, and reports selections, completion and errors to a host through
 * Callback. newInstance puts the type in the arguments and initView builds the presenter from it,
 * so the presenter must exist before onViewCreated, which reads its resource list. The first
 * refresh runs once, from onViewCreated or setUserVisibleHint, whichever first sees the fragment
 * visible. The presenter calls back through the View2 methods: setEmpty toggles a progress dialog,
 * showLoading redraws the list, and showResource and showError forward to the listener.
 */
package elearning.qsxt.discover.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;
import com.obrario.libcommon.view.refresh.RefreshListenerAdapter;
import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

import edu.zalteno.qsxt.R;

import elearning.bean.response.ErrorResponse;
import elearning.bean.response.SearchCatalogResponse;
import elearning.qsxt.common.ui.DialogHelper;
import elearning.qsxt.common.ui.ProgressDialog2;
import elearning.qsxt.course.boutique.qsdx.fragment.MvpFragment;
import elearning.qsxt.discover.adapter.DiscoverResourceAdapter;
import elearning.qsxt.discover.contract.SearchCatalogContract;
import elearning.qsxt.discover.presenter.CategoryDiscoverPresenter;
import elearning.qsxt.utils.ErrorDispatcher;
import elearning.qsxt.utils.misc.ClickThrottle;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

/**
 * Discover Category Fragment
 */
public class CategoryDiscoverFragment extends MvpFragment<SearchCatalogContract.View2, CategoryDiscoverPresenter> implements SearchCatalogContract.View2 {

    @BindView(R.id.load_more_layout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.item_list)
    RecyclerView recyclerView;
    @BindView(R.id.container)
    RelativeLayout mContainer;

    /**
     * Optional host callback; every forward checks it for null, so events are dropped when none is
     * set.
     */
    private Callback listener;

    protected ErrorMsgComponent errorMsg;

    //数据加载进度条
    private ProgressDialog2 loadingDialog;

    private DiscoverResourceAdapter adapter;

    /**
     * When false, neither onViewCreated nor setUserVisibleHint starts a load on its own.
     */
    private boolean shouldLoadOnVisible = true;
    /**
     * Cleared before the first automatic refresh, so only one of the two entry points ever
     * triggers it.
     */
    private boolean needsInitialLoad = true;

    /**
     * The key must match the one read in initView; if no type is stored, initView falls back to 0.
     */
    public static CategoryDiscoverFragment newInstance(int resourceType) {
        CategoryDiscoverFragment fragment = new CategoryDiscoverFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("argumentsResourceType", resourceType);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setShouldLoadOnVisible(boolean shouldLoadOnVisible) {
        this.shouldLoadOnVisible = shouldLoadOnVisible;
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    @Override
    protected void initView() {
        // getArguments() is expected to be non-null, which newInstance guarantees.
        presenter = new CategoryDiscoverPresenter(getActivity(),
                getArguments().getInt("argumentsResourceType", 0));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        setupRecyclerView();
        setupRefreshLayout();
        // Covers the case where the fragment is already visible when its view is created.
        if (shouldLoadOnVisible && getUserVisibleHint() && needsInitialLoad) {
            needsInitialLoad = false;
            presenter.refresh(false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (shouldLoadOnVisible && isVisibleToUser && needsInitialLoad) {
            // Before initView the presenter is null; the flag then stays true, so onViewCreated
            // still does the first load.
            if (presenter != null) {
                needsInitialLoad = false;
                presenter.refresh(false);
            }
        }
    }

    private void initViews() {
        errorMsg = new ErrorMsgComponent(getContext(), mContainer);
        // Pull-to-refresh and load-more gestures are both switched off here.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setNestedScrollingEnabled(false);
    }

    private void setupRecyclerView() {
        // The adapter holds the presenter's own resource list, so presenter updates show up after
        // notifyDataSetChanged, as in showLoading.
        adapter = new DiscoverResourceAdapter(getActivity(), presenter.getResources());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // With no network the click only shows a toast and never reaches the presenter.
                if (NetReceiver.isNetworkError(getActivity())) {
                    ToastUtil.toast(getActivity(), getResources().getString(R.string.net_fail));
                    return;
                }
                // The item is passed to the presenter only when ClickThrottle returns true for this
                // view.
                if (ClickThrottle.allowByViewTag(view)) {
                    presenter.onItemClick(position);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView. getAdapter().notifyDataSetChanged();
    }

    private void setupRefreshLayout() {
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                if (NetReceiver.isNetworkError(getActivity())) {
                    ToastUtil.toast(getActivity(), getActivity().getString(R.string.net_fail));
                    // Without finishLoadmore the load-more indicator would keep spinning after
                    // this early return.
                    refreshLayout.finishLoadmore();
                    return;
                }
                presenter.loadNextPage();
            }
        });
    }

    public void retryLoad() {
        // isViewDestroyed comes from MvpFragment; it stops this method from touching views that no
        // longer exist.
        if (isViewDestroyed) {
            return;
        }
        if (NetReceiver.isNetworkError(getActivity())) {//网络不可用

            // An empty list shows the error as a full view, while a non-empty list keeps its items
            // and shows only a toast.
            showError(new ErrorResponse().erroType(ErrorResponse.ErrorType.NET_ERROR).showType(
                    ListUtil.isEmpty(presenter.getResources()) ?  ErrorResponse.ShowType.VIEW : ErrorResponse.ShowType.TOAST));
        } else {
            // Passes true, unlike the automatic first loads, which pass false.
            presenter.refresh(true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_category_discover;
    }

    @Override
    public void setPresenter(Object presenter) {

    }

    @Override
    public void showResource(SearchCatalogResponse.SearchCatalogResource resource) {
        if (listener != null) {
            listener.onResourceSelected(resource);
        }
    }

    @Override
    public void setEmpty(boolean isEmpty) {
        // true shows the loading dialog, creating it on the first call and reusing it after that;
        // false dismisses it if it exists.
        if (isEmpty) {
            if (loadingDialog == null) {
                loadingDialog = DialogHelper.showProgressDialog(getActivity(), "正在加载...");
            } else {
                loadingDialog.show();
            }
        } else {
            if (loadingDialog != null) {
                loadingDialog.dismissIfActive();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void showLoading() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError(ErrorResponse response) {
        if (listener != null) {
            // A null response means the load finished without error; a non-null one passes its
            // message to the host.
            if (response == null) {
                listener.onLoadComplete();
            } else {
                listener.onErrorMessage(response.getErrorMsg());
            }
        }
        if (refreshLayout != null) {
            refreshLayout.finishLoadmore();
        }
        // Any earlier error is cleared first, so a null response leaves no error on screen and a
        // new one replaces the old.
        errorMsg.hideError();
        if (response != null) {
            ErrorDispatcher.dispatch(getContext(), errorMsg, response);
        }

    }

    /**
     * Implemented by the host that wants to hear about item selection, load completion and error
     * messages.
     */
    public interface Callback {
        void onResourceSelected(SearchCatalogResponse.SearchCatalogResource resource);
        void onLoadComplete();
        void onErrorMessage(String message);
    }
}
