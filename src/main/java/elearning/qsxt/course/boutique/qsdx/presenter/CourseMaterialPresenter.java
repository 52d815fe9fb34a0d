/*
 * Handles taps on a course's material list. Videos go to the in-app player; other files open
 * through MaterialOnlineActivity, which downloads them first when they are not already stored.
 * getMaterials pulls the list from CourseDetailManager and must run before any click, since
 * onItemClick indexes that list. Access checks come from the view and from the DownloadManager
 * singleton's isPaused, which is also passed to the player as isPaid. Opening a video starts a
 * study record with the value 32 before the player starts.
 */
package elearning.qsxt.course.boutique.qsdx.presenter;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrario.libbase.bll.ServiceManager;

import elearning.CApplication;
import elearning.bean.response.CourseMaterialResponse;
import elearning.qsxt.common.dialog.CommonDialogs;
import elearning.qsxt.common.download.DownloadItem;
import elearning.qsxt.common.utils.DownloadHelper;
import elearning.qsxt.common.permission.PermissionDialogs;
import elearning.qsxt.common.studyrecord.StudyRecordManager;
import elearning.qsxt.course.boutique.qsdx.activity.CourseVideoPlayerActivity;
import elearning.qsxt.course.boutique.qsdx.activity.MaterialOnlineActivity;
import elearning.qsxt.course.contract.VideoPresenter;
import elearning.qsxt.course.contract.VideoView2;
import elearning.qsxt.course.coursecommon.model.CourseDetailManager;
import elearning.qsxt.course.download.DownloadManager;
import elearning.qsxt.course.download.ScrollStateNotifier;
import elearning.qsxt.utils.filetype.FileTypeUtil;

import java.util.ArrayList;
import java.util.List;

public class CourseMaterialPresenter extends BasicPresenter<VideoView2> implements VideoPresenter {

    private final FragmentActivity activity;

    /**
     * Used only to forward scroll states from notifyScrollState.
     */
    private final ScrollStateNotifier downloadManager;

    private final DownloadManager playbackManager;

    /**
     * Replaced by the manager's list in getMaterials; onItemClick indexes it by adapter position,
     * so getMaterials must run first.
     */
    private List<CourseMaterialResponse> materials = new ArrayList<>();

    public CourseMaterialPresenter(FragmentActivity activity) {
        this.activity = activity;
        downloadManager = ScrollStateNotifier.getInstance();
        playbackManager = DownloadManager.getInstance();
    }

    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Clicks are refused while the view reports isVideoReady, with a toast from a string
        // resource.
        if (getView().isVideoReady()) {
            showToast(activity.getResources().getString(2131756582));
            return;
        }
        final CourseMaterialResponse material = materials.get(position);
        // A non-free item is blocked only when isPaused is false; free items always pass this
        // check.
        if (!material.isFree() && !playbackManager.isPaused()) {
            showToast(CApplication.getAppContext().getString(2131755517));
            return;
        }
        if (TextUtils.isEmpty(material.getUrl())) {
            showToast("暂无资料");
            return;
        }
        // The file suffix decides the path. Anything not recognised as video is handled as a
        // document.
        boolean isVideo = FileTypeUtil.isVideo(material.getSuffix());
        if (isVideo) {
            playVideo(material.getId(), material.getUrl(), material.getNameWithoutSuffix());
        } else {
            // The adapter's item at the same position is cast to the common DownloadItem type to
            // ask DownloadHelper whether it is already stored. A stored file opens without a
            // download.
            final DownloadItem item = (DownloadItem) adapter.getItem(position);
            boolean isDownloaded = DownloadHelper.getInstance().isDownloaded(item, true);
            downloadThenOpen(material, !isDownloaded);
        }
    }

    public List<CourseMaterialResponse> getMaterials() {
        // The field is replaced by the manager's list, not copied, so later clicks index exactly
        // the list returned here.
        materials = CourseDetailManager.getInstance().getMaterials();
        return materials;
    }

    private void openMaterial(CourseMaterialResponse material, boolean isFromNet) {
        // isFromNet becomes needDownload, so the opened page downloads only files not found
        // locally. Each open also asks for a study record.
        elearning.qsxt.course.download.DownloadItem item =
                new elearning.qsxt.course.download.DownloadItem("CourseMaterialDetailPage", material);
        item.setCreateStudyRecord(true);
        item.setNeedDownload(isFromNet);
        Intent intent = MaterialOnlineActivity.createMaterialIntent(activity, item);
        // Started for result with request code 10004.
        activity.startActivityForResult(intent,
                10004);
    }

    private void downloadThenOpen(final CourseMaterialResponse material, boolean isFromNet) {
        if (isFromNet) {
            // Storage write permission is requested only on the download path. The material opens
            // from the grant callback.
            PermissionDialogs.requestPermissions(activity, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, () -> openMaterial(material, true));
        } else {
            openMaterial(material, false);
        }
    }

    private void playVideo(final int contentId, final String videoUrl, final String videoName) {
        // When isVideoPaused and isVideoPlaying are both true, a settings dialog is shown and
        // playback does not start. When only isVideoPaused is true, a toast warns about mobile
        // data use and playback continues.
        if (getView().isVideoPaused()) {
            if (getView().isVideoPlaying()) {
                CommonDialogs.showPlaySettingsDialog(activity,
                        activity.getResources().getString(2131756644));
                return;
            } else {
                showToast("您正在使用流量观看视频");
            }
        }
        // The study record is started before the player activity opens.
        recordStudy(contentId);
        startVideoPlayer(videoUrl, videoName, contentId);
    }

    private void startVideoPlayer(String url, String name, int id) {
        final Intent intent = new Intent(activity, CourseVideoPlayerActivity.class);
        intent.putExtra("videoUrl", url);
        intent.putExtra("videoName", name);
        intent.putExtra("contentId", id);
        intent.putExtra("hasCatalog", false);
        intent.putExtra("isPaid", playbackManager.isPaused());
        intent.putExtra("pageName", "PlusVideoDetailPage");
        activity.startActivity(intent);
    }


    private void showToast(String message) {
        getView().showToastMessage(message);
    }

    private void recordStudy(int lid) {
        StudyRecordManager recordManager = ServiceManager.getService(StudyRecordManager.class);
        recordManager.startRecordById(lid, 32);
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
