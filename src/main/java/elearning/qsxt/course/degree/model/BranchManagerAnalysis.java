/*
 * Turns a parsed course Resource into a tree of Branch nodes, and builds download tasks for a
 * branch's missing files. The public initBranchs records the category fields first, and the
 * private recursion reads them for every node it creates.
 */
package elearning.qsxt.course.degree.model;

import android.content.Context;

import elearning.common.utils.download.DownloadTask;
import elearning.common.utils.download.DownloadTaskManager;
import elearning.qsxt.utils.localserver.msf.config.Course;
import elearning.qsxt.utils.localserver.msf.config.FSFile;
import elearning.qsxt.utils.localserver.msf.config.Resource;

import java.util.List;

public class BranchManagerAnalysis {

    /**
     * Set by the public initBranchs before the tree is built. Each branch's courseWareType reads
     * it, and a later call overwrites it.
     */
    private String courseType = "";

    /** Category of the resource being built; needRecord reads it */
    private String courseCategory = "";

    /**
     * 获取分支的branch结构
     *
     * @param analysis 用于分析的资源
     */
    public Branch[] initBranchs(Resource analysis) {
        Branch[] branchs = null;

        if (analysis != null) {

            String category = analysis.getParam("Category");
            String subCategory = analysis.getParam("SubCategory");
            // Category "kcgy" with SubCategory "x" gives "kcgy_x"; needRecord looks at the
            // Category alone. A null Category becomes the text "null".
            courseType = category + (subCategory == null ? "" : "_" + subCategory);
            courseCategory = category;

            branchs = initBranchs(null,analysis,0);

        }
        return branchs;
    }

    /**
     * @param analysis 解析对象
     * @param lvl      父节点的层级
     */
    private Branch[] initBranchs(Branch parent, Resource analysis, int lvl) {
        Branch[] branchs = null;
        // Each call handles one Resource. Its non-TOC resources become the parent's content, and
        // each TOC child becomes a Branch one level deeper whose own children are built
        // recursively, so top-level branches get lvl 1. It returns null both when the resource has
        // no resources at all and when it has no TOC children.
        if (analysis.resources == null || analysis.resources.length == 0) {
            return null;
        }
        Resource[]elseResources = analysis.GetResourcesWithoutType("TOC");
        // The root call passes no parent, so the root's non-TOC resources have no branch to hold
        // them.
        if(parent!=null){
            parent.resources = elseResources;
        }
        Resource[] resources = analysis.GetResourcesByType("TOC");
        if (resources != null && resources.length != 0) {
            branchs = new Branch[resources.length];
            for (int i = 0; i < resources.length; i++) {
                Branch branch = new Branch();
                branch.needRecord = needRecord();
                branch.lvl = lvl + 1;
                Resource resource = resources[i];
                branch.title = resource.title;
                branch.id = resource.id;
                branch.courseWareType = courseType;

                // A missing id is derived from the position: the third child of a resource with id
                // "ch1" becomes "ch1_3". When that id is also null, the child gets the Category
                // plus "_3".
                if (branch.id == null) {
                    if (analysis.id == null) {
                        branch.id = analysis.getParam("Category") + "_" + (i + 1);
                    } else {
                        branch.id = analysis.id + "_" +  (i + 1);
                    }
                }

                branch.referenceIds = resource.referenceIds;
                branch.childBranchs = initBranchs(branch, resource, branch.lvl);
                branchs[i] = branch;
            }
        }
        return branchs;
    }

    /**
     * False for the six categories listed in isMore, and true for any other category, including
     * null.
     */
    private boolean needRecord() {
        return !isMore(courseCategory);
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
     * 初始化branch的downloadTask 若branch中的所有资源都已下载完成，则返回null
     */
    public static DownloadTask initBranchDownloadTask(String downloadKey, Context context, Course course, Branch branch) {
        // Returns null when no referenced file needs downloading. Otherwise each file's URL is
        // baseUrl/path and its target is the cache path, with the branch id as an extra folder for
        // non-MSF courses. The file length is saved per URL before one task is made for all of the
        // files.
        DownloadTask downloadTask;
        List<String> referenceIds = branch.referenceIds;
        List<FSFile> needDownloadfsFiles = course.fileSystem.getNeedDownloadFsFilesByIds(referenceIds, course, branch);
        if (needDownloadfsFiles.size() != 0) {
            String[] urls = new String[needDownloadfsFiles.size()];
            String[] paths = new String[needDownloadfsFiles.size()];
            for (int i = 0; i < needDownloadfsFiles.size(); i++) {
                FSFile fsFile = needDownloadfsFiles.get(i);
                urls[i] = course.baseUrl + "/" + fsFile.path;
                paths[i] = course.getCachePath() + "/" + (course.isMsf ? "" : (branch.id + "/")) + fsFile.id;
                DownloadTaskManager.save(urls[i], fsFile.length);
            }

            downloadTask = DownloadTaskManager.getInstance().init(downloadKey, urls, paths);

        } else {
            downloadTask = null;
        }

        return downloadTask;
    }
}
