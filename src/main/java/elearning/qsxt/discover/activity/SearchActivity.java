/*
 * Runs a search screen where the keyword box drives one of three panels: a suggestion list, a
 * hot-word and history panel, or a tabbed result pager with one SearchResultFrag per catalog type.
 * onCreate builds the tabs, fragments and pager, asks the presenter for hot and suggestion words,
 * then wires the listeners. If the launching intent carries a SearchCatalogRequest, it searches at
 * once. search() records history, locks the box, sends the same request to every fragment and
 * selects the tab for the request's catalog type. The fromCatalog flag marks that results exist,
 * and handleBackPress reads it to step back through the panels before finishing.
 */
package elearning.qsxt.discover.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obrario.libcommon.utils.ListUtil;
import com.google.gson.Gson;

import elearning.bean.request.SearchCatalogRequest;
import elearning.bean.response.component.SearchBar;
import elearning.qsxt.common.analytics.PageRegistry;
import elearning.qsxt.common.tabindicator.ImageTabIndicator;
import elearning.qsxt.adapter.CommonTitleAdapter;
import elearning.qsxt.adapter.HighlightAdapter;
import elearning.qsxt.adapter.TagAdapter2;
import elearning.qsxt.contract.NotePresenter;
import elearning.qsxt.contract.NoteView;
import elearning.qsxt.home.model.HomePageManager;
import elearning.qsxt.course.boutique.qsdx.activity.MVPBaseActivity;
import elearning.qsxt.course.model.CourseTab;
import elearning.qsxt.course.train.view.CustomViewPager;
import elearning.qsxt.discover.fragment.SearchResultFrag;
import elearning.qsxt.discover.presenter.SearchPresenter;
import elearning.qsxt.discover.view.SearchHistoryView;
import elearning.qsxt.utils.misc.UrlUtil;
import elearning.qsxt.utils.analytics.BiEventBuilder;
import elearning.qsxt.utils.analytics.CrashLogger;
import elearning.qsxt.utils.view.TagLayout;
import elearning.qsxt.utils.view.textview.ClearEditText;

import io.reactivex.functions.Consumer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding2.widget.RxTextView;

import org.geometerplus.zlibrary.ui.android.R;

public class SearchActivity extends MVPBaseActivity<NoteView, SearchPresenter> implements NoteView {

    TagLayout hotWordsContainer;
    LinearLayout hotWordsFrame;
    TextView cancel;
    ClearEditText keywordEdit;
    RecyclerView associativeWordsRecyclerView;
    FrameLayout resultFrame;
    CustomViewPager viewPager;
    MagicIndicator magicIndicator;
    LinearLayout searchHistoryContainer;
    ImageView backBtn;
    private SearchHistoryView historyView;

    private CommonNavigator navigator;
    private TagAdapter2 hotWordsAdapter;
    private HighlightAdapter associativeAdapter;
    private CommonTitleAdapter tabIndicatorAdapter;

    private ResultPagerAdapter pagerAdapter;

    /**
     * Tab labels, index-aligned with catalogTypes; initTabItems, createFragmentArgs and
     * getPageTitle pair the two arrays by index, so both must keep the same length and order.
     */
    private final String[] tabNames = new String[]{"\u8bfe\u7a0b", "\u8d44\u6599", "\u8bd5\u5377", "\u8d44\u8baf", "\u89c6\u9891"};
    /**
     * Catalog type per tab position; findTabIndex maps a request's catalog type back to a position
     * in this array.
     */
    public final int[] catalogTypes = new int[]{8, 10, 6, 2, 3};
    /**
     * Holds one result fragment per catalog type, filled by initFragments. The pager adapter
     * serves these same instances, so a search reaches every tab.
     */
    private final SearchResultFrag[] fragments = new SearchResultFrag[catalogTypes.length];
    private final List<CourseTab> tabItems = new ArrayList<>();

    private String defaultKeyword;
    /**
     * Covers exactly one text-change event: setKeywordText sets it before setText, and the
     * text-change consumer skips that event and resets it, so text set by code does not open the
     * suggestion list.
     */
    private boolean suppressTextChange = false;
    /**
     * Tab name reported as the source tab by reportTabSwitch; it starts at the name for index 0
     * and is updated after each switch.
     */
    private String lastTabName = PageRegistry.getMainTab(0);
    /**
     * Assigned only in onPageSelected and read by onKeyDown to decide whether back is swallowed.
     */
    private SearchResultFrag currentFragment;
    /**
     * True once a search has shown results; setResultVisible(false) clears it, after which back
     * finishes the screen.
     */
    private boolean fromCatalog;
    private boolean showDefaultHint;
    /**
     * Request from the launching intent, null on a plain open; it decides the keyboard state,
     * whether hot words appear on arrival, and whether onCreate searches at once.
     */
    private SearchCatalogRequest searchRequest;

    /**
     * Stores the keyword, then reloads so the new entry shows in the history list.
     */
    private void addHistory(String keyword) {
        historyView.recordSearch(keyword);
        historyView.reloadHistory();
    }

    private void initHistoryView() {
        historyView = new SearchHistoryView(this);
        searchHistoryContainer.addView(historyView);
    }

    /**
     * 逐级返回，无可返回的界面时关闭
     */
    private void handleBackPress() {
        // Every back step first ends editing, which also hides the keyboard.
        setKeywordEditable(false);
        if (associativeWordsRecyclerView.getVisibility() == View.VISIBLE) {  // 如果联想框弹出，则先关闭联想框
            associativeWordsRecyclerView.setVisibility(View.GONE);
            if (fromCatalog)  // 如果已有搜索结果，则返回结果页
                setResultVisible(true);
        } else if (hotWordsFrame.getVisibility() == View.VISIBLE) {  // 如果热词列表显示，未搜索过则关闭界面
            if (fromCatalog)
                setResultVisible(true);
            else
                finish();
        } else {
            // Results are showing: hiding them also clears fromCatalog and brings back hot words
            // and history, so the next back finishes.
            if (fromCatalog) {
                setResultVisible(false);
            } else {
                finish();
            }
        }
    }

    /**
     * Swaps the hot-word and history panels for the suggestion list; callers fill the list
     * separately.
     */
    private void showAssociativeWords() {
        if (associativeWordsRecyclerView.getVisibility() == View.GONE) {
            associativeWordsRecyclerView.setVisibility(View.VISIBLE);
        }
        setHotWordsVisible(false);
        setHistoryVisible(false);
    }

    /**
     * Must run before initEvent, which registers a click listener on the adapter created here.
     */
    private void initData() {
        presenter.loadHotWords();
        presenter.loadRecommendWords();

        associativeAdapter = new HighlightAdapter(this, R.layout.item_associative_words, presenter.getKeywordWords());
        associativeWordsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        associativeWordsRecyclerView.setAdapter(associativeAdapter);
    }

    /**
     * 初始化所有监听和绑定
     */
    private void initEvent() {
        keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // 如果是搜索键
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    // Example: "  " trims to empty, and with no default keyword the key press is
                    // consumed without a search.
                    String keyword = keywordEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(defaultKeyword) && TextUtils.isEmpty(keyword))
                        return true;

                    // 搜索前，把软键盘关闭
                    InputMethodManager imm = (InputMethodManager) keywordEdit
                            .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(keywordEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    // Typed text wins; otherwise the default keyword is written into the box,
                    // without triggering suggestions, and searched.
                    if (!TextUtils.isEmpty(keyword)) {
                        search(buildRequest(keyword));
                    } else if (!TextUtils.isEmpty(defaultKeyword)) {
                        setKeywordText(defaultKeyword);
                        search(buildRequest(defaultKeyword));
                    }
                    return true;
                }
                // Other editor actions are not consumed, so the box keeps its usual handling for
                // them.
                return false;
            }
        });
        // 绑定监听器，当输入内容变化时，联想搜索
        RxTextView.textChanges(keywordEdit).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence s) {
                // 如果文本框有内容变化
                if (!suppressTextChange) {
                    if (TextUtils.isEmpty(s.toString().trim())) {  // 如果内容为空，热词、搜索历史显示，联想搜索隐藏
                        setHotWordsVisible(true);
                        setHistoryVisible(true);
                        associativeWordsRecyclerView.setVisibility(View.GONE);
                    } else { //联想搜索
                        // Old suggestions are cleared before new ones are requested so stale
                        // entries do not flash up.
                        presenter.clearKeywordWords();
                        showAssociativeWords();
                        presenter.searchKeyword(s.toString());//调用联想词的数据源
                    }
                    resultFrame.setVisibility(View.GONE);

                } else {
                    // Consumes the one-shot suppression set by setKeywordText, so the next real
                    // edit is handled normally.
                    suppressTextChange = false;
                }
            }
        });
        // 绑定获取焦点监听器
        keywordEdit.setCustomFocusChangeListener(new ClearEditText.OnFocusChangedCallback() {
            @Override
            public void onFocusChanged(boolean focused) {
                // 若获得焦点
                if (focused) {
                    setCancelVisible(true);  // 显示取消按钮
                    resultFrame.setVisibility(View.GONE);  // 隐藏搜索结果
                    // This check does not trim, so whitespace-only text goes to the suggestion
                    // branch here, unlike the text-change consumer.
                    if (TextUtils.isEmpty(keywordEdit.getText().toString())) {  // 若文本空，则显示热词和搜索历史列表
                        setHotWordsVisible(true);
                        setHistoryVisible(true);
                    } else {  // 若文本不空，显示联想词列表
                        presenter.clearKeywordWords();
                        showAssociativeWords();
                        presenter.searchKeyword(keywordEdit.getText().toString());
                    }
                }
            }
        });
        // A touch re-enables the box, which search() made non-focusable.
        keywordEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                setKeywordEditable(true);  // 设置 keywordEdit 可编辑
                setCancelVisible(true);  // 设置取消显示
                if (!TextUtils.isEmpty(keywordEdit.getText().toString().trim()))
                    showAssociativeWords();
                resultFrame.setVisibility(View.GONE);
                // Returning false lets the EditText still handle the touch, so it takes focus and
                // places the cursor.
                return false;
            }
        });

        associativeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Index i reads the presenter's keyword list, the same list the adapter was built
                // with in initData.
                String keyword = presenter.getKeywordWords().get(i);
                setKeywordText(keyword);
                search(buildRequest(keyword));
            }
        });

        historyView.setOnItemClickListener(new SearchHistoryView.HistoryItemClickListener() {
            @Override
            public void onItemClick(String keyword) {
                setKeywordText(keyword);
                search(buildRequest(keyword));
            }
        });
    }

    /**
     * Order matters: tab items and fragments must exist before the pager and indicator adapters
     * read them, and the history view must exist before initEvent adds its listener.
     */
    private void initView() {
        initTabItems();
        initFragments();
        initSearchHint();
        initHistoryView();

        // 设置 ViewPager
        pagerAdapter = new ResultPagerAdapter(getSupportFragmentManager());
        // With five tabs, a limit of four keeps every page alive from any position, so no result
        // fragment is torn down by paging.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(pagerAdapter);

        tabIndicatorAdapter = new CommonTitleAdapter(tabItems) {
            @Override
            public void selectItem(int position) {
                // A tab click moves the pager; ViewPagerHelper.bind below moves the indicator when
                // the pager changes.
                viewPager.setCurrentItem(position);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                ImageTabIndicator indicator = new ImageTabIndicator(context);
                indicator.setIndicatorBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.navigator), UIUtil.dip2px(context, 28.0), UIUtil.dip2px(context, 5.0));
                return indicator;
            }
        };
        tabIndicatorAdapter.setTextSizes(17f, 14f);
        // 设置页面切换监听器
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // Tracks the visible fragment and reports the switch with the main tab name for
                // that position.
                currentFragment = fragments[position];
                reportTabSwitch(PageRegistry.getMainTab(position), currentFragment);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // 设置标签条
        navigator = new CommonNavigator(this);
        // Adjust mode spreads the tabs evenly across the indicator width.
        navigator.setAdjustMode(true);
        navigator.setAdapter(tabIndicatorAdapter);
        magicIndicator.setNavigator(navigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private void setCancelVisible(boolean visible) {
        cancel.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Cancel and back button always swap: cancel while editing, back while results are shown.
        backBtn.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    private void setResultVisible(boolean visible) {
        resultFrame.setVisibility(visible ? View.VISIBLE : View.GONE);

        // 结果可见时隐藏热词和搜索历史，反之显示
        setHotWordsVisible(!visible);
        setHistoryVisible(!visible);

        // 如果可见，则显示返回按钮，否则清除已搜索标记
        if (visible) {
            setCancelVisible(false);
        } else {
            fromCatalog = false;
        }
    }

    private void setHistoryVisible(boolean visible) {
        searchHistoryContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setSoftInputAdjust(boolean showKeyboard) {
        // STATE_VISIBLE asks for the keyboard when the window gets focus; STATE_HIDDEN keeps it
        // hidden.
        getWindow().setSoftInputMode(showKeyboard ? WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE : WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    private SearchCatalogRequest buildRequest(String keyword) {
        return new SearchCatalogRequest(keyword);
    }

    /**
     * Sets the flag first so the text change caused by setText is skipped rather than opening
     * suggestions.
     */
    private void setKeywordText(String keyword) {
        suppressTextChange = true;
        keywordEdit.setText(keyword);
    }

    @Override
    public void showNoteTitle(String title) {
        // Sets the highlight keyword on the suggestion rows and redraws them.
        associativeAdapter.setKeyword(title);
        associativeAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initPresenter() {
        presenter = new SearchPresenter();
    }

    public void initSearchHint() {
        SearchBar searchBar = HomePageManager.getInstance().getSearchBar();
        // The default keyword and hint apply only when the intent asks for them and the home page
        // manager has a search bar; otherwise defaultKeyword stays null and searching an empty box
        // does nothing.
        showDefaultHint = getIntent().getBooleanExtra("showDefaultHint", false);
        if (searchBar != null) {
            if (showDefaultHint) {
                defaultKeyword = searchBar.getDefaultSearch();
                keywordEdit.setHint(defaultKeyword);
            }
        }
    }

    protected void initFragments() {
        for (int i = 0; i < catalogTypes.length; i++) {
            // FragmentPagerAdapter tags its pages "android:switcher:<pagerId>:<position>"; after
            // recreation the fragment manager holds those instances, and reusing them keeps this
            // array pointing at the fragments the pager shows, so dispatchRequest reaches them.
            Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + i);
            if (restored instanceof SearchResultFrag) {
                fragments[i] = (SearchResultFrag) restored;
                continue;
            }
            fragments[i] = new SearchResultFrag();
            fragments[i].setArguments(createFragmentArgs(i));
        }
    }

    protected void initTabItems() {
        for (int i = 0; i < tabNames.length; i++)
            tabItems.add(new CourseTab(catalogTypes[i], tabNames[i]));
    }

    @Override
    public String getLocalClassName() {
        return getString(R.string.search);
    }

    public void setKeywordEditable(boolean editable) {
        // Clearing both focus flags stops taps from focusing the box until the touch listener
        // turns them back on.
        keywordEdit.setFocusable(editable);
        keywordEdit.setFocusableInTouchMode(editable);
        setSoftInputAdjust(editable);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        searchRequest = (SearchCatalogRequest) getIntent().getSerializableExtra("catalogSearchRequest");

        // 设置键盘模式
        setSoftInputAdjust(searchRequest == null);

        // initData must follow initView, which creates the views it fills, and initEvent must
        // follow both.
        initView();
        initData();
        initEvent();

        if (searchRequest != null)
            this.search(searchRequest);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 模拟回车触发搜索按钮
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            keywordEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the current tab's condition selector is visible, back is consumed without
            // stepping back.
            if (currentFragment != null && currentFragment.isConditionSelectVisible())
                return true;
            handleBackPress();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected int getStatusBarColorRes() {
        return R.color.transparent;
    }

    @Override
    public void setPresenter(NotePresenter presenter) {

    }

    /**
     * 所有按钮点击响应
     */
    public void onViewClick(View view) {
        switch (view.getId()) {
            // The back button closes the screen at once, whereas cancel steps back one panel.
            case R.id.back_btn:
                finish();
                break;
            case R.id.cancel:
                handleBackPress();
                break;
        }
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.layout_search_view;
    }

    public void setHotWordsVisible(boolean visible) {
        // Shown only when requested and the presenter's hot word list is non-empty.
        hotWordsFrame.setVisibility(visible && !ListUtil.isEmpty(presenter.getHotWords()) ? View.VISIBLE : View.GONE);
    }

    /**
     * Ends editing and hides the hot-word, history and suggestion panels before showing results,
     * so only the result pager stays visible.
     */
    private void search(SearchCatalogRequest request) {
        setHotWordsVisible(false);
        addHistory(request.getKeyword());
        setHistoryVisible(false);
        setKeywordEditable(false);
        setKeywordText(request.getKeyword());
        associativeWordsRecyclerView.setVisibility(View.GONE);
        // Marks that results exist, so back returns here instead of finishing.
        fromCatalog = true;
        dispatchRequest(request);
        // Tab is chosen by catalog type; see findTabIndex.
        int tabIndex = findTabIndex(request);
        resultFrame.setVisibility(View.VISIBLE);
        setCancelVisible(false);
        if (!TextUtils.isEmpty(request.getKeyword())) {
            BiEventBuilder builder = new BiEventBuilder();
            builder.setEventName("Search");
            builder.setPageName(PageRegistry.getPageName(SearchActivity.class.getName()));
            builder.setKeyword(request.getKeyword());
            CrashLogger.release(builder);
        }
        // Selecting through the indicator adapter moves the pager, which fires onPageSelected when
        // the position changes.
        tabIndicatorAdapter.selectItem(tabIndex);
    }

    @Override
    public void showNotes(List<String> hotWords) {
        // Receives the hot word list through NoteView and rebuilds the tag adapter each time.
        hotWordsAdapter = new TagAdapter2(this, hotWords);
        hotWordsAdapter.setListener(hotWordsListener);
        hotWordsContainer.setAdapter(hotWordsAdapter);
        // Hot words stay hidden when the screen was opened with a request, because results already
        // cover the screen.
        if (searchRequest == null)
            setHotWordsVisible(true);
    }

    private Bundle createFragmentArgs(int index) {
        Bundle arguments = new Bundle();
        // Tells each fragment its catalog type and tab name, both taken at the same index.
        arguments.putInt("argumentsResourceType", catalogTypes[index]);
        arguments.putString("argumentsResourceTypeString", tabNames[index]);
        return arguments;
    }

    /**
     * Serves the prebuilt fragments array, one page per catalog type, titled from tabNames.
     */
    public class ResultPagerAdapter extends FragmentPagerAdapter {

        public ResultPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return catalogTypes.length;
        }

        @Override
        public Fragment getItem(int i) {
            return fragments[i];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabNames[position];
        }
    }


    // 事件监听

    private final TagAdapter2.TagClickListener hotWordsListener = new TagAdapter2.TagClickListener() {
        @Override
        public void onTagClick(int position) {
            // The position indexes the presenter's hot word list; a tag click searches that word
            // like a typed search.
            String keyword = presenter.getHotWords().get(position);
            setKeywordText(keyword);
            search(buildRequest(keyword));
        }
    };

    /**
     * 启动界面
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, SearchActivity.class);
    }

    /**
     * Opens the screen with a request carrying only a catalog type and the first page of 20;
     * onCreate runs it at once and selects that type's tab.
     */
    public static Intent createIntentForCatalog(Context context, int catalogType) {
        Intent intent = createIntent(context);
        SearchCatalogRequest request = new SearchCatalogRequest();
        request.setPageIndex(0);
        request.setPageSize(20);
        request.setCatalogType(catalogType);
        intent.putExtra("catalogSearchRequest", request);
        return intent;
    }

    /**
     * 按照参数为搜索请求的同名字段赋值
     */
    public static Intent createIntentFromParams(Context context, String params) {
        Intent intent = createIntent(context);
        // Each query key matching a declared field name is copied in: String fields take the raw
        // value, others go through Gson, so for an int field the value "6" becomes 6. Keys with no
        // matching field are ignored, and a value that fails to parse leaves its field unchanged.
        Map<String, String> map = UrlUtil.parseQuery(params);
        SearchCatalogRequest request = new SearchCatalogRequest();
        Gson gson = new Gson();
        if (map.size() != 0) {
            // getDeclaredFields lists only fields declared in SearchCatalogRequest itself, not
            // inherited ones.
            Field[] fields = SearchCatalogRequest.class.getDeclaredFields();
            for (Field f : fields) {
                if (map.get(f.getName()) != null) {
                    try {
                        f.setAccessible(true);
                        if (f.getType() == String.class)
                            f.set(request, map.get(f.getName()));
                        else
                            f.set(request, gson.fromJson(map.get(f.getName()), f.getType()));
                    } catch (Exception ignored) {
                    }
                }
            }

        }
        // Paging is always reset to the first page of 20, overriding any paging values in params.
        request.setPageIndex(0);
        request.setPageSize(20);
        intent.putExtra("catalogSearchRequest", request);
        return intent;
    }

    private void dispatchRequest(SearchCatalogRequest request) {
        // Every tab's fragment receives the same request.
        for (SearchResultFrag frag : fragments)
            frag.search(request);
    }

    @Override
    public void appendNotes(List<String> keywords) {
        // Merges the given keywords into the history view.
        historyView.mergeHistory(keywords);
    }

    /**
     * 获取分类对应的 Tab 下标
     */
    private int findTabIndex(SearchCatalogRequest request) {
        // Example: catalog type 6 matches index 2; a type not in catalogTypes falls back to 0.
        int catalogType = request.getCatalogType();
        for (int i = 0; i < catalogTypes.length; i++)
            if (catalogType == catalogTypes[i])
                return i;
        return 0;
    }

    /**
     * The event carries the previous tab as its source and the new tab as its target, plus
     * fragment details; the new tab is then stored as the previous tab for the next switch.
     */
    private void reportTabSwitch(String tab, SearchResultFrag fragment) {
        BiEventBuilder builder = new BiEventBuilder();
        builder.setEventName("PageAction");
        builder.setPageAction("SwitchTab");
        builder.setPageName(PageRegistry.getPageName(SearchResultFrag.class.getName()));
        builder.setSourceTab(lastTabName);
        builder.setTab(tab);
        fragment.fillBiInfo(builder);
        CrashLogger.release(builder);
        lastTabName = tab;
    }
}
