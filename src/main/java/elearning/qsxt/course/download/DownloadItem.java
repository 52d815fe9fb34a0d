/*
 * Describes one downloadable course material file: id, display name, remote url, local path, and
 * flags for downloading, study record creation and mobile network limits. The material constructor
 * fills these from a CourseMaterialResponse and takes the local path from DownloadPathUtil. The
 * suffix is worked out lazily from the url path, falls back to the local path, and is then cached.
 * getNameWithoutSuffix uses it to trim the display name only when both endings agree.
 */
package elearning.qsxt.course.download;

import android.text.TextUtils;

import elearning.bean.response.CourseMaterialResponse;
import elearning.qsxt.common.download.DownloadPathUtil;

import java.io.Serializable;
import java.net.URL;
import org.apache.commons.io.FilenameUtils;

/**
 * 课程资料数据
 */

public class DownloadItem implements Serializable {

    /**
     * 视图所属页面的名字
     */
    private String pageName;
    /**
     * 文件id
     */
    private String id;
    /**
     * 文件名字
     */
    private String name;
    /**
     * 文件下载地址
     */
    private String url;
    /**
     * 文件存储路径
     */
    private String filePath;
    /**
     * 文件类型
     */
    private int contentType = 32;

    /**
     * 资料后缀名
     */
    private String suffix;

    /**
     * 是否创建学习记录
     */
    private boolean isCreateStudyRecord = false;

    /**
     * 是否进行下载
     */
    private boolean isNeedDownload = false;

    /**
     * 是否需要移动网络限制
     */
    private boolean isNetRestriction = true;

    /**
     * Leaves the defaults: content type 32, network restriction on, and neither a download nor
     * study record creation requested.
     */
    public DownloadItem() {
    }

    public DownloadItem(String pageName, CourseMaterialResponse item) {
        this.setId(String.valueOf(item.getId()));
        this.setName(item.getName());
        this.setUrl(item.getUrl());
        // The suffix is not set here; getSuffix derives it on first use.
        this.setFilePath(DownloadPathUtil.getFilePath(item, true));
        this.setPageName(pageName);
    }

    public int getContentType() {
        return contentType;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * 去除文件名后缀
     */
    public String getNameWithoutSuffix() {
        if (TextUtils.isEmpty(name)) {
            return "资料";
        }
        String suffix = FilenameUtils.getExtension(name);
        // The name is only trimmed when this result equals getSuffix(), so a name whose ending
        // differs from the url's is returned whole. Only the trailing extension goes, so
        // "notes.pdf" with suffix "pdf" gives "notes".
        if (!TextUtils.isEmpty(suffix) && suffix.equals(getSuffix())) {
            return FilenameUtils.removeExtension(name);
        }
        return name;
    }

    public String getPageName() {
        return pageName;
    }

    public String getSuffix() {
        // A null suffix means it has not been computed yet. Once a non-null result is computed it
        // is kept even if url or filePath change later, and setSuffix replaces it.
        if (suffix == null) {
            try {
                if (!TextUtils.isEmpty(getUrl())) {
                    // Only the url's path part is used, so query text is ignored: a url whose path
                    // is /files/a.pdf followed by a query gives "pdf".
                    suffix = FilenameUtils.getExtension(new URL(getUrl()).getPath());
                }
                // Falls back to the local file path when the url is empty, malformed or gives
                // nothing.
                if (TextUtils.isEmpty(suffix)) {
                    suffix = FilenameUtils.getExtension(filePath);
                }
            } catch (Exception e) {
                // A malformed url throws from the URL constructor and lands here, so the local
                // path is used instead.
                suffix = FilenameUtils.getExtension(filePath);
            }
        }
        // Callers get an empty string rather than null when neither source has an extension.
        return TextUtils.isEmpty(suffix) ? "" : suffix;
    }

    public String getUrl() {
        return url;
    }

    public boolean isCreateStudyRecord() {
        return isCreateStudyRecord;
    }

    public boolean isNeedDownload() {
        return isNeedDownload;
    }

    public boolean isNetRestriction() {
        return isNetRestriction;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setCreateStudyRecord(boolean createStudyRecord) {
        isCreateStudyRecord = createStudyRecord;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeedDownload(boolean needDownload) {
        isNeedDownload = needDownload;
    }

    public void setNetRestriction(boolean netRestriction) {
        isNetRestriction = netRestriction;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
