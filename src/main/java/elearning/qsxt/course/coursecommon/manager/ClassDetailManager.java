/*
 * Lazily created, process-wide holder for the user's class list, the per-catalog learning history
 * and the selected school, class and period. Lists are stored as Gson JSON in UserCache and read
 * back from there, and setClasses rebuilds the in-memory map of classes by school id each time it
 * runs. The selected ids live only in UserCache. selectClass writes them, and pickCurrentClass,
 * getSelectedCourses and the history lookups read them. loadCatalogHistory chains two requests: it
 * saves the history, then asks for class details for the catalog ids in the stored history.
 */
package elearning.qsxt.course.coursecommon.manager;

import android.util.SparseArray;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libbase.instance.InstanceCache;
import com.obrario.libcommon.utils.ListUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import elearning.api.ElearningRemoteApi;
import elearning.bean.response.GetClassDetailResponse;
import elearning.bean.response.HistoryResponse;
import elearning.qsxt.mine.model.UserInfoManager;
import elearning.qsxt.utils.cache.UserCache;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton holding the user's classes grouped by school, the selected class and history per
 * catalog, mirrored in UserCache.
 */
public class ClassDetailManager {
    /**
     * Created on the first getInstance call without synchronization. reset nulls it so that the
     * next call builds a fresh, empty instance.
     */
    private static ClassDetailManager instance = null;

    /**
     * School id mapped to that school's classes, in the order they appear in classes. Replaced
     * with a new map by every setClasses call.
     */
    private SparseArray<List<GetClassDetailResponse>> classesBySchool = new SparseArray<>();
    /**
     * Catalog id mapped to its history entry, refilled by cacheHistory from the UserCache copy. A
     * later entry with the same catalog id overwrites an earlier one.
     */
    private Map<String, HistoryResponse> historyByCatalog = new HashMap<>();
    private GetClassDetailResponse selectedClass;
    /**
     * The list last passed to setClasses; saveClasses serializes this list.
     */
    private List<GetClassDetailResponse> classes;
    private SchoolInfo schoolInfo;

    private ClassDetailManager() {
    }

    public static ClassDetailManager getInstance() {
        if (instance == null) {
            instance = new ClassDetailManager();
        }
        return instance;
    }

    public Observable<JsonResult<List<GetClassDetailResponse>>> loadCatalogHistory() {
        return InstanceCache.getInstance(ElearningRemoteApi.class).getHistoryCourses(1, 1)
                .flatMap(new Function<JsonResult<List<HistoryResponse>>, ObservableSource<JsonResult<List<GetClassDetailResponse>>>>() {
                    @Override
                    public ObservableSource<JsonResult<List<GetClassDetailResponse>>> apply(JsonResult<List<HistoryResponse>> listJsonResult) {
                        // A null or failed history response is not saved, so cacheHistory then
                        // works from whatever history was stored earlier. The class details
                        // request is made either way.
                        if (listJsonResult != null && listJsonResult.isOk()) {
                            ClassDetailManager.this.saveHistory(listJsonResult.getData());
                        }
                        // cacheHistory runs inside the flatMap, so historyByCatalog is refreshed
                        // before the class details request is built from the returned ids.
                        return InstanceCache.getInstance(ElearningRemoteApi.class).getClassDetails(cacheHistory());
                    }
                });
    }

    /**
     * Reads the saved history back from UserCache rather than from a response. It clears the
     * catalog map and refills it. The returned ids keep the saved order, duplicates included,
     * while the map keeps only the last entry for each id.
     */
    public List<String> cacheHistory() {
        List<HistoryResponse> historyResponseList = loadHistory();
        List<String> historyCatalogList = new ArrayList<>();
        historyByCatalog.clear();

        if (!ListUtil.isEmpty(historyResponseList)) {
            for (HistoryResponse history : historyResponseList) {
                historyByCatalog.put(history.getCatalogId(), history);
                historyCatalogList.add(history.getCatalogId());
            }
        }
        return historyCatalogList;
    }

    public HistoryResponse getSelectedHistory() {
        HistoryResponse historyResponse;
        // Each miss yields a new empty HistoryResponse rather than null, so callers need no null
        // check. Changes made to such a fallback object are not kept in historyByCatalog.
        if (historyByCatalog == null || historyByCatalog.size() == 0 || selectedClass == null) {
            historyResponse = new HistoryResponse();
        } else {
            // selectedClass is set here; with no selection an empty history is returned above.
            historyResponse = historyByCatalog.get(selectedClass.getCatalogId());
            if (historyResponse == null) {
                historyResponse = new HistoryResponse();
            }
        }
        return historyResponse;
    }

    public void setSelectedOfferType(int offerType) {
        // Updates the cached entry in memory only. Nothing is written back to UserCache, so the
        // next cacheHistory call replaces the entry with the stored version.
        if (historyByCatalog != null && historyByCatalog.size() != 0 && selectedClass != null) {
            HistoryResponse historyResponse = historyByCatalog.get(selectedClass.getCatalogId());
            if (historyResponse != null) {
                historyResponse.setOfferType(offerType);
            }
        }
    }

    public boolean hasClasses() {
        return !ListUtil.isEmpty(classes);
    }

    public void restoreClasses() {
        // Rebuilds the in-memory state from the JSON saved by an earlier setClasses, and
        // saveClasses then writes that same JSON again.
        setClasses(loadClasses());
    }

    public void setClasses(List<GetClassDetailResponse> cs) {
        // History is refreshed first. Classes are saved even when the list is empty or null,
        // overwriting the previous copy, but in that case selectedClass and schoolInfo keep their
        // old values.
        cacheHistory();
        classesBySchool = new SparseArray<>();
        classes = cs;
        saveClasses();

        if (!ListUtil.isEmpty(classes)) {

            // adds 10, 100 or 1 per school of category 1, 0 or 3 until all three categories were seen
            int schoolCategoryCount = 0;
            // Example: if the first four schools have categories 1, 1, 0 and 3, the code becomes
            // 10 + 10 + 100 + 1 = 121, stored as the string "121". Further schools add nothing
            // once all three have been seen, and other categories never add anything.
            boolean hasType1 = false;
            boolean hasType0 = false;
            boolean hasType3 = false;
            // Comma-joined names of each distinct school in first-seen order. The trailing comma
            // is cut when SchoolInfo is built.
            String schoolNames = "";

            for (GetClassDetailResponse classItem : classes) {
                List<GetClassDetailResponse> classesInSchool = classesBySchool.get(classItem.getSchoolId());
                // A school id not yet in the map starts a new list. Only the first class seen for
                // a school adds its name and category.
                if (ListUtil.isEmpty(classesInSchool)) {
                    classesInSchool = new ArrayList<>();
                    classesInSchool.add(classItem);
                    classesBySchool.put(classItem.getSchoolId(), classesInSchool);
                    schoolNames += classItem.getSchoolName() + ",";
                    if (!hasType1 || !hasType0 || !hasType3) {
                        if (classItem.getSchoolCategory() == 1) {
                            schoolCategoryCount += 10;
                            hasType1 = true;
                        } else if (classItem.getSchoolCategory() == 0) {
                            schoolCategoryCount += 100;
                            hasType0 = true;
                        } else if (classItem.getSchoolCategory() == 3) {
                            schoolCategoryCount += 1;
                            hasType3 = true;
                        }
                    }
                } else {
                    classesInSchool.add(classItem);
                }
            }

            // Must run after the map is complete, because pickCurrentClass looks up the saved
            // school id in it. The call may also overwrite the saved selection.
            selectedClass = pickCurrentClass();

            // For names "A,B," the substring keeps "A,B". The length check avoids an end index of
            // -1 when the string is empty.
            schoolInfo = new SchoolInfo(schoolNames.substring(0, schoolNames.length() > 0 ? schoolNames.length() - 1 : 0), String.valueOf(schoolCategoryCount));
            saveSchoolInfo();
        }
    }

    public SparseArray<List<GetClassDetailResponse>> getClassesBySchool() {
        return classesBySchool;
    }

    public GetClassDetailResponse pickCurrentClass() {
        GetClassDetailResponse c = null;
        // Order of choice: the saved class id within the saved school; otherwise the first class
        // of that school; otherwise, when the saved school id is not in the map, the first class
        // overall. Both fallbacks store the choice through selectClass with period position 0.
        if (classesBySchool != null && classesBySchool.size() != 0) {
            List<GetClassDetailResponse> classesInSchool = classesBySchool.get(getSelectedSchoolId());
            if (!ListUtil.isEmpty(classesInSchool)) {
                for (GetClassDetailResponse classInSchool : classesInSchool) {
                    if (classInSchool.getClassId() == getSelectedClassId()) {
                        c = classInSchool;
                        break;
                    }
                }
                if (c == null) {
                    selectClass(classesInSchool.get(0), 0);
                    c = classesInSchool.get(0);
                }
            } else {
                // classes is non-empty here, because the map only gets entries when setClasses
                // sees at least one class.
                selectClass(classes.get(0), 0);
                c = classes.get(0);
            }
        }
        return c;
    }

    public GetClassDetailResponse getSelectedClass() {
        return selectedClass;
    }

    public List<GetClassDetailResponse.Periods.Courses> getSelectedCourses() {
        List<GetClassDetailResponse.Periods.Courses> courses = new ArrayList<>();
        // Returns the matching period's own courses list, not a copy. The id is compared with the
        // saved period id, which is -1 when none was saved.
        if (selectedClass != null && !ListUtil.isEmpty(selectedClass.getPeriods())) {
            for (GetClassDetailResponse.Periods periodsItem : selectedClass.getPeriods()) {
                if (periodsItem.getId() == getSelectedPeriodId()) {
                    courses = periodsItem.getCourses();
                    return courses;
                }
            }
            // no period matches the saved one, fall back to the first period
            return selectedClass.getPeriods().get(0).getCourses();
        }
        return courses;
    }

    public void saveClasses() {
        Gson gson = new Gson();
        // Saved under classDetailTag. loadClasses reads the same key with a TypeToken so that Gson
        // can rebuild the generic list type.
        UserCache.setString("classDetailTag", gson.toJson(classes));
    }

    private void saveSchoolInfo() {
        Gson gson = new Gson();
        UserCache.setString("schoolInfo", gson.toJson(schoolInfo));
    }

    public SchoolInfo getSchoolInfo() {
        Gson gson = new Gson();
        // Prefers the in-memory value. After reset, or before setClasses has run, the value is
        // parsed from the schoolInfo key in UserCache.
        return schoolInfo != null
                ? schoolInfo
                : gson.fromJson(UserCache.getString("schoolInfo"), SchoolInfo.class);
    }

    /**
     * Holds the comma-joined distinct school names and the category code string computed in
     * setClasses. saveSchoolInfo serializes it.
     */
    public class SchoolInfo {

        public String schoolNames;
        public String categoryCode;

        public SchoolInfo(String schoolNames, String categoryCode) {
            this.schoolNames = schoolNames;
            this.categoryCode = categoryCode;
        }
    }

    /**
     * Stores the raw list only. The in-memory map changes only when cacheHistory runs afterwards.
     */
    public void saveHistory(List<HistoryResponse> history) {
        Gson gson = new Gson();
        String historyStr = gson.toJson(history);
        UserCache.setString("historyTag", historyStr);
    }

    /**
     * select a class and its period
     *
     * @param c                class to select
     * @param degreePeriodPosi degree period position; if not degree type, period 0 is used
     */
    public void selectClass(GetClassDetailResponse c, int degreePeriodPosi) {
        // A null class is ignored, and no selection or cache entry changes.
        if (c != null) {
            selectedClass = c;
            int periodId = 0;
            if (!ListUtil.isEmpty(c.getPeriods())) {
                // Only degree-type classes use degreePeriodPosi, which must be a valid index or
                // get throws. The chosen period id, or 0 when there are no periods, is saved with
                // the school and class ids. The school is also passed on to UserInfoManager.
                GetClassDetailResponse.Periods period = c.getPeriods().get(selectedClass.isDegreeType() ? degreePeriodPosi : 0);
                if (period != null) {
                    periodId = period.getId();
                }
            }
            saveCatalog(c.getSchoolId(), c.getClassId(), periodId);
            UserInfoManager.getInstance().selectSchool(c.getSchoolId());
        }
    }

    public List<HistoryResponse> loadHistory() {
        Gson gson = new Gson();
        String historyStr = UserCache.getString("historyTag");
        Type listType = new TypeToken<List<HistoryResponse>>() {
        }.getType();
        return gson.fromJson(historyStr, listType);
    }

    public List<GetClassDetailResponse> loadClasses() {
        Gson gson = new Gson();
        String classesStr = UserCache.getString("classDetailTag");
        Type listType = new TypeToken<List<GetClassDetailResponse>>() {
        }.getType();
        return gson.fromJson(classesStr, listType);
    }

    public int getSelectedSchoolId() {
        return UserCache.getInt("catalogSchoolId");
    }

    public int getSelectedClassId() {
        return UserCache.getInt("catalogClassId");
    }

    public int getSelectedPeriodId() {
        // Defaults to -1 when no period was saved. The school and class ids use UserCache's own
        // default.
        return UserCache.getInt("catalogPeriodId", -1);
    }

    private void saveCatalog(int schoolId, int classId, int periodId) {
        UserCache.setInt("catalogSchoolId", schoolId);
        UserCache.setInt("catalogClassId", classId);
        UserCache.setInt("catalogPeriodId", periodId);
    }

    public void selectCatalog(int schoolId, int classId) {
        // The period is saved as 0, so getSelectedCourses uses the first period unless some period
        // has id 0.
        saveCatalog(schoolId, classId, 0);
    }

    public void reset() {
        // Only the static reference is dropped, and UserCache keys stay. getSchoolInfo can
        // therefore still return the saved value.
        instance = null;
    }
}
