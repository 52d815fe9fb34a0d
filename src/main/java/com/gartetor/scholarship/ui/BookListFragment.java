/*
 * Shows a paged three-column grid of books for a category or a keyword search passed in the
 * arguments, with a ViewFlipper holding the category list as child 0 and search results as child
 * 1. Pages are fetched on plain background threads through ScholarshipApi.fetchBookList, and
 * BookListHandler hands them back to the main thread, where setData or searchSuccess merges them
 * into the adapter's backing list. Both merges pad the list with null items to a multiple of the
 * column count and turn on pull-up loading while the list holds fewer items than the reported
 * total. A search generation number lets the handler discard results from a search that a newer
 * keyword has replaced.
 */
package com.gartetor.scholarship.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.elnoren.core.ResourceUtil;
import com.elnoren.core.util.ValueUtils;
import com.gartetor.certification.CertificationManager;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.scholarship.ScholarshipConstants;
import com.gartetor.scholarship.animation.ScholarshipApi;
import com.gartetor.scholarship.document.CateInfo;
import com.gartetor.util.KeyboardUtil;
import com.gartetor.util.NetworkUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.zenlevex.lib.widget.PullToRefreshBase;
import com.zenlevex.lib.widget.PullToRefreshBase.Mode;
import com.zenlevex.lib.widget.PullToRefreshGridView;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class BookListFragment extends Fragment {

    /**
     * Number of items requested per page; the category list and search both send it with each
     * request.
     */
    private static final int PAGE_SIZE = 30;
    /**
     * Column count used to pad each list with null items so its last row is full.
     */
    private static final int COL_NUMBER = 3;

    private Activity mActivity;
    private View mTitleBar;
    private Button mBtnBack;
    private TextView mTvTitle;
    private EditText mEtSearch;
    private InputMethodManager mImm;
    private ViewFlipper mVfContent;

    private RelativeLayout mRlResourceList;
    private TextView mTvReourceResult;
    private PullToRefreshGridView mPrgvResourceList;
    private GridView mGvResourceList;
    private TextView mTvReloadReource;
    private View mViewLoading;
    private BookListAdapter mBookListAdapter;
    private List<Map<String, Object>> mBookList;
    /**
     * Total reported by the server for the category; stays 0 until a request returns a non-zero
     * count, then is kept. It drives the result label and whether more pages can be pulled.
     */
    private int mTotalCount;
    /**
     * Next category page to request; starts at 1 and advances only when a page actually adds
     * items, so a retry asks for the same page again.
     */
    private int mCurrentPage = 1;

    private RelativeLayout mRlSearchList;
    private TextView mTvSearchResult;
    private PullToRefreshGridView mPrgvSearchList;
    private GridView mGvSearchList;
    private TextView mTvResearch;
    private View mViewSearching;
    private BookListAdapter mSearchListAdapter;
    private List<Map<String, Object>> mSearchList;
    private int mSearchTotalCount;
    private int mSearchCurrentPage = 1;
    /**
     * Incremented for every new keyword; each search request carries the value current when it
     * started, and the handler applies only results whose value still matches.
     */
    private int mSearchGeneration;

    private CateInfo mCategory;
    /**
     * Trimmed keyword of the current search; null until the first search, so any non-blank keyword
     * then counts as new.
     */
    private String mKeyword;

    private ImageLoader mImageLoader;

    private Handler mHandler;

    /**
     * Either argument may be null; initView builds the screen only when a category is given or the
     * keyword is non-blank.
     */
    public static BookListFragment newInstance(CateInfo category, String keyword) {
        BookListFragment fragment = new BookListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("category", category);
        bundle.putString("keyword", keyword);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtil.getLayout(mActivity,
                "lib_resource_fragment_book_list"), container, false);

        // If the certification status check fails, a toast is shown and the host activity is
        // finished; the view is still returned, but initView never runs, so none of the fields are
        // set up.
        if (!CertificationManager.getStatus(getActivity(), 1)) {
            Toast.makeText(mActivity, getString(ResourceUtil.getString(
                    mActivity, "lib_core_certificate_unsanctioned")),
                    Toast.LENGTH_SHORT).show();
            mActivity.finish();
        } else {
            initView(view);
        }

        return view;
    }

    private void initView(View view) {
        mCategory = getArguments().getParcelable("category");
        String keyword = getArguments().getString("keyword");

        // With neither a category nor a non-blank keyword, nothing is initialised and the inflated
        // layout stays without listeners or data.
        if (mCategory != null || !(keyword == null || keyword.trim().equals(""))) {
            // Created first because the posted layout tweaks and the background loaders below send
            // through it; it is built on the main thread, so its messages run there.
            mHandler = new BookListHandler(this);

            mImageLoader = ImageLoader.getInstance();
            mImm = (InputMethodManager) mActivity.getSystemService(
                    Context.INPUT_METHOD_SERVICE);

            mTitleBar = view.findViewById(ResourceUtil.getId(mActivity, "titleBar"));
            // Each of these OnTouchListener instances only hides the soft keyboard, so touching
            // any of these areas dismisses it.
            mTitleBar.setOnTouchListener(new OnTouchListener());

            mTvTitle = (TextView) view.findViewById(ResourceUtil.getId(mActivity, "tvTitle"));
            if (mCategory != null) {
                mTvTitle.setText(mCategory.getName());
            }

            mRlResourceList = (RelativeLayout) view.findViewById(ResourceUtil.getId(mActivity,
                    "rlResourceList"));
            mRlResourceList.setOnTouchListener(new OnTouchListener());

            mBtnBack = (Button) view.findViewById(ResourceUtil.getId(mActivity, "btnBack"));
            mBtnBack.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.onBackPressed();
                }
            });

            mEtSearch = (EditText) view.findViewById(ResourceUtil.getId(mActivity, "etSearch"));
            mEtSearch.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        mImm.hideSoftInputFromWindow(v.getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            });
            mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the search action starts a search, but returning true consumes every
                    // editor action, including ones that are ignored.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        startSearch(mEtSearch.getText().toString());
                    }
                    return true;
                }
            });

            mVfContent = (ViewFlipper) view.findViewById(ResourceUtil.getId(mActivity,
                    "vfContent"));
            mVfContent.setOnTouchListener(new OnTouchListener());

            mTvReourceResult = (TextView) view.findViewById(ResourceUtil.getId(mActivity,
                    "tvResourceResult"));
            mTvReourceResult.setOnTouchListener(new OnTouchListener());

            mPrgvResourceList = (PullToRefreshGridView) view.findViewById(ResourceUtil.getId(
                    mActivity, "prgvResourceList"));
            // Pull-up loading stays off until setData finds that fewer items are held than the
            // total.
            mPrgvResourceList.setMode(Mode.DISABLED);
            mPrgvResourceList.setOnTouchListener(new OnTouchListener());
            mPrgvResourceList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                    // Pull-up requests the next page with ignoreLoading set, so the full-screen
                    // loading view stays hidden and only the pull indicator shows progress.
                    loadData(mCurrentPage, true);
                }
            });

            mGvResourceList = mPrgvResourceList.getRefreshableView();
            mGvResourceList.setOnItemClickListener(new BookItemClickListener());
            // Posted to the handler so it runs after initView returns; it makes the grid wrap its
            // content height and gives it the light gray background.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams params = mGvResourceList.getLayoutParams();
                    params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    mGvResourceList.setLayoutParams(params);
                    mGvResourceList.setBackgroundColor(mActivity.getResources().getColor(
                            ResourceUtil.getColor(mActivity, "gray_light")));
                }
            });
            // With this library's listener, images keep loading during a normal scroll and pause
            // only during a fling.
            mGvResourceList.setOnScrollListener(new PauseOnScrollListener(mImageLoader, false,
                    true));

            mTvReloadReource = (TextView) view.findViewById(ResourceUtil.getId(mActivity,
                    "tvReloadReource"));
            mTvReloadReource.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retries mCurrentPage, which was not advanced by the empty or failed load,
                    // showing the loading view again.
                    loadData(mCurrentPage, false);
                }
            });

            mViewLoading = view.findViewById(ResourceUtil.getId(mActivity, "viewLoading"));
            mViewLoading.setOnTouchListener(new OnTouchListener());

            mTvSearchResult = (TextView) view.findViewById(ResourceUtil.getId(mActivity,
                    "tvSearchResult"));
            mTvSearchResult.setOnTouchListener(new OnTouchListener());

            mRlSearchList = (RelativeLayout) view.findViewById(ResourceUtil.getId(mActivity,
                    "rlSearchList"));
            mRlSearchList.setOnTouchListener(new OnTouchListener());

            mPrgvSearchList = (PullToRefreshGridView) view.findViewById(ResourceUtil.getId(
                    mActivity, "prgvSearchList"));
            mPrgvSearchList.setMode(Mode.DISABLED);
            mPrgvSearchList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                    // Pull-up asks for the next page of the keyword currently held, not of the
                    // text in the search box.
                    search(mKeyword, mSearchCurrentPage);
                }
            });
            mPrgvSearchList.setOnTouchListener(new OnTouchListener());

            mGvSearchList = mPrgvSearchList.getRefreshableView();
            mGvSearchList.setOnItemClickListener(new BookItemClickListener());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams params = mGvSearchList.getLayoutParams();
                    params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    mGvSearchList.setLayoutParams(params);
                    mGvSearchList.setBackgroundColor(getResources().getColor(
                            ResourceUtil.getColor(mActivity, "gray_light")));
                }
            });
            mGvSearchList.setOnScrollListener(new PauseOnScrollListener(mImageLoader, false, true));

            mTvResearch = (TextView) view.findViewById(ResourceUtil.getId(mActivity,
                    "tvResearch"));
            mTvResearch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry shows the searching view and requests the current page again; the
                    // generation is not changed, so the result is still accepted.
                    mViewSearching.setVisibility(View.VISIBLE);
                    search(mKeyword, mSearchCurrentPage);
                }
            });

            mViewSearching = view.findViewById(ResourceUtil.getId(mActivity, "viewSearching"));
            mViewSearching.setOnTouchListener(new OnTouchListener());

            // The two adapters share the item layout and image loader but each wraps its own list;
            // setData and searchSuccess change those lists in place and then notify the adapter.
            mBookList = new ArrayList<Map<String, Object>>();
            mBookListAdapter = new BookListAdapter(mActivity, ResourceUtil.getLayout(mActivity,
                    "item_book_list"), mBookList, mImageLoader);
            mGvResourceList.setAdapter(mBookListAdapter);

            mSearchList = new ArrayList<Map<String, Object>>();
            mSearchListAdapter = new BookListAdapter(mActivity, ResourceUtil.getLayout(mActivity,
                    "item_book_list"), mSearchList, mImageLoader);
            mGvSearchList.setAdapter(mSearchListAdapter);

            // When both a category and a keyword are given, only the category list loads at start
            // and the keyword is not searched.
            if (mCategory != null) {
                loadData(1, false);
            } else if (!(keyword == null || keyword.trim().equals(""))) {
                startSearch(keyword);
            }
        }
    }

    /**
     * Called by the host on back: from the search results (child 1) it returns to the category
     * list and restores its title, then reports true; with no category, or when already on the
     * list, it returns false so the host handles back itself.
     */
    public boolean onBackPressed() {
        boolean isBackProcessed = true;

        if (mVfContent.getDisplayedChild() == 1 && mCategory != null) {
            mVfContent.setInAnimation(mActivity, android.R.anim.fade_in);
            mVfContent.setOutAnimation(mActivity, ResourceUtil.getAnim(mActivity, "slide_out_right"));
            mVfContent.setDisplayedChild(0);
            mTvTitle.setText(mCategory.getName());
        } else {
            isBackProcessed = false;
        }

        return isBackProcessed;
    }

    /**
     * Hides the keyboard and the reload link and, unless ignoreLoading is set, shows the loading
     * view; it then fetches one category page on a new thread. Every result, empty or not, is
     * posted as a success message and setData decides how to show it. It needs a non-null
     * mCategory.
     */
    private void loadData(final int page, boolean ignoreLoading) {
        mImm.hideSoftInputFromWindow(mEtSearch.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        mTvReloadReource.setVisibility(View.GONE);
        if (!ignoreLoading) {
            mViewLoading.setVisibility(View.VISIBLE);
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = String.format(ScholarshipConstants.BOOK_LIST_URL_FORMAT,
                        mCategory.getcId(), page, PAGE_SIZE);
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                int resultCount = ScholarshipApi.fetchBookList(url, list);

                // Totals from later pages are ignored once a non-zero count is known; for example,
                // if page 1 reports 95, that figure stays.
                if (mTotalCount == 0) {
                    mTotalCount = resultCount;
                }
                mHandler.obtainMessage(BookListHandler.WHAT_LOAD_BOOK_LIST_SUCCESS, list)
                        .sendToTarget();
            }
        }).start();
    }

    /**
     * Runs on the main thread. It drops the old null padding, appends the new page and pads again;
     * the padded size is what gets compared with the total. Example with a total of 95: after
     * three pages 90 items are held, the fourth brings 5, 95 % 3 = 2 gives one null, 96 entries is
     * not below 95, so pull-up is turned off; after page two, 60 is below 95 and pull-up stays on.
     */
    private void setData(List<Map<String, Object>> list) {
        mViewLoading.setVisibility(View.GONE);
        mPrgvResourceList.onRefreshComplete();

        mTvReourceResult.setText("共" + mTotalCount + "条结果");
        mTvReourceResult.setVisibility(View.VISIBLE);

        if (list != null && !list.isEmpty()) {
            List<Map<String, Object>> bookList = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> temp : mBookList) {
                if (temp != null) {
                    bookList.add(temp);
                }
            }
            bookList.addAll(list);

            int count = bookList.size() % COL_NUMBER == 0 ? 0 : COL_NUMBER - bookList.size()
                    % COL_NUMBER;
            for (int i = 0; i < count; i++) {
                bookList.add(null);
            }
            mBookList.clear();
            mBookList.addAll(bookList);
            mBookListAdapter.notifyDataSetChanged();
            mCurrentPage++;
        } else if (mTotalCount > 0) {
            Toast.makeText(mActivity, ResourceUtil.getString(mActivity,
                            "lib_resource_loading_failed"),
                    Toast.LENGTH_SHORT).show();
        }

        // The reload link appears only when nothing at all is held, not when a later page comes
        // back empty.
        if (mBookList.isEmpty()) {
            mTvReloadReource.setVisibility(View.VISIBLE);
        }
        if (mBookList.size() < mTotalCount) {
            mPrgvResourceList.setMode(Mode.PULL_FROM_END);
        } else {
            mPrgvResourceList.setMode(Mode.DISABLED);
        }
    }

    /**
     * Handles the load-failed message: already loaded items stay; the reload link and result label
     * appear only when the list is empty.
     */
    private void loadDataFailed() {
        mViewLoading.setVisibility(View.GONE);
        mPrgvResourceList.onRefreshComplete();

        if (mBookList.isEmpty()) {
            mTvReloadReource.setVisibility(View.VISIBLE);
            mTvReourceResult.setText("共" + mTotalCount + "条结果");
            mTvReourceResult.setVisibility(View.VISIBLE);
        }
        Toast.makeText(mActivity, ResourceUtil.getString(mActivity,
                        "lib_resource_loading_failed"),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Ignores blank input. It switches to the search results child if the category list is
     * showing. A keyword equal to the current one after trimming only switches the view and sends
     * no request. A new keyword resets the page, total and list, bumps the generation and fetches
     * page 1.
     */
    private void startSearch(String keyword) {
        if (keyword == null || keyword.trim().equals("")) {
            return;
        }

        mImm.hideSoftInputFromWindow(mEtSearch.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        if (mVfContent.getDisplayedChild() == 0) {
            mVfContent.setInAnimation(mActivity, ResourceUtil.getAnim(mActivity, "slide_in_right"));
            mVfContent.setOutAnimation(mActivity, android.R.anim.fade_out);
            mVfContent.setDisplayedChild(1);
            mTvTitle.setText(keyword);
        }

        // The comparison uses the trimmed text, so " novel " repeats a search for "novel" and is
        // not sent again.
        if (!keyword.trim().equals(mKeyword)) {
            mTvResearch.setVisibility(View.GONE);
            mTvTitle.setText(keyword.trim());

            mTvSearchResult.setVisibility(View.GONE);
            mTvSearchResult.setText("");

            mKeyword = keyword.trim();
            mSearchGeneration++;
            mSearchCurrentPage = 1;
            mSearchTotalCount = 0;
            mSearchList.clear();
            mSearchListAdapter.notifyDataSetChanged();
            mViewSearching.setVisibility(View.VISIBLE);

            search(mKeyword, 1);

            KeyboardUtil.hideKeyboard(mActivity);
        }
    }

    /**
     * The generation is captured on the calling thread before the worker starts. The URL appends
     * the encoded keyword, the page, fixed field and sort parameters and the page size; the result
     * count goes out in arg2 and the generation in arg1.
     */
    private void search(final String keyword, final int page) {
        final int generation = mSearchGeneration;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String sw = "&sw=" + refactKeyword(keyword);
                String curpage = "&Pages=" + page;
                String url = ScholarshipConstants.SEARCH_URL_BASE + sw + curpage
                        + "&Field=all&Sort=0&jpagesize=" + PAGE_SIZE;
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                int resultCount = ScholarshipApi.fetchBookList(url, list);

                // Same rule as loadData: the first non-zero total is kept. It is applied on the
                // main thread.
                mHandler.obtainMessage(BookListHandler.WHAT_SEARCH_BOOK_LIST_SUCCESS, generation,
                        resultCount, list).sendToTarget();
            }
        }).start();
    }

    /**
     * Same merge, padding and pull-up rule as setData, applied to the search list; the handler has
     * already stored any first non-zero total and dropped stale generations.
     */
    private void searchSuccess(List<Map<String, Object>> list) {
        mViewSearching.setVisibility(View.GONE);
        mPrgvSearchList.onRefreshComplete();

        mTvSearchResult.setText("共" + mSearchTotalCount + "条搜索结果");
        mTvSearchResult.setVisibility(View.VISIBLE);

        if (list != null && !list.isEmpty()) {
            List<Map<String, Object>> searchList = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> temp : mSearchList) {
                if (temp != null) {
                    searchList.add(temp);
                }
            }
            searchList.addAll(list);

            int count = searchList.size() % COL_NUMBER == 0 ? 0 : COL_NUMBER - searchList.size()
                    % COL_NUMBER;
            for (int i = 0; i < count; i++) {
                searchList.add(null);
            }
            mSearchList.clear();
            mSearchList.addAll(searchList);
            mSearchListAdapter.notifyDataSetChanged();
            // Only a page that added items moves the search on, so a retry after an empty page
            // asks for the same page again.
            mSearchCurrentPage++;
        } else if (mSearchTotalCount > 0) {
            Toast.makeText(mActivity, ResourceUtil.getString(mActivity,
                            "lib_resource_loading_failed"),
                    Toast.LENGTH_SHORT).show();
        }

        if (mSearchList.isEmpty()) {
            mTvResearch.setVisibility(View.VISIBLE);
        }
        if (mSearchList.size() < mSearchTotalCount) {
            mPrgvSearchList.setMode(Mode.PULL_FROM_END);
        } else {
            mPrgvSearchList.setMode(Mode.DISABLED);
        }
    }

    /**
     * Handles the search-failed message: loaded results stay, and the retry link and result label
     * appear only when none are held.
     */
    private void searchFailed() {
        mViewSearching.setVisibility(View.GONE);
        mPrgvSearchList.onRefreshComplete();

        if (mSearchList.isEmpty()) {
            mTvResearch.setVisibility(View.VISIBLE);
            mTvSearchResult.setText("共" + mSearchTotalCount + "条搜索结果");
            mTvSearchResult.setVisibility(View.VISIBLE);
        }
        Toast.makeText(mActivity, ResourceUtil.getString(mActivity,
                        "lib_resource_loading_failed"),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Prefixes the keyword with "#,all", first URL-decoding the keyword as GBK so an already
     * percent-encoded keyword is not encoded twice, then encodes the whole string as GBK. Text
     * with a broken escape falls back to the raw keyword: "50%" makes decode throw, so "#,all50%"
     * is encoded to "%23%2Call50%25". It returns an empty string if GBK is unsupported.
     */
    protected String refactKeyword(String unescapedKeyword) {
        String escapedKeyword = "";
        try {
            String strTemp = "#,all";
            try {
                strTemp += URLDecoder.decode(unescapedKeyword, "GBK");
            } catch (IllegalArgumentException e) {
                strTemp += unescapedKeyword;
            }
            escapedKeyword = URLEncoder.encode(strTemp, "GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return escapedKeyword;
    }

    /**
     * Holds the fragment only weakly, so a pending message does not keep a discarded fragment
     * alive; messages arriving after it is collected are dropped.
     */
    private static final class BookListHandler extends Handler {

        public static final int WHAT_LOAD_BOOK_LIST_SUCCESS = 1;
        public static final int WHAT_LOAD_BOOK_LIST_FAILED = 2;
        public static final int WHAT_SEARCH_BOOK_LIST_SUCCESS = 3;
        public static final int WHAT_SEARCH_BOOK_LIST_FAILED = 4;

        private WeakReference<BookListFragment> mReference;

        BookListHandler(BookListFragment fragment) {
            mReference = new WeakReference<BookListFragment>(fragment);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            BookListFragment fragment = mReference.get();
            if (fragment != null) {
                switch (msg.what) {
                    case WHAT_LOAD_BOOK_LIST_SUCCESS:
                        fragment.setData((List<Map<String, Object>>) msg.obj);
                        break;
                    case WHAT_LOAD_BOOK_LIST_FAILED:
                        fragment.loadDataFailed();
                        break;
                    case WHAT_SEARCH_BOOK_LIST_SUCCESS:
                        // Results from a replaced search are discarded: if "a" is searched as
                        // generation 1 and "b" as generation 2 before "a" answers, the late "a"
                        // page carries 1 and is ignored.
                        if (msg.arg1 == fragment.mSearchGeneration) {
                            // The total is stored before searchSuccess so its label and pull-up
                            // check use the new value.
                            if (fragment.mSearchTotalCount == 0) {
                                fragment.mSearchTotalCount = msg.arg2;
                            }
                            fragment.searchSuccess((List<Map<String, Object>>) msg.obj);
                        }
                        break;
                    case WHAT_SEARCH_BOOK_LIST_FAILED:
                        fragment.searchFailed();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Returns false so the touched view still gets the event for its own scrolling and clicks
     * after the keyboard is hidden.
     */
    private class OnTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            mImm.hideSoftInputFromWindow(v.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            return false;
        }
    }

    /**
     * Null padding cells are ignored. For a real item, the id is taken from the result, then from
     * the "dxNumber" or "dxid" parameter of the result URL, and the "d" parameter is read the same
     * way. It opens BookDetailsActivity with these and the result in a bundle under "args", using
     * a fade transition.
     */
    private class BookItemClickListener implements OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            Map<String, Object> objData = (Map<String, Object>) parent.getItemAtPosition(
                    position);
            if (objData != null) {
                SearchResultInfo resultInfo = (SearchResultInfo) objData.get("resultInfo");
                String dxId = resultInfo.getDxid();
                String detail = "";
                if (!ValueUtils.isEmpty(resultInfo.getUrl())) {
                    List<NameValuePair> params = NetworkUtil.parseParams(resultInfo.getUrl());
                    if (ValueUtils.isEmpty(dxId)) {
                        dxId = NetworkUtil.getParamValue(params, "dxNumber");
                        if (ValueUtils.isEmpty(dxId)) {
                            dxId = NetworkUtil.getParamValue(params, "dxid");
                        }
                    }
                    detail = NetworkUtil.getParamValue(params, "d");
                }

                Intent intent = new Intent(mActivity, BookDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("resultInfo", resultInfo);
                bundle.putString("dxId", dxId);
                bundle.putString("d", detail);
                intent.putExtra("args", bundle);
                startActivity(intent);
                mActivity.overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);
            }
        }
    }
}
