/*
 * Lists forum topics written by the current user, ten per page, with load more enabled, and opens
 * a topic's detail screen on tap. Paging state, the items list and the empty and error states come
 * from BasicListActivity. This class builds the search request for pageIndex and feeds the answer
 * back through onDataLoaded or onRequestError.
 */
package elearning.qsxt.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrario.libbase.bean.JsonResult;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.ForumSearchRequest;
import elearning.bean.response.ErrorResponse;
import elearning.bean.response.ForumSearchResponse;
import elearning.disposable.DisposableManager;
import elearning.qsxt.common.framwork.activity.BasicListActivity;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.course.degree.activity.TopicDetailActivity;
import elearning.qsxt.course.degree.adapter.ForumTopicAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import com.obrario.libbase.bll.ServiceManager;

public class MyTopicsActivity extends BasicListActivity<ForumSearchResponse.Item> {

  private int schoolId ;
  /**
   * Taken from the last successful page and passed on to every detail screen opened afterwards.
   */
  private boolean isForumForbidden = false;

  @Override
  protected void initParams() {
    schoolId = getIntent().getIntExtra("schoolId",0);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registers this lifecycle with DisposableManager, which loadPage then uses as the key for
    // each request's subscription.
    DisposableManager.getInstance().observe(getLifecycle());
    enableLoadMore();
  }

  @Override
  protected String getTitleBarTitle() {
    return getString(2131756127);
  }

  @Override
  protected void loadPage() {
    ForumSearchRequest request = new ForumSearchRequest(pageIndex);
    request.setSchoolId(schoolId);
    // Class id defaults to -1 when the caller passes none, while school id defaults to 0 in
    // initParams.
    request.setClassId(getIntent().getIntExtra("classId",-1));
    request.setAuthorId(UserManager.getInstance().getUserId());
    request.setCourseId(null);
    request.setPeriodId(null);
    request.setPageSize(10);
    Disposable disposable = ServiceManager.getService(ElearningRemoteApi.class).searchForum(request)
        .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
        .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
        .subscribe(new Consumer<JsonResult<ForumSearchResponse>>() {
          @Override
          public void accept(JsonResult<ForumSearchResponse> jsonResult) {
            // An OK result with null data still reaches onDataLoaded, with a null list, and keeps
            // the previous forbidden flag.
            if (jsonResult != null && jsonResult.isOk()) {
              List<ForumSearchResponse.Item> item = null;
              ForumSearchResponse data = jsonResult.getData();
              if (data != null) {
                isForumForbidden = data.isForumForbidden();
                item = data.getItems();
              }
              onDataLoaded(item);
            } else if (jsonResult != null) {
              onRequestError(new ErrorResponse()
                  .erroType(ErrorResponse.ErrorType.API_ERROR)
                  .errorMsg(jsonResult.getMessage()));
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) {
            // Any thrown error, whether from the network or from parsing, shows the empty state
            // rather than an error message.
            showEmptyState();
          }
        });
    DisposableManager.getInstance().add(getLifecycle(), disposable);
  }

  @Override
  protected void onItemClick(View view, int position) {
    // The adapter is built on items, so position indexes the same list.
    ForumSearchResponse.Item item = items.get(position);

    Intent intent = new Intent(MyTopicsActivity.this, TopicDetailActivity.class);
    intent.putExtra("schoolId",schoolId);
    intent.putExtra("topic",item);
    intent.putExtra("topicId",item.getId());
    intent.putExtra("isForumForbidden",isForumForbidden);
    startActivity(intent);

  }

  @Override
  protected BaseQuickAdapter createAdapter() {
    return new ForumTopicAdapter(this, 2131492999, items);
  }
}
