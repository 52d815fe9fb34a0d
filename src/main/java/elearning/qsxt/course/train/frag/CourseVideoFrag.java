/*
 * Shows the course's video catalogue as a collapsible tree, flattened into one RecyclerView list.
 * The fragment registers with CourseDetailManager in onViewCreated. Each onDone rebuilds the
 * visible list from the top-level tree, resets expand flags and loads study durations. Tapping an
 * item plays it if it has a URL; otherwise it expands or collapses the item by inserting or
 * removing its children in the flat list. A separate child view controls downloads. The last
 * played video id is saved under a cache key, and the adapter highlights it.
 */
package elearning.qsxt.course.train.frag;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrario.libcommon.download.DownloadIndicator;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.view.refresh.RefreshListenerAdapter;
import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;
import com.obrario.libbase.bll.ServiceManager;

import elearning.SchedulerHelper;
import elearning.bean.request.BaseStudyRecord;
import elearning.bean.response.CourseVideoResponse;
import elearning.qsxt.common.analytics.TrackedFragment;
import elearning.qsxt.common.dialog.CommonDialogs;
import elearning.qsxt.common.callback.DoneCallback;
import elearning.qsxt.common.swipe.SwipeTouchListener;
import elearning.qsxt.common.studyrecord.StudyRecordManager;
import elearning.qsxt.course.adapter4.CourseVideoAdapter;
import elearning.qsxt.course.coursecommon.model.CourseDetailManager;
import elearning.qsxt.mine.download2.DownloadWifiSettings;
import elearning.qsxt.qiniu.PlaybackActivity;
import elearning.qsxt.utils.StudyProgressCache;
import elearning.qsxt.utils.cache.GlobalCache;
import elearning.qsxt.utils.misc.ResourceUtils;
import elearning.qsxt.utils.misc.UiUtil;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题培训课程目录页面
 *
 */
public class CourseVideoFrag extends TrackedFragment implements DoneCallback {

	/**
	 * Flat list the adapter renders: top-level nodes plus the inserted children of expanded nodes.
	 * The adapter gets this same object, so every change must be followed by a notify call.
	 */
	private final List<CourseVideoResponse> responses = new ArrayList<>();
	/**
	 * Every video at any depth, replaced on each onDone and used for resetting flags and applying
	 * study durations.
	 */
	private List<CourseVideoResponse> allResponses = new ArrayList<>();
	private int selectedId;
	private String cacheKey;
	private CourseVideoAdapter adapter;
	/**
	 * The offline dialog is shown until the user confirms it once; after that, offline plays in
	 * this fragment start without it.
	 */
	private boolean showNetworkTip = true;

	protected ErrorMsgComponent errorMsg;
	TwinklingRefreshLayout refreshLayout;
	RecyclerView mRecyclerView;
	RelativeLayout mContainer;

	private void collapseVideo(CourseVideoResponse video) {
		// 移除当前数据集中所有与该youke相关的子节点
		responses.removeAll(collectDescendants(video));

		// 修改该项youke的 isLastOne 属性
		int index = responses.indexOf(video);
		// Starts as true for the end of the list or a following top-level item. This method is
		// only reached for a node that has children, so a following child item always yields false
		// here.
		boolean lastOne = true;
		if (index < responses.size() - 1) {
			final CourseVideoResponse nextVideo = responses.get(index + 1);
			if (nextVideo.getParentId() != 0) {
				// 下一项仍是子节点，且它没有子节点或当前项有子节点时，当前项不是最后一项
				lastOne = !(ListUtil.isEmpty(nextVideo.getChildVideoList())
						|| !ListUtil.isEmpty(video.getChildVideoList()));
			}
		}
		video.setLastOne(lastOne);
		adapter.notifyDataSetChanged();
	}

	/**
	 * A download that is not stopped is always passed to pauseDownload; a stopped one only if
	 * checkNetworkAllowed passes.
	 */
	private void downloadVideo(int index) {
		final CourseVideoResponse video = responses.get(index);
		if (!UiUtil.isStoppedState(adapter.getDownloadState(video))
				|| UiUtil.checkNetworkAllowed(getActivity(), false)) {
			adapter.pauseDownload(video);
		}
	}

	/**
	 * Inserts only the direct children right after the node; grandchildren appear only when a
	 * child is expanded in turn.
	 */
	private void expandChildren(CourseVideoResponse youke) {
		youke.setLastOne(false);
		int index = responses.indexOf(youke);
		index++;
		final List<CourseVideoResponse> children = youke.getChildVideoList();
		final int cnt = youke.getChildVideoList().size();
		for (int i = 0; i < cnt; i++) {
			final CourseVideoResponse video = children.get(i);
			responses.add(index + i, video);

			if (i == cnt - 1) {
				// 计算展开后最后一个子项的 lastOne 属性
				boolean lastOne = true;
				// Moves index to the slot after the inserted block. For example, a node at 2 with
				// 3 children fills 3, 4 and 5, and index becomes 3 + 3 = 6.
				index += cnt;
				if (index != responses.size()) {
					final CourseVideoResponse nextYouke = responses.get(index);
					// 下一项仍是子节点，且它没有子节点或当前项有子节点时，当前项不是最后一项
					if (nextYouke.getParentId() != 0) {
						// The last child stays lastOne unless the next item is a child that has
						// children of its own and this last child has none.
						lastOne = !(ListUtil.isEmpty(nextYouke.getChildVideoList())
								|| !ListUtil.isEmpty(video.getChildVideoList()));
					}

				}
				video.setLastOne(lastOne);
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Returns every descendant depth first, not only those shown, and marks each as collapsed so a
	 * later expand starts closed. removeAll then drops whichever of them are in the flat list.
	 */
	private List<CourseVideoResponse> collectDescendants(CourseVideoResponse video) {
		final List<CourseVideoResponse> allDescendants = new ArrayList<>();
		final List<CourseVideoResponse> children = video.getChildVideoList();
		final int cnt = children.size();
		for (int i = 0; i < cnt; i++) {
			final CourseVideoResponse child = children.get(i);
			child.setExpand(false);
			allDescendants.add(child);
			if (!ListUtil.isEmpty(child.getChildVideoList())) {
				allDescendants.addAll(collectDescendants(child));
			}
		}
		return allDescendants;
	}

	private void playVideo(CourseVideoResponse video) {
		String videoUrl = null;
		boolean encrypted = false;
		// A finished download plays from its local path, flagged as encrypted; otherwise the
		// stream URL is used and playback needs DownloadWifiSettings to allow it, or the method
		// returns without feedback.
		if (adapter.getDownloadState(video) == DownloadIndicator.INDICATOR_STATE.FINISHED) {
			videoUrl = adapter.getDownloadPath(video);
			encrypted = true;
		} else {
			if (!DownloadWifiSettings.getInstance().canDownload(getActivity())) {
				return;
			}
			videoUrl = video.getUrl();
			if (NetReceiver.isMobile(getActivity()))
				showToastMessage("您正在使用流量播放视频");
		}
		Intent intent = new Intent(getActivity(), PlaybackActivity.class);
		intent.putExtra("pageName", "CoursewareDetailPage");
		intent.putExtra("videoUrl", videoUrl);
		intent.putExtra("videoName", video.getName());
		intent.putExtra("contentId", video.getId() + "");
		intent.putExtra("videoEncryptStatus", encrypted);
		intent.putExtra("needContinue", true);
		// The intent is built before this check so the dialog's confirm callback can launch the
		// same one.
		if (NetReceiver.isNetworkError(getActivity())) {
			if (showNetworkTip) {
				String title = "学习记录";
				String msg = getString(2131756758);
				String positive = ResourceUtils.getString(2131756201);

                CommonDialogs.showTitledDialog(getActivity(), title
                        , msg
                        , positive
                        , () -> {
                    showNetworkTip = false;
                    startPlayback(intent, video);
                });
			} else {
				startPlayback(intent, video);
			}
		} else {
			startPlayback(intent, video);
		}
	}

	private int loadSelectedId() {
		return GlobalCache.getIntValue(cacheKey);
	}

	private void saveSelectedId(int selectedId) {
		GlobalCache.setInt(cacheKey, selectedId);
	}

	/**
	 * The id is saved and passed to the adapter before launch so the highlight survives the trip.
	 * A study record with content type 22 is started. The activity, not the fragment, launches
	 * with request code 10001, so the result goes to the activity's onActivityResult.
	 */
	private void startPlayback(Intent intent, CourseVideoResponse video) {
		selectedId = video.getId();
		saveSelectedId(selectedId);
		adapter.setSelectedId(selectedId);
		ServiceManager.getService(StudyRecordManager.class).startRecordById(video.getId(), 22);

		getActivity().startActivityForResult(intent, 10001);
	}

	/**
	 * A URL takes precedence over children; a node without children only flips its flag and
	 * redraws its own row.
	 */
	private void toggleExpand(int index) {
		final CourseVideoResponse video = responses.get(index);
		if (video.videoUrlIsNotEmpty()) {
			// 播放视频
			playVideo(video);
		} else if (video.isExpand()) {
			// 折叠视频
			video.setExpand(false);
			if (ListUtil.isEmpty(video.getChildVideoList())) {
				adapter.notifyItemChanged(index);
			} else {
				collapseVideo(video);
			}
		} else {
			// 展开视频
			video.setExpand(true);
			if (ListUtil.isEmpty(video.getChildVideoList())) {
				adapter.notifyItemChanged(index);
			} else {
				expandChildren(video);
			}
		}
	}

	private void initView() {
		// Needs cacheKey, which onViewCreated sets before calling this.
		selectedId = loadSelectedId();
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		mRecyclerView.setHasFixedSize(true);
		errorMsg = new ErrorMsgComponent(getActivity(), mContainer);
		adapter = new CourseVideoAdapter(responses, this);
		adapter.setSelectedId(selectedId);
		mRecyclerView.setAdapter(adapter);
		// Fills the list right away from whatever the manager holds, without waiting for a
		// callback.
		onDone();
	}

	private void initListeners() {
		refreshLayout.setEnableLoadmore(false);
		refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
			@Override
			public void onRefresh(TwinklingRefreshLayout refreshLayout) {
				// Offline, the spinner is stopped here; online, reload runs and onDone stops the
				// spinner.
				if (isNetworkError()) {
					showToastMessage(CourseVideoFrag.this.getString(2131756582));
					refreshLayout.finishRefreshing();
				} else {
					CourseDetailManager.getInstance().reload();
				}
			}
		});
		adapter.setOnItemChildClickListener((adapter, view, position) -> {
			// Skips clicks reported without a valid adapter position, such as -1.
			if (position >= 0) {
				switch (view.getId()) {
					case 2131296942:
						downloadVideo(position);
						break;
					case 2131296784:
						toggleExpand(position);
						break;
					default:
						break;
				}
			}
		});
		// Tapping this child view removes the item's download controller from the adapter and
		// redraws the row.
		adapter.addChildClickListeners(
				(position, view) -> {
					CourseVideoResponse video = adapter.getItem(position);
					adapter.removeController(video);
					adapter.notifyItemChanged(position);
				},
				new int[]{2131296894});

		// A row can be swiped only when its download progress is above 0.
		SwipeTouchListener.attach(mRecyclerView,
				position -> {
					CourseVideoResponse video = adapter.getItem(position);
					return adapter.getDownloadProgress(video) > 0;
				});
	}

	/**
	 * Loads records for content type 22 off the main thread and sums the durations for each video
	 * id, using the id as a string key. For example, records of 120 and 300 give 420. Only videos
	 * found in allResponses are updated.
	 */
	private void loadStudyDuration() {
		ServiceManager.getService(StudyRecordManager.class).
				loadRecordMap(22)
				.subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
				.observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
				.subscribe(readRecords -> {
					if (readRecords == null || readRecords.size() == 0)
						return;
					if (ListUtil.isEmpty(allResponses))
						return;
					for (CourseVideoResponse video : allResponses) {
						List<BaseStudyRecord> records = readRecords.get(video.getId() + "");
						if (ListUtil.isEmpty(records))
							continue;
						long duration = 0;
						for (BaseStudyRecord readRecord : records) {
							duration += readRecord.getDuration();
						}
						if (video.getStudyDuration() != duration) {
							video.setStudyDuration(duration);
						}
					}
					adapter.notifyDataSetChanged();
				}, throwable -> {
				});
	}

	private void resetVideoStates() {
		// Runs on every onDone so flags from earlier expansions do not carry into the rebuilt
		// list, which starts fully collapsed.
		for (CourseVideoResponse video : allResponses) {
			video.setExpand(false);
			video.setLastOne(false);
		}
	}

	@Override
	public void onDone() {
		// Manager callbacks can arrive after the view is gone, when the bound views are no longer
		// usable.
		if (isViewDestroyed) {
			return;
		}
		refreshLayout.finishRefreshing();
		errorMsg.hideLoading();
		responses.clear();
		// Only the top-level nodes go into the visible list; allResponses holds the flat set of
		// all videos.
		List<CourseVideoResponse> list = CourseDetailManager.getInstance().getVideoTree();
		allResponses = CourseDetailManager.getInstance().getVideos();
		if (ListUtil.isEmpty(list)) {
			errorMsg.onNoData((String) null);
		} else {
			responses.addAll(list);
			resetVideoStates();
			loadStudyDuration();
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroyView() {
		// Stops the manager from calling onDone for a view that no longer exists.
		CourseDetailManager.getInstance().removeListener(this);
		super.onDestroyView();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Registers first, then sets cacheKey, which initView needs; initListeners needs the
		// adapter that initView creates.
		CourseDetailManager.getInstance().addListener(this);
		cacheKey = StudyProgressCache.peixunLastStudyKey(22);
		initView();
		initListeners();
	}

	@Override
	protected int getLayoutId() {
		return 2131493087;
	}
}
