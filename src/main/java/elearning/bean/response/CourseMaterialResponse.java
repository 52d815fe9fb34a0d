/*
 * Describes one downloadable course material. The file suffix is taken from the extension of the
 * URL's path, not from the material's name. getSuffix then feeds both the download file name and
 * getNameWithoutSuffix, which strips a matching extension from the display name. The material's
 * type tells link entries apart from files.
 */
package elearning.bean.response;

import android.text.TextUtils;

import com.obrario.libcommon.utils.DomainUtil;

import elearning.qsxt.common.download.DownloadItem;

import org.apache.commons.io.FilenameUtils;

import java.io.Serializable;
import java.net.URL;

public class CourseMaterialResponse implements DownloadItem, Serializable {
    private static final long serialVersionUID = -7629967823075402859L;

    private static int TYPE_LINK = 2;
    private String courseId;
    private Boolean free;
    private Integer id;//数据id
    private String name;
    private Integer size;//资料大小
    private int type;// 2:link类型
    private String url;

    public String getCourseId() {
        return this.courseId;
    }

    @Override
    public String getDownloadFileName() {
        // Joins id, name and suffix. For example, id 7, name "notes" and a URL path ending in
        // ".pdf" give "7_notes.pdf".
        return getId() + "_" + getName() + "." + getSuffix();
    }

    @Override
    public String getDownloadKey() {
        return String.valueOf(getId());
    }

    @Override
    public String getDownloadUrl() {
        return getUrl();
    }

    public int getId() {
        return DomainUtil.getSafeInteger(this.id);
    }

    public String getName() {
        return this.name;
    }

    public String getNameWithoutSuffix() {
        String result;
        if (TextUtils.isEmpty(this.name)) {
            result = "资料";
        } else {
            // The name's extension is stripped only when it exactly equals the URL suffix, and the
            // comparison is case-sensitive. So "notes.pdf" with suffix "pdf" becomes "notes",
            // while "notes.PDF" is kept whole.
            String extension = FilenameUtils.getExtension(this.name);
            if (!TextUtils.isEmpty(extension) && extension.equals(getSuffix())) {
                result = FilenameUtils.removeExtension(this.name);
            } else {
                result = this.name;
            }
        }
        return result;
    }

    public int getSize() {
        return DomainUtil.getSafeInteger(this.size);
    }

    public String getSuffix() {
        String suffix = "";
        String extension;
        try {
            // new URL throws for a null or malformed URL, and the catch turns that into "". Only
            // the path is examined, so a query string never becomes part of the extension.
            extension = FilenameUtils.getExtension(new URL(getUrl()).getPath());
        } catch (Exception exception) {
            extension = suffix;
        }
        if (!TextUtils.isEmpty(extension))
            suffix = extension;
        return suffix;
    }

    public int getType() {
        return this.type;
    }

    public String getUrl() {
        return this.url;
    }

    public boolean isFree() {
        return this.free;
    }

    public boolean isLinkType() {
        // True only when the type equals 2.
        return getType() == TYPE_LINK;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setFree(Boolean free) {
        this.free = free;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
