/*
 * Holds the state of a multi-level filter picker, where each column lists options whose children
 * fill the next column. nodesByKey keeps, for each condition key, the chosen path with one node
 * per level. levelNodes and levelViews keep each column's option list and the adapter that shows
 * it. A caller sets the current condition, adds columns, fills them with bindLevel or replaceLevel
 * and records choices with selectNode. reloadSelections then recomputes the display names and
 * saves the paths under cacheKey. restoreFromCache and loadSubjects rebuild those paths from the
 * store by matching saved names and keys against freshly loaded conditions.
 */
package elearning.qsxt.catalog;

import android.content.Context;
import android.text.TextUtils;

import com.obrario.libcommon.utils.ListUtil;

import elearning.bean.response.SearchFilter;
import elearning.disposable.R;
import elearning.qsxt.adapter.SearchFilterAdapter;
import elearning.qsxt.behavior.SelectedFilters;
import elearning.qsxt.utils.SearchFilterStore;
import elearning.qsxt.utils.misc.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SearchFilterManager {

    /**
     * Copied from the current condition. When true, each column that gets filled starts with a "no
     * limit" default node.
     */
    private boolean needDefaultNode;
    private String currentKey;

    /**
     * Entry i is column i. The adapter at the same index of levelViews was built on this very
     * list, so changing it and calling notifyDataSetChanged refreshes that column.
     */
    private final List<List<SearchFilter.ConditionNode>> levelNodes = new ArrayList<>();
    private final List<SearchFilterAdapter> levelViews = new ArrayList<>();
    /**
     * Maps a condition key to its chosen path, ordered by level. The key "cats" holds the category
     * path and the key "subjects" holds the subject path.
     */
    private final Map<String, List<SearchFilter.ConditionNode>> nodesByKey = new HashMap<>();
    /**
     * Maps each key to the name of the last non-default node on its path, or to an empty string
     * when there is none.
     */
    private final Map<String, String> selectedValues = new HashMap<>();

    private String defaultCategory;
    private String defaultTitle;
    private String cacheKey;
    private int level;
    private SelectedFilters selectedItem;

    /**
     * When selectedNodes is not empty, its entry at index selects the item in this column. An
     * empty list clears the selection.
     */
    public void bindLevel(int index, String parentValue, List<SearchFilter.ConditionNode> selectedNodes, List<SearchFilter.ConditionNode> sourceNodes) {
        if (needDefaultNode) {
            levelNodes.get(index).add(createDefaultNode());
        }
        levelNodes.get(index).addAll(sourceNodes);
        applyParentValue(index, parentValue);
        levelViews.get(index).setSelectedNode(selectedNodes.size() == 0 ? null : selectedNodes.get(index));
        levelViews.get(index).notifyDataSetChanged();
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public SelectedFilters getSelectedItem() {
        return selectedItem;
    }

    public List<SearchFilter.ConditionNode> getSubjectNodes() {
        // Takes the deepest non-default category and gathers every descendant keyed "subjects"
        // below it. Returns null when there is no category path or every node on it is a default.
        List<SearchFilter.ConditionNode> topNodes = nodesByKey.get("cats");
        if (!ListUtil.isEmpty(topNodes)) {
            SearchFilter.ConditionNode selected = findLastSelectable(topNodes);
            if (selected != null) {
                List<SearchFilter.ConditionNode> result = new ArrayList<>();
                collectSubjects(selected, result);
                return result;
            }
        }
        return null;
    }

    public Map<String, String> getSelectedValues() {
        return selectedValues;
    }

    public List<SearchFilter.ConditionNode> getCurrentNodes() {
        List<SearchFilter.ConditionNode> nodes = nodesByKey.get(currentKey);
        // A non-empty path is returned as the stored list itself. An empty one gives a new list
        // that is not kept.
        return ListUtil.isEmpty(nodes) ? new ArrayList<>() : nodes;
    }

    public void ensureDefaultTitle() {
        // Shows the default title as a level-0 placeholder only while column 0 has nothing
        // selected.
        if (!TextUtils.isEmpty(defaultTitle) && levelViews.get(0).getSelectedNode() == null) {
            SearchFilter.ConditionNode node = new SearchFilter.ConditionNode();
            node.setName(defaultTitle);
            node.setLevel(0);
            levelViews.get(0).setSelectedNode(node);
        }
    }

    public boolean hasCategory() {
        return !TextUtils.isEmpty(selectedValues.get("cats"));
    }

    public boolean isCategoryKey() {
        return "cats".equals(currentKey);
    }

    public void reloadSelections() {
        selectedValues.clear();
        // On the category condition, the subject path is emptied so that no stale subject outlives
        // a new category.
        if (isCategoryKey() && !ListUtil.isEmpty(nodesByKey.get("subjects"))) {
            nodesByKey.get("subjects").clear();
        }
        for (String key : nodesByKey.keySet()) {
            selectedValues.put(key, buildSelectedName(key));
        }
        // An empty category choice falls back to defaultCategory for display, but nodesByKey is
        // left as it is.
        if (!TextUtils.isEmpty(defaultCategory) && TextUtils.isEmpty(selectedValues.get("cats"))) {
            selectedValues.put("cats", defaultCategory);
        }
        if (!TextUtils.isEmpty(cacheKey)) {
            // Saves every key's path, not just the current one, and only when a cache key was set.
            SearchFilterStore.saveFilters(cacheKey, nodesByKey);
        }
    }

    public void setCurrentCondition(SearchFilter.Condition condition) {
        currentKey = condition.getKey();
        needDefaultNode = condition.isNeedDefaultNode();
        // A non-empty path saved earlier for this key is kept. Only an empty or missing one is
        // replaced.
        if (ListUtil.isEmpty(nodesByKey.get(currentKey))) {
            nodesByKey.put(currentKey, new ArrayList<SearchFilter.ConditionNode>());
        }
        clearLevels();
    }

    public int getLevel() {
        return level;
    }

    public void setDefaultCategory(String defaultCategory) {
        this.defaultCategory = defaultCategory;
    }

    private SearchFilter.ConditionNode copyNode(SearchFilter.ConditionNode source) {
        SearchFilter.ConditionNode node = new SearchFilter.ConditionNode();
        node.setName(source.getName());
        node.setKey(source.getKey());
        node.setDefaultNode(source.isDefaultNode());
        node.setParentValue(source.getParentValue());
        node.setLevel(source.getLevel());
        node.setSubNodes(source.getSubNodes());
        return node;
    }

    public void setDefaultTitle(String defaultTitle) {
        this.defaultTitle = defaultTitle;
    }

    /**
     * Scans from the end, so it returns the deepest real choice. Returns null for an empty or
     * all-default list.
     */
    public static SearchFilter.ConditionNode findLastSelectable(List<SearchFilter.ConditionNode> nodes) {
        for (int index = nodes.size() - 1; index >= 0; index--) {
            if (!nodes.get(index).isDefaultNode()) {
                return nodes.get(index);
            }
        }
        return null;
    }

    public String getCurrentKey() {
        return currentKey;
    }

    private void putNode(SearchFilter.ConditionNode node) {
        if (ListUtil.isEmpty(nodesByKey.get(node.getKey()))) {
            nodesByKey.put(node.getKey(), new ArrayList<SearchFilter.ConditionNode>());
        }
        nodesByKey.get(node.getKey()).add(node);
    }

    /**
     * Searches column position-1 for the node named by current's parent value and returns that
     * node's children. Position must be at least 1.
     */
    public List<SearchFilter.ConditionNode> findParentOptions(int position, SearchFilter.ConditionNode current) {
        for (SearchFilter.ConditionNode node : levelNodes.get(position - 1)) {
            if (node.getName().equals(current.getParentValue())) {
                return node.getSubNodes();
            }
        }
        return new ArrayList<>();
    }

    /**
     * Builds a new list, so the input list keeps its subject nodes.
     */
    public List<SearchFilter.ConditionNode> withoutSubjects(List<SearchFilter.ConditionNode> nodes) {
        List<SearchFilter.ConditionNode> filtered = new ArrayList<>();
        filtered.addAll(nodes);
        Iterator<SearchFilter.ConditionNode> iterator = filtered.iterator();
        while (iterator.hasNext()) {
            SearchFilter.ConditionNode node = iterator.next();
            if ("subjects".equals(node.getKey())) {
                iterator.remove();
            }
        }
        return filtered;
    }

    public void addLevel() {
        levelNodes.add(new ArrayList<SearchFilter.ConditionNode>());
    }

    public void refreshLevel(int position) {
        levelViews.get(position).clearSelection();
    }

    /**
     * The adapter is appended, so its index matches the column only when columns are created in
     * order 0, 1, 2 and so on, after addLevel for each.
     */
    public SearchFilterAdapter createLevelView(int position, Context context) {
        SearchFilterAdapter adapter = new SearchFilterAdapter(R.layout.layout_search_filter_item, levelNodes.get(position), context);
        adapter.setSelectedIndex(position);
        levelViews.add(adapter);
        return adapter;
    }

    public SearchFilterAdapter getLevelView(int position) {
        return levelViews.get(position);
    }

    public void selectNode(SearchFilter.ConditionNode selected) {
        List<SearchFilter.ConditionNode> nodes = nodesByKey.get(currentKey);
        Iterator<SearchFilter.ConditionNode> iterator = nodes.iterator();
        while (iterator.hasNext()) {
            // Removes every node at the chosen level and below. Example: path [A@0, B@1, C@2] with
            // D@1 chosen becomes [A, D].
            if (iterator.next().getLevel() >= selected.getLevel()) {
                iterator.remove();
            }
        }
        nodes.add(copyNode(selected));
        reloadSelections();
    }

    public SearchFilter.ConditionNode getNodeAt(int level, int row) {
        // Returns null for a row past the end of the column.
        if (!ListUtil.isEmpty(levelNodes.get(level)) && levelNodes.get(level).size() - 1 >= row) {
            return levelNodes.get(level).get(row);
        }
        return null;
    }

    public void replaceLevel(int level, List<SearchFilter.ConditionNode> nodes, String parentValue) {
        levelViews.get(level).clearSelection();
        levelNodes.get(level).clear();
        if (needDefaultNode) {
            levelNodes.get(level).add(createDefaultNode());
        }
        levelNodes.get(level).addAll(nodes);
        applyParentValue(level, parentValue);
        levelViews.get(level).notifyDataSetChanged();
    }

    public void setLevelNode(int level, SearchFilter.ConditionNode node) {
        levelViews.get(level).setSelectedNode(node);
        levelViews.get(level).notifyDataSetChanged();
    }

    /**
     * Empties the columns but keeps the column lists and adapters, so they can be refilled.
     * cacheKey and the default strings are kept.
     */
    public void resetAll() {
        for (int index = 0; index < levelNodes.size(); index++) {
            levelNodes.get(index).clear();
            refreshLevel(index);
        }
        nodesByKey.clear();
        selectedValues.clear();
        selectedItem = null;
    }

    private void applyParentValue(int level, String parentValue) {
        for (SearchFilter.ConditionNode node : levelNodes.get(level)) {
            // Every node in the column, the default node included, is stamped with the column
            // index and the parent's value.
            node.setLevel(level);
            node.setParentValue(parentValue);
        }
    }

    private SearchFilter.ConditionNode createDefaultNode() {
        SearchFilter.ConditionNode node = new SearchFilter.ConditionNode();
        node.setDefaultNode(true);
        node.setName(ResourceUtils.getString(R.string.elearning_no_limit));
        return node;
    }

    public SelectedFilters buildSelection(SearchFilter.ConditionNode node) {
        SelectedFilters selected = new SelectedFilters();
        selected.setKey(currentKey);
        // A default node stands for its parent. Example: choosing "no limit" under a parent named
        // "Math" yields the value "Math".
        selected.setValue(node.isDefaultNode() ? node.getParentValue() : node.getName());
        return selected;
    }

    private void clearLevels() {
        for (int index = 0; index < levelNodes.size(); index++) {
            levelNodes.get(index).clear();
            if (levelViews.get(index) != null) {
                levelViews.get(index).notifyDataSetChanged();
            }
        }
    }

    public void setSelectedItem(SelectedFilters selectedItem) {
        this.selectedItem = selectedItem;
    }

    /**
     * Walks depth first. It stops going down at each "subjects" node and goes through all other
     * nodes.
     */
    private void collectSubjects(SearchFilter.ConditionNode source, List<SearchFilter.ConditionNode> output) {
        if (!ListUtil.isEmpty(source.getSubNodes())) {
            for (SearchFilter.ConditionNode node : source.getSubNodes()) {
                if ("subjects".equals(node.getKey())) {
                    output.add(node);
                } else {
                    collectSubjects(node, output);
                }
            }
        }
    }

    public void restoreFromCache(List<SearchFilter.Condition> conditions) {
        if (TextUtils.isEmpty(cacheKey)) {
            return;
        }

        Map<String, List<SearchFilter.ConditionNode>> cachedFilters = SearchFilterStore.loadFilters(cacheKey);
        if (cachedFilters.size() == 0) {
            return;
        }

        // For each condition, the saved path is walked level by level. The first node is matched
        // among the condition's top options, and each later node among the children of the
        // previous match.
        for (SearchFilter.Condition condition : conditions) {
            List<SearchFilter.ConditionNode> saved = cachedFilters.get(condition.getKey());
            if (ListUtil.isEmpty(saved)) {
                continue;
            }

            SearchFilter.ConditionNode parent = null;
            for (int index = 0; index < saved.size(); index++) {
                SearchFilter.ConditionNode savedNode = saved.get(index);
                // The path stores the live node from the current condition tree, not the saved
                // copy, so later lookups of its children see fresh data.
                SearchFilter.ConditionNode matched = index == 0
                        ? matchNode(condition.getSubNodes(), savedNode)
                        : matchNode(parent.getSubNodes(), savedNode);
                if (matched == null) {
                    // Stops at the first saved node that no longer exists. The levels matched
                    // above it are kept as a partial path.
                    break;
                }
                parent = matched;
                putNode(parent);
            }
        }

        if (nodesByKey.size() > 0) {
            refreshSelectedValues();
        }
    }

    private SearchFilter.ConditionNode matchNode(List<SearchFilter.ConditionNode> candidates, SearchFilter.ConditionNode saved) {
        if (ListUtil.isEmpty(candidates)) {
            return null;
        }

        for (SearchFilter.ConditionNode candidate : candidates) {
            // Both name and key must be non-empty and equal to the saved node's.
            if (!TextUtils.isEmpty(candidate.getName()) &&
                    candidate.getName().equals(saved.getName()) &&
                    !TextUtils.isEmpty(candidate.getKey()) &&
                    candidate.getKey().equals(saved.getKey())) {
                // The live node takes over the saved level and parent value, so that level-based
                // trimming in selectNode still works on it.
                candidate.setParentValue(saved.getParentValue());
                candidate.setLevel(saved.getLevel());
                return candidate;
            }
        }
        return null;
    }

    private void refreshSelectedValues() {
        for (String key : nodesByKey.keySet()) {
            selectedValues.put(key, buildSelectedName(key));
        }
    }

    private String buildSelectedName(String key) {
        List<SearchFilter.ConditionNode> nodes = nodesByKey.get(key);
        if (ListUtil.isEmpty(nodes)) {
            return "";
        }
        SearchFilter.ConditionNode selected = findLastSelectable(nodes);
        return selected != null ? selected.getName() : "";
    }

    /**
     * Unlike buildSelectedName, this returns the last node even when it is a default node.
     */
    public String getLastName(String key) {
        if (ListUtil.isEmpty(nodesByKey.get(key))) {
            return "";
        }
        List<SearchFilter.ConditionNode> nodes = nodesByKey.get(key);
        return nodes.get(nodes.size() - 1).getName();
    }

    public List<SearchFilter.ConditionNode> loadSubjects(SearchFilter.Condition condition) {
        Map<String, List<SearchFilter.ConditionNode>> cachedFilters = SearchFilterStore.loadFilters(cacheKey);
        String savedSubject = null;
        // The saved subject is the name of the first node on the saved subject path.
        if (cachedFilters.size() != 0 && !ListUtil.isEmpty(cachedFilters.get("subjects"))) {
            savedSubject = cachedFilters.get("subjects").get(0).getName();
        }

        if (!TextUtils.isEmpty(savedSubject) &&
                !ListUtil.isEmpty(nodesByKey.get("cats")) &&
                condition != null) {
            // The category is taken from the saved path, not from the live path, which only has to
            // be non-empty.
            List<SearchFilter.ConditionNode> categories = cachedFilters.get("cats");
            if (ListUtil.isEmpty(categories)) {
                return null;
            }

            SearchFilter.ConditionNode selectedCategory = findLastSelectable(categories);
            if (selectedCategory == null) {
                return null;
            }

            // Its children are cleared first because fillSubNodes does nothing once a target
            // already has children.
            selectedCategory.setSubNodes(null);
            fillSubNodes(selectedCategory.getName(), selectedCategory, condition.getSubNodes());
            if (!ListUtil.isEmpty(selectedCategory.getSubNodes())) {
                List<SearchFilter.ConditionNode> subjects = new ArrayList<>();
                collectSubjects(selectedCategory, subjects);
                for (SearchFilter.ConditionNode subject : subjects) {
                    // On a name match, the subject path and its display value are replaced with
                    // that single subject. The full subject list is returned either way.
                    if (subject.getName().equals(savedSubject)) {
                        List<SearchFilter.ConditionNode> selectedSubjects = new ArrayList<>();
                        selectedSubjects.add(subject);
                        nodesByKey.put("subjects", selectedSubjects);
                        selectedValues.put("subjects", savedSubject);
                        break;
                    }
                }
                return subjects;
            }
        }
        return null;
    }

    private void fillSubNodes(String selectedCategory, SearchFilter.ConditionNode target, List<SearchFilter.ConditionNode> source) {
        // A non-null child list on the target ends the search, which also stops deeper recursive
        // calls after a match.
        if (ListUtil.isEmpty(source) || target.getSubNodes() != null) {
            return;
        }

        for (SearchFilter.ConditionNode node : source) {
            // Depth first, this takes the first node named after the category. The target gets a
            // new list holding that node's children.
            if (!TextUtils.isEmpty(selectedCategory) && selectedCategory.equals(node.getName())) {
                target.setSubNodes(new ArrayList<SearchFilter.ConditionNode>());
                if (node.getSubNodes() != null) {
                    target.getSubNodes().addAll(node.getSubNodes());
                }
                return;
            }
            fillSubNodes(selectedCategory, target, node.getSubNodes());
        }
    }
}
