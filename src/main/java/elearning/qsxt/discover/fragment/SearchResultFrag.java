/*
 * Shows paged search results for one resource type and lets the user narrow them with condition
 * filters, acting as the SettingsView for a SearchResultPresenter that holds the result list and
 * does the loading. initView builds the presenter from the fragment arguments, then initPresenter
 * wires the error component, adapter and listeners. Loads are started by search,
 * setUserVisibleHint, retry or load-more. The presenter reports back through onSyncStarted,
 * showStatus, showHint and setSwitchEnabled, and filter choices flow back to it through
 * filterParams and getParams.
 */
package elearning.qsxt.discover.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrario.libcommon.dialog.CustomDialogUtils;
import com.obrario.libcommon.dialog.ProgressDialog;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;
import com.obrario.libcommon.view.refresh.RefreshListenerAdapter;
import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;
import com.obrario.libcommon.view.refresh.utils.DensityUtil;

import elearning.bean.request.SearchCatalogRequest;
import com.obrario.libcommon.R;
import elearning.qsxt.adapter.SearchCatalogAdapter;
import elearning.qsxt.contract.SettingsView;
import elearning.qsxt.course.boutique.qsdx.fragment.MvpFragment;
import elearning.qsxt.discover.presenter.SearchResultPresenter;
import elearning.qsxt.discover.view.ColorDividerDecoration;
import elearning.qsxt.discover.view.SearchConditionSelectView;
import elearning.qsxt.discover.view.SearchFilterSelectView;
import elearning.qsxt.utils.misc.ClickThrottle;
import elearning.qsxt.utils.analytics.BiEventBuilder;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

import java.util.Map;

public class SearchResultFrag extends MvpFragment<SettingsView,SearchResultPresenter> implements SettingsView {

  SearchConditionSelectView searchConditionSelectView;
  TwinklingRefreshLayout mRefreshLayout;
  RecyclerView mRecyclerView;
  RelativeLayout mContainer;
  ImageView backToTopImg;

  LinearLayout grayLineContainer;

  private SearchCatalogAdapter adapter;
  private LinearLayoutManager layoutManager;
  /**
   * A single progress dialog reused across setSwitchEnabled calls.
   */
  private ProgressDialog progressDialog11;
  private ErrorMsgComponent errorMsgComponent;

  /**
   * Latest filter selection from the condition view; returned by getParams and emptied by each new
   * search.
   */
  private Map<String, String> filterParams;

  /**
   * True until the first search, which skips resetFilter because there is nothing to reset yet.
   */
  private boolean firstLoad = true;
  /**
   * Set when the fragment becomes visible before its root view exists; initPresenter then runs the
   * deferred load.
   */
  private boolean pendingLoad = false;
  /**
   * Mirrors the last setUserVisibleHint value; search loads immediately only when this is true.
   */
  private boolean visibleToUser = false;
  private int resourceType;

  private void initAdapter() {
    // The adapter is built over the presenter's resource list, so the presenter must already
    // exist, which initView ensures.
    adapter = new SearchCatalogAdapter(getActivity(), presenter.getResources());
    layoutManager = new LinearLayoutManager(getActivity());
    mRecyclerView.setLayoutManager(layoutManager);
    mRecyclerView.setAdapter(adapter);
  }

  private void setListeners() {
    // Pull-to-refresh and over-scroll are off; only load-more at the bottom is used.
    mRefreshLayout.setEnableRefresh(false);
    mRefreshLayout.setEnableOverScroll(false);
    adapter.setHighlightEnabled(true);
    mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
      @Override
      public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
        // When offline, finishLoadmore is still called so the load-more state ends without a
        // request.
        if (NetReceiver.isNetworkError(getActivity())) {
          ToastUtil.toast(getActivity(), getActivity().getString(R.string.check_net));
          refreshLayout.finishLoadmore();
        } else {
          presenter.loadNextPage();
        }
      }
    });
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        if (NetReceiver.isNetworkError(getActivity())) {
          ToastUtil.toast(getActivity(), getResources().getString(R.string.check_net));
        } else {
          // ClickThrottle decides per view whether this tap goes through; its records are cleared
          // in onStop.
          if (ClickThrottle.allowByViewTag(view)) {
            presenter.openResource(i, getActivity());
          }
        }
      }
    });
    errorMsgComponent.setRetryListener(new ErrorMsgComponent.ReTryListener() {
      @Override
      public void onRetry() {
        // Retry hides the error panel and starts again from the first page.
        errorMsgComponent.hideError();
        presenter.loadFirstPage();
      }
    });
    mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int state) {
        super.onScrollStateChanged(recyclerView, state);
        // Skipped once the view is destroyed, since unbind sets backToTopImg to null.
        if (!isViewDestroyed) {
          LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
          // The back-to-top button is hidden only while item 0 is the first visible row; once row
          // 5 is at the top, for example, it shows.
          boolean isScrollToTop = layoutManager.findFirstVisibleItemPosition() == 0;
          backToTopImg.setVisibility(isScrollToTop ? View.GONE : View.VISIBLE);
        }
      }
    });
  }

  private void initErrorAndDecoration() {
    errorMsgComponent = new ErrorMsgComponent(getActivity(), mContainer);
    ColorDividerDecoration colorDividerDecoration = new ColorDividerDecoration(DensityUtil.dp2px(0.5f), getResources().getColor(R.color.gray_color_d5d5d5));
    mRecyclerView.addItemDecoration(colorDividerDecoration);
  }

  /**
   * Puts the error component into its loading state before a first-page load.
   */
  private void clearErrorView() {
    errorMsgComponent.showLoading();
  }

  /**
   * Ends every in-progress state: error panel, loading state and load-more footer.
   */
  private void finishRefreshing() {
    errorMsgComponent.hideError();
    errorMsgComponent.hideLoading();
    mRefreshLayout.finishLoadmore();
  }

  /**
   * Drops the presenter's filter and results and hides the condition view, so a new search starts
   * unfiltered with load-more enabled again.
   */
  private void resetFilter() {
    presenter.filter = null;
    setConditionViewVisible(false);
    grayLineContainer.setVisibility(View.GONE);
    mRefreshLayout.setEnableLoadmore(true);
    presenter.getResources().clear();
    resetSettings();
  }

  @Override
  public void resetSettings() {
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  public Map<String, String> getParams() {
    return filterParams;
  }

  @Override
  public void onSaveClicked() {
    finishRefreshing();
    adapter.notifyDataSetChanged();
  }
  /**
   * Does nothing when there are no results; runs on a back-to-top button click.
   */
  protected void backToTop() {
    if (!ListUtil.isEmpty(presenter.getResources())) {
      mRecyclerView.smoothScrollToPosition(0);
    }
  }

  @Override
  public void onBackClicked() {
    finishRefreshing();
    adapter.notifyDataSetChanged();
  }

  @Override
  public void setPresenter(Object presenter) {

  }

  /**
   * Runs when filter conditions are ready: it shows the condition view and fills it from
   * presenter.filter, which must be non-null here. The request categories are passed as the page
   * name only when the condition index is 2; otherwise an empty string is passed. Picking a filter
   * stores its params and reloads through refreshWithKeyword.
   */
  @Override
  public void onSyncStarted() {
    if (isViewDestroyed) {
      return;
    }
    setConditionViewVisible(true);
    String pageName="";
    if (!TextUtils.isEmpty(presenter.getRequestCats())) {
      if (presenter.getConditionIndex() == 2) {
        pageName=presenter.getRequestCats();
      }
    }
    searchConditionSelectView.setConditions(presenter.filter.getConditions(), new SearchFilterSelectView.SelectionListener() {
      @Override
      public void onSelected(Map<String, String> filterParams) {
        SearchResultFrag.this.filterParams = filterParams;
        presenter.refreshWithKeyword();
      }
    },pageName,presenter.getSelectedCats());
  }

  @Override
  public void onStop() {
    super.onStop();
    ClickThrottle.clearRecords();
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    visibleToUser=isVisibleToUser;
    if (searchConditionSelectView != null) {
      searchConditionSelectView.setFilterVisible(isVisibleToUser);
    }
    if (isVisibleToUser && presenter!=null && ListUtil.isEmpty(presenter.getResources())) {
      if (rootView != null) {
        reloadData();
      } else {
        pendingLoad = true;
      }
    }
  }

  @Override
  protected void initPresenter() {
    super.initPresenter();
    initErrorAndDecoration();
    initAdapter();
    setListeners();
    if (pendingLoad) {
      reloadData();
    }
  }

  @Override
  protected void initView() {
    // The presenter is created only once, so later calls from search keep the same presenter and
    // its state.
    if (presenter == null) {
      resourceType = getArguments().getInt("argumentsResourceType");
      String resourceTypeString = getArguments().getString("argumentsResourceTypeString");
      presenter = new SearchResultPresenter(resourceType, resourceTypeString);
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.frag_search_result;
  }

  public boolean isConditionSelectVisible() {
    // Returns whatever collapseFilter() reports, or false while the view is not bound.
    return searchConditionSelectView != null && searchConditionSelectView.collapseFilter();
  }

  public void reloadData() {
    clearErrorView();
    errorMsgComponent.hideError();
    presenter.loadFirstPage();
  }

  private void setConditionViewVisible(boolean visible) {
    if (searchConditionSelectView == null) {
      return;
    }
    searchConditionSelectView.setVisibility(visible ? View.VISIBLE : View.GONE);
    if (!visible) {
      searchConditionSelectView.hideFilterView();
    }
  }

  @Override
  public void showHint(String hint) {
    if (isNetworkError()) {
      hint = getString(R.string.check_net);
    } else if (TextUtils.isEmpty(hint)) {
      hint = getString(R.string.txt_search_data_empty);
    }
    showToastMessage(hint);
  }

  public void search(SearchCatalogRequest request) {
    // initView ensures a presenter exists even if search is called before view setup.
    initView();
    presenter.setRequest(request);
    if (null != filterParams) {
      filterParams.clear();
    }
    // Every search after the first clears the old filter and results; while the fragment is
    // hidden, the load waits for setUserVisibleHint.
    if (!firstLoad) {
      resetFilter();
    } else {
      firstLoad = false;
    }
    if (visibleToUser) {
      clearErrorView();
      presenter.loadFirstPage();
    }
  }

  @Override
  public void setWifiOnly(boolean isWifiConnected) {
    // Load-more is allowed only when the presenter reports a Wi-Fi connection.
    mRefreshLayout.setEnableLoadmore(isWifiConnected);
  }

  @Override
  public void showStatus(String errorMsg) {
    finishRefreshing();
    if (NetReceiver.isNetworkError(getActivity())) {
      errorMsg = getString(R.string.check_net);
    }
    if (ListUtil.isEmpty(presenter.getResources())) {
      if (NetReceiver.isNetworkError(getActivity())) {
        errorMsgComponent.setErrorVisible(true);
        errorMsgComponent.setCustomMessage(errorMsg);
        errorMsgComponent.onNetError();
      } else {
        errorMsgComponent.setErrorVisible(false);
        errorMsgComponent.onNoData(errorMsg);
      }
      backToTopImg.setVisibility(View.GONE);
      adapter.notifyDataSetChanged();
    } else {
      ToastUtil.toast(getActivity(), errorMsg);
    }
  }

  @Override
  public void setSwitchEnabled(boolean enabled) {
    if (enabled) {
      if (null == progressDialog11) {
        progressDialog11 = CustomDialogUtils.showProgressDialog(getActivity());
      } else {
        progressDialog11.show();
      }
    } else {
      if (progressDialog11 != null) {
        progressDialog11.dismissSafety();
      }
    }
  }

  public void fillBiInfo(BiEventBuilder log) {
    // Skipped before the presenter exists.
    if (null != presenter) {
      presenter.fillBiInfo(log);
    }
  }
}
