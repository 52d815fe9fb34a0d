/*
 * Shows the quizzes for one tag: first the list passed in the launching intent, later the result
 * of a pull-to-refresh search. A refresh result is filtered by quiz type into taggedQuizzes, then
 * by the tag ID from the intent, and only then replaces quizList, which the adapter reads. Opening
 * an item needs a login token and either a free quiz or an enabled purchase state. Otherwise a
 * purchase dialog leads to order confirmation, and its result is checked to enable that state.
 */
package elearning.qsxt.course.boutique.qsdx.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrario.libbase.bean.JsonResult;
import com.obrario.libbase.instance.InstanceCache;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.view.refresh.RefreshListenerAdapter;
import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

import edu.zalteno.qsxt.R;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.SearchQuizRequest;
import elearning.bean.response.CourseQuizResponse;
import elearning.bean.response.SearchQuizResponse;
import elearning.bean.response.Offer;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.common.login.activity.LoginActivity;
import elearning.qsxt.common.ui.DialogHelper;
import elearning.qsxt.course.boutique.qsdx.adapter.TagQuizListAdapter;
import elearning.qsxt.course.model.CourseTab;
import elearning.qsxt.course.boutique.qsdx.scroll.ScrollTracker;
import elearning.qsxt.course.coursecommon.manager.CourseOrderChecker;
import elearning.qsxt.quiz.activity.QuizDetailActivity;
import elearning.qsxt.utils.LocalCacheUtils;
import elearning.qsxt.utils.misc.ResourceUtils;
import elearning.qsxt.utils.util.dialog.ConfirmListener;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 标签列表
 */
public class TagQuizListActivity extends BasicActivity {

  /**
   * Filled by TagQuizListActivity_ViewBinding; binding must happen before initView uses them.
   */
  @BindView(R.id.recyclerView_view) RecyclerView mRecyclerView;
  @BindView(R.id.container) RelativeLayout mContainer;
  @BindView(R.id.refresh_layout) TwinklingRefreshLayout mRefreshLayout;

  /**
   * Backing list of the adapter. It is cleared and refilled in place, so the adapter keeps the
   * same object and click positions index straight into it.
   */
  private List<CourseQuizResponse> quizList = new ArrayList<>();
  /**
   * Rows of type 11 from the latest refresh, used as the input to getQuizzesByTag.
   */
  private List<CourseQuizResponse> taggedQuizzes = new ArrayList<>();
  private TagQuizListAdapter quizAdapter;
  protected ErrorMsgComponent errorComponent;
  private int quizTag;
  private Disposable refreshDisposable;
  /**
   * Its enabled flag unlocks paid quizzes in the click handler and is set after a confirmed
   * payment.
   */
  private ScrollTracker purchaseState = ScrollTracker.getInstance();

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Order matters: initData uses errorComponent from initView and quizAdapter from
    // setupRecyclerView.
    initView();
    setupRecyclerView();
    initData();
    setupListeners();
  }

  protected void initView() {
    errorComponent = new ErrorMsgComponent(this, mContainer);
    mRefreshLayout.setTargetView(mRecyclerView);
    mRefreshLayout.setEnableLoadmore(false);
  }

  private void setupRecyclerView() {
    quizAdapter = new TagQuizListAdapter(R.layout.qsdx_tag_quiz_item, quizList);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    mRecyclerView.setAdapter(quizAdapter);
  }

  protected void initData() {
    quizTag = getIntent().getIntExtra("quiz_tag", 0);
    // Cast without a check, so the extra must hold a serialized list of CourseQuizResponse.
    List<CourseQuizResponse> quizes = (List<CourseQuizResponse>) getIntent().getSerializableExtra("quizList");
    if (ListUtil.isEmpty(quizes)) {
      errorComponent.onNoData(getString(R.string.empty_data_tips));
    } else {
      quizList.clear();
      quizList.addAll(quizes);
      quizAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Sends an empty SearchQuizRequest on the io scheduler and delivers the result or error on the
   * main thread. Both schedulers pass through SchedulerHelper.selectScheduler.
   */
  private void requestQuizList() {
    //网络请求
    refreshDisposable = InstanceCache.getInstance(ElearningRemoteApi.class)
        .searchQuiz(new SearchQuizRequest())
        .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
        .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
        .subscribe(new Consumer<JsonResult<SearchQuizResponse>>() {
          @Override public void accept(JsonResult<SearchQuizResponse> result) {
            handleResult(result);
          }
        }, new Consumer<Throwable>() {
          @Override public void accept(Throwable throwable) {
            handleError(throwable);
          }
        });

  }

  /**
   * finishLoading runs first, so the spinner stops and any old error view is hidden before a new
   * state is chosen. A non-ok result shows the server message, or the generic API error text when
   * that message is empty.
   */
  private void handleResult(JsonResult<SearchQuizResponse> result) {
    //完成刷新
    finishLoading();

    if (result.isOk()) {
      if (result.getData() != null && !ListUtil.isEmpty(result.getData().getRows())) {
        showQuizzes(result.getData().getRows());
      } else {
        showEmptyState();
      }
    } else {
      showError(TextUtils.isEmpty(result.getMessage()) ? getString(R.string.api_error_tips) : result.getMessage());
    }
  }

  /**
   * Every thrown error maps to the generic API text; showError still prefers the network-error
   * view when isNetworkError reports one.
   */
  private void handleError(Throwable throwable) {
    finishLoading();
    showError(getString(R.string.api_error_tips));
  }

  /*
     * 完成刷新
     */
  private void finishLoading() {
    mRefreshLayout.finishRefreshing();
    errorComponent.hideError();
  }

  /*
    * 显示空状态
    */
  private void showEmptyState() {
    // With nothing listed, a full-page state replaces the list. With items already shown, they
    // stay and only a toast appears; for example, a refresh with no matching quizzes keeps the
    // list from the intent.
    if (ListUtil.isEmpty(quizList)) {
      if (isNetworkError()) {
        errorComponent.onNetError();
      } else {
        errorComponent.onNoData(getString(R.string.empty_data_tips));
      }
    } else {
      showToast(isNetworkError() ? getString(R.string.net_fail) : getString(R.string.empty_data_tips));
    }
  }

  /*
  * 显示错误信息
  */
  private void showError(String message) {
    // Same split as showEmptyState: a network failure wins over the given message, both for the
    // full-page view and for the toast.
    if (ListUtil.isEmpty(quizList)) {
      if (isNetworkError()) {
        errorComponent.onNetError();
      } else {
        errorComponent.onApiError(message);
      }
    } else {
      showToast(isNetworkError() ? getString(R.string.net_fail) : message);
    }
  }

  private void showQuizzes(List<CourseQuizResponse> data) {
    taggedQuizzes.clear();
    // taggedQuizzes is cleared first, so rows from an earlier refresh do not pile up.
    for (CourseQuizResponse dataa : data) {
      if (dataa.getType() == 11) taggedQuizzes.add(dataa);
    }

    List<CourseQuizResponse> list = getQuizzesByTag(quizTag);
    // When no quiz matches the tag, quizList is left unchanged.
    if (ListUtil.isEmpty(list)) {
      showEmptyState();
    } else {
      quizList.clear();
      quizList.addAll(list);
      quizAdapter.notifyDataSetChanged();
    }
  }

  /**
   * 根据标签获取对应习题列表
   *
   * @param id 标签Id
   */
  public List<CourseQuizResponse> getQuizzesByTag(int id) {
    // Checks every tag of every type-11 quiz and adds the quiz once per matching tag, so a quiz
    // that lists the same tag ID twice appears twice. Quizzes without tags are skipped, and
    // taggedQuizzes itself is not changed.
    List<CourseQuizResponse> list = new ArrayList<>();
    if (!ListUtil.isEmpty(taggedQuizzes)) {
      for (CourseQuizResponse quiz : taggedQuizzes) {
        if (!ListUtil.isEmpty(quiz.getQuizTags())) {
          for (CourseTab quizTag : quiz.getQuizTags()) {
            if (quizTag.getId() == id) {
              list.add(quiz);
            }
          }
        }
      }
    }
    return list;
  }

  private void setupListeners() {

    quizAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // An empty login token sends the user to LoginActivity. A logged-in user opens the quiz if
        // it is free or purchaseState is enabled, and otherwise gets the purchase dialog.
        final CourseQuizResponse chapterQuiz = quizList.get(position);
        //判断是否登陆
        if (!TextUtils.isEmpty(LocalCacheUtils.getLoginToken())) {
          //判断是否收费
          if (chapterQuiz.isFree() || purchaseState.isEnabled()) {
            openQuizDetail(chapterQuiz);
          } else {
            showPurchaseDialog();
          }
        } else {
          Intent intent = new Intent(TagQuizListActivity.this, LoginActivity.class);
          startActivity(intent);
        }
      }
    });

    mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
      @Override
      public void onRefresh(TwinklingRefreshLayout refreshLayout) {
        // Offline, the refresh ends at once with a toast, no request is sent, and the current list
        // stays.
        if (isNetworkError()) {
          mRefreshLayout.finishRefreshing();
          showToast(getString(R.string.net_fail));
        } else {
          requestQuizList();
        }
      }
    });

  }

  private void openQuizDetail(CourseQuizResponse quiz) {
    Intent intent = new Intent(this, QuizDetailActivity.class);
    intent.putExtra("title", "精选习题");
    intent.putExtra("quizId", quiz.getId());
    intent.putExtra("quizTitle", quiz.getTitle());
    intent.putExtra("canCollect", false);
    intent.putExtra("dataTrackQuizType", ResourceUtils.getString(R.string.predegree_exercise));
    startActivity(intent);
  }

  @Override protected String getTitleBarTitle() {
    return getIntent().getStringExtra("quiz_name");
  }

  @Override protected int getContentViewResId() {
    return R.layout.qsdx_tag_quiz_list;
  }

  /**
   * 购买确认对话框
   */
  protected void showPurchaseDialog() {
    DialogHelper.showDialogWithTwoButtons(this, getString(R.string.purchase),
        getString(R.string.purchase_confirm_tips), getString(R.string.cancel), getString(R.string.purchase),
        new ConfirmListener() {
          @Override public void onConfirm() {
            purchaseCourse();
          }
        });
  }

  /**
   * 转入购买
   */
  public void purchaseCourse() {
    // Loads the offer for the catalog ID of the cached course request and opens
    // OrderConfirmActivity with request code 0x03E9, which onActivityResult matches. A load error
    // is shown as a toast, using the network-failure text when isNetworkError reports one.
    CourseOrderChecker.getInstance().loadCourseOffer(LocalCacheUtils.getCourseDetailRequest().getCatalogId(),
        new CourseOrderChecker.OrderCallback() {
      @Override public void onOffer(Offer offer) {
        Intent intent = new Intent(TagQuizListActivity.this, OrderConfirmActivity.class);
        intent.putExtra("currentOffer", offer);
        startActivityForResult(intent, 0x03E9);
      }

      @Override public void onError(String errorMsg) {
        if (TagQuizListActivity.this.isNetworkError()) {
          TagQuizListActivity.this.showToast(TagQuizListActivity.this.getString(R.string.net_fail));
        } else {
          TagQuizListActivity.this.showToast(errorMsg);
        }
      }
    });
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Paid status is rechecked whatever the result code, even after a cancelled order. Only a
    // status of 1 enables purchaseState and notifies its listeners, which lets paid items open
    // from this list.
    if (requestCode == 0x03E9) {
      CourseOrderChecker.getInstance().checkPaidOffer(LocalCacheUtils.getCourseDetailRequest().getCatalogId(),
          new CourseOrderChecker.PaidStatusCallback() {
        @Override public void onResult(int paidStatus) {
          if (paidStatus == 1) {
            purchaseState.setEnabled(true);
            purchaseState.notifyListeners();
          }
        }
      });
    }
  }

  @Override protected void onDestroy() {
    // Disposing stops a pending search from calling back into the views of a destroyed activity.
    if (refreshDisposable != null) {
      refreshDisposable.dispose();
    }
    super.onDestroy();
  }

}
