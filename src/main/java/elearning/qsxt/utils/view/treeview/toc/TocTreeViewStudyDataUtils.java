/*
 * Works out per-node study counts and durations for a table-of-contents tree from locally stored
 * study records, and marks the most recently studied node. refreshStudyData reads upload and
 * download records off the main thread into uploadMap and downloadMap, both keyed by content id.
 * Back on the main thread it does one of two things. Without a current branch, it picks the
 * latest-studied branch from those records and sums times and durations onto every branch. With a
 * current branch, it bumps only that branch. refreshBranchView then expands to and checks
 * lastStudyBranch and redraws each branch view.
 */
package elearning.qsxt.utils.view.treeview.toc;

import com.obrario.libbase.bll.ServiceManager;

import elearning.bean.request.StudyRecordUpload;
import elearning.bean.response.StudyRecordDownload;
import elearning.common.utils.util.ListUtil;
import elearning.qsxt.common.bll.StudyRecordService;
import elearning.qsxt.course.degree.model.Branch;

import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * TocTreeViewStudyDataUtils
 * 提升树结构学习进度处理类(学习记录处理)
 */
public class TocTreeViewStudyDataUtils {

    /**
     * Raw records from the latest load; findBranchInRecords looks only at the first element of
     * each list.
     */
    List<StudyRecordUpload> studyRecordUploads;
    List<StudyRecordDownload> studyRecordDownloads;
    /**
     * Stays null until a branch id matches a record or the current branch; refreshBranchView
     * compares branches to it by reference.
     */
    public Branch lastStudyBranch = null;
    /**
     * Upload entries are summed across rows with the same content id, while download entries hold
     * one row per content id.
     */
    Map<String, TocStudyRecord> uploadMap = new HashMap<>();
    Map<String, TocStudyRecord> downloadMap = new HashMap<>();

    private TocTreeView treeView;
    private TocTreeViewAdapter adapter;

    /**
     * Instantiates a new Toc tree view study data utils.
     *
     * @param treeView the tree view
     * @param adapter  the adapter
     */
    public TocTreeViewStudyDataUtils(TocTreeView treeView, TocTreeViewAdapter adapter) {
        this.treeView = treeView;
        this.adapter = adapter;
    }

    /**
     * 刷新学习进度数据
     * 1.从数据库中读取上传下载学习记录
     * 2.寻找最近学习模块或节点
     * 3.更新学习进度
     *
     * @param currentBranch the current branch
     */
    protected void refreshStudyData(final Branch currentBranch) {

        // The adapter's branch list is taken at call time and passed through unchanged; doOnNext
        // runs both database reads on the io scheduler before the subscriber receives the list on
        // the main thread.
        Observable.just(adapter.getBranches())
                .doOnNext(new Consumer<List<Branch>>() {
                    @Override
                    public void accept(List<Branch> branches) throws Exception {
                        initUploadData();
                        initDownloadData();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Branch>>() {
                    @Override
                    public void accept(List<Branch> branches) throws Exception {
                        // A null current branch means a full recompute from records; otherwise
                        // only the matching branch is incremented in place and other branches keep
                        // their totals.
                        if (currentBranch == null) {
                            findBranchInRecords(studyRecordUploads, studyRecordDownloads);
                            updateStudyTimes(branches);
                        } else {
                            findBranchById(currentBranch);
                        }
                        refreshBranchView();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the error is only logged, so branch data and views stay as
                        // they were.
                        Log.e("TocTreeViewStudyData", "Failed to load study records", throwable);

                    }
                });
    }

    /**
     * 更新节点学习次数
     *
     * @param branches
     */
    private void updateStudyTimes(List<Branch> branches) {
        // Example: two upload rows for one id with durations 300 and 200, plus a download record
        // with 3 times and duration 1000, give the branch 5 times and duration 1500; a branch with
        // no records gets 0 and 0.
        for (Branch branch : branches) {
            TocStudyRecord uRecord = uploadMap.get(branch.id);
            long uDuration = uRecord == null ? 0 : uRecord.getStudyDuration();

            TocStudyRecord dRecord = downloadMap.get(branch.id);
            long dDuration = dRecord == null ? 0 : dRecord.getStudyDuration();

            branch.setStudyDuration(uDuration + dDuration);

            int uStudyTimes = uRecord != null ? uRecord.getStudyTimes() : 0;

            branch.setStudyTimes(uStudyTimes + (dRecord != null ? dRecord.getStudyTimes() : 0));
        }
    }

    /**
     * 初始化下载记录，用于计算节点学习次数，时长
     */
    private void initDownloadData() {
        // Cleared first so ids missing from the new read don't keep old totals.
        downloadMap.clear();
        studyRecordDownloads = ServiceManager.getService(StudyRecordService.class)
                .getDownloadRecordsByType(11);
        if (!ListUtil.isEmpty(studyRecordDownloads)) {
            for (StudyRecordDownload studyDRecord : studyRecordDownloads) {
                TocStudyRecord dRecord = new TocStudyRecord();
                dRecord.setStudyTimes(studyDRecord.getStudyTimes());
                dRecord.setStudyDuration(studyDRecord.getStudyDurationInMS());
                // HashMap.put replaces, so if a content id repeats, the later row's values win.
                downloadMap.put(studyDRecord.getContentId(), dRecord);
            }
        }
    }

    /**
     * 初始化上传记录，用于计算节点学习次数，时长
     */
    private void initUploadData() {
        uploadMap.clear();
        studyRecordUploads = ServiceManager.getService(StudyRecordService.class)
                .getUploadRecords();
        if (!ListUtil.isEmpty(studyRecordUploads)) {
            for (StudyRecordUpload studyRecord : studyRecordUploads) {
                // Each upload row counts as one study session, and its duration is added to that
                // content id's running total.
                TocStudyRecord uRecord = uploadMap.get(studyRecord.getContentId());
                if (uRecord == null) {
                    uRecord = new TocStudyRecord();
                    uRecord.setStudyTimes(1);
                    uRecord.setStudyDuration(studyRecord.getDuration());
                    uploadMap.put(studyRecord.getContentId(), uRecord);
                } else {
                    uRecord.setStudyTimes(uRecord.getStudyTimes() + 1);
                    uRecord.setStudyDuration(uRecord.getStudyDuration() + studyRecord.getDuration());
                }
            }
        }
    }

    /**
     * 刷新节点控件显示
     */
    public void refreshBranchView() {
        for (Branch branch : adapter.getBranches()) {

            //如果是学习过的目录，展开到此目录
            if (branch == lastStudyBranch) {
                adapter.expandParentBranchs(lastStudyBranch);
            }

            // Branches without a view are skipped, though their data was still updated.
            TocBranchView branchView = adapter.getBranchView(branch);
            if (branchView != null) {
                // Passing the comparison result checks the last-studied branch and unchecks every
                // other one in the same pass.
                branchView.setChecked(branch == lastStudyBranch);
                branchView.setStudyData();
            }
        }
    }

    /**
     * 根据当前学习的Branch id 查找Branch
     * 1.找到当前playingBranch
     * 2.更新Branch学习次数+1
     * 3.更新Branch学习时长
     **/
    private void findBranchById(Branch currentBranch) {
        // With no branches nothing is matched and lastStudyBranch keeps its previous value.
        if (ListUtil.isEmpty(adapter.getBranches())) {
            return;
        }

        for (Branch branch : adapter.getBranches()) {
            if (branch.id.equals(currentBranch.id)) {
                lastStudyBranch = branch;
                // Adds one session and the current branch's duration to the totals already on the
                // adapter's branch instance.
                lastStudyBranch.setStudyTimes(lastStudyBranch.studyTimes + 1);
                lastStudyBranch.setStudyDuration(lastStudyBranch.studyDuration + currentBranch.studyDuration);
                break;
            }
        }
    }


    /**
     * 两个record取最新的一个record
     */
    private void findBranchInRecords(List<StudyRecordUpload> uRecords, List<StudyRecordDownload> dRecords) {
        StudyRecordUpload lastURecord = null;
        StudyRecordDownload lastDRecord = null;
        if (!ListUtil.isEmpty(uRecords)) {
            lastURecord = uRecords.get(0);
        }
        if (!ListUtil.isEmpty(dRecords)) {
            lastDRecord = dRecords.get(0);
        }

        // If both lists are empty no branch is chosen and lastStudyBranch is left unchanged.
        if (lastURecord != null || lastDRecord != null) {
            if (lastURecord == null) {
                this.findInDRecord(lastDRecord);
            } else if (lastDRecord == null) {
                this.findInURecord(lastURecord);
            } else {
                // Compares the upload's start time with the download's last study time; on a tie
                // the download record wins because the test is strict.
                if (lastURecord.getStartTime() > lastDRecord.getLastStudyTime()) {
                    this.findInURecord(lastURecord);
                } else {
                    this.findInDRecord(lastDRecord);
                }
            }
        }
    }

    private void findInURecord(StudyRecordUpload lastURecord) {
        if (ListUtil.isEmpty(adapter.getBranches()))
            return;

        for (Branch branch : adapter.getBranches()) {
            // Content id is compared as a string; the first match wins, and with no match
            // lastStudyBranch keeps its prior value.
            if (branch.id.equals(String.valueOf(lastURecord.getContentId()))) {
                lastStudyBranch = branch;
                break;
            }
        }
    }

    private void findInDRecord(StudyRecordDownload lastDRecord) {
        if (ListUtil.isEmpty(adapter.getBranches()))
            return;

        for (Branch branch : adapter.getBranches()) {
            // Same lookup as for upload records, but keyed by the download record's content id.
            if (branch.id.equals(String.valueOf(lastDRecord.getContentId()))) {
                lastStudyBranch = branch;
                break;
            }
        }
    }

    /**
     * 节点学习记录
     */
    public class TocStudyRecord {
        /**
         * 学习次数
         */
        private int studyTimes;
        /**
         * 学习时长
         */
        private long studyDuration;

        /**
         * Gets study times.
         *
         * @return the study times
         */
        public int getStudyTimes() {
            return studyTimes;
        }

        /**
         * Sets study times.
         *
         * @param studyTimes the study times
         */
        public void setStudyTimes(int studyTimes) {
            this.studyTimes = studyTimes;
        }

        /**
         * Gets study duration.
         *
         * @return the study duration
         */
        public long getStudyDuration() {
            return studyDuration;
        }

        /**
         * Sets study duration.
         *
         * @param studyDuration the study duration
         */
        public void setStudyDuration(long studyDuration) {
            this.studyDuration = studyDuration;
        }
    }
}
