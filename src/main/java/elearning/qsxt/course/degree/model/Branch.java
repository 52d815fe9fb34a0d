/*
 * Represents one node of a course tree built from a Resource. It holds child branches, a level, an
 * expansion flag and study stats, and it tells whether its single resource is a video or an MP4.
 * The status, stop and cancel calls go through the shared DownloadUtil under DOWNLOAD_KEY and use
 * the task set by setDownloadTask. isUnload checks the current course's file system to see whether
 * the first referenced file is still not downloaded.
 */
package elearning.qsxt.course.degree.model;

import android.text.TextUtils;

import elearning.common.utils.download.DownloadTask;
import elearning.common.utils.download.DownloadUtil;
import elearning.qsxt.common.App;
import elearning.qsxt.utils.localserver.msf.config.Course;
import elearning.qsxt.utils.localserver.msf.config.FSDir;
import elearning.qsxt.utils.localserver.msf.config.FSFile;
import elearning.qsxt.utils.localserver.msf.config.Resource;
import elearning.qsxt.utils.util.unmsf.UnmsfUtil;
import elearning.qsxt.utils.view.treeview.toc.JudgeMultiMediaType;

import java.io.File;
import java.io.Serializable;

public class Branch extends Resource implements Serializable {

    public static final String DOWNLOAD_KEY = "BRANCH_DOWNLOAD_KEY";

    private static final long serialVersionUID = 1L;
    /** 子branch */
    public Branch[]childBranchs;
    /** 父节点的TAG */
    public String parentTag;
    /**
     * 是否需要记录
     */
    public boolean needRecord = true;

    // 层级
    public int lvl = 0;
    // 是否展开 默认是折叠的
    public boolean isExpanded = false;

    public String tag;
    public int studyTimes; //学习次数
    public long studyDuration = 0L;

    private DownloadTask downloadTask; //下载任务

    public  boolean hasInitDownloadTask = false;
    public String courseWareType;

    public Branch() { }

    /**
     * Wraps exactly one resource, so isMp4 and isVideo, which need a single resource, can judge
     * it.
     */
    public Branch(String title, String id, Resource resource, String courseType) {
        this.title = title;
        this.id = id;
        this.resources = new Resource[]{ resource };
        this.courseWareType = courseType;
    }

    /** 是否有子branch */
    public boolean hasChilds(){
        if(this.childBranchs == null || this.childBranchs.length==0){
            return false;
        }
        return true;
    }

    public void setStudyTimes(int studyTimes) {
        this.studyTimes = studyTimes;
    }

    public void setStudyDuration(long duration) {
        this.studyDuration = duration;
    }

    /** 是否有资源的实际内容 */
    public boolean hasContent(){
        return this.resources!=null && this.resources.length!=0;
    }

    /** 是否是mp4格式 */
    public boolean isMp4() {
        // Only a branch with exactly one resource can pass. When that resource has content, its
        // last four characters decide, so "lesson.MP4" is true and "a.mp3" is false. With empty
        // content the resource must be a Presentation, and the first Video child found is checked
        // the same way on its contentBackup. The search stops at that child even if the check
        // fails.
        boolean isMp4 = false;
        if (resources != null && resources.length == 1) {
            Resource res = resources[0];
            String content = res.content;
            if (TextUtils.isEmpty(content)) {
                if (!"Content".equalsIgnoreCase(res.resourceType) &&"Presentation".equalsIgnoreCase(res.resourceType)) {
                    Resource[] praResources =res.resources;
                    if(praResources!=null&&praResources.length!=0){
                        for(Resource resc:praResources){
                            if ("Video".equalsIgnoreCase(resc.resourceType)) {
                                String contentBackup = resc.contentBackup;
                                if (!TextUtils.isEmpty(contentBackup) && contentBackup.length() >= 4) {
                                    int contentLength = contentBackup.length();
                                    String suffix = contentBackup.substring(contentLength - 4);
                                    isMp4 = ".mp4".equalsIgnoreCase(suffix);
                                }
                                break;
                            }
                        }
                    }

                }
            } else {
                if (!TextUtils.isEmpty(content)) {
                    int contentLength = content.length();
                    if (contentLength >= 4) {
                        String suffix = content.substring(contentLength - 4);
                        isMp4 = ".mp4".equalsIgnoreCase(suffix);
                    }
                }
            }

        }
        return isMp4;
    }

    /**
     * Mirrors isMp4. With empty content it needs a Presentation that has any Video child;
     * otherwise JudgeMultiMediaType judges the content path.
     */
    public boolean isVideo() {
        boolean isVideo = false;
        if (resources != null && resources.length == 1) {
            Resource res = resources[0];
            String content = res.content;

            if (TextUtils.isEmpty(content)) {
                if (!"Content".equalsIgnoreCase(res.resourceType) && "Presentation".equalsIgnoreCase(res.resourceType)) {
                    Resource[] praResources = res.resources;
                    if (praResources != null && praResources.length != 0) {
                        for (Resource resource : praResources) {
                            if ("Video".equalsIgnoreCase(resource.resourceType)) {
                                isVideo = true;
                                break;
                            }
                        }
                    }

                }
            } else {
                isVideo = JudgeMultiMediaType.isVideoFile(content);
            }
        }
        return isVideo;
    }

    /**
     * 返回DownloadTask
     * @return 这个branch 中的所有资源的DownloadTask
     */
    public DownloadTask getDownloadTask(){
        return this.downloadTask;
    }

    /**
     * Sets hasInitDownloadTask even when the task is null, so a null task after init can be told
     * apart from one that was never set.
     */
    public void setDownloadTask(DownloadTask downloadTask) {
        this.downloadTask = downloadTask;
        this.hasInitDownloadTask = true;
    }

    /**
     * @return 是否正在下载
     */
    public boolean isDownloading() {
        // Each download query takes the current downloadTask, which stays null until
        // setDownloadTask is called.
        return DownloadUtil.getInstance(DOWNLOAD_KEY).isDownloading(downloadTask);
    }

    public boolean isWaitingForDownload(){
        return DownloadUtil.getInstance(DOWNLOAD_KEY).isWaitingForDownload(downloadTask);
    }

    public void stopDownload() {
        DownloadUtil.getInstance(DOWNLOAD_KEY).stopDownload(downloadTask);
    }

    public void cancleDownload() {
        DownloadUtil.getInstance(DOWNLOAD_KEY).cancleDownload(downloadTask);
    }

    public boolean isDownloadingOrWaitingForDownload(){
        return isDownloading() || isWaitingForDownload();
    }

    /**
     * Needs a non-null task. The downloaded size is reset to zero only when the file was present.
     */
    public void deleteDownload() {
        File file = new File(downloadTask.filePath);
        if (file.exists()) {
            file.delete();
            downloadTask.hasDownloadSize = 0;
        }
    }

    /**
     * 是否还未下载完成
     */
    public boolean isUnload(){
        // Returns false when there are no reference ids. It reports true when there is no current
        // course, or when an MSF course has no file system. An MSF course looks up the first
        // reference id and treats an offset of -1 as not downloaded. A non-MSF course asks
        // UnmsfUtil about this branch's id under the course folder.
        if(referenceIds == null || referenceIds.size() == 0){
            return false;
        }
        boolean isUnload;
        String refrenceId = referenceIds.get(0);
        Course course = App.getCurrentCourse();
        if(course == null || course.isMsf){
            FSDir dir = course == null ? null : course.fileSystem;
            if (dir == null) {
                isUnload = true;
            } else {
                FSFile fsFile = dir.findFileById(refrenceId);
                isUnload = fsFile.offset == -1;
            }
        }else{
            isUnload = !UnmsfUtil.isUnmsfDownload(course.getAbsoluteFloder(), id);
        }

        return isUnload;
    }
}
