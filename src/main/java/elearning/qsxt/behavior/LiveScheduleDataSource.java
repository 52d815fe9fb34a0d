/*
 * Loads live schedule entries for a list screen that supports paging. Filters come either from a
 * template request or from a URL's query. loadData pages through status-0 entries 20 at a time,
 * then loadAll fetches all status-1 entries and the first 10 status-2 entries together and reports
 * the combined list. loadMoreData then fetches further status-2 pages of 10, tracked by curIndex.
 * A single disposable holds the running chain, and each new load cancels the previous one.
 */
package elearning.qsxt.behavior;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;

import com.obrario.libcommon.utils.ListUtil;

import elearning.CApplication;
import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.VideoScheduleSearchRequest;
import elearning.bean.response.LiveScheduleDetailResponse;
import elearning.bean.response.LiveScheduleSearchResponse;
import elearning.disposable.R;
import elearning.qsxt.common.exception.QsxtException;
import elearning.qsxt.common.loader.DataLoader;
import elearning.qsxt.utils.misc.ResourceUtils;
import elearning.qsxt.utils.misc.UrlUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.obrario.libbase.bll.ServiceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LiveScheduleDataSource implements DataLoader<LiveScheduleDetailResponse> {

    private VideoScheduleSearchRequest request;

    private String dataUrl;// 拉取的接口url

    /**
     * Holds the current loadMoreData, loadPage or loadAll subscription so a new load can cancel it.
     */
    private transient Disposable disposable;
    /**
     * Status-2 page index used by loadMoreData; loadData resets it to 0.
     */
    private int curIndex;

    /**
     * Filter fields of this request are copied into every request the source builds.
     */
    public LiveScheduleDataSource(VideoScheduleSearchRequest request) {
        this.request = request;
    }

    /**
     * 从url参数拉取数据的来源
     */
    public LiveScheduleDataSource(String url) {
        // The URL's query is parsed again each time a request is built.
        this.dataUrl = url;
    }

    @SuppressLint("CheckResult")
    private void loadPage(List<LiveScheduleDetailResponse> cacheData, int targetIndex, final DataCallback<LiveScheduleDetailResponse> callback) {
        // Status 0, pages of 20. targetIndex is separate from curIndex, so this paging does not
        // move loadMoreData's position.
        VideoScheduleSearchRequest unpreded = buildRequest(0, targetIndex, 20);
        // There is no observeOn: the next page and loadAll start on the io thread, and only
        // failures are posted to the main thread.
        disposable = ServiceManager.getService(ElearningRemoteApi.class).searchVideoSchedule(unpreded)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .subscribe(response -> {
                    LiveScheduleSearchResponse searchResponse = response.getData();
                    if (response.isOk()) {
                        // An empty page ends paging even if total was not reached, so the
                        // recursion cannot run forever.
                        if (searchResponse == null || ListUtil.isEmpty(searchResponse.getRows())) {
                            //分页数据加载完毕，再加载后面的数据
                            loadAll(cacheData, callback);
                        } else {
                            cacheData.addAll(searchResponse.getRows());
                            // With a total of 45: page 0 gives 20, page 1 gives 40, and page 2
                            // gives 45, which stops paging and calls loadAll.
                            if (cacheData.size() < searchResponse.getTotal()) {
                                //数据未加载完，继续加载
                                loadPage(cacheData, targetIndex + 1, callback);
                            } else {
                                //加载完成后分页数据，再加载后面的数据
                                loadAll(cacheData, callback);
                            }
                        }
                    } else {
                        // Only a null message falls back; an empty one is passed on as is.
                        String msg = response.getMessage() != null ? response.getMessage() : ResourceUtils.getString(R.string.detail_error_toast);
                        AndroidSchedulers.mainThread().scheduleDirect(() -> callback.onFailure(msg));
                    }
                }, throwable -> AndroidSchedulers.mainThread().scheduleDirect(() -> callback.onFailure(ResourceUtils.getString(R.string.detail_error_toast))));
    }

    @SuppressLint("CheckResult")
    @Override
    public void loadData(final DataCallback<LiveScheduleDetailResponse> callback) {
        // Cancels the previous load so its callback cannot fire late over fresh data.
        if (disposable != null) {
            disposable.dispose();
        }
        // Checked after disposing, so a null callback still cancels the running load.
        if (callback == null) {
            return;
        }
        // Page 0 of status 2 arrives through loadAll, so the first loadMoreData asks for page 1.
        curIndex = 0;
        loadPage(new ArrayList<>(), curIndex, callback);
    }

    @Override
    public void loadMoreData(final DataCallback<LiveScheduleDetailResponse> callback) {
        if (disposable != null) {
            disposable.dispose();
        }
        if (callback == null) {
            return;
        }
        // Moved before the request and rolled back on disposal, an empty page or any error, so a
        // failed page is asked for again.
        curIndex++;
        VideoScheduleSearchRequest predingRequest = buildRequest(2, curIndex, 10);
        disposable = ServiceManager.getService(ElearningRemoteApi.class).searchVideoSchedule(predingRequest)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> curIndex--)
                .doOnNext(responseResult -> {
                    String defaultMessage = CApplication.getAppContext().getString(R.string.detail_error_toast);
                    if (responseResult == null) {
                        throw new QsxtException(defaultMessage);
                    }
                    if (!responseResult.isOk()) {
                        String errorMessage = TextUtils.isEmpty(responseResult.getMessage()) ? defaultMessage : responseResult.getMessage();
                        throw new QsxtException(errorMessage);
                    }
                })
                .subscribe(result -> {
                    LiveScheduleSearchResponse schedule = result.getData();
                    // An empty page still reaches onSuccess with an empty list, but the index
                    // stays put.
                    if (schedule == null || ListUtil.isEmpty(schedule.getRows())) {
                        curIndex--;
                    }
                    int total = schedule == null ? 0 : schedule.getTotal();
                    callback.onSuccess(schedule == null ? new ArrayList<>() : schedule.getRows(), total);
                }, throwable -> {
                    curIndex--;
                    String error;
                    if (throwable instanceof QsxtException) {
                        error = throwable.getMessage();
                    } else {
                        error = CApplication.getAppContext().getString(R.string.detail_error_toast);
                    }
                    callback.onFailure(error);
                });
    }

    @Override
    public void refreshData(DataCallback<LiveScheduleDetailResponse> callback) {
        loadData(callback);
    }

    /**
     * Runs both requests together; zip emits only when both answer, and an error from either fails
     * the whole load.
     */
    private void loadAll(List<LiveScheduleDetailResponse> cacheData, DataCallback<LiveScheduleDetailResponse> callback) {
        // Integer.MAX_VALUE as page size returns every status-1 entry at once.
        VideoScheduleSearchRequest historyRequest = buildRequest(1, 0, Integer.MAX_VALUE);
        VideoScheduleSearchRequest predingRequest = buildRequest(2, 0, 10);
        disposable = Observable.zip(
                ServiceManager.getService(ElearningRemoteApi.class).searchVideoSchedule(historyRequest),
                ServiceManager.getService(ElearningRemoteApi.class).searchVideoSchedule(predingRequest),
                (historyResultJsonResult, predingResultJsonResult) -> {
                    LiveScheduleSearchResponse mergedResponse = new LiveScheduleSearchResponse();
                    // The same list object as cacheData, so the rows added below show up in the
                    // result in this order: status 0, then 1, then 2.
                    mergedResponse.setRows(cacheData);

                    // The total counts only the status-1 and status-2 totals. With 30 cached
                    // status-0 rows, a status-1 total of 5 and a status-2 total of 12, the rows
                    // number 30+5+10=45 and the total is 17.
                    int total = 0;
                    if (!historyResultJsonResult.isOk()) {
                        throw new QsxtException(historyResultJsonResult.getMessage());
                    }
                    if (historyResultJsonResult.getData() != null && !ListUtil.isEmpty(historyResultJsonResult.getData().getRows())) {
                        cacheData.addAll(historyResultJsonResult.getData().getRows());
                        total += historyResultJsonResult.getData().getTotal();
                        mergedResponse.setTotal(total);
                    }

                    if (!predingResultJsonResult.isOk()) {
                        throw new QsxtException(predingResultJsonResult.getMessage());
                    }
                    if (predingResultJsonResult.getData() != null && !ListUtil.isEmpty(predingResultJsonResult.getData().getRows())) {
                        cacheData.addAll(predingResultJsonResult.getData().getRows());
                        total += predingResultJsonResult.getData().getTotal();
                        mergedResponse.setTotal(total);
                    }
                    return mergedResponse;
                })
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    List<LiveScheduleDetailResponse> rows = result.getRows();
                    int total = result.getTotal();
                    callback.onSuccess(rows == null ? new ArrayList<>() : rows, total);
                }, throwable -> {
                    if (throwable instanceof QsxtException) {
                        callback.onFailure(throwable.getMessage());
                    } else {
                        callback.onFailure(CApplication.getAppContext().getString(R.string.detail_error_toast));
                    }
                });
    }

    /**
     * Sets status and page, then an order per status. In template mode copyRequest then overwrites
     * orderBy and asc with the template's values, so the per-status order applies only in URL
     * mode. Returns null when there is neither a URL nor a request.
     */
    private VideoScheduleSearchRequest buildRequest(Integer tag, int pageIndex, int pageSize) {
        VideoScheduleSearchRequest preVsr = new VideoScheduleSearchRequest();
        preVsr.setStatus(new Integer[]{tag});
        preVsr.setPageIndex(pageIndex);
        preVsr.setPageSize(pageSize);
        switch (tag) {
            case 0:
                preVsr.setOrderBy(2);
                preVsr.setAsc(true);
                break;
            case 2:
                preVsr.setOrderBy(1);
                preVsr.setAsc(false);
                break;
            case 1:
                preVsr.setOrderBy(3);
                preVsr.setAsc(false);
                break;
            default:
                break;
        }
        // A URL takes priority over the template request.
        if (!TextUtils.isEmpty(dataUrl)) {
            return applyUrlParams(preVsr, dataUrl);
        }
        if (request != null) {
            return copyRequest(preVsr, request);
        }
        return null;
    }

    private VideoScheduleSearchRequest copyRequest(VideoScheduleSearchRequest preVsr, VideoScheduleSearchRequest origin) {
        preVsr.setSchoolId(origin.getSchoolId());
        preVsr.setPeriodId(origin.getPeriodId());
        preVsr.setClassId(origin.getClassId());
        preVsr.setCourseId(origin.getCourseId());
        preVsr.setCats(origin.getCats());
        preVsr.setOrderBy(origin.getOrderBy());
        preVsr.setAsc(origin.getAsc());
        preVsr.setReserved(origin.getReserved());
        preVsr.setCheckStatus(origin.getCheckStatus());
        return preVsr;
    }

    /**
     * Decodes the URL and parses its query. Each filter is set only when present and parseable;
     * otherwise the request keeps its default.
     */
    private VideoScheduleSearchRequest applyUrlParams(VideoScheduleSearchRequest preVsr, String data) {
        Map<String, String> params = UrlUtil.parseUrl(Uri.decode(data));
        String schoolId = params.get("schoolId");
        String periodId = params.get("periodId");
        String classId = params.get("classId");
        String courseId = params.get("courseId");
        // The array-style key carries a comma list, so "a,b" becomes ["a","b"].
        String cats = params.get("cats[]");
        String reserved = params.get("reserved");
        String checkStatus = params.get("checkStatus");
        if (!TextUtils.isEmpty(schoolId)) {
            try {
                preVsr.setSchoolId(Integer.parseInt(schoolId));
            } catch (Exception e) {
                // ignore
            }
        }
        if (!TextUtils.isEmpty(periodId)) {
            try {
                preVsr.setPeriodId(Integer.parseInt(periodId));
            } catch (Exception e) {
                // ignore
            }
        }
        if (!TextUtils.isEmpty(classId)) {
            try {
                preVsr.setClassId(Integer.parseInt(classId));
            } catch (Exception e) {
                // ignore
            }
        }
        if (!TextUtils.isEmpty(courseId)) {
            try {
                preVsr.setCourseId(Integer.parseInt(courseId));
            } catch (Exception e) {
                // ignore
            }
        }
        if (!TextUtils.isEmpty(cats)) {
            try {
                preVsr.setCats(cats.split(","));
            } catch (Exception e) {
                // ignore
            }
        }
        if (!TextUtils.isEmpty(reserved)) {
            try {
                // Boolean.parseBoolean never throws; any value other than "true", ignoring case,
                // gives false.
                preVsr.setReserved(Boolean.parseBoolean(reserved));
            } catch (Exception e) {
                // ignore
            }
        }
        if (!TextUtils.isEmpty(checkStatus)) {
            try {
                preVsr.setCheckStatus(Integer.parseInt(checkStatus));
            } catch (Exception e) {
                // ignore
            }
        }
        return preVsr;
    }

}
