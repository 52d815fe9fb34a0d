/*
 * Lazily created, process-wide holder for one course's detail response and the structures derived
 * from it. loadCourseDetail fetches the detail on the schedulers chosen by SchedulerHelper. It
 * stores the result through setCourseDetail, records an error on failure and then calls release on
 * every registered Releasable. setCourseDetail rebuilds a week index and a knowledge tree on every
 * call, and buildVideoTree arranges the videos into parent-child form when called. The last
 * request is kept so that reload can send it again.
 */
package elearning.qsxt.course.coursecommon.manager;

import androidx.annotation.NonNull;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libbase.instance.InstanceCache;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.ListUtil;

import elearning.CApplication;
import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.CourseDetailRequest;
import elearning.bean.response.CourseDetailResponse;
import elearning.bean.response.CourseEBookResponse;
import elearning.bean.response.CourseKnowledgeResponse;
import elearning.bean.response.CourseLiveResponse;
import elearning.bean.response.CourseMaterialResponse;
import elearning.bean.response.CourseVideoResponse;
import elearning.bean.response.ErrorResponse;
import elearning.bean.response.GetClassDetailResponse;
import elearning.bean.response.KnowledgesMapResponse;
import elearning.qsxt.common.callback.Releasable;
import elearning.qsxt.utils.LocalCacheUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CourseDetailManager {

    private static CourseDetailManager instance = null;

    private ErrorResponse error;
    private CourseDetailResponse courseDetail;
    /**
     * Week number mapped to that week's knowledges in response order. LinkedHashMap keeps the
     * weeks in first-seen order.
     */
    private Map<Integer, List<CourseKnowledgeResponse>> knowledgesByWeek = new LinkedHashMap<>();
    private List<CourseKnowledgeResponse> rootKnowledges = new ArrayList<>();
    /**
     * Listeners stay registered after they are notified. Each finished load, whether it succeeds
     * or fails, calls release on all of them.
     */
    private List<Releasable> listeners = new ArrayList<>();
    /**
     * Last request passed to loadCourseDetail. reload sends it again, and notifyListeners builds
     * the course-type cache key from its ids.
     */
    private CourseDetailRequest request;
    private GetClassDetailResponse.Periods.Courses selectedCourse;

    private CourseDetailManager() {
    }

    public static CourseDetailManager getInstance() {
        if (instance == null) {
            instance = new CourseDetailManager();
        }
        return instance;
    }

    public void reload() {
        if (request != null) {
            loadCourseDetail(request);
        }
    }

    public void loadCourseDetail(@NonNull CourseDetailRequest req) {
        // Saved before subscribing, so reload and notifyListeners use this request even while the
        // call is still in flight.
        request = req;
        InstanceCache.getInstance(ElearningRemoteApi.class)
                .getCourseDetail(req)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<CourseDetailResponse>>() {
                    @Override
                    public void accept(JsonResult<CourseDetailResponse> result) {
                        // The data is stored before the outcome is checked, so a response that is
                        // not ok still replaces the previous detail with whatever data it carries.
                        setCourseDetail(result == null ? null : result.getData());
                        if (result == null || !result.isOk()) {
                            error = new ErrorResponse()
                                    .erroType(ErrorResponse.ErrorType.API_ERROR)
                                    .errorMsg(result.getMessage());
                        } else {
                            // Clearing the error on success lets listeners use getError to tell
                            // which outcome they are seeing.
                            error = null;
                        }
                        notifyListeners();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        ErrorResponse.ErrorType errorType;
                        // The failure is classified by the current network state, not by the type
                        // of the throwable.
                        if (NetReceiver.isNetworkError(CApplication.getAppContext())) {
                            errorType = ErrorResponse.ErrorType.NET_ERROR;
                        } else {
                            errorType = ErrorResponse.ErrorType.API_ERROR;
                        }
                        error = new ErrorResponse().erroType(errorType);
                        // Clears the detail and its derived structures so that listeners do not
                        // see data from an earlier course.
                        setCourseDetail((CourseDetailResponse) null);
                        notifyListeners();
                    }
                });
    }

    public CourseDetailResponse getCourseDetail() {
        return courseDetail;
    }

    public List<String> getTags() {
        return courseDetail == null ? null : courseDetail.getTags();
    }

    public void setCourseDetail(CourseDetailResponse r) {
        courseDetail = r;
        // Both derived structures are emptied first, so they never mix knowledges from two
        // responses.
        knowledgesByWeek.clear();
        rootKnowledges.clear();
        if (!ListUtil.isEmpty(getKnowledges())) {
            buildKnowledgeTree();
        }
    }

    public void buildKnowledgeTree() {
        for (CourseKnowledgeResponse knowledge : getKnowledges()) {
            addKnowledgeToWeek(knowledge);
            // A parent id of 0 marks a top-level knowledge.
            if (knowledge.getParentId() == 0) {
                rootKnowledges.add(knowledge);
            }
        }
        // Example: A (id 1, parent 0), B (id 2, parent 1) and C (id 3, parent 2) give roots [A]. A
        // then gets [B], and the recursive call gives B the sub-list [C].
        linkSubKnowledges(rootKnowledges);
    }

    private void addKnowledgeToWeek(CourseKnowledgeResponse knowledge) {
        List<CourseKnowledgeResponse> knowledges = knowledgesByWeek.get(knowledge.getWeek());
        if (ListUtil.isEmpty(knowledges)) {
            knowledges = new ArrayList<>();
            knowledgesByWeek.put(knowledge.getWeek(), knowledges);
        }
        knowledges.add(knowledge);
    }

    public List<CourseVideoResponse> buildVideoTree() {
        // Videos are keyed by id, so a repeated id keeps the last object at the first occurrence's
        // position. Videos whose parent id is not in the map appear nowhere in the result.
        List<CourseVideoResponse> videosTree = new ArrayList<>();
        Map<Integer, CourseVideoResponse> videoMap = new LinkedHashMap<>();
        if (!ListUtil.isEmpty(getVideos())) {
            for (CourseVideoResponse video : getVideos()) {
                videoMap.put(video.getId(), video);
                if (!ListUtil.isEmpty(video.getChildVideoList())) {
                    // Non-empty child lists are replaced by empty ones before linking, so calling
                    // this method again does not add children twice.
                    video.setChildVideoList(new ArrayList<>());
                }
            }
            for (Integer videoId : videoMap.keySet()) {
                CourseVideoResponse video = videoMap.get(videoId);
                if (video.getParentId() == 0) {
                    videosTree.add(video);
                    continue;
                }
                CourseVideoResponse parent = videoMap.get(video.getParentId());
                if (parent != null) {
                    List<CourseVideoResponse> childVideos = parent.getChildVideoList();
                    if (ListUtil.isEmpty(childVideos)) {
                        childVideos = new ArrayList<>();
                        parent.setChildVideoList(childVideos);
                    }
                    childVideos.add(video);
                }
            }
        }
        return videosTree;
    }

    public List<CourseMaterialResponse> getMaterials() {
        return courseDetail == null ? null : courseDetail.getMaterials();
    }

    public List<CourseVideoResponse> getVideos() {
        return courseDetail == null ? null : courseDetail.getVideos();
    }

    public List<CourseLiveResponse> getLives() {
        return courseDetail == null ? null : courseDetail.getLives();
    }

    public List<CourseKnowledgeResponse> getKnowledges() {
        return courseDetail == null ? null : courseDetail.getKnowledges();
    }

    public List<CourseEBookResponse> getEbooks() {
        return courseDetail == null ? null : courseDetail.getEbooks();
    }

    public KnowledgesMapResponse getKnowledgesMap() {
        // Unlike the other getters, this returns a new empty object rather than null when no
        // detail is loaded. A loaded detail's own value is returned as it is.
        return courseDetail == null ? new KnowledgesMapResponse() : courseDetail.getKnowledgesMap();
    }

    public CourseKnowledgeResponse findKnowledgeById(Integer knowledgeId) {
        List<CourseKnowledgeResponse> knowledges = getKnowledges();
        if (!ListUtil.isEmpty(knowledges)) {
            for (CourseKnowledgeResponse knowledge : knowledges) {
                // A null id never matches, so the method returns null. The search runs over the
                // flat list, so nested knowledges are found as well.
                if (knowledgeId != null && knowledge.getId() == knowledgeId) {
                    return knowledge;
                }
            }
        }
        return null;
    }

    public Map<Integer, List<CourseKnowledgeResponse>> getKnowledgesByWeek() {
        return knowledgesByWeek;
    }

    /**
     * For each parent, the whole flat list is scanned for children, and then the search recurses
     * into the children found. It stops at knowledges whose sub-list is empty. courseDetail must
     * be loaded whenever parents is non-empty.
     */
    public void linkSubKnowledges(List<CourseKnowledgeResponse> parents) {
        if (!ListUtil.isEmpty(parents)) {
            for (CourseKnowledgeResponse parent : parents) {
                for (CourseKnowledgeResponse child : courseDetail.getKnowledges()) {
                    if (child.getParentId() == parent.getId()) {
                        if (ListUtil.isEmpty(parent.getSubKnowledges())) {
                            parent.setSubKnowledges(new ArrayList<>());
                        }
                        parent.getSubKnowledges().add(child);
                    }
                }
            }
            for (CourseKnowledgeResponse parent : parents) {
                linkSubKnowledges(parent.getSubKnowledges());
            }
        }
    }

    public List<CourseKnowledgeResponse> getRootKnowledges() {
        return rootKnowledges;
    }

    private void notifyListeners() {
        if (!ListUtil.isEmpty(listeners)) {
            // Nothing is cached when no listener is registered, because this step sits inside the
            // listener check. On a failed load the detail is null, so listeners are released
            // without caching anything.
            if (courseDetail != null) {
                // Keyed like BiEventBuilder reads it: school id, class id and course id joined.
                LocalCacheUtils.saveCourseType("" + request.getSchoolId() + request.getClassId() + request.getCourseId(),
                        typeToCacheKey(courseDetail.getType()));
            }
            for (Releasable listener : listeners) {
                listener.release();
            }
        }
    }

    /**
     * Codes 1 to 5 and 10 map to named keys. Any other value, including 0, gives normalCourse.
     */
    private String typeToCacheKey(int courseType) {
        String cacheKey;
        switch (courseType) {
            case 2:
                cacheKey = "qsdxTeacherSprint";
                break;
            case 1:
                cacheKey = "qsdxTeacherCourse";
                break;
            case 5:
                cacheKey = "qsdxTeacherReview";
                break;
            case 3:
                cacheKey = "preDegreeCourse";
                break;
            case 4:
                cacheKey = "qsdxEnglishCourse";
                break;
            case 10:
                cacheKey = "qsdxNetCourse";
                break;
            default:
                cacheKey = "normalCourse";
                break;
        }
        return cacheKey;
    }

    public void addListener(Releasable listener) {
        listeners.add(listener);
    }

    public void removeListener(Releasable listener) {
        if (!ListUtil.isEmpty(listeners)) {
            // Removing a listener that is not registered changes nothing.
            listeners.remove(listener);
        }
    }

    public ErrorResponse getError() {
        return error;
    }

    public void setSelectedCourse(GetClassDetailResponse.Periods.Courses course) {
        // Only stored; within this class, only getSelectedCourse reads it.
        selectedCourse = course;
    }

    public GetClassDetailResponse.Periods.Courses getSelectedCourse() {
        return this.selectedCourse;
    }
}
