/*
 * Builds the Branch tree for a course from its analysis Resource. The public initBranchs records
 * the course type from the Category and SubCategory params, then recurses: each TOC child becomes
 * a Branch, and each parent gets its non-TOC resources as content. courseType is instance state
 * that every new node reads, so the public entry must run before the recursion. The static
 * initBranchDownloadTask separately turns a branch's reference ids into a DownloadTask of URLs and
 * local paths.
 */
package elearning.qsxt.degree.course.MyCourse.model;

import android.content.Context;

import elearning.common.utils.download.DownloadTask;
import elearning.common.utils.download.LocalFileArchiver;
import elearning.qsxt.utils.localserver.msf.config.Course;
import elearning.qsxt.utils.localserver.msf.config.FSFile;
import elearning.qsxt.utils.localserver.msf.config.Resource;
import elearning.qsxt.utils.util.download.DownloadTaskManager;

import java.util.List;

/**
 * 标签节点管理类，根据inner.msf内文件结构初始化标签节点目录结构
 */
public class BranchManagerAnalysis {

    private String courseType = "";

    /**
     * 初始化标签节点
     */
    public Branch[] initBranchs(Resource analysis) {
        if (analysis == null) {
            return null;
        }

        Branch[] branch = null;
        String category = analysis.getParam("Category");
        String subCategory = analysis.getParam("SubCategory");
        // E.g. Category video with SubCategory hd gives video_hd; with no SubCategory the type is
        // just video.
        this.courseType = category + (subCategory == null ? "" : ("_" + subCategory));
        branch = initBranchs(null, analysis, 0);

        return branch;
    }

    /**
     * 初始化标签节点，递归调用
     */
    private Branch[] initBranchs(Branch parentBranch, Resource analysis, int parentLvl) {
        Branch[] branch = null;
        Resource[] resources = analysis.resources;
        if (resources == null || resources.length == 0) {
            return branch;
        }

        // 可能存在多个不同类型的资源聚合于Resources
        Resource[] elseResources = analysis.GetResourcesWithoutType("TOC");
        // The top call passes null, so non-TOC resources at the root are not attached to any
        // branch.
        if (parentBranch != null) {
            parentBranch.resources = elseResources;
        }

        // branch层级只存在TOC
        Resource[] tocResources = analysis.GetResourcesByType("TOC");
        // A level that has resources but no TOC returns null, which leaves the parent as a leaf.
        if (tocResources == null || tocResources.length == 0) {
            return branch;
        }

        // 每个TOC初始一个Branch
        branch = new Branch[tocResources.length];
        for (int i = 0; i < tocResources.length; i++) {
            // 基本信息
            Branch b = new Branch();
            b.needRecord = needRecord();
            // Top-level branches get lvl 1, because the entry call passes 0.
            b.lvl = parentLvl + 1;
            Resource chapter = tocResources[i];
            b.title = chapter.title;
            b.id = chapter.id;
            // 课程类型
            b.courseWareType = courseType;
            // id为null时生成默认id
            if (b.id == null) {
                // A missing id falls back to the parent's id, or to Category when the parent has
                // none, plus the 1-based position; e.g. parent ch2 gives ch2_1 and ch2_2.
                if (analysis.id == null) {
                    b.id = analysis.getParam("Category") + "_" + (i+1);
                }
                else {
                    b.id = analysis.id + "_" + (i+1);
                }
            }
            // content、duration、content id
            b.referenceIds = chapter.referenceIds;
            // 子级
            b.childBranchs = initBranchs(b, chapter, b.lvl);
            branch[i] = b;
        }
        return branch;
    }

    /**
     * 是否需要记录课件
     */
    private boolean needRecord() {
        // Compares the whole courseType, so a suffixed type such as test_x is not in the list and
        // is still recorded.
        return !isMore(this.courseType);
    }

    private static boolean isMore(String courseWareType) {
        return "kcgy".equals(courseWareType)
                || "alfx".equals(courseWareType)
                || "resouse".equals(courseWareType)
                || "jsjj".equals(courseWareType)
                || "ebook".equals(courseWareType)
                || "test".equals(courseWareType);
    }

    /**
     * 初始化标签节点的下载任务，无需下载的文件时返回null
     */
    public static DownloadTask initBranchDownloadTask(String key, Context context, Course course, Branch branch) {
    	DownloadTask task = null;
        List<String> referenceIds = branch.referenceIds;
        // course.fileSystem must be set; it chooses which of the branch's referenced files still
        // need downloading.
        List<FSFile> needDownloadfsFiles = course.fileSystem.getNeedDownloadFsFilesByIds(referenceIds, course, branch);
        if (needDownloadfsFiles.size() != 0) {
            String[] urls = new String[needDownloadfsFiles.size()];
            String[] paths = new String[needDownloadfsFiles.size()];

            // Each file's URL is baseUrl/path, and its target is the cache path plus a per-branch
            // folder for non-MSF courses; e.g. cache /c1, branch b3 and file f9 give /c1/b3/f9, or
            // /c1/f9 for an MSF course.
            for (int i = 0; i < needDownloadfsFiles.size(); i++) {
                // Each file's size is registered per URL with DownloadTaskManager before the task
                // is created.
                FSFile fsFile = needDownloadfsFiles.get(i);
                // 下载地址，基本路径 + fs.path
                urls[i] = course.baseUrl + "/" + fsFile.path;
                // 存放路径，基本路径 + fs.id
                paths[i] = course.getCachePath() + "/"
                        + (course.isMsf ? "" : (branch.id + "/"))
                        + fsFile.id;
                // 提供文件大小
                DownloadTaskManager.getInstance(context).saveInMemory(urls[i], fsFile.length);
            }
            // Only MSF courses pass a LocalFileArchiver rooted at the cache path; all other
            // courses pass null.
            task = DownloadTaskManager.getInstance(context).init(key, urls, paths, course.isMsf ? LocalFileArchiver.getInstance(course.getCachePath()) : null);
        }
        // A null task means no file needed downloading.
        return task;
    }

}
