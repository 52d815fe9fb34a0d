/*
 * Keeps the user's class list in one process-wide instance and in step with the server and the
 * local user cache. fetchClassDetails loads purchase history, caches it, rebuilds the
 * catalog-to-history map, then fetches class details and folds the net-type classes into one
 * combined class. updateClasses stores a list, groups it by unique key and picks the current class
 * from the stored default. The default class is kept through LocalCacheUtils and is rewritten
 * whenever setCurrentClass runs, and the default-id getters reread it on each call.
 * refreshCurrentClass re-fetches only the current class.
 */
package elearning.qsxt.course.coursecommon.model;

import android.text.TextUtils;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.ListUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.obrario.libbase.bll.ServiceManager;

import elearning.CApplication;
import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.response.GetClassDetailResponse;
import elearning.bean.response.HistoryResponse;
import elearning.qsxt.utils.LocalCacheUtils;
import elearning.qsxt.utils.cache.UserCache;
import elearning.qsxt.utils.misc.ResourceUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CourseClassManager {
    /**
     * Created on the first getInstance call; resetInstance clears it.
     */
    private static CourseClassManager instance;
    /**
     * Set by updateClasses through selectCurrentClass, or by setCurrentClass; null until then, and
     * most getters fall back to empty or zero results while it is null.
     */
    private GetClassDetailResponse currentClass;
    /**
     * A LinkedHashMap, so the groups keep the order of classList; each key maps to every class
     * sharing that getUniqueKey value, and updateClasses rebuilds it.
     */
    private Map<String, List<GetClassDetailResponse>> classesByKey = new LinkedHashMap<>();
    /**
     * Null until updateClasses runs and again after clearClassCache; once set by updateClasses it
     * holds no null entries.
     */
    private List<GetClassDetailResponse> classList;
    /**
     * Catalog id to history entry, rebuilt from the cached history by loadHistoryCatalogIds;
     * findHistory, getCurrentHistory and setCurrentOfferType read it, so it must be loaded before
     * them.
     */
    private final Map<String, HistoryResponse> historyByCatalog = new HashMap<>();

    private CourseClassManager() {
    }

    /**
     * Returns a new list without the null items; a null input gives an empty list rather than
     * null.
     */
    private List<GetClassDetailResponse> filterNonNull(List<GetClassDetailResponse> list) {
        List<GetClassDetailResponse> filtered = new ArrayList<>();
        if (list != null) {
            for (GetClassDetailResponse item : list) {
                if (item != null) {
                    filtered.add(item);
                }
            }
        }
        return filtered;
    }

    /**
     * Moves net-type items out of list into a new list, and the iterator's remove shrinks the
     * caller's list in place so that it keeps only the other classes. Each moved item takes its
     * purchase time from the history map, which must already be loaded. The result is ordered
     * oldest purchase first: times 300, 100, 200 come out as 100, 200, 300.
     */
    private List<GetClassDetailResponse> takeNetClassesSorted(List<GetClassDetailResponse> list) {
        List<GetClassDetailResponse> netClasses = new ArrayList<>();
        if (ListUtil.isEmpty(list)) {
            return netClasses;
        }
        Iterator<GetClassDetailResponse> iterator = list.iterator();
        while (iterator.hasNext()) {
            GetClassDetailResponse item = iterator.next();
            if (item != null && item.isNetType()) {
                HistoryResponse history = findHistory(item.getCatalogId());
                if (history != null) {
                    item.setPurchaseTime(history.getPurchaseTime());
                }
                netClasses.add(item);
                iterator.remove();
            }
        }
        Collections.sort(netClasses, new Comparator<GetClassDetailResponse>() {
            @Override
            public int compare(GetClassDetailResponse first, GetClassDetailResponse second) {
                // ascending by purchase time
                return Long.compare(first.getPurchaseTime(), second.getPurchaseTime());
            }
        });
        return netClasses;
    }

    /**
     * Lazily creates the one shared manager.
     */
    public static CourseClassManager getInstance() {
        if (instance == null) {
            instance = new CourseClassManager();
        }
        return instance;
    }

    public List<GetClassDetailResponse> getClassList() {
        return classList;
    }

    /**
     * Drops the in-memory list and its cached JSON; classesByKey and currentClass are left as they
     * are, and hasClasses returns false afterwards.
     */
    public void clearClassCache() {
        classList = null;
        UserCache.remove("classDetailTag");
    }

    /**
     * Reads the cached history, replaces the map with it and returns the catalog ids in cache
     * order; with nothing cached both the map and the list are empty. When a catalog id appears
     * twice, the later entry wins in the map but the returned list keeps both ids.
     */
    public List<String> loadHistoryCatalogIds() {
        List<HistoryResponse> history = loadCachedHistory();
        List<String> catalogIds = new ArrayList<>();
        historyByCatalog.clear();
        if (!ListUtil.isEmpty(history)) {
            for (HistoryResponse response : history) {
                historyByCatalog.put(response.getCatalogId(), response);
                catalogIds.add(response.getCatalogId());
            }
        }
        return catalogIds;
    }

    /**
     * Returns the stored default class id, or 0 when none is stored.
     */
    public int getDefaultClassId() {
        DefaultClassInfo defaultClassInfo = LocalCacheUtils.getDefaultClassInfo();
        if (defaultClassInfo != null) {
            return defaultClassInfo.getClassId();
        }
        return 0;
    }

    /**
     * Parses the cached JSON list; with nothing cached Gson returns null, which updateClasses
     * turns into an empty list through filterNonNull.
     */
    public List<GetClassDetailResponse> loadCachedClasses() {
        Gson gson = new Gson();
        String json = UserCache.getString("classDetailTag");
        return (List<GetClassDetailResponse>) gson.fromJson(json, new TypeToken<List<GetClassDetailResponse>>() {
        }.getType());
    }

    public Map<String, List<GetClassDetailResponse>> getClassesByKey() {
        return classesByKey;
    }

    /**
     * Returns -1 when no default is stored, unlike the school and class getters, which return 0.
     */
    public int getDefaultPeriodId() {
        DefaultClassInfo defaultClassInfo = LocalCacheUtils.getDefaultClassInfo();
        if (defaultClassInfo != null) {
            return defaultClassInfo.getPeriodId();
        }
        return -1;
    }

    /**
     * Takes the period whose id equals the stored default period id, otherwise the first period;
     * null courses become an empty list. The stored id is reread from the cache on each pass of
     * the loop.
     */
    public List<GetClassDetailResponse.Periods.Courses> getCurrentCourses() {
        if (currentClass == null || ListUtil.isEmpty(currentClass.getPeriods())) {
            return new ArrayList<>();
        } else {
            for (GetClassDetailResponse.Periods periods : currentClass.getPeriods()) {
                if (periods.getId() == getDefaultPeriodId()) {
                    return periods.getCourses() == null ? new ArrayList<>() : periods.getCourses();
                }
            }
            return currentClass.getPeriods().get(0).getCourses() == null ? new ArrayList<>() : currentClass.getPeriods().get(0).getCourses();
        }
    }

    public GetClassDetailResponse getCurrentClass() {
        return currentClass;
    }

    /**
     * Returns an empty object rather than null, also while no current class is set.
     */
    public HistoryResponse getCurrentHistory() {
        if (historyByCatalog.size() != 0 && currentClass != null) {
            HistoryResponse response = historyByCatalog.get(currentClass.getCatalogId());
            if (response != null) {
                return response;
            }
        }
        return new HistoryResponse();
    }

    /**
     * Precondition: classList is non-empty, because the fallback is its first element;
     * updateClasses calls this only in that case. With no stored default, or when nothing matches,
     * the first class is made current and setCurrentClass rewrites the stored default. A matching
     * class is returned without rewriting the stored default.
     */
    public GetClassDetailResponse selectCurrentClass() {
        DefaultClassInfo defaultClassInfo = LocalCacheUtils.getDefaultClassInfo();
        GetClassDetailResponse defaultClass = classList.get(0);
        // no default class stored
        if (defaultClassInfo == null) {
            setCurrentClass(defaultClass, findCurrentPeriodIndex(defaultClass));
            return defaultClass;
        }
        for (GetClassDetailResponse item : classList) {
            // class type 8: locate the period holding the stored catalog in the net class
            if (8 == defaultClassInfo.getClassType() && item.isNetType()) {
                // The first net-type item is returned even if none of its periods holds the stored
                // catalog id. When one does, that period's index is stored as the period id. This
                // fits the merged net class, whose period ids equal their indices: a catalog found
                // in the second period stores 1, which getCurrentCourses then matches.
                List<GetClassDetailResponse.Periods> periodsList = item.getPeriods();
                for (int periodIndex = 0; periodIndex < periodsList.size(); periodIndex++) {
                    GetClassDetailResponse.Periods periods = periodsList.get(periodIndex);
                    if (periodContainsCourse(periods, defaultClassInfo.getCatalogId())) {
                        defaultClassInfo.setPeriodId(periodIndex);
                        LocalCacheUtils.saveCurrentClassInfo(defaultClassInfo);
                        break;
                    }
                }
                return item;
            }
            // Non-net classes match only when the school, class and user class ids all equal the
            // stored ones, so a default saved by saveDefaultSchoolAndClass, with user class id 0,
            // matches only classes whose user class id is 0.
            if (defaultClassInfo.getClassId() == item.getClassId() && defaultClassInfo.getSchoolId() == item.getSchoolId()
                    && defaultClassInfo.getUserClassId() == item.getUserClassId()) {
                return item;
            }
        }
        // no matching class found
        setCurrentClass(defaultClass, findCurrentPeriodIndex(defaultClass));
        return defaultClass;
    }

    /**
     * Reads the history JSON the way loadCachedClasses reads the class JSON, and gives null when
     * nothing is cached.
     */
    public List<HistoryResponse> loadCachedHistory() {
        Gson gson = new Gson();
        String json = UserCache.getString("historyTag");
        return (List<HistoryResponse>) gson.fromJson(json, new TypeToken<List<HistoryResponse>>() {
        }.getType());
    }

    public int getDefaultSchoolId() {
        DefaultClassInfo defaultClassInfo = LocalCacheUtils.getDefaultClassInfo();
        if (defaultClassInfo != null) {
            return defaultClassInfo.getSchoolId();
        }
        return 0;
    }

    /**
     * Returns 0 when there is no current class.
     */
    public int getCurrentUserClassId() {
        return currentClass == null ? 0 : currentClass.getUserClassId();
    }

    /**
     * The history request runs first. On success its data is cached, and an empty list also clears
     * the class cache. The catalog ids are then read back from the cache, so a failed history
     * request falls back to the history cached earlier. When ids exist, class details are
     * requested and the doOnNext step rewrites the returned list in place before downstream
     * subscribers receive it.
     */
    public Observable<JsonResult<List<GetClassDetailResponse>>> fetchClassDetails() {
        ElearningRemoteApi api = ServiceManager.getService(ElearningRemoteApi.class);
        return api.getHistoryCourses(1, 1)
                .flatMap(new Function<JsonResult<List<HistoryResponse>>, ObservableSource<JsonResult<List<GetClassDetailResponse>>>>() {

                    @Override
                    public ObservableSource<JsonResult<List<GetClassDetailResponse>>> apply(JsonResult<List<HistoryResponse>> historyResponseJSONResult) {
                        if (historyResponseJSONResult != null && historyResponseJSONResult.isOk()) {
                            List<HistoryResponse> historyList = historyResponseJSONResult.getData();
                            if (ListUtil.isEmpty(historyList)) {
                                clearClassCache();
                            }
                            saveHistory(historyList);
                        }

                        // Must follow saveHistory so that the map and the ids reflect the new
                        // history, and must precede takeNetClassesSorted, which takes its purchase
                        // times from that map.
                        List<String> ids = loadHistoryCatalogIds();
                        if (ListUtil.isEmpty(ids)) {
                            return null;
                        }
                        ElearningRemoteApi api = ServiceManager.getService(ElearningRemoteApi.class);
                        Observable<JsonResult<List<GetClassDetailResponse>>> observable = api.getClassDetails(ids).doOnNext(new Consumer<JsonResult<List<GetClassDetailResponse>>>() {
                            @Override
                            public void accept(JsonResult<List<GetClassDetailResponse>> response) {
                                // Failed responses pass on unchanged.
                                if (!response.isOk()) {
                                    return;
                                }
                                List<GetClassDetailResponse> classList = response.getData();
                                classList.removeAll(Collections.singleton(null));
                                // From here classList holds only the non-net classes, and
                                // netClasses holds the removed ones in purchase order.
                                List<GetClassDetailResponse> netClasses = takeNetClassesSorted(classList);
                                // net classes are merged into one combined class
                                if (!ListUtil.isEmpty(netClasses)) {
                                    // The combined class copies the type, purchasable flag, school
                                    // category and school name of the earliest purchased net
                                    // class, and gets the fixed catalog id "NETWORK_CATALOG_ID"
                                    // and an empty period list that mergeFirstCourseIntoPeriods
                                    // fills.
                                    GetClassDetailResponse newNetClass = null;
                                    for (GetClassDetailResponse currentClass : netClasses) {
                                        if (currentClass.isNetType()) {
                                            if (newNetClass == null) {
                                                newNetClass = new GetClassDetailResponse();
                                                newNetClass.setClassType(currentClass.getClassType());
                                                newNetClass.setPurchasable(currentClass.getPurchasable());
                                                newNetClass.setSchoolCategory(currentClass.getSchoolCategory());
                                                newNetClass.setSchoolName(currentClass.getSchoolName());
                                                newNetClass.setCatalogId("NETWORK_CATALOG_ID");
                                                newNetClass.setPeriods(new ArrayList<>());
                                            }
                                            mergeFirstCourseIntoPeriods(newNetClass, currentClass);
                                        }
                                    }
                                    if (newNetClass != null) {
                                        // The combined class is appended after all non-net
                                        // classes, and only when at least one net class existed.
                                        classList.add(newNetClass);
                                    }
                                }
                            }
                        });
                        return observable;
                    }
                });
    }

    /**
     * True only when classList is non-null and non-empty.
     */
    public boolean hasClasses() {
        return !ListUtil.isEmpty(classList);
    }

    /**
     * Writes the list as JSON under the key that loadCachedClasses reads.
     */
    public void saveClassList() {
        Gson gson = new Gson();
        String json = gson.toJson(classList);
        UserCache.setString("classDetailTag", json);
    }

    /**
     * Rebuilds all in-memory state from the cached class JSON through updateClasses, which then
     * writes the same cache again.
     */
    public void reloadClasses() {
        updateClasses(loadCachedClasses());
    }

    /**
     * Clears the static reference, so the next getInstance builds a new manager with empty maps
     * and no current class; code still holding this object can keep using it.
     */
    public void resetInstance() {
        instance = null;
    }

    /**
     * Adds one net class to the combined class, grouping it into a period by the history entry
     * found under its first course's id. A class with no periods, or with no courses in its first
     * period, is skipped.
     */
    private void mergeFirstCourseIntoPeriods(GetClassDetailResponse newNetClass, GetClassDetailResponse currentClass) {
        if (ListUtil.isEmpty(currentClass.getPeriods()) || ListUtil.isEmpty(currentClass.getPeriods().get(0).getCourses())) {
            return;
        }
        GetClassDetailResponse.Periods.Courses newPeriodInfo = currentClass.getPeriods().get(0).getCourses().get(0);
        HistoryResponse info = findHistory(newPeriodInfo.getCourseId());
        boolean found = false;
        // Periods are matched by name against the history's category: two classes whose first
        // courses share category "A" end up in one period "A".
        for (GetClassDetailResponse.Periods existPeriod : newNetClass.getPeriods()) {
            if (info.getBelongCat().equals(existPeriod.getName())) {
                // attach
                existPeriod.getCourses().add(newPeriodInfo);
                found = true;
                break;
            }
        }
        if (!found) {
            // no period for this category yet: reuse the class's first period
            GetClassDetailResponse.Periods newPeroid = currentClass.getPeriods().get(0);
            newPeroid.setName(info.getBelongCat());
            newPeroid.setId(newNetClass.getPeriods().size());
            newNetClass.getPeriods().add(newPeroid);
        }
    }

    /**
     * Order matters. The history map is reloaded first so that later lookups see it, then nulls
     * are dropped and the list is cached. Grouping and selection happen only for a non-empty list;
     * an empty or null input leaves classesByKey empty and currentClass unchanged.
     */
    public void updateClasses(List<GetClassDetailResponse> classList) {
        loadHistoryCatalogIds();
        this.classList = filterNonNull(classList);
        saveClassList();
        classesByKey.clear();
        if (!ListUtil.isEmpty(this.classList)) {
            for (GetClassDetailResponse response : this.classList) {
                // Example: for classes X, Y and Z where X and Z share a unique key, the result is
                // {key(X): [X, Z], key(Y): [Y]}.
                List<GetClassDetailResponse> responses = classesByKey.get(response.getUniqueKey());
                if (ListUtil.isEmpty(responses)) {
                    responses = new ArrayList<>();
                    responses.add(response);
                    classesByKey.put(response.getUniqueKey(), responses);
                } else {
                    responses.add(response);
                }
            }
            // Runs last because selectCurrentClass reads the newly assigned classList.
            currentClass = selectCurrentClass();
        }
    }

    /**
     * Stores null as the default, so the default getters return their fallbacks of 0, -1 or "".
     */
    public void clearDefaultClass() {
        LocalCacheUtils.saveCurrentClassInfo(null);
    }

    /**
     * Returns an empty string when no default is stored.
     */
    public String getDefaultCatalogId() {
        DefaultClassInfo defaultClassInfo = LocalCacheUtils.getDefaultClassInfo();
        if (defaultClassInfo != null) {
            return defaultClassInfo.getCatalogId();
        }
        return "";
    }

    /**
     * Returns the cached HistoryResponse for the given <code>catalogId</code>.
     * Never returns null; returns a new empty object if none is found.
     */
    public HistoryResponse findHistory(String catalogId) {
        // An empty catalog id or an empty map also gives a new empty object. Each fallback is a
        // fresh object, so changes made to it are not kept anywhere.
        if (historyByCatalog.size() != 0 && !TextUtils.isEmpty(catalogId)) {
            HistoryResponse response = historyByCatalog.get(catalogId);
            if (response != null) {
                return response;
            }
        }
        return new HistoryResponse();
    }

    /**
     * Updates the offer type of the current class's entry in <code>historyByCatalog</code>
     * (in memory only, nothing is saved).
     */
    public void setCurrentOfferType(int offerType) {
        // Changes the map entry itself, so later findHistory and getCurrentHistory calls in this
        // process see the new type; a missing entry is ignored.
        if (historyByCatalog.size() != 0) {
            HistoryResponse response = historyByCatalog.get(currentClass.getCatalogId());
            if (response != null) {
                response.setOfferType(offerType);
            }
        }
    }

    //查找当前学期的下标
    private int findCurrentPeriodIndex(GetClassDetailResponse getClassDetailResponse) {
        //学历教育及高职班级
        if (getClassDetailResponse.isDegreeType() || getClassDetailResponse.isVocationalCollege()) {
            // The first period marked current wins. Other class types, and degree or vocational
            // classes with no current period, get index 0.
            List<GetClassDetailResponse.Periods> periodsList = getClassDetailResponse.getPeriods();
            if (!ListUtil.isEmpty(periodsList)) {
                for (int i = 0; i < periodsList.size(); i++) {
                    if (periodsList.get(i) != null && periodsList.get(i).isCurrent()) {
                        return i;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Gives false for a null period, for no courses or for an empty course id, and otherwise
     * matches course ids by exact string equality.
     */
    private boolean periodContainsCourse(GetClassDetailResponse.Periods periods, String courseId) {
        if (periods == null || ListUtil.isEmpty(periods.getCourses()) || TextUtils.isEmpty(courseId)) {
            return false;
        }
        for (GetClassDetailResponse.Periods.Courses course : periods.getCourses()) {
            if (courseId.equals(course.getCourseId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Serializes the given list under the key that loadCachedHistory reads.
     */
    public void saveHistory(List<HistoryResponse> list) {
        Gson gson = new Gson();
        String json = gson.toJson(list);
        UserCache.setString("historyTag", json);
    }

    /**
     * A null class is ignored. currentPeriodIndex is used only for degree, net and vocational
     * classes, and other types use period 0; the index must lie inside the period list. What gets
     * stored is the chosen period's id, not its index, and 0 when the class has no periods.
     */
    public void setCurrentClass(GetClassDetailResponse currentClass, int currentPeriodIndex) {
        if (currentClass != null) {
            this.currentClass = currentClass;
            // save default class anyway
            GetClassDetailResponse.Periods period = null;
            if (!ListUtil.isEmpty(currentClass.getPeriods())) {
                int periodIndex = (currentClass.isDegreeType() || currentClass.isNetType() || currentClass.isVocationalCollege()) ? currentPeriodIndex : 0;
                period = currentClass.getPeriods().get(periodIndex);
            }
            int periodId = period != null ? period.getId() : 0;
            saveDefaultClass(currentClass.getSchoolId(), currentClass.getClassId(), periodId, currentClass.getCatalogId(), currentClass.getUserClassId(), currentClass.getClassType());
        }
    }

    /**
     * Builds a new record on each call, so no field is carried over from the previous default.
     */
    public void saveDefaultClass(int schoolId, int classId, int period, String catalogId, int userClassId, int classType) {
        DefaultClassInfo currentClassInfo = new DefaultClassInfo();
        currentClassInfo.setSchoolId(schoolId);
        currentClassInfo.setClassId(classId);
        currentClassInfo.setPeriodId(period);
        currentClassInfo.setCatalogId(catalogId);
        currentClassInfo.setClassType(classType);
        currentClassInfo.setUserClassId(userClassId);

        LocalCacheUtils.saveCurrentClassInfo(currentClassInfo);
    }

    /**
     * Saves only the school and class. Class type -1 keeps selectCurrentClass out of its
     * class-type-8 branch.
     */
    public void saveDefaultSchoolAndClass(int schoolId, int classId) {
        saveDefaultClass(schoolId, classId, 0, "", 0, -1);
    }

    /**
     * Re-fetches the current class by catalog id and replaces currentClass, then calls
     * onRefreshed. A failed request, an empty answer, a school-category-3 answer without the
     * current user class, or no current class at all calls onError with a message instead.
     */
    public void refreshCurrentClass(RefreshCallback callback) {
        if (currentClass == null) {
            if (callback != null) {
                callback.onError(ResourceUtils.getString(2131755257));
            }
            return;
        }
        ElearningRemoteApi api = ServiceManager.getService(ElearningRemoteApi.class);
        // The request runs on the scheduler that SchedulerHelper picks from the io pool, and
        // results arrive on the Android main thread, where the callbacks run.
        api.getClassDetails(Arrays.asList(currentClass.getCatalogId()))
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    List<GetClassDetailResponse> getClassDetailResponse = response.getData();
                    GetClassDetailResponse currentMergedClass = null;
                    if (response.isOk() && !ListUtil.isEmpty(getClassDetailResponse)) {
                        //当返回的数据有多个时，过滤提取当前班级
                        // For school category 3 the response may hold several classes, and the one
                        // with the same user class id is taken.
                        if (currentClass.getSchoolCategory() == 3) {
                            for (GetClassDetailResponse item : getClassDetailResponse) {
                                if (currentClass.getUserClassId() == item.getUserClassId()) {
                                    currentMergedClass = item;
                                    break;
                                }
                            }
                        } else {
                            // Other categories take the first returned class.
                            currentMergedClass = getClassDetailResponse.get(0);
                        }
                    }
                    if (currentMergedClass != null) {
                        // The refreshed class becomes current and the stored default is rewritten,
                        // while classList and classesByKey still hold the earlier object.
                        setCurrentClass(currentMergedClass, findCurrentPeriodIndex(currentMergedClass));
                        if (callback != null) {
                            callback.onRefreshed();
                        }
                    } else if (callback != null) {
                        if (!TextUtils.isEmpty(response.getMessage())) {
                            callback.onError(response.getMessage());
                        } else {
                            callback.onError(ResourceUtils.getString(2131755257));
                        }
                    }
                }, throwable -> {
                    if (callback != null) {
                        // A network-error check picks one of two messages, and both go to onError.
                        if (NetReceiver.isNetworkError(CApplication.getAppContext())) {
                            callback.onError(ResourceUtils.getString(2131756582));
                        } else {
                            callback.onError(ResourceUtils.getString(2131755257));
                        }
                    }
                });
    }

    /**
     * Callback for refreshCurrentClass; when a callback is given, exactly one of its methods is
     * called per refresh.
     */
    public interface RefreshCallback {
        void onRefreshed();

        void onError(String message);
    }

}
