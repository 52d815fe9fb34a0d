/*
 * Shows a paged list of forum topics. loadPage sends a ForumSearchRequest for the current page
 * index on an IO scheduler and handles the result on the main thread. A successful response
 * updates the forumForbidden flag and the title bar's right element before its items go to
 * onDataLoaded. The right title bar button opens PostActivity for a result, and an OK result
 * reloads from the first page. Tapping a topic opens TopicDetailActivity with the school id, the
 * topic, its id, the forbidden flag and the periodId taken from the launching intent.
 */
package elearning.qsxt.course.degree.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrario.libbase.bean.JsonResult;
import com.obrario.libbase.bll.ServiceManager;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.ForumSearchRequest;
import elearning.bean.response.ErrorResponse;
import elearning.bean.response.ForumSearchResponse;
import elearning.disposable.DisposableManager;
import elearning.qsxt.common.framwork.activity.BasicListActivity;
import elearning.qsxt.common.titlebar.EmptyElementListener;
import elearning.qsxt.course.degree.adapter.ForumTopicAdapter;
import elearning.qsxt.utils.LocalCacheUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class TopicListActivity extends BasicListActivity<ForumSearchResponse.Item> {

    /**
     * Read from the "periodId" extra, defaulting to 0, and only forwarded to the detail screen.
     */
    private int periodId;
    /**
     * Stays false until a successful response carries data; it drives the title bar and is passed
     * to the detail screen.
     */
    protected boolean forumForbidden;

    @Override
    protected void loadPage() {
        ForumSearchRequest request = new ForumSearchRequest(pageIndex);

        Disposable disposable = ServiceManager.getService(ElearningRemoteApi.class)
                .searchForum(request).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<ForumSearchResponse>>() {
                    @Override
                    public void accept(JsonResult<ForumSearchResponse> jsonResult) {
                        // A non-ok result is reported as an API error carrying the server's
                        // message.
                        if (jsonResult != null && jsonResult.isOk()) {
                            ForumSearchResponse responses = jsonResult.getData();
                            List<ForumSearchResponse.Item> items = null;
                            // Null data still calls onDataLoaded, with null items, and leaves the
                            // forbidden flag unchanged.
                            if (responses != null) {
                                forumForbidden = responses.isForumForbidden();
                                updateTitleBarStyle();
                                items = responses.getItems();
                            }
                            onDataLoaded(items);
                        } else {
                            onRequestError(new ErrorResponse().erroType(ErrorResponse.ErrorType.API_ERROR)
                                    .errorMsg(jsonResult.getMessage()));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Thrown errors, such as network failures, show the empty state instead of
                        // going through onRequestError.
                        showEmptyState();
                    }
                });
        // Registers the subscription under this activity's lifecycle, which onCreate tells
        // DisposableManager to observe.
        DisposableManager.getInstance().add(getLifecycle(), disposable);
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // The adapter is built on the activity's own items list, the same list onItemClick indexes
        // into.
        return new ForumTopicAdapter(this, 2131492999, items);
    }

    protected void updateTitleBarStyle() {
        // the title bar style depends on whether posting in the forum is forbidden
        titleBarModel.rightType = forumForbidden ? 5 : 20;
        titleBar.updateTitleBar(titleBarModel);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the PostActivity launch in onCreate. Only RESULT_OK from that
        // screen triggers reloadFromFirstPage.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            reloadFromFirstPage();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the lifecycle observation that the disposables added in loadPage are registered
        // against.
        DisposableManager.getInstance().observe(getLifecycle());
        enableLoadMore();
        // The right element starts PostActivity with request code 1, the code onActivityResult
        // checks; the left element closes the screen.
        titleBar.setElementPressedListener(new EmptyElementListener() {
            @Override public void onRightClick() {
                Intent intent = new Intent(TopicListActivity.this, PostActivity.class);
                startActivityForResult(intent, 1);
            }

            @Override public void onLeftClick() {
                finish();
            }
        });
        periodId = getIntent().getIntExtra("periodId", 0);
    }

    @Override
    protected String getTitleBarTitle() {
        return getString(2131755522);
    }

    @Override
    protected void onItemClick(View view, int position) {
        ForumSearchResponse.Item item = items.get(position);
        Intent intent = new Intent(this, TopicDetailActivity.class);
        // The school id comes from the locally cached course detail request, not from this
        // screen's data.
        intent.putExtra("schoolId", LocalCacheUtils.getCourseDetailRequest().getSchoolId());
        intent.putExtra("topic", item);
        intent.putExtra("topicId", item.getId());
        intent.putExtra("isForumForbidden", forumForbidden);
        intent.putExtra("periodId", periodId);
        startActivity(intent);
    }
}
