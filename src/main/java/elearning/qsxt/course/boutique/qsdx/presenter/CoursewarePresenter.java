/*
 * Manages a course's video list. onViewCreated copies the videos from CourseDetailManager and
 * shows them, selectVideo switches the inline selection, and playVideo opens the full player. The
 * DownloadManager singleton's current index holds the id of the selected or playing video, and
 * selectVideo compares against it to tell a new pick from a repeat tap. A new selection and a
 * player start both check that the video has a URL and is free or allowed by isPaused, then start
 * a study record with the value 31.
 */
package elearning.qsxt.course.boutique.qsdx.presenter;

import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libbase.bll.ServiceManager;

import elearning.CApplication;
import elearning.bean.response.CourseVideoResponse;
import elearning.qsxt.common.studyrecord.StudyRecordManager;
import elearning.qsxt.course.boutique.qsdx.activity.CourseVideoPlayerActivity;
import elearning.qsxt.course.contract.VideoListPresenter;
import elearning.qsxt.course.contract.VideoListView;
import elearning.qsxt.course.contract.VideoSelectCallback;
import elearning.qsxt.course.coursecommon.model.CourseDetailManager;
import elearning.qsxt.course.download.DownloadManager;
import elearning.qsxt.course.download.ScrollStateNotifier;
import elearning.qsxt.utils.misc.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class CoursewarePresenter extends BasicPresenter<VideoListView>
        implements VideoListPresenter {

    /**
     * Indexed by list position in playVideo and selectVideo. It is filled only in onViewCreated,
     * so that method must run first.
     */
    private final List<CourseVideoResponse> videos = new ArrayList<>();

    private final FragmentActivity activity;

    private final ScrollStateNotifier downloadManager;

    private final DownloadManager playbackManager;

    /**
     * The last video passed to selectVideo that got past the checks. A non-null value means a
     * previous record is uploaded before switching.
     */
    private CourseVideoResponse currentVideo;

    public CoursewarePresenter(FragmentActivity activity) {
        this.activity = activity;
        downloadManager = ScrollStateNotifier.getInstance();
        playbackManager = DownloadManager.getInstance();
    }

    private void recordVideoStudy(int id) {
        StudyRecordManager recordManager =
                ServiceManager.getService(StudyRecordManager.class);
        recordManager.startRecordById(id, 31);
    }

    public void playVideo(int position, String url, boolean isLocalVideo) {
        final CourseVideoResponse video = videos.get(position);
        startPlayer(video, url, isLocalVideo);
    }

    public void onViewCreated() {
        videos.clear();
        // A null or empty manager list leaves videos empty, and the view is still shown that empty
        // list.
        if (!ListUtil.isEmpty(CourseDetailManager.getInstance().getVideos())) {
            videos.addAll(CourseDetailManager.getInstance().getVideos());
        }
        getView().showVideoList(videos);
    }

    public void selectVideo(int position) {
        final CourseVideoResponse video = videos.get(position);
        // The stored index is compared with the video id. For example, tapping the video with id
        // 12 while 12 is stored takes the reset branch, with no checks.
        if(DownloadManager.getInstance().getCurrentIndex() != video.getId()) {
            if (TextUtils.isEmpty(video.getUrl())) {
                getView().showVideoListError("视频资源不存在");
                return;
            }
            if (!video.isFree() && !playbackManager.isPaused()) {
                getView().showVideoListError(
                        CApplication.getAppContext().getString(2131755517));
                return;
            }
            // The callbacks run only when the view implements VideoSelectCallback; the index and
            // study record below are updated either way.
            if(getView() instanceof VideoSelectCallback) {
                if(currentVideo != null) {
                    // 切换前保存上次视频播放记录
                    StudyRecordManager recordManager =
                            ServiceManager.getService(StudyRecordManager.class);
                    // The previous video's record is uploaded before the view switches to the new
                    // video.
                    recordManager.uploadRecord(0);
                }
                ((VideoSelectCallback)getView()).onVideoSelected(video);
            }
            DownloadManager.getInstance().setCurrentIndex(video.getId());
            recordVideoStudy(video.getId());
        } else {
            if(getView() instanceof VideoSelectCallback) {
                ((VideoSelectCallback)getView()).onVideoReset();
            }
        }
        // Set on both the new-selection and the reset paths, but not when a check above returns
        // early.
        currentVideo = video;
    }

    private void startPlayer(CourseVideoResponse video, String videoUrl, boolean isLocalVideo) {
        if (TextUtils.isEmpty(video.getUrl())) {
            getView().showVideoListError("视频资源不存在");
            return;
        }
        if (!video.isFree() && !playbackManager.isPaused()) {
            getView().showVideoListError(
                    CApplication.getAppContext().getString(2131755517));
            return;
        }
        // A local file skips the network check. Otherwise UiUtil.checkNetworkAllowed must allow
        // playback, and a refusal starts nothing.
        if (isLocalVideo || UiUtil.checkNetworkAllowed(activity, false)) {
            DownloadManager.getInstance().setCurrentIndex(video.getId());
            recordVideoStudy(video.getId());
            final Intent intent = new Intent(activity, CourseVideoPlayerActivity.class);
            // The URL passed in is what plays, while the emptiness check above looks at
            // video.getUrl().
            intent.putExtra("videoUrl", videoUrl);
            intent.putExtra("videoName", video.getName());
            intent.putExtra("isFromCourseWare", true);
            intent.putExtra("hasCatalog", true);
            intent.putExtra("isLocalVideo", isLocalVideo);
            intent.putExtra("contentId", video.getId());
            intent.putExtra("isPaid", playbackManager.isPaused());
            // Started for result with request code 101.
            activity.startActivityForResult(intent, 101);
        }
    }

    public void notifyScrollState(ScrollStateNotifier.ScrollState scrollState) {
        downloadManager.notifyScrollState(scrollState);
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void unsubscribe() {
    }
}
