/*
 * Loads the locally recorded downloads, keeps them grouped by course with the newest first, and
 * lets the view look up and delete items. loadDownloads fetches the records on the io scheduler
 * and handles them on the main thread. It appends them to downloads, copies each completed one
 * into courseVideos, then regroups the list. getDownloads hands out this same list, and sorting
 * and deletion rewrite it in place, so the view's reference stays current. The two lists are
 * linked through the id and key string, which findCourseVideo and indexOfDownload use to move from
 * one to the other.
 */
package elearning.qsxt.mine.presenter;

import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libbase.bll.ServiceManager;

import elearning.SchedulerHelper;
import elearning.bean.response.CourseVideoResponse;
import elearning.qsxt.course.boutique.qsdx.presenter.BasicPresenter;
import elearning.qsxt.mine.contract.SettingsPresenter;
import elearning.qsxt.mine.contract.SettingsView;
import elearning.qsxt.mine.download.CourseVideoHistoryManager;
import elearning.qsxt.mine.download2.DownloadInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MyDownloadPresenter extends BasicPresenter<SettingsView> implements SettingsPresenter {
    private final List<DownloadInfo> downloads = new ArrayList<>();
    /**
     * Holds one CourseVideoResponse for each completed download that buildCourseVideos has seen.
     */
    private final List<CourseVideoResponse> courseVideos = new ArrayList<>();

    private void buildCourseVideos(){
        if(ListUtil.isEmpty(downloads)){
            return;
        }
        for (DownloadInfo item : downloads) {
            if(item.isCompleted()){
                CourseVideoResponse resp = new CourseVideoResponse();
                // The key must be a numeric string or parseInt throws. Key "42" becomes id 42,
                // which the lookups turn back into "42" to match, while a key such as "042" would
                // not match again.
                resp.setId(Integer.parseInt(item.getKey()));
                resp.setKnowledgeId(item.getTotal());
                resp.setType(item.getStatus());
                resp.setUrl(item.getUrl());
                resp.setName(item.getFileName());
                resp.setParentId(item.getGrade());
                courseVideos.add(resp);
            }
        }
        if(!ListUtil.isEmpty(courseVideos)){
            getView().showError();
        }
    }

    /**
     * 返回下载列表
     *
     * @return list
     */
    public List<DownloadInfo> getDownloads() {
        return downloads;
    }

    /**
     * 获取下载列表
     */
    public void loadDownloads() {
        // Errors go to RxJava's default error consumer, so the view gets no callback when loading
        // fails.
        ServiceManager.getService(CourseVideoHistoryManager.class).getWatchRecords().subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<List<DownloadInfo>>() {
                    @Override
                    public void accept(List<DownloadInfo> downloadInfos) throws Exception {
                        if (isViewAttached()) {
                            // An empty result calls saveSettings, the same view call made after
                            // the last item is deleted.
                            if (ListUtil.isEmpty(downloadInfos)) {
                                getView().saveSettings();
                            } else {
                                downloads.addAll(downloadInfos);
                                // courseVideos is built before sorting; the lookups match by key
                                // and not by position, so the reordering does not affect them.
                                buildCourseVideos();
                                sortByGroup(downloads);
                                getView().refresh();
                            }
                        }
                    }
                }, Functions.ERROR_CONSUMER);

    }

    /**
     * 删除指定视频
     *
     * @param position 索引
     */
    private void deleteDownload(int position) {
        // The item is read before removal so it can be passed to the manager; position must be in
        // 0..size-1 or get throws IndexOutOfBoundsException.
        DownloadInfo downloadInfo = downloads.get(position);
        ServiceManager.getService(CourseVideoHistoryManager.class).uploadWatchRecord(downloadInfo);
        downloads.remove(position);
        // showPage receives the index the removed item had held.
        getView().showPage(position);
        // 不再有下载
        if (ListUtil.isEmpty(downloads)) {
            getView().saveSettings();
        }
    }

    /**
     * 删除下载
     *
     * @param position 索引
     */
    public void removeDownload(int position) {
        deleteDownload(position);
        // Regrouping can move a course: with A[9,5] and B[7], deleting A's 9 leaves A[5], which
        // then sorts behind B[7].
        sortByGroup(downloads);
    }

    /**
     * 按课程分组并排序
     *
     * @param list 数据列表
     */
    private void sortByGroup(List<DownloadInfo> list) {
        // LinkedHashMap keeps courses in first-seen order, and that order breaks ties because
        // Collections.sort is stable.
        Map<Integer, List<DownloadInfo>> map = new LinkedHashMap<>();
        for (DownloadInfo download : list) {
            List<DownloadInfo> group = map.get(download.getCourseId());
            if (group == null) {
                group = new ArrayList<>();
                map.put(download.getCourseId(), group);
            }
            group.add(download);
        }
        sortGroups(list, map);
    }

    /**
     * 重新排序
     *
     * @param list   列表
     * @param groups 分组
     */
    private void sortGroups(List<DownloadInfo> list, Map<Integer, List<DownloadInfo>> groups) {
        // 排序
        for (Integer key : groups.keySet()) {
            Collections.sort(groups.get(key), new Comparator<DownloadInfo>() {
                @Override
                public int compare(DownloadInfo lhs, DownloadInfo rhs) {
                    // The arguments are swapped so that a larger timestamp sorts first, newest
                    // first within each course.
                    return Long.compare(rhs.getTimestamp(), lhs.getTimestamp());
                }
            });
        }
        List<Map.Entry<Integer, List<DownloadInfo>>> entryList =
                new ArrayList<>(groups.entrySet());
        Collections.sort(entryList, new Comparator<Map.Entry<Integer, List<DownloadInfo>>>() {
            @Override
            public int compare(Map.Entry<Integer, List<DownloadInfo>> lhs,
                               Map.Entry<Integer, List<DownloadInfo>> rhs) {
                if (ListUtil.isEmpty(lhs.getValue())) {
                    return 1;
                }
                if (ListUtil.isEmpty(rhs.getValue())) {
                    return -1;
                }
                // Each group is already newest first, so element 0 holds the course's latest
                // timestamp and courses sort by it descending. For example A[9,5] and B[7] give
                // A9, A5, B7.
                long r = rhs.getValue().get(0).getTimestamp();
                long l = lhs.getValue().get(0).getTimestamp();
                return Long.compare(r, l);
            }
        });
        // The given list is cleared and refilled rather than replaced, so anyone holding downloads
        // through getDownloads sees the new order.
        list.clear();
        for (Map.Entry<Integer, List<DownloadInfo>> entry : entryList) {
            list.addAll(entry.getValue());
        }
        // hideLoading is called after every regroup, on load and on each removal.
        getView().hideLoading();
    }


    /**
     * 在courseVideos中查找指定的CourseVideoResponse
     * @param clickDownload 下载项
     * @return 对应的视频, 没有则为 null
     */
    public CourseVideoResponse findCourseVideo(DownloadInfo clickDownload) {
        for (CourseVideoResponse item : courseVideos) {
            // The numeric id is compared as a string with the download key, and the first match is
            // returned.
            if(("" + item.getId()).equals(clickDownload.getKey())){
                return item;
            }
        }
        return null;
    }

    /**
     * 在downloads中查找与CourseVideoResponse对应的项，求index
     * @param courseVideo 视频
     * @return 最后一个匹配项的索引, 没有则为 -1
     */
    public int indexOfDownload(CourseVideoResponse courseVideo){
        int index = -1;
        if(courseVideo == null){
            return index;
        }
        // The loop does not stop at a match, so with duplicate keys the last index wins.
        for (int i = 0; i < downloads.size(); i++) {
            if(("" + courseVideo.getId()).equals(downloads.get(i).getKey())){
                index = i;
            }
        }
        return index;
    }

    /**
     * @param index 索引
     * @return Download
     */
    public DownloadInfo getDownload(int index) {
        // An index out of range returns null instead of throwing.
        if (index >= downloads.size() || index < 0) {
            return null;
        }
        return downloads.get(index);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }

}
