/*
 * Builds the fixed sort condition for search results and narrows the category condition to match
 * the search keyword. applyConditions looks in every "cats" condition for a first-level or
 * second-level node named exactly like the keyword. It replaces that condition's options with the
 * found node's children and records the level and the first-level name for callers to read.
 */
package elearning.qsxt.catalog;

import android.text.TextUtils;

import com.obrario.libcommon.utils.ListUtil;

import elearning.bean.response.SearchFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Manages sorting and default filter setup for search results.
 */
public class SearchSortFilter {

    /**
     * -1 until a keyword match. After a match it is 1 or 2.
     */
    private int selectedLevel = -1;
    private String selectedName = "";
    private String keyword;
    /**
     * The first label is used as the sort condition's title and is its default choice.
     */
    private String[] sortOptions = {"综合", "最新", "热度"};

    public SearchSortFilter(String keyword) {
        this.keyword = keyword;
    }

    public void applyConditions(List<SearchFilter.Condition> conditions) {
        if (ListUtil.isEmpty(conditions)) {
            return;
        }

        for (SearchFilter.Condition condition : conditions) {
            // Each category condition that has options is searched, so a later match can overwrite
            // the level and name of an earlier one.
            if ("cats".equals(condition.getKey()) && !ListUtil.isEmpty(condition.getSubNodes())) {
                selectKeyword(condition);
            }
        }
    }

    public int getSelectedLevel() {
        return selectedLevel;
    }

    public SearchFilter.Condition buildSortCondition() {
        SearchFilter.Condition sortCondition = new SearchFilter.Condition();
        sortCondition.setName(sortOptions[0]);
        sortCondition.setNeedDefaultNode(false);
        sortCondition.setKey("searchSort");

        List<SearchFilter.ConditionNode> nodes = new ArrayList<>();
        for (int index = 0; index < sortOptions.length; index++) {
            SearchFilter.ConditionNode node = new SearchFilter.ConditionNode();
            node.setName(sortOptions[index]);
            nodes.add(node);
        }
        sortCondition.setSubNodes(nodes);
        // The default selection is a view of the first element of the same list.
        sortCondition.setDefaultSelectedNodes(nodes.subList(0, 1));
        return sortCondition;
    }

    private void selectKeyword(SearchFilter.Condition category) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        // Level-1 nodes are checked in order. For each one its own name is tried first, then its
        // direct children, and the first match ends the search.
        for (SearchFilter.ConditionNode level1 : category.getSubNodes()) {
            if (keyword.equals(level1.getName())) {
                // 关键字匹配1级标签
                if (!ListUtil.isEmpty(level1.getSubNodes())) {
                    // A matched node with no children leaves the options unchanged, but the level
                    // and name are still recorded.
                    category.setSubNodes(level1.getSubNodes());
                }

                selectedName = level1.getName();
                selectedLevel = 1;
                return;

            } else if (!ListUtil.isEmpty(level1.getSubNodes())) {
                for (SearchFilter.ConditionNode level2 : level1.getSubNodes()) {
                    if (keyword.equals(level2.getName())) {
                        // 关键字匹配2级标签
                        if (!ListUtil.isEmpty(level2.getSubNodes())) {
                            category.setSubNodes(level2.getSubNodes());
                        }

                        selectedLevel = 2;
                        // A level-2 match still records the name of its level-1 parent. Example:
                        // keyword "X" under level-1 "Y" gives level 2 and name "Y".
                        selectedName = level1.getName();
                        return;
                    }
                }
            }
        }
    }

    public String getSelectedName() {
        return selectedName;
    }
}
