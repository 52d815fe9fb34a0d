/*
 * Shows a knowledge point's audio and video items in a refreshable list, where the user can play
 * audio in place through the shared media service, open a video in the quiz screen, or download an
 * item. The list comes from the fragment arguments or later from setVideos. It is sorted by
 * sequence, then each item gets its saved playback point from study records loaded off the main
 * thread. A broadcast receiver clears an item's playing flag when the service reports a pause.
 * videoList is the one list that the adapter, the click handlers and the timepoint updates all
 * read and change by index, and items are found in it through indexOfId.
 */
package elearning.qsxt.course.boutique.qsdx.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrario.libcommon.download.DownloadIndicator;
import com.obrario.libcommon.fragments.BaseFragment;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;
import com.obrario.libcommon.view.refresh.RefreshListenerAdapter;
import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

import com.obrario.libbase.bll.ServiceManager;

import elearning.SchedulerHelper;
import elearning.bean.request.CourseDetailRequest;
import elearning.bean.response.CourseVideoResponse;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.course.boutique.teachercert.bll.MediaService;
import elearning.qsxt.course.boutique.teachercert.bll.StudyRecordManager;
import elearning.qsxt.course.coursecommon.activity.VideoQuizActivity;
import elearning.qsxt.course.coursecommon.model.CourseDetailManager;
import elearning.qsxt.course.learning.model.AnswerRecord;
import elearning.qsxt.course.adapter2.CourseMediaAdapter;
import elearning.qsxt.mine.download.CourseVideoHistoryManager;
import elearning.qsxt.utils.LocalCacheUtils;
import elearning.qsxt.utils.misc.ClickThrottle;
import elearning.qsxt.utils.misc.UiUtil;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KnowlAudioVideoFrag extends BaseFragment {

	TwinklingRefreshLayout mRefreshLayout;
	RecyclerView mRecyclerView;
	RelativeLayout mContainer;

	protected CourseMediaAdapter adapter;
	protected ErrorMsgComponent errorComponent;
	/**
	 * Handed to the adapter by reference, so every change here must be followed by a notify call;
	 * it is cleared and refilled in place, never replaced.
	 */
	private final List<CourseVideoResponse> videoList = new ArrayList<>();
	/**
	 * When true, which is also the default if the argument is missing, items not marked free
	 * refuse clicks.
	 */
	private boolean isTrail;
	private int knowledgeId;
	private int classId;
	private String courseId;

	private String getPageName() {
		// An argument value of 2 picks the preparation page name; any other value, including the
		// missing-argument default of -1, picks the point page name, which is passed on to the
		// quiz screen.
		return getArguments().getInt("pageName", -1) == 2 ? "PreparationVideoDetailPage" : "PointVideoDetailPage";
	}

	/**
	 * Acts only on PAUSE: it looks up the service's current item in this list and clears that
	 * row's playing flag, so the row matches the player. An item not in this list gives -1 and is
	 * ignored.
	 */
	private final BroadcastReceiver audioReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				MediaService.AudioStatus status = (MediaService.AudioStatus) bundle.get("updateAudioStatusEnum");
				if (status == MediaService.AudioStatus.PAUSE && !ListUtil.isEmpty(videoList)) {
					CourseVideoResponse response = getMediaController().getCurrentItem();
					if (response != null && response.isAudioPlaying()) {
						int i = indexOfId(response.getId() + "");
						if (i != -1) {
							videoList.get(i).setAudioPlaying(false);
							adapter.notifyItemChanged(i);
						}
					}
				}
			}
		}
	};

	@Override
	protected int getLayoutId() {
		return 2131493338;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		IntentFilter filter = new IntentFilter();
		filter.addAction("edu.zalteno.qsxt.audioreceiver");
		// Registered on attach and removed on detach, so broadcasts arrive for as long as the
		// fragment is attached, even while its view is gone.
		context.registerReceiver(audioReceiver, filter);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		getActivity().unregisterReceiver(audioReceiver);
	}

	protected boolean isNetworkError() {
		return NetReceiver.isNetworkError(getActivity());
	}

	protected void initErrorComponent() {
		errorComponent = new ErrorMsgComponent(getActivity(), mContainer);
		mRefreshLayout.setEnableLoadmore(false);
	}

	protected void initAdapter() {
		adapter = new CourseMediaAdapter(2131493339, videoList, getActivity(), this,
				isTrail);
		mRecyclerView.setAdapter(adapter);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Read before initAdapter, because the adapter takes the trial flag when it is built.
		isTrail = getArguments().getBoolean("isTrail", true);
		initErrorComponent();
		initAdapter();
		setListeners();
		// Runs last, since it fills videoList and may show the empty state, which needs the
		// adapter and the error component to exist already.
		loadArguments();
		return view;
	}

	protected MediaService.AudioBinder getMediaController() {
		return ServiceManager.getService(StudyRecordManager.class).getMediaService();
	}

	/**
	 * Marks only the service's current item as playing, and only while the player is actually
	 * playing; every other item is cleared. With no service, no current item or an empty list, the
	 * flags are left as they came. It does not notify the adapter; both callers go on to
	 * loadTimepoints, which redraws the whole list.
	 */
	protected void syncPlayingState() {
		if (getMediaController() != null && getMediaController().getCurrentItem() != null && !ListUtil.isEmpty(videoList)) {
			CourseVideoResponse playingItem = getMediaController().getCurrentItem();
			for (CourseVideoResponse item : videoList) {
				if (item.getId() == playingItem.getId()) {
					item.setAudioPlaying(getMediaController().getPlayer().isPlaying());
				} else {
					item.setAudioPlaying(false);
				}
			}
		}
	}

	protected void loadArguments() {
		List<CourseVideoResponse> array = (List<CourseVideoResponse>) getArguments().getSerializable("arrayList");
		if (!ListUtil.isEmpty(array)) {
			sortBySequence(array);

			videoList.addAll(array);
		}
		// Defaults to 0 when the argument is missing; this id keys the study-record query and is
		// stamped on every item in loadTimepoints.
		knowledgeId = getArguments().getInt("knolwId");
		CourseDetailRequest request = LocalCacheUtils.getCourseDetailRequest();
		// With no cached request, courseId becomes an empty string and classId becomes 0, and both
		// are passed on to the quiz screen.
		courseId = request == null ? "" : request.getCourseId();
		classId = request == null ? 0 : request.getClassId();

		syncPlayingState();
		loadTimepoints();

		if (ListUtil.isEmpty(videoList)) {
			errorComponent.onNoData(getString(2131755688));
		}
	}

	protected void setListeners() {
		mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
			@Override
			public void onRefresh(TwinklingRefreshLayout refreshLayout) {
				super.onRefresh(refreshLayout);
				if (isNetworkError()) {
					ToastUtil.toast(getActivity(), getString(2131756582));
					refreshLayout.finishRefreshing();
					return;
				}
				// Only asks for a reload of the course detail; the spinner stays until
				// stopRefreshing is called.
				CourseDetailManager.getInstance().reload();
			}
		});
		adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				// The play view is throttled, so quick repeated taps are dropped before any other
				// check runs.
				if (view.getId() == 2131297254 && !ClickThrottle.allowByViewId(view)) {
					return;
				}

				if (!videoList.get(position).isFree() && isTrail) {// 试听模式下非免费条目不可用
					ToastUtil.toast(getActivity(), getString(2131755630));
					return;
				}
				if (view.getId() == 2131296942) {// 下载
					if (UserManager.getInstance().isAnonymous()) {
						ToastUtil.toast(getActivity(), getString(2131756066));
						return;
					}
					downloadItem(position);
				} else if (view.getId() == 2131297254 && getMediaController() != null) {
					playVideo(position); // 播放
				}
			}
		});
	}

	public void playVideo(int position) {
		CourseVideoResponse response = videoList.get(position);
		// A finished download plays without a network check; otherwise playback goes ahead only if
		// checkNetworkAllowed passes.
		if (adapter.getDownloadState(response) == DownloadIndicator.INDICATOR_STATE.FINISHED) {// 本地视频
			handleItemPlay(response, position);
		} else if (UiUtil.checkNetworkAllowed(getActivity(), false)) {// 判断条网络 和 是否允许网络
			handleItemPlay(response, position);
		}
	}

	/**
	 * Reads the saved records for knowledgeId on an IO scheduler and keys them by remark, which
	 * holds the item id as a string. On the main thread, each matched item takes the record's
	 * spent seconds as its timepoint, every item gets knowledgeId, and the whole list is redrawn.
	 * For example, an item with id 42 picks up the record whose remark is "42". Errors go to the
	 * default error consumer, so a failed query leaves the items unchanged.
	 */
	protected void loadTimepoints() {
		if (ListUtil.isEmpty(videoList)) {
			return;
		}

		// build video id -> record mapping
		Observable.create((ObservableOnSubscribe<Map<String, AnswerRecord>>) emitter -> {
			List<AnswerRecord> answerRecords = ServiceManager.getService(StudyRecordManager.class).queryRecords(knowledgeId);
			Map<String, AnswerRecord> mapping = new HashMap<>();
			for (AnswerRecord record : answerRecords) {
				// If several records share a remark, the one that comes later in the query result
				// wins.
				mapping.put(record.getRemark(), record);
			}
			emitter.onNext(mapping);
			emitter.onComplete();
		}).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
				.observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
				.subscribe(mapping -> {
					for (int i = 0; i < videoList.size(); i++) {
						CourseVideoResponse response = videoList.get(i);
						AnswerRecord record = mapping.get(response.getId() + "");
						if (record != null) {
							response.setCusTimepoint(record.getSpentSeconds());
						}
						response.setKnowledgeId(knowledgeId);
					}
					adapter.notifyDataSetChanged();
				}, Functions.ERROR_CONSUMER);
	}

	/**
	 * Sorts in place, ascending by sequence. Collections.sort is stable, so items with equal
	 * sequences keep their incoming order. The caller's own list is reordered.
	 */
	private void sortBySequence(List<CourseVideoResponse> list) {
		Collections.sort(list, new Comparator<CourseVideoResponse>() {
			@Override
			public int compare(CourseVideoResponse response1, CourseVideoResponse response2) {
				// 将返回结果中的video对象按sequence字段排序
				int sequence1 = response1.getSequence();
				int sequence2 = response2.getSequence();

				if (sequence1 < sequence2) {
					return -1;
				} else if (sequence1 == sequence2) {
					return 0;
				} else {
					return 1;
				}
			}
		});
	}

	/**
	 * toggleAudio must run before playPosition, because it reads the item the service held before
	 * the switch.
	 */
	public void playAudio(CourseVideoResponse videoResponse, int position) {
		toggleAudio(getMediaController().getCurrentItem(), position);
		getMediaController().playPosition(videoResponse.getId());
	}

	/**
	 * Before switching, the player's current position is saved as the timepoint of the item named
	 * by the cached record, so that row shows where the earlier playback stopped; after that the
	 * item either plays as audio or opens in the quiz screen.
	 */
	public void handleItemPlay(CourseVideoResponse videoResponse, int position) {
		// save video timepoint
		AnswerRecord currRecord = ServiceManager.getService(StudyRecordManager.class).getCachedRecord();
		if (currRecord != null) {
			int currentPos = getMediaController().getPlayer().getCurrentPosition();
			int recordIdx = indexOfId(String.valueOf(currRecord.getRemark()));
			if (recordIdx != -1) {
				updateTimepoint(videoList.get(recordIdx).getId(), currentPos);
			}
		}

		if (videoResponse.isAudio()) {
			playAudio(videoResponse, position);
		} else {
			openVideoQuiz(videoResponse);
		}
	}

	/**
	 * Tapping the row that is already current flips its flag; tapping another row clears the old
	 * row and sets the new one. For example, with the previous item at index 2, currIdx 2 flips
	 * row 2 and currIdx 5 clears row 2 and sets row 5. Passing -1 as currIdx only clears the
	 * previous row, as openVideoQuiz does.
	 */
	public void toggleAudio(CourseVideoResponse preItem, int currIdx) {
		int preIdx = preItem == null ? -1 : indexOfId(preItem.getId() + "");
		if (preIdx != -1 && preIdx == currIdx) {// 点击同一条音频
			// The new flag is the opposite of preItem's flag, which is the service's object, not
			// the list entry.
			videoList.get(preIdx).setAudioPlaying(!preItem.isAudioPlaying());
			adapter.notifyItemChanged(preIdx);
		} else {
			if (preIdx != -1) {// 重置之前的状态
				videoList.get(preIdx).setAudioPlaying(false);
				adapter.notifyItemChanged(preIdx);
			}
			if (currIdx != -1) {// 点击下一条音频
				videoList.get(currIdx).setAudioPlaying(true);
				adapter.notifyItemChanged(currIdx);
			}
		}
	}

	/**
	 * Id of the item last sent to the quiz screen, so the timepoint returned in onActivityResult
	 * is applied to that item.
	 */
	private int pendingQuizId;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 103 matches the request code used in openVideoQuiz; a missing extra gives 0, which sets
		// the item's timepoint to 0.
		if (requestCode == 103 && data != null) {
			int timeptInMs = data.getIntExtra("resTimePoint", 0);
			updateTimepoint(pendingQuizId, timeptInMs);
		}
	}

	public void openVideoQuiz(CourseVideoResponse videoResponse) {
		// Any playing audio is paused and its row cleared first, so it does not keep playing
		// behind the quiz screen.
		if (getMediaController().getPlayer().isPlaying()) {
			toggleAudio(getMediaController().getCurrentItem(), -1);
			getMediaController().pause();
		}

		pendingQuizId = videoResponse.getId();
		Intent intent = new Intent(getActivity(), VideoQuizActivity.class);
		intent.putExtra("pageName", getPageName());
		intent.putExtra("knowlVideo", videoResponse);
		intent.putExtra("knolwId", knowledgeId);
		intent.putExtra("courseId", courseId);
		intent.putExtra("classId", classId);

		startActivityForResult(intent, 103);
	}

	public void downloadItem(int position) {
		// The item is recorded in the download history whatever happens next; the download resumes
		// only when its state counts as stopped and the network check with true passes.
		CourseVideoResponse response = adapter.getItem(position);
		ServiceManager.getService(CourseVideoHistoryManager.class).recordCourseVideo(response);
		if (UiUtil.isStoppedState(adapter.getDownloadState(response))
				&& UiUtil.checkNetworkAllowed(getActivity(), true)) {
			adapter.resumeDownload(response);
		}
	}

	/**
	 * Unknown ids are ignored; only the matching row is redrawn.
	 */
	public void updateTimepoint(int videoId, int timePointInMs) {
		int idx = indexOfId(videoId + "");
		if (idx != -1) {
			videoList.get(idx).setCusTimepoint(timePointInMs);
			adapter.notifyItemChanged(idx);
		}
	}

	public void stopRefreshing() {
		mRefreshLayout.finishRefreshing();
	}

	/**
	 * A null or empty list shows the empty state and keeps the current items instead of clearing
	 * them. Otherwise the list is sorted, replaces the items, and goes through the same
	 * playing-state and timepoint steps as loadArguments.
	 */
	public void setVideos(List<CourseVideoResponse> mediaList) {
		if (ListUtil.isEmpty(mediaList)) {
			errorComponent.onNoData(getString(2131755688));
			return;
		}

		sortBySequence(mediaList);

		errorComponent.hideError();
		videoList.clear();
		videoList.addAll(mediaList);
		syncPlayingState();
		loadTimepoints();
	}

	/**
	 * Linear search that compares ids as strings and returns the first match, or -1 if there is
	 * none; callers turn int ids into strings with + "".
	 */
	protected int indexOfId(String id) {
		for (int i = 0; i < videoList.size(); i++) {
			if (id.equals(videoList.get(i).getId() + "")) {
				return i;
			}
		}

		return -1;
	}

}
