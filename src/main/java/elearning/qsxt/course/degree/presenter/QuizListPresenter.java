/*
 * Loads the online quizzes of one type for a ForumView and starts the matching screen when one is
 * tapped. loadQuizzes fetches every quiz from the remote API. On the main thread it keeps only
 * those of the requested type in the quizzes list and tells the view to show content, a no-quiz
 * notice or an error dialog. The view reads that list through getQuizzes, and openQuiz looks up a
 * position in the same list, so positions hold only for the last successful load. openQuiz checks
 * the network first, then the time window and answer status for exam entries, before handing an
 * Intent to the view.
 */
package elearning.qsxt.course.degree.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;

import com.obrario.libbase.bll.ServiceManager;

import elearning.CApplication;
import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.SearchQuizRequest;
import elearning.bean.response.CourseQuizResponse;
import elearning.bean.response.SearchQuizResponse;
import elearning.disposable.R;
import elearning.qsxt.course.boutique.qsdx.presenter.BasicPresenter;
import elearning.qsxt.course.contract3.ForumView;
import elearning.qsxt.course.contract3.GenericPresenter;
import elearning.qsxt.quiz.activity.analysis.DegreeAllAnalysisActivity;
import elearning.qsxt.quiz.activity.exam.DegreeExamActivity;
import elearning.qsxt.quiz.activity.simulation.CommonSimulationActivity;
import elearning.qsxt.utils.cache.ServerTime;
import elearning.qsxt.utils.misc.ResourceUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class QuizListPresenter extends BasicPresenter<ForumView> implements GenericPresenter<CourseQuizResponse> {
	private final List<CourseQuizResponse> quizzes = new ArrayList<>();
	private final Context context;
	/**
	 * Type of the last requested load, replayed by reloadQuizzes; it is -1 until loadQuizzes has
	 * run once.
	 */
	private int lastQuizType = -1;

	public QuizListPresenter(Context context) {
		this.context = context;
	}

	@Override
	public void subscribe() {

	}

	@Override
	public void unsubscribe() {

	}

	public void reloadQuizzes() {
		loadQuizzes(lastQuizType);
	}

	public void loadQuizzes(final int quizType) {
		lastQuizType = quizType;
		// The request carries no type filter, so the whole result is filtered on the client below.
		// The request runs on the IO scheduler and results come back on the main thread, so the
		// view callbacks run on the UI thread.
		ServiceManager.getService(ElearningRemoteApi.class).searchQuiz(new SearchQuizRequest())
				.subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
				.observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
				.subscribe(new Consumer<JsonResult<SearchQuizResponse>>() {
					@Override
					public void accept(JsonResult<SearchQuizResponse> result) {
						if (result.isOk()) {
							if (result.getData() == null || ListUtil.isEmpty(result.getData().getRows())) {
								getView().showNoQuiz(CApplication.getAppContext().getString(R.string.online_quiz_no_quiz));
								return;
							}
							// The list is replaced only when the server returned rows; a failed or
							// empty response keeps its previous contents.
							quizzes.clear();
							for (CourseQuizResponse quiz : result.getData().getRows()) {
								if (quiz.getType() == quizType) {
									quizzes.add(quiz);
								}
								// type 1 also lists the quizzes of type 3
								if (quizType == 1 && quiz.getType() == 3) {
									quizzes.add(quiz);

								}
							}
							// Rows can exist and still none match the type, which also ends in the
							// no-quiz state.
							if (ListUtil.isEmpty(quizzes)) {
								getView().showNoQuiz(CApplication.getAppContext().getString(R.string.online_quiz_no_quiz));
							} else {
								getView().showContent();
							}
						} else {
							// A failed result shows the server message, or the default error text
							// when that message is null or empty.
							getView().showDialog(TextUtils.isEmpty(result.getMessage()) ? CApplication.getAppContext().getString(R.string.default_error) : result.getMessage());
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) {
						getView().showDialog(CApplication.getAppContext().getString(R.string.default_error));
					}
				});
	}



	public List<CourseQuizResponse> getQuizzes() {
		return quizzes;
	}

	/**
	 * position indexes the list from the last load and must be within its size, or get throws.
	 * type picks the flow: 1 for a timed exam, 2 for a simulation; any other value builds the
	 * Intent but opens nothing.
	 */
	public void openQuiz(int position, int type, String paperName) {
		if(NetReceiver.isNetworkError(context)){
			ToastUtil.toast(context, R.string.no_net);
			return;
		}
		CourseQuizResponse quiz = quizzes.get(position);
		if (quiz != null) {
			Intent intent = new Intent();
			intent.putExtra("quizId", quiz.getId());
			intent.putExtra("paper_name", quiz.getTitle());
			// The tracking label is set only for quiz types 1 to 3; any other type leaves that
			// extra absent.
			switch (quiz.getType()) {
				case 1:
					intent.putExtra("dataTrackQuizType",
							ResourceUtils.getString(R.string.data_track_quiz_type1));
					break;
				case 2:
					intent.putExtra("dataTrackQuizType",
							ResourceUtils.getString(R.string.data_track_quiz_type2));
					break;
				case 3:
					intent.putExtra("dataTrackQuizType",
							ResourceUtils.getString(R.string.data_track_quiz_type3));
					break;
			}
			switch (type) {
				case 1:
					// Server time, not the device clock, drives both the start check and the end
					// check.
					long now = ServerTime.currentTime();
					if (now < quiz.getStartTime()) {
						ToastUtil.toast(context, R.string.quiz_not_start);
					} else {
						if (isQuizEnded(quiz, now)) {
							// After the end, statuses 2 and -1 open the analysis screen with
							// answer category 34. Statuses 0, 1 and 5 only show a toast, and any
							// other status does nothing.
							switch (quiz.getAnswerStatus()) {
								case 1:
								case 0:
									ToastUtil.toast(context, R.string.quiz_no_attempt);
									break;
								case 2:
								case -1:
									intent.setClass(context, DegreeAllAnalysisActivity.class);
									intent.putExtra("answer_category", 34);
									getView().openQuiz(intent);
									break;
								case 5:
									ToastUtil.toast(context, R.string.quiz_no_attempt);
									break;
							}
						} else {
							// Inside the window the exam screen receives the end time. Status -1
							// with face recognition goes through openActivity instead of openQuiz,
							// status 0 always opens the quiz, and every other status is refused
							// with a toast.
							intent.putExtra("examEndTimeParam", quiz.getEndTime());
							intent.putExtra("answer_category", 33);
							intent.putExtra("quizType", quiz.getType());
							intent.putExtra("faceRecognition", quiz.getFaceRecognition());
							intent.setClass(context, DegreeExamActivity.class);
							switch (quiz.getAnswerStatus()) {
								case -1:
									if (quiz.getFaceRecognition()) {
										getView().openActivity(intent);
									} else {
										getView().openQuiz(intent);
									}
									break;
								case 0:
									getView().openQuiz(intent);
									break;
								default:
									ToastUtil.toast(context,
											R.string.quiz_has_attempt_cannot_enter);
									break;
							}
						}
					}
					break;
				case 2:
					intent.setClass(context, CommonSimulationActivity.class);
					intent.putExtra("answer_category", 17);
					getView().openQuiz(intent);
					break;
			}
		}
	}

	/**
	 * An end time of zero or less means the quiz never ends. With endTime 1000, a now of 999 is
	 * still open and a now of 1000 is ended.
	 */
	private boolean isQuizEnded(CourseQuizResponse quiz, long now) {
		return now >= quiz.getEndTime() && quiz.getEndTime() > 0;
	}

}
