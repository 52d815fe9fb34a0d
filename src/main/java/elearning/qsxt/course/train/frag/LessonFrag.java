/*
 * Shows a course's live and recorded lessons as one list grouped by day, with per-row download,
 * playback and live entry. Each time data is delivered through sendResult it is grouped by the day
 * of its begin time, and the grouped list is kept for keyword search. LessonAdapter binds each row
 * and manages download tasks, while the child-click listener picks one of three actions: join the
 * live stream, start or resume a download, or play the video from a local file or remote URL. Both
 * playing and joining a live stream upload a study record first, then start an activity through
 * the host activity with request code 10003.
 */
package elearning.qsxt.course.train.frag;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libbase.bean.JsonResult;
import com.obrario.libbase.instance.InstanceCache;
import com.obrario.libcommon.download.DownloadIndicator;
import com.obrario.libcommon.utils.DateUtil;
import com.obrario.libcommon.utils.ListUtil;

import edu.zalteno.qsxt.R;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.UploadRecordRequest;
import elearning.bean.response.CourseLiveResponse;
import elearning.qsxt.common.download.AnimationDownloadViewHolder;
import elearning.qsxt.common.download.ConfiguredDownloadController;
import elearning.qsxt.common.download.DownloadController;
import elearning.qsxt.common.download.DownloadItem;
import elearning.qsxt.common.download.MultiDownloadAdapter;
import elearning.qsxt.common.login.StudyRecordUploader;
import elearning.qsxt.common.slidemenu.MenuHelper;
import elearning.qsxt.common.slidemenu.MenuItemClickListener;
import elearning.qsxt.course.coursecommon.manager.CourseDetailManager;
import elearning.qsxt.course.train.download.CourseDownloadListener;
import elearning.qsxt.course.train.view.DateItemDecoration;
import elearning.qsxt.qiniu.LiveActivity;
import elearning.qsxt.qiniu.PlaybackActivity;
import elearning.qsxt.utils.LocalCacheUtils;
import elearning.qsxt.utils.util.NetworkUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LessonFrag extends BasicStudyFrag<CourseLiveResponse> {
    /**
     * Grouped list from the most recent sendResult; search passes it to onLastStudyChanged.
     */
    private List<CourseLiveResponse> lessons;

    @Override
    protected BaseQuickAdapter createAdapter() {
        return buildAdapter();
    }

    @Override
    protected List<CourseLiveResponse> onCreateItems() {
        return CourseDetailManager.getInstance().getLives();
    }

    /**
     * Returns the same list it was given, reordered in place, or a new empty list when the input
     * is null or empty. Within one day, lessons keep their input order. Days are ordered by the
     * begin time of the first lesson in each day's group. Example: input [day B 10:00, day A
     * 09:00, day B 08:00] gives groups B=[10:00, 08:00] and A=[09:00]. A sorts first (09:00 <
     * 10:00), so the result is [A 09:00, B 10:00, B 08:00].
     */
    private List<CourseLiveResponse> groupByDate(List<CourseLiveResponse> lessons) {
        if (ListUtil.isEmpty(lessons)) {
            lessons = new ArrayList<>();
        } else {
            fetchStudyRecords(lessons);

            // The formatted day string is both the grouping key and the value written into each
            // lesson's create time. Two lessons share a group only when their formatted strings
            // are equal.
            Map<String, List<CourseLiveResponse>> dateMap = new HashMap<>();
            for (CourseLiveResponse lesson : lessons) {
                String date = DateUtil.getChineseDate(lesson.getBeginTime());
                lesson.setCreateTime(date);
                if (dateMap.containsKey(date)) {
                    dateMap.get(date).add(lesson);
                } else {
                    List<CourseLiveResponse> groupList = new ArrayList<>();
                    groupList.add(lesson);
                    dateMap.put(date, groupList);
                }
            }

            List<List<CourseLiveResponse>> lessonGroups = new ArrayList<>();
            for (Map.Entry<String, List<CourseLiveResponse>> entry : dateMap.entrySet()) {
                lessonGroups.add(entry.getValue());
            }

            // HashMap iteration order is arbitrary, so this sort alone fixes the day order. It
            // reads element 0 of each group, which is safe because every group is created holding
            // one lesson.
            Collections.sort(lessonGroups, new Comparator<List<CourseLiveResponse>>() {
                @Override
                public int compare(List<CourseLiveResponse> lessons1, List<CourseLiveResponse> lessons2) {
                    return lessons1.get(0).getBeginTime().compareTo(lessons2.get(0).getBeginTime());
                }
            });

            // The caller's list is emptied and refilled with the ordered groups, so any holder of
            // that list instance sees the new order.
            lessons.clear();
            for (List<CourseLiveResponse> lessonGroup : lessonGroups) {
                lessons.addAll(lessonGroup);
            }
        }
        return lessons;
    }

    /**
     * Grouping must happen before the base class receives the data, so the adapter and the search
     * both work on the grouped order.
     */
    @Override
    protected void sendResult(List<CourseLiveResponse> data) {
        lessons = groupByDate(data);
        super.sendResult(lessons);
    }

    /**
     * Wires three behaviours onto the adapter: delete from the swipe menu, the child-click
     * dispatch, and a swipe condition based on download progress.
     */
    protected LessonAdapter buildAdapter() {
        final LessonAdapter adapter = new LessonAdapter(items);
        // Deleting detaches the row's download task and redraws only that row; the lesson stays in
        // the list.
        adapter.addClickListener(new MenuItemClickListener() {
            @Override
            public void onMenuItemClick(View view, int position) {
                DownloadItem downloadItem = (DownloadItem) adapter.getItem(position);
                adapter.detachTask(downloadItem);
                adapter.notifyItemChanged(position);
            }
        }, R.id.delete);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // A living lesson opens the live stream from either clickable child, but only when
                // the network check passes; otherwise the click falls through to the download or
                // play branches below.
                CourseLiveResponse lesson = (CourseLiveResponse) adapter.getItem(position);
                //只要点击的是处于直播状态的课程，就进入直播
                if (lesson.isLiving() && NetworkUtil.checkNetworkForDownload(getActivity(), false)) {
                    openLive(lesson);
                } else {
                    if (view.getId() == R.id.download_btn) {
                        // The network check is skipped when a task is already past the idle state,
                        // so resuming or toggling an existing download needs no fresh network
                        // check.
                        if (!NetworkUtil.isIdleState(adapter.getIndicatorState(lesson))
                                || NetworkUtil.checkNetworkForDownload(getActivity(), false)) {
                            adapter.attachTask(lesson);
                        }
                    } else {
                        // A finished download plays its local file with the encrypt flag set to
                        // true; any other state needs the network check and plays the lesson's
                        // remote URL with the flag set to false.
                        if (adapter.getIndicatorState(lesson) == DownloadIndicator.INDICATOR_STATE.FINISHED
                                || NetworkUtil.checkNetworkForDownload(getActivity(), false)) {
                            playVideo(lesson, adapter.getIndicatorState(lesson) == DownloadIndicator.INDICATOR_STATE.FINISHED
                                    ? adapter.getFilePath(lesson) : lesson.getUrl(), adapter.getIndicatorState(lesson) == DownloadIndicator.INDICATOR_STATE.FINISHED ? true : false);
                        }
                    }
                }
            }
        });

        // A row can be swiped to reveal the delete menu only when its download progress is above
        // zero, so rows that never started a download have nothing to delete.
        new MenuHelper(mRecyclerView, new MenuHelper.SwipeCondition() {
            @Override
            public boolean isSwipeable(int position) {
                DownloadItem downloadItem = (DownloadItem) adapter.getItem(position);
                int progress = adapter.getProgress(downloadItem);
                return progress > 0;
            }
        });
        return adapter;
    }

    private class LessonAdapter extends MultiDownloadAdapter {

        /**
         * Rows use item types 1 and 2, one for the live layout and one for the recorded-lesson
         * layout; the item type of each row comes from the item itself.
         */
        public LessonAdapter(@Nullable List data) {
            super(data, R.layout.my_download_item_menu, LessonFrag.this);
            addItemType(1, R.layout.live_video_view);
            addItemType(2, R.layout.lesson_video_view);
        }

        @Override
        protected boolean isDownloadEnabled() {
            return true;
        }

        /**
         * Live lessons are never downloadable, and recorded lessons are downloadable only when
         * they carry a non-empty download URL.
         */
        @Override
        protected boolean shouldDownload(DownloadItem data) {
            CourseLiveResponse lesson = (CourseLiveResponse) data;
            return !lesson.isLiving() && !TextUtils.isEmpty(lesson.getDownloadUrl());
        }

        @Override
        protected DownloadController createTask(DownloadItem data) {
            return new ConfiguredDownloadController(data, isDownloadEnabled(), new CourseDownloadListener());
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindLessonView((AnimationDownloadViewHolder) helper, (CourseLiveResponse) item);
        }

        /**
         * The holder registers clicks on both download_btn and content_view; these are the two ids
         * the child-click listener separates.
         */
        protected void bindLessonView(final AnimationDownloadViewHolder holder, final CourseLiveResponse item) {
            if (item.isLiving()) {
                holder.setText(R.id.live_status, item.getLiveStatusName());
            }

            holder.addOnClickListener(R.id.download_btn);

            holder.addOnClickListener(R.id.content_view);

            TextView learnTimeTv = (TextView) holder.getView(R.id.study_time);

            TextView lastStudyTv = (TextView) holder.getView(R.id.last_study_tv);

            TextView titleTextView = (TextView) holder.getView(R.id.title);
            titleTextView.setText(item.getName());

            // A duration of zero hides the study-time label, but its text is still formatted and
            // set.
            learnTimeTv.setVisibility(item.getStudyDuration() == 0 ? View.GONE : View.VISIBLE);
            learnTimeTv.setText(String.format(LessonFrag.this.getResources().getString(R.string.study_time_spend), DateUtil.longToTimeSpan(item.getStudyDuration())));
            // The title gets fewer ems when the last-study tag is shown, which leaves room for the
            // tag on the same line.
            if (item.isLastStudyRecord()) {
                lastStudyTv.setVisibility(View.VISIBLE);
                titleTextView.setMaxEms(10);
            } else {
                lastStudyTv.setVisibility(View.GONE);
                titleTextView.setMaxEms(18);
            }
            // The null check covers layouts that have no download_btn view.
            if (!shouldDownload(item)) {
                View downloadBtn = holder.getView(R.id.download_btn);
                if (downloadBtn != null) {
                    downloadBtn.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void onBindItem(View itemView, CourseLiveResponse item) {

    }

    @Override
    protected int getItemLayoutId() {
        return 0;
    }

    @Override
    protected void onItemClick(int position) {
    }

    /**
     * The decoration reads the lives straight from CourseDetailManager rather than from the
     * adapter's items.
     */
    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return new DateItemDecoration(getContext(), onCreateItems());
    }

    /**
     * The study record is queued before the player starts. The result goes to the host activity
     * under request code 10003, not to this fragment.
     */
    protected void playVideo(CourseLiveResponse model, String url, final boolean encryptStatus) {
        uploadStudyRecord(model.getId());
        Intent intent = new Intent(getContext(), PlaybackActivity.class);
        intent.putExtra("pageName", "ScheduleVideoDetailPage");
        intent.putExtra("videoUrl", url);
        intent.putExtra("videoName", model.getName());
        intent.putExtra("isShare", true);
        intent.putExtra("contentId", model.getId() + "");
        intent.putExtra("videoEncryptStatus", encryptStatus);
        intent.putExtra("needContinue", true);
        getActivity().startActivityForResult(intent, 10003);
    }

    /**
     * Asks the remote API for a count, using the cached course request's school id and the lesson
     * id. Only the result's hr code is inspected; the returned count itself is not read.
     */
    public void openLive(final CourseLiveResponse livingLesson) {
        InstanceCache.getInstance(ElearningRemoteApi.class)
                .getCount(LocalCacheUtils.getCourseDetailRequest().getSchoolId(),
                        livingLesson.getId())
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<Integer>>() {
                    @Override
                    public void accept(JsonResult<Integer> jsonResult) {
                        onResult(jsonResult);
                    }

                    public void onResult(JsonResult<Integer> result) {
                        // Both callbacks do nothing once the view is destroyed, so late responses
                        // never touch a dead fragment.
                        if (!isViewDestroyed) {
                            if (result != null) {
                                //直播已不存在
                                if (result.getHr() == -2147475455) {
                                    showToastMessage(LessonFrag.this.getString(R.string.live_no_existed_to_refresh_tips));
                                } else {
                                    // LiveActivity receives its arguments inside a nested Bundle
                                    // stored under the videoBundleTag extra, not as top-level
                                    // extras.
                                    uploadStudyRecord(livingLesson.getId());
                                    Intent intent = new Intent(getContext(), LiveActivity.class);

                                    Bundle bundle = new Bundle();
                                    bundle.putString("videoUrl", livingLesson.getPullRtmpUrl());
                                    bundle.putInt("videoId", livingLesson.getId());
                                    bundle.putString("videoName", livingLesson.getName());
                                    intent.putExtra("videoBundleTag", bundle);

                                    getActivity().startActivityForResult(intent, 10003);
                                }
                            } else {
                                showLoadError();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        onError(throwable);
                    }

                    public void onError(Throwable e) {
                        if (!isViewDestroyed) {
                            showLoadError();
                        }
                    }
                });
    }

    /**
     * Each call builds a new upload request from the content id as a string and the fixed value
     * 21, and hands it to the shared uploader.
     */
    public void uploadStudyRecord(final int contentId) {
        InstanceCache.getInstance(StudyRecordUploader.class)
                .upload(new UploadRecordRequest(contentId + "", 21));
    }

    public void search(String keyword){
        // Searches the grouped list from the last sendResult, which is null before the first call.
        onLastStudyChanged(keyword, lessons);
    }

    /**
     * A network failure takes priority over the generic live-info failure message.
     */
    protected void showLoadError() {
        showToastMessage(getString(isNetworkError() ? R.string.net_fail : R.string.get_live_info_failed));
    }

}
