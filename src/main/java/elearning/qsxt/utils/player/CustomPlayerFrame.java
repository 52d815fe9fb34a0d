/*
 * Base screen for course-resource players. onCreate reads a serialized Resource2 from the intent
 * extra "PLAYER_ID" and picks a content path from it. It checks that a local file exists and keeps
 * that file's parent directory, so subclasses can turn relative links into paths with resolveUrl.
 * A missing intent, resource or local file shows an error dialog whose confirm button closes the
 * screen, and sets hasError, which each subclass checks right after super.onCreate. The back key
 * and the title bar's left button close the screen, study records go through StudyRecordManager in
 * the lifecycle hooks, and onStart and onStop time the visit for a "Study" analytics event.
 */
package elearning.qsxt.utils.player;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.obrario.libcommon.R;

import elearning.qsxt.common.analytics.PageRegistry;
import elearning.qsxt.common.analytics.PageTracker;
import elearning.qsxt.common.dialog.CommonDialogs;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.common.studyrecord.StudyRecordManager;
import elearning.qsxt.common.titlebar.EmptyElementListener;
import elearning.qsxt.common.titlebar.TitleBar;
import elearning.qsxt.common.titlebar.TitleBarStyle;
import elearning.qsxt.utils.course.model.CacheManager;
import elearning.qsxt.utils.course.model.Resource2;
import elearning.qsxt.utils.analytics.BiEventBuilder;
import elearning.qsxt.utils.analytics.CrashLogger;
import elearning.qsxt.utils.callback.ConfirmListener;
import com.obrario.libbase.bll.ServiceManager;

import java.io.File;

/**
 * 自定义播放器基类，用于自定义播放器的父类，所有自定义播放器都要继承它
 */
public abstract class CustomPlayerFrame extends BasicActivity {

    private String resourceType;
    public String title;
    /**
     * Resource passed in by the intent; it is null when onCreate stopped early, so subclasses read
     * it only after checking hasError.
     */
    Resource2 playerData;
    /**
     * Holds the raw content for "Content" resources, and for other types only when the content is
     * an http or https URL; otherwise it stays null.
     */
    public String contentPath;
    public String resourceId;

    /**
     * Directory of the content file and the root that resolveUrl resolves relative links against;
     * it stays empty when contentPath is null.
     */
    private String basePath = "";
    TitleBarStyle titleBarModel2;
    public TitleBar titleBar2;
    boolean hasError = false;

    /**
     * Saves the study record with no conditions; the subclasses that show a hang-up prompt
     * override this to skip the save while the prompt is open.
     */
    @Override
    protected void onStopCleanup() {
        ServiceManager.getService(StudyRecordManager.class).saveRecord();
    }

    @Override
    protected void onFirstLaunch() {
        ServiceManager.getService(StudyRecordManager.class).uploadIfDue();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Each early return skips initTitleBar, so titleBar2 stays null on the error path.
        if (getIntent() == null) {
            showErrorDialog("文件不存在！");
            hasError = true;
            return;
        }
        playerData = (Resource2) getIntent().getSerializableExtra("PLAYER_ID");
        if (playerData == null) {
        	showErrorDialog("文件不存在！");
            hasError = true;
        	return;
		}
        resourceType = playerData.resourceType;
        resourceId = playerData.id;
        // For example, a local path on a resource whose type is not "Content" leaves contentPath
        // null, so no file check runs and basePath stays empty.
        if (!resourceType.equals("Content")) {
            if (playerData.content != null && (playerData.content.startsWith("http://") || playerData.content.startsWith("https://"))) {
                contentPath = playerData.content;
            }
        } else {
            contentPath = playerData.content;
        }
        title = playerData.title;
        try {
            if (contentPath != null) {
                File file;
                if (contentPath.startsWith("file://")) {
                    file = new File(contentPath.replace("file://", ""));
                } else {
                    file = new File(contentPath);
                }
                // Only local paths that CacheManager does not treat as courseware must exist on
                // disk; remote URLs skip the check.
                if (!contentPath.startsWith("http://") && !contentPath.startsWith("https://")
                        && !CacheManager.isCourseware(contentPath) && !file.exists()) {
                    // 资源不存在
                    showErrorDialog("文件不存在！");
                    hasError = true;
                    return;
                }
                // For "/sdcard/c/index.html" basePath becomes "/sdcard/c"; a bare name without a
                // directory has no parent, and the exception that follows is caught, so basePath
                // stays empty.
                basePath = file.getParentFile().getPath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        initTitleBar();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The entry time is keyed by this activity's hashCode, and onStop reads it back with the same
     * key, so the two hooks must stay paired.
     */
    @Override
    protected void onStart() {
        super.onStart();
        PageTracker.getInstance().recordEnterTime(this.hashCode(), System.currentTimeMillis());
    }

    /**
     * 上报本页的学习记录
     */
    @Override
    protected void onStop() {
        BiEventBuilder builder = new BiEventBuilder();
        builder.setEventName("Study");
        builder.setContentType("courseware");
        builder.setPageContentId(resourceId);
        builder.setPageName(PageRegistry.getPageName(this));
        builder.setActionTime(PageTracker.getInstance().getEnterTime(this.hashCode()));
        builder.setStudyLength(PageTracker.getInstance().popStayDuration(this.hashCode()));
        CrashLogger.release(builder);
        super.onStop();
    }

    /**
     * 初始化标题
     */
    @Override
    protected void initTitleBar() {
        titleBar2 = (TitleBar) findViewById(2131298462);
        titleBarModel2 = new TitleBarStyle(title);
        titleBar2.setStyle(titleBarModel2);
        titleBar2.setElementPressedListener(new EmptyElementListener(){
            @Override
            public void onLeftClick() {
                finish();
            }
        });
    }

    /**
     * Worked example with basePath "/sdcard/c/html": "../img/a.png" drops one "../" and one
     * directory level, giving "/sdcard/c/img/a.png", and "./b.png" gives "/sdcard/c/html/b.png".
     */
    String resolveUrl(String src) {
        if (src.startsWith("file://")) {
            return src.replace("file://", "");
        }

        // 相对路径基于资源所在目录解析，逐级处理 "../"
        String base;
        // A link that already begins with basePath counts as complete, so base is empty and at
        // most a leading "./" is removed.
        if (!src.startsWith(basePath)) {
            base = basePath;
        } else {
            base = "";
        }
        while (src.startsWith("../")) {
            src = src.substring(3);
            base = new File(base).getParentFile().getPath();
        }
        // A slash is inserted only between a non-empty base and the link, and only when base lacks
        // one.
        return (!base.equals("") && !base.endsWith("/") ? base + "/" : base)
                + (src.startsWith("./") ? src.substring(2) : src);
    }

    void showErrorDialog(String msg) {
        CommonDialogs.showTextDialog(this, getString(R.string.tips_title), msg, getString(R.string.cancel),
                getString(2131755416), new ConfirmListener() {

                    @Override
                    public void onConfirm() {
                        finish();
                    }
                });
    }

    @Override
    protected int getStatusBarColorRes() {
        return org.geometerplus.zlibrary.ui.android.R.color.transparent;
    }
}
