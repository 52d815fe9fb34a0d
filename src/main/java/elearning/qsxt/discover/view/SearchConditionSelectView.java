/*
 * Renders a row of filter tabs, one per search condition, and opens a SearchFilterSelectView panel
 * with the sub-options of the tapped tab. setConditions, or the constructor that takes a list,
 * drives everything. It clears the old tabs, lets the shared SearchFilterManager restore cached
 * choices, inserts a generated subjects condition right after a cats condition, inflates the tabs
 * and then configures the panel. The panel reports back through a reset listener that relabels
 * tabs and refreshes arrows, and filterState holds the selections shared by this view and the
 * panel. The conditions list passed in is edited in place.
 */
package elearning.qsxt.discover.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;
import com.obrario.libcommon.utils.Utiles;

import elearning.CApplication;
import elearning.bean.response.SearchFilter;
import com.obrario.libcommon.R;
import elearning.qsxt.catalog.SearchFilterManager;
import elearning.qsxt.behavior.SelectedFilters;
import elearning.qsxt.utils.misc.ResourceUtils;

import java.util.List;

public class SearchConditionSelectView extends LinearLayout {

    private SearchFilterSelectView.SelectionListener selectedListener;
    private String initialCategory;
    private String defaultSubject;
    private List<SearchFilter.Condition> conditions; // 条件分类数据
    private String selectedKey; // 选中的分类 key
    /**
     * The tab whose panel was last opened; onNodeChosen writes the chosen node's name into it.
     */
    private TextView selectedView;
    /**
     * Non-null only during the refreshConditionTags call inside onConditionClicked, where it marks
     * the tab that gets the open arrow.
     */
    private TextView pendingView;
    /**
     * True while a tab's panel is meant to be open. showFilterView reopens the panel only when
     * this is set.
     */
    private boolean filterPending;
    private final SearchFilterManager filterState = new SearchFilterManager();

    /**
     * The cats condition recorded by hasCatsCondition, used as the source when subject sub-nodes
     * are loaded.
     */
    private SearchFilter.Condition catsCondition;

    public SearchConditionSelectView(Context context,
                                     List<SearchFilter.Condition> conditions,
                                     SearchFilterSelectView.SelectionListener listener) {
        // Delegates inflation and binding to the two-argument constructor, so the bound views
        // exist before setConditions builds the tabs.
        this(context, null);
        setConditions(conditions, listener);
    }

    LinearLayout mConditionTypeContainer;

    LinearLayout searchGrayLine;

    SearchFilterSelectView filterSelectView;

    public SearchConditionSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_search_result_condition, this);
        butterknife.ButterKnife.bind(this, view);

    }

    private void clearConditionViews() {
        if (mConditionTypeContainer.getChildCount() > 0) {
            mConditionTypeContainer.removeAllViews();
        }
    }

    /**
     * The filter binding and reset listener are attached only while the panel reports it is not
     * initialized. The selection listener and defaults are applied again on every call, so a later
     * setConditions can change them.
     */
    private void setupFilterSelect() {
        filterState.setLevel(3);
        if(!filterSelectView.isInitialized()) {
            filterSelectView.bindFilter(filterState);
            filterSelectView.setResetConditionViewListener(new SearchFilterSelectView.ResetConditionListener() {
                @Override
                public void onNodeChosen(String name) {
                    if (selectedView != null) {
                        selectedView.setText(abbreviate(name));
                    }
                }

                @Override
                public void reset(boolean isSubject) {
                    // The panel has been reset, so no tab is pending. For a subject reset, the
                    // subject label and sub-nodes are restored before arrows and labels are
                    // refreshed.
                    filterPending = false;
                    if (isSubject) {
                        resetSubjectTag();
                    }
                    refreshConditionTags();
                }

                @Override
                public void onCleared() {
                    resetSubjectTag();
                }
            });
        }
        filterSelectView.setSelectedListener(selectedListener);
        filterState.setDefaultCategory(defaultSubject);
        filterState.setDefaultTitle(initialCategory);

    }

    // 种主动创建出来的分类条件
    private void buildConditionViews() {
        // Cached choices are restored first, because the subject sub-nodes and the tab labels read
        // filterState's cache.
        filterState.restoreFromCache(conditions);
        if (hasCatsCondition()) {
            SearchFilter.Condition subjectCondition = new SearchFilter.Condition();
            subjectCondition.setName("科目");
            subjectCondition.setKey("subjects");
            subjectCondition.setAddManullySubject(true);// 表示主动生成的
            // Sub-nodes are loaded only when a cache key is set. Otherwise the generated condition
            // starts empty, and tapping it only shows a toast until updateSubjectNodes fills it.
            if (!TextUtils.isEmpty(filterState.getCacheKey())){
                subjectCondition.setSubNodes(filterState.loadSubjects(catsCondition));
            }
            insertSubjectCondition(subjectCondition);
        }
        for (SearchFilter.Condition condition : conditions) {
            mConditionTypeContainer.addView(createConditionView(condition));
        }
    }

    /**
     * Old tabs are removed first so that repeated setConditions calls do not stack rows, and the
     * tabs are built before the panel is configured.
     */
    private void initViews() {
        clearConditionViews();
        // 创建并添加分类 选择条件到容器中
        buildConditionViews();
        setupFilterSelect();
    }

    /**
     * Besides answering, this records the cats condition and removes a supplied subjects
     * condition, so the generated one becomes the only subjects tab. When several conditions share
     * a key, the last one wins.
     */
    private boolean hasCatsCondition() {
        // 判断是否有科目分类
        SearchFilter.Condition catCondition = null;
        SearchFilter.Condition subjectCondition = null;
        for (SearchFilter.Condition condition : conditions) {
            String key = condition.getKey();
            if ("cats".equals(key)) {
                catCondition = condition;
            }
            if ("subjects".equals(key)) {
                subjectCondition = condition;
            }
        }
        if (catCondition != null) {
            catsCondition = catCondition;
            if (subjectCondition != null) {
                conditions.remove(subjectCondition); // 避免重复
            }
            return true;
        }
        return false;
    }

    /**
     * The pending tab gets the open arrow and every other tab gets the down arrow. The tab whose
     * key matches the manager's selected item is relabelled with that item's abbreviated name.
     */
    private void refreshConditionTags() {
        SelectedFilters selectedItem = filterState.getSelectedItem();
        for (int i = 0; i < mConditionTypeContainer.getChildCount(); i++) {
            View conditionView = mConditionTypeContainer.getChildAt(i);
            if (conditionView != null) {
                TextView textView = (TextView) conditionView.findViewById(R.id.tv_type);
                if (textView != null) {
                    if (pendingView != null && pendingView.getTag().equals(textView.getTag())) {
                        setArrowDrawable(textView, false);
                    }else {
                        setArrowDrawable(textView, true);
                        if (selectedItem != null && textView.getTag() != null && textView.getTag().equals(selectedItem.getKey())) {
                            textView.setText(abbreviate(selectedItem.getName()));
                        }
                    }
                }
            }
        }
    }

    /**
     * Only reopens a panel that a tab click left pending.
     */
    private void showFilterView(){
        if(filterPending && !filterSelectView.isVisible()){
            filterSelectView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies the manager's current subject nodes into the first subjects condition, so the next
     * tap on that tab shows them.
     */
    private void updateSubjectNodes(){
        for(SearchFilter.Condition condition : conditions){
            if("subjects".equals(condition.getKey())){
                condition.setSubNodes(filterState.getSubjectNodes());
                break;
            }
        }
    }

    private void resetSubjectTag() {
        for (int i = 0; i < mConditionTypeContainer.getChildCount(); i++) {
            View conditionView = mConditionTypeContainer.getChildAt(i);
            if (conditionView != null) {
                TextView textView = (TextView) conditionView.findViewById(R.id.tv_type);
                if ("subjects".equals(textView.getTag())) {
                    textView.setText("科目");
                    break;
                }
            }
        }
        updateSubjectNodes();
    }

    public void setConditionCacheKey(String key){
        filterState.setCacheKey(key);
    }

    private void showToast(String text) {
        ToastUtil.toast(CApplication.getAppContext(), text);
    }

    /**
     * Leaves the tabs untouched; the four-argument setConditions calls this and then rebuilds
     * them.
     */
    public void resetSelections() {
        filterState.resetAll();
        filterPending = false;
    }

    public void hideFilterView(){
        if(filterSelectView.isVisible()) {
            filterSelectView.hide();
        }
    }

    /**
     * searchSort tabs use a name-only layout. The tag set below is the condition key, which
     * findCondition, refreshConditionTags and the arrow choice all match on.
     */
    private View createConditionView(SearchFilter.Condition condition) {
        int layoutRes;
        if ("searchSort".equals(condition.getKey())){
            layoutRes = R.layout.layout_search_result_condition_content_name_only;
        } else {
            layoutRes = R.layout.layout_search_result_condition_item;
        }
        // Inflated without a parent; buildConditionViews adds it to the container.
        View container = LayoutInflater.from(getContext()).inflate(layoutRes, null);
        // When a cache key is set, the label comes from the cache. Otherwise it comes from the
        // condition or from the initial category.
        TextView tvConditionName = (TextView) container.findViewById(R.id.tv_type);
        // 设置分类 条件名称
        if (!TextUtils.isEmpty(filterState.getCacheKey())){
            setConditionText(tvConditionName, condition);
        } else {
            bindConditionText(tvConditionName, condition);
        }
        tvConditionName.setTag(condition.getKey());
        container.setOnClickListener(view -> onConditionClicked(tvConditionName));
        return container;
    }

    public void setConditions(List<SearchFilter.Condition> cons, SearchFilterSelectView.SelectionListener listener) {
        // 设置分类 条件筛选数据
        this.conditions = cons;
        this.selectedListener = listener;
        // A null or empty list builds nothing and leaves any previous tabs in place.
        if (!ListUtil.isEmpty(cons)) {
            initViews();
        }
    }

    public void setConditions(List<SearchFilter.Condition> cons, SearchFilterSelectView.SelectionListener listener, String subjectName, String subjectCode) {
        // 自定义初始科目分类的业务逻辑
        this.conditions = cons;
        this.selectedListener = listener;
        this.initialCategory = subjectName;
        this.defaultSubject = subjectCode;
        if (!ListUtil.isEmpty(cons)) {
            // Unlike the two-argument form, this clears earlier selections before rebuilding.
            resetSelections();
            initViews();
        }
    }

    /**
     * Only a cats condition named 类别 is replaced by initialCategory, and only when an initial
     * category was given.
     */
    private void bindConditionText(TextView target, SearchFilter.Condition source){
        if ("cats".equals(source.getKey())
                && "类别".equals(source.getName())
                && !TextUtils.isEmpty(initialCategory)){
            target.setText(abbreviate(initialCategory));
        }else {
            target.setText(abbreviate(source.getName()));
        }
    }

    /**
     * Inserts right after the first cats condition. For [searchSort, cats, area], the index
     * reaches 2 at cats, so the subject lands between cats and area. Without a cats entry, the
     * index equals the size and the condition is appended.
     */
    private void insertSubjectCondition(SearchFilter.Condition condition){
        int index = 0;
        for (SearchFilter.Condition item : conditions) {
            index++;
            if ("cats".equals(item.getKey())) {
                break;
            }
        }
        conditions.add(index, condition);
    }

    /**
     * Conditions with an empty key are skipped. Returns the first condition whose key matches, or
     * null.
     */
    private SearchFilter.Condition findCondition(String name) {
        for (SearchFilter.Condition con : conditions) {
            if (TextUtils.isEmpty(con.getKey())) {
                continue;
            }
            if (con.getKey().equals(name)) {
                return con;
            }
        }
        return null;
    }

    private void setConditionText(TextView target, SearchFilter.Condition condition){
        String name = filterState.getLastName(condition.getKey());
        if (!TextUtils.isEmpty(name)) {
            target.setText(abbreviate(name));
        } else {
            target.setText(abbreviate(condition.getName()));
        }
    }

    /**
     * Opens the panel when no tab is selected, a different tab is tapped or the panel is hidden;
     * tapping the open tab again closes it. Before opening, each of these only shows a toast: an
     * unknown key, a generated subject tab with no category chosen yet, or a tab without
     * sub-nodes.
     */
    private void onConditionClicked(TextView target) {
        String tag = (String) target.getTag();
        if (TextUtils.isEmpty(selectedKey) || !selectedKey.equals(tag) || !filterSelectView.isVisible()) {
            SearchFilter.Condition condition = findCondition(tag);
            if (condition == null) {
                showToast(ResourceUtils.getString(R.string.unknown_error));
            } else if (condition.isAddManullySubject() && !filterState.hasCategory()) {
                showToast(ResourceUtils.getString(R.string.choose_category_first));
            } else if (ListUtil.isEmpty(condition.getSubNodes())) {
                showToast(ResourceUtils.getString(condition.isAddManullySubject() ? R.string.no_subject : R.string.unknown_error));
            } else {
                filterPending = true;
                selectedKey = tag;
                selectedView = target;
                // pendingView is set just for this refresh so this tab gets the open arrow. It is
                // then cleared, so later refreshes give every tab the down arrow.
                pendingView = selectedView;
                refreshConditionTags();
                pendingView = null;
                filterSelectView.showCondition(condition);
            }
        } else {
            refreshConditionTags();
            filterSelectView.hide();
            filterPending = false;
        }
    }

    private void setArrowDrawable(TextView view, boolean isDown) {
        // Puts the arrow on the right side of the text with a 2dp gap.
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, arrowResId(isDown, (String) view.getTag()), 0);
        view.setCompoundDrawablePadding(Utiles.dip2px(getContext(), 2f));
    }

    /**
     * searchSort always uses the same arrow; other keys switch between the down arrow and the open
     * arrow.
     */
    private int arrowResId(boolean isDown, String key){
        if ("searchSort".equals(key)){
            return R.drawable.search_arrow_ddd;
        } else {
            return isDown ? R.drawable.search_arrow_down_ddd : R.drawable.search_arrow_maxsize;
        }
    }

    /**
     * Text of up to 5 characters is kept whole. Longer text keeps its first 4 characters plus an
     * ellipsis, so ABCDEF becomes ABCD.... Null or empty input gives an empty string.
     */
    private String abbreviate(String text){
        if(TextUtils.isEmpty(text)){
            return "";
        }else{
            if(text.length() <= 5){
                return text;
            }else {
                return text.substring(0, 4) + "...";
            }
        }
    }

    public void setFilterVisible(boolean isVisible){
        if(isVisible){
            showFilterView();
        } else {
            hideFilterView();
        }
    }

    /**
     * Returns true when the open panel took the back press, so the caller can skip its own back
     * handling.
     */
    public boolean collapseFilter(){
        if (filterSelectView.isVisible()) {
            filterSelectView.handleBackPress();
            return true;
        }else{
            return false;
        }
    }
}
