/*
 * Builds the store's home page: a search box, up to six recommended books and a grid of
 * categories. loadRecommend and loadCategory each set a loading flag, fetch through ScholarshipApi
 * on a new thread and post the result to ResourceHandler. The handler clears the flag on the main
 * thread and calls setRecommendData, setCategoryData or the failure methods. Those fill
 * mLlRecommend and mLlCategory with inflated rows or reveal a reload text that restarts the load.
 * Book taps open BookDetailsActivity; category taps and searches open ResourceListActivity.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.elnoren.core.ResourceUtil;
import com.elnoren.core.util.ValueUtils;
import com.gartetor.certification.CertificationManager;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.scholarship.ScholarshipConstants;
import com.gartetor.scholarship.animation.ScholarshipApi;
import com.gartetor.scholarship.document.BookInfo;
import com.gartetor.scholarship.document.CateInfo;
import com.gartetor.util.ActivityUtil;
import com.gartetor.util.NetworkUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.NameValuePair;

public class ResourceFragment extends Fragment {
	
    /**
     * Caps how many recommended books are drawn; at three per row, six gives at most two rows.
     */
    private static final int RECOMMEND_NUMBER = 6;
    /**
     * Created in initView; the loader threads post to it, so it must exist before loadRecommend or
     * loadCategory runs.
     */
    protected Handler mHandler;
    private Activity mActivity;
    private RelativeLayout mRlRecommend;
	private InputMethodManager mImm;

	private View mViewLoading;
	private TextView mTvReloadRecommend;
    private TextView mTvRecommendTitle;

    /**
     * Holds the last non-empty recommendation result; it is cleared when a load returns nothing.
     */
    private List<Map<String, Object>> mRecommendBookList;
	private LinearLayout mLlRecommend;
	private RelativeLayout rlCategory;
	/**
	 * Set on the main thread before the loader thread starts and cleared only in ResourceHandler,
	 * so reload taps during a fetch start no second request.
	 */
	private boolean mRecommendLoading;
	private List<CateInfo> mCategoryList;
	private LinearLayout mLlCategory;
	private TextView mTvReloadCategory;
	/**
	 * Same guard as mRecommendLoading, for the category fetch.
	 */
	private boolean mCategoryLoading;
	private LayoutInflater mInflater;
	private Button mBtnBack;
	private TextView mTvCategory;
	private View mTitleBar;

    //封面图片显示选项
    private DisplayImageOptions mFadeInOptions;
    private ImageLoader mImageLoader;

	private EditText mEtSearch;
	
	/**
	 * Keeps the host activity for every resource lookup; onCreateView uses it, so it must be set
	 * first.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}
	
	/**
	 * If certification fails, the activity is finished and the inflated view is returned without
	 * initView or any load. Otherwise initView runs before the loads, because they use mHandler,
	 * mViewLoading and the reload texts it finds.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(ResourceUtil.getLayout(mActivity, "fragment_resource"), container, false);
        if (!CertificationManager.getStatus(getActivity(), 1)) {
            Toast.makeText(mActivity, getString(ResourceUtil.getString(mActivity, "lib_core_certificate_unsanctioned")), Toast.LENGTH_SHORT).show();
            mActivity.finish();
            return contentView;
        }
        // Kept so the adapter methods can inflate row layouts after this method has returned.
        mInflater = inflater;
		initView(contentView);
		loadRecommend();
        loadCategory();
        ActivityUtil.initWindow(mActivity);
        ActivityUtil.lockOrientation(mActivity);
		return contentView;
	}
	
	private void initView(View contentView) {
		// Made here on the main thread, so messages from the loader threads are handled on the
		// main thread.
		mHandler = new ResourceHandler(this);
		mImm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		mImageLoader = ImageLoader.getInstance();
		// The fade-in length comes from the system long animation time.
		mFadeInOptions = new DisplayImageOptions.Builder()
		.displayer(new FadeInBitmapDisplayer(getResources()
				.getInteger(android.R.integer.config_longAnimTime)))
				.build();
        
		mTitleBar = contentView.findViewById(ResourceUtil.getId(mActivity, "titleBar"));
		// These touch listeners hide the keyboard when the title bar or section areas are touched.
		mTitleBar.setOnTouchListener(new OnTouchListener());
		
		TextView tvTitle = (TextView) contentView.findViewById(ResourceUtil.getId(mActivity, "tvTitle"));
		tvTitle.setText(ResourceUtil.getString(mActivity, "lib_resource_book_store_online"));
		
		mTvRecommendTitle = (TextView) contentView.findViewById(ResourceUtil.getId(mActivity, "tvRecommendTitle"));
		mTvRecommendTitle.setOnTouchListener(new OnTouchListener());
		
		mRlRecommend = (RelativeLayout) contentView.findViewById(ResourceUtil.getId(mActivity, "rlRecommend"));
        mRlRecommend.setOnTouchListener(new OnTouchListener());

        mTvCategory = (TextView) contentView.findViewById(ResourceUtil.getId(mActivity, "tvCategory"));
        mTvCategory.setOnTouchListener(new OnTouchListener());
        rlCategory = (RelativeLayout) contentView.findViewById(ResourceUtil.getId(mActivity, "rlCategory"));
        rlCategory.setOnTouchListener(new OnTouchListener());
		
		mBtnBack = (Button) contentView.findViewById(ResourceUtil.getId(mActivity, "btnBack"));
		mBtnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.onBackPressed();
			}
		});
		
		mEtSearch = (EditText) contentView.findViewById(ResourceUtil.getId(mActivity, "etSearch"));
		// Losing focus hides the keyboard.
		mEtSearch.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					mImm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		});
		mEtSearch.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search action is handled, and a keyword that is empty after trimming is
				// ignored. The method returns true for every action, so the editor treats each one
				// as consumed.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					String keyword = mEtSearch.getText().toString().trim();
					if (!keyword.equals("")) {
						mImm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						mActivity.startActivity(new Intent(mActivity, ResourceListActivity.class).putExtra("resourceType", "book").putExtra("keyword", keyword));
					}
				}
				return true;
			}
		});
		
		mLlRecommend = (LinearLayout) contentView.findViewById(ResourceUtil.getId(mActivity, "llRecommend"));
		mViewLoading = contentView.findViewById(ResourceUtil.getId(mActivity, "viewLoading"));
		mTvReloadRecommend = (TextView) contentView.findViewById(ResourceUtil.getId(mActivity, "tvReloadRecommend"));
		mTvReloadRecommend.setOnClickListener((new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadRecommend();
			}
		}));
		
		mLlCategory = (LinearLayout) contentView.findViewById(ResourceUtil.getId(mActivity, "llCategory"));
		mTvReloadCategory = (TextView) contentView.findViewById(ResourceUtil.getId(mActivity, "tvReloadCategory"));
		mTvReloadCategory.setOnClickListener((new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadCategory();
			}
		}));
		
		// The lists are created here, so setRecommendData and setCategoryData depend on initView
		// having run.
		mRecommendBookList = new ArrayList<Map<String, Object>>();
        mCategoryList = new ArrayList<CateInfo>();
	}
	
	/**
	 * The reload text is hidden and the loading view shown before the thread starts. Any exception
	 * from the fetch is turned into a FAILED message carrying a localized text, which the handler
	 * shows as a toast.
	 */
	private void loadRecommend() {
		if (!mRecommendLoading) {
			mRecommendLoading = true;
			mTvReloadRecommend.setVisibility(View.GONE);
			mViewLoading.setVisibility(View.VISIBLE);
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// The school id from CertificationManager is formatted into the request.
						List<Map<String, Object>> books = ScholarshipApi.getRecommendBooks(String.format(Locale.getDefault(), "http://mc.m.library.example/apis/dxbook/cRecoBooks.jspx?schoolid=%d", CertificationManager.getSchoolId()));
						mHandler.obtainMessage(ResourceHandler.WHAT_LOAD_RECOMMEND_SUCCESS, books).sendToTarget();
					} catch (Exception e) {
						e.printStackTrace();
						mHandler.obtainMessage(ResourceHandler.WHAT_LOAD_RECOMMEND_FAILED, mActivity.getString(ResourceUtil.getString(mActivity, "lib_resource_loading_failed"))).sendToTarget();
					}
				}
			}).start();
		}
	}

	/**
	 * Unlike loadRecommend, this neither shows the loading view nor hides the reload text, and it
	 * only ever posts a SUCCESS message. A null or empty result from getCategories reaches the
	 * else branch of setCategoryData.
	 */
	private void loadCategory() {
		if (!mCategoryLoading) {
			mCategoryLoading = true;
			new Thread(new Runnable() {
				@Override
				public void run() {
					List<CateInfo> cateInfos = ScholarshipApi.getCategories(ScholarshipConstants.CATEGORY_URL);
					mHandler.obtainMessage(ResourceHandler.WHAT_LOAD_CATEGORY_SUCCESS, cateInfos).sendToTarget();
				}
			}).start();
		}
	}
	
	/**
	 * Called after the handler has cleared mRecommendLoading, so hideLoading sees the current
	 * flags. A null or empty list clears the section and shows the reload text.
	 */
	private void setRecommendData(List<Map<String, Object>> books) {
		hideLoading();
		if (books != null && !books.isEmpty()) {
			mRecommendBookList.clear();
			mRecommendBookList.addAll(books);
			setRecommendAdapter(mRecommendBookList);
		} else {
			mRecommendBookList.clear();
			mLlRecommend.removeAllViews();
			mLlRecommend.invalidate();
			mTvReloadRecommend.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Mirrors setRecommendData for categories: a non-empty result replaces the list and builds
	 * rows, otherwise the rows are removed and the reload text appears.
	 */
	private void setCategoryData(List<CateInfo> cateInfos) {
		hideLoading();
		if (cateInfos != null && !cateInfos.isEmpty()) {
			mCategoryList.clear();
			mCategoryList.addAll(cateInfos);
			setCategoryAdapter(mCategoryList);
		} else {
			mCategoryList.clear();
			mLlCategory.removeAllViews();
			mLlCategory.invalidate();
			mTvReloadCategory.setVisibility(View.VISIBLE);
		}
	}
    
    /**
     * Each row view has slots item0 to item2, and a slot is made visible only when a book fills
     * it. Example with five books: the first row takes i = 0, 1, 2; the second takes i = 3, 4 and
     * leaves item2 as the layout defines it. With eight books, only six are drawn. Backgrounds
     * alternate by i parity, so the rows read light, dark, light, then dark, light, dark.
     */
    private void setRecommendAdapter(List<Map<String, Object>> books) {
        if (books != null && !books.isEmpty()) {
            // three books per row
            for (int i = 0; i < books.size() && i < RECOMMEND_NUMBER; ) {
                LinearLayout item = (LinearLayout) mInflater.inflate(ResourceUtil.getLayout(mActivity, "view_recommend_book"), null);

                for (int k = 0; k < 3 && i < RECOMMEND_NUMBER && i < books.size(); k++, i++) {
                    // Each map must hold a BookInfo under the key hotBook, or this cast throws.
                    BookInfo book = (BookInfo) books.get(i).get("hotBook");
                    RelativeLayout itemLayout = (RelativeLayout) item.findViewById(ResourceUtil.getId(mActivity, "item" + k));
                    itemLayout.setVisibility(View.VISIBLE);
                    if (i % 2 == 0) {
                        itemLayout.setBackgroundResource(ResourceUtil.getDrawable(mActivity, "lib_resource_bg_sl_item_light"));
                    } else {
                        itemLayout.setBackgroundResource(ResourceUtil.getDrawable(mActivity, "lib_resource_bg_sl_item_dark"));
                    }
                    itemLayout.setOnClickListener(new RecommendItemClickListener(book));

                    ImageView cover = (ImageView) itemLayout.findViewById(ResourceUtil.getId(mActivity, "ivCover"));
                    TextView title = (TextView) itemLayout.findViewById(ResourceUtil.getId(mActivity, "tvTitle"));
                    TextView author = (TextView) itemLayout.findViewById(ResourceUtil.getId(mActivity, "tvAuthor"));
                    TextView isbn = (TextView) itemLayout.findViewById(ResourceUtil.getId(mActivity, "tvISBN"));

					mImageLoader.displayImage(book.getImgLink(), cover, mFadeInOptions);
                    // Concatenating with an empty string gives a String even for a null field,
                    // which then shows as the text null.
                    title.setText(book.getTitle() + "");
                    author.setText(book.getAuthor() + "");
                    isbn.setText(book.getIsbn() + "");
                }

                mLlRecommend.addView(item);
            }
        }
    }

    /**
     * Fills two slots per row with no cap. With index = i % 4, positions 0 and 3 get the light
     * background and 1 and 2 the dark one. That gives rows of light, dark then dark, light. For
     * five items, the third row fills only item0, and item1 keeps its layout default because no
     * visibility is set here.
     */
    private void setCategoryAdapter(List<CateInfo> items) {
		if (items != null && !items.isEmpty()) {
			int index = 0;
			// two categories per row
			for (int i = 0; i < items.size(); ) {
				LinearLayout item = (LinearLayout) mInflater.inflate(ResourceUtil.getLayout(mActivity, "view_recommend_category"), null);

				for (int k = 0; k < 2 && i < items.size(); k++, i++) {
					CateInfo cateInfo = items.get(i);
					RelativeLayout itemLayout = (RelativeLayout) item.findViewById(ResourceUtil.getId(mActivity, "item" + k));
					index = i % 4;
					if (index == 0 || index == 3) {
						itemLayout.setBackgroundResource(ResourceUtil.getDrawable(mActivity, "lib_resource_bg_sl_item_light"));
					} else {
						itemLayout.setBackgroundResource(ResourceUtil.getDrawable(mActivity, "lib_resource_bg_sl_item_dark"));
					}
					itemLayout.setOnClickListener(new CategoryItemClickListener(cateInfo));
					TextView tvTitle = (TextView) itemLayout.findViewById(ResourceUtil.getId(mActivity, "tvTitle"));
					tvTitle.setText(cateInfo.getName());
				}
				mLlCategory.addView(item);
			}
		}
	}

    /**
     * Shows the reload text; the loading view hides only if the category load is also idle.
     */
    private void loadRecommendFailed() {
        hideLoading();
        mTvReloadRecommend.setVisibility(View.VISIBLE);
    }

	private void loadCategoryFailed() {
		hideLoading();
		mTvReloadCategory.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The single loading view is shared, so it is hidden only when neither flag is set. The
	 * handler clears the flag before calling in, so a finished fetch counts as idle here.
	 */
	private void hideLoading() {
		if (!mRecommendLoading && !mCategoryLoading) {
			mViewLoading.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Static and holding the fragment weakly, so queued messages do not keep the fragment alive.
	 * If it has already been collected, the message is dropped.
	 */
	private static final class ResourceHandler extends Handler {
		private WeakReference<ResourceFragment> mWeakReference;
		
		private static final int WHAT_LOAD_RECOMMEND_SUCCESS = 1;
		private static final int WHAT_LOAD_RECOMMEND_FAILED = 2;
		private static final int WHAT_LOAD_CATEGORY_SUCCESS = 3;
		private static final int WHAT_LOAD_CATEGORY_FAILED = 4;
		ResourceHandler(ResourceFragment fragment) {
			mWeakReference = new WeakReference<ResourceFragment>(fragment);
		}
		
		@Override
		public void handleMessage(Message msg) {
			ResourceFragment fragment = mWeakReference.get();
			if (fragment != null) {
				// Each branch clears its loading flag before calling the fragment, because
				// hideLoading reads both flags. The unchecked casts rely on the sending thread
				// posting the matching list type.
				switch (msg.what) {
				case WHAT_LOAD_RECOMMEND_SUCCESS:
					fragment.mRecommendLoading = false;
                    fragment.setRecommendData((List<Map<String, Object>>) msg.obj);
					break;
                case WHAT_LOAD_RECOMMEND_FAILED:
                    fragment.mRecommendLoading = false;
                    if (msg.obj != null) {
                        Toast.makeText(fragment.mActivity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    }
                    fragment.loadRecommendFailed();
                    break;
				case WHAT_LOAD_CATEGORY_SUCCESS:
					fragment.mCategoryLoading = false;
					fragment.setCategoryData((List<CateInfo>) msg.obj);
					break;
				case WHAT_LOAD_CATEGORY_FAILED:
					fragment.mCategoryLoading = false;
					if (msg.obj != null) {
						Toast.makeText(fragment.mActivity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					}
					fragment.loadCategoryFailed();
					break;
				}
			}
		}
	}
	
	/**
	 * Returns false, so the touch still passes on to normal handling after the keyboard is hidden.
	 */
	private final class OnTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			mImm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			return false;
		}
	}
    
    /**
     * Copies the book into a SearchResultInfo for BookDetailsActivity. When the book has an href,
     * its query is parsed. A missing dxid is taken from the dxNumber parameter and written back
     * into the book, so later taps reuse it. The d parameter comes from the same query, or stays
     * empty when there is no href.
     */
    private final class RecommendItemClickListener implements View.OnClickListener {
		private BookInfo mItem;
		
		RecommendItemClickListener(BookInfo item) {
			mItem = item;
		}
		
		@Override
		public void onClick(View v) {
			if (mItem != null) {
                SearchResultInfo resultInfo = new SearchResultInfo();
                resultInfo.setTitle(mItem.getTitle());
                resultInfo.setAuthor(mItem.getAuthor());
                resultInfo.setIsbn(mItem.getIsbn());
                resultInfo.setCoverUrl(mItem.getImgLink());
                resultInfo.setSsnum(mItem.getSsnum());
                resultInfo.setDxid(mItem.getDxid());

                String dxId = mItem.getDxid();
                String d = "";
                if (!ValueUtils.isEmpty(mItem.getHref())) {
                    List<NameValuePair> pairs = NetworkUtil.parseQuery(mItem.getHref());
                    if (ValueUtils.isEmpty(mItem.getDxid())) {
                        dxId = NetworkUtil.getParam(pairs, "dxNumber");
                        mItem.setDxid(dxId);
                        resultInfo.setDxid(dxId);
                    }
                    d = NetworkUtil.getParam(pairs, "d");
                }

                Intent intent = new Intent(mActivity, BookDetailsActivity.class);
                Bundle args = new Bundle();
                args.putParcelable("resultInfo", resultInfo);
                args.putString("d", d);
                args.putString("dxId", dxId);
                // BookDetailsActivity reads resultInfo, d and dxId from the bundle stored under
                // the extra key args.
                intent.putExtra("args", args);
                startActivity(intent);
                mActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		}
	}

    /**
     * Opens the list screen with the CateInfo as the category extra, which ResourceListActivity
     * reads with getParcelableExtra.
     */
    private final class CategoryItemClickListener implements View.OnClickListener {
		private CateInfo mItem;
		
		CategoryItemClickListener(CateInfo item) {
			mItem = item;
		}
		
		@Override
		public void onClick(View v) {
			if (mItem != null) {
				mActivity.startActivity(new Intent(mActivity, ResourceListActivity.class).putExtra("resourceType", "book").putExtra("category", mItem));
			}
		}
	}
    
}
