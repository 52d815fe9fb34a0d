/*
 * Keeps the latest detail of one course in a single shared instance and gives screens ready-made
 * views of it. initCourseDetail stores the request and fetches the detail on an io thread. The
 * result arrives on the Android main thread, where setCourseDetail rebuilds three indexes: quizzes
 * by type, knowledges by week, and a tree of chapter knowledges. It then sets errorString and
 * calls every registered observer. The index getters only reflect data after a request has
 * finished. Callers also store the selected course and last video, material and live ids here, and
 * no request resets them.
 */
package elearning.qsxt.course.coursecommon.model;

import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libbase.bll.ServiceManager;

import edu.zalteno.qsxt.R;

import elearning.CApplication;
import elearning.bean.request.CourseDetailRequest;
import elearning.bean.response.CourseDetailResponse;
import elearning.bean.response.CourseEBookResponse;
import elearning.bean.response.CourseKnowledgeResponse;
import elearning.bean.response.CourseLiveResponse;
import elearning.bean.response.CourseMaterialResponse;
import elearning.bean.response.CourseQuizResponse;
import elearning.bean.response.CourseVideoResponse;
import elearning.bean.response.GetClassDetailResponse;
import elearning.bean.response.KnowledgesMapResponse;
import elearning.bll.QSXTService;
import elearning.common.utils.util.ListUtil;
import elearning.qsxt.common.observer.IObserver;
import elearning.qsxt.course.model.CourseTab;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CourseDetailRepository {

    private static CourseDetailRepository INSTANCE = null;

    /**
     * Last request sent, kept so refreshCourseDetail can repeat it; null until initCourseDetail is
     * first called.
     */
    private CourseDetailRequest courseDetailRequest;

    private CourseDetailResponse courseDetail;//课程的最新数据

    private Map<Integer, List<CourseQuizResponse>> quizTypeMap = new LinkedHashMap<>();//用于存储习题，key为习题的type，value是对应type的习题列表

    private Map<Integer, List<CourseKnowledgeResponse>> knowledgeWeekMap = new LinkedHashMap<>();//用于存储知识点，key为周数，value为对应周数的知识点列表
    /**
     * Top-level knowledges (parentId 0) in list order; after classifySubKnowledges each carries
     * its whole subtree through subKnowledges.
     */
    private List<CourseKnowledgeResponse> chapterKnowledges = new ArrayList<>();

    /**
     * Set to an empty string after a successful response, otherwise to the server message or a
     * generic error text.
     */
    private String errorString;//获取网络出错的原因

    /**
     * Observers are called in registration order after every request, on success and on failure. A
     * duplicate registration is called twice.
     */
    private List<IObserver> observerList = new ArrayList<>();

    /**
     * Set only through setCourse; refreshing the course detail does not change it.
     */
    private GetClassDetailResponse.Periods.Courses courseResponse;

    /**
     * These three ids stay 0 until a caller sets them.
     */
    private int lastVideoId;
    private int lastMaterialId;
    private int lastLiveId;

    private CourseDetailRepository() {

    }

    public static CourseDetailRepository getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CourseDetailRepository();
        }
        return INSTANCE;
    }

    /**
     * 刷新当前用户的课程数据
     */
    public void refreshCourseDetail() {
        // Before the first initCourseDetail there is no request to repeat, so nothing happens.
        if (courseDetailRequest != null) {
            initCourseDetail(courseDetailRequest);
        }
    }

    /**
     * 请求课程详情数据，完成后通知观察者
     *
     * @param courseDetailRequest
     */
    public void initCourseDetail(@NonNull CourseDetailRequest courseDetailRequest) {
        // Saved before the call, so a later refresh repeats this request even if this one fails.
        this.courseDetailRequest = courseDetailRequest;
        ServiceManager.getService(QSXTService.class).
                getCourseDetail(courseDetailRequest).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<JsonResult<CourseDetailResponse>>() {
                    @Override
                    public void accept(JsonResult<CourseDetailResponse> courseDetailResponseJsonResult) throws Exception {
                        // The data is stored whatever hr is, so the indexes are rebuilt from
                        // whatever the result carries.
                        setCourseDetail(courseDetailResponseJsonResult == null ? null : courseDetailResponseJsonResult.getData());
                        // A non-zero hr counts as an error; the server message is used when it is
                        // not empty, otherwise the generic text.
                        if (courseDetailResponseJsonResult == null || courseDetailResponseJsonResult.getHr() != 0) {
                            errorString = TextUtils.isEmpty(courseDetailResponseJsonResult.getMessage()) ? CApplication.getAppContext().getString(R.string.api_error_tips) : courseDetailResponseJsonResult.getMessage();
                        } else {
                            errorString = "";
                        }
                        // Observers run here on the main thread because of observeOn, after the
                        // detail and errorString are both updated.
                        notifyObserver();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        errorString = CApplication.getAppContext().getString(R.string.api_error_tips);
                        // On a network failure the detail is cleared, so list getters return null
                        // and the indexes are empty.
                        setCourseDetail(null);
                        notifyObserver();
                    }
                });
    }

    /**
     * 获取课程的详情
     *
     * @return
     */
    public CourseDetailResponse getCourseDetail() {
        return courseDetail;
    }

    /**
     * 获取课程的标签列表
     *
     * @return
     */
    public List<String> getCourseTag() {
        return courseDetail == null ? null : courseDetail.getTags();
    }

    /**
     * All three indexes are cleared before rebuilding, so nothing from a previous course survives;
     * a null detail leaves them empty.
     */
    public void setCourseDetail(CourseDetailResponse courseDetail) {
        this.courseDetail = courseDetail;
        quizTypeMap.clear();
        knowledgeWeekMap.clear();
        chapterKnowledges.clear();
        if (!ListUtil.isEmpty(getQuizList())) {
            initQuizData();
        }
        if (!ListUtil.isEmpty(getKnowledgeList())) {
            initKnowldgeData();
        }
    }

    /**
     * 将列表数据处理一下。转换为map
     */
    public void initQuizData() {
        // Groups quizzes by type, keeping the order in which each type first appears. Example:
        // types 1, 11, 1 for quizzes a, b, c give {1: [a, c], 11: [b]}.
        for (CourseQuizResponse quiz : getQuizList()) {
            //将习题按type存入Map
            List<CourseQuizResponse> quizTypeList = quizTypeMap.get(quiz.getType());
            if (quizTypeList == null) {
                quizTypeList = new ArrayList<>();
                quizTypeMap.put(quiz.getType(), quizTypeList);
            }
            quizTypeList.add(quiz);
        }
    }

    /**
     * 处理知识点的数据
     */
    public void initKnowldgeData() {
        // Each knowledge goes into its week list, and those with parentId 0 are also collected as
        // chapters. The tree is built only after the whole list has been read, because
        // classifySubKnowledges scans the full list for children.
        for (CourseKnowledgeResponse knowledge : getKnowledgeList()) {
            saveKnowledgeToMap(knowledge);
            if (knowledge.getParentId() == 0) {
                //第一层章节知识点
                chapterKnowledges.add(knowledge);
            }
        }
        classifySubKnowledges(chapterKnowledges);
    }

    private void saveKnowledgeToMap(CourseKnowledgeResponse knowledge) {
        List<CourseKnowledgeResponse> weekKnowls = knowledgeWeekMap.get(knowledge.getWeek());
        // An empty list is treated like a missing one and replaced, so each week key ends up with
        // a list holding at least one knowledge.
        if (ListUtil.isEmpty(weekKnowls)) {
            weekKnowls = new ArrayList<>();
            knowledgeWeekMap.put(knowledge.getWeek(), weekKnowls);
        }
        weekKnowls.add(knowledge);
    }

    /**
     * 根据列表获取所有课后练习的标签
     *
     * @return
     */
    public List<CourseTab> getPlusExerciseTab() {
        // Collects the distinct tags of type 11 quizzes, keyed by tag id. The first tag object
        // seen for an id wins, and insertion order is kept. Example: quiz A tagged 3 and 5, quiz B
        // tagged 5 and 7 give tabs 3, 5, 7, with tab 5 taken from A.
        List<CourseTab> mResourseList = new ArrayList<>();
        Map<Integer, CourseTab> tabMap = new LinkedHashMap<>();
        List<CourseQuizResponse> quizs = getQuizListByType(11);
        if (!ListUtil.isEmpty(quizs)) {
            for (CourseQuizResponse quiz : quizs) {
                if (!ListUtil.isEmpty(quiz.getQuizTags())) {
                    for (CourseTab tag : quiz.getQuizTags()) {
                        if (tabMap.get(tag.getId()) == null) {
                            tabMap.put(tag.getId(), tag);
                        }
                    }
                }
            }
        }

        if (tabMap.size() != 0) {
            for (Integer key : tabMap.keySet()) {
                mResourseList.add(tabMap.get(key));
            }
        }
        return mResourseList;
    }

    /**
     * 根据tagId获取对应标签的课后练习
     *
     * @param tagId 标签的tag的Id
     * @return
     */
    public List<CourseQuizResponse> getPlusExerciseByTagId(int tagId) {
        // A quiz is added once for each of its tags that matches tagId, so a quiz that lists the
        // same tag id twice appears twice.
        List<CourseQuizResponse> mResourseList = new ArrayList<>();
        List<CourseQuizResponse> quizs = getQuizListByType(11);
        if (!ListUtil.isEmpty(quizs)) {
            for (CourseQuizResponse quiz : quizs) {
                if (!ListUtil.isEmpty(quiz.getQuizTags())) {
                    for (CourseTab tag : quiz.getQuizTags()) {
                        if (tag.getId() == tagId) {
                            mResourseList.add(quiz);
                        }
                    }
                }
            }
        }
        return mResourseList;
    }

    /**
     * 获取树状结构的课程视频
     *
     * @return
     */
    public List<CourseVideoResponse> getTreeVideo() {
        // Rebuilds the tree on every call from the flat video list. Videos are keyed by id, so a
        // repeated id keeps its first position but holds the later object.
        List<CourseVideoResponse> videoResponseList = new ArrayList<>();
        LinkedHashMap<Integer, CourseVideoResponse> map = new LinkedHashMap<>();
        if (!ListUtil.isEmpty(getVideoList())) {
            for (CourseVideoResponse video : getVideoList()) {
                map.put(video.getId(), video);
                if (!ListUtil.isEmpty(video.getChildVideoList())) {
                    // Existing child lists are replaced by empty ones, so a second call does not
                    // append the same children again.
                    video.setChildVideoList(new ArrayList<CourseVideoResponse>());
                }
            }
            for (Integer videoId : map.keySet()) {
                CourseVideoResponse video = map.get(videoId);
                // Roots have parentId 0. Any other video is attached under its parent, which is
                // itself in the map, so nesting can go deeper than one level. A video whose parent
                // id is not in the list is left out.
                if (video.getParentId() == 0) {
                    videoResponseList.add(video);
                } else {
                    CourseVideoResponse parentVideo = map.get(video.getParentId());
                    if (parentVideo != null) {
                        List<CourseVideoResponse> childVideos = parentVideo.getChildVideoList();
                        if (ListUtil.isEmpty(childVideos)) {
                            childVideos = new ArrayList<>();
                            parentVideo.setChildVideoList(childVideos);
                        }
                        childVideos.add(video);
                    }
                }
            }
        }
        return videoResponseList;
    }

    /**
     * 获取课程的资料列表
     *
     * @return
     */
    public List<CourseMaterialResponse> getMaterialList() {
        return courseDetail == null ? null : courseDetail.getMaterials();
    }

    /**
     * 获取课程的视频列表
     *
     * @return
     */
    public List<CourseVideoResponse> getVideoList() {
        return courseDetail == null ? null : courseDetail.getVideos();
    }

    /**
     * 获取课程的直播列表
     *
     * @return
     */
    public List<CourseLiveResponse> getLiveList() {
        return courseDetail == null ? null : courseDetail.getLives();
    }

    public List<CourseQuizResponse> getQuizList() {
        return courseDetail == null ? null : courseDetail.getQuizs();
    }

    public List<CourseKnowledgeResponse> getKnowledgeList() {
        return courseDetail == null ? null : courseDetail.getKnowledges();
    }

    public List<CourseEBookResponse> getBookList() {
        return courseDetail == null ? null : courseDetail.getEbooks();
    }

    /**
     * 获取单词卡片的zip包下载路径
     *
     * @return
     */
    public String getWordZipPath() {
        return courseDetail == null ? null : courseDetail.getWordsZipPath();
    }

    /**
     * 根据type获取对应的习题列表
     *
     * @param type
     * @return
     */
    public List<CourseQuizResponse> getQuizListByType(int type) {
        // Returns the stored list itself for a known type. It never returns null: any other case
        // gives a new empty list.
        return quizTypeMap == null || quizTypeMap.size() == 0 || ListUtil.isEmpty(quizTypeMap.get(type)) ? new ArrayList<CourseQuizResponse>() : quizTypeMap.get(type);
    }

    /**
     * 根据type获取对应的第一个习题id
     *
     * @param type
     * @return
     */
    public String getQuizIdByType(int type) {
        if (quizTypeMap != null && quizTypeMap.size() != 0) {
            List<CourseQuizResponse> quizResponseList = quizTypeMap.get(type);
            // Returns the id of the first quiz of that type, or an empty string when the type has
            // no quizzes.
            return ListUtil.isEmpty(quizResponseList) ? "" : quizResponseList.get(0).getId();
        } else {
            return "";
        }
    }

    /**
     * 获取知识点图
     *
     * @return
     */
    public KnowledgesMapResponse getKnowlMapData() {
        // Without any detail, a new empty KnowledgesMapResponse is returned.
        return courseDetail == null ? new KnowledgesMapResponse() : courseDetail.getKnowledgesMap();
    }

    /**
     * 根据知识点的id获取对应的知识点
     *
     * @param id
     * @return
     */
    public CourseKnowledgeResponse getKnowlById(Integer id) {
        // Linear scan over the full knowledge list, returning the first knowledge whose id
        // matches.
        List<CourseKnowledgeResponse> allKnowls = getKnowledgeList();
        if (!ListUtil.isEmpty(allKnowls)) {
            for (CourseKnowledgeResponse response : allKnowls) {
                // A null id finds nothing, and null is returned.
                if (id != null && response.getId() == id) {
                    return response;
                }
            }
        }
        return null;
    }

    /**
     * 返回一个Map，里面的key是周数，value是对应周数的课程知识点列表
     *
     * @return
     */
    public Map<Integer, List<CourseKnowledgeResponse>> getKnowledgeWeekMap() {
        // The live map is returned; it is cleared and refilled by the next setCourseDetail.
        return knowledgeWeekMap;
    }

    /**
     * 给章节知识点分类
     */
    public void classifySubKnowledges(List<CourseKnowledgeResponse> parentKnowledges) {
        // Works one level at a time. For each parent it scans the whole knowledge list for direct
        // children, then recurses into those child lists. The recursion stops at knowledges with
        // no children. It reads courseDetail, so it needs a detail to be set.
        if (!ListUtil.isEmpty(parentKnowledges)) {
            for (CourseKnowledgeResponse parentCourseKnowledge : parentKnowledges) {
                //遍历当前层级的知识点
                for (CourseKnowledgeResponse courseKnowledge : courseDetail.getKnowledges()) {
                    if (courseKnowledge.getParentId() == parentCourseKnowledge.getId()) {
                        //总的知识点列表里面找出所有当前知识点的下级知识点，并放到parentKnowledge的属性里
                        if (ListUtil.isEmpty(parentCourseKnowledge.getSubKnowledges())) {
                            // Children are appended to an existing non-empty list, which is only
                            // created when the list is missing or empty.
                            parentCourseKnowledge.setSubKnowledges(new ArrayList<CourseKnowledgeResponse>());
                        }
                        parentCourseKnowledge.getSubKnowledges().add(courseKnowledge);
                    }
                }
            }

            // Recursion starts only after every parent at this level has its children attached.
            for (CourseKnowledgeResponse parentCourseKnowledge : parentKnowledges) {
                classifySubKnowledges(parentCourseKnowledge.getSubKnowledges());
            }
        }

    }

    /**
     * 获取顶层的章节知识点列表
     *
     * @return
     */
    public List<CourseKnowledgeResponse> getChapterKnowledges() {
        return chapterKnowledges;
    }

    private void notifyObserver() {
        if (!ListUtil.isEmpty(observerList)) {
            for (IObserver observer : observerList) {
                observer.callback();
            }
        }
    }

    /**
     * 注册一个观察者
     *
     * @param observer
     */
    public void registerObserver(IObserver observer) {
        observerList.add(observer);
    }

    /**
     * 取消注册
     *
     * @param observer
     */
    public void unregisterObserver(IObserver observer) {
        if (!ListUtil.isEmpty(observerList)) {
            // Removes only the first occurrence of an observer registered more than once.
            observerList.remove(observer);
        }
    }

    /**
     * 获取请求的失败原因
     *
     * @return
     */
    public String getErrorMsg() {
        return errorString;
    }

    public void setCourse(GetClassDetailResponse.Periods.Courses courseResponse) {
        this.courseResponse = courseResponse;
    }

    public int getLastVideoId() {
        return lastVideoId;
    }

    public void setLastVideoId(int id) {
        this.lastVideoId = id;
    }

    public int getLastMaterialId() {
        return lastMaterialId;
    }

    public void setLastMaterialId(int lastMaterialId) {
        this.lastMaterialId = lastMaterialId;
    }

    public int getLastLiveId() {
        return lastLiveId;
    }

    public void setLastLiveId(int lastLiveId) {
        this.lastLiveId = lastLiveId;
    }

    /**
     * 获取当前设置的课程信息
     *
     * @return
     */
    public GetClassDetailResponse.Periods.Courses getCourseResponse() {
        return courseResponse;
    }
}
