/*
 * Stores search filter selections per key as JSON in UserCache and copies a stored selection into
 * a SearchQuizRequest. saveFilters and loadFilters use Gson with the same map type, so what one
 * writes the other reads back. applyFilters reads through loadFilters and sets the chosen
 * category, subject and year names on the request.
 */
package elearning.qsxt.utils;

import com.obrario.libcommon.utils.ListUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import elearning.bean.request.SearchQuizRequest;
import elearning.bean.response.SearchFilter;
import elearning.qsxt.catalog.SearchFilterManager;
import elearning.qsxt.utils.cache.UserCache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handle the persistence of the search filter
 */
public class SearchFilterStore {
    public static void saveFilters(String cacheKey, Map<String, List<SearchFilter.ConditionNode>> searchFilters) {
        UserCache.setString(cacheKey, new Gson().toJson(searchFilters));
    }

    /**
     * Gson returns null for a missing or empty stored string, so an empty HashMap is returned
     * instead and callers never get null.
     */
    public static Map<String, List<SearchFilter.ConditionNode>> loadFilters(String cacheKey) {
        Map<String, List<SearchFilter.ConditionNode>> result = new Gson().fromJson(UserCache.getString(cacheKey), new TypeToken<Map<String, List<SearchFilter.ConditionNode>>>() {
        }.getType());
        return result == null ? new HashMap<String, List<SearchFilter.ConditionNode>>() : result;
    }

    public static void applyFilters(SearchQuizRequest request, String cacheKey) {
        Map<String, List<SearchFilter.ConditionNode>> searchFilterMap = loadFilters(cacheKey);
        // When nothing is stored, the request is left unchanged.
        if (searchFilterMap.size() == 0) return;

        if (!ListUtil.isEmpty(searchFilterMap.get("cats"))) {
            // The category node comes from SearchFilterManager.findLastSelectable; if that returns
            // null, cats stays unset.
            SearchFilter.ConditionNode selected = SearchFilterManager.findLastSelectable(searchFilterMap.get("cats"));
            if (selected != null) request.setCats(selected.getName());
        }
        if (!ListUtil.isEmpty(searchFilterMap.get("subjects"))) {
            List<SearchFilter.ConditionNode> selected = searchFilterMap.get("subjects");
            if (!ListUtil.isEmpty(selected)) {
                SearchFilter.ConditionNode node = selected.get(0);
                // Subjects and year use only the first node, and a default node leaves the field
                // unset.
                if (!node.isDefaultNode())
                    request.setSubjects(node.getName());
            }
        }
        if (!ListUtil.isEmpty(searchFilterMap.get("year"))) {
            List<SearchFilter.ConditionNode> selected = searchFilterMap.get("year");
            if (!ListUtil.isEmpty(selected)) {
                SearchFilter.ConditionNode node = selected.get(0);
                if (!node.isDefaultNode())
                    request.setYear(node.getName());
            }
        }
    }
}
