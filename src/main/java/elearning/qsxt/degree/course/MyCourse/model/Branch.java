/*
 * Represents one node of a course's table of contents, carrying tree data (level, children, parent
 * tag and content resources), study-time bookkeeping and the node's download task. The duration
 * setters keep studyDuration, the remaining time and their display strings consistent. The
 * download methods pass the stored task to the shared DownloadUtil instance selected by
 * DOWNLOAD_KEY. isMp4, isVideo and isUnload classify the node by its single content resource or
 * its first reference id.
 */
package elearning.qsxt.degree.course.MyCourse.model;

import android.text.TextUtils;

import elearning.common.utils.download.DownloadTask;
import elearning.common.utils.download.DownloadUtil;
import elearning.common.utils.util.DateUtil;
import elearning.qsxt.common.App;
import elearning.qsxt.utils.localserver.msf.config.Course;
import elearning.qsxt.utils.localserver.msf.config.FSDir;
import elearning.qsxt.utils.localserver.msf.config.FSFile;
import elearning.qsxt.utils.localserver.msf.config.Resource;
import elearning.qsxt.utils.util.unmsf.UnmsfUtil;
import elearning.qsxt.utils.view.treeview.toc.JudgeMultiMediaType;

import java.io.File;
import java.io.Serializable;

/**
 * 标签节点
 */
public class Branch extends Resource implements Serializable
{
  private static final long serialVersionUID = 1L;
  /**
   * Selects the DownloadUtil instance that all branch download queries go through.
   */
  public static final String DOWNLOAD_KEY = "BRANCH_DOWNLOAD_KEY";
  public String parentTag; // 父节点标签
  public String tag;
  public boolean needRecord = true;
  public String courseWareType; // 课件类型
  public boolean isExpanded = false;
  public int lvl = 0; // 层级关系，初始即注入
  public int studyTimes;
  public long studyDuration = 0; // 学习时长 = 未上传的时长 + 已上传的对应时长
  public String studyDurationString;
  private long durationUploaded = 0; // 已上传的时长
  private long durationUnupload = 0; // 未上传的时长
  public Branch[] childBranchs; // 子节点
  public long surplusDuration = 0;
  public String surplusDurationString;
  public long requiredDuration = 0; // 该资源需要学满的时长
  private DownloadTask downloadTask;
  /**
   * Becomes true on any setDownloadTask call, even one passing null, so it records that setup was
   * attempted, not that a task exists.
   */
  public boolean hasInitDownloadTask = false;

  public Branch() {
  }

  /**
   * Wraps one resource as this node's only content, the shape that isMp4 and isVideo inspect.
   */
  public Branch(String title, String id, Resource resource, String courseType) {
    this.title = title;
    this.id = id;
    this.resources = new Resource[] {resource};
    this.courseWareType = courseType;
  }

  public boolean hasChilds()
  {
    return childBranchs != null && childBranchs.length != 0;
  }

  private void setDuration()
  {
    // studyDuration is the sum of both parts; e.g. required 3600, uploaded 1000 and unuploaded 500
    // give a study time of 1500 and a surplus of 2100, while a study time of 4000 clamps the
    // surplus to 0.
    studyDuration = durationUnupload + durationUploaded;
    studyDurationString = DateUtil.longToTimeSpan(studyDuration);
    surplusDuration = requiredDuration - studyDuration;
    surplusDuration = surplusDuration >= 0 ? surplusDuration : 0;
    surplusDurationString = DateUtil.longToTimeSpan(surplusDuration);
  }

  /**
   * Each part setter recomputes every derived field, so the two parts can be set in either order.
   */
  public void setDurationUnupload(long duration)
  {
    this.durationUnupload = duration;
    setDuration();
  }

  public void setDurationUploaded(long duration)
  {
    this.durationUploaded = duration;
    setDuration();
  }

  /**
   * Uses the studyDuration already computed, so setting the required time before or after the
   * parts ends with the same surplus.
   */
  public void setRequiredDuration(long duration)
  {
    this.requiredDuration = duration;
    this.surplusDuration = requiredDuration - studyDuration;
    this.surplusDuration = surplusDuration >= 0 ? surplusDuration : 0;
    this.surplusDurationString = DateUtil.longToTimeSpan(surplusDuration);
  }

  public boolean hasContent()
  {
    return resources != null && resources.length != 0;
  }

  public DownloadTask getDownloadTask()
  {
    return this.downloadTask;
  }

  public void setDownloadTask(DownloadTask downloadTask)
  {
    this.downloadTask = downloadTask;
    hasInitDownloadTask = true;
  }

  public boolean isDownloading()
  {
    return DownloadUtil.getInstance(DOWNLOAD_KEY).isDownloading(downloadTask);
  }

  public boolean isWaitingForDownload()
  {
    return DownloadUtil.getInstance(DOWNLOAD_KEY).isWaitingForDownload(downloadTask);
  }

  public void stopDownload()
  {
    DownloadUtil.getInstance(DOWNLOAD_KEY).stopDownload(downloadTask);
  }

  public void cancleDownload()
  {
    DownloadUtil.getInstance(DOWNLOAD_KEY).cancleDownload(downloadTask);
  }

  public boolean isDownloadingOrWaitingForDownload()
  {
    return isDownloading() || isWaitingForDownload();
  }

  public void deleteDownload()
  {
    // Needs a task already set; the downloaded size is reset only when the file existed.
    File file = new File(downloadTask.filePath);
    if (file.exists()) {
      file.delete();
      // 重置已下载大小
      downloadTask.hasDownloadSize = 0;
    }
  }

  /**
   * 是否为mp4格式文件
   */
  public boolean isMp4()
  {
    boolean result = false;
    // Only a node with exactly one content resource is examined; none or several gives false.
    if (resources != null && resources.length == 1) {
      Resource res = resources[0];
      String content = res.content;
      if (TextUtils.isEmpty(content)) {
        // A Content resource with empty content gives false.
        if ("Content".equalsIgnoreCase(res.resourceType)) {
        }
        else if ("Presentation".equalsIgnoreCase(res.resourceType)) {
          Resource[] subReses = res.resources;
          if (subReses == null || subReses.length == 0) {
            return result;
          }
          for (Resource resc : subReses) {
            // Only the first Video child is checked: the last four characters of its contentBackup
            // decide, case-insensitively (e.g. lecture.MP4 is true), and the method returns there.
            if ("Video".equalsIgnoreCase(resc.resourceType)) {
              String contentBackup = resc.contentBackup;
              if (!TextUtils.isEmpty(contentBackup) && contentBackup.length() >= 4) {
                int contentLength = contentBackup.length();
                String suffix = contentBackup.substring(contentLength - 4);
                result = ".mp4".equalsIgnoreCase(suffix);
              }
              return result;
            }
          }
          return result;
        }
      }
      else if (!TextUtils.isEmpty(content)) {
        // For non-empty content the same four-character suffix test is applied to content itself;
        // strings shorter than four characters stay false.
        int contentLength = content.length();
        if (contentLength >= 4) {
          String suffix = content.substring(contentLength - 4);
          result = ".mp4".equalsIgnoreCase(suffix);
        }
      }
    }
    return result;
  }

  /**
   * 是否为视频文件
   */
  public boolean isVideo()
  {
    boolean result = false;
    if (resources != null && resources.length == 1) {
      Resource res = resources[0];
      String content = res.content;
      if (TextUtils.isEmpty(content)) {
        if ("Content".equalsIgnoreCase(res.resourceType)) {
        }
        else if ("Presentation".equalsIgnoreCase(res.resourceType)) {
          Resource[] subReses = res.resources;
          if (subReses == null || subReses.length == 0) {
            return result;
          }
          // Any Video child makes the node a video, whereas isMp4 also needs the .mp4 suffix.
          for (Resource resource : subReses) {
            if ("Video".equalsIgnoreCase(resource.resourceType)) {
              return true;
            }
          }
          return result;
        }
      }
      else {
        // Non-empty content is classified by its file name through JudgeMultiMediaType.
        result = JudgeMultiMediaType.isVideoFile(content);
      }
    }
    return result;
  }

  public boolean isUnload()
  {
    boolean result = true;
    // Without reference ids the result is false; otherwise it starts true, and only the checks
    // below can make it false.
    if (referenceIds == null || referenceIds.size() == 0) {
      result = false;
    }
    else {
      String refrenceId = referenceIds.get(0);
      Course course = App.getCurrentCourse();
      // A missing current course also takes this branch, where the null file system leaves the
      // result true.
      if (course == null || course.isMsf) {
        FSDir dir = course == null ? null : course.fileSystem;
        if(dir != null){
          FSFile fsFile = dir.findFileById(refrenceId);
          // For MSF courses the first reference id is looked up in the course file system, and an
          // offset other than -1 makes the result false.
          if (fsFile.offset != -1) {
            result = false;
          }
        }
      }
      else {
        // Non-MSF courses instead ask UnmsfUtil whether this node's id has been downloaded under
        // the course folder.
        if (UnmsfUtil.isUnmsfDownload(course.getAbsoluteFloder(), this.id)) {
          result = false;
        }
      }
    }
    return result;

  }
}
