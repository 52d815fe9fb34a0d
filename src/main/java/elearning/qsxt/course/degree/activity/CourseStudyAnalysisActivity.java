/*
 * Shows one course analysis outline as an expandable list whose nodes can be opened, played or
 * downloaded, and turns the combined download state into a title-bar action. onCreate flattens the
 * outline into allNodes and the visible rootNodes rows, attaches StudyTreeAdapter, and starts a
 * background scan that creates one CourseDownloadIndicator per downloadable node. The scan and the
 * indicators add or remove node keys in downloadingKeys and pausedKeys. updateDownloadState maps
 * those two sets to the title-bar action, which only takes effect once the scan has set
 * initialized. Expanding or collapsing a node inserts or removes its descendants in rootNodes, and
 * onResume reloads study durations and the highlighted node.
 */
package elearning.qsxt.course.degree.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrario.libcommon.R;
import com.obrario.libcommon.download.DownloadIndicator;
import com.obrario.libcommon.download.DownloadTask;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.DateUtil;
import com.obrario.libcommon.utils.FileUtil;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;

import elearning.CApplication;
import elearning.SchedulerHelper;
import elearning.bean.request.BaseStudyRecord;
import elearning.qsxt.common.AppState;
import elearning.qsxt.common.dialog.CommonDialogs;
import elearning.qsxt.common.download.AnimationDownloadViewHolder;
import elearning.qsxt.common.download.DownloadController;
import elearning.qsxt.common.download.DownloadGroup;
import elearning.qsxt.common.download.DownloadPagedAdapter;
import elearning.qsxt.common.download.DownloadPathUtil;
import elearning.qsxt.common.download.SafeDownloadController;
import elearning.qsxt.common.download.DownloadCallback.DownloadResult;
import elearning.qsxt.common.utils.DownloadHelper;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.common.swipe.ItemChildClickListener;
import elearning.qsxt.common.swipe.SwipeTouchListener;
import elearning.qsxt.common.studyrecord.StudyRecordManager;
import elearning.qsxt.common.titlebar.EmptyElementListener;
import elearning.qsxt.common.titlebar.TitleBar;
import elearning.qsxt.common.titlebar.TitleBarStyle;
import elearning.qsxt.course.degree.cache.DownloadCache;
import elearning.qsxt.course.outline.BranchBuilder;
import elearning.qsxt.course.outline.CourseBranch;
import elearning.qsxt.mine.download2.DownloadWifiSettings;
import elearning.qsxt.utils.LocalCacheUtils;
import elearning.qsxt.utils.course.model.CourseFile;
import elearning.qsxt.utils.course.model.Resource2;
import elearning.qsxt.utils.misc.PlayerLauncher;
import elearning.qsxt.utils.misc.ResourceUtils;
import elearning.qsxt.utils.misc.UiUtil;
import elearning.qsxt.utils.callback.CancelListener;
import elearning.qsxt.utils.callback.ConfirmListener;
import elearning.qsxt.utils.filetype.MobileDataHelper;
import elearning.qsxt.utils.player.SlideVideoPlayActivity;
import elearning.qsxt.utils.view.icon.ResourceIconHelper;

import com.obrario.libbase.bll.ServiceManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class CourseStudyAnalysisActivity extends BasicActivity {

    /**
     * Title-bar download action states: WAIT is shown while the background scan runs, and
     * afterwards updateDownloadState chooses among DOWNLOADING, CAN_DOWNLOAD and NO_DOWNLOAD from
     * the two key sets.
     */
    public enum DownloadState {

        NO_DOWNLOAD,

        WAIT,

        CAN_DOWNLOAD,

        COUNT,

        DOWNLOADED_ALL,

        DOWNLOADING,

    }

    protected RecyclerView recyclerView;

    /**
     * Every node of the outline, keyed by the path tag that buildNodeTree assigns.
     */
    private final Map<String, CourseBranch> nodesByTag = new HashMap<>();

    /**
     * Rows currently shown by the adapter, so adapter positions are indexes into this list; it
     * starts with the level-1 nodes and grows or shrinks as toggleNode expands or collapses
     * descendants.
     */
    private final List<CourseBranch> rootNodes = new ArrayList<>();

    /**
     * Every node of the outline in post-order (children before their parent), so scans also reach
     * nodes whose rows are hidden.
     */
    private final List<CourseBranch> allNodes = new ArrayList<>();

    private StudyTreeAdapter studyAdapter;

    private Resource2 currentCourse;

    // 课程下载状态
    private DownloadState downloadState = DownloadState.NO_DOWNLOAD;

    // 用于TitleBar转圈圈
    private final Set<String> downloadingKeys = Collections.synchronizedSet(new HashSet<String>());

    // 用于TitleBar转圈圈
    private final Set<String> pausedKeys = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Holds the study-record subscription and the background controller scan, so onDestroy can
     * cancel both.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Cleared once the user confirms the no-network dialog in openContent; after that the dialog
     * is not shown again in this activity instance.
     */
    private boolean networkTipPending = true;

    // 此页面的初始化是否完成
    private boolean initialized = false;

    // 此页面是否已经销毁
    private boolean destroyed = false;

    /**
     * Record type passed to StudyRecordManager for loading and starting study records, chosen in
     * onCreate from the course's class type.
     */
    private int recordType;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_course_study_analysis;
    }

    @Override
    public String getLocalClassName() {
        return getString(R.string.small_menu_course_learning);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Builds the rows and starts the asynchronous controller scan; if the current course has
        // no id, nothing is built and studyAdapter stays null.
        buildStudyTree();

        // Class type 9 selects record type 51 and any other value selects 11; refreshStudyDuration
        // and playVideo both read recordType later.
        boolean isEnterprise = LocalCacheUtils.getCourseDetailRequest().getClassType() == 9;
        recordType = isEnterprise ? 51 : 11;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 关闭所有的disposables
        disposables.dispose();
        // The background scan in initDownloadControllers checks this flag between nodes and after
        // storing a controller, so it stops and releases what it just added.
        destroyed = true;
        // 释放所有的下载控制器
        if (studyAdapter != null) {
            studyAdapter.releaseAll();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Without a current analysis resource there is no outline to refresh.
        if (AppState.getCurrentAnalysis() == null) {
            return;
        }

        refreshStudyDuration();
        refreshCheckedItem();
    }

    /**
     * 获取标题栏标题
     *
     * @return String
     */
    @Override
    protected String getTitleBarTitle() {
        Resource2 currentResource = AppState.getCurrentAnalysis();
        if (currentResource != null) {
            final String title = currentResource.title;
            // A null or empty title falls back to the fixed default below.
            if (title != null && !title.equals("")) {
                return currentResource.title;
            }
        }
        return "课程学习子菜单";
    }

    /**
     * 初始化标题栏
     */
    @Override
    protected void initTitleBar() {
        final String title = getTitleBarTitle();
        titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setStyle(new TitleBarStyle(title));
        titleBar.setElementPressedListener(new EmptyElementListener() {
            @Override
            public void onLeftClick() {
                CourseStudyAnalysisActivity.this.finish();
            }

            @Override
            public void onRightClick() {
                // Only CAN_DOWNLOAD and DOWNLOADING react to the right button; in WAIT or
                // NO_DOWNLOAD a tap does nothing.
                switch (downloadState) {
                    case CAN_DOWNLOAD: {
                        if (isNetworkError()) {
                            ToastUtil.toast(CourseStudyAnalysisActivity.this, "没有网络");
                        } else {
                            // Offers to download the remaining bytes across every node, computed
                            // before the dialog opens.
                            showDownloadAllDialog(getUnfinishedDownloadSize());
                        }
                        break;
                    }
                    case DOWNLOADING: {
                        int number = countQueuedDownloads();
                        showCancelAllDialog(number);
                        break;
                    }
                    default:
                        break;
                }
            }

        });
    }

    // 获取未下载完成部分的文件总大小
    private long getUnfinishedDownloadSize() {
        long result = 0;
        for (CourseBranch studyNode : allNodes) {
            long fileSizeTotal = 0;
            for (CourseFile downloadFile : studyNode.getFSFiles()) {
                fileSizeTotal += downloadFile.length;
            }
            float progress = studyAdapter.getDownloadProgress(studyNode);
            // Each node contributes its total file length scaled by the unfinished share of its
            // percent progress, e.g. files of 1000 bytes at 40 percent add 600; the compound
            // assignment below truncates the float to long.
            float unfinishedSize = fileSizeTotal * (1 - progress / 100);
            result += unfinishedSize;
        }
        return result;
    }

    // 获取所有在下载队列中的任务的个数
    private int countQueuedDownloads() {
        int total = 0;
        for (CourseBranch studyNode : allNodes) {
            // START, ADD_TO_QUEUE and DOWNLOADING all count, so queued tasks are included with
            // running ones.
            DownloadIndicator.INDICATOR_STATE downloadState = studyAdapter.getDownloadState(studyNode);

            if (downloadState == DownloadIndicator.INDICATOR_STATE.START
                    || downloadState == DownloadIndicator.INDICATOR_STATE.ADD_TO_QUEUE
                    || downloadState == DownloadIndicator.INDICATOR_STATE.DOWNLOADING) {

                total++;
            }
        }
        return total;
    }

    /**
     * 构建课程目录并初始化列表
     */
    private void buildStudyTree() {
        String courseId = AppState.getCurrentCourse().id;
        if (courseId == null) {
            return;
        }
        currentCourse = AppState.getCurrentAnalysis();
        CourseBranch[] currentNodes = new BranchBuilder().build(currentCourse);
        // Tags start from the course id plus the Category parameter, e.g. id c1 and Category X
        // give top-level tags c1_X_0, c1_X_1, and their children c1_X_0_0 and so on.
        buildNodeTree(courseId + "_" + currentCourse.getParam("Category"), currentNodes);

        // rootNodes is handed to the adapter as its row list; toggleNode later mutates it and then
        // sends the matching notify calls.
        studyAdapter = new StudyTreeAdapter(rootNodes, R.layout.item_study_swipe, this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(studyAdapter);

        SwipeTouchListener.attach(recyclerView, new SwipeTouchListener.SwipeCallback() {
            @Override
            public boolean canSwipe(int position) {
                // A row at 0 percent progress cannot be swiped, so the delete action only appears
                // on rows with something downloaded.
                float progress = studyAdapter.getDownloadProgress(studyAdapter.getItem(position));
                if (progress <= 0) {
                    return false;
                }
                return true;
            }
        });
        studyAdapter.addChildClickListeners(new ItemChildClickListener() {
            @Override
            public void onItemChildClick(int position, View view) {
                // The download is paused before the confirmation dialog opens;
                // showRemoveItemDialog restarts it on cancel or cancels it on confirm.
                CourseBranch courseBranch = studyAdapter.getItem(position);
                studyAdapter.pauseDownload(courseBranch);
                showRemoveItemDialog(position);
            }
        }, new int[]{R.id.tv_delete});

        studyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CourseBranch branch = studyAdapter.getItem(position);
                // Every child click records the branch's download key in AppState before the view
                // id is examined.
                AppState.setDownloadKey(branch.getDownloadKey());
                if (view.getId() == R.id.download_icon) {
                    // Pausing a running download needs no network check; starting one from a
                    // stopped state goes through checkNetworkAllowed, which is only evaluated in
                    // that case because of short-circuit evaluation.
                    if (!UiUtil.isStoppedState(studyAdapter.getDownloadState(branch))
                            || UiUtil.checkNetworkAllowed(CourseStudyAnalysisActivity.this, false)) {
                        studyAdapter.toggleDownload(branch);
                    }
                } else if (view.getId() == R.id.iv_expand) {
                    toggleNode(branch);
                } else if (branch != null && branch.hasContent()) {
                    CourseStudyAnalysisActivity.this.onItemClick(branch);
                }
            }
        });

        // Runs last, after the adapter exists, because the background scan stores controllers in
        // it.
        initDownloadControllers();
    }

    /**
     * Loads every study record of recordType on an io thread, then on the main thread sums
     * durations per node id; only nodes whose total changed get their stored duration updated, and
     * only visible ones get a row refresh.
     */
    private void refreshStudyDuration() {
        disposables.add(ServiceManager.getService(StudyRecordManager.class)
                .loadRecordMap(recordType)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<Map<String, List<BaseStudyRecord>>>() {
                    @Override
                    public void accept(Map<String, List<BaseStudyRecord>> map) throws Exception {
                        if (map == null || map.size() == 0 || ListUtil.isEmpty(allNodes)) {
                            return;
                        }

                        for (CourseBranch courseBranch : allNodes) {
                            List<BaseStudyRecord> studyRecords = map.get(courseBranch.id);
                            if (!courseBranch.hasContent() || ListUtil.isEmpty(studyRecords)) {
                                continue;
                            }

                            // 计算courseBranch的学习时间总和
                            long studyDuration = 0;
                            for (BaseStudyRecord record : studyRecords) {
                                // e.g. records of 120 and 300 give a duration of 420.
                                studyDuration += record.getDuration();
                            }
                            if (courseBranch.studyDuration != studyDuration) {
                                // 若与原来的数据不同，刷新整个item
                                courseBranch.setStudyDuration(studyDuration);
                                // A hidden node is not in rootNodes, so only its stored duration
                                // changes; convert shows the new value when the node's row is
                                // bound again.
                                int index = rootNodes.indexOf(courseBranch);
                                if (index != -1) {
                                    studyAdapter.notifyItemChanged(index);
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Load errors are ignored, leaving the previous durations in place.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }));
    }

    /**
     * Marks only the node whose id matches AppState's current node id and redraws every visible
     * row; an empty id keeps whatever marks were set before.
     */
    private void refreshCheckedItem() {
        String currentCheckedId = AppState.getCurNodeId();
        if (TextUtils.isEmpty(currentCheckedId)) {
            return;
        }

        for (CourseBranch courseBranch : allNodes) {
            courseBranch.setChecked(false);
            if (currentCheckedId.equals(courseBranch.id)) {
                courseBranch.setChecked(true);
            }
        }
        studyAdapter.notifyItemRangeChanged(0, rootNodes.size());
    }

    /**
     * Shows WAIT, the one state setDownloadState accepts before initialization, then scans every
     * node on an io scheduler and sorts existing download progress into the two key sets.
     */
    private void initDownloadControllers() {
        setDownloadState(DownloadState.WAIT);
        disposables.add(SchedulerHelper.selectScheduler(Schedulers.io()).scheduleDirect(new Runnable() {
            @Override
            public void run() {
                for (final CourseBranch studyNode : allNodes) {

                    if (destroyed) {
                        return;
                    }
                    // 下载控制器的初始化在studyNode.initial()后
                    studyNode.initial();
                    if (!ListUtil.isEmpty(studyNode.getDownloadItems())) {
                        DownloadController controller = studyAdapter.getIndicator(studyNode);
                        // The lookup is repeated inside the adapter lock, so a controller stored
                        // meanwhile for the same key is reused rather than replaced by a second
                        // one.
                        if (controller == null) {
                            synchronized (studyAdapter) {
                                controller = studyAdapter.getIndicator(studyNode);
                                if (controller == null) {
                                    controller = new CourseDownloadIndicator(studyNode, true);
                                    controller.init();
                                    studyAdapter.putIndicator(studyNode, controller);

                                    if (destroyed) {
                                        // 页面已销毁时releaseAll()可能已执行，
                                        // 刚加入的controller需要移除并释放，避免内存泄露
                                        studyAdapter.removeController(studyNode);
                                        controller.release();
                                        return;
                                    }
                                }
                            }
                        }

                        DownloadIndicator.INDICATOR_STATE state = controller.getState();

                        // Running or queued tasks go to downloadingKeys; any other state below 100
                        // percent counts as paused, and finished tasks go to neither set.
                        if (state == DownloadIndicator.INDICATOR_STATE.START
                                || state == DownloadIndicator.INDICATOR_STATE.ADD_TO_QUEUE
                                || state == DownloadIndicator.INDICATOR_STATE.DOWNLOADING) {

                            downloadingKeys.add(studyNode.getDownloadKey());
                        } else if (controller.getProgress() != 100) {
                            // 非下载中，进度又不是100的任务，都是暂停状态
                            pausedKeys.add(studyNode.getDownloadKey());
                        }
                    }
                }
                // Results are applied on the UI thread; initialized must be set before
                // updateDownloadState, because setDownloadState drops every state other than WAIT
                // until then.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initialized = true; //初始化完成
                        studyAdapter.notifyItemRangeChanged(0, rootNodes.size());
                        updateDownloadState();
                    }
                });
            }
        }));
    }

    /**
     * Download row holder that adds a size label to the inherited icon and progress-bar display.
     */
    protected static class MyViewHolder extends AnimationDownloadViewHolder {
        TextView progressText;

        public MyViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onProgress(final DownloadController controller,
                               final DownloadResult result, final int progress) {
            // Progress callbacks can arrive off the main thread, so all view updates are posted to
            // it.
            AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                @Override
                public void run() {
                    // PAUSE is drawn here with the pause icon, a stopped animation and the current
                    // progress, instead of the inherited handling used for other states.
                    if (result.state == DownloadIndicator.INDICATOR_STATE.PAUSE) {
                        if (downloadBtn != null) {
                            downloadBtn.setVisibility(View.VISIBLE);
                            downloadBtn.setImageResource(R.drawable.pause_video);
                            downloadBtn.clearAnimation();
                        }

                        if (downloadProgress != null) {
                            downloadProgress.setVisibility(View.VISIBLE);
                            downloadProgress.setProgress(progress);
                        }
                    } else {
                        MyViewHolder.super.onProgress(controller, result, progress);
                    }
                    // The size label is hidden only when finished; otherwise progress 25 of a
                    // 4000-byte task gives 1000 bytes, shown as formatted downloaded size over
                    // formatted total, and a downloaded part that formats as 0KB shows the total
                    // alone.
                    if (result.state == DownloadIndicator.INDICATOR_STATE.FINISHED) {
                        progressText.setVisibility(View.GONE);
                    } else {
                        progressText.setVisibility(View.VISIBLE);
                        long totalSize = controller.getTotalSize();
                        float sizeDownloaded = progress / 100f * totalSize;
                        String erstwhile = FileUtil.formatSize((long) sizeDownloaded);
                        String now = FileUtil.formatSize(totalSize);
                        String content = "0KB".equals(erstwhile) ? now : erstwhile + "/" + now;
                        progressText.setText(content);
                    }
                }
            });
        }
    }

    // 收起节点，返回从列表中移除的条目数
    private int collapseChildren(CourseBranch node) {
        // Removes every visible descendant right after node, deepest first: an expanded child's
        // own rows go before the child. Children keep their isExpanded flag, so a later expand
        // restores them. Example: rows node, A, A1, B with A expanded remove A1, then A, then B,
        // returning 2 + 1 = 3.
        final int parentIndex = rootNodes.indexOf(node);
        int toRemove = 0;

        CourseBranch[] childNodes = node.childBranchs;
        if (childNodes == null) {
            return toRemove;
        }

        int startRemovePos = parentIndex + 1;

        if (parentIndex != -1) {
            for (CourseBranch childNode : childNodes) {
                if (childNode.isExpanded) {
                    toRemove += collapseChildren(childNode);
                }
                // Each removal shifts the next row into startRemovePos, so the index never
                // advances.
                rootNodes.remove(startRemovePos);
            }
        }

        toRemove = childNodes.length + toRemove;
        return toRemove;
    }

    /**
     * Assigns path tags depth-first and registers each node after its subtree, which makes
     * allNodes children-first; only level-1 nodes become initial rows. A null currentPath gives
     * plain index tags such as 0 and 1.
     */
    private void buildNodeTree(String currentPath, CourseBranch... nodes) {
        if (nodes == null) {
            return;
        }
        for (int i = 0; i < nodes.length; i++) {
            CourseBranch node = nodes[i];
            node.tag = currentPath == null ? (i + "") : (currentPath + "_" + i);
            nodesByTag.put(node.tag, node);
            buildNodeTree(node.tag, node.childBranchs);
            if (node.lvl == 1) {
                rootNodes.add(node);
            }

            allNodes.add(node);
        }
    }

    // 展开节点，返回插入到列表中的条目数
    private int expandChildren(CourseBranch node) {
        // Inserts node's children after it and, for children still marked expanded, their visible
        // descendants too, returning the total number of rows added.
        final int parentIndex = rootNodes.indexOf(node);
        int toAdd = 0;
        CourseBranch[] childNodes = node.childBranchs;
        if (childNodes == null) {
            return toAdd;
        }
        toAdd = childNodes.length;
        int startAddPos = parentIndex + 1;
        if (parentIndex == -1 || node.childBranchs == null) {
            return toAdd;
        }
        // Example: node at index 2 with children A (expanded, one child A1) and B puts A at 3, A1
        // at 4 via recursion, then B at 1 + 3 + 1 = 5, returning 1 + 2 = 3.
        int added = 0;
        for (int i = 0; i < toAdd; i++) {
            // added shifts each later sibling past the descendant rows already inserted for
            // earlier expanded siblings.
            rootNodes.add(i + startAddPos + added, node.childBranchs[i]);
            if (node.childBranchs[i].isExpanded) {
                added += expandChildren(node.childBranchs[i]);
            }
        }
        return added + toAdd;
    }

    /**
     * Controller for one course node that builds a multi-file task and mirrors its start, pause,
     * cancel, finish and error states into the activity's key sets.
     */
    private class CourseDownloadIndicator extends SafeDownloadController {

        CourseDownloadIndicator(DownloadGroup group, boolean cacheMode) {
            super(group, cacheMode);
        }

        @Override
        protected DownloadTask createTask(boolean cacheMode) {
            // The parent task is keyed by the node's download key and its folder is the course
            // cache path plus that key; each file gets a child task keyed groupKey_itemKey, e.g.
            // node key n1 and file key f2 give n1_f2.
            DownloadTask task = new DownloadTask();
            task.key = downloadGroup.getDownloadKey();

            List<CourseFile> files = downloadGroup.getDownloadItems();
            String currentNodeBasePath = AppState.getCurrentCourse().getCachePath() + File.separator + downloadGroup.getDownloadKey();
            for (int i = 0; i < files.size(); i++) {
                CourseFile item = files.get(i);
                // Files with length 0 get no child task and no path here.
                if (0L == item.length) {
                    continue;
                }
                String path = DownloadPathUtil.buildFilePath(currentNodeBasePath, item);
                String childKey = downloadGroup.getDownloadKey() + "_" + item.getDownloadKey();
                DownloadTask childTask = DownloadHelper.getInstance().createTask(childKey, item.getDownloadUrl(), path, item.length);
                task.childDownloadTasks.add(childTask);
                // The file object records where its child task writes.
                item.path = path;
            }
            task.filePath = currentNodeBasePath;
            return task;
        }

        @Override
        public void onProgressChanged(final DownloadIndicator indicator) {
            super.onProgressChanged(indicator);
            DownloadIndicator.INDICATOR_STATE state = indicator.state;

            // Only FINISHED and ERROR clear the key from both sets; starting, pausing and
            // cancelling are handled by the overrides below.
            if (state == DownloadIndicator.INDICATOR_STATE.FINISHED
                    || state == DownloadIndicator.INDICATOR_STATE.ERROR) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pausedKeys.remove(indicator.task.key);
                        downloadingKeys.remove(indicator.task.key);
                        updateDownloadState();
                    }
                });
            }
        }

        @Override
        public void pause() {
            // pause and cancel both move the key into pausedKeys, so with no running task left the
            // title bar offers download all again.
            super.pause();
            pausedKeys.add(downloadTask.key);
            downloadingKeys.remove(downloadTask.key);
            updateDownloadState();
        }

        @Override
        public void start() {
            // Started tasks move the key to downloadingKeys and are also registered in
            // DownloadCache under the course's teachplanCourseId.
            super.start();
            pausedKeys.remove(downloadTask.key);
            downloadingKeys.add(downloadTask.key);
            updateDownloadState();
            DownloadCache.addTask(AppState.getCurrentCourse().teachplanCourseId, downloadTask);
        }

        @Override
        public void cancel() {
            super.cancel();
            pausedKeys.add(downloadTask.key);
            downloadingKeys.remove(downloadTask.key);
            updateDownloadState();
        }
    }

    /**
     * Row adapter over rootNodes that keeps one download controller per node download key.
     */
    private class StudyTreeAdapter extends DownloadPagedAdapter<CourseBranch, MyViewHolder> {

        /**
         * Checked by startAllDownloads on every iteration, so stopAllDownloads halts a start loop
         * in progress; volatile makes the write visible across threads.
         */
        volatile boolean stopped = true;

        StudyTreeAdapter(List<CourseBranch> groups, int layoutResId1, LifecycleOwner owner) {
            super(R.layout.study_expand_item_header, layoutResId1, groups, owner);
            // A ConcurrentHashMap because the background scan stores controllers while the UI
            // thread reads them.
            controllers = new ConcurrentHashMap<>();
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
        }

        @Override
        protected void convert(MyViewHolder holder, final CourseBranch node) {
            // initial() runs for each bound row, whether or not the background scan has reached
            // this node yet.
            node.initial();
            holder.addOnClickListener(R.id.download_icon);
            holder.addOnClickListener(R.id.content_layout);
            holder.addOnClickListener(R.id.iv_expand);

            // The row background depends on the node's level.
            holder.setBackgroundRes(com.tencent.sqlitelint.R.id.root, ResourceIconHelper.getIconResId(node.lvl));
            RelativeLayout titleLayout = (RelativeLayout) holder.getView(R.id.titleLayout);

            int left = getResources().getDimensionPixelSize(R.dimen.content_child_padding);
            int step = getResources().getDimensionPixelSize(R.dimen.content_level_padding_step);

            // The indent grows one step per level below 1, e.g. a level 3 node gets left plus 2
            // steps.
            titleLayout.setPadding(left + (node.lvl - 1) * step, 0, 0, 0);

            //已经展开
            boolean e = false;
            if (node.isExpanded) {
                e = true;
            }

            holder.setImageResource(R.id.iv_expand, e ? R.drawable.expand_up_icon : R.drawable.expand_down_icon);

            boolean hasChild = false;

            if (node.hasChilds()) {
                hasChild = true;
            }

            // setGone shows the view when the flag is true, so the arrow appears only for nodes
            // with children.
            holder.setGone(R.id.iv_expand, hasChild);
            String title = node.title;
            holder.setText(R.id.tv_title_name, title);

            LinearLayout icons = (LinearLayout) holder.getView(R.id.ll_icons);
            // Icons are cleared first because a recycled row still holds the previous node's
            // icons.
            icons.removeAllViews();

            if (node.hasContent()) {
                for (Resource2 resource2 : node.resources) {
                    View view = ResourceIconHelper.createIcon(CourseStudyAnalysisActivity.this, resource2);
                    icons.addView(view);
                }
            }

            // 当前Item有下载内容
            boolean downloadItems = shouldDownload(node);

            // Rows without download items hide the download icon, progress bar and size label.
            if (!downloadItems) {
                holder.setGone(R.id.download_icon, false);
                holder.setGone(R.id.downloadProgress, false);
                holder.setGone(R.id.progressText, false);
            }

            // The studied-time label shows only for a non-zero duration, which
            // refreshStudyDuration fills in.
            if (node.studyDuration != 0) {
                holder.setText(R.id.tv_rebate, "已学习" + DateUtil.longToTimeSpan(node.studyDuration));
                holder.setGone(R.id.tv_rebate, true);
            } else {
                holder.setGone(R.id.tv_rebate, false);
            }

            // The node marked by refreshCheckedItem is drawn in blue, all others in the default
            // text color.
            int textColorResId = node.isChecked() ?
                    R.color.common_text_color_blue2 : R.color.common_text_color_444444;
            holder.setTextColor(R.id.tv_title_name, getResources().getColor(textColorResId));
        }

        @Override
        protected boolean shouldDownload(CourseBranch item) {
            // A node is downloadable when it has at least one download item.
            return !ListUtil.isEmpty(item.getDownloadItems());
        }

        @Override
        protected DownloadController createController(DownloadGroup group) {
            return new CourseDownloadIndicator(group, isCacheMode());
        }

        /**
         * Controllers are keyed by download key, so nodes that share a key share a controller.
         */
        DownloadController getIndicator(DownloadGroup group) {
            return controllers.get(group.getDownloadKey());
        }

        void putIndicator(DownloadGroup group, DownloadController controller) {
            controllers.put(group.getDownloadKey(), controller);
        }

        @Override
        protected boolean isCacheMode() {
            // Always cache mode, matching the controllers the background scan creates directly.
            return true;
        }

        /**
         * Starts only controllers in a stopped state; running, queued and finished ones are left
         * alone.
         */
        void startAllDownloads() {
            stopped = false;
            for (CourseBranch node : allNodes) {
                if (stopped) {
                    break;
                }
                if (!shouldDownload(node)) {
                    continue;
                }
                DownloadController controller = controllers.get(node.getDownloadKey());
                DownloadIndicator.INDICATOR_STATE state = controller.getState();
                // stopped is checked again right before starting, so a stop request between the
                // loop check and here wins.
                if (UiUtil.isStoppedState(state) && !stopped) {
                    controller.start();
                }
            }
        }

        /**
         * Releases every stored controller but leaves them in the map.
         */
        public void releaseAll() {
            for (DownloadController controller : controllers.values()) {
                if (controller != null) {
                    controller.release();
                }
            }
        }

        /**
         * Sets stopped first so a running startAllDownloads loop stops, then pauses every node in
         * allNodes.
         */
        void stopAllDownloads() {
            stopped = true;
            for (DownloadGroup item : allNodes) {
                pauseDownload(item);
            }
        }
    }

    private void onItemClick(CourseBranch item) {
        // A video that is not fully downloaded streams from the network after the data checks, a
        // finished video opens locally through openContent, and other content opens when finished
        // or otherwise toggles its download.
        if (item.isMp4()) {
            // Video
            if (studyAdapter.getDownloadState(item) != DownloadIndicator.INDICATOR_STATE.FINISHED) {
                // 提示是否流量提醒
                if (NetReceiver.isNetworkError(this)) {
                    ToastUtil.toast(CApplication.getAppContext(), "无法播放，无网络且未缓存");
                    return;
                }

                // On mobile data with the Wi-Fi-only setting, playback waits for the user's
                // confirmation; otherwise a data-usage toast is shown and playback continues at
                // once.
                if (NetReceiver.isMobile(this)) {
                    if (DownloadWifiSettings.getInstance().isDownloadOnlyWifi()) {
                        MobileDataHelper.confirmDownload(this, new ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                playVideo(item);
                            }
                        });
                        return;
                    } else {
                        MobileDataHelper.toastDataTraffic(this);
                    }

                }

                playVideo(item);
            } else {
                openContent(item);
            }

        } else {
            // 打开内容
            if (studyAdapter.getDownloadState(item) == DownloadIndicator.INDICATOR_STATE.FINISHED) {
                openContent(item);
            } else if (!UiUtil.isStoppedState(studyAdapter.getDownloadState(item))
                    || UiUtil.checkNetworkAllowed(CourseStudyAnalysisActivity.this, false)) {
                // A running download is toggled without a check; a stopped one starts only when
                // checkNetworkAllowed passes.
                studyAdapter.toggleDownload(item);
            }
        }
    }

    private void playVideo(CourseBranch item) {
        // Recording the node id lets refreshCheckedItem highlight this node when the user returns.
        AppState.setCurNodeId(item.id);
        Resource2[] resources = item.resources;
        // Requires at least one resource; only the first is used.
        Resource2 first = resources[0];
        String path;
        // For a Presentation the last Video child wins because the loop keeps overwriting path;
        // with no Video child the path stays empty and the URL ends at baseUrl plus a slash.
        if ("Presentation".equalsIgnoreCase(first.resourceType)) {
            path = "";
            Resource2[] resources2 = first.resources;
            if (resources2 != null && resources2.length > 0) {
                for (Resource2 resource2 : resources2) {
                    if ("Video".equalsIgnoreCase(resource2.resourceType)) {
                        path = resource2.contentBackup;
                    }
                }
            }
        } else {
            path = first.contentBackup;
        }
        String inner = AppState.getCurrentCourse().baseUrl + "/" + path;
        Intent intent = new Intent(CourseStudyAnalysisActivity.this, SlideVideoPlayActivity.class);
        intent.putExtra("videoUrl", inner);
        intent.putExtra("show_hang_up_remind_dialog", true);
        intent.putExtra("contentId", item.id);
        intent.putExtra("videoName", item.title);
        startActivity(intent);
        // A study record is started only for nodes marked needRecord, using the recordType chosen
        // in onCreate.
        if (item.needRecord) {
            ServiceManager.getService(StudyRecordManager.class).startContentRecord(item.id, recordType);
        }
    }

    private void openContent(final CourseBranch item) {
        // Nodes without content are ignored and the current node id stays unchanged.
        if (item.hasContent()) {
            AppState.setCurNodeId(item.id);
            // Offline, the first open shows an explanation dialog and launches only after
            // confirmation; later opens, and any open with a network, launch at once.
            if (NetReceiver.isNetworkError(this) && networkTipPending) {
                CommonDialogs.showTitledDialog(this, "学习记录", getString(R.string.download_course_no_network),
                        ResourceUtils.getString(R.string.app_know),
                        new ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                PlayerLauncher.launchThrottled(
                                        CourseStudyAnalysisActivity.this, item, true);
                                networkTipPending = false;
                            }
                        });
            } else {
                PlayerLauncher.launchThrottled(this, item, true);
            }
        }
    }

    /**
     * Downloading wins over paused: with one key in each set the action becomes stop all, with
     * only paused keys it becomes download all, and with both sets empty it is hidden.
     */
    private void updateDownloadState() {
        if (downloadingKeys.size() > 0) {
            setDownloadState(DownloadState.DOWNLOADING);
        } else if (pausedKeys.size() > 0) {
            setDownloadState(DownloadState.CAN_DOWNLOAD);
        } else {
            setDownloadState(DownloadState.NO_DOWNLOAD);
        }
    }

    private void showDownloadAllDialog(long total) {
        // total is the byte count from getUnfinishedDownloadSize, formatted into the message.
        String message = String.format(getString(R.string.studyAnalysis_download_all), FileUtil.formatSize(total));
        CommonDialogs.showTextDialog(this,
                getString(R.string.tips_title),
                message,
                getString(R.string.cancel),
                getString(R.string.dialog_download),
                new ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Network permission is checked again when the user confirms, and nothing
                        // starts if it fails.
                        if (UiUtil.checkNetworkAllowed(CourseStudyAnalysisActivity.this, false)) {
                            studyAdapter.startAllDownloads();
                            setDownloadState(DownloadState.DOWNLOADING);
                        }
                    }
                });
    }

    private void showCancelAllDialog(int number) {
        // number is the queued count from countQueuedDownloads.
        String content = String.format(getString(R.string.cancel_all_dialog_content), number);
        CommonDialogs.showTextDialog(this, getString(R.string.tips_title), content,
                getString(R.string.cancel),
                getString(R.string.dialog_stop_download),
                new ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        studyAdapter.stopAllDownloads();
                        // The state is set to CAN_DOWNLOAD directly; the pause overrides also move
                        // each key into pausedKeys.
                        setDownloadState(DownloadState.CAN_DOWNLOAD);
                    }
                });
    }

    private void showRemoveItemDialog(int position) {
        // Follows the pause done before the dialog opens: cancel resumes the download, while
        // confirm cancels it and redraws the row if it is still visible.
        final CourseBranch branch = studyAdapter.getItem(position);

        String content = String.format(ResourceUtils.getString(R.string.remove_item_dialog_content),
                branch.title);

        CommonDialogs.showActionDialog(this, ResourceUtils.getString(R.string.tips_title),
                content,
                ResourceUtils.getString(R.string.cancel),// 取消
                ResourceUtils.getString(R.string.remove),
                new CancelListener() {
                    @Override
                    public void cancel() {
                        // 恢复到下载的状态
                        studyAdapter.startDownload(branch);
                    }
                },
                new ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        studyAdapter.cancelDownload(branch);
                        int idx = rootNodes.indexOf(branch);
                        if (idx != -1) {
                            studyAdapter.notifyItemChanged(idx);
                        }
                    }
                });
    }

    private void setDownloadState(DownloadState state) {
        // Before initialized only WAIT is applied, so controller callbacks during the scan cannot
        // replace the waiting indicator.
        if (initialized || state == DownloadState.WAIT) {
            downloadState = state;
            getTitleBar().setStyle(buildTitleBarStyle(state));
        }
    }

    private TitleBarStyle buildTitleBarStyle(DownloadState state) {
        // Sets the right-side type and text on the title bar's current style for the given state
        // and returns that style.
        TitleBarStyle style = getTitleBar().getCurrentStyle();
        switch (state) {
            case WAIT:
                style.rightType = 24;
                break;
            case CAN_DOWNLOAD:
                style.rightType = 2;
                style.rightText = "下载全部";
                break;
            case COUNT:
                style.rightType = 2;
                style.rightText = "正在计算大小";
                break;
            case DOWNLOADED_ALL:
            case NO_DOWNLOAD:
                style.rightType = 5;
                style.rightText = "";
                break;
            case DOWNLOADING:
                style.rightType = 2;
                style.rightText = "停止全部";
                break;
            default:
                break;
        }
        return style;
    }

    private void toggleNode(CourseBranch node) {
        // node must be a visible row; its flag is flipped before counting, the inserted or removed
        // range right after it is notified, then the node row is redrawn for its arrow icon.
        int index = rootNodes.indexOf(node);
        int pendingUpdate;
        if (node.isExpanded) {
            node.isExpanded = false;
            pendingUpdate = collapseChildren(node);
            studyAdapter.notifyItemRangeRemoved(index + 1, pendingUpdate);
        } else {
            node.isExpanded = true;
            pendingUpdate = expandChildren(node);
            studyAdapter.notifyItemRangeInserted(index + 1, pendingUpdate);
        }
        studyAdapter.notifyItemChanged(index);
    }
}
