/*
 * Fetches a page of the student's scores and groups them by study period for a ProfileView.
 * subscribe must run before loadScores, because it obtains the API service that loadScores uses. A
 * successful load copies the rows into scores and buckets them by the number parsed from each
 * period name. It then sorts the period numbers in ascending order, so the index-based getters
 * return periods in numeric order.
 */
package elearning.qsxt.course.degree.presenter;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.utils.ListUtil;

import com.obrario.libbase.bll.ServiceManager;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.StudentScoreRequest;
import elearning.bean.response.StudentScoreResponse;
import elearning.qsxt.course.boutique.qsdx.presenter.BasicPresenter;
import elearning.qsxt.course.contract3.OfferPresenter;
import elearning.qsxt.course.contract3.ProfileView;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ScorePresenter extends BasicPresenter<ProfileView> implements OfferPresenter {
	private final List<StudentScoreResponse.Score> scores = new ArrayList<>();
	/**
	 * Keyed by period number in first-seen order; periods holds the same keys and is the list that
	 * gets sorted.
	 */
	private final LinkedHashMap<Integer, List<StudentScoreResponse.Score>> scoresByPeriod = new LinkedHashMap<>();
	private final List<Integer> periods = new ArrayList<>();
	private ElearningRemoteApi scoreApi;

	/**
	 * Example: rows named "Term 2", "Term 1", "Term 2" give map order {2, 1} with two scores under
	 * 2, and periods sorted to [1, 2].
	 */
	private void groupScoresByPeriod() {
		for (StudentScoreResponse.Score score : scores) {
			int period = parsePeriod(score.getPeriodName());
			List<StudentScoreResponse.Score> subScores = scoresByPeriod.get(period);
			if (subScores == null) {
				subScores = new ArrayList<>();
				scoresByPeriod.put(period, subScores);
				periods.add(period);
			}
			subScores.add(score);
		}
		Collections.sort(periods);
	}

	@Override
	public void subscribe() {
		scoreApi = ServiceManager.getService(ElearningRemoteApi.class);
	}

	@Override
	public void unsubscribe() {
		detachView();
	}

	public void loadScores(int pageNo, int pageSize) {
		scoreApi.getStudentScore(new StudentScoreRequest(pageNo, pageSize)).subscribeOn(SchedulerHelper.selectScheduler(
				Schedulers.io())).observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread())).subscribe(new Consumer<JsonResult<StudentScoreResponse>>() {
			@Override
			public void accept(JsonResult<StudentScoreResponse> result) {
				// A null or failed result and a thrown error both only hide the loading indicator;
				// no message reaches the view.
				if (result == null || !result.isOk()) {
					getView().hideLoading();
				} else {
					if (result.getData() == null || result.getData().getTotal() == 0 || ListUtil.isEmpty(result.getData().getRows())) {
						getView().showLoading();
					} else {
						scores.clear();
						scores.addAll(result.getData().getRows());
						groupScoresByPeriod();
						getView().showFinished();
					}
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) {
				getView().hideLoading();
			}
		});
	}

	public int getPeriod(int index) {
		return periods.get(index);
	}

	public int getPeriodCount() {
		// Counts map keys, which matches the size of periods because each new period is added to
		// both at once.
		return scoresByPeriod.size();
	}

	// the first number in the period name, 1 if there is none
	private int parsePeriod(String periodName) {
		// For example, "Year 12 spring" gives 12 and "Final" gives 1; only the first run of digits
		// counts.
		Matcher matcher = Pattern.compile("\\d+").matcher(periodName);
		if (matcher.find()) {
			return Integer.valueOf(matcher.group(0));
		}
		return 1;
	}

	public List<StudentScoreResponse.Score> getPeriodScores(int index) {
		// Index 0 is the lowest period number, not the first one seen; null is returned before any
		// scores have been grouped.
		if (!ListUtil.isEmpty(periods)) {
			return scoresByPeriod.get(periods.get(index));
		}
		return null;
	}
}
