/*
 * Shows a grid of exam papers passed in the intent, opens one on tap, and can reload the list from
 * the server by pull-to-refresh. Each cell shows the title, a status text or score, and an image
 * chosen by whether the quiz is free and by the shared DownloadManager's paused flag. Tapping
 * sends anonymous users to login, opens the simulation for a free quiz or when the flag is set,
 * and otherwise offers a purchase dialog that leads to order confirmation. A result from the
 * simulation (503) can trigger a reload, and a result from the order screen (1001) re-checks the
 * purchase and sets the flag.
 */
package elearning.qsxt.course.boutique.qsdx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ViewHolder;
import com.obrario.libcommon.view.refresh.RefreshListenerAdapter;
import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;
import com.obrario.libbase.bll.ServiceManager;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.SearchQuizRequest;
import elearning.bean.response.CourseQuizResponse;
import elearning.bean.response.Offer;
import elearning.bean.response.SearchQuizResponse;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.common.login.activity.LoginActivity;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.course.coursecommon.model.OfferManager;
import elearning.qsxt.course.download.DownloadManager;
import elearning.qsxt.quiz.activity.simulation.CommonSimulationActivity;
import elearning.qsxt.utils.LocalCacheUtils;
import elearning.qsxt.utils.misc.ResourceUtils;
import elearning.qsxt.utils.callback.BuyNowDialog;
import elearning.qsxt.utils.view.gridview.CustomLGridView;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 真题列表
 */
public class RealQuizListActivity extends BasicActivity {

	CustomLGridView mExamGirdView;
	RelativeLayout mContainer;
	TwinklingRefreshLayout mRefreshLayout;

	private ErrorMsgComponent errorMsgComponent;
	private BaseAdapter quizAdapter;
	/**
	 * The adapter's backing list; it is final so the adapter's reference stays valid, and each
	 * change here is followed by notifyDataSetChanged.
	 */
	private final List<CourseQuizResponse> quizzes = new ArrayList<>();
	/**
	 * The shared DownloadManager instance; its paused flag decides which quizzes open directly and
	 * which image each cell shows.
	 */
	private DownloadManager quizSettings;
	/**
	 * From the school_type extra, or -1 when it is absent; it is sent to the purchase check and
	 * chooses the answer_category in startSimulation.
	 */
	private int schoolType;
	/**
	 * The pending refresh request, disposed in onDestroy so its callbacks do not reach a destroyed
	 * activity.
	 */
	private Disposable refreshDisposable;

	@Override
	public String getLocalClassName() {
		return getString(2131756248);
	}

	@Override
	protected String getTitleBarTitle() {
		return getString(2131756537);
	}

	@Override
	protected int getContentViewResId() {
		return 2131493468;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		// initData must run after initView because it reports through errorMsgComponent and
		// notifies quizAdapter.
		initData();
		initEvent();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 503 is the request code used by startSimulation; a reload needs both RESULT_OK and a
		// true refreshQuizList extra.
		if ( requestCode == 503
				&& resultCode == RESULT_OK) {
			if (data.getBooleanExtra("refreshQuizList", false)) {
				//重新加载试卷，以刷新成绩
				mRefreshLayout.startRefresh();
			}
		} else if (requestCode == 1001) {
			// 1001 is the order screen started from cancelNotifications; the purchase is
			// re-checked whatever the result code, and on success the flag is set, the manager's
			// listeners are told, and the grid redraws every cell with the other images.
			OfferManager.getInstance().checkPurchaseType(LocalCacheUtils.getCourseDetailRequest().getCatalogId(), schoolType, new OfferManager.PurchaseCallback() {
				@Override
				public void onResult(boolean success) {
					if (success) {
						quizSettings.setPaused(true);
						quizSettings.notifyListeners();
						quizAdapter.notifyDataSetChanged();
					}
				}
			});
		}
	}

	private void openLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
	}

	private void initView() {
		errorMsgComponent = new ErrorMsgComponent(this, mContainer);
		initQuizAdapter();
	}

	private void initQuizAdapter() {
		quizAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return quizzes.size();
			}

			@Override
			public Object getItem(int position) {
				// Returns null for an empty list instead of indexing into it.
				return  ListUtil.isEmpty(quizzes) ? null : quizzes.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				CourseQuizResponse courseQuizResponse = quizzes.get(position);
				convertView = convertView == null ? LayoutInflater.from(RealQuizListActivity.this).inflate(2131493195, null) : convertView;
				ImageView quizStatusImage = ViewHolder.get(convertView, 2131297205);
				TextView examScore = ViewHolder.get(convertView, 2131298048);
				// Status 0 shows a fixed text, statuses 1 to 3 show the score formatted into a
				// string, and any other status clears the text so a recycled cell keeps no old
				// score; for example, status 2 takes the middle branch.
				if (courseQuizResponse.getAnswerStatus() == 0) {
					String text = getString(2131755458);
					examScore.setText(text);
				} else if (courseQuizResponse.getAnswerStatus() == 1
						|| courseQuizResponse.getAnswerStatus() == 2
						|| courseQuizResponse.getAnswerStatus() == 3) {
					String text = String.valueOf(courseQuizResponse.getStudentScore());
					examScore.setText(getString(2131755735, text));
				} else {
					examScore.setText("");
				}
				// Status -1 uses one pair of images and every other status uses the other pair;
				// within a pair, the first image appears only for a free quiz while the paused
				// flag is off.
				if (courseQuizResponse.getAnswerStatus() == -1) {
					quizStatusImage.setImageResource(courseQuizResponse.isFree() && !quizSettings.isPaused() ? 2131232002 : 2131231387);
				} else {
					quizStatusImage.setImageResource(courseQuizResponse.isFree() && !quizSettings.isPaused() ? 2131232003 : 2131231388);
				}
				TextView examTitle = ViewHolder.get(convertView, 2131297624);
				examTitle.setText(courseQuizResponse.getTitle());

				return convertView;
			}
		};
		mExamGirdView.setAdapter(quizAdapter);
	}

	private void initData() {
		quizSettings = DownloadManager.getInstance();
		schoolType = getIntent().getIntExtra("school_type", -1);
		// The local name shadows the field, and the items are copied into the field's list rather
		// than the list being kept.
		List<CourseQuizResponse> quizzes = (List<CourseQuizResponse>) getIntent().getSerializableExtra("quizList");
		if (ListUtil.isEmpty(quizzes)) {
			errorMsgComponent.onNoData(getString(2131756583));
		} else {
			this.quizzes.addAll(quizzes);
			quizAdapter.notifyDataSetChanged();
		}
	}

	private void loadQuizzes() {
		// An empty SearchQuizRequest is sent, and the filtering by type is done on the client
		// below.
		SearchQuizRequest searchQuizRequest = new SearchQuizRequest();
		// The call runs on the io scheduler and reports on the main thread, each scheduler passed
		// through SchedulerHelper.selectScheduler.
		refreshDisposable = ServiceManager.getService(ElearningRemoteApi.class).searchQuiz(searchQuizRequest)
				.subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
				.observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
				.subscribe(new Consumer<JsonResult<SearchQuizResponse>>() {
					@Override
					public void accept(JsonResult<SearchQuizResponse> response) {
						// Both callbacks call hideLoading first, so the refresh spinner always
						// stops whatever the outcome.
						hideLoading();
						if (response.isOk()) {
							// An empty answer keeps the current list and only reports the message.
							if (response.getData() == null || ListUtil.isEmpty(response.getData().getRows())) {
								showListMessage(getString(2131755651));
							} else {
								//根据类型进行筛选
								quizzes.clear();
								for (CourseQuizResponse quiz : response.getData().getRows()) {
									// Only quizzes of type 12 are kept; if none match, the grid is
									// left empty.
									if (quiz.getType() == 12) {
										quizzes.add(quiz);
									}
								}

								quizAdapter.notifyDataSetChanged();
							}
						} else {
							showListError(response.getMessage() == null ? getString(2131755257) : response.getMessage());
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) {
						hideLoading();
						// A lost network shows the network error view; any other failure goes
						// through showListError with a generic message.
						if (isNetworkError()) {
							errorMsgComponent.onNetError();
						} else {
							showListError(getString(2131755257));
						}
					}
				});
	}

	private void showListError(String msg) {
		// With an empty list the error fills the container; when items are already shown, a toast
		// keeps them visible.
		if (ListUtil.isEmpty(quizzes)) {
			errorMsgComponent.onApiError(msg);
		} else {
			showToast(msg);
		}
	}

	private void showListMessage(String msg) {
		if (ListUtil.isEmpty(quizzes)) {
			errorMsgComponent.onNoData(getString(2131755257));
		} else {
			showToast(msg);
		}
	}

	private void initEvent() {
		mExamGirdView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						CourseQuizResponse quizResponse = quizzes.get(position);
						if (UserManager.getInstance().isAnonymous()) {
							openLogin();
						} else {
							//如果免费或者已经购买过真题
							if (quizResponse.isFree() || quizSettings.isPaused()) {
								startSimulation(quizResponse);
							} else {
								// A locked quiz opens the purchase dialog instead.
								navigateToHomeOnExit();
							}
						}


					}
				});
		mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
			@Override
			public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
				if (isNetworkError()) {
					showToast(getString(2131756582));
					// The spinner must be stopped here, since loadQuizzes, which would stop it
					// through hideLoading, is not called.
					mRefreshLayout.finishRefreshing();
				} else {
					loadQuizzes();
				}
			}
		});
		// Load-more is off, so the list only changes on a full refresh.
		mRefreshLayout.setEnableLoadmore(false);
	}

	private void navigateToHomeOnExit() {
		BuyNowDialog buyNowDialog = new BuyNowDialog(RealQuizListActivity.this);
		buyNowDialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelNotifications();
			}
		});
		buyNowDialog.show();
	}

	private void cancelNotifications() {
		// Fetches the best offer for the cached course catalog; the order screen is started for
		// result 1001 so onActivityResult can re-check the purchase.
		OfferManager.getInstance().fetchBestOffer(LocalCacheUtils.getCourseDetailRequest().getCatalogId(), new OfferManager.OfferResultCallback() {
			@Override
			public void onOfferLoaded(Offer currentOffer) {
				Intent intent = new Intent(RealQuizListActivity.this, OrderConfirmActivity.class);
				intent.putExtra("currentOffer", currentOffer);
				intent.putExtra("classType", 2);
				startActivityForResult(intent, 1001);
			}

			@Override
			public void onError(String errorInfo) {
				if (isNetworkError()) {
					showToast(getString(2131756582));
				} else {
					showToast(errorInfo);
				}
			}
		});
	}

	private void startSimulation(CourseQuizResponse quiz) {
		Intent intent = new Intent(this, CommonSimulationActivity.class );
		// answer_category is 19 for school type 3 and 22 for any other value, including the -1
		// default.
		intent.putExtra("answer_category", schoolType == 3 ? 19 : 22);
		intent.putExtra("quizId", quiz.getId());
		intent.putExtra("paper_name", quiz.getTitle());
		intent.putExtra("dataTrackQuizType", ResourceUtils.getString(2131756403));
		// Request code 503 links back to the reload branch in onActivityResult.
		startActivityForResult(intent, 503);
	}

	private void hideLoading() {
		errorMsgComponent.hideError();
		mRefreshLayout.finishRefreshing();
	}

	@Override
	protected void onDestroy() {
		// Null when no refresh has ever run.
		if (refreshDisposable != null) {
			refreshDisposable.dispose();
		}
		super.onDestroy();
	}

}
