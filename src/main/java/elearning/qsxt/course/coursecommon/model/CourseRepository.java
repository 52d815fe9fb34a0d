/*
 * Tracks the user's classes and the chosen school, class and period in a single shared instance.
 * initClassData fetches learning history and caches it as JSON in UserCache. It then requests
 * class details for the catalog ids read back from that cache. setClassList caches the class list,
 * groups it by school id and picks the current class from the stored school and class ids. Those
 * ids, and the period id, are kept as ints in UserCache so they outlast the instance. setClassList
 * or setLocalClassList must run before getCurClassDetail, getCourseList or getCurHistory give
 * useful results.
 */
package elearning.qsxt.course.coursecommon.model;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libbase.bll.ServiceManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import elearning.bean.response.GetClassDetailResponse;
import elearning.bean.response.HistoryResponse;
import elearning.bean.response.Offer;
import elearning.bll.QSXTService;
import elearning.common.utils.cache.UserCache;
import elearning.common.utils.util.ListUtil;
import elearning.qsxt.course.boutique.qsdx.bean.collection.OfferManager;
import elearning.qsxt.mine.model.UserInfoRepository;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseRepository {
    /**
     * UserCache keys for the stored school, class and period ids of the current selection.
     */
    public static final String CATALOG_SCHOOL_ID = "catalogSchoolId";
    public static final String CATALOG_CLASS_ID = "catalogClassId";
    public static final String CATALOG_PERIOD_ID = "catalogPeriodId";

    /**
     * UserCache keys under which the history list and class list are kept as JSON.
     */
    public static final String HISTORY_TAG = "historyTag";
    public static final String CLASS_DETAIL_TAG = "classDetailTag";

    public static final int CLASS_TYPE = 1;//课程类型
    public static final int PAY_COMPLETE = 1;

    private static CourseRepository INSTANCE = null;

    /**
     * Replaced by a new map on every setClassList call.
     */
    private Map<Integer, List<GetClassDetailResponse>> classMap = new HashMap<>();//key:是schoolId,value:是跟该schoolId对应的GetClassDetailResponse集合
    /**
     * Rebuilt from the cached history each time getCatalogIds runs.
     */
    private Map<String, HistoryResponse> historyResponseMap = new HashMap<>();//key:是catalogId,value:是catalogId对应的HistoryResonse

    private List<GetClassDetailResponse> classList;
    /**
     * Chosen by getDefaultClass or saveCurClass; kept unchanged when setClassList gets an empty
     * list.
     */
    private GetClassDetailResponse curClassDetail;

    private CourseRepository() {

    }

    public static CourseRepository getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CourseRepository();
        }
        return INSTANCE;
    }

    /**
     * 初始化信息
     *
     * @return
     */
    public Observable<JsonResult<List<GetClassDetailResponse>>> initClassData() {
        //先拉取学习历史并保存到本地，再根据本地历史信息请求对应的课程
        return ServiceManager.getService(QSXTService.class).getHistory(CLASS_TYPE, PAY_COMPLETE).flatMap(new Function<JsonResult<List<HistoryResponse>>, ObservableSource<JsonResult<List<GetClassDetailResponse>>>>() {
            @Override
            public ObservableSource<JsonResult<List<GetClassDetailResponse>>> apply(JsonResult<List<HistoryResponse>> listJsonResult) throws Exception {
                // On a failed history response the cache is left untouched, so the class request
                // below uses the previously cached catalog ids.
                if (listJsonResult != null && listJsonResult.getHr() == 0) {
                    saveHistoryResponse(listJsonResult.getData());
                }
                // getCatalogIds reads back the history just written, so the ids requested match
                // the saved history.
                return ServiceManager.getService(QSXTService.class).getClassDetail(getCatalogIds());
            }
        });
    }

    /**
     * 获取本地需要拉取课程信息的key集合
     *
     * @return
     */
    public List<String> getCatalogIds() {
        List<HistoryResponse> historyList = getLocalHistory();
        List<String> catalogIds = new ArrayList<>();
        // Cleared on each call so the map mirrors the cached history. When the cache yields no
        // list, both the map and the returned list are empty.
        historyResponseMap.clear();
        if (!ListUtil.isEmpty(historyList)) {
            for (HistoryResponse historyItem : historyList) {
                // A repeated catalog id keeps the later history in the map but appears twice in
                // the returned list.
                historyResponseMap.put(historyItem.getCatalogId(), historyItem);
                catalogIds.add(historyItem.getCatalogId());
            }
        }
        return catalogIds;
    }

    /**
     * 获取当前课程对应的学习历史信息
     *
     * @return
     */
    public HistoryResponse getCurHistory() {
        // Never returns null: an empty HistoryResponse is returned when the catalog has no
        // history or when no current class is set.
        HistoryResponse response;
        if (historyResponseMap == null || historyResponseMap.size() == 0 || curClassDetail == null) {
            response = new HistoryResponse();
        } else {
            response = historyResponseMap.get(curClassDetail.getCatalogId());
            if (response == null) {
                response = new HistoryResponse();
            }
        }
        return response;
    }

    /**
     * 打标付费完成
     */
    public void setResourceHasPaid() {
        if (historyResponseMap == null || historyResponseMap.size() == 0) {
            return;
        }
        HistoryResponse historyResponse = historyResponseMap.get(curClassDetail.getCatalogId());
        // The offer from getOffer(1) is preferred, with getOffer(2) as fallback. A history whose
        // offer id equals that offer's id gets offer type 2.
        Offer trialOffer = OfferManager.getInstance().getOffer(1);
        if (trialOffer == null) {
            trialOffer = OfferManager.getInstance().getOffer(2);
        }
        if (historyResponse != null && trialOffer != null && trialOffer.getId() == historyResponse.getOfferId()) {
            historyResponse.setOfferType(2);
        }
    }

    public boolean isHasCourse() {
        return !ListUtil.isEmpty(classList);
    }

    /**
     * 从本地拉取数据
     */
    public void setLocalClassList() {
        // Reprocesses the cached class list, which also writes the same JSON back to the cache.
        setClassList(getClassList());
    }

    /**
     * 设置课程、辅导等列表数据
     *
     * @param classDetailList
     */
    public void setClassList(List<GetClassDetailResponse> classDetailList) {
        // Called for its side effect of refreshing historyResponseMap, so getCurHistory matches
        // the cached history.
        getCatalogIds();
        classMap = new HashMap<>();
        classList = classDetailList;
        saveClassDetailList();
        if (!ListUtil.isEmpty(classList)) {
            for (GetClassDetailResponse classDetail : classList) {
                List<GetClassDetailResponse> tempList = classMap.get(classDetail.getSchoolId());
                if (ListUtil.isEmpty(tempList)) {
                    tempList = new ArrayList<>();
                    tempList.add(classDetail);
                    classMap.put(classDetail.getSchoolId(), tempList);
                } else {
                    tempList.add(classDetail);
                }
            }
            // Only a non-empty list changes the current class.
            curClassDetail = getDefaultClass();
        }
    }

    /**
     * 获取课程、辅导等分类列表
     *
     * @return
     */
    public Map<Integer, List<GetClassDetailResponse>> getClassMap() {
        return classMap;
    }

    /**
     * 获取默认课程
     *
     * @return
     */
    public GetClassDetailResponse getDefaultClass() {
        GetClassDetailResponse classDetail = null;
        if (classMap != null && classMap.size() != 0) {
            // Example: stored school 5 and class 9. If school 5's group holds class 9, it is used
            // as is. If not, the group's first class becomes current and is persisted with
            // position 0.
            List<GetClassDetailResponse> classDetailList = classMap.get(getSchoolId());
            if (!ListUtil.isEmpty(classDetailList)) {
                for (GetClassDetailResponse tempClassDetail : classDetailList) {
                    if (tempClassDetail.getClassId() == getClassId()) {
                        classDetail = tempClassDetail;
                        break;
                    }
                }
                if (classDetail == null) {
                    classDetail = classDetailList.get(0);
                    saveCurClass(classDetail, 0);
                }
            } else {
                // When the stored school has no classes, the first class of the whole list is
                // taken and persisted.
                classDetail = classList.get(0);
                saveCurClass(classDetail, 0);
            }
        }
        return classDetail;
    }

    public GetClassDetailResponse getCurClassDetail() {
        return curClassDetail;
    }


    public List<GetClassDetailResponse.Periods.Courses> getCourseList() {
        List<GetClassDetailResponse.Periods.Courses> courseList = new ArrayList<>();
        if (curClassDetail != null && !ListUtil.isEmpty(curClassDetail.getPeriods())) {
            GetClassDetailResponse.Periods curPeriod = null;
            for (GetClassDetailResponse.Periods period : curClassDetail.getPeriods()) {
                // The stored period id defaults to -1, which matches no period, so the first
                // period is used when none was saved.
                if (period.getId() == getClassPeriodId()) {
                    curPeriod = period;
                    break;
                }
            }
            if (curPeriod != null) {
                courseList = curPeriod.getCourses();
            } else {
                courseList = curClassDetail.getPeriods().get(0).getCourses();
            }
        }
        return courseList;
    }

    public void saveClassDetailList() {
        UserCache.cacheString(CLASS_DETAIL_TAG, new Gson().toJson(classList));
    }

    public void saveHistoryResponse(List<HistoryResponse> historyList) {
        UserCache.cacheString(HISTORY_TAG, new Gson().toJson(historyList));
    }

    public void saveCurClass(GetClassDetailResponse classDetail, int position) {
        if (classDetail == null) {
            return;
        }
        curClassDetail = classDetail;
        int periodId = 0;
        if (!ListUtil.isEmpty(classDetail.getPeriods())) {
            // position selects the period only for degree-type classes; other classes always use
            // their first period. Example: position 2 on a degree class stores the id of its third
            // period.
            GetClassDetailResponse.Periods periods = classDetail.getPeriods().get(curClassDetail.isDegreeType() ? position : 0);
            periodId = periods == null ? 0 : periods.getId();
        }
        saveClassCourse(classDetail.getSchoolId(), classDetail.getClassId(), periodId);
        // The school id of the chosen class is also passed on to UserInfoRepository as the current
        // user type.
        UserInfoRepository.getInstance().setCurUserType(classDetail.getSchoolId());
    }

    public List<HistoryResponse> getLocalHistory() {
        return new Gson().fromJson(UserCache.getString(HISTORY_TAG), new TypeToken<List<HistoryResponse>>() {
        }.getType());
    }

    public List<GetClassDetailResponse> getClassList() {
        return new Gson().fromJson(UserCache.getString(CLASS_DETAIL_TAG), new TypeToken<List<GetClassDetailResponse>>() {
        }.getType());
    }

    public int getSchoolId() {
        return UserCache.getInt(CATALOG_SCHOOL_ID);
    }

    public int getClassId() {
        return UserCache.getInt(CATALOG_CLASS_ID);
    }

    public int getClassPeriodId() {
        // Returns -1 when no period has been stored.
        return UserCache.getInt(CATALOG_PERIOD_ID, -1);
    }

    private void saveClassCourse(int schoolId, int classId, int periodId) {
        UserCache.cacheInt(CATALOG_SCHOOL_ID, schoolId);
        UserCache.cacheInt(CATALOG_CLASS_ID, classId);
        UserCache.cacheInt(CATALOG_PERIOD_ID, periodId);
    }

    public void saveClassInfo(int schoolId, int classId) {
        // Stores period id 0 with the given school and class.
        saveClassCourse(schoolId, classId, 0);
    }
}
