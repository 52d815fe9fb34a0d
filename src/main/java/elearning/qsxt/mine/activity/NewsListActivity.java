/*
 * Shows a paged list of news items for a school. NewsListPresenter owns the loading and the item
 * list, and calls back into this activity through the ExamView methods showEmpty, setRefreshing
 * and showError. The adapter shares the presenter's list, so those callbacks only need to notify
 * it. Pull to refresh reloads the first page, load more asks for the next one, and a tap opens
 * NewsDetailActivity for that item.
 */
package elearning.qsxt.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.view.refresh.RefreshListenerAdapter;
import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

import elearning.bean.response.NewsItems;
import elearning.qsxt.course.boutique.qsdx.activity.MVPBaseActivity;
import elearning.qsxt.course.contract3.ExamPresenter;
import elearning.qsxt.course.contract3.ExamView;
import elearning.qsxt.course.degree.adapter.NewsAdapter;
import elearning.qsxt.course.degree.presenter.NewsListPresenter;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

public class NewsListActivity extends MVPBaseActivity<ExamView, NewsListPresenter> implements ExamView {
  TwinklingRefreshLayout mRefreshLayout;
  RecyclerView mRecyclerView;
  RelativeLayout mContainer;

  private NewsAdapter newsAdapter;

  private ErrorMsgComponent errorMsg;
  /**
   * Set in onCreate from the intent, with a default of 0.
   */
  private Integer schoolId;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Needs mContainer to be assigned already by the view binding.
    errorMsg = new ErrorMsgComponent(this, mContainer);
    schoolId = getIntent().getIntExtra("schoolId", 0);

    initRecyclerView();
    // Must follow initRecyclerView, which creates the adapter that this method attaches the click
    // listener to.
    initEvent();

    errorMsg.showLoading();
    // initData reads the school id from the intent again instead of the field; both use the same
    // key and default.
    initData();
  }


  private void initRecyclerView() {
    // Reads presenter, which is created in initPresenter, so that method must have run by
    // now.
    newsAdapter = new NewsAdapter(2131493393, presenter.getNewsItems());
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    mRecyclerView.setAdapter(newsAdapter);
  }

  private void initData() {
    presenter.loadFirstPage(getIntent().getIntExtra("schoolId",0));
  }

  private void initEvent() {
    mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
      @Override
      public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
        presenter.loadNextPage();
      }

      @Override
      public void onRefresh(TwinklingRefreshLayout refreshLayout) {
        presenter.loadFirstPage(schoolId);
      }
    });
    // Load more starts off and is switched on or off by setRefreshing after each load.
    mRefreshLayout.setEnableLoadmore(false);
    newsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(NewsListActivity.this, NewsDetailActivity.class);
        // Reads from the presenter's list, the same one the adapter shows, so position lines up.
        NewsItems newsItems = presenter.getNewsItems().get(position);
        intent.putExtra("schoolId", schoolId);
        intent.putExtra("newsId", newsItems.getId());
        startActivity(intent);
      }
    });
  }
  @Override
  protected void initPresenter() {
    presenter = new NewsListPresenter();
  }

  @Override
  protected int getContentViewResId() {
    return 2131492960;
  }

  @Override
  public String getLocalClassName() {
    return getString(2131756283);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }


  @Override
  protected String getTitleBarTitle() {
    return "我的新闻";
  }
  @Override
  public void setPresenter(ExamPresenter presenter) {

  }

  @Override
  public void showEmpty() {
    mRefreshLayout.finishRefreshing();
    errorMsg.hideLoading();
    errorMsg.onNoData("暂无数据");
  }

  @Override
  public void setRefreshing(boolean isNoData) {
    // 隐藏错误提示
    if (errorMsg.isErrorShowing()) {
      errorMsg.hideError();
    }
    //隐藏loading
    errorMsg.hideLoading();
    // 结束刷新状态
    mRefreshLayout.finishRefreshing();
    mRefreshLayout.finishLoadmore();
    // 刷新列表
    newsAdapter.notifyDataSetChanged();
    // Load more is enabled exactly when the presenter passes true.
    mRefreshLayout.setEnableLoadmore(isNoData);
  }

  @Override
  public void showError() {
    // 结束刷新状态
    mRefreshLayout.finishRefreshing();
    mRefreshLayout.finishLoadmore();
    // 隐藏loading
    errorMsg.hideLoading();
    // 判断列表是否有数据
    if (ListUtil.isEmpty(presenter.getNewsItems())) {
      if (isNetworkError()) {
        errorMsg.onNetError();
      } else {
        errorMsg.onApiError(getString(2131755257));
      }
    } else {
      showToast(isNetworkError() ? getString(2131756582) : getString(2131755257));
    }
  }
}
