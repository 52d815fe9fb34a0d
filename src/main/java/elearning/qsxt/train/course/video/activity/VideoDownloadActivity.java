/*
 * Shows a download page for the videos of one course and class. It reads the video list from
 * VideoActivity's static list, renders chapter headings and one download row per video, and lets a
 * top-right menu start, pause or delete all downloads. Download rows are cached in a static map
 * keyed by course and class, so reopening the page reuses the same views and their tasks instead
 * of building new ones. onCreate reads the intent ids before initView and initData, and every bulk
 * action looks up the map that showMaterialView stores for this class.
 */
package elearning.qsxt.train.course.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.common.App;
import elearning.qsxt.common.framwork.activity.extend.BasicActivity;
import elearning.qsxt.common.more.setting.manager.SettingManager;
import elearning.qsxt.common.titlebar.DefaultTitlebarLPressedListener;
import elearning.qsxt.train.clazz.model.Video;
import elearning.qsxt.train.common.broadcast.ConnectionChangedReceiver;
import elearning.qsxt.train.common.dialog.ConfirmDialog;
import elearning.qsxt.train.course.materail.view.MaterialMenuView;
import elearning.qsxt.train.course.video.view.HlsDownloadMaterialView;
import elearning.qsxt.train.mine.activity.SettingsActivity;
import elearning.qsxt.utils.localserver.msf.config.ResourceFactory;
import elearning.qsxt.utils.player.streammediaplayer.model.M3U8File;
import com.obrario.libcommon.utils.ViewHolder;
import elearning.common.utils.download.DownloadTask;
import elearning.qsxt.utils.util.download.DownloadTaskManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Description:视频下载页
 */
public class VideoDownloadActivity extends BasicActivity {
    /**
     * Outlives each activity instance. The outer key is courseId_classId and the inner key is
     * courseId_fileName; for example, course "c1" and class "k2" give "c1_k2", and file "a.mp4"
     * gives "c1_a.mp4". The LinkedHashMap keeps rows in list order for the bulk actions.
     */
    private static HashMap<String, LinkedHashMap<String, HlsDownloadMaterialView>> downMaterialViewMap = new HashMap<>();//key = courseId_classId, value = 各视频的下载视图（key = courseId_fileName）
    private LinearLayout downloadContainer;
    private List<Video> mVideoList = new ArrayList<>();
    private String mCourseId;
    private String mClassId;
    private String videoFloder;
    private MaterialMenuView menuView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both ids must be read before initData, because every map key is built from them; a
        // missing extra is null and the key then contains the text "null".
        mClassId = getIntent().getStringExtra("classId");
        mCourseId = getIntent().getStringExtra("courseId");

        // Target folder for non-HLS files; the trailing slash lets initDownloadTask append the
        // file name directly.
        videoFloder = ResourceFactory.BASE_PATH_ON_SDCARD_PEIXUN_VIDEO + "/";

        // The right title element toggles the action menu, and the left one closes the page.
        titleBar.setElementPressedListener(new DefaultTitlebarLPressedListener() {
            @Override
            public void rightPressed() {
                if (menuView.isShowing())
                    menuView.hide();
                else
                    menuView.show();
            }

            @Override
            public void leftPressed() {
                finish();
            }
        });

        // initView must run first, because initData can reach showMaterialView, which adds rows to
        // the container found there.
        initView();
        initData();
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.video_download_container;
    }

    @Override
    protected String getTitleName() {
        return "下载";
    }

    @Override
    protected void initLogics() {

    }

    private void initView() {
        downloadContainer = (LinearLayout) findViewById(R.id.material_download_container);

        menuView = new MaterialMenuView(this);
        menuView.setOnMenuClickListener(new MaterialMenuView.OnMenuClickListener() {
            @Override
            public void onMenuClickListener(MaterialMenuView.MENU_TYPE menuType) {
                Log.e("onMenuClickListener", menuType.name());
                // Any menu type other than DOWNLOAD or PAUSE is treated as delete.
                if (menuType == MaterialMenuView.MENU_TYPE.DOWNLOAD) {
                    videoDownAuthority();
                } else if (menuType == MaterialMenuView.MENU_TYPE.PAUSE) {
                    stopDownloadAll();
                } else {
                    deleteDownloadAll();
                }
            }
        });
        ((RelativeLayout) findViewById(R.id.material_menu)).addView(menuView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    private void initData() {
        style_2.rightElementStyle = 14;
        titleBar.updateTitleBar(style_2);
        // Uses the same list object that VideoActivity holds statically. A null or empty list
        // closes the page with a toast, and in that case no map entry is stored for this class.
        mVideoList = VideoActivity.mVideoList;
        if (mVideoList == null || mVideoList.size() == 0) {
            Toast.makeText(this, "下载列表获取失败，请重试", Toast.LENGTH_LONG).show();
            finish();
        } else {
            showMaterialView();
        }
    }

    private void showMaterialView() {

        // Null on the first visit for this course and class; the map is created lazily below.
        LinkedHashMap<String, HlsDownloadMaterialView> viewMap = downMaterialViewMap.get(mCourseId + "_" + mClassId);

        for (Video video : mVideoList) {
            // Non-end nodes are headings, built as a fresh text row indented by level and never
            // cached. For example, with a step of 10 px and level 2, the left padding is
            // getPxSize(10) plus 20.
            if (!video.isEndNode()) {
                View convertView = LayoutInflater.from(this).inflate(R.layout.video_download_item, null);
                TextView title = ViewHolder.get(convertView, R.id.video_title);
                title.setText(video.getName());
                int paddingStep = getResources().getDimensionPixelSize(R.dimen.video_item_padding);
                title.setPadding(App.getScreenParams().getPxSize(paddingStep) + video.getLevel() * paddingStep, 0, 0, 0);
                downloadContainer.addView(convertView);
            } else {
                // Content ending in htm or html gets no download row.
                if (video.getContentUrl().toLowerCase(Locale.getDefault()).endsWith("htm") || video.getContentUrl().toLowerCase(Locale.getDefault()).endsWith("html"))
                    continue;
                if (viewMap == null) {
                    viewMap = new LinkedHashMap<String, HlsDownloadMaterialView>();
                }
                // A cached row is reused when one exists. Otherwise a download task is attached
                // only if the video lacks one, so an existing task is kept.
                HlsDownloadMaterialView downloadView = viewMap.get(mCourseId + "_" + video.getFileName());
                if (downloadView == null) {
                    if (video.getDownloadTask() == null) {
                        video.setDownloadTask(initDownloadTask(video));
                    }

                    downloadView = new HlsDownloadMaterialView(this, video, mCourseId);
                    viewMap.put(mCourseId + "_" + video.getFileName(), downloadView);
                }
                // A cached row can still be attached to the container of an earlier instance, and
                // a view can have only one parent, so it is detached before being added here.
                if (downloadView.getParent() != null) {
                    ViewGroup parent = (ViewGroup) downloadView.getParent();
                    parent.removeView(downloadView);
                }
                downloadContainer.addView(downloadView);
            }
        }
        // A map is stored even when every video was skipped, so the bulk actions find a non-null
        // entry.
        if (viewMap == null) {
            viewMap = new LinkedHashMap<String, HlsDownloadMaterialView>();
        }
        downMaterialViewMap.put(mCourseId + "_" + mClassId, viewMap);
    }

    /**
     * 初始化下载任务
     *
     * @param video :要下载的视频
     * @return
     */
    protected DownloadTask initDownloadTask(Video video) {
        DownloadTask downloadTask = null;
        // HLS playlists are resolved through M3U8File for the remote URL and the local path, and
        // the task is marked isInit. Any other URL is saved under videoFloder by file name with
        // byte-encoded storage.
        if (video.getContentUrl().toLowerCase().endsWith(".m3u8")) {
            M3U8File file = new M3U8File(video.getContentUrl());
            downloadTask = DownloadTaskManager.getInstance(this).init(file.getUrl(), file.getAbsolutePath());
            downloadTask.isInit = true;
        } else {
            downloadTask = DownloadTaskManager.getInstance(this).init(video.getContentUrl(), videoFloder + video.getFileName());
            downloadTask.saveType = DownloadTask.SaveType.BYTE_ENCODE;
        }
        return downloadTask;
    }

    /**
     * 下载前检查网络状态及仅wifi下载设置
     */
    private void videoDownAuthority() {
        // Status 0 reports no connection and stops here, and status 1 downloads at once. Any other
        // status downloads only if the only-wifi setting is off; otherwise it offers the settings
        // dialog.
        int curNet = ConnectionChangedReceiver.getNetStatus(this);
        if (curNet == 0) {
            Toast.makeText(this, "当前无网络连接，请检查网络是否连接", Toast.LENGTH_LONG).show();
        } else if (curNet == 1) {
            startDownloadAll();
        } else {
            boolean downloadOnlyWifi = SettingManager.getIntance(this).isDownloadOnlyWifi();
            if (downloadOnlyWifi) {
                showSettingDialog("非wifi下禁止下载视频，修改设置？");
            } else {
                startDownloadAll();
            }
        }
    }

    /**
     * 弹窗,提示转到设置界面修改缓存设置
     */
    private void showSettingDialog(String string) {
        ConfirmDialog dlg = new ConfirmDialog(this, string);
        dlg.show();
        // The positive button opens SettingsActivity, and the cancel listener is empty.
        dlg.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VideoDownloadActivity.this, SettingsActivity.class);
                startActivity(intent);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dlg.setButton("设置", "取消");
    }

    private void startDownloadAll() {
        // Starts only rows that are neither finished nor already downloading, so repeated taps do
        // not restart running tasks.
        Iterator<Map.Entry<String, HlsDownloadMaterialView>> iterator = downMaterialViewMap.get(mCourseId + "_" + mClassId).entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, HlsDownloadMaterialView> entry = iterator.next();
            HlsDownloadMaterialView downloadView = entry.getValue();
            if (!downloadView.isFinishDownload() && !downloadView.isDownloading()) {
                downloadView.download();
            }
        }
    }

    private void stopDownloadAll() {
        Iterator<Map.Entry<String, HlsDownloadMaterialView>> iterator = downMaterialViewMap.get(mCourseId + "_" + mClassId).entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, HlsDownloadMaterialView> entry = iterator.next();
            HlsDownloadMaterialView downloadView = entry.getValue();
            // Stops both running and queued rows; finished rows are left alone.
            if (downloadView.isDownloading() || downloadView.isWaitingForDownload()) {
                downloadView.stopDownload();
            }
        }
    }

    private void deleteDownloadAll() {
        Iterator<Map.Entry<String, HlsDownloadMaterialView>> iterator = downMaterialViewMap.get(mCourseId + "_" + mClassId).entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, HlsDownloadMaterialView> entry = iterator.next();
            HlsDownloadMaterialView downloadView = entry.getValue();
            // Only finished downloads have their files deleted; running or partial ones are
            // untouched.
            if (downloadView.isFinishDownload()) {
                downloadView.deleteFile();
            }
        }
    }
}
