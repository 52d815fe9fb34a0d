/*
 * Links branches to download tasks and derives the tree view's download state. A task key is the
 * course id, "_" and the branch tag, and getBranchTagByDownloadTaskKey strips that prefix again;
 * for course "c1" and tag "0_2" the key is "c1_0_2". The course is captured from the tree view at
 * construction, so the tree view needs its course before setAdapter.
 */
package elearning.qsxt.utils.view.treeview.toc;

import elearning.common.utils.download.DownloadTask;
import elearning.common.utils.download.LocalFileArchiver;
import elearning.qsxt.course.degree.model.Branch;
import elearning.qsxt.course.degree.model.BranchManagerAnalysis;
import elearning.qsxt.utils.localserver.msf.config.Course;
import elearning.qsxt.utils.localserver.msf.config.FSFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TocTreeViewDownloadDataUtils {
	private TocTreeView treeView;
	private TocTreeViewAdapter adapter;
	private Course course;
	public Branch lastStudyedBranch = null;

	public TocTreeViewDownloadDataUtils(TocTreeView treeView, TocTreeViewAdapter adapter) {
		this.treeView = treeView;
		this.adapter = adapter;
		this.course = treeView.course;
	}

	/**
	 * Any branch still holding a task means some files remain, giving CAN_DOWNLOAD_ALL; none at
	 * all gives DOWNLOADED_ALL.
	 */
	public void refreshState() {
		int count = 0;
		for (Branch branch : adapter.getBranches()) {
			if (branch.getDownloadTask() != null) {
				count = count + 1;
			}
		}
		if (count > 0) {
			treeView.setState(TocTreeView.STATE_CAN_DOWNLOAD_ALL);
		} else {
			treeView.setState(TocTreeView.STATE_DOWNLOADED_ALL);
		}
	}

	public void initBranchDownloadTask() {
		// Only branches with hasInitDownloadTask false are rebuilt, and the state is recomputed
		// afterwards.
		for (Branch branch : adapter.getBranches()) {
			if (!branch.hasInitDownloadTask) {
				initBranchDownloadTask(branch);
			}
		}
		refreshState();
	}

	public boolean initBranchDownloadTask(Branch branch) {
		DownloadTask downloadTask = null;
		// With no file system or no reference ids the task is set to null, which also clears any
		// earlier task.
		if (treeView.course.fileSystem != null && branch.referenceIds != null) {
			String downloadTaskKey = initDownloadTaskKey(course.id, branch.tag);
			downloadTask = BranchManagerAnalysis.initBranchDownloadTask(downloadTaskKey, treeView.getContext(),
					treeView.course, branch);
		}
		branch.setDownloadTask(downloadTask);
		return downloadTask != null;
	}

	public String initDownloadTaskKey(String courseId, String branchTag) {
		return courseId + "_" + branchTag;
	}

	public String getBranchTagByDownloadTaskKey(String key) {
		String prefix = course.id + "_";
		return key.substring(prefix.length());
	}

	public long getAllBranchDownloadSize() {
		long allBranchDownloadSize = 0l;
		for (Branch branch : adapter.getBranches()) {
			List<String> referenceIds = new ArrayList<String>();
			if (branch.referenceIds != null) {
				referenceIds.addAll(branch.referenceIds);
			}
			// Sums the lengths of files that still need downloading; for MSF courses the length
			// already in the local archive is subtracted, so a 1000-byte file with 400 bytes
			// stored adds 600.
			List<FSFile> needDownloadfsFiles = course.fileSystem.getNeedDownloadFsFilesByIds(referenceIds, course,
					branch);
			for (FSFile file : needDownloadfsFiles) {
				allBranchDownloadSize = allBranchDownloadSize + file.length;
				File localFile = new File(course.getCachePath() +"/" + file.id);
				if(course.isMsf){// 过滤掉已经在msf的文件，
					allBranchDownloadSize = allBranchDownloadSize - LocalFileArchiver.getInstance(course.getCachePath()).getFileLength(localFile);
				}
			}
		}
		return allBranchDownloadSize;
	}
}
