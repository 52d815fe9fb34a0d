/*
 * Loads a school's news in pages of 10 into one list kept in arrival order. loadFirstPage stores
 * the school id that buildRequest reuses for later pages, so it must run before loadNextPage. It
 * also replaces the list and the total. loadNextPage asks for the next page and appends only rows
 * whose ids are not already held. After each successful load, setRefreshing is told whether the
 * total exceeds the items held.
 */
package elearning.qsxt.course.degree.presenter;

import com.obrario.libbase.bean.JsonResult;

import com.obrario.libbase.bll.ServiceManager;
import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.SearchNewsRequest;
import elearning.bean.response.NewsItems;
import elearning.bean.response.SearchNewsResponse;
import elearning.qsxt.course.boutique.qsdx.presenter.BasicPresenter;
import elearning.qsxt.course.contract3.ExamPresenter;
import elearning.qsxt.course.contract3.ExamView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NewsListPresenter extends BasicPresenter<ExamView> implements ExamPresenter {

    private final List<NewsItems> newsItems = new ArrayList<>();
    private int pageIndex = 0;
    private int total = 0;
    /**
     * Set only by loadFirstPage, so it is 0 until that method has run.
     */
    private int schoolId;

    private SearchNewsRequest buildRequest(int pageIndex) {
        SearchNewsRequest request = new SearchNewsRequest();
        request.setSchoolId(schoolId);
        request.setPageIndex(pageIndex);
        request.setPageSize(10);
        return request;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<NewsItems> getNewsItems() {
        return newsItems;
    }

    public void loadNextPage() {
        // Moved forward before the request and moved back on each failure path, so a retry repeats
        // the same page.
        pageIndex++;
        ServiceManager.getService(ElearningRemoteApi.class).searchNews(buildRequest(pageIndex))
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<SearchNewsResponse>>() {
                    @Override
                    public void accept(JsonResult<SearchNewsResponse> response) {
                        // The response is checked before attachment here. A failed response
                        // therefore rolls back the page even when the view has gone.
                        if (response != null && response.isOk()) {
                            if (!isViewAttached()) {
                                return;
                            }
                            SearchNewsResponse data = response.getData();
                            // The total is not updated here, so setRefreshing compares against the
                            // total from the first page. A null body rolls back silently.
                            if (data != null) {
                                List<NewsItems> rows = data.getRows();
                                mergeItems(rows);
                                getView().setRefreshing(total > newsItems.size());
                                return;
                            }
                        }
                        pageIndex--;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        pageIndex--;
                        getView().showError();
                    }
                });
    }

    public void loadFirstPage(int schoolId) {
        // Reset along with the school id, so loadNextPage continues from page 1 for this school.
        pageIndex = 0;
        this.schoolId = schoolId;
        ServiceManager.getService(ElearningRemoteApi.class).searchNews(buildRequest(pageIndex))
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<SearchNewsResponse>>() {
                    @Override
                    public void accept(JsonResult<SearchNewsResponse> response) {
                        if (!isViewAttached()) {
                            return;
                        }
                        if (response != null && response.isOk()) {
                            SearchNewsResponse data = response.getData();
                            // Only a null body shows the empty state. A body with no rows clears
                            // the list and passes total > 0 to setRefreshing.
                            if (data != null) {
                                total = data.getTotal();
                                newsItems.clear();
                                newsItems.addAll(data.getRows());
                                getView().setRefreshing(total > newsItems.size());
                            } else {
                                // The previous items stay in the list when the empty state is
                                // shown.
                                getView().showEmpty();
                            }
                        } else {
                            getView().showError();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().showError();
                    }
                });

    }

    /**
     * Drops incoming rows whose id is already held and appends the rest in arrival order, without
     * sorting. For example, with ids 5 and 6 held and incoming 6 and 7, only 7 is added. The
     * passed list itself is modified.
     */
    private void mergeItems(List<NewsItems> newVideos) {
        Iterator<NewsItems> iterator = newVideos.iterator();
        while (iterator.hasNext()) {
            NewsItems itemNotification = iterator.next();
            for (NewsItems oldNotification : newsItems) {
                if (isSameItem(itemNotification, oldNotification)) {
                    iterator.remove();
                    break;
                }
            }
        }
        newsItems.addAll(newVideos);
    }

    private boolean isSameItem(NewsItems a, NewsItems b) {
        return a.getId() == b.getId();
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void unsubscribe() {
    }
}
