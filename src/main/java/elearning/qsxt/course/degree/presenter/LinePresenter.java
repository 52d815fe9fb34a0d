/*
 * Loads notifications for a course page view into one list kept sorted newest first, and
 * getNotificationList hands out that same list. refresh asks for page 0 with size
 * Integer.MAX_VALUE, replaces the list and records the server's total. loadMore asks for the next
 * page of 10 and merges its rows by id, so rows already held are skipped. After each successful
 * load, setRefreshing is told whether the total exceeds the rows held. Results are handled on the
 * main thread and dropped when the view has detached.
 */
package elearning.qsxt.course.degree.presenter;

import com.obrario.libbase.bean.JsonResult;

import com.obrario.libbase.bll.ServiceManager;
import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.response.SearchNotificationResponse;
import elearning.qsxt.course.boutique.qsdx.presenter.BasicPresenter;
import elearning.qsxt.course.contract3.CoursePagePresenter;
import elearning.qsxt.course.contract3.CoursePageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class LinePresenter extends BasicPresenter<CoursePageView> implements CoursePagePresenter {
    private final List<SearchNotificationResponse.Notification> notifications = new ArrayList<>();
    private int pageIndex = 0;
    private int total = 0;

    // Newest first
    private void sortNotifications() {
        Collections.sort(notifications, new Comparator<SearchNotificationResponse.Notification>() {
            @Override
            public int compare(SearchNotificationResponse.Notification o1, SearchNotificationResponse.Notification o2) {

                // A result of 1 puts o1 after o2. For example, times 100 and 200 give 1, so the
                // item published at 200 comes first. Equal times give 0, and sorting keeps their
                // order.
                return o1.getPublishTime() == o2.getPublishTime() ? 0 : (o2.getPublishTime() > o1.getPublishTime() ? 1 : -1);
            }
        });
    }

    public List<SearchNotificationResponse.Notification> getNotificationList() {
        // Returns the field itself, so callers see every later clear, add and sort.
        return notifications;
    }


    public void refresh() {
        // Reset so the next loadMore asks for page 1.
        pageIndex = 0;
        ServiceManager.getService(ElearningRemoteApi.class)
                .searchNotification(null, 0, 0, Integer.MAX_VALUE)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<SearchNotificationResponse>>() {
                    @Override
                    public void accept(JsonResult<SearchNotificationResponse> response) {
                        if (!isViewAttached()) {
                            return;
                        }
                        if (response != null && response.isOk()) {
                            SearchNotificationResponse data = response.getData();
                            // A missing body or a total of 0 shows empty and clears the old list.
                            if (data == null || data.getTotal() == 0) {
                                total = 0;
                                notifications.clear();
                                // The list is shared with the adapter, so it is told of the change.
                                getView().setRefreshing(false);
                                getView().showEmpty();
                            } else {
                                // With total 30 and all 30 rows loaded, setRefreshing gets false.
                                total = data.getTotal();
                                notifications.clear();
                                notifications.addAll(data.getRows());
                                sortNotifications();
                                getView().setRefreshing(total > notifications.size());
                            }

                        } else {
                            // A failed response leaves the current list as it is.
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

    public void loadMore() {
        // The counter moves forward before the request. Each failure path moves it back, so a
        // retry asks for the same page.
        pageIndex++;
        ServiceManager.getService(ElearningRemoteApi.class)
                .searchNotification(null, 0, pageIndex, 10)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<SearchNotificationResponse>>() {
                    @Override
                    public void accept(JsonResult<SearchNotificationResponse> response) {
                        if (!isViewAttached()) {
                            return;
                        }
                        if (response != null && response.isOk()) {
                            SearchNotificationResponse data = response.getData();
                            // A missing body or a total of 0 counts as a failure and falls through
                            // to the rollback with no view update.
                            if (data != null && data.getTotal() != 0) {
                                List<SearchNotificationResponse.Notification> rows = data.getRows();
                                mergeNotifications(rows);
                                getView().setRefreshing(total > notifications.size());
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
                        // A thrown error shows the error state as well as rolling back the page
                        // counter.
                        pageIndex--;
                        getView().showError();
                    }
                });
    }

    /**
     * Removes from the incoming list, in place, every row whose id is already held, then appends
     * the rest and sorts again. For example, with ids 1 and 2 held and incoming 2 and 3, only 3 is
     * added.
     */
    private void mergeNotifications(List<SearchNotificationResponse.Notification> newVideos) {
        Iterator<SearchNotificationResponse.Notification> iterator = newVideos.iterator();
        while (iterator.hasNext()) {
            SearchNotificationResponse.Notification notification = iterator.next();
            for (SearchNotificationResponse.Notification oldNotification : notifications) {
                if (isSameNotification(notification, oldNotification)) {
                    iterator.remove();
                    break;
                }
            }
        }
        notifications.addAll(newVideos);
        sortNotifications();
    }

    private boolean isSameNotification(SearchNotificationResponse.Notification a, SearchNotificationResponse.Notification b) {
        // Rows are treated as the same notification when their ids match.
        return a.getId() == b.getId();
    }

    /**
     * Nothing is loaded on subscribe. Loading starts only from refresh or loadMore.
     */
    @Override
    public void subscribe() {
    }

    @Override
    public void unsubscribe() {
    }
}
