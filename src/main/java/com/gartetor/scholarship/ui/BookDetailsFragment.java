/*
 * Shows one book's details in a panel that slides in from the right. The details come first from
 * the fragment arguments, and a background load of the book's detail URLs fills in any gaps later.
 * onCreateView checks certification, reads the arguments and calls initView, which binds the views
 * and calls initData. initData fills the fields, registers the download receiver, creates the
 * download provider and starts loadRelativeUrl; results come back on the main thread through
 * BookDetailsHandler into loadDetailUrlSuccess or loadDetailUrlFailed. Read and download clicks go
 * through openBook to PathRequestActivity, and onActivityResult then opens the book or queues it
 * with BookDownloadProvider. BookTaskListener and the broadcast receiver keep the download
 * button's label and clickability current.
 */
package com.gartetor.scholarship.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.elnoren.bookshelf.BookShelf;
import com.elnoren.core.ResourceUtil;
import com.elnoren.core.util.ToastUtils;
import com.elnoren.dao.BookDao2;
import com.elnoren.dao.SqliteShelfDao;
import com.elnoren.document.Book;
import com.elnoren.download.DownloadListener3;
import com.elnoren.download.book.BookDownloadProvider;
import com.elnoren.download.error.FileAlreadyExistException;
import com.elnoren.pathserver.AsynPathRequestHelper;
import com.elnoren.pathserver.PathRequestActivity;
import com.elnoren.pathserver.PathResponse;
import com.elnoren.util.ConstantModule;
import com.gartetor.bookcover.CoverPaths;
import com.gartetor.certification.CertificationManager;
import com.gartetor.document.BookDetailUrlInfo;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.scholarship.ScholarshipAccount;
import com.gartetor.scholarship.ScholarshipConstants;
import com.gartetor.scholarship.animation.ScholarshipApi;
import com.gartetor.util.NetworkUtil;
import com.gartetor.util.ShelfUtil;
import com.gartetor.util.StringUtil;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

import roboguice.fragment.RoboFragment;

public class BookDetailsFragment extends RoboFragment {	
	public static final int FROM_SEARCH_RESULTS = 0;
	/**
	 * Request code for PathRequestActivity, started by openBook and handled in onActivityResult.
	 */
	protected static final int PATH_REQUEST = 1;
	/**
	 * Request code for DocumentTransferActivity; its result may carry a replacement first URL.
	 */
	private static final int TRANSFER_REQUEST = 2;
	
	/** Activity **/
	private FragmentActivity mActivity;
	/**
	 * Title handed to the comment fragment; replaced in resetDetailInfo only when the argument
	 * title was empty.
	 */
	private String mBookName;
	/**
	 * Created on the first switch to the comment tab and reused after that.
	 */
	private BookCommentFragment mBookCommentFragment;
	
	/**
	 * Full-screen backdrop; a click on it closes the page through onFinish.
	 */
	private RelativeLayout mRlParent;
	/**
	 * Content panel, sized in initView to three quarters of the display width.
	 */
	private RelativeLayout mRlContent;
	private ImageView mIvCover;
	private TextView mTvTitle;
	private TextView mTvAuthor;
	private TextView mTvDate;
	private TextView mTvISBN;
	private TextView mTvPageCount;
	private RelativeLayout mRlReadOnline;
	private RelativeLayout mRlDownloadBook;
	private Button mBtnDownloadBook;
	private RelativeLayout mRlDocumentTransfer;
	/**
	 * Child 0 holds the summary and child 1 the comments; the two tab labels switch between them.
	 */
	private ViewFlipper mVfBottom;
	private TextView mTvSummary;
	/**
	 * Visible only while getDetailUrl's background load is running.
	 */
	private View mViewLoading;
	/**
	 * Hidden at start; resetDetailInfo shows it only when there is data to share and sharing is
	 * configured.
	 */
	private Button mBtnShare;
	
	private TextView mTvLabSummary;
	private TextView mTvLabComment;
	private Button mBtnComment;
	private RelativeLayout mRlEditComment;
	private EditText mEtComment;

	/** Data **/
	private InputMethodManager mImm;
	/**
	 * BookDetailsHandler for this fragment; background threads and download callbacks post their
	 * results here.
	 */
	private Handler mHandler;
	/**
	 * Primary book data from the arguments, replaced by an empty SearchResultInfo when absent, so
	 * the getters in later code have an object to call.
	 */
	private SearchResultInfo mResultInfo;
	/**
	 * Filled by ScholarshipApi.loadDetailUrls on the background thread; its fields are copied into
	 * mResultInfo only where mResultInfo's are empty.
	 */
	private SearchResultInfo mResultInfo2;
	
	/**
	 * Taken from the arguments, or filled from the detail page when the argument was empty.
	 */
	private String mDxId;
	/**
	 * Optional "d" value; it is added to the built detail URL, the share data and
	 * recordScholarship.
	 */
	private String mDParam;
	/**
	 * Detail page URL, either taken from the result info or built from the dx id in
	 * loadRelativeUrl.
	 */
	private String mDetailUrl;
	/**
	 * Holds the loaded detail URL entries; only the first entry is ever read.
	 */
	private List<BookDetailUrlInfo> mUrlList;
	/**
	 * First loaded entry; null when the load failed or returned nothing, so every button handler
	 * checks it for null.
	 */
	private BookDetailUrlInfo mBookDetailUrlInfo;
	/**
	 * Comment URL from the first entry; one of the three values that decide whether the comment
	 * tab opens.
	 */
	private String mCommentUrl;
	/**
	 * Page count for the transfer screen, parsed from the "pages" query value of the first URL
	 * when there is one.
	 */
	private String mPageNum;
	private ScholarshipAccount scholarshipManager;
	/**
	 * Set on load success, on failure, or when no detail URL can be formed; read-online, download
	 * and transfer clicks do nothing until it is true.
	 */
	private boolean mBookDetailUrlLoadCompleted;
	/**
	 * Guards onFinish so the closing animation and the finish run once.
	 */
	private boolean mFinished;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mFadeInOptions;
	
	@Inject
	public BookDao2 shelfDao;
	
	@Inject
	public SharedPreferences preferences;
	
	/**
	 * Forwarded to PathRequestActivity in openBook.
	 */
	@Inject @Named("uniqueId") public String uniqueId;
	/**
	 * Book ssid used as the key for shelf lookups, cover file paths and matching download
	 * broadcasts.
	 */
	private String SSID;
	
	///////////////图书下载信息//////////////////////////////
	private BookDownloadProvider bookDownloadProvider;
	/**
	 * Listener for the last queued download task; onDestroy detaches it from the provider.
	 */
	private BookTaskListener bookDownloadListener;
	/**
	 * Its response override is empty; onActivityResult only uses it to forward non-OK result codes
	 * as empty messages.
	 */
	private AsynPathRequestHelper pathRequestHelper;
	

	/**
	 * Use this factory method to create a new instance of this fragment using the provided arguments.
	 * 
	 * @param args Arguments of the fragment.
	 * @return A new instance of fragment BookDetailsFragment.
	 */
	public static BookDetailsFragment newInstance(Bundle args) {
		// Arguments read later are "resultInfo", "dxId", "d" and the boolean "language".
		BookDetailsFragment fragment = new BookDetailsFragment();
		fragment.setArguments(args);
		return fragment;
	}

	public BookDetailsFragment() {
		// Required empty public constructor
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a FragmentActivity; any other Activity fails this cast.
		mActivity = (FragmentActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		view = inflater.inflate(ResourceUtil.getLayoutId(mActivity, "fragment_book_details"), container, false);
		// When certification fails, a toast shows, the activity finishes and the unbound view is
		// returned, so initView and initData never run and no view field is set.
		if (!CertificationManager.getStatus(getActivity(), 1)){
			Toast.makeText(mActivity, getString(ResourceUtil.getStringId(mActivity, "lib_core_certificate_unsanctioned")),
					Toast.LENGTH_SHORT).show();
			mActivity.finish();
		} else {
			Bundle args = getArguments();
			// A missing parcel becomes an empty SearchResultInfo so the getters that follow have
			// an object to call.
			mResultInfo = args.getParcelable("resultInfo");
			if (mResultInfo == null) {
				mResultInfo = new SearchResultInfo();
			}
			mDxId = args.getString("dxId");
			mDParam = args.getString("d");//可为空
			
			SSID = mResultInfo.getSsnum();
			mBookName = mResultInfo.getTitle();//取出书名，用于评论
			mImageLoader = ImageLoader.getInstance();
			// The fade runs for the platform's long animation time and is used only when
			// resetDetailInfo supplies a cover later.
			mFadeInOptions = new DisplayImageOptions.Builder()
					.displayer(new FadeInBitmapDisplayer(mActivity.getResources()
								.getInteger(android.R.integer.config_longAnimTime))).build();
			initView(view);
		}
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Path request result: non-OK codes go to the helper, and OK results carry the use type,
		// the path response and the original protocol URL.
		if(requestCode == PATH_REQUEST){
			if (resultCode!=Activity.RESULT_OK) {
				pathRequestHelper.sendEmptyMessage(resultCode);
			} else if(resultCode==Activity.RESULT_OK) {				
	    		// A use type of 1 opens the book, 2 queues a download, and any other value,
	    		// including the default -1, does nothing.
	    		int useType = data.getIntExtra("usestyle", -1);
	    		PathResponse res = (PathResponse)data.getSerializableExtra("response");
	           	String bookProtocol = data.getStringExtra("bookProtocal");
	    		Book book = getBookFromPathResponse(res);
	    		if (useType == 1) {
	    			ShelfUtil.open(mActivity, NetworkUtil.toQueryString(book.toNameValuePairs()));
	    		} else if (useType == 2) {
	    			// The book is added to the shelf only when proccesPathResponse0 actually
	    			// queued the download task.
	    			if(proccesPathResponse0(res, bookProtocol)){
	    				showBookShelfDialog(ResourceUtil.getStringId(mActivity, "already_add_to_bookshelf"));
	    				ShelfUtil.addToShelf(mActivity, NetworkUtil.toQueryString(book.toNameValuePairs()));
	    			}
	    		}
			}
		    return;
		} else if (requestCode == TRANSFER_REQUEST) {
			// When the transfer screen returns no URL, a new first URL is fetched from mDetailUrl
			// on a plain thread and written straight into mBookDetailUrlInfo, without going
			// through the handler.
			if (data == null || StringUtil.isEmpty(data.getStringExtra("transferUrl"))) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						String transferUrl = ScholarshipApi.fetchFirstUrl(mDetailUrl);
						if (!StringUtil.isEmpty(transferUrl)) {
							if (mBookDetailUrlInfo != null) {
								mBookDetailUrlInfo.setFirsturl(transferUrl);
							}
						}
					}
				}).start();
			} else {
				if (mBookDetailUrlInfo != null) {
					mBookDetailUrlInfo.setFirsturl(data.getStringExtra("transferUrl"));
				}
			}
		}
	}
	
	/**
	 * Copies the response's metadata into a new Book whose source is fixed at 2. Cover and subject
	 * come from mResultInfo. The book type is 5 when the media type is "book/epubpdg" and 0
	 * otherwise, including a null media type.
	 */
	private Book getBookFromPathResponse(PathResponse res){
		Book book = new Book();
		book.title = res.getBookName();
		book.author = res.getAuthor();
		book.ssid = res.getSSId();		
		book.publisher = res.getPublisher();
		book.publishdate = res.getPublishDate();
		book.pageNum = res.getPages();
		book.book_source = 2;
		book.cover = mResultInfo.getCoverUrl();
		book.subject = mResultInfo.getContent();
		if (res.getMediaType() != null && res.getMediaType().equals("book/epubpdg")){
			book.bookType = 5;
		} else {
			book.bookType = 0;
		}
		return book;
	}
	
	/**
	 * Returns true only when a download task was queued. That needs a non-null pdz URL, a
	 * non-empty ssid and no IOException. The protocol's "coverurl" value replaces the cover taken
	 * from the result info.
	 */
	private boolean proccesPathResponse0(PathResponse res, String bookProtocal){
		boolean downloadFlag = false;
    	Book book = getBookFromPathResponse(res);
		book.bookProtocol = bookProtocal;
		String pdzUrl = res.getPdzUrl();
		if (pdzUrl != null && !StringUtil.isEmpty(book.ssid)) {
			try {
			    // Only the last path segment is URL-encoded, so ".../a b.pdz" becomes
			    // ".../a+b.pdz" and the earlier slashes are kept.
			    int index = pdzUrl.lastIndexOf('/');
	            if (index > -1) {
	                pdzUrl = pdzUrl.substring(0, index + 1)
	                        + URLEncoder.encode(pdzUrl.substring(index + 1),
	                                "utf-8");
	            }
				book.pdzUrl = pdzUrl;
				book.classify = preferences.getString("classify", null);
				String cover = NetworkUtil.getParam(bookProtocal, "coverurl");
				book.cover = cover;
				// The listener is kept in a field so onDestroy can remove it from the provider.
				bookDownloadListener = new BookTaskListener(book);
				// The task is queued before the cover download, and the cover is fetched only when
				// the protocol gave a cover URL.
				bookDownloadProvider.addTask(book, shelfDao, bookDownloadListener);
				if (!TextUtils.isEmpty(cover)) {
					bookDownloadProvider.downloadCover(getActivity(), book.ssid, cover, CoverPaths.getCoverPath(book.getSsid()));
				}
				// Records the scholarship entry with the user id, dx id, ssid and optional d
				// value.
				scholarshipManager.recordScholarship(scholarshipManager.getUserId(), mDxId, book.getSsid(), mDParam);
				downloadFlag = true;
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
		return downloadFlag;
	}
	
	/**
	 * Shows a short toast with the "book_is_Downloading" string; a duration of 0 is the same as
	 * LENGTH_SHORT.
	 */
	private void showBookShelfDialog(int msgId) {
		Toast.makeText(mActivity, 
				getString(ResourceUtil.getStringId(mActivity, "book_is_Downloading")), 0).show();
	}
	
	/**
	 * CLEAR_TOP together with SINGLE_TOP brings an existing BookShelf instance to the front
	 * instead of stacking a new one.
	 */
	private void gotoBookShelf() {
		Intent intent = new Intent(getContext(), BookShelf.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}
	
	private void initView(View view) {
		mImm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The handler keeps only a weak reference to this fragment.
		mHandler = new BookDetailsHandler(this);
		scholarshipManager = ScholarshipAccount.getInstance();

		mRlContent = (RelativeLayout) view.findViewById(ResourceUtil.getViewId(mActivity, "rlContent"));
		mRlContent.startAnimation(AnimationUtils.loadAnimation(mActivity, 
				ResourceUtil.getAnimId(mActivity, "slide_in_right")));
		// Integer arithmetic multiplies first: a display 1080 pixels wide gives 1080 * 3 / 4 =
		// 810.
		int displayWidth = mActivity.getWindowManager().getDefaultDisplay().getWidth();
		ViewGroup.LayoutParams params = mRlContent.getLayoutParams();
		params.width = displayWidth * 3 / 4;
		mRlContent.setLayoutParams(params);
		// The panel gets its own click listener, so taps inside it are consumed and never reach
		// the backdrop's close action.
		mRlContent.setOnClickListener(new BookDetailClickListener());

		mRlParent = (RelativeLayout) view.findViewById(ResourceUtil.getViewId(mActivity, "rlParent"));
		mRlParent.setOnClickListener(new BookDetailClickListener());
		mIvCover = (ImageView) view.findViewById(ResourceUtil.getViewId(mActivity, "ivCover"));
		mTvTitle = (TextView) view.findViewById(ResourceUtil.getViewId(mActivity, "tvTitle"));
		mTvAuthor = (TextView) view.findViewById(ResourceUtil.getViewId(mActivity, "tvAuthor"));
		mTvDate = (TextView) view.findViewById(ResourceUtil.getViewId(mActivity, "tvDate"));
		mTvISBN = (TextView) view.findViewById(ResourceUtil.getViewId(mActivity, "tvISBN"));
		mTvPageCount = (TextView) view.findViewById(ResourceUtil.getViewId(mActivity, "tvPageCount"));

		mRlReadOnline = (RelativeLayout) view.findViewById(ResourceUtil.getViewId(mActivity, "rlReadOnline"));
		mRlReadOnline.setOnClickListener(new BookDetailClickListener());
		mRlDownloadBook = (RelativeLayout) view.findViewById(ResourceUtil.getViewId(mActivity, "rlDownloadBook"));
		mRlDownloadBook.setOnClickListener(new BookDetailClickListener());
		mBtnDownloadBook = (Button)view.findViewById(ResourceUtil.getViewId(mActivity, "btnDownloadBook"));
		mRlDocumentTransfer = (RelativeLayout) view.findViewById(ResourceUtil.getViewId(mActivity, "rlDocumentTransfer"));
		mRlDocumentTransfer.setOnClickListener(new BookDetailClickListener());
		
		mTvSummary = (TextView) view.findViewById(ResourceUtil.getViewId(mActivity, "tvSummary"));
		mViewLoading = view.findViewById(ResourceUtil.getViewId(mActivity, "viewLoading"));
		
		mTvLabSummary = (TextView) view.findViewById(ResourceUtil.getViewId(mActivity, "tvLabSummary"));
		mTvLabSummary.setOnClickListener(new BookDetailClickListener());
		mTvLabComment = (TextView) view.findViewById(ResourceUtil.getViewId(mActivity, "tvLabComment"));
		mTvLabComment.setOnClickListener(new BookDetailClickListener());
		mVfBottom = (ViewFlipper) view.findViewById(ResourceUtil.getViewId(mActivity, "vfBottom"));
		mBtnShare = (Button) view.findViewById(ResourceUtil.getViewId(mActivity, "btnShare"));
		mBtnShare.setVisibility(View.GONE);
		mRlEditComment = (RelativeLayout) view.findViewById(ResourceUtil.getViewId(mActivity, "rlEditCommentPanel"));
		mRlEditComment.setVisibility(View.GONE);
		mEtComment = (EditText) view.findViewById(ResourceUtil.getViewId(mActivity, "etComment"));
		mBtnComment = (Button)view.findViewById(ResourceUtil.getViewId(mActivity, "btnComment"));
		mBtnComment.setOnClickListener(new BookDetailClickListener());
		
		// initData writes into the views, so it must run after every findViewById above.
		initData();
	}

	/**
	 * The comment tab opens unless StringUtil.isAllEmpty reports the dx id, book name and comment
	 * URL as all empty.
	 */
	private boolean labCommentClickable() {
		return !StringUtil.isAllEmpty(new String[]{mDxId, mBookName, mCommentUrl});
	}

	private void initData() {
		// The cover loads asynchronously; the callback sets it only when a bitmap arrived and the
		// image view exists.
		mImageLoader.loadImage(mResultInfo.getCoverUrl(), new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (loadedImage != null && mIvCover != null) {
					mIvCover.setImageBitmap(loadedImage);
					mIvCover.startAnimation(AnimationUtils.loadAnimation(mActivity, android.R.anim.fade_in));
				} 
			}
		});
		mImageLoader.loadImage(mResultInfo.getCoverUrl(), new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (loadedImage != null && mIvCover != null) {
					mIvCover.setImageBitmap(loadedImage);
					mIvCover.startAnimation(AnimationUtils.loadAnimation(mActivity, android.R.anim.fade_in));
				} 
			}
		});
		pathRequestHelper = new AsynPathRequestHelper() {
			@Override
			protected void proccesPathResponse(String url, PathResponse res) {}
		}.setContext(mActivity);
		
		mTvTitle.setText(mResultInfo.getTitle());
		mTvAuthor.setText(mResultInfo.getAuthor());
		mTvDate.setText(mResultInfo.getYear());
		mTvISBN.setText(mResultInfo.getIsbn());
		mTvPageCount.setText(mResultInfo.getPages());
		mTvSummary.setText(mResultInfo.getIntroduce());
		
		// The loaded URL entries are merged into these two containers.
		mUrlList = new ArrayList<BookDetailUrlInfo>();
		mResultInfo2 = new SearchResultInfo();

		IntentFilter downloadedFilter = new IntentFilter();
		downloadedFilter.addAction(ConstantModule.BOOK_DOWNLOADED_ACTION);
		// Registered on the activity; onDestroy unregisters it.
		mActivity.registerReceiver(downloadedReceiver, downloadedFilter);
		
		// The provider is bridged to the activity before any download task can be added to it.
		bookDownloadProvider = new BookDownloadProvider();
		bookDownloadProvider.bridge(mActivity);
		loadRelativeUrl();
	}

	/**
	 * Chooses the detail URL. The result info's own URL is used first; otherwise one is built from
	 * the dx id, and with neither there is nothing to load. For example, dx id "123", no d value
	 * and language true give DETAIL_URL_PREFIX + "dxNumber=123".
	 */
	private void loadRelativeUrl() {
		mDetailUrl = mResultInfo.getDetailUrl();
		if (!StringUtil.isEmpty(mDetailUrl)) {
			getDetailUrl(mDetailUrl);
		} else if (mDxId != null && !mDxId.equals("")) {
			String param = "dxNumber=" + mDxId;
			String dParam = mDParam == null ? "" : "&d=" + mDParam;
			// A missing "language" argument counts as true and picks the prefix form; false uses
			// DETAIL_URL_FORMAT with an empty string for a missing d value.
			if (getArguments().getBoolean("language", true)){
				mDetailUrl = ScholarshipConstants.DETAIL_URL_PREFIX
						+ param + dParam;
			} else{
				mDetailUrl = String.format(ScholarshipConstants.DETAIL_URL_FORMAT, mDxId, mDParam == null ? "" : mDParam);
			}
			getDetailUrl(mDetailUrl);
		} else {
			// With nothing to load, the page is marked complete so button clicks fall through to
			// their "unusable" toasts instead of being ignored.
			mBookDetailUrlLoadCompleted = true;
		}
	}
	
	/**
	 * Shows the loading view on the calling thread, then loads the entries and mResultInfo2 on a
	 * new thread. The outcome goes through mHandler so the views are only touched on the main
	 * thread. Any exception becomes a failure message carrying the localized "page loading failed"
	 * text.
	 */
	private void getDetailUrl(final String url) {
		mViewLoading.setVisibility(View.VISIBLE);
		new Thread() {
			@Override
			public void run() {
				try {
					ArrayList<BookDetailUrlInfo> list = new ArrayList<BookDetailUrlInfo>();
					ScholarshipApi.loadDetailUrls(url, list, mResultInfo2);
					mHandler.obtainMessage(BookDetailsHandler.WHAT_LOAD_RELATIVE_URL_SUCCESS, list)
							.sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.obtainMessage(BookDetailsHandler.WHAT_LOAD_RELATIVE_URL_FAILED,
							mActivity.getString(ResourceUtil.getStringId(mActivity, 
									"lib_resource_details_page_loading_failed"))).sendToTarget();
				}
			}
		}.start();
	}

	/**
	 * An empty or null list keeps the entries already held. A non-empty list replaces them and is
	 * cleared after copying. resetDetailInfo runs in either case.
	 */
	private void loadDetailUrlSuccess(List<BookDetailUrlInfo> list) {
		mBookDetailUrlLoadCompleted = true;
		mViewLoading.setVisibility(View.GONE);
		if (list != null && !list.isEmpty()) {
			mUrlList.clear();
			mUrlList.addAll(list);
			list.clear();
		}
		if (mUrlList.size() > 0) {
			mBookDetailUrlInfo = mUrlList.get(0);
		}
		resetDetailInfo();
	}

	/**
	 * Fills only the gaps. Each field is copied from mResultInfo2 when the current value is empty
	 * and the fetched one is not, and its view is updated. For example, an empty title with a
	 * fetched "X" sets the title, the title view and mBookName.
	 */
	private void resetDetailInfo() {
		if (mResultInfo2 != null) {
			if (mBookDetailUrlInfo != null) {
				mCommentUrl = mBookDetailUrlInfo.getCommenturl();
			}
			
			if (StringUtil.isEmpty(mDxId) && !StringUtil.isEmpty(mResultInfo2.getDxid())) {
				mResultInfo.setDxid(mResultInfo2.getDxid());
				mDxId = mResultInfo2.getDxid();
			}
			if (StringUtil.isEmpty(mResultInfo.getCoverUrl()) && !StringUtil.isEmpty(mResultInfo2.getCoverUrl())) {
				mResultInfo.setCoverUrl(mResultInfo2.getCoverUrl());
				mImageLoader.displayImage(mResultInfo2.getCoverUrl(), mIvCover, mFadeInOptions);
			}
			if (StringUtil.isEmpty(mResultInfo.getTitle()) && !StringUtil.isEmpty(mResultInfo2.getTitle())) {
				mResultInfo.setTitle(mResultInfo2.getTitle());
				mTvTitle.setText(mResultInfo2.getTitle());
				mBookName = mResultInfo.getTitle();
			}
			if (StringUtil.isEmpty(mResultInfo.getAuthor()) && !StringUtil.isEmpty(mResultInfo2.getAuthor())) {
				mResultInfo.setAuthor(mResultInfo2.getAuthor());
				mTvAuthor.setText(mResultInfo2.getAuthor());
			}
			if (StringUtil.isEmpty(mResultInfo.getYear()) && !StringUtil.isEmpty(mResultInfo2.getYear())) {
				mResultInfo.setYear(mResultInfo2.getYear());
				mTvDate.setText(mResultInfo2.getYear());
			}
			if (StringUtil.isEmpty(mResultInfo.getIsbn()) && !StringUtil.isEmpty(mResultInfo2.getIsbn())) {
				mResultInfo.setIsbn(mResultInfo2.getIsbn());
				mTvISBN.setText(mResultInfo2.getIsbn());
			}
			if (StringUtil.isEmpty(mResultInfo.getPages()) && !StringUtil.isEmpty(mResultInfo2.getPages())) {
				mResultInfo.setPages(mResultInfo2.getPages());
				mTvPageCount.setText(mResultInfo2.getPages());
			}
			if (StringUtil.isEmpty(mResultInfo.getIntroduce()) && !StringUtil.isEmpty(mResultInfo2.getIntroduce())) {
				mResultInfo.setIntroduce(mResultInfo2.getIntroduce());
				mTvSummary.setText(mResultInfo2.getIntroduce());
			}
			// The ssid test uses the SSID field, which was taken from the arguments in
			// onCreateView.
			if (StringUtil.isEmpty(SSID) && !StringUtil.isEmpty(mResultInfo2.getSsnum())) {
				mResultInfo.setSsnum(mResultInfo2.getSsnum());
				SSID = mResultInfo2.getSsnum();
			}
			
			if (mBookDetailUrlInfo != null && !StringUtil.isEmpty(mBookDetailUrlInfo.getFirsturl())) {
				showTransfer(mBookDetailUrlInfo.getFirsturl());
			} 
			// Runs after SSID may have been filled above, so a book found only through the detail
			// page is still checked against the shelf.
			isDownload();
			// The share button stays hidden when all of these values are empty; otherwise it
			// appears only when sharing is supported and a share action is configured.
			if (StringUtil.isAllEmpty(new String[]{mResultInfo.getTitle(), mResultInfo.getAuthor(), mResultInfo.getIsbn(), mResultInfo.getCoverUrl(),
					mResultInfo.getSsnum(), mResultInfo.getDxid(), mDParam})) {
				mBtnShare.setVisibility(View.GONE);
			} else {
				if (ConstantModule.supportBookShare && !StringUtil.isEmpty(ConstantModule.bookShareAction)) {
					mBtnShare.setVisibility(View.VISIBLE);
					mBtnShare.setOnClickListener(new BookDetailClickListener());
				}
			}
		}
	}
	
	/**
	 * Does nothing when SSID is empty or the book is not on the shelf. Otherwise the label reads
	 * downloaded when completed equals 1 and downloading for any other value, and the row stops
	 * taking clicks.
	 */
	private void isDownload() {
		if (!StringUtil.isEmpty(SSID) && shelfDao.isExist(SSID)) {
			if (shelfDao.get(SSID, SqliteShelfDao.BOOK_INFO_MAPPER).getCompleted() == 1) {
				mBtnDownloadBook.setText(ResourceUtil.getStringId(mActivity, "lib_resource_downloaded"));
			} else {
				mBtnDownloadBook.setText(ResourceUtil.getStringId(mActivity, "lib_resource_downloading"));
			}
			mRlDownloadBook.setClickable(false);
		}
	}
	
	/**
	 * Stores the "pages" query value of the first URL, which may be null; the transfer click then
	 * falls back to the result infos.
	 */
	private void showTransfer(String url) {
		if (!StringUtil.isEmpty(url)) {
			mPageNum = NetworkUtil.getValue(NetworkUtil.parseQueryString(url), "pages");
		}
	}
	
	/**
	 * Also marks loading complete, so the buttons respond with their "unusable" toasts.
	 */
	private void loadDetailUrlFailed(String message) {
		mBookDetailUrlLoadCompleted = true;
		mViewLoading.setVisibility(View.GONE);
		if (message != null) {
			Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Builds a brace-wrapped list of single-quoted fields, with an empty string for any missing
	 * value, and encrypts it with CertificationManager.encryptDes. For a title "A" and nothing
	 * else the text is {title:'A',author:'',isbn:'',cover:'',ssnum:'',dxid:'',d:''}. Any exception
	 * leaves the intent null, and the click handler then shows a failure toast.
	 */
	private Intent getShareIntent() {
		Intent intent = null;
		try {
			String title = StringUtil.isEmpty(mResultInfo.getTitle()) ? "" : mResultInfo.getTitle();
			String author = StringUtil.isEmpty(mResultInfo.getAuthor()) ? "" : mResultInfo.getAuthor();
			String isbn = StringUtil.isEmpty(mResultInfo.getIsbn()) ? "" : mResultInfo.getIsbn();
			String cover = StringUtil.isEmpty(mResultInfo.getCoverUrl()) ? "" : mResultInfo.getCoverUrl();
			String ssnum = StringUtil.isEmpty(mResultInfo.getSsnum()) ? "" : mResultInfo.getSsnum();
			String dxid = StringUtil.isEmpty(mResultInfo.getDxid())? "" : mResultInfo.getDxid();
			String dParam = StringUtil.isEmpty(mDParam) ? "" : mDParam;

			String paramTitle = "title:'" + title + "',";
			String paramAuthor = "author:'" + author + "',";
			String paramISBN = "isbn:'" + isbn + "',";
			String paramCover = "cover:'" + cover + "',";
			String paramSsnum = "ssnum:'" + ssnum + "',";
			String paramDxid = "dxid:'" + dxid + "',";
			String paramDParam = "d:'" + dParam + "'";
			String data = "{" + paramTitle + paramAuthor + paramISBN + paramCover 
					+ paramSsnum + paramDxid + paramDParam + "}";
			data = CertificationManager.encryptDes(data);
			
			intent = new Intent();
			intent.setAction(ConstantModule.bookShareAction);
			intent.putExtra("data", data);
			intent.putExtra("title", title);
			intent.putExtra("author", author);
			intent.putExtra("isbn", isbn);
			intent.putExtra("cover", cover);
		} catch (Exception ex) {
		}
		return intent;
	}

	/**
	 * The synchronized flag check makes this run once. The backdrop fades, the panel slides out to
	 * the right and the keyboard is hidden. The activity finishes only when the fade ends, with a
	 * "none" transition so no second animation plays.
	 */
	public synchronized void onFinish() {
		if (!mFinished) {
			mFinished = true;
			// Backdrop clicks are switched off so a second tap cannot start the close again.
			mRlParent.setClickable(false);
			Animation alphaAnimation = AnimationUtils.loadAnimation(mActivity, android.R.anim.fade_out);
			// Fill-after keeps both views in their end state until the activity is gone.
			alphaAnimation.setFillEnabled(true);
			alphaAnimation.setFillAfter(true);
			alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					mActivity.finish();
					mActivity.overridePendingTransition(ResourceUtil.getAnimId(mActivity, "lib_resource_none"),
							ResourceUtil.getAnimId(mActivity, "lib_resource_none"));
				}
			});
			mRlParent.startAnimation(alphaAnimation);
			Animation animation = AnimationUtils.loadAnimation(mActivity, 
					ResourceUtil.getAnimId(mActivity, "slide_out_right"));
			animation.setFillEnabled(true);
			animation.setFillAfter(true);
			mRlContent.startAnimation(animation);
			
			View view = mActivity.getCurrentFocus();
			if (view != null) {
				mImm.hideSoftInputFromWindow(view.getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// downloadedReceiver is always set, so this test depends on the provider, which initData
		// creates right after registering; when certification failed neither ran and nothing is
		// unregistered.
		if (downloadedReceiver != null && bookDownloadProvider != null) {
			mActivity.unregisterReceiver(downloadedReceiver);	
		}
		if(bookDownloadListener!=null){
			// The listener is removed under the ssid of the book it was created for.
			String bookID = String.valueOf(bookDownloadListener.book.ssid);
			bookDownloadProvider.removeListener(bookID, bookDownloadListener);
		}
		if(bookDownloadProvider!=null)
			bookDownloadProvider.destroy();
	}

	/**
	 * Any broadcast whose "ssid" extra equals this book's SSID marks it downloaded.
	 * BookTaskListener.onCompleted broadcasts without that extra, so its own update arrives
	 * through the handler instead.
	 */
	private BroadcastReceiver downloadedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			String openType =intent.getStringExtra("ssid");
			if(openType!= null){
				if (null != SSID&&SSID.equals(openType)) {
					mBtnDownloadBook.setText(ResourceUtil.getStringId(mActivity, "lib_resource_downloaded"));
					mRlDownloadBook.setClickable(false);
				}
			}
		}
	};

	/**
	 * Parses the query with the gbk charset. Returns false for an unparsable URL, a missing ssid,
	 * or a use type of 2 when the book is already on the shelf. Otherwise it starts
	 * PathRequestActivity and returns true, even if starting it threw. For example,
	 * "?ssid=1&usestyle=2" with ssid 1 on the shelf shows a toast and returns false.
	 */
	public boolean openBook(final String url, int pageStyle, int pageNo) {
		boolean isOk = false;
		int oType = -1;
		String ssid = null;
		List<NameValuePair> paramList = null;
		try {
			String charset = "gbk";
			paramList = URLEncodedUtils.parse(new URI(url), charset);
		} catch (Exception e) {
			return isOk;
		}
		for (NameValuePair pair : paramList) {
			String name = pair.getName();
			if (name.equals("ssid")) {
				ssid = pair.getValue();
			} else if (name.equals("usestyle")) {
				oType = StringUtil.toInt(pair.getValue());
			}
		}
		if (StringUtil.isEmpty(ssid)) {
			return false;
		} else {
			if (oType == 2
					&& shelfDao.isExist(ssid)) {
				// When this activity is embedded in a parent, the toast is shown on the parent.
				Activity activity = mActivity.getParent();
				ToastUtils.show(activity != null ? activity : mActivity,
						"这本书已经存在!");
				return false;
			}
		}
		try {
			Log.v("BookDetails", "--------" + url);
			Intent intent = new Intent();
			// NO_HISTORY keeps the path request screen off the back stack.
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			intent.setClass(mActivity, PathRequestActivity.class);
			intent.putExtra("bookProtocal", url);
			String userName = ScholarshipAccount.getInstance().getUserName();
			intent.putExtra("userName", userName);
			intent.putExtra("uniqueId", uniqueId);
			intent.putExtra("page_type", pageStyle);
			intent.putExtra("page_no", pageNo);
			intent.putExtra("extra_user_name", userName);
			// Passes a fixed cloud server address along with the user name.
			intent.putExtra("extra_cloud_svr", "http://cloud.library.example/cloud");
			startActivityForResult(intent, PATH_REQUEST);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
	protected String getDownloadUrl(String url) {
		int index = url.lastIndexOf("coverurl=");
		if(index!=-1){
			int length = url.length();
			String firstPart = url.substring(0, index+9);
			String secondPart = url.substring(index+9,length);
			StringBuffer sb = new StringBuffer(firstPart);
			String encodedPart = null;
			try {
				encodedPart = URLEncoder.encode(secondPart, "gb2312");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			url = sb.append(encodedPart).toString();
		}
		return url;
	}
	
	/**
	 * Download callbacks for one book. Pending is handled like start, FileAlreadyExistException
	 * counts as completed, and other errors and progress are ignored.
	 */
	private class BookTaskListener extends DownloadListener3 {
		private Book book;

		public BookTaskListener(Book book) {
			this.book = book;
		}

		@Override
		public void onStart(String bookID) {
			// Switches the button to downloading and blocks further taps on the row.
			mBtnDownloadBook.setText(ResourceUtil.getStringId(mActivity, "lib_resource_downloading"));
			mRlDownloadBook.setClickable(false);
			// The cover is written again on every start or pending callback.
			copyCover2BookFolder();
		}

		@Override
		public void onProgress(String bookID, long current, long total, long speed) {
		
		}

		@Override
		public void onCompleted(String bookID) {
			// The completed state goes through the handler, and a BOOK_DOWNLOADED_ACTION broadcast
			// is sent.
			mHandler.obtainMessage(BookDetailsHandler.WHAT_DOWNLOAD_COMPLETED).sendToTarget();
			Intent intent = new Intent();
			intent.setAction(ConstantModule.BOOK_DOWNLOADED_ACTION);
			mActivity.sendBroadcast(intent);
		}
		
		@Override
		public void onError(String bookID, Throwable exception) {
			if (exception instanceof FileAlreadyExistException) {
				onCompleted(bookID);
			}
		}
		
		@Override
		public void onPending(String bookID) {
			super.onPending(bookID);
			onStart(bookID);
		}
	
	}
	
	/**
	 * Loads the cover again through the image loader and writes it as a quality-100 JPEG to the
	 * CoverPaths path for SSID, creating the parent folders first. The stream is closed in
	 * finally, and any failure is swallowed.
	 */
	private void copyCover2BookFolder(){
		mImageLoader.loadImage(mResultInfo.getCoverUrl(), new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				try{
					if(loadedImage!=null&&!StringUtil.isEmpty(CoverPaths.getCoverPath(SSID))){
						File f = new File(CoverPaths.getCoverPath(SSID));
						File dir = f.getParentFile();
						if (!dir.exists()){
							dir.mkdirs();
						}
						FileOutputStream out = new FileOutputStream(f);
						try {
							loadedImage.compress(Bitmap.CompressFormat.JPEG, 100, out);
							out.flush();
						} finally {
							out.close();
						}
					}
				} catch (Exception e) {
					
				}
			}
		});
	}
	
	/**
	 * Each view gets its own instance, but all of them dispatch on the view id. Read, download and
	 * transfer clicks do nothing until the detail load has completed.
	 */
	private class BookDetailClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			if (view.getId() == mRlReadOnline.getId()) {
				if (mBookDetailUrlLoadCompleted) {
					// The read URL must start with READ_URL_PREFIX; the prefix is stripped and the
					// rest goes to openBook.
					if (mBookDetailUrlInfo != null && !StringUtil.isEmpty(mBookDetailUrlInfo.getReadurl())
							&& mBookDetailUrlInfo.getReadurl().startsWith(ScholarshipConstants.READ_URL_PREFIX)) {
						openBook(mBookDetailUrlInfo.getReadurl().replace(ScholarshipConstants.READ_URL_PREFIX, ""),0,0);
					} else {
						Toast.makeText(mActivity, ResourceUtil.getStringId(mActivity, "lib_resource_unusable"), Toast.LENGTH_SHORT).show();
					}
				}
			} else if (view.getId() == mRlDownloadBook.getId()) {
				if (mBookDetailUrlLoadCompleted) {
					// The epub URL wins over the download URL. If an epub URL exists without the
					// epub prefix, the download URL is not tried and the "unusable" toast shows.
					if (mBookDetailUrlInfo != null && (!StringUtil.isEmpty(mBookDetailUrlInfo.getEpuburl()) 
							|| !StringUtil.isEmpty(mBookDetailUrlInfo.getDownurl()))) {
						
						if (!StringUtil.isEmpty(mBookDetailUrlInfo.getEpuburl())) {
							if (mBookDetailUrlInfo.getEpuburl().startsWith(ScholarshipConstants.EPUB_URL_PREFIX)) {
								String strUrl=mBookDetailUrlInfo.getEpuburl();
								// When the epub URL has no cover parameter and a cover URL is
								// known, the cover is appended so getDownloadUrl can encode it.
								if(!mBookDetailUrlInfo.getEpuburl().contains("&coverurl=") && mResultInfo.getCoverUrl() != null && !mResultInfo.getCoverUrl().equals("")){
									strUrl=mBookDetailUrlInfo.getEpuburl()+"&coverurl="+mResultInfo.getCoverUrl();
								}
								String downloadUrl=getDownloadUrl(new String(strUrl.replace(ScholarshipConstants.EPUB_URL_PREFIX, "")));
								openBook(downloadUrl, 0,0);
								return;
							}
						} else {
							if (!StringUtil.isEmpty(mBookDetailUrlInfo.getDownurl()) 
									&& mBookDetailUrlInfo.getDownurl().startsWith(ScholarshipConstants.READ_URL_PREFIX)) {
								// The download URL is checked against READ_URL_PREFIX, not the
								// epub prefix.
								String downloadUrl = getDownloadUrl(new String(mBookDetailUrlInfo.getDownurl().replace(ScholarshipConstants.READ_URL_PREFIX, "")));
								openBook(downloadUrl, 0,0);
								return;
							}
						}
						Toast.makeText(mActivity, ResourceUtil.getStringId(mActivity, "lib_resource_unusable"), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(mActivity, ResourceUtil.getStringId(mActivity, "lib_resource_unusable"), Toast.LENGTH_SHORT).show();
					}
				}
			} else if (view.getId() == mRlDocumentTransfer.getId()) {
				if (mBookDetailUrlLoadCompleted) {
					if (mBookDetailUrlInfo != null && !StringUtil.isEmpty(mBookDetailUrlInfo.getFirsturl())) {
						// Page count order: the "pages" value from the first URL, then the
						// argument pages, then the fetched pages.
						if (StringUtil.isEmpty(mPageNum)) {
							if (!StringUtil.isEmpty(mResultInfo.getPages())) {
								mPageNum = mResultInfo.getPages();
							} else {
								mPageNum = mResultInfo2.getPages();
							}
						}
						if (StringUtil.isEmpty(mPageNum)) {
							Toast.makeText(mActivity, ResourceUtil.getStringId(mActivity, "lib_resource_get_book_page_num_failed"), Toast.LENGTH_SHORT).show();
						} else {
							// The transfer screen's answer comes back under TRANSFER_REQUEST in
							// onActivityResult.
							Intent intent = new Intent(mActivity, DocumentTransferActivity.class);
							intent.putExtra("pageNum", mPageNum);
							intent.putExtra("transferUrl", mBookDetailUrlInfo.getFirsturl());
							intent.putExtra("detailUrl", mDetailUrl);
							startActivityForResult(intent, TRANSFER_REQUEST);
							mActivity.overridePendingTransition(android.R.anim.fade_in,
									android.R.anim.fade_out);
						}
					} else {
						Toast.makeText(mActivity, ResourceUtil.getStringId(mActivity, "lib_resource_unusable"), Toast.LENGTH_SHORT).show();
					}
				}
			} else if (view.getId() == ResourceUtil.getViewId(mActivity, "rlParent")) {
				onFinish();
			} else if (view.getId() == ResourceUtil.getViewId(mActivity, "rlContent")) {
				// Clicks on the content panel are consumed so they do not close the page
			} else if (view.getId() == ResourceUtil.getViewId(mActivity, "tvLabSummary")) {
				// Switching back to the summary hides the keyboard and the comment edit panel,
				// then swaps the tab backgrounds.
				if (mVfBottom.getDisplayedChild() != 0) {
					InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);  
		            imm.hideSoftInputFromWindow(mTvLabSummary.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  

					mRlEditComment.setVisibility(View.GONE);
					mVfBottom.setDisplayedChild(0);
					mTvLabComment.setBackgroundResource(ResourceUtil.getDrawableId(mActivity, "bg_book_detail_nav"));
					mTvLabSummary.setBackgroundResource(android.R.color.transparent);
				}
			} else if (view.getId() == ResourceUtil.getViewId(mActivity, "tvLabComment")) {
				if (mVfBottom.getDisplayedChild() != 1) {
					if (!labCommentClickable()) {
						Toast.makeText(mActivity, "暂不支持评论", Toast.LENGTH_SHORT).show();
					} else {
						// The comment fragment is created once and placed in the flComment
						// container. Its listener clears the input box after a comment is added.
						if (mBookCommentFragment == null) {
							Bundle args = new Bundle();
							args.putString("dxid", mDxId);
							args.putString("bookName", mBookName);
							args.putString("commentUrl", mCommentUrl);
							args.putInt("showEditPanel", 1);
							mBookCommentFragment = BookCommentFragment.newInstance(args);
							mBookCommentFragment.setCommentListener(new BookCommentFragment.CommentListener() {
								@Override
								public void onCommentAdded() {
									mEtComment.setText("");
								}
							});
							mActivity.getSupportFragmentManager().beginTransaction().replace(
									ResourceUtil.getViewId(mActivity, "flComment"), mBookCommentFragment).commit();
						}
						mRlEditComment.setVisibility(View.VISIBLE);
						mVfBottom.setDisplayedChild(1);
						mTvLabComment.setBackgroundResource(android.R.color.transparent);
						mTvLabSummary.setBackgroundResource(ResourceUtil.getDrawableId(mActivity, "bg_book_detail_nav"));
					}
				}
			} else if (view.getId() == ResourceUtil.getViewId(mActivity, "btnShare")) {
				if (!StringUtil.isEmpty(ConstantModule.bookShareAction)) {
					Intent intent = getShareIntent();
					if (intent == null) {
						Toast.makeText(mActivity, "分享失败", Toast.LENGTH_SHORT).show();
					} else {
						startActivity(intent);
					}
				}
			} else if (view.getId() == ResourceUtil.getViewId(mActivity, "btnComment")) {
				// The trimmed comment must be non-empty and at most 512 characters; then the
				// keyboard is hidden and the comment goes to the comment fragment.
				String comment = mEtComment.getText().toString().trim();
				if (StringUtil.isEmpty(comment)) {
					Toast.makeText(mActivity, "评论内存不能为空", Toast.LENGTH_SHORT).show();
				} else if (comment.length() > 512) {
					Toast.makeText(mActivity, "评论内存长度不能超过 512 字符", Toast.LENGTH_SHORT).show();
				} else {
					mImm.hideSoftInputFromWindow(mEtComment.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					mBookCommentFragment.commitComment(comment);
				}
			}
		}
		
	}
	
	/**
	 * Static, holding a weak reference, so queued messages do not keep the fragment alive;
	 * messages that arrive after it is collected are dropped.
	 */
	private static final class BookDetailsHandler extends Handler {
		public static final int WHAT_LOAD_RELATIVE_URL_SUCCESS = 1;
		public static final int WHAT_LOAD_RELATIVE_URL_FAILED = 2;
		public static final int WHAT_DOWNLOAD_COMPLETED = 3;
		private WeakReference<BookDetailsFragment> mReference;

		BookDetailsHandler(BookDetailsFragment obj) {
			mReference = new WeakReference<BookDetailsFragment>(obj);
		}

		@Override
		public void handleMessage(Message msg) {
			BookDetailsFragment fragment = mReference.get();
			if (fragment != null) {
				switch (msg.what) {
				case WHAT_LOAD_RELATIVE_URL_SUCCESS:
					// obj is the list posted by getDetailUrl.
					fragment.loadDetailUrlSuccess((List<BookDetailUrlInfo>) msg.obj);
					break;
				case WHAT_LOAD_RELATIVE_URL_FAILED:
					fragment.loadDetailUrlFailed((String) msg.obj);
					break;
				case WHAT_DOWNLOAD_COMPLETED:
					// Same final state as a completed download in isDownload: labelled downloaded
					// and not clickable.
					fragment.mBtnDownloadBook.setText(ResourceUtil.getStringId(fragment.mActivity,
							"lib_resource_downloaded"));
					fragment.mRlDownloadBook.setClickable(false);
					break;
				default:
					break;
				}
			}
		}
	}

}
