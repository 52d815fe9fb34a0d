/*
 * Builds a tag-to-catalog index once, at construction, from a list of catalogs and exposes it as a
 * map. Tags keep the order in which they are first met, and a catalog with several tags is added
 * to each of their lists.
 */
package elearning.qsxt.course.coursecommon.model.catalog;

import com.obrario.libcommon.utils.ListUtil;

import elearning.bean.response.CampaignCatalog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * @描述 分组
 */

public class CatalogTagGroup {

    /**
     * Insertion-ordered, so iteration yields groups in first-seen tag order; getGroups hands out
     * this same mutable map.
     */
    private final Map<String, List<CampaignCatalog>> groupsByTag = new LinkedHashMap<>();

    public CatalogTagGroup(List<CampaignCatalog> catalogs) {
        groupByTag(catalogs);
    }

    private void groupByTag(List<CampaignCatalog> catalogs) {
        if (ListUtil.isEmpty(catalogs)) {
            return;
        }

        for (CampaignCatalog course : catalogs) {
            List<String> tags = course.getTags();
            // Untagged catalogs are collected under the fixed key "default_empty_tag" instead of
            // being dropped, e.g. two untagged catalogs form one group of two.
            if (ListUtil.isEmpty(tags)) {
                tags = new ArrayList<>();
                tags.add("default_empty_tag");
            }
            for (String tag : tags) {
                List<CampaignCatalog> courses = groupsByTag.get(tag);
                if (ListUtil.isEmpty(courses)) {
                    courses = new ArrayList<>();
                    groupsByTag.put(tag, courses);
                }
                courses.add(course);
            }
        }
    }

    public Map<String, List<CampaignCatalog>> getGroups() {
        return groupsByTag;
    }
}
