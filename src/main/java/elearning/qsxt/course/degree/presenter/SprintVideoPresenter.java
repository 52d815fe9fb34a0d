/*
 * Keeps the course videos from CourseDetailManager in a local list, overlays locally recorded
 * study time on them, and fetches the best offer for the current catalog for an OfferView. The
 * presenter registers itself as a listener with the manager when it is built and unregisters when
 * the view is destroyed. Each onDone, whether it comes from the manager or from loadVideos,
 * refills the list and asks the view to redraw. syncStudyDurations then flushes study records,
 * sums them per video and redraws again; addStudyDuration adds time reported later to one video.
 */
package elearning.qsxt.course.degree.presenter;

import com.obrario.libcommon.utils.ListUtil;

import com.obrario.libbase.bll.ServiceManager;

import elearning.SchedulerHelper;
import elearning.bean.request.BaseStudyRecord;
import elearning.bean.response.CourseVideoResponse;
import elearning.bean.response.Offer;
import elearning.qsxt.common.callback.DoneCallback;
import elearning.qsxt.common.studyrecord.StudyRecordManager;
import elearning.qsxt.course.boutique.qsdx.presenter.BasicPresenter;
import elearning.qsxt.course.contract3.EmptyContract;
import elearning.qsxt.course.contract3.OfferView;
import elearning.qsxt.course.coursecommon.model.CourseDetailManager;
import elearning.qsxt.course.coursecommon.model.OfferManager;
import elearning.qsxt.utils.LocalCacheUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SprintVideoPresenter extends BasicPresenter<OfferView> implements EmptyContract, DoneCallback {

	/**
	 * Shared with the view through getVideos; durations are changed in place on these objects.
	 */
	private final List<CourseVideoResponse> videos = new ArrayList<>();

	public SprintVideoPresenter() {
		CourseDetailManager.getInstance().addListener(this);
	}

	public void loadCourseOffer() {
		OfferManager.getInstance().fetchBestOffer(LocalCacheUtils.getCourseDetailRequest().getCatalogId(), new OfferManager.OfferResultCallback() {
			@Override
			public void onOfferLoaded(Offer offer) {
				// The callbacks can arrive after the view has gone, so both paths check
				// attachment, and onFinish runs first on either outcome.
				if (isViewAttached()) {
					getView().onFinish();
					getView().showOffer(offer);
				}
			}

			@Override
			public void onError(String error) {
				if (isViewAttached()) {
					getView().onFinish();
					getView().showToastMessage(error);
				}
			}
		});
	}

	public void syncStudyDurations() {
		final List<CourseVideoResponse> courseVideos = getVideos();
		if (!ListUtil.isEmpty(courseVideos)) {
			// Records are looked up with the video id as a string key. With records of 30 and 45
			// for video 7, that video's study duration becomes 75. Errors are ignored and the
			// durations stay as they were.
			ServiceManager.getService(StudyRecordManager.class).getRecordMapAfterFlush(13).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
					.observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread())).subscribe(new Consumer<Map<String, List<BaseStudyRecord>>>() {
				@Override
				public void accept(Map<String, List<BaseStudyRecord>> map) {
					if (map == null || map.size() == 0) {
						return;
					}
					for (CourseVideoResponse courseVideo : courseVideos) {
						List<BaseStudyRecord> recordList = map.get("" + courseVideo.getId());
						if (!ListUtil.isEmpty(recordList)) {
							long duration = 0;
							for (BaseStudyRecord record : recordList) {
								duration = duration + record.getDuration();
							}
							if (courseVideo.getStudyDuration() != duration) {
								courseVideo.setStudyDuration(duration);
							}
						}
					}
					// The view is told to redraw even when no duration changed.
					if (isViewAttached()) {
						getView().loadOffers();
					}
				}
			}, new Consumer<Throwable>() {
				@Override
				public void accept(Throwable throwable) {
				}
			});
		}
	}

	/**
	 * resource must be the decimal video id, since Integer.parseInt throws on anything else. Only
	 * the first matching video is updated, and nothing happens when none matches.
	 */
	public void addStudyDuration(String resource, long duration) {
		for (CourseVideoResponse video : getVideos()) {
			if (video.getId() == Integer.parseInt(resource)) {
				video.setStudyDuration(video.getStudyDuration() + duration);
				getView().loadOffers();
				break;
			}
		}
	}

	@Override
	public void subscribe() {
	}

	@Override
	public void unsubscribe() {
	}

	@Override
	protected void onViewDestroyed() {
		super.onViewDestroyed();
		CourseDetailManager.getInstance().removeListener(this);
	}

	public List<CourseVideoResponse> getVideos() {
		return videos;
	}

	/**
	 * Fills the list from the course detail already held by CourseDetailManager.
	 */
	public void loadVideos() {
		onDone();
	}

	/**
	 * Only asks the manager to reload; this class updates its list when onDone is called.
	 */
	public void refreshModel() {
		CourseDetailManager.getInstance().reload();
	}

	@Override
	public void onDone() {
		if (!isViewAttached()) {
			return;
		}
		// The list is cleared and the view refreshed before the emptiness check, so an empty
		// course detail leaves the view showing no videos.
		videos.clear();
		getView().refreshOffers();
		if (ListUtil.isEmpty(CourseDetailManager.getInstance().getVideos())) {
			return;
		}
		if (CourseDetailManager.getInstance().getVideos() != null) {
			videos.addAll(CourseDetailManager.getInstance().getVideos());
		}
		getView().loadOffers();
		syncStudyDurations();
	}
}
