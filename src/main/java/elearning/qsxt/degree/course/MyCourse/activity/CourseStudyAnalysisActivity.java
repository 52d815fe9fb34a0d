/*
 * Shows the courseware table of contents for App's current analysis resource as a tree view. One
 * TocTreeView is cached per "teachId_category" key in a static map, so trees and their download
 * tasks outlive this activity. onResume picks or builds the tree for the current course and
 * analysis and attaches it to the container. It then schedules a background study-record sync,
 * whose result comes back through the handler to refresh the tree or show a toast. The title bar's
 * right button runs an async callback that offers either to download every branch or to pause
 * running downloads, depending on the tree's state.
 */
package elearning.qsxt.degree.course.MyCourse.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import edu.zalteno.qsxt.train.R;

import com.obrario.libcommon.utils.FileUtil;
import elearning.common.utils.download.LocalFileArchiver;
import elearning.common.utils.thread.ThreadProvider;
import elearning.common.utils.thread.WorkerTask;
import elearning.common.utils.util.ToastUtil;
import elearning.qsxt.common.App;
import elearning.qsxt.common.framwork.activity.extend.BasicActivity;
import elearning.qsxt.common.more.setting.manager.SettingManager;
import elearning.qsxt.common.titlebar.DefaultTitlebarLPressedListener;
import elearning.qsxt.common.titlebar.TitleBar;
import elearning.qsxt.common.titlebar.TitleBarStyle;
import elearning.qsxt.course.degree.model.Branch;
import elearning.qsxt.course.degree.model.BranchManagerAnalysis;
import elearning.qsxt.utils.localserver.msf.config.Course;
import elearning.qsxt.utils.localserver.msf.config.Resource;
import elearning.qsxt.utils.util.asyn.AsynCallback;
import elearning.qsxt.utils.util.dialog.DialogListener;
import elearning.qsxt.utils.util.dialog.DialogUtil;
import elearning.qsxt.utils.util.download.util.NetworkTips;
import elearning.qsxt.utils.view.treeview.toc.TocTreeView;
import elearning.qsxt.utils.view.treeview.toc.TocTreeViewAdapter;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 课程学习活动，以树状视图展示当前分类的课件目录
 */
public class CourseStudyAnalysisActivity extends BasicActivity
{
    /**
     * 标题内容
     */
    public static String TITLE_TEXT = "\u8bfe\u7a0b\u5b66\u4e60\u5b50\u83dc\u5355";

    /**
     * 树状视图容器对象
     */
    protected LinearLayout container;

    /**
     * 按“课程ID_分类”缓存的树状视图
     */
    public static HashMap<String, TocTreeView> treeViewMap = new HashMap<String, TocTreeView>();

    /**
     * 当前的TreeView对象
     */
    protected TocTreeView currentTreeView = null;

    /**
     * 当前的学习分析资源
     */
    protected Resource currentAnalysis;
    
    /**
     * Set to the activity itself in onCreate and read by the worker-thread record sync and the
     * no-network toast, so it is null before onCreate runs.
     */
    private Context context;
    
    /**
     * Message codes that the syncStudyRecord worker sends to the handler below.
     */
    private final int SUCCESS = 0;
    private final int ERROR = 1;
    
    /**
     * Built during construction on the main thread; because dispatchMessage is overridden, every
     * message is handled directly here and codes other than SUCCESS and ERROR are ignored.
     */
    private Handler handler = new Handler()
    {

        @Override
        public void dispatchMessage(Message msg)
        {
            switch (msg.what)
            {
                case SUCCESS:
                    // SUCCESS is only sent by syncStudyRecord, which onResume calls after a tree
                    // has been attached, so currentTreeView is set by then.
                    currentTreeView.refreshData();
                    break;
                case ERROR:
                    // Sent only when the upload step succeeded or had nothing to do, but
                    // downloading records failed.
                    showToast("\u540c\u6b65\u5931\u8d25,\u672c\u5730\u5df2\u4fdd\u5b58,\u4e66\u67b6\u9875\u9762\u518d\u6b21\u63d0\u4ea4");
                    break;
            }
        }
        
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Kept so the anonymous worker and listener classes can reach this activity as a Context.
        context = this;
        container = (LinearLayout) findViewById(R.id.course_study_analysis_container);
    }

    @Override
    protected void initLogics()
    {

    }

    /**
     * Returns true as soon as one matching cached tree reports a nonzero download task count. A
     * tree matches when its key starts with teachId plus "_", or always when teachId is null. For
     * teachId "42", the key "42_video" matches but "421_video" does not, because the underscore is
     * part of the prefix.
     */
    public static boolean isDownloading(String teachId)
    {
        boolean isDowning = false;
        for (String key : treeViewMap.keySet())
        {
            if (null != teachId && !key.startsWith(teachId + "_")) // 不属于该课程的跳过
                continue;
            TocTreeView treeView = treeViewMap.get(key);
            if (treeView.getDownloadTaskCount() != 0)
            {
                isDowning = true;
                break;
            }
        }
        return isDowning;
    }

    /**
     * Uses the same key-prefix filter as isDownloading and calls stopDownloadAll on each matching
     * tree; the trees stay in the map.
     */
    public static void stopDownload(String teachId)
    {
        for (String key : treeViewMap.keySet())
        {
            if (null != teachId && !key.startsWith(teachId + "_")) // 不属于该课程的跳过
                continue;
            TocTreeView treeView = treeViewMap.get(key);
            treeView.stopDownloadAll();
        }
    }

    /**
     * Removal goes through the key-set iterator, because calling treeViewMap.remove inside this
     * loop would throw ConcurrentModificationException. Each matching tree's course cache
     * directory is destroyed before its entry is dropped, and a null teachId clears every entry.
     */
    public static void removeCache(String teachId)
    {
        Iterator<String> iter = treeViewMap.keySet().iterator();
        while (iter.hasNext())
        {
            String key = iter.next();
            if (null != teachId && !key.startsWith(teachId + "_")) // 不满足删除任务条件跳过
                continue;
            TocTreeView treeView = treeViewMap.get(key);
            LocalFileArchiver.destory(treeView.course.getCachePath());
            iter.remove();
        }
    }

    /**
     * A finger lift anywhere on the activity hides the tree's delete controls; the event is still
     * passed on to super.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e)
    {
        switch (e.getAction())
        {
            case MotionEvent.ACTION_UP:
                hideDel();
                break;
        }
        return super.onTouchEvent(e);
    }

    private void hideDel()
    {

        // currentTreeView stays null until onResume has found a current analysis, so the check is
        // needed for touches, pauses and title-bar presses that come earlier.
        if (currentTreeView != null)
        {
            currentTreeView.hideDel();
        }
    }

    @Override
    protected void onPause()
    {
        // Delete controls are hidden before the activity leaves the foreground, so they are not
        // still showing when it returns.
        hideDel();
        super.onPause();
    }

    /**
     * 取得activity布局
     */
    @Override
    protected int getContentViewResId()
    {
        return R.layout.course_study_analysis;
    }

    /**
     * 获取标题名称
     * 
     * @return title
     */
    @Override
    protected String getTitleName()
    {

        // Reads App's current analysis instead of the field, which is only assigned in onResume. A
        // null or empty title falls back to TITLE_TEXT.
        Resource currentAnalysis = App.getCurrentaAnalysis();
        if (currentAnalysis != null && currentAnalysis.title != null && !currentAnalysis.title.equals(""))
        {
            return currentAnalysis.title;
        }
        return TITLE_TEXT;

    }

    /**
     * 改写标题栏
     */
    @Override
    protected void initTitleBar()
    {
        this.titleBar = (TitleBar) findViewById(R.id.analysiss_titlebar);
        this.titleBar.updateTitleBar(new TitleBarStyle(this.getTitleName()));
        this.titleBar.setElementPressedListener(new DefaultTitlebarLPressedListener()
        {

            @Override
            public void leftPressed()
            {
                // Hides delete controls before closing, as the other exit paths do.
                hideDel();
                finish();
            }

            @Override
            public void rightPressed()
            {
                hideDel();
                // Without a network this only shows a toast and does not return, so the download
                // or pause flow below still runs.
                if (isNetworkError())
                {
                    ToastUtil.toast(context, "\u6ca1\u6709\u7f51\u7edc");
                }
                if (currentTreeView != null)
                {
                    // Built on the first press and reused afterwards. The key in its name is the
                    // one current at that press, while doThread and doUI read the currentTreeView
                    // field each time they run.
                    if (downloadAllCallback == null)
                    {
                        downloadAllCallback = new AsynCallback(currentTreeView.key + "_getAllBranchDownloadSize", new Handler())
                        {
                            private static final int DIALOG_DOWLOAD_ALL = 11;

                            private static final int DIALOG_CANCEL_DOWNLOAD = 12;

                            private static final int UPDATE_TITLEBAR = 13;

                            @Override
                            public void doUI(int what, Object obj, Bundle bundle)
                            {
                                // Reacts to the codes that doThread sends; obj carries the value
                                // computed there.
                                switch (what)
                                {
                                    case DIALOG_DOWLOAD_ALL:
                                        // On mobile data with the wifi-only setting on, the user
                                        // must confirm in the mobile-network dialog before the
                                        // download-all dialog is shown; on any other connection,
                                        // or with the setting off, it is shown directly.
                                        if (isMobile())
                                        {
                                            if (SettingManager.getIntance(CourseStudyAnalysisActivity.this)
                                                .isDownloadFileOnlyWifi())
                                            {

                                                NetworkTips.showMobileDialog(CourseStudyAnalysisActivity.this, new DialogListener()
                                                {
                                                    @Override
                                                    public void positive(android.app.Dialog dialog)
                                                    {
                                                        // obj is the Long total from
                                                        // getAllBranchDownloadSize, which is unboxed into
                                                        // the long parameter.
                                                        showDownloadAllDialog((Long) obj);
                                                    }
                                                    public void cancel(android.app.Dialog dialog)
                                                    {
                                                    } 
                                                });
                                            }
                                            else
                                            {
                                                showDownloadAllDialog((Long) obj);
                                            }
                                        }
                                        else
                                        {
                                            showDownloadAllDialog((Long) obj);
                                        }
                                        break;
                                    case DIALOG_CANCEL_DOWNLOAD:
                                        int taskCount = (Integer) obj;
                                        // With no tasks left to pause, only the title bar is
                                        // refreshed and no dialog is shown.
                                        if (taskCount == 0)
                                        {
                                            this.sendMessage(UPDATE_TITLEBAR);
                                        }
                                        else
                                        {
                                            showCancelDownloadDialog(taskCount);
                                        }
                                        break;
                                    case UPDATE_TITLEBAR:
                                        currentTreeView.updateTitleBar();
                                        break;
                                }

                            }

                            @Override
                            public void doThread()
                            {
                                // 状态2时询问是否暂停下载，状态1时询问是否全部下载
                                if (2 == currentTreeView.getState())
                                {
                                    // The task count is read in doThread and passed as the message
                                    // object, and doUI casts it back to Integer.
                                    sendMessage(DIALOG_CANCEL_DOWNLOAD, currentTreeView.getDownloadTaskCount());
                                }
                                else if (1 == currentTreeView.getState())
                                {
                                    sendMessage(UPDATE_TITLEBAR);
                                    // The total size of all branches is computed here in doThread
                                    // rather than in doUI, then handed over as a Long.
                                    sendMessage(DIALOG_DOWLOAD_ALL, currentTreeView.getAllBranchDownloadSize());
                                    this.sendMessage(UPDATE_TITLEBAR); 
                                }

                            }
                        };
                    }
                    downloadAllCallback.run();
                }
            }
        });
    }

    /**
     * Lazily created by the right title-bar button and kept for the activity's lifetime.
     */
    private AsynCallback downloadAllCallback = null;

    @Override
    protected void onResume()
    {
        super.onResume();
        // With no current analysis, nothing is attached and no sync is scheduled.
        if (App.getCurrentaAnalysis() != null)
        {
            // This is a reference comparison: the same Resource object as last time only saves the
            // study record, while any other object switches trees.
            if (App.getCurrentaAnalysis() == currentAnalysis)
            {
                if(App.getStudyRecordAction() != null)
                {
                    App.getStudyRecordAction().saveRecord(this);
                }
            }
            else
            {
                // getCurrentCourse is dereferenced without a check, so a current course must be
                // set whenever a current analysis is set.
                Course course = App.getCurrentCourse();
                String teachId = course.teachplanCourseId;

                currentAnalysis = App.getCurrentaAnalysis();
                String analysisCategory = currentAnalysis.getParam("Category");
                // Clears the previous tree from the container before the tree for the new key is
                // attached.
                container.removeAllViews();
                // For example, teachId "42" and category "kcjs" give the key "42_kcjs", shared
                // with any later visit to the same course and category.
                String key = teachId + "_" + analysisCategory;

                currentTreeView = treeViewMap.get(key);
                // On a cache miss the tree is built from the analysis's branches and stored, so
                // later visits reuse it together with its download state.
                if (currentTreeView == null)
                {
                    currentTreeView = new TocTreeView(this, key, course);
                    Branch[] subs = new BranchManagerAnalysis().initBranchs(currentAnalysis);
                    currentTreeView.setAdapter(new TocTreeViewAdapter(currentTreeView, subs, key));
                    treeViewMap.put(key, currentTreeView);
                }

                // Because the map is static, a cached tree can still belong to an earlier
                // container; Android throws IllegalStateException when adding a view that already
                // has a parent.
                if (currentTreeView.getParent() != null)
                {
                    ((ViewGroup) currentTreeView.getParent()).removeView(currentTreeView);
                }

                container.addView(currentTreeView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                currentTreeView.updateTitleBar(this);
            }
            // Runs on every resume that has a current analysis, whether the tree was reused or
            // newly attached.
            syncStudyRecord();
        }
    }
    
    /**
     * 同步学习记录
     */
    private void syncStudyRecord()
    {
        // Pending records are uploaded first, and records are downloaded only if that upload
        // succeeded or nothing was pending. The possible outcomes are: nothing pending and
        // download ok gives SUCCESS; upload ok and download failed gives ERROR; upload failed
        // gives SUCCESS with no download.
        ThreadProvider.getInstance().scheduleTask("syncStudyRecord", new WorkerTask()
        {

            @Override
            public void run()
            {
                // With no study-record action registered, nothing is sent, so the tree is not
                // refreshed.
                if (App.getStudyRecordAction() == null)
                {
                    return;
                }
                // isUpdate starts true, so an empty pending queue counts as a finished upload.
                boolean isUpdate = true;
                boolean isSuccess = true;
                if (App.getStudyRecordAction().getURecordCount(context,
                    App.getCurTeachPlanCourseId()) > 0)
                {
                    isUpdate &= App.getStudyRecordAction().uploadRecords(context,
                        App.getCurTeachPlanCourseId());
                }
                
                if (isUpdate)
                {
                    isSuccess &= App.getStudyRecordAction().downloadRecords(context, App.getCurTeachPlanCourseId());
                    if(isSuccess)
                    {
                        handler.sendEmptyMessage(SUCCESS);
                    }else
                    {
                        handler.sendEmptyMessage(ERROR);
                    }
                }else
                {
                    // When the upload fails, the tree is still refreshed, but the download is
                    // skipped and no error toast is shown.
                    handler.sendEmptyMessage(SUCCESS);
                }
            }

        });
    }

    /**
     * blockSize is the byte total from getAllBranchDownloadSize and is shown through
     * FileUtil.formatSize. Confirming starts downloadAll on the current tree.
     */
    private void showDownloadAllDialog(long blockSize)
    {
        String tips = "\u662f\u5426\u4e0b\u8f7d\u672c\u9875\u5168\u90e8\u8bfe\u4ef6\uff1f" + '\n' + "\u5171\u8ba1" + FileUtil.formatSize(blockSize);
        final DialogUtil dialogUtil = new DialogUtil(this);
        dialogUtil.setMessage(tips);
        dialogUtil.setPositiveButton("\u4e0b\u8f7d");
        dialogUtil.setCancelButton("\u53d6\u6d88");
        dialogUtil.setDialogListener(new DialogListener()
        {

            @Override
            public void positive(Dialog dialog)
            {
                dialog.cancel();
                // The mobile-data toast appears only when wifi-only is off, because with it on the
                // user already confirmed mobile use in the earlier dialog.
                if (isMobile() && !SettingManager.getIntance(CourseStudyAnalysisActivity.this).isDownloadFileOnlyWifi())
                    NetworkTips.showMobileToast(CourseStudyAnalysisActivity.this);
                currentTreeView.downloadAll();
            }

            public void cancel(Dialog dialog)
            {
                dialog.cancel();
            }

        });
        dialogUtil.showDialog();
    }

    /**
     * taskCount is always greater than zero here, because zero only refreshes the title bar.
     * Confirming stops every download of the current tree only.
     */
    private void showCancelDownloadDialog(int taskCount)
    {
        String tips = "\u5f53\u524d\u9875\u9762\u6709" + taskCount + "\u6761\u4e0b\u8f7d\u4efb\u52a1\uff0c\u662f\u5426\u6682\u505c\uff1f";

        final DialogUtil dialogUtil = new DialogUtil(this);
        dialogUtil.setMessage(tips);
        dialogUtil.setPositiveButton("\u6682\u505c");
        dialogUtil.setCancelButton("\u53d6\u6d88");
        dialogUtil.setDialogListener(new DialogListener()
        {

            @Override
            public void positive(Dialog dialog)
            {
                dialog.cancel();
                currentTreeView.stopDownloadAll();
            }

            public void cancel(Dialog dialog)
            {
                dialog.cancel();
            }

        });
        dialogUtil.showDialog();
    }

}
