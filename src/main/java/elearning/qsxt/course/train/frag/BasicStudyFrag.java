/*
 * Builds a study list from the subclass's onCreateItems and overlays downloaded study records on
 * its rows. requestData registers the fragment with CourseDetailManager, and onDestroy unregisters
 * it. An empty list makes the manager reload unless the network has failed. release, the
 * Releasable callback, ends the refresh and rebuilds the rows on a later message-loop turn.
 * fetchStudyRecords and onLastStudyChanged load records on the io scheduler and apply them on the
 * main thread through applyDownloadRecords. They share studyDurations and lastStudyId.
 */
package elearning.qsxt.course.train.frag;

import android.os.Handler;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import com.obrario.libbase.instance.InstanceCache;
import com.obrario.libcommon.utils.ListUtil;

import edu.zalteno.qsxt.R;

import elearning.SchedulerHelper;
import elearning.bean.response.BaseStudyRecord;
import elearning.bean.response.StudyRecordDownload;
import elearning.qsxt.common.callback.Releasable;
import elearning.qsxt.common.framwork.activity.BasicListFrag;
import elearning.qsxt.common.login.StudyRecordUploader;
import elearning.qsxt.course.coursecommon.manager.CourseDetailManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程-学习页面基类
 */
public abstract class BasicStudyFrag<T> extends BasicListFrag<T> implements Releasable {

    /**
     * A no-argument Handler binds to the Looper of the thread that builds the fragment, so
     * release's posted rebuild runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Maps a content id string to its downloaded duration in milliseconds; applyDownloadRecords
     * refills it on each call.
     */
    protected Map<String, Long> studyDurations = new HashMap<String, Long>();
    /**
     * Stays -1 until a downloaded record or onLastStudyChanged sets it; each row's id is compared
     * with it to choose the last-studied row.
     */
    protected int lastStudyId = -1;

    @Override
    protected void onRefreshRequested() {
        // No reload starts on a network error, so the spinner is stopped here; otherwise the
        // manager reload runs and release later stops it.
        if (isNetworkError()) {
            showToastMessage(getResources().getString(R.string.net_fail));
            refreshLayout.finishRefreshing();
        } else {
            CourseDetailManager.getInstance().reload();
        }
    }

    @Override
    protected void requestData() {
        // Pairs with removeListener in onDestroy, so the manager's callbacks reach the fragment
        // only while it exists.
        CourseDetailManager.getInstance().addListener(this);
        this.onDataLoaded(this.onCreateItems());
    }

    /**
     * An empty list starts a reload through loadData, which calls onRefreshRequested. A non-empty
     * list is shown at once.
     */
    protected void onDataLoaded(List<T> list) {
        if (ListUtil.isEmpty(list)) {
            loadData();
        } else {
            sendResult(list);
        }
    }

    /**
     * Shows the list in place of the current rows, synchronously on the calling thread. An empty
     * list shows the no-data message.
     */
    protected void sendResult(List<T> list) {
        items.clear();
        if (!ListUtil.isEmpty(list)) {
            items.addAll(list);
        }
        adapter.notifyDataSetChanged();
        if (ListUtil.isEmpty(items)) {
            showErrorMessage(getString(R.string.study_no_data));
        } else {
            errorView.hideError();
        }
    }

    protected abstract List<T> onCreateItems();

    @Override
    protected void loadData() {
        onRefreshRequested();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        CourseDetailManager.getInstance().removeListener(this);
    }

    @Override
    public void release() {
        // Once the view is gone, refreshLayout and errorView must not be touched.
        if (isViewDestroyed) {
            return;
        }
        refreshLayout.finishRefreshing();
        errorView.hideError();
        //在下一轮消息循环中重新加载数据
        handler.post(new Runnable() {
            @Override
            public void run() {
                sendResult(onCreateItems());
            }
        });
    }

    protected void fetchStudyRecords(final List<? extends BaseStudyRecord> videoResponses) {
        // Ids keep the order of the given records; an empty list still runs the query with an
        // empty array.
        String[] ids = new String[videoResponses.size()];
        for (int i = 0; i < videoResponses.size(); i++) {
            BaseStudyRecord record = videoResponses.get(i);
            ids[i] = record.getId().toString();
        }

        Observable.just(ids)
                .map(new Function<String[], List<StudyRecordDownload>>() {
                    @Override
                    public List<StudyRecordDownload> apply(String[] ids) throws Exception {
                        // Runs on the background scheduler and only queries the records.
                        return InstanceCache.getInstance(StudyRecordUploader
                                .class).queryStudyRecordsByIds(ids);
                    }
                })
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<List<StudyRecordDownload>>() {
                    @Override
                    public void accept(List<StudyRecordDownload> data) throws Exception {
                        // Runs on the main thread because of observeOn. The last record returned
                        // becomes the last-studied item. A non-numeric content id throws into the
                        // empty error consumer, so the adapter is not refreshed.
                        if (!ListUtil.isEmpty(data)) {
                            lastStudyId = Integer.parseInt(data.get(data.size() - 1).getContentId());
                            applyDownloadRecords(videoResponses, data);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    // A failed query or parse leaves lastStudyId, the durations and the rows
                    // unchanged.
                    @Override
                    public void accept(Throwable e) throws Exception {
                    }
                });
    }


    /**
     * Durations only grow: a row at 5000 ms with a download of 8000 becomes 8000, while a download
     * of 3000 or none (read as 0) leaves it at 5000.
     */
    private void applyDownloadRecords(List<? extends BaseStudyRecord> videoResponses,
                                      List<StudyRecordDownload> data) {
        studyDurations.clear();
        for (StudyRecordDownload s : data) {
            studyDurations.put(s.getContentId(), s.getStudyDurationInMS());
        }

        for (BaseStudyRecord v : videoResponses) {
            // Sets the flag on the row whose id equals lastStudyId and clears it on every other
            // row.
            v.setLastStudyRecord(v.getId() == lastStudyId);
            long time = studyDurations.get(v.getId().toString()) == null ? 0 : studyDurations.get(v.getId()
                    .toString());
            if (v.getStudyDuration() < time) {
                v.setStudyDuration(time);
            }
        }
    }


    protected void onLastStudyChanged(String id, final List<? extends BaseStudyRecord> videoResponses) {
        if (ListUtil.isEmpty(videoResponses)) {
            return;
        }
        // A non-numeric id throws NumberFormatException here, in the caller, before any load
        // starts; an empty list returns first and leaves lastStudyId unchanged.
        this.lastStudyId = Integer.parseInt(id);
        InstanceCache.getInstance(StudyRecordUploader.class)
                .loadStudyRecords()
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<List<StudyRecordDownload>>() {
                    @Override
                    public void accept(List<StudyRecordDownload> data) throws Exception {
                        //重置之前的数据
                        InstanceCache.getInstance(StudyRecordUploader.class).reset();

                        if (!ListUtil.isEmpty(data)) {
                            //更新时长
                            applyDownloadRecords(videoResponses, data);
                            // Unlike fetchStudyRecords, the adapter is refreshed only when records
                            // arrived, and lastStudyId keeps the id passed in rather than the last
                            // record's.
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, new Consumer<Throwable>() {
                    // On failure lastStudyId keeps the new id, but the row flags and durations
                    // stay as they were.
                    @Override
                    public void accept(Throwable e) throws Exception {
                    }
                });
    }
}
