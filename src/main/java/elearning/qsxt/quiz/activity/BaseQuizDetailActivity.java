/*
 * Shows a quiz one question per ViewPager page, with a header showing the question number, a
 * six-column answer card for jumping to any page, a sheet for the sub-questions of composite
 * questions, and photo answers that are uploaded one at a time. onCreate builds the header and
 * views, wires the pager and the card, then asks the presenter for data. The presenter holds the
 * question list that both adapters read, and it reports back through the QuizView methods. Every
 * page change goes through pageChangeListener.onPageSelected into showQuestion, which sets
 * currentQuestion; collecting, sub-question ids and photo attachment all read that field.
 * subIndexMap keeps the chosen sub-question for each page, and subclasses supply the header view
 * and the closing behaviour.
 */
package elearning.qsxt.quiz.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libbase.instance.InstanceCache;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.adjust.AndroidBug5497Workaround;

import edu.zalteno.qsxt.R;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.QuizDetailRequest;
import elearning.bean.request.SubmitRequest;
import elearning.bean.request.UploadImageRequest;
import elearning.bean.response.ErrorResponse;
import elearning.bean.response.SubmitResponse;
import elearning.bean.response.UploadImageResponse;
import elearning.qsxt.common.utils.ImageUtils;
import elearning.qsxt.common.titlebar.TitleBar;
import elearning.qsxt.common.titlebar.TitleBarListener;
import elearning.qsxt.common.titlebar.TitleBarStyle;
import elearning.qsxt.common.ui.DialogHelper;
import elearning.qsxt.course.boutique.qsdx.activity.MVPBaseActivity;
import elearning.qsxt.course.coursecommon.contract.CourseDetailContract;
import elearning.qsxt.course.train.view.CustomViewPager;
import elearning.qsxt.quiz.adapter.AnswerSheetAdapter;
import elearning.qsxt.quiz.adapter.QuizDetailAdapter;
import elearning.qsxt.quiz.contract.QuizContract;
import elearning.qsxt.quiz.listener.OnAnswerSelectedListener;
import elearning.qsxt.quiz.presenter.QuizDetailPresenter;
import elearning.qsxt.question.bean.PicItem;
import elearning.qsxt.question.bean.Question;
import elearning.qsxt.quiz.view.AbstractQuestionView;
import elearning.qsxt.quiz.view.ComprehendOptionView;
import elearning.qsxt.utils.ErrorDispatcher;
import elearning.qsxt.utils.PageTracker;
import elearning.qsxt.utils.util.dialog.ConfirmListener;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * 答题页基类：一屏一题，可通过答题卡跳转到任意题目，支持拍照或选图上传作答
 */
public abstract class BaseQuizDetailActivity extends MVPBaseActivity<QuizContract.QuizView, QuizDetailPresenter>
		implements QuizContract.QuizView {

	/**
	 * Maps a pager position to the sub-question index last chosen on that page; SparseIntArray.get
	 * returns 0 for positions never written, so an unvisited composite question opens at its first
	 * sub-question.
	 */
	SparseIntArray subIndexMap = new SparseIntArray();

	@BindView(R.id.viewPager)
	CustomViewPager viewPager;
	@BindView(R.id.question_header)
	RelativeLayout questionHeader;
	@BindView(R.id.report_container)
	RelativeLayout resultContainer;
	@BindView(R.id.answer_card_container)
	RelativeLayout answerCardContainer;
	@BindView(R.id.back_icon)
	ImageView mBackIcon;
	@BindView(R.id.card)
	RecyclerView mCardView;
	@BindView(R.id.submit_text)
	TextView submit;
	@BindView(R.id.comprehend_option_sheet)
	RelativeLayout comprehendOptionSheet;
	@BindView(R.id.dragView)
	ImageView dragView;

	protected String quizId;

	QuizDetailAdapter quizDetailAdapter;
	AnswerSheetAdapter answerSheetAdapter;

	/**
	 * Set false once a scroll passes 0.8 of a page offset, and set back to true when the pager
	 * reports SCROLL_STATE_SETTLING.
	 */
	boolean pageSettled = true;
	View headerView;
	ViewPager.OnPageChangeListener pageChangeListener;
	ComprehendOptionView comprehendOptionView;
	protected ErrorMsgComponent errorMsg;
	/**
	 * Written on the io thread when a photo is decoded and read on the main thread to build the
	 * PicItem; it holds the path of the photo being uploaded, and uploads go one at a time.
	 */
	String photoPath;
	AbstractQuestionView questionView;

	/**
	 * Pulls one path at a time. onSubscribe requests a single item, each onNext starts an upload,
	 * and only that upload's success or error handler requests the next path. The one instance is
	 * reused by every uploadPhotos call, and its subscription field is replaced on each subscribe;
	 * errors and completion are ignored.
	 */
	Subscriber<String> photoUploadSubscriber = new Subscriber<String>() {
		Subscription subscription;

		@Override
		public void onSubscribe(Subscription s) {
			subscription = s;
			subscription.request(1);
		}

		@Override
		public void onNext(String path) {
			attachPhoto(path);
		}

		public void attachPhoto(String path) {
			uploadPhotoAndAttach(path, subscription);
		}

		@Override
		public void onError(Throwable t) {

		}

		@Override
		public void onComplete() {

		}
	};
	Question currentQuestion;

	protected void setSubmitText(String text) {
		submit.setText(text);
	}

	/**
	 * When the presenter reports every question answered, it submits at once; otherwise the same
	 * submit runs only after the user confirms the dialog, which shows getUncompleteTips (a
	 * subclass may override it).
	 */
	@OnClick(R.id.submit_text)
	public void submitAction() {
		if (presenter.allAnswered()) {
			showProgressDialog();
			presenter.submitQuiz(createSubmitRequest());
		} else {
			showSubmitConfirm(getUncompleteTips());
		}
	}

	/**
	 * 显示确认提交对话框
	 */
	protected void showSubmitConfirm(String tips) {
		DialogHelper.showTwoButtonDialog(this, getString(R.string.tips_title), tips, new ConfirmListener() {
			@Override
			public void onConfirm() {
				showProgressDialog();
				presenter.submitQuiz(createSubmitRequest());
			}
		});
	}

	protected String getUncompleteTips() {
		return getString(R.string.submit_uncomplete_tips);
	}

	@OnClick(R.id.back_icon)
	public void answerSheetHide() {
		answerCardContainer.setVisibility(View.GONE);
	}

	/**
	 * The base returns an empty request; a subclass can override this to fill in the answers.
	 */
	protected SubmitRequest createSubmitRequest() {
		return new SubmitRequest();
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_quiz_detail;
	}

	@Override
	protected void initPresenter() {
		presenter = new QuizDetailPresenter();
	}

	/**
	 * Does nothing here.
	 */
	public void attachPresenter(CourseDetailContract.Presenter2 presenter) {

	}

	/**
	 * Forwards to attachPresenter, which does nothing here, so the passed presenter has no effect
	 * unless a subclass overrides attachPresenter.
	 */
	@Override
	public void setPresenter(CourseDetailContract.Presenter2 presenter) {
		attachPresenter(presenter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters. The header must exist before any code looks up views in headerView;
		// initViews reads quizId and builds the adapters, the page listener and errorMsg, which
		// setupAnswerCard and loadQuizData then use.
		super.onCreate(savedInstanceState);

		initDataTracking();

		AndroidBug5497Workaround.assistActivity(this);

		setSwipeBackEnable(false);

		attachHeader();
		initViews();
		setupAnswerCard();
		loadQuizData();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with reportEvent in onStop and resetPage in onDestroy.
		PageTracker.trackEvent(quizId);
	}

	protected void attachHeader() {
		questionHeader.addView(createHeaderView());
	}

	/**
	 * 创建题目头部视图
	 */
	protected abstract View createHeaderView();

	@Override
	protected void initTitleBar() {
		//初始化titleBar
		titleBar = (TitleBar) findViewById(R.id.titlebar);
		titleBarModel = new TitleBarStyle(getTitleText(), 6, "");
		titleBar.setStyle(titleBarModel);
		titleBar.setElementPressedListener(new TitleBarListener() {
			@Override
			public void onLeftClicked() {
				closePage();
			}

			@Override
			public void onRightClicked() {
				// The right title-bar element opens or closes the answer card.
				toggleAnswerCard();
			}
		});
	}

	protected abstract void closePage();

	protected void refreshTitleBar() {
		titleBarModel = new TitleBarStyle(getTitleText(), 6, "");
		titleBar.setStyle(titleBarModel);
	}

	/**
	 * While quizDetailAdapter is still null, or in any mode other than 3 or 4, the title comes
	 * from the intent extra "title".
	 */
	protected String getTitleText() {
		// 模式3为全部解析，模式4为错题解析
		if (quizDetailAdapter != null && quizDetailAdapter.getMode() == 3) {
			return "全部解析";
		} else if (quizDetailAdapter != null && quizDetailAdapter.getMode() == 4) {
			return "错题解析";
		} else {
			return getIntent().getStringExtra("title");
		}
	}

	protected void initViews() {
		readQuizId();

		errorMsg = new ErrorMsgComponent(this, findViewById(R.id.container));

		// Both adapters are built from presenter.getQuestions(), and hideLoading refreshes both
		// once the presenter has data.
		quizDetailAdapter = new QuizDetailAdapter(this, presenter.getQuestions());
		answerSheetAdapter = new AnswerSheetAdapter(presenter.getQuestions());

		pageChangeListener = new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (Math.abs(positionOffset) > 0.8 && pageSettled) {
					pageSettled = false;
				}
			}

			@Override
			public void onPageSelected(int position) {
				showQuestion(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (state == ViewPager.SCROLL_STATE_SETTLING) {
					pageSettled = true;
				}
			}
		};
		// Keeps two pages on each side of the current page alive.
		viewPager.setOffscreenPageLimit(2);
	}

	protected void readQuizId() {
		quizId = getIntent().getStringExtra("quizId");
	}

	/**
	 * 显示加载状态并请求题目数据
	 */
	public void loadQuizData() {
		errorMsg.showLoading();
		presenter.loadQuizDetail(createQuizDetailRequest());
	}

	protected QuizDetailRequest createQuizDetailRequest() {
		return new QuizDetailRequest();
	}

	protected void showQuestion(int position) {
		// A position past the end shows the end-of-quiz view and snaps back to the last question.
		// With 10 questions, position 10 calls showEndOfQuiz and then setCurrentItem(9).
		if (position >= presenter.getQuestions().size()) {
			showEndOfQuiz();
			viewPager.setCurrentItem(presenter.getQuestions().size() - 1);
		} else {
			// currentQuestion changes only here, so collect, photo and sub-question code always
			// act on the page last shown.
			currentQuestion = presenter.getQuestions().get(position);
			updateQuestionIndex(position);
			updateComprehendViews();
		}
	}

	private void updateComprehendViews() {
		// Only composite questions show the drag handle and the sub-question sheet; other
		// questions hide both.
		if (currentQuestion != null && currentQuestion.isCompositeType()) {
			dragView.setVisibility(View.VISIBLE);
			comprehendOptionSheet.setVisibility(View.VISIBLE);

			initComprehendOption();
		} else {
			dragView.setVisibility(View.GONE);
			comprehendOptionSheet.setVisibility(View.GONE);
		}
	}

	private void initComprehendOption() {
		// One ComprehendOptionView is created the first time and rebound for later composite
		// questions. The callback is set again on each bind and stores sub-question changes under
		// the current pager item.
		if (comprehendOptionView == null) {
			comprehendOptionView = new ComprehendOptionView(this, currentQuestion, getCurrentSubIndex(), quizDetailAdapter.getMode());
			comprehendOptionSheet.removeAllViews();
			comprehendOptionSheet.addView(comprehendOptionView);
		} else {
			comprehendOptionView.bind(this, currentQuestion, getCurrentSubIndex(), quizDetailAdapter.getMode());
		}

		comprehendOptionView.setCallBack(new ComprehendOptionView.OnSubQuestionChangeListener() {
			@Override
			public void onSubQuestionChanged(int subIndex) {
				subIndexMap.put(viewPager.getCurrentItem(), subIndex);
			}
		});
	}

	/**
	 * 绑定题目页和答题卡
	 */
	private void setupAnswerCard() {
		viewPager.setAdapter(quizDetailAdapter);
		viewPager.addOnPageChangeListener(pageChangeListener);
		viewPager.setCanScroll(true);

		// The answer card is a grid six items wide, and a tap on an item goes through
		// selectAnswerCardItem.
		mCardView.setLayoutManager(new GridLayoutManager(this, 6));
		mCardView.setAdapter(answerSheetAdapter);
		answerSheetAdapter.setListener(new OnAnswerSelectedListener() {
			@Override
			public void onAnswerSelected(int position, int index) {
				selectAnswerCardItem(position, index);
			}
		});
	}

	/**
	 * 切换到答题卡选中的题目位置
	 */
	protected void selectAnswerCardItem(int position, int index) {
		answerCardContainer.setVisibility(View.GONE);

		// The sub-question index is stored before navigating, so that showQuestion's rebinding of
		// the option sheet picks it up. ViewPager does not fire onPageSelected when the page is
		// already current, so the listener is called directly in that case.
		subIndexMap.put(position, index);
		if (viewPager.getCurrentItem() == position) {
			pageChangeListener.onPageSelected(position);
		} else {
			viewPager.setCurrentItem(position);
		}
	}

	protected void showEndOfQuiz() {
		toggleAnswerCard();
	}

	protected void bindCollectButton() {
		// Reads headerView, so it must run after the header is inflated and assigned.
		TextView collect = (TextView) headerView.findViewById(R.id.collect);
		if (getIntent().getBooleanExtra("canCollect", false)) {
			collect.setVisibility(View.VISIBLE);
			collect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// currentQuestion is read at click time. On success only the local collect
					// flag is flipped and the button is redrawn to match.
					presenter.submitFeedback(presenter.buildFeedbackRequest(currentQuestion), new QuizDetailPresenter.FeedbackCallback() {
						@Override
						public void onSuccess() {
							if (currentQuestion != null) {
								currentQuestion.setCollect(!currentQuestion.isCollect());
								updateCollectButton();
							}
						}
					});
				}
			});
		} else {
			collect.setVisibility(View.GONE);
		}
	}

	/**
	 * 按当前题目的收藏状态更新按钮图片和文字
	 */
	private void updateCollectButton() {
		// Does nothing when the intent extra "canCollect" is false or absent, or when no question
		// is shown yet.
		if (getIntent().getBooleanExtra("canCollect", false)) {
			TextView collect = (TextView) headerView.findViewById(R.id.collect);
			if (currentQuestion != null) {
				collect.setCompoundDrawablesWithIntrinsicBounds(currentQuestion.isCollect() ?
						getResources().getDrawable(R.drawable.collected_btn) : getResources().getDrawable(R.drawable.collect_btn), null, null, null);
				collect.setText(currentQuestion.isCollect() ?
						getString(R.string.cancel_collect) : getString(R.string.collect_cur_question));
			}
		}
	}

	@Override
	public void showLoading() {
		errorMsg.hideLoading();
		errorMsg.hideError();
		hideLoading();
		TextView textView = (TextView) headerView.findViewById(R.id.question_total);
		textView.setText(getString(R.string.question_total_title, presenter.countQuestions()));
		answerSheetHide();
	}

	@Override
	public void hideLoading() {
		quizDetailAdapter.notifyDataSetChanged();
		answerSheetAdapter.refresh();
	}

	@Override
	public void onSubmitSuccess(SubmitResponse quizResult) {
		hideProgress();
		answerSheetHide();
		// Closes the answer card and switches page tracking to the result page; closing the
		// activity is left to finishAfterSubmit.
		PageTracker.switchPage("ResultPage", quizId);
	}

	@Override
	public void onSubmitFailed() {
		hideProgress();
	}

	@Override
	public void finishAfterSubmit() {
		// Returns RESULT_OK with the intent built by the presenter to the caller.
		setResult(RESULT_OK, presenter.buildResultIntent());
		super.finish();
	}

	private String getQuestionIndexText(int index) {
		// 带子题的题目显示为题号区间，如 3~5
		int count = 0;
		String text = "";
		for (int i = 0; i <= index; i++) {
			Question question = presenter.getQuestions().get(i);
			if (i == index) {
				if (ListUtil.isEmpty(question.getSubQuestions()))
					text = count + 1 + "";
				else
					text = count + 1 + "~" + (count + question.getSubQuestions().size());

				break;
			}
			count += ListUtil.isEmpty(question.getSubQuestions()) ? 1 : question.getSubQuestions().size();
		}
		return text;
	}

	@Override
	public void showError(ErrorResponse errorResponse) {
		errorMsg.hideLoading();
		hideProgress();
		// Only VIEW-type errors hide the header and sheet and are shown in the error component;
		// other errors only stop the progress indicators.
		if (errorResponse != null && errorResponse.getShowType() == ErrorResponse.ShowType.VIEW) {
			headerView.setVisibility(View.GONE);
			comprehendOptionSheet.setVisibility(View.GONE);
			ErrorDispatcher.dispatch(this, errorMsg, errorResponse);
		}
	}

	@Override
	public void showProgress(int questionIndex, int progress) {
		// A progress of -1 is treated as the first sub-question.
		if (progress == -1) {
			progress = 0;
		}
		subIndexMap.put(questionIndex, progress);
		if (viewPager.getCurrentItem() == questionIndex) {
			//currentItem不变时不会回调监听，手动调用
			pageChangeListener.onPageSelected(questionIndex);
		} else {
			viewPager.setCurrentItem(questionIndex);
		}
	}

	/**
	 * 显示或隐藏答题卡
	 */
	private void toggleAnswerCard() {
		if (answerCardContainer.getVisibility() == View.VISIBLE) {
			answerCardContainer.setVisibility(View.GONE);
		} else {
			// The card adapter is refreshed each time the card opens, so its marks reflect the
			// latest answers.
			answerCardContainer.setVisibility(View.VISIBLE);
			answerSheetAdapter.notifyDataSetChanged();
		}
	}

	private void updateQuestionIndex(int position) {
		TextView textView = (TextView) headerView.findViewById(R.id.question_index);
		textView.setText(getQuestionIndexText(position));

		updateCollectButton();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key always goes to closePage, so the subclass decides what leaving means.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closePage();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public AbstractQuestionView getCurrentQuestionView() {
		return quizDetailAdapter.getCurrentView();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored, and so is any result that arrives before a question is
		// shown.
		if (resultCode == RESULT_CANCELED) {
			return;
		}

		if (currentQuestion == null) {
			return;
		}

		// 返回了需要处理图片
		switch (requestCode) {
			// 多选图片
			case 5:
				List<String> choosePaths = data.getStringArrayListExtra("paths");
				if (!ListUtil.isEmpty(choosePaths)) {
					uploadPhotos(choosePaths.toArray(new String[choosePaths.size()]));
				}
				break;

			// 拍摄一张图片
			case 3:
				// The camera's saved path is read from the sub-question sheet for composite
				// questions, or else from the current page's question view.
				if (currentQuestion.isCompositeType()) {
					if (comprehendOptionView != null) {
						uploadPhotos(comprehendOptionView.getPhotoPath());
					}
				} else {
					questionView = getCurrentQuestionView();
					if (questionView != null) {
						uploadPhotos(questionView.getPhotoPath());
					}
				}
				break;

			default:
				break;
		}
	}

	/**
	 * 上传图片，每张处理完后再请求下一张
	 */
	void uploadPhotos(String... photoPaths) {
		// The buffer holds every path until the subscriber requests it, so a batch of chosen
		// images is uploaded one after another.
		Flowable.fromArray(photoPaths).onBackpressureBuffer().subscribe(photoUploadSubscriber);
	}

	/**
	 * 提示消息
	 */
	private void showUploadResult(boolean uploadResult) {
		dismissProgressWithToast(uploadResult, uploadResult ? getString(R.string.photo_upload_success) : getString(R.string.photo_upload_failed));
	}

	private void uploadPhotoAndAttach(String filePath, final Subscription subscription) {
		// Decodes the file to a sampled Bitmap on the io thread. A null bitmap is filtered out on
		// the main thread with a toast; otherwise it is Base64-encoded and uploaded on io, and the
		// response is handled on the main thread. On success a PicItem of the server URL and the
		// local path is attached to the sheet or the page view; on failure the server message is
		// shown, or a generic one when it is empty.
		showProgressDialog();
		Observable.just(filePath)
				.map(new Function<String, Bitmap>() {
					@Override
					public Bitmap apply(String path) {
						photoPath = path;
						return ImageUtils.decodeSampled(photoPath, 512000);
					}
				})
				.subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
				.observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
				.filter(new Predicate<Bitmap>() {
					@Override
					public boolean test(Bitmap bitmap) {
						boolean result = true;
						if (bitmap == null) {
							showToast(getString(R.string.photo_unable_to_display));
							showUploadResult(false);
							result = false;
						}
						return result;
					}
				})
				.observeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
				.flatMap(new Function<Bitmap, ObservableSource<JsonResult<UploadImageResponse>>>() {
					@Override
					public ObservableSource<JsonResult<UploadImageResponse>> apply(Bitmap bitmap) {
						return InstanceCache.getInstance(ElearningRemoteApi.class)
								.uploadImage(new UploadImageRequest(ImageUtils.encodeToBase64(bitmap)));
					}
				})
				.observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
				.subscribe(new Consumer<JsonResult<UploadImageResponse>>() {
							   @Override
							   public void accept(JsonResult<UploadImageResponse> result) {
								   if (result != null && result.isOk() && result.getData() != null) {
									   showUploadResult(true);

									   PicItem pic = new PicItem(result.getData().getUrl(), photoPath);
									   if (currentQuestion != null && currentQuestion.isCompositeType()) {
										   if (comprehendOptionView != null) {
											   comprehendOptionView.setPaths(pic);
										   }
									   } else {
										   questionView = getCurrentQuestionView();
										   if (questionView != null) {
											   questionView.onPicChanged(pic);
										   }
									   }
								   } else {
									   showUploadResult(false);
									   showToast(TextUtils.isEmpty(result.getMessage()) ? getString(R.string.api_error_tips) : result.getMessage());
								   }
								   // Requests the next queued path only after this one is handled,
								   // which keeps the uploads sequential.
								   subscription.request(1);
							   }
						   },
						new Consumer<Throwable>() {
							@Override
							public void accept(Throwable throwable) {
								showUploadResult(false);
								// Chooses the network-failure message or the generic API message
								// based on isNetworkError().
								showToast(isNetworkError() ? getString(R.string.net_fail) : getString(R.string.api_error_tips));
								subscription.request(1);
							}
						});
	}

	protected boolean isPhotoUploadType(int questionType) {
		// True only for type codes 5, 0 and 3.
		return (questionType == 5 ||
				questionType == 0 ||
				questionType == 3);
	}

	protected String getCurrentQuestionId() {
		// Returns an empty string for a question without sub-questions; otherwise the id of the
		// sub-question stored for the current page. currentQuestion must not be null.
		return ListUtil.isEmpty(currentQuestion.getSubQuestions()) ? "" :
				currentQuestion.getSubQuestions().get(getCurrentSubIndex()).getQuestionId();
	}

	private int getCurrentSubIndex() {
		return subIndexMap.get(viewPager.getCurrentItem());
	}

	@NonNull
	@Override
	public String getLocalClassName() {
		// Returns a string resource as the page label instead of the class name.
		return getString(R.string.page_answer);
	}

	@Override
	protected void onStop() {
		super.onStop();
		PageTracker.reportEvent(quizId);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PageTracker.resetPage();
	}

	/**
	 * 初始化数据埋点参数
	 */
	private void initDataTracking() {
		PageTracker.setSource(getIntent().getStringExtra("dataTrackQuizType"));
		// The type defaults to 0 when the intent has no "knolwId" extra.
		PageTracker.setType(getIntent().getIntExtra("knolwId", 0));
	}
}
